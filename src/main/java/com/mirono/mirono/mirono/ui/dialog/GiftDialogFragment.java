/*
 * Shows a dialog whose content is built in code inside one FrameLayout, in one of two arrangements
 * chosen by the hasGift argument. With a gift, the gift image is centred above a text block;
 * otherwise a small text panel sits top-centre and the gift image sits lower left. newInstance
 * stores the text and flag as arguments, and onCreate reads them back. onCreateView then sizes
 * everything, builds the background layout and the chosen arrangement, and wires the gift image.
 * Tapping the background dismisses the dialog, while tapping the gift image forwards to the host
 * activity, which onAttach requires to implement both callback interfaces.
 */
package com.mirono.mirono.mirono.ui.dialog;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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

public class GiftDialogFragment extends DialogFragment {

    private static final String DIALOG_TEXT = "dialog_text";

    private static final String HAS_GIFT = "has_gift";

    public static final String TAG = "gift_dialog_fragment";

    static final String NAME_OF_SHOP_DIALOG_SIMPLE_SOUND = "shop_dialog_simple.mp3";

    static final String NAME_OF_SHOP_DIALOG_WINNING_SOUND = "shop_dialog_winning.mp3";

    static final String ADDRESS_OF_SHOP_DIALOG_RESOURCES = "game/shop_dialog/";

    static final String NAME_OF_GIFT_BACKGROUND = "bg_gift.jpg";

    static final String NAME_OF_GET_SCORE_BACKGROUND = "bg_get_score.jpg";

    static final String NAME_OF_GIFT_IMAGE = "gift.png";

    private String dialogText;

    private boolean hasGift;

    private OnGiftDialogButtonsClick mListener;

    private Context mContext;

    protected MediaPlayerHelper.MediaPlayerActions mMediaPlayerActions;

    int textWidth;

    int giftImageWidth;

    int giftImageHeight;

    int dialogWidth;

    int dialogHeight;

    int width;

    int height;

    int margin;

    ImageView giftImage;

    int dialogButtonHeight;

    FrameLayout mainLayout;

