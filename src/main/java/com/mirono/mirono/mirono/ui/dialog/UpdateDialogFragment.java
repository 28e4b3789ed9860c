/*
 * Shows an update prompt that the user cannot back out of or tap away. showDialog replaces any
 * earlier copy tagged TAG, and dismissDialog removes it. The view is inflated from a layout
 * resource and sized from the screen in calculateDimensions. onActivityCreated then gives it one
 * of three random backgrounds, an image button and an endless bounce animation on that button.
 * Tapping the button or its container calls the host activity, which onAttach requires to
 * implement OnUpdateSelectListener.
 */
package com.mirono.mirono.mirono.ui.dialog;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirono.mirono.R;
import com.mirono.mirono.game.enumeration.Font;
import com.mirono.mirono.game.util.BackgroundHelper;
import com.mirono.mirono.game.util.DisplayScreenUtils;
import com.mirono.mirono.game.util.FontUtils;
import com.mirono.mirono.game.util.FragmentManagerHelper;
import com.mirono.mirono.game.util.UnitConverter;
import com.mirono.mirono.game.util.audio.MediaPlayerHelper;

import java.util.Random;

public class UpdateDialogFragment extends DialogFragment{
    public static final String TAG = "update_dialog";
    /**
     * Host cast in onAttach and cleared in onDetach; both tap handlers check it for null.
     */
    OnUpdateSelectListener onUpdateSelectListener;
    protected MediaPlayerHelper.MediaPlayerActions mMediaPlayerActions;
    TextView txtUpdate;
    ImageButton btnUpdate;

    // dialog metrics
    int dialogWidth;
    int dialogHeight;

    int height; // screen height
    int width; // screen width

    public static UpdateDialogFragment newInstance() {
        return new UpdateDialogFragment();
    }

    /**
     * Removes any dialog registered under TAG so that only one is shown, then shows a new untitled
     * instance under that tag.
     */
    public static UpdateDialogFragment showDialog(Activity activity) {
        Fragment prev = FragmentManagerHelper.findFragmentByTag(activity, UpdateDialogFragment.TAG);
        if (prev != null) {
            FragmentManagerHelper.removeFragment(activity, prev);
        }
        activity.getFragmentManager().beginTransaction().addToBackStack(null);
        // creating new update dialog fragment and change default style
        UpdateDialogFragment updateDialogFragment = newInstance();
        updateDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme);
        updateDialogFragment.show(activity.getFragmentManager(), UpdateDialogFragment.TAG);

        return updateDialogFragment;
    }

    /**
     * Finds the dialog by TAG, then removes and dismisses it; it does nothing when none is shown.
     */
    public static void dismissDialog(Activity activity) {
        UpdateDialogFragment prev = (UpdateDialogFragment) FragmentManagerHelper.findFragmentByTag(activity,
                UpdateDialogFragment.TAG);
        if (prev != null) {
            FragmentManagerHelper.removeFragment(activity, prev);
            prev.dismiss();
        }
    }

    /**
     * Integer division comes first. For a height of 1080, 1080/5*4=864, and the width adds
     * 864/30=28 to give 892. The dialog is therefore nearly square whatever the screen width.
     */
    void calculateDimensions() {
        height = DisplayScreenUtils.getScreenSize(UpdateDialogFragment.this.getActivity()).y;
        width = DisplayScreenUtils.getScreenSize(UpdateDialogFragment.this.getActivity()).x;

        dialogHeight = height / 5 * 4; // dialog height will be 4/5 of screen height
        dialogWidth = dialogHeight + dialogHeight / 30; // dialog width will be slightly more than its height
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The empty onBackPressed keeps the back key from closing the dialog, in line with
        // setCancelable(false) below.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                // Do nothing
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        calculateDimensions();

        View v = inflater.inflate(R.layout.fragment_update, container, false);

        // Outside taps and cancelling are both turned off, so only code such as dismissDialog
        // closes the dialog.
        getDialog().setCanceledOnTouchOutside(false);

        getDialog().setCancelable(false);

        getDialog().getWindow().setLayout(dialogWidth, dialogHeight);

        FontUtils.setViewGroupFont(getActivity(), Font.KOODAK,
                (int) UnitConverter.convertDpToPixel(getActivity(), 18), (ViewGroup) v);

        // A transparent window background lets the asset background set later show without the
        // theme's window fill.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getView() returns the view from onCreateView, so the layout's ids can be looked up here.
        LinearLayout mainLayout = (LinearLayout) getView().findViewById(R.id.update_dialog_container);

        Random rand = new Random(); // to select random number of background
        // nextInt(3) yields 0 to 2, so the file used is bg_1.png, bg_2.png or bg_3.png.
        int nextBack = rand.nextInt(3) + 1;

        BackgroundHelper.setBackgroundFromAssets(mainLayout, "game/update_dialog/" + "bg_" + String.valueOf(nextBack) + ".png");

        txtUpdate = (TextView) getView().findViewById(R.id.txt_update_message);

        btnUpdate = (ImageButton) getView().findViewById(R.id.btn_update);

        BackgroundHelper.setBackgroundFromAssets(btnUpdate, "game/global/navigation/bg_flower.png");

        Drawable drawable = BackgroundHelper.getDrawableFromAssets(getActivity(), "game/update_dialog/icon.png");

        btnUpdate.setImageDrawable(drawable);

        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onUpdateSelectListener != null)
                    onUpdateSelectListener.onSelectUpdate();
            }
        });

        // The container forwards taps just as the button does, so tapping outside the button also
        // reports an update choice.
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onUpdateSelectListener != null)
                    onUpdateSelectListener.onSelectUpdate();
            }
        });

        // Started only after btnUpdate is assigned, because the animator targets it.
        startUpdateButtonAnimation();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement the interface, or attaching throws a ClassCastException
            // naming the activity.
            onUpdateSelectListener = (OnUpdateSelectListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnUpdateSelectListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.onUpdateSelectListener = null;
    }

    /**
     * a interface that all classes that used update dialog must implement it.
     * through this interface update dialog can inform classes that user selected update button
     */
    public interface OnUpdateSelectListener {
        public void onSelectUpdate();
    }

    /**
     * Loops forever on a 1500ms cycle with evenly spaced keyframes. scaleX dips to 0.95 at 750ms,
     * scaleY steps every 375ms, and alpha drops to 0.9 twice. All three return to 1.0 at the end
     * of the cycle, so RESTART causes no jump.
     */
    private void startUpdateButtonAnimation() {
        PropertyValuesHolder pvhX =
                PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.95f, 1.0f);
        PropertyValuesHolder pvhY =
                PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.05f, 0.9f, 1.1f, 1.0f);
        PropertyValuesHolder pvhAlpha =
                PropertyValuesHolder.ofFloat("alpha", 1.0f, .9f, 1.0f, .9f, 1.0f);
        ObjectAnimator bounceAnimator =
                ObjectAnimator.ofPropertyValuesHolder(btnUpdate, pvhX, pvhY, pvhAlpha);
        bounceAnimator.setDuration(1500);
        bounceAnimator.setInterpolator(new LinearInterpolator());
        bounceAnimator.setRepeatMode(ValueAnimator.RESTART);
        bounceAnimator.setRepeatCount(ValueAnimator.INFINITE);
        bounceAnimator.start();
    }
}
