/*
 * Builds a flag group inside a FrameLayout from four asset images: a flag cloth, a staff, a
 * show-image button and, when hasVoice is set, a play-voice button stacked under it. Every size
 * and position comes from the width and height given to the constructor, and all children are
 * placed in build() with absolute x/y. Pressing either button shrinks it slightly. The touch
 * handler lets the event carry on to the click listeners set through the two setters.
 * startShowFlagAnimation drops the staff in from above, then widens the buttons in order;
 * hideViews makes everything invisible so that the animation can reveal the views again.
 */
package com.mirono.mirono.mirono.element;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.mirono.mirono.game.util.BackgroundHelper;
import com.mirono.mirono.game.util.DisplayScreenUtils;

public class Flag extends FrameLayout {
    /**
     * Asset folder prefix; each drawable is loaded by appending one of the file names below to it.
     */
    final static String ADDRESS_OF_RESOURCES = "game/global/flag/";
    final static String NAME_OF_FLAGH_DUPKA = "dupka.png";
    final static String NAME_OF_FLAG_STAP = "stap.png";
    final static String NAME_OF_SHOW_IMAGE_BUTTON = "show_image.png";
    final static String NAME_OF_PLAY_VOICE_BUTTON = "play_voice.png";

    private int width;
    private int height;
    private boolean hasVoice;
    private ImageView imgFlagDupka;
    private ImageView imgFlagStap;
    int stapY;
    private ImageButton btnShowImage;
    private ImageButton btnPlayVoice;

    public Flag(Context context, int width, int height, boolean hasVoice) {
        super(context);
        this.height = height;
        this.width = width;
        this.hasVoice = hasVoice;
        build();
    }

    public boolean isHasVoice() {
        return hasVoice;
    }

    public void setHasVoice(boolean hasVoice) {
        this.hasVoice = hasVoice;
    }

