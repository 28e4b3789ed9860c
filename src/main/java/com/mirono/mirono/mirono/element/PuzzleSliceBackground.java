/*
 * Image view for one slot of a four- or six-part jigsaw. It shows a shadow shape as its background
 * and tracks which piece number it stands for and whether that piece is solved. The constructor
 * prepares a one-shot disappearing animation from asset frames, and build then loads the shadow
 * image for the puzzle type. starDisapearingAnimation swaps the background to that animation,
 * while reset and startApearingAnimation put the stored shadow image back.
 */
package com.mirono.mirono.mirono.element;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.AppCompatImageView;

import com.mirono.mirono.game.util.BackgroundHelper;
import com.mirono.mirono.game.util.DisplayScreenUtils;
import com.mirono.mirono.mirono.enumeration.PuzzleType;

public class PuzzleSliceBackground extends AppCompatImageView {
    Context mContext;
    private Drawable backgroundImage;
    private AnimationDrawable disapearAnimationDrawable;
    /**
     * Five asset frames plus one transparent closing frame, each shown for 100 ms, so a
     * disappearing run lasts 600 ms and ends fully transparent.
     */
    static final int NUMBER_OF_FRAMES = 5;
    static final int FRAME_DURATION = 100;
    static final String NAME_OF_PUZZLE_SLICE_DISAPEAR_ANIMATION = "slice_disapear_anim_";
    static final String ADDRESS_OF_PUZZLE_SLICE_IMAGES = "game/puzzle_game/puzzle_slice_background";

    private PuzzleType currentPuzzleType;
    static final String NAME_OF_4_PART_PUZZLE_SLICE_BACKGROUND = "4_part_jigsaw_shadow.png";
    static final String NAME_OF_6_PART_PUZZLE_SLICE_BACKGROUND = "6_part_jigsaw_shadow.png";

    boolean isSolved;
    int puzzlePartNumber;

    public boolean isSolved(){
        return this.isSolved;
    }

    public void setIsSolved(boolean isSolved){
        this.isSolved = isSolved;
    }

    public int getPuzzlePartNumber(){
        return this.puzzlePartNumber;
    }

    /**
     * Out-of-range numbers are ignored and the previous value is kept; call build first, since the
     * limit depends on the puzzle type.
     */
    public void setPuzzlePartNumber(int partNumber){
        if (isCorrectPartNumber(partNumber))
            puzzlePartNumber = partNumber;
    }

    public PuzzleSliceBackground(Context context){
        super(context);
        mContext = context;
        setAnimationDrawable();
    }

    public void build(PuzzleType puzzleType){
        this.currentPuzzleType = puzzleType;
        setBackground();
    }

    public void reset(){
        BackgroundHelper.setViewBackground(this, backgroundImage);
    }

    private void setBackground(){
        StringBuilder address = new StringBuilder();
        switch (currentPuzzleType){
            case FOUR_PARTS:
                address.append(ADDRESS_OF_PUZZLE_SLICE_IMAGES);
                address.append("/");
                address.append(NAME_OF_4_PART_PUZZLE_SLICE_BACKGROUND);
                break;
            case SIX_PARTS:
                address.append(ADDRESS_OF_PUZZLE_SLICE_IMAGES);
                address.append("/");
                address.append(NAME_OF_6_PART_PUZZLE_SLICE_BACKGROUND);
                break;
        }
        // The returned drawable is stored so that reset and startApearingAnimation can restore it
        // after the animation has replaced it.
        backgroundImage = BackgroundHelper.setBackgroundFromAssets(this, address.toString());
    }

    private void setAnimationDrawable(){
        disapearAnimationDrawable = new AnimationDrawable();
        // One-shot, so the sequence stops on its last frame instead of looping.
        disapearAnimationDrawable.setOneShot(true);
        for (int i = 1; i <= NUMBER_OF_FRAMES; i++){
            StringBuilder frameImageAddressBuilder = new StringBuilder();
            frameImageAddressBuilder.append(ADDRESS_OF_PUZZLE_SLICE_IMAGES);
            frameImageAddressBuilder.append("/");
            frameImageAddressBuilder.append(NAME_OF_PUZZLE_SLICE_DISAPEAR_ANIMATION);
            frameImageAddressBuilder.append(i);
            frameImageAddressBuilder.append(".png");
            Drawable frameDrawable = BackgroundHelper.getDrawableFromAssets(mContext,
                    frameImageAddressBuilder.toString());
            disapearAnimationDrawable.addFrame(frameDrawable, FRAME_DURATION);
        }
        // The last frame is transparent, which leaves the slot empty once the shadow has faded.
        ColorDrawable lastFrame = new ColorDrawable(Color.TRANSPARENT);
        disapearAnimationDrawable.addFrame(lastFrame, FRAME_DURATION);
    }

    /**
     * A run still in progress is stopped first, so the animation starts again from its first
     * frame.
     */
    public void starDisapearingAnimation(){
        if (disapearAnimationDrawable.isRunning())
            disapearAnimationDrawable.stop();
        BackgroundHelper.setViewBackground(this, disapearAnimationDrawable);
        disapearAnimationDrawable.start();
    }

    /**
     * Restores the shadow image and grows the view from zero to full size on both axes together
     * over duration milliseconds.
     */
    public void startApearingAnimation(int duration){
        BackgroundHelper.setViewBackground(this, backgroundImage);
        ObjectAnimator animationX = ObjectAnimator.ofFloat(this, "scaleX", 0.0f, 1.0f);
        ObjectAnimator animationY = ObjectAnimator.ofFloat(this, "scaleY", 0.0f, 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animationX).with(animationY);
        animatorSet.setDuration(duration);
        animatorSet.start();
    }

    public float getImageSideRatio(){
        return DisplayScreenUtils.getImageSideRatio(backgroundImage);
    }

    /**
     * Six-part puzzles allow 1 to 6; any other type, including no type before build, allows 1 to
     * 4, e.g. 5 passes only for SIX_PARTS.
     */
    private boolean isCorrectPartNumber(int partNumber){
        int maxPartNumber = (currentPuzzleType == PuzzleType.SIX_PARTS) ? 6 : 4;
        return (partNumber >= 1 && partNumber <= maxPartNumber);
    }
}