    /**
     * params[0] must be a String and params[1] a Boolean. Fewer than two arguments throws
     * ArrayIndexOutOfBoundsException, other types throw ClassCastException, and a null second
     * argument throws on unboxing.
     */
    public static GiftDialogFragment newInstance(Object... params) {

        GiftDialogFragment fragment = new GiftDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(DIALOG_TEXT, (String) params[0]);
        bundle.putBoolean(HAS_GIFT, (Boolean) params[1]);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Does nothing when no fragment is registered under TAG; the cast assumes that whatever is
     * found under TAG is this class.
     */
    public static void dismissGiftDialog(Activity activity) {

        GiftDialogFragment dialog = (GiftDialogFragment) FragmentManagerHelper.findFragmentByTag(activity, TAG);
        if (dialog != null) {
            FragmentManagerHelper.removeFragment(activity, dialog);
            dialog.dismiss();
        }
    }

    public void playGiftDialogSound(boolean simpleSound) {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every view is later built from mContext, so onCreate must run before onCreateView.
        mContext = getActivity();
        // Without arguments, dialogText stays null and hasGift stays false, so the score
        // arrangement is built.
        if (getArguments() != null) {
            dialogText = getArguments().getString(DIALOG_TEXT);
            hasGift = getArguments().getBoolean(HAS_GIFT);
        }
    }

    /**
     * The dialog takes three quarters of the screen on each axis. For a 1080x1920 screen with 12dp
     * equal to 24px, this gives 810x1440, giftImage 720x720 and textWidth 810-48=762. Both
     * builders later overwrite the gift image sizes.
     */
    void calculateDimensions() {
        height = DisplayScreenUtils.getScreenSize(mContext).y;
        width = DisplayScreenUtils.getScreenSize(mContext).x;

        // Dividing before multiplying drops the remainder first: a height of 1921 gives
        // 480*3=1440.
        dialogHeight = height / 4 * 3;
        dialogWidth = width / 4 * 3;

        margin = (int) UnitConverter.convertDpToPixel(mContext, 12);

        dialogButtonHeight = dialogHeight / 4;

        giftImageHeight = dialogHeight / 2;

        giftImageWidth = giftImageHeight;

        textWidth = dialogWidth - (margin * 2);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Order matters here: the sizes must exist before any view is built, mainLayout must exist
        // before the builders add children to it, and both builders assign giftImage before the
        // listeners below use it.
        calculateDimensions();

        buildMainLayout();

        if (hasGift) {
            buildViewInGiftScreen();
        } else {
            buildViewInScoreScreen();
        }

        giftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is cleared in onDetach, so a tap after detach does nothing.
                if (mListener != null) {
                    mListener.onSelectGiftDialogShopButton();
                }
            }
        });

        // Scales the image up on press and back on release. Returning false leaves the event
        // unconsumed, so the click listener above still receives the tap.
        giftImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        changeSizeWithAnimation(view, 1.15f);
                        break;
                    case MotionEvent.ACTION_UP:
                        changeSizeWithAnimation(view, 1f);
                }
                return false;
            }
        });

        // Sizes the window to the three-quarter dimensions computed in calculateDimensions.
        getDialog().getWindow().setLayout(dialogWidth, dialogHeight);

        getDialog().setCanceledOnTouchOutside(true);

        return mainLayout;

    }

    /**
     * Places views at fixed fractions of the dialog size. With 810x1440, the text panel is 176x558
     * at x=306, y=174, and the gift image is 500px high at x=79, y=590.
     */
    private void buildViewInScoreScreen() {

        final FrameLayout getScoreMainLayout = new FrameLayout(getActivity());

        ViewGroup.LayoutParams getScoreLayoutParams = new ViewGroup.LayoutParams(
                (int) (dialogWidth / 4.6), (int) (dialogHeight / 2.58));

        getScoreMainLayout.setLayoutParams(getScoreLayoutParams);

        getScoreMainLayout.setX((int) (dialogWidth / 2.64));

        getScoreMainLayout.setY((int) (dialogHeight / 8.23));

        mainLayout.addView(getScoreMainLayout);

        TextView textView = new TextView(mContext);

        textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        textView.setTextColor(Color.WHITE);
        textView.setText(dialogText);
        textView.setLineSpacing(0, 1.25f);

        int fontSize = (int) getResources().getDimension(R.dimen.get_score_text_size);
        FontUtils.setViewFont(mContext, textView, Font.KOODAK, fontSize);
        getScoreMainLayout.addView(textView);

        giftImageHeight = (int) (dialogHeight / 2.88);

        Drawable drawable = BackgroundHelper.getDrawableFromAssets(getActivity(), ADDRESS_OF_SHOP_DIALOG_RESOURCES + NAME_OF_GIFT_IMAGE);

        // The width comes from the drawable and the chosen height, not from the square size set in
        // calculateDimensions.
        giftImageWidth = (int) DisplayScreenUtils.getWidth(drawable, giftImageHeight);

        FrameLayout.LayoutParams giftImageLayoutParams = new FrameLayout.LayoutParams(
                giftImageWidth, giftImageHeight);

        giftImage = new ImageView(mContext);

        giftImage.setLayoutParams(giftImageLayoutParams);

        giftImage.setY((float) (dialogHeight / 2.44));

        giftImage.setX((float) (dialogWidth / 10.23));

        BackgroundHelper.setViewBackground(giftImage, drawable);

        mainLayout.addView(giftImage);

    }

    /**
     * The background asset is chosen by hasGift. A click anywhere on the layout not taken by a
     * child, such as the gift image, dismisses the dialog.
     */
    private void buildMainLayout() {

        FrameLayout.LayoutParams mainLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        mainLayout = new FrameLayout(mContext);

        if (hasGift) {
            BackgroundHelper.setBackgroundFromAssets(mainLayout, ADDRESS_OF_SHOP_DIALOG_RESOURCES + NAME_OF_GIFT_BACKGROUND);
        } else {
            BackgroundHelper.setBackgroundFromAssets(mainLayout, ADDRESS_OF_SHOP_DIALOG_RESOURCES + NAME_OF_GET_SCORE_BACKGROUND);
        }

        mainLayout.setLayoutParams(mainLayoutParams);

        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }

    /**
     * With 810x1440, the image is 576px high, centred horizontally at y=205, and ends at y=781.
     * The text frame is 270px wide at x=267 and y=240+576=816, just below the image.
     */
    private void buildViewInGiftScreen() {

        giftImageHeight = (int) (dialogHeight / 2.5);

        Drawable drawable = BackgroundHelper.getDrawableFromAssets(getActivity(), ADDRESS_OF_SHOP_DIALOG_RESOURCES + NAME_OF_GIFT_IMAGE);

        giftImageWidth = (int) DisplayScreenUtils.getWidth(drawable, giftImageHeight);

        FrameLayout.LayoutParams giftImageLayoutParams = new FrameLayout.LayoutParams(
                giftImageWidth, giftImageHeight);

        giftImageLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;

        giftImage = new ImageView(mContext);

        // Integer division: 1440/7 gives 205.
        giftImage.setY(dialogHeight / 7);

        giftImage.setLayoutParams(giftImageLayoutParams);

        BackgroundHelper.setViewBackground(giftImage, drawable);

        mainLayout.addView(giftImage);

        FrameLayout giftFrameLayout = new FrameLayout(getActivity());

        ViewGroup.LayoutParams buttonLayoutParams = new ViewGroup.LayoutParams(
                dialogWidth / 3, FrameLayout.LayoutParams.WRAP_CONTENT);

        giftFrameLayout.setLayoutParams(buttonLayoutParams);

        giftFrameLayout.setX((int) (dialogWidth / 3.03));

        giftFrameLayout.setY(dialogHeight / 6 + giftImageHeight);

        mainLayout.addView(giftFrameLayout);

        FrameLayout.LayoutParams textLayoutParams = new FrameLayout.LayoutParams(textWidth, FrameLayout.LayoutParams.WRAP_CONTENT);

        TextView textView = new TextView(mContext);

        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setTextColor(Color.WHITE);
        textView.setText(dialogText);
        textView.setLineSpacing(0, 1.25f);

        float textSize = getResources().getDimension(R.dimen.gift_text_size);

        FontUtils.setViewFont(mContext, textView, Font.KOODAK, (int) textSize);

        giftFrameLayout.addView(textView);

    }

    /**
     * Each animation starts at scale 1 and runs for 250ms, speeding up as it goes.
     */
    private void changeSizeWithAnimation(View view, final float size) {

        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("scaleX", 1f, size),
                PropertyValuesHolder.ofFloat("scaleY", 1f, size));

        animator.setDuration(250);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.start();

    }

    /**
     * The activity must implement both interfaces; otherwise a ClassCastException naming the
     * missing interface is thrown and the fragment cannot attach.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (OnGiftDialogButtonsClick) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnGiftDialogButtonsClick");
        }
        try {
            mMediaPlayerActions = (MediaPlayerHelper.MediaPlayerActions) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement MediaPlayerActions");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing both references lets the activity be collected after detach; the click handler
        // checks mListener for null.
        mListener = null;
        mMediaPlayerActions = null;
    }

    /**
     * The host receives onSelectGiftDialogShopButton when the gift image is clicked.
     */
    public interface OnGiftDialogButtonsClick {

        void onSelectGiftDialogShopButton();

        void onSelectGiftDialogAcceptButton();

    }

}