    private void build(){
        Drawable flagDupka = BackgroundHelper.getDrawableFromAssets(getContext(), ADDRESS_OF_RESOURCES + NAME_OF_FLAGH_DUPKA);
        // The cloth is a quarter of the view's width and half that tall, e.g. width 400 gives
        // flagWidth 100 and flagHeight 50.
        int flagWidth = width/4;
        int flagHeight = flagWidth/2;
        int flagY = height - flagWidth/2;

        LayoutParams params = new LayoutParams(flagWidth, flagHeight);
        imgFlagDupka = new ImageView(getContext());
        BackgroundHelper.setViewBackground(imgFlagDupka, flagDupka);
        imgFlagDupka.setLayoutParams(params);
        // The cloth is right-aligned (x = 300 for width 400), and since flagY = height -
        // flagWidth/2 equals height - flagHeight, its bottom edge sits exactly on the view's
        // bottom edge.
        imgFlagDupka.setX(width - flagWidth);
        imgFlagDupka.setY(flagY);
        addView(imgFlagDupka);

        Drawable flagStab = BackgroundHelper.getDrawableFromAssets(getContext(), ADDRESS_OF_RESOURCES + NAME_OF_FLAG_STAP);
        // The staff is a sixth of the width and right-aligned, and is shorter than the view by a
        // quarter of the cloth width; for width 400 and height 600 that is 66 px wide at x 334 and
        // 575 px tall.
        int stabHeight = height - flagWidth/4;
        int stapWidth = width/6;
        int stapX = width - stapWidth;
        stapY = 0;
        params = new LayoutParams(stapWidth, stabHeight);
        imgFlagStap = new ImageView(getContext());
        BackgroundHelper.setViewBackground(imgFlagStap, flagStab);
        imgFlagStap.setLayoutParams(params);
        imgFlagStap.setX(stapX);
        imgFlagStap.setY(stapY);
        addView(imgFlagStap);

        Drawable showImageButton = BackgroundHelper.getDrawableFromAssets(getContext(), ADDRESS_OF_RESOURCES + NAME_OF_SHOW_IMAGE_BUTTON);
        // The buttons are almost the full width, reduced by a quarter of the staff width: width
        // 400 gives 400 - 16 = 384.
        int btnShowImageWidth = this.width - stapWidth/4;
        float imageSideRatio = DisplayScreenUtils.getImageSideRatio(showImageButton);
        // Height is the width divided by the side ratio that DisplayScreenUtils.getImageSideRatio
        // reports for the drawable, so the button keeps that ratio.
        int btnShowImageHeight = (int)((btnShowImageWidth/imageSideRatio));
        params = new LayoutParams(btnShowImageWidth, btnShowImageHeight);
        btnShowImage = new ImageButton(getContext());
        BackgroundHelper.setViewBackground(btnShowImage, showImageButton);
        btnShowImage.setLayoutParams(params);
        btnShowImage.setX(0);
        btnShowImage.setY(0);
        addView(btnShowImage);

        Drawable playVoiceButton = BackgroundHelper.getDrawableFromAssets(getContext(),ADDRESS_OF_RESOURCES + NAME_OF_PLAY_VOICE_BUTTON);
        int btnPlayVoiceWidth = this.width - stapWidth/4;
        // btnShowImageWidth is used here, and it has the same value as btnPlayVoiceWidth because
        // both are computed the same way.
        int btnPlayVoiceHeight = (int)(btnShowImageWidth/DisplayScreenUtils.getImageSideRatio(playVoiceButton));
        params = new LayoutParams(btnPlayVoiceWidth, btnPlayVoiceHeight);
        btnPlayVoice = new ImageButton(getContext());
        BackgroundHelper.setViewBackground(btnPlayVoice, playVoiceButton);
        btnPlayVoice.setLayoutParams(params);
        btnPlayVoice.setX(0);
        // The play-voice button starts where the show-image button ends, so the two sit in a
        // column at the left.
        btnPlayVoice.setY(btnShowImageHeight);
        // Without a voice the button is GONE from the start; it stays in the layout so that
        // hideViews and the animation code can still refer to it.
        btnPlayVoice.setVisibility(hasVoice? VISIBLE: GONE);
        addView(btnPlayVoice);

        // The handler shrinks the touched button to 95% on ACTION_DOWN and requests scale 1 on
        // ACTION_UP. It returns false so the view still goes on to handle the touch and its click
        // listener fires.
        View.OnTouchListener btnTouch = new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        changeButtonSizeWithAnimation(v, 0.95F);
                        break;
                    case MotionEvent.ACTION_UP:
                        changeButtonSizeWithAnimation(v, 1F);
                        break;
                }
                return false;
            }
        };

        btnShowImage.setOnTouchListener(btnTouch);
        btnPlayVoice.setOnTouchListener(btnTouch);

    }

    /**
     * Animates scaleX and scaleY together from 1 to toScale over 100 ms on the given view.
     */
    private void changeButtonSizeWithAnimation(View view, float toScale){
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1F, toScale);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1F, toScale);
        ObjectAnimator animation = ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY);
        animation.setDuration(100);
        animation.start();
    }

    public void setShowImageButtonClickListener(View.OnClickListener listener){
        if(btnShowImage!= null){
            btnShowImage.setOnClickListener(listener);
        }
    }

    public void setPlayVoiceButtonClickListener(View.OnClickListener listener){
        if(btnPlayVoice!= null){
            btnPlayVoice.setOnClickListener(listener);
        }
    }

    /**
     * Plays the reveal in a fixed order. First the staff falls into place, then the show-image
     * button widens, then, only with a voice, the play-voice button widens.
     */
    public void startShowFlagAnimation(){

        // The staff starts a full view height above its resting y (stapY, 0), so it begins out of
        // sight and bounces down over 1000 ms after a 500 ms delay.
        PropertyValuesHolder propertyValuesHolder = PropertyValuesHolder.ofFloat("y", -height, stapY);

        ObjectAnimator animationY = ObjectAnimator.ofPropertyValuesHolder(imgFlagStap, propertyValuesHolder);
        animationY.setInterpolator(new BounceInterpolator());
        animationY.setDuration(1000);
        animationY.setStartDelay(500);
        animationY.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation)
                    {
                        // The cloth is not animated; it simply becomes visible together with the
                        // staff once the drop begins, which undoes hideViews.
                        imgFlagDupka.setVisibility(VISIBLE);
                        imgFlagStap.setVisibility(VISIBLE);
                    }
                    @Override
                    public void onAnimationEnd(Animator animation)
                    {
                        // The show-image button becomes visible only after the staff lands, just
                        // before its own widening animation plays.
                        btnShowImage.setVisibility(VISIBLE);
                    }
                @Override
                public void onAnimationCancel(Animator arg0) { }
                @Override
                public void onAnimationRepeat(Animator arg0) { }
            });

        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 0F, 1F);
        ObjectAnimator animationShowImage = ObjectAnimator.ofPropertyValuesHolder(btnShowImage, scaleXHolder);
        animationShowImage.setDuration(500);
        animationShowImage.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation)
            {
            }
            @Override
            public void onAnimationEnd(Animator animation)
            {
                // The play-voice button is made visible only after the show-image button has
                // finished widening, and only when hasVoice is set.
                if(hasVoice)
                    btnPlayVoice.setVisibility(VISIBLE);
            }
            @Override
            public void onAnimationCancel(Animator arg0) { }
            @Override
            public void onAnimationRepeat(Animator arg0) { }
        });
        ObjectAnimator animPlayVoice = null;
        AnimatorSet animSet = new AnimatorSet();
        // Without a voice the set has only two steps, so btnPlayVoice is never animated or shown.
        if(hasVoice){
            animPlayVoice = ObjectAnimator.ofPropertyValuesHolder(btnPlayVoice, scaleXHolder);
            animPlayVoice.setDuration(500);
            animSet.play(animationY).before(animationShowImage);
            animSet.play(animationShowImage).before(animPlayVoice);
        }
        else {
            animSet.play(animationY).before(animationShowImage);
        }
        // Pivot x is set to the flag's full width, so the scaleX animations from 0 to 1 grow the
        // buttons outward from the right side, next to the staff.
        btnShowImage.setPivotX(width);
        btnPlayVoice.setPivotX(width);
        animSet.start();
    }

    /**
     * Hides every child without removing it from layout, including the play-voice button when
     * there is no voice.
     */
    public void hideViews(){
        imgFlagDupka.setVisibility(INVISIBLE);
        imgFlagStap.setVisibility(INVISIBLE);
        btnShowImage.setVisibility(INVISIBLE);
        btnPlayVoice.setVisibility(INVISIBLE);
    }
}
