/*
 * A draggable shape image for the game where a shape is matched to its shadow. build loads the
 * shape's picture from assets and remembers its name. While a finger is down, the shape wobbles,
 * and its touches are forwarded to an OnShapeTouchListener; the owner drags it with move, which
 * clamps to movableAreaRect, and animates it with the translate methods. The play methods do not
 * play sounds: they pass asset paths to an optional OnShapeInShadowListener, which does the
 * playing.
 */
package com.mirono.mirono.mirono.element;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

import com.mirono.mirono.game.util.BackgroundHelper;
import com.mirono.mirono.mirono.model.Word;

@SuppressLint("ViewConstructor")
public class ShapeInShadowGame extends AppCompatImageView {

    public interface OnShapeTouchListener {
        void onTouchActionDown(ShapeInShadowGame view, MotionEvent event);
        void onTouchActionUp(ShapeInShadowGame view, MotionEvent event);
        void onTouchActionMove(ShapeInShadowGame view, MotionEvent event);
    }

    /**
     * Each callback receives an asset path to a sound; the implementer decides how to play it.
     */
    public interface OnShapeInShadowListener {
        void onCorrectMove(String soundAddress);

        void onWrongMove(String soundAddress);

        void onClickForSpellShapesName(String soundAddress);
    }

    Drawable imageDrawable;

    OnShapeTouchListener mListener;

    Context mContext;

    /**
     * Checked in the touch listener, where a locked shape ignores touches. setShapeBehaviour also
     * reads it, but only once, while the field still holds its default false, so the listener is
     * always installed.
     */
    boolean isLock;

    Rect movableAreaRect;

    boolean isSolved;

    String shapeName;

    /**
     * Shape images and the correct-move sound live under this folder.
     */
    static final String ADDRESS_OF_SHAPE_CARDS_GAME_RESOURCES = "game/finding_shapes/";
    static final String ADDRESS_OF_CORRECT_MOVE_SOUND = ADDRESS_OF_SHAPE_CARDS_GAME_RESOURCES +
                                                        "sounds/" +
                                                        "puzzle_correct_move.mp3";

    static final String ADDRESS_OF_MATCHING_SOUND = "game/matching_game/";
    static final String NAME_OF_WRONG_MATCHING_SOUND = "wrong_move.mp3";

    OnShapeInShadowListener onShapeInShadowListener;

    public boolean isLock() { return isLock; }

    public void setLock(boolean shouldBeLocked) { isLock = shouldBeLocked; }

    public ShapeInShadowGame(Context context, OnShapeTouchListener listener, Rect moveArea) {
        super(context);

        mContext = context;

        movableAreaRect = moveArea;

        if (listener != null)
            mListener = listener;
        // Lets the view's bounds follow the aspect ratio of the loaded drawable.
        setShapeBehaviour();
        setAdjustViewBounds(true);
    }

    public boolean isSolved() { return isSolved; }

    public void setIsSolved(boolean solved) { isSolved = solved; }

    /**
     * Rebuilt on every call to playShapeClickForSpellSound.
     */
    StringBuilder addressBuilder;

    public String getShapeName() { return shapeName; }

    public static final long TRANSLATE_DURATION = 500;

    public void build(Word word) {

        isSolved = false;

        // Kept so that playShapeClickForSpellSound can build the path to the name sound.
        shapeName = word.getWordName();
        String name = word.getWordName();

        // The path is "game/finding_shapes/images/" plus the word name plus ".png".
        imageDrawable = BackgroundHelper.getDrawableFromAssets(mContext,
                ADDRESS_OF_SHAPE_CARDS_GAME_RESOURCES +
                        "images/" +
                        name + ".png");
        setImageDrawable(imageDrawable);

    }

