/*
 * Shows one rectangular slice of a word's picture as a draggable puzzle piece. build cuts the
 * slice from the full bitmap, using a 2x2 grid for FOUR_PARTS and a 3x2 grid for SIX_PARTS. The
 * touch listener brings the piece to the front and forwards down, move and up events to the
 * owner's listener, unless the piece is locked or solved. The owner then calls move, which clamps
 * the position inside movableAreaRect. translate and translateAndScale animate the piece for
 * TRANSLATE_DURATION milliseconds.
 */
package com.mirono.mirono.mirono.element;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.mirono.mirono.game.util.DisplayScreenUtils;
import com.mirono.mirono.mirono.enumeration.PuzzleType;
import com.mirono.mirono.mirono.model.Word;
import com.mirono.mirono.mirono.util.GamePackageManager;

@SuppressLint("ViewConstructor")
public class PuzzleSlicePicture extends AppCompatImageView {

    /**
     * Implemented by the screen that owns the pieces; it receives every forwarded touch together
     * with the piece that was touched.
     */
    public interface OnPuzzleSlicePictureTouchListener {
        void onTouchActionDown(PuzzleSlicePicture view, MotionEvent event);
        void onTouchActionUp(PuzzleSlicePicture view, MotionEvent event);
        void onTouchActionMove(PuzzleSlicePicture view, MotionEvent event);
    }

    /**
     * The 1-based slice index. Only build sets it, and only after the index passes
     * isCorrectPartNumber; equals compares pieces by it.
     */
    int puzzlePartNumber;

    Drawable imageDrawable;

    OnPuzzleSlicePictureTouchListener mListener;

    Context mContext;

    /**
     * While true, the touch listener swallows all events without forwarding them; the owner sets
     * it, and build clears it.
     */
    boolean isLockMoving;

    /**
     * The bounds that move keeps the piece's top-left corner within, in the coordinate space used
     * by setX and setY.
     */
    Rect movableAreaRect;

    /**
     * Once true, touches are swallowed just as they are when the piece is locked; build resets it
     * to false.
     */
    boolean isSolved;

    public boolean isLockMoving() {
        return isLockMoving;
    }

    public void setIsLockMoving(boolean lockMoving) { isLockMoving = lockMoving; }

    public boolean isSolved() { return isSolved; }

    public void setIsSolved(boolean solved) { isSolved = solved; }

    public int getPuzzlePartNumber() { return puzzlePartNumber; }

    /**
     * Length in milliseconds of the animations run by translate and translateAndScale.
     */
    public static final long TRANSLATE_DURATION = 500;

    public PuzzleSlicePicture(Context context, OnPuzzleSlicePictureTouchListener listener, Rect moveArea) {
        super(context);

        mContext = context;

        movableAreaRect = moveArea;

        // The listener is stored only when it is non-null; otherwise mListener keeps its default
        // value.
        if (listener != null)
            mListener = listener;
        setBehaviour();
    }

    /**
     * Accepts the range 1 to getNumberOfPuzzleParts(), inclusive; anything outside it makes build
     * return early.
     */
    private boolean isCorrectPartNumber(PuzzleType puzzleType, int partNumber) {
        return (partNumber >= 1 && partNumber <= puzzleType.getNumberOfPuzzleParts());
    }

    public void build(Word word, PuzzleType puzzleType, int partNumber) {

        // Both flags are reset before the index is checked, so an invalid index still unlocks the
        // piece while keeping its previous image and part number.
        isSolved = false;
        isLockMoving = false;

        if (!isCorrectPartNumber(puzzleType, partNumber))
            return;

        puzzlePartNumber = partNumber;

        int x = 0;
        int y = 0;
        int width = 0;
        int height = 0;

        Bitmap picture = GamePackageManager.getWordBitmap(mContext, word);

        // Parts are numbered row by row, left to right. For example, with a 600x400 picture,
        // SIX_PARTS gives 200x200 slices, and part 5 starts at x=200, y=200. Integer division
        // drops leftover pixels, so a 601-pixel-wide picture loses its last column.
        switch (puzzleType) {
            case FOUR_PARTS:
                width = picture.getWidth() / 2;
                height = picture.getHeight() / 2;
                switch (partNumber) {
                    case 1: x = 0;
                            y = 0;
                            break;
                    case 2: x = width;
                            y = 0;
                            break;
                    case 3: x = 0;
                            y = height;
                            break;
                    case 4: x = width;
                            y = height;
                            break;
                }
                break;
            case SIX_PARTS:
                width = picture.getWidth() / 3;
                height = picture.getHeight() / 2;
                switch (partNumber) {
                    case 1: x = 0;
                        y = 0;
                        break;
                    case 2: x = width;
                        y = 0;
                        break;
                    case 3: x = 2 * width;
                        y = 0;
                        break;
                    case 4: x = 0;
                        y = height;
                        break;
                    case 5: x = width;
                        y = height;
                        break;
                    case 6: x = 2 * width;
                        y = height;
                        break;
                }
                break;

        }

        Bitmap partPicture = Bitmap.createBitmap(picture, x, y, width, height);
        setImageBitmap(partPicture);
        // The drawable is kept so that getImageSideRatio can measure the slice.
        imageDrawable = getDrawable();

        // Restores full size, because translateAndScale may have left the view scaled.
        setScaleX(1);
        setScaleY(1);

    }

