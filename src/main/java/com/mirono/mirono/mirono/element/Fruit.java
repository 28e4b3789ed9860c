package com.mirono.mirono.mirono.element;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

import com.mirono.mirono.game.util.DisplayScreenUtils;
import com.mirono.mirono.game.util.audio.SoundManager;
import com.mirono.mirono.mirono.model.Word;
import com.mirono.mirono.mirono.util.GamePackageManager;

/**
 * Draggable picture of a word that forwards its touches to an OnFruitTouchListener. All instances
 * share one SoundManager, which lives while at least one Fruit is attached to a window.
 */
public class Fruit extends AppCompatImageView {
    public static final long TRANSLATE_DURATION = 500;
    private static final int NUMBER_OF_SOUND_EFFECTS = 3;
    static final String ADDRESS_OF_PUZZLE_ASSETS = "game/puzzle_game";
    static final String NAME_OF_PUZZLE_WRONG_MOVE_SOUND = "puzzle_wrong_move.mp3";
    static final String NAME_OF_PUZZLE_CORRECT_MOVE_SOUND = "puzzle_correct_move.mp3";
    static final String NAME_OF_PUZZLE_WINNING_SOUND = "puzzle_winning.mp3";
    static final String PUZZLE_WRONG_MOVE_SOUND_KEY = "puzzle_wrong_move";
    static final String PUZZLE_CORRECT_MOVE_SOUND_KEY = "puzzle_correct_move";
    static final String PUZZLE_WINNING_SOUND_KEY = "puzzle_winning";
    String fruitName;
    Rect movableAreaRect;
    Drawable imageDrawable;
    Context mContext;
    OnFruitTouchListener mListener;
    boolean isSolved;

    /**
     * Shared by every Fruit. It is created by the first attach and released by the last detach, so
     * the play methods should only be called while some Fruit is attached.
     */
    private static SoundManager mSoundManager;
    /**
     * Number of Fruit instances currently attached to a window.
     */
    private static int sAttachedCount;

    public Fruit(Context context, OnFruitTouchListener listener, Rect fruitAreaRect) {
        super(context);

        mContext = context;
        movableAreaRect = fruitAreaRect;

        if (listener != null) {
            mListener = listener;
        }
        setBehaviour();
        setAdjustViewBounds(true);
    }

    public boolean isSolved() {
        return isSolved;
    }

    public void setIsSolved(boolean solved) {
        isSolved = solved;
    }

    public String getFruitName() {
        return fruitName;
    }

    public void setFruitName(String imageName) {
        fruitName = imageName;
    }

    /**
     * Builds this fruit from the passed word by loading the drawable from asset and setting the fruit name using passed word
     */
    public void build(final Word word) {
        // Resets the solved flag so a reused Fruit can be dragged again.
        isSolved = false;
        fruitName = word.getWordName();
        imageDrawable = GamePackageManager.getWordDrawable(mContext, word);
        setImageDrawable(imageDrawable);
    }

    /**
     * @return the ratio of the fruit image's dimension (width / height)
     */
    public float getImageSideRatio() {
        return DisplayScreenUtils.getImageSideRatio(imageDrawable);
    }

    void setBehaviour() {
        // While held, the fruit wobbles 0 -> -7 -> 7 -> 0 degrees once per second. A repeat count
        // of -1 means it repeats until the touch is released.
        final ObjectAnimator touchDownAnimator = ObjectAnimator.ofFloat(this, "rotation", 0, -7, 7, 0);
        touchDownAnimator.setInterpolator(new LinearInterpolator());
        touchDownAnimator.setRepeatCount(-1);
        touchDownAnimator.setDuration(1000);
        final AnimatorSet touchAnimatorSet = new AnimatorSet();
        touchAnimatorSet.play(touchDownAnimator);
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the event unconsumed, so a placed fruit can no longer be
                // dragged.
                if (isSolved)
                    //the fruit is already in its place
                    return false;

                final Fruit fruit = (Fruit) v;
                // Draws the dragged fruit above its siblings. Before KITKAT, bringToFront only
                // takes effect after the requestLayout and invalidate calls below.
                fruit.bringToFront();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    fruit.requestLayout();
                    fruit.invalidate();
                }