    void setShapeBehaviour() {

        // A wobble that goes 0 to -7 to 7 to 0 degrees once a second, at a constant rate,
        // repeating until stopped. Touch down starts it; touch up calls end, which stops it at its
        // final value of 0 degrees.
        ObjectAnimator animator = ObjectAnimator.ofFloat(ShapeInShadowGame.this, "rotation", 0f, -7f, 7f, 0f);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setDuration(1000);
        final AnimatorSet touchAnimatorSet = new AnimatorSet();
        touchAnimatorSet.play(animator);

        if (!isLock) {
            setOnTouchListener(new OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {

                    // Returning false leaves the event unconsumed, so it also goes to the view's
                    // own touch handling.
                    if (isSolved)
                        return false;

                    if (isLock)
                        return false;

                    ShapeInShadowGame shape = (ShapeInShadowGame) view;
                    shape.bringToFront();
                    if (Build.VERSION.SDK_INT < 19) {
                        shape.requestLayout();
                        shape.invalidate();
                    }

                    switch (motionEvent.getAction())
                    {
                        case MotionEvent.ACTION_UP:
                            touchAnimatorSet.end();
                            mListener.onTouchActionUp(shape, motionEvent);
                            break;
                        case MotionEvent.ACTION_DOWN:
                            touchAnimatorSet.start();
                            mListener.onTouchActionDown(shape, motionEvent);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            mListener.onTouchActionMove(shape, motionEvent);
                    }

                    return false;
                }
            });
        }
    }

    /**
     * Clamps each axis to movableAreaRect in the same way as PuzzleSlicePicture.move. For example,
     * with top 0, bottom 800 and a height of 100, y=750 becomes 700.
     */
    public void move(float x, float y) {


        if (x > movableAreaRect.left && x < movableAreaRect.right - getWidth())
            setX(x);
        else {
            if (x <= movableAreaRect.left)
                setX(movableAreaRect.left);

            if (x >= movableAreaRect.right - getWidth())
                setX(movableAreaRect.right - getWidth());
        }

        if (y > movableAreaRect.top && y < movableAreaRect.bottom - getHeight())
            setY(y);
        else {
            if (y <= movableAreaRect.top)
                setY(movableAreaRect.top);

            if (y >= movableAreaRect.bottom - getHeight())
                setY(movableAreaRect.bottom - getHeight());
        }
    }

    /**
     * Animates the absolute x and y properties over TRANSLATE_DURATION milliseconds.
     */
    public void translate(float xi, float xf, float yi, float yf, Animator.AnimatorListener listener) {

        ObjectAnimator moveX = ObjectAnimator.ofFloat(ShapeInShadowGame.this, "x", xi, xf);
        ObjectAnimator moveY = ObjectAnimator.ofFloat(ShapeInShadowGame.this, "y", yi, yf);
        AnimatorSet animX = new AnimatorSet();
        animX.play(moveX).with(moveY);
        animX.setDuration(TRANSLATE_DURATION);
        if (listener != null)
            animX.addListener(listener);
        animX.start();
    }

    /**
     * Unlike translate, this animates translationX and translationY, which are offsets from the
     * layout position. The scales run from 1 to the given end factors, over a duration the caller
     * chooses.
     */
    public void translateAndScale(float xi, float xf, float yi, float yf, float endScaleX, float endScaleY,
                                  int duration,
                                  Animator.AnimatorListener listener) {

        ObjectAnimator xAnim = ObjectAnimator.ofFloat(ShapeInShadowGame.this, "translationX", xi, xf);
        ObjectAnimator yAnim = ObjectAnimator.ofFloat(ShapeInShadowGame.this, "translationY", yi, yf);

        ObjectAnimator widthFactor = ObjectAnimator.ofFloat(ShapeInShadowGame.this, "scaleX", 1f, endScaleX);
        ObjectAnimator heightFactor = ObjectAnimator.ofFloat(ShapeInShadowGame.this, "scaleY", 1f, endScaleY);

        // A top-left pivot keeps the shape anchored at its corner while it scales.
        setPivotX(0);
        setPivotY(0);

        AnimatorSet animX = new AnimatorSet();
        animX.play(xAnim).with(yAnim).with(widthFactor).with(heightFactor);
        animX.setDuration(duration);
        if (listener != null)
            animX.addListener(listener);
        animX.start();
    }

    /**
     * Does nothing while no OnShapeInShadowListener has been set; otherwise it passes
     * "game/matching_game/wrong_move.mp3".
     */
    public void playShapeWrongMatchingSound() {

        if (onShapeInShadowListener != null) {
            onShapeInShadowListener.onWrongMove(ADDRESS_OF_MATCHING_SOUND + NAME_OF_WRONG_MATCHING_SOUND);
        }
    }

    public void playShapeCorrectMatchingSound() {
        if (onShapeInShadowListener != null)
            onShapeInShadowListener.onCorrectMove(ADDRESS_OF_CORRECT_MOVE_SOUND);
    }

    /**
     * The path is built from shapeName, so build must have run first. For example, the name
     * "circle" gives "game/finding_shapes/sounds/circle.mp3".
     */
    public void playShapeClickForSpellSound() {

        if (onShapeInShadowListener != null) {

            addressBuilder = new StringBuilder();
            addressBuilder.append("game/finding_shapes/").append("sounds/")
                            .append(shapeName)
                            .append(".mp3");

            onShapeInShadowListener.onClickForSpellShapesName(addressBuilder.toString());
        }
    }

    public void setOnShapeInShadowListener(OnShapeInShadowListener onShapeInShadowListener) {

        this.onShapeInShadowListener = onShapeInShadowListener;
    }
}
