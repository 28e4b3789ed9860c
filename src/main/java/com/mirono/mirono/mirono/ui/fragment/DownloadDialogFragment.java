/*
 * Builds a download dialog in code: a vertical layout with a centered title and a right-aligned
 * message, sized to three quarters of the screen in each direction. onCreate keeps the host
 * activity as the context. onCreateView then computes the sizes, builds the views and applies the
 * size to the dialog window. The host activity must implement OnDownloadDialogButtonsClick;
 * onAttach checks this and onDetach drops the reference.
 */
package com.mirono.mirono.mirono.ui.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mirono.mirono.R;
import com.mirono.mirono.game.enumeration.Font;
import com.mirono.mirono.game.util.DisplayScreenUtils;
import com.mirono.mirono.game.util.FontUtils;
import com.mirono.mirono.game.util.UnitConverter;

public class DownloadDialogFragment extends DialogFragment{

    public static final String TAG = "download_dialog_fragment";

    LinearLayout downloadDialogLayout;
    TextView titleTextView;
    TextView messageTextView;
    ProgressBar downloadProgressBar;

    int width;
    int height;
    int margin;
    int dialogWidth;
    int dialogHeight;

    private OnDownloadDialogButtonsClick mListener;
    private Context mContext;

    public interface OnDownloadDialogButtonsClick {
        public void onSelectOKButton();
        public void onSelectCancelButton();
    }

    /**
     * Creates the fragment with an empty arguments Bundle attached.
     */
    public static DownloadDialogFragment newInstance(Object... args) {

        DownloadDialogFragment fragment = new DownloadDialogFragment();
        Bundle data = new Bundle();
        fragment.setArguments(data);
        return fragment;
    }

    public DownloadDialogFragment() {

        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The host activity is kept as the context for screen sizing, fonts and view creation, so
        // onCreateView relies on this having run first.
        mContext = getActivity();

    }

    /**
     * Divides before multiplying, so each dialog side is rounded down to a multiple of three: a
     * 1920x1080 screen gives 1440x810, and a height of 1082 also gives 810 because 1082/4 is 270.
     * The margin is 12 dp converted to pixels for the current display.
     */
    void calculateDimensions()
    {
        height =  DisplayScreenUtils.getScreenSize(mContext).y;
        width =  DisplayScreenUtils.getScreenSize(mContext).x;
        dialogHeight = height/4*3;
        dialogWidth = width/4*3;
        margin = (int)UnitConverter.convertDpToPixel(mContext, 12);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        calculateDimensions();
        buildView();

        // Sizing the window here replaces the dialog's default wrap-content size with the
        // three-quarter dimensions just computed, so calculateDimensions must run before this
        // line.
        this.getDialog().getWindow().setLayout(dialogWidth, dialogHeight);

        // Taps outside the dialog do not dismiss it.
        getDialog().setCanceledOnTouchOutside(false);

        return downloadDialogLayout;
    }

    private void buildView() {


        // The root is vertical, so children stack from top to bottom in the order they are added.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        downloadDialogLayout = new LinearLayout(mContext);
        downloadDialogLayout.setLayoutParams(params);
        downloadDialogLayout.setOrientation(LinearLayout.VERTICAL);

        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        titleTextView = new TextView(mContext);
        titleTextView.setLayoutParams(params);
        titleTextView.setGravity(Gravity.CENTER);
        titleTextView.setText(mContext.getResources().getString(R.string.download_dialog_title));
        // The title uses the KOODAK font at 22 sp converted to pixels, and the message below uses
        // 18 sp.
        FontUtils.setViewFont(mContext, titleTextView, Font.KOODAK, UnitConverter.convertSpToPixels(mContext, 22));
        downloadDialogLayout.addView(titleTextView);

        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Layout gravity and text gravity are both RIGHT, so the message text sits against the
        // right edge of the full-width view.
        params.gravity = Gravity.RIGHT;
        messageTextView = new TextView(mContext);
        messageTextView.setLayoutParams(params);
        messageTextView.setGravity(Gravity.RIGHT);
        messageTextView.setText(mContext.getResources().getString(R.string.download_dialog_message));
        FontUtils.setViewFont(mContext, messageTextView, Font.KOODAK, UnitConverter.convertSpToPixels(mContext, 18));
        downloadDialogLayout.addView(messageTextView);

        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        downloadProgressBar = new ProgressBar(mContext);
        downloadProgressBar.setLayoutParams(params);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The failed cast is rethrown with a message that names the activity, so a host
            // without the interface fails when the fragment attaches.
            mListener = (OnDownloadDialogButtonsClick) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnDownloadDialogButtonsClick");
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to an activity it has left.
        mListener = null;
    }

}
