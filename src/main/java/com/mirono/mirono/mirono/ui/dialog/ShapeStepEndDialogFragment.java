/*
 * Shows a modal end-of-step panel. showGiftDialog removes any earlier copy tagged TAG, builds a
 * new fragment with a message from string resources, and shows it without a title. When the view
 * is created, calculateDimensions must run first because buildView reads the sizes it sets. The
 * result is a pink framed panel with a white inner card, top-centred text and two corner images:
 * bottom-right reports Home and bottom-left reports Restart to the host activity. onAttach
 * requires the host to implement OnStepEndDialogButtonsClick and MediaPlayerActions, and tapping
 * elsewhere on the panel dismisses it.
 */
package com.mirono.mirono.mirono.ui.dialog;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirono.mirono.R;
import com.mirono.mirono.game.enumeration.Font;
import com.mirono.mirono.game.util.BackgroundHelper;
import com.mirono.mirono.game.util.DisplayScreenUtils;
import com.mirono.mirono.game.util.FontUtils;
import com.mirono.mirono.game.util.FragmentManagerHelper;
import com.mirono.mirono.game.util.UnitConverter;
import com.mirono.mirono.game.util.audio.MediaPlayerHelper;

public class ShapeStepEndDialogFragment extends DialogFragment {

    /**
     * Tag under which showGiftDialog registers the dialog, and by which both static helpers find
     * an existing copy.
     */
    public static final String TAG = "shape_step_end_fragment";
    /**
     * Argument key that carries the message from newInstance to onCreate.
     */
    private static final String DIALOG_TEXT = "dialog_text";
    /**
     * Asset folder prefix; the image file names below are appended to it to form full asset paths.
     */
    static final String ADDRESS_OF_SHOP_DIALOG_RESOURCES = "game/global/navigation/";
    static final String NAME_OF_GIFT_IMAGE = "game_home.png";
    static final String NAME_OF_SECOND_GIFT_IMAGE = "restart.png";
    static final String NAME_OF_SHOP_DIALOG_SIMPLE_SOUND = "shop_dialog_simple.mp3";
    static final String NAME_OF_SHOP_DIALOG_WINNING_SOUND = "shop_dialog_winning.mp3";
    /**
     * Fill of the outer frame; the white card is inset 14dp inside it, so this colour shows as a
     * border.
     */
    private static final int DIALOG_BACKGROUND_COLOR = Color.rgb(244, 99, 132);
    /**
     * Host activity cast in onAttach and cleared in onDetach; the image click handlers check it
     * for null before calling.
     */
    private OnStepEndDialogButtonsClick mListener;
    protected MediaPlayerHelper.MediaPlayerActions mMediaPlayerActions;
    private Context mContext;

    // metric variable
    private String dialogText;
    /**
     * Screen size in pixels, filled by calculateDimensions; every size below is derived from it.
     */
    int height; // screen height
    int width; // screen width

    // dialog dimensions
    int dialogWidth;
    int dialogHeight;
    int dialogButtonHeight;

    // margin
    int margin;

    // components
    FrameLayout mainLayout; // main layout of dialog
    /**
     * Text column width, which is the dialog width minus one margin on each side.
     */
    int textWidth;
    int giftImageWidth;
    int giftImageHeight;

    /**
     * Reads only params[0], which must be a String. An empty call throws
     * ArrayIndexOutOfBoundsException and a non-String throws ClassCastException. The text goes
     * into the arguments bundle so that onCreate can read it back, including when the fragment is
     * recreated.
     */
    public static ShapeStepEndDialogFragment newInstance(Object... params) {
        ShapeStepEndDialogFragment fragment = new ShapeStepEndDialogFragment();
        Bundle args = new Bundle();
        args.putString(DIALOG_TEXT, (String) params[0]);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Removes any dialog already registered under TAG so that only one is shown. It then creates a
     * new instance with the resource message and shows it under the same tag.
     */
    public static ShapeStepEndDialogFragment showGiftDialog(Activity activity) {
        Fragment prev = FragmentManagerHelper.findFragmentByTag(activity, ShapeStepEndDialogFragment.TAG);

        if (prev != null) {
            FragmentManagerHelper.removeFragment(activity, prev);
        }
        activity.getFragmentManager().beginTransaction().addToBackStack(null);

        String stepEndMessage = activity.getResources()
                .getString(R.string.shape_step_end_dialog);

        // showing step end dialog
        ShapeStepEndDialogFragment giftDialogFragment = ShapeStepEndDialogFragment.newInstance(stepEndMessage);
        // The style must be set before show, because it is applied when the dialog is created.
        giftDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme);
        giftDialogFragment.show(activity.getFragmentManager(), ShapeStepEndDialogFragment.TAG);

        return giftDialogFragment;
    }