    public float getImageSideRatio() {
        return DisplayScreenUtils.getImageSideRatio(imageDrawable);
    }

    void setBehaviour() {
        setOnTouchListener(new OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // Returning true here still consumes the event, so a locked or solved piece also
                // blocks views underneath it.
                if (isLockMoving || isSolved)
                    return true;

                PuzzleSlicePicture pictureItem = (PuzzleSlicePicture) view;
                // Raises the piece above its siblings while it is dragged. Before API 19, the
                // parent must be re-laid out and redrawn for the new order to show.
                pictureItem.bringToFront();
                if (Build.VERSION.SDK_INT < 19) {
                    pictureItem.requestLayout();
                    pictureItem.invalidate();
                }

                // Actions other than up, down and move, such as cancel, are not forwarded but are
                // still consumed.
                switch (motionEvent.getAction())
                {
                    case MotionEvent.ACTION_UP:
                        mListener.onTouchActionUp(pictureItem, motionEvent);
                        break;
                    case MotionEvent.ACTION_DOWN:
                        mListener.onTouchActionDown(pictureItem, motionEvent);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mListener.onTouchActionMove(pictureItem, motionEvent);
                }

                return true;
            }
        });
    }

    /**
     * This overloads equals rather than overriding Object.equals, so collections will not use it.
     * Two pieces count as equal when their part numbers match, whatever their pictures are.
     */
    public boolean equals(PuzzleSlicePicture piece) {
        return (getPuzzlePartNumber() == piece.getPuzzlePartNumber());
    }

    /**
     * Each axis is handled separately. A value strictly inside the range is used as given;
     * otherwise it is clamped to the nearest edge. For example, with left 0, right 1000 and a
     * 200-pixel-wide view, x=900 becomes 800 and x=-5 becomes 0.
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
     * Animates the absolute x and y properties together from (xi, yi) to (xf, yf). The optional
     * listener lets the caller react when the animation ends.
     */
    public void translate(float xi, float xf, float yi, float yf, Animator.AnimatorListener listener) {

        ObjectAnimator moveX = ObjectAnimator.ofFloat(PuzzleSlicePicture.this, "x", xi, xf);
        ObjectAnimator moveY = ObjectAnimator.ofFloat(PuzzleSlicePicture.this, "y", yi, yf);
        AnimatorSet animX = new AnimatorSet();
        animX.play(moveX).with(moveY);
        animX.setDuration(TRANSLATE_DURATION);
        if (listener != null)
            animX.addListener(listener);
        animX.start();
    }

    public void translateAndScale(float xi, float xf, float yi, float yf, float initWidth, float endWidth,
                                                                        float initHeight, float endHeight,
                                  Animator.AnimatorListener listener) {

        ObjectAnimator xAnim = ObjectAnimator.ofFloat(PuzzleSlicePicture.this, "x", xi, xf);
        ObjectAnimator yAnim = ObjectAnimator.ofFloat(PuzzleSlicePicture.this, "y", yi, yf);

        // The scale runs from 1 to the ratio end/init, whatever the current scale is. For example,
        // initWidth 200 and endWidth 100 shrink scaleX from 1 to 0.5.
        ObjectAnimator widthFactor = ObjectAnimator.ofFloat(PuzzleSlicePicture.this, "scaleX", 1f, endWidth/initWidth);
        ObjectAnimator heightFactor = ObjectAnimator.ofFloat(PuzzleSlicePicture.this, "scaleY", 1f, endHeight/initHeight);

        // A top-left pivot keeps the scaled piece anchored at its animated x and y, instead of
        // shrinking toward its centre.
        setPivotX(0);
        setPivotY(0);

        AnimatorSet animX = new AnimatorSet();
        animX.play(xAnim).with(yAnim).with(widthFactor).with(heightFactor);
        animX.setDuration(TRANSLATE_DURATION);
        if (listener != null)
            animX.addListener(listener);
        animX.start();
    }

}