                // Any action other than down, move or up reaches no listener, but it is still
                // consumed.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        touchAnimatorSet.start();
                        mListener.onTouchActionDown(fruit, event);
                        break;
                    }

                    case MotionEvent.ACTION_MOVE: {
                        mListener.onTouchActionMove(fruit, event);
                        break;
                    }

                    case MotionEvent.ACTION_UP: {
                        // end() rather than cancel() jumps the rotation to its final value 0, so
                        // the fruit is left upright.
                        touchAnimatorSet.end();
                        mListener.onTouchActionUp(fruit, event);
                        break;
                    }
                }
                // Consuming the DOWN event is what makes MOVE and UP reach this listener.
                return true;
            }
        });
    }

    /**
     * sets the new x and y to the fruit
     *
     * @param x the new x that we want to set as the coordinate of the fruit
     * @param y the new y that we want to set as the coordinate of the fruit
     */
    public void move(float x, float y) {
        // Clamps the top-left corner so the whole fruit stays inside movableAreaRect. For example,
        // with left 0, right 1000 and width 200, x = 900 becomes 800 and x = -5 becomes 0.
        if (x > movableAreaRect.left && x < movableAreaRect.right - getWidth()) {
            setX(x);
        }
        else {
            if (x <= movableAreaRect.left) {
                setX(movableAreaRect.left);
            }
            if (x >= movableAreaRect.right - getWidth()) {
                setX(movableAreaRect.right - getWidth());
            }
        }

        // Same clamping on the vertical axis, using top, bottom and the view height.
        if (y > movableAreaRect.top && y < movableAreaRect.bottom - getHeight()) {
            setY(y);
        }
        else {
            if (y <= movableAreaRect.top) {
                setY(movableAreaRect.top);
            }
            if (y >= movableAreaRect.bottom - getHeight()) {
                setY(movableAreaRect.bottom - getHeight());
            }
        }
    }

    /**
     * Translates this fruit from the passed source to the passed destination
     *
     * @param dx the destination on the x axis
     * @param dy the destination on the y axis
     */
    public void translate(float sourceX, float dx, float sourceY, float dy, final Animator.AnimatorListener listener) {
        // Animates the absolute x and y properties, so the coordinates are in the parent's space.
        // The listener is optional.
        final ObjectAnimator translateX = ObjectAnimator.ofFloat(this, "x", sourceX, dx);
        final ObjectAnimator translateY = ObjectAnimator.ofFloat(this, "y", sourceY, dy);
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(translateX).with(translateY);
        animatorSet.setDuration(TRANSLATE_DURATION);
        if (listener != null) {
            animatorSet.addListener(listener);
        }
        animatorSet.start();
    }

    /**
     * Translates and scales down this fruit from the passed source to the destination
     * to reach the passed new width and height
     *
     * @param sourceX the source of the x axis to reach to the destination
     * @param dx      the destination of the x axis to reach from source
     * @param sourceY the source of the y axis to reach to the destination
     * @param dy      the destination of the y axis to reach from source
     * @param sWidth  the source of the width to scale down to the destination width
     * @param dWidth  the destination of the width to scale down from the source width
     * @param sHeight the source of the height to scale down to the destination height
     * @param dHeight the destination of the height to scale down from the source height
     */
    public void translateAndScale(float sourceX, float dx, float sourceY, float dy, float sWidth, float dWidth, float sHeight, float dHeight) {
        // Unlike translate(), this animates translationX and translationY, which are offsets from
        // the laid-out position. The scale always starts from 1.0 and ends at the ratio of the
        // sizes: a width going from 300 to 150 ends at scaleX 0.5.
        final ObjectAnimator translateX = ObjectAnimator.ofFloat(this, "translationX", sourceX, dx);
        final ObjectAnimator translateY = ObjectAnimator.ofFloat(this, "translationY", sourceY, dy);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, "scaleX", 1.0f, dWidth / sWidth);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY", 1.0f, dHeight / sHeight);
        // A pivot at the top-left corner makes the view shrink toward the corner that the
        // translation moves.
        this.setPivotX(0);
        this.setPivotY(0);
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(translateX).with(translateY).with(scaleX).with(scaleY);
        animatorSet.setDuration(TRANSLATE_DURATION);
        animatorSet.start();
    }

    /**
     * Translates and scales this fruit from the passed source to the destination
     * to reach the passed scale factors
     *
     * @param sourceX  the source of the x axis to reach to the destination
     * @param dx       the destination of the x axis to reach from source
     * @param sourceY  the source of the y axis to reach to the destination
     * @param dy       the destination of the y axis to reach from source
     * @param newWidth the destination horizontal scale factor
     * @param newHight the destination vertical scale factor
     * @param duration the duration of this translate and scale animation
     * @param listener the handler for callbacks of animation
     */
    public void translateAndScale(float sourceX, float dx, float sourceY, float dy,
                                  float newWidth, float newHight, int duration, final Animator.AnimatorListener listener) {
        final ObjectAnimator translateX = ObjectAnimator.ofFloat(this, "translationX", sourceX, dx);
        final ObjectAnimator translateY = ObjectAnimator.ofFloat(this, "translationY", sourceY, dy);
        // Here newWidth and newHight are the final scale factors themselves, not sizes.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, "scaleX", 1.0f, newWidth);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY", 1.0f, newHight);
        this.setPivotX(0);
        this.setPivotY(0);
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(translateX).with(translateY).with(scaleX).with(scaleY);
        animatorSet.setDuration(duration);
        if (listener != null) {
            animatorSet.addListener(listener);
        }
        animatorSet.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Post-increment, so only the 0 -> 1 transition builds the sounds. Later attaches reuse
        // the same manager.
        if (sAttachedCount++ == 0) {
            setSounds();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pre-decrement, so only the 1 -> 0 transition releases the shared manager.
        if (--sAttachedCount == 0) {
            mSoundManager.release();
        }
    }

    private void setSounds() {
        //set up the sound manager and register the sound effects
        mSoundManager = new SoundManager(mContext, NUMBER_OF_SOUND_EFFECTS);
        mSoundManager.addSound(PUZZLE_WRONG_MOVE_SOUND_KEY, ADDRESS_OF_PUZZLE_ASSETS + "/" +
                NAME_OF_PUZZLE_WRONG_MOVE_SOUND);
        mSoundManager.addSound(PUZZLE_CORRECT_MOVE_SOUND_KEY, ADDRESS_OF_PUZZLE_ASSETS + "/" +
                NAME_OF_PUZZLE_CORRECT_MOVE_SOUND);
        mSoundManager.addSound(PUZZLE_WINNING_SOUND_KEY, ADDRESS_OF_PUZZLE_ASSETS + "/" +
                NAME_OF_PUZZLE_WINNING_SOUND);
    }

    public void playWrongMoveSound() {
        mSoundManager.playSound(PUZZLE_WRONG_MOVE_SOUND_KEY);
    }

    public void playCorrectMoveSound() {
        mSoundManager.playSound(PUZZLE_CORRECT_MOVE_SOUND_KEY);
    }

    public void playWinningSound() {
        mSoundManager.playSound(PUZZLE_WINNING_SOUND_KEY);
    }

    public interface OnFruitTouchListener {
        void onTouchActionDown(Fruit fruit, MotionEvent event);

        void onTouchActionMove(Fruit fruit, MotionEvent event);

        void onTouchActionUp(Fruit fruit, MotionEvent event);
    }
}