    /**
     * Finds the dialog by TAG and, if one exists, removes it from the fragment manager and
     * dismisses it. With none shown it does nothing, and the cast assumes nothing else uses this
     * tag.
     */
    public static void dismissGiftDialog(Activity activity) {
        ShapeStepEndDialogFragment prev = (ShapeStepEndDialogFragment) FragmentManagerHelper.findFragmentByTag(activity,
                ShapeStepEndDialogFragment.TAG);
        if (prev != null) {
            FragmentManagerHelper.removeFragment(activity, prev);
            prev.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The host activity is the context for every size conversion and view built later, so it
        // must be set before onCreateView.
        this.mContext = getActivity();

        // Without arguments, dialogText stays null and the text view shows nothing.
        if (getArguments() != null) {
            dialogText = getArguments().getString(DIALOG_TEXT);
        }
    }

    /**
     * The dialog takes half of each screen dimension. For a 1920x1080 screen where the 12dp margin
     * converts to 24px, this gives a 960x540 dialog, a button height of 135, images of 180x180 and
     * a text width of 960-48=912.
     */
    void calculateDimensions() {
        height = DisplayScreenUtils.getScreenSize(mContext).y;
        width = DisplayScreenUtils.getScreenSize(mContext).x;

        dialogHeight = height / 2;
        dialogWidth = width / 2;

        margin = (int) UnitConverter.convertDpToPixel(mContext, 12); // 12dp margin

        dialogButtonHeight = dialogHeight / 4; // each step dialog button have 1/4 of dialog height for height

        giftImageWidth = giftImageHeight = dialogHeight / 3; // gift icon height and width

        textWidth = dialogWidth - 2 * margin;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        calculateDimensions();

        buildView();

        // DialogFragment has already created the dialog before asking for its view, so its window
        // can be sized here to the computed half-screen size.
        getDialog().getWindow().setLayout(dialogWidth, dialogHeight);

        // Taps outside the window cancel it; taps inside but off the images are handled by
        // mainLayout's dismiss listener.
        getDialog().setCanceledOnTouchOutside(true);

        return mainLayout;
    }

    private void buildView() {
        int dialogInnerRadius = (int) UnitConverter.convertDpToPixel(mContext, 10);

        GradientDrawable innerDrawable = new GradientDrawable();
        innerDrawable.setColor(Color.WHITE);
        innerDrawable.setCornerRadius(dialogInnerRadius);

        GradientDrawable background = new GradientDrawable();
        background.setColor(DIALOG_BACKGROUND_COLOR);
        // A 1dp black stroke outlines the outer frame, which has square corners, unlike the inner
        // card's 10dp radius.
        background.setStroke((int) UnitConverter.convertDpToPixel(mContext, 1), Color.BLACK);

        FrameLayout.LayoutParams mainLayoutParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
        mainLayout = new FrameLayout(mContext);
        BackgroundHelper.setViewBackground(mainLayout, background);
        mainLayout.setLayoutParams(mainLayoutParams);

        // The inner card and the text are not clickable and do not consume taps, so tapping them
        // also lands here and dismisses. The two images have their own click listeners and do not.
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        FrameLayout.LayoutParams dialogInnerLayoutParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // This 14dp inset lets the pink outer background show around the white card.
        int innerMargin = (int) UnitConverter.convertDpToPixel(mContext, 14);
        dialogInnerLayoutParams.setMargins(innerMargin, innerMargin, innerMargin, innerMargin);
        FrameLayout dialogInnerLayout = new FrameLayout(mContext);
        BackgroundHelper.setViewBackground(dialogInnerLayout, innerDrawable);

        dialogInnerLayout.setLayoutParams(dialogInnerLayoutParams);
        mainLayout.addView(dialogInnerLayout);

        // The text is capped at textWidth and pinned to the top centre; its height grows with its
        // lines.
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(textWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        textParams.setMargins(margin, margin, margin, margin);

        TextView dialogTextView = new TextView(mContext);
        dialogTextView.setLayoutParams(textParams);
        dialogTextView.setGravity(Gravity.CENTER);
        dialogTextView.setTextColor(Color.BLACK);
        dialogTextView.setText(dialogText);
        dialogTextView.setLineSpacing(0, 1.25f);

        int textPadding = (int) UnitConverter.convertDpToPixel(mContext, 8);
        dialogTextView.setPadding(textPadding, textPadding, textPadding, textPadding);

        // setting text font
        FontUtils.setViewFont(mContext, dialogTextView, Font.KOODAK, UnitConverter.convertSpToPixels(mContext, 20));

        dialogInnerLayout.addView(dialogTextView);

        FrameLayout.LayoutParams firstGiftLayoutParams = new FrameLayout.LayoutParams(giftImageWidth, giftImageHeight);
        firstGiftLayoutParams.setMargins(margin, margin, margin, margin);
        firstGiftLayoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;

        // Shows the restart image in the bottom-left slot; a click reports
        // onSelectRestartDialogButton.
        ImageView secondGiftImage = new ImageView(mContext);
        secondGiftImage.setLayoutParams(firstGiftLayoutParams);
        BackgroundHelper.setBackgroundFromAssets(secondGiftImage, ADDRESS_OF_SHOP_DIALOG_RESOURCES + NAME_OF_SECOND_GIFT_IMAGE);
        dialogInnerLayout.addView(secondGiftImage);

        FrameLayout.LayoutParams secondGiftLayoutParams = new FrameLayout.LayoutParams(giftImageWidth, giftImageHeight);
        secondGiftLayoutParams.setMargins(margin, margin, margin, margin);
        secondGiftLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;

        // Shows the home image in the bottom-right slot; a click reports onSelectHomeDialogButton.
        ImageView giftImage = new ImageView(mContext);
        giftImage.setLayoutParams(secondGiftLayoutParams);
        BackgroundHelper.setBackgroundFromAssets(giftImage, ADDRESS_OF_SHOP_DIALOG_RESOURCES + NAME_OF_GIFT_IMAGE);
        dialogInnerLayout.addView(giftImage);

        // Calls the host only while attached; this listener does not dismiss the dialog.
        giftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onSelectHomeDialogButton();
                }
            }
        });


        secondGiftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onSelectRestartDialogButton();
                }
            }
        });

        // on touch listener
        secondGiftImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A press grows the image to 115% over 250ms.
                        changeSizeWithAnimation(v, 1.15f);
                        break;
                    case MotionEvent.ACTION_UP:
                        // On release the animation runs from 1 to 1, so the image snaps straight
                        // back to normal size.
                        changeSizeWithAnimation(v, 1f);
                        break;
                }

                // Returning false leaves the event unconsumed, so the view's own handling still
                // runs and the click listener fires on release.
                return false;
            }
        });

        // Same press-and-release scale feedback as the restart image.
        giftImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        changeSizeWithAnimation(v, 1.15f);
                        break;
                    case MotionEvent.ACTION_UP:
                        changeSizeWithAnimation(v, 1f);
                        break;
                }

                return false;
            }
        });
    }

    /**
     * Animates scaleX and scaleY together, with an accelerating curve over 250ms. The start value
     * is always 1 rather than the current scale, so each call first resets the view to normal
     * size.
     */
    private void changeSizeWithAnimation(final View view, final float accumulator) {
        PropertyValuesHolder pvhSX = PropertyValuesHolder.ofFloat("scaleX", 1f, accumulator);
        PropertyValuesHolder pvhSY = PropertyValuesHolder.ofFloat("scaleY", 1f, accumulator);
        ObjectAnimator disappearAnimation =
                ObjectAnimator.ofPropertyValuesHolder(view, pvhSX, pvhSY);
        disappearAnimation.setDuration(250);
        disappearAnimation.setInterpolator(new AccelerateInterpolator());
        disappearAnimation.start();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement this interface; otherwise attaching fails with a
            // ClassCastException naming the activity.
            mListener = (OnStepEndDialogButtonsClick) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnStepEndDialogButtonsClick");
        }

        try {
            // The host must also implement MediaPlayerActions, which is checked the same way.
            mMediaPlayerActions = (MediaPlayerHelper.MediaPlayerActions) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement MediaPlayerActions");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing both references makes the click handlers skip their calls after detachment.
        mListener = null;
        mMediaPlayerActions = null;
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Host callbacks for the two images: Home for the bottom-right image and Restart for the
     * bottom-left one.
     */
    public interface OnStepEndDialogButtonsClick {
        public void onSelectHomeDialogButton();

        void onSelectRestartDialogButton();
    }
}
