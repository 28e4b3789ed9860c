/*
 * Builds a full-screen dimmed overlay that shows one picture on a white card with three icon
 * buttons, and animates itself in and out. The constructor sizes every part from the screen size,
 * loads the icon drawables from assets through Glide, and gives all three buttons one touch
 * listener that shrinks them while pressed. Callers then supply the picture with setWordImage and
 * the click actions through the three setters, toggle the voice button with setHasVoice, and call
 * show or hide. show makes the view visible only when its animation starts, and hide sets it GONE
 * either at once or when its animation ends.
 */
package com.mirono.mirono.mirono.element;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mirono.mirono.game.util.BackgroundHelper;
import com.mirono.mirono.game.util.DisplayScreenUtils;

public class LargeImageDialog extends FrameLayout {
    ImageView realPictureImageView;
    ImageView playVoiceImageButton;
    ImageView playPhoneticImageButton;
    ImageView closeRealPictureImageButton;

    /**
     * Asset paths are built as this folder prefix plus one of the names below, e.g. "game/global/"
     * + "large_image_dialog/close.png".
     */
    static final String ADDRESS_OF_GLOBAL_IMAGES = "game/global/";
    static final String NAME_OF_CLOSE_BUTTON_IMAGE = "large_image_dialog/close.png";
    static final String NAME_OF_PLAY_VOICE_BUTTON_IMAGE = "large_image_dialog/voice.png";
    static final String NAME_OF_PLAY_PHONETIC_BUTTON_IMAGE = "large_image_dialog/phonetic.png";

    public LargeImageDialog(final Context context) {
        super(context);

        // Every size below is a fixed pixel value taken once, at construction, from the screen
        // size at that moment.
        final int SCREEN_HEIGHT = DisplayScreenUtils.getScreenSize(getContext()).y;
        final int SCREEN_WIDTH = DisplayScreenUtils.getScreenSize(getContext()).x;
        // The division runs before the multiply, so the card is nine tenths of the screen rounded
        // down to a multiple of nine: a width of 1080 gives 108 * 9 = 972, and 1085 gives 972 as
        // well.
        final int RPIV_WIDTH = SCREEN_WIDTH / 10 * 9;
        final int RPIV_HEIGHT = SCREEN_HEIGHT / 10 * 9;
        // Padding is one fifth of the card on each side, so the picture gets the middle three
        // fifths: a 972 px card has 194 px padding per side, leaving 972 - 388 = 584 px.
        final int RPIV_PADDING_X = RPIV_WIDTH / 5;
        final int RPIV_PADDING_Y = RPIV_HEIGHT / 5;


        // The overlay spans the whole screen, so its 180-of-255 black background dims everything
        // behind the card.
        LayoutParams layoutParams = new LayoutParams(SCREEN_WIDTH, SCREEN_HEIGHT);
        layoutParams.gravity = Gravity.CENTER;
        setLayoutParams(layoutParams);
        setBackgroundColor(Color.argb(180, 0, 0, 0));

        realPictureImageView = new ImageView(getContext());
        realPictureImageView.setBackgroundColor(Color.WHITE);
        realPictureImageView.setPadding(RPIV_PADDING_X, RPIV_PADDING_Y, RPIV_PADDING_X, RPIV_PADDING_Y);
        layoutParams = new LayoutParams(RPIV_WIDTH, RPIV_HEIGHT);
        layoutParams.gravity = Gravity.CENTER;
        realPictureImageView.setLayoutParams(layoutParams);
        addView(realPictureImageView);

        closeRealPictureImageButton = new ImageView(getContext());
        // The buttons are children of the full-screen frame, so their gravity and margins place
        // them against the screen corners, not against the card.
        layoutParams = new LayoutParams(dpToPx(45), dpToPx(45));
        layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        layoutParams.setMargins(0, dpToPx(10), dpToPx(10), 0);
        closeRealPictureImageButton.setLayoutParams(layoutParams);
        addView(closeRealPictureImageButton);

        String closeIconImageName = ADDRESS_OF_GLOBAL_IMAGES + NAME_OF_CLOSE_BUTTON_IMAGE;
        // Each icon is first decoded from assets into a Drawable, and Glide then puts that
        // Drawable into the button.
        Drawable closeBackgroundImage = BackgroundHelper.getDrawableFromAssets(context, closeIconImageName);
        Glide.with(context)
                .load(closeBackgroundImage)
                .into(closeRealPictureImageButton);

        playVoiceImageButton = new ImageView(getContext());
        layoutParams = new LayoutParams(dpToPx(45), dpToPx(45));
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        layoutParams.setMargins(0, 0, dpToPx(10), dpToPx(10));
        playVoiceImageButton.setLayoutParams(layoutParams);
        addView(playVoiceImageButton);

        String voiceIconImageName = ADDRESS_OF_GLOBAL_IMAGES + NAME_OF_PLAY_VOICE_BUTTON_IMAGE;
        Drawable voiceIconBackgroundImage = BackgroundHelper.getDrawableFromAssets(context,
                voiceIconImageName);
        Glide.with(context)
                .load(voiceIconBackgroundImage)
                .into(playVoiceImageButton);

        playPhoneticImageButton = new ImageView(getContext());
        layoutParams = new LayoutParams(dpToPx(65), dpToPx(60));
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        playPhoneticImageButton.setLayoutParams(layoutParams);
        // These margins still take effect after setLayoutParams, because the view keeps this same
        // params object and is only added to the frame afterwards.
        layoutParams.setMargins(dpToPx(10), dpToPx(5), 0, 0);
        addView(playPhoneticImageButton);

        String phoneticIconImageName = ADDRESS_OF_GLOBAL_IMAGES + NAME_OF_PLAY_PHONETIC_BUTTON_IMAGE;
        Drawable phoneticBackgroundImage = BackgroundHelper.getDrawableFromAssets(context,
                phoneticIconImageName);
        Glide.with(context)
                .load(phoneticBackgroundImage)
                .into(playPhoneticImageButton);

        // One listener serves all three buttons: press scales the touched view to 0.85 and release
        // to 1.0, each over 100 ms. Returning false leaves the event unconsumed, so the view's own
        // click handling, and the click listeners set later, still run.
        View.OnTouchListener buttonListenerOnTouchListener = new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        changeButtonSizeWithAnimation(v, 0.85f);
                        break;
                    case MotionEvent.ACTION_UP:
                        changeButtonSizeWithAnimation(v, 1.0f);
                        break;
                }
                return false;
            }
        };
        closeRealPictureImageButton.setOnTouchListener(buttonListenerOnTouchListener);
        playPhoneticImageButton.setOnTouchListener(buttonListenerOnTouchListener);
        playVoiceImageButton.setOnTouchListener(buttonListenerOnTouchListener);
    }

    /**
     * A hidden voice button is INVISIBLE, not GONE, and can be shown again by passing true.
     */
    public void setHasVoice(boolean hasVoice) {
        if (playVoiceImageButton != null)
            playVoiceImageButton.setVisibility(hasVoice ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Both axes start from an explicit 1.0, not from the view's current scale, and run for 100 ms.
     */
    private void changeButtonSizeWithAnimation(View view, float scale) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("scaleX", 1.0f, scale),
                PropertyValuesHolder.ofFloat("scaleY", 1.0f, scale));
        objectAnimator.setDuration(100);
        objectAnimator.start();
    }

    /**
     * Over one second the overlay grows from scale 0 to 1 while its rotation swings through 12 and
     * -6 degrees back to 0. The explicit start values also undo the scale 0 and rotation 4 that an
     * animated hide leaves behind.
     */
    public void show() {
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat("scaleX", 0.0f, 1.0f),
                PropertyValuesHolder.ofFloat("scaleY", 0.0f, 1.0f),
                PropertyValuesHolder.ofFloat("rotation", 0, 12, -6, 0));
        objectAnimator.setDuration(1000);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Raising the view and making it visible at the start, not before, keeps it hidden
                // until the animator is actually running.
                LargeImageDialog.this.bringToFront();
                LargeImageDialog.this.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        objectAnimator.start();

    }

    /**
     * With animation, the overlay shrinks to scale 0 over one second while rotating through -4 and
     * 8 and ending at 4 degrees, and becomes GONE only at the end; without it, only the visibility
     * changes and scale and rotation stay as they are.
     */
    public void hide(boolean withAnimation) {
        if (withAnimation) {
            ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(this,
                    PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.0f),
                    PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.0f),
                    PropertyValuesHolder.ofFloat("rotation", 0, -4, 8, 4));
            objectAnimator.setDuration(1000);
            objectAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    LargeImageDialog.this.setVisibility(GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            objectAnimator.start();
        } else {
            setVisibility(GONE);
        }
    }

    public void setWordImage(Drawable drawable) {
        if (realPictureImageView != null)
            BackgroundHelper.setViewBackground(realPictureImageView, drawable);
    }

    /**
     * The same listener goes on both the voice button and the picture, so tapping the picture
     * fires the voice action too.
     */
    public void setPlayVoicebuttonClickListener(OnClickListener onClickListener) {
        if (playVoiceImageButton != null)
            playVoiceImageButton.setOnClickListener(onClickListener);
        if (realPictureImageView != null)
            realPictureImageView.setOnClickListener(onClickListener);
    }

    public void setPlayPhoneticButtonClickListener(OnClickListener onClickListener) {
        if (playPhoneticImageButton != null)
            playPhoneticImageButton.setOnClickListener(onClickListener);
    }

    public void setCloseButtonClickListener(OnClickListener onClickListener) {
        if (closeRealPictureImageButton != null)
            closeRealPictureImageButton.setOnClickListener(onClickListener);
    }

    /**
     * Uses the system display metrics, not this view's context, and the cast truncates: 45 dp at a
     * density of 2.625 gives 118.125, stored as 118.
     */
    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        return (int) (dp * displayMetrics.density);
    }
}
