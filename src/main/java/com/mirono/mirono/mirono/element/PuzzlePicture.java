/*
 * Shows a word's picture with a semi-transparent jigsaw outline laid over it, and plays the
 * puzzle's move and win sounds. build fills a background ImageView from the word and a foreground
 * ImageView from a four- or six-part outline asset, creating each view only on first use. The
 * sound manager is created when the view is attached to a window and released when it is detached,
 * so the play methods depend on attachment.
 */
package com.mirono.mirono.mirono.element;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mirono.mirono.game.util.BackgroundHelper;
import com.mirono.mirono.game.util.DisplayScreenUtils;
import com.mirono.mirono.game.util.audio.SoundManager;
import com.mirono.mirono.mirono.enumeration.PuzzleType;
import com.mirono.mirono.mirono.model.Word;
import com.mirono.mirono.mirono.util.GamePackageManager;

public class PuzzlePicture extends FrameLayout {
    private static final int NUMBER_OF_SOUND_EFFECTS = 3;
    /**
     * Static, so all instances share one manager: each attach builds a new one in its place, and
     * each detach releases whichever one is current.
     */
    private static SoundManager mSoundManager;
    static final String ADDRESS_OF_PUZZLE_ASSETS = "game/puzzle_game";
    static final String NAME_OF_4_PART_PUZZLE_FOREGROUND = "puzzle_4_part_fg.png";
    static final String NAME_OF_6_PART_PUZZLE_FOREGROUND = "puzzle_6_part_fg.png";
    static final String NAME_OF_PUZZLE_WRONG_MOVE_SOUND = "puzzle_wrong_move.mp3";
    static final String NAME_OF_PUZZLE_CORRECT_MOVE_SOUND = "puzzle_correct_move.mp3";
    static final String NAME_OF_PUZZLE_WINNING_SOUND = "puzzle_winning.mp3";
    private Context mContext;
    ImageView backgroundImageView;
    ImageView foregroundImageView;
    Drawable backgroundImageDrawable;
    Drawable foregroundDrawable;
    /**
     * Alpha out of 255, leaving the outline about 69% opaque so the picture shows through.
     */
    private static final int FOREGROUND_ALPHA = 175;
    private PuzzleType currentPuzzleType = PuzzleType.FOUR_PARTS;
    public PuzzlePicture(Context context){
        super(context);
        mContext = context;
    }

    private void setSounds(){
        mSoundManager = new SoundManager(mContext, NUMBER_OF_SOUND_EFFECTS);
        mSoundManager.addSound(PUZZLE_WRONG_MOVE_SOUND_KEY, ADDRESS_OF_PUZZLE_ASSETS + "/" + NAME_OF_PUZZLE_WRONG_MOVE_SOUND);
        mSoundManager.addSound(PUZZLE_CORRECT_MOVE_SOUND_KEY, ADDRESS_OF_PUZZLE_ASSETS + "/" + NAME_OF_PUZZLE_CORRECT_MOVE_SOUND);
        mSoundManager.addSound(PUZZLE_WINNING_SOUND_KEY, ADDRESS_OF_PUZZLE_ASSETS + "/" + NAME_OF_PUZZLE_WINNING_SOUND);
    }

    /**
     * Needs a prior onAttachedToWindow; before the first attach the manager is null and this call
     * throws a NullPointerException.
     */
    public void playWrongMoveSound(){
        mSoundManager.playSound(PUZZLE_WRONG_MOVE_SOUND_KEY);
    }

    public void playCorrectMoveSound(){
        mSoundManager.playSound(PUZZLE_CORRECT_MOVE_SOUND_KEY);
    }

    public void playWinningSound(){
        mSoundManager.playSound(PUZZLE_WINNING_SOUND_KEY);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setSounds();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mSoundManager.release();
    }

    /**
     * Can be called again for a new word or puzzle type: the existing image views are reused and
     * only their drawables change.
     */
    public void build(Word word, PuzzleType currentPuzzleType){
        this.currentPuzzleType = currentPuzzleType;
        //The background is build by the background image.
        if (backgroundImageView == null){
            LayoutParams backgroundLayoutParams =
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            backgroundLayoutParams.gravity = Gravity.CENTER;
            backgroundImageView = new ImageView(mContext);
            backgroundImageView.setLayoutParams(backgroundLayoutParams);
            addView(backgroundImageView);
        }
        backgroundImageDrawable = GamePackageManager.getWordDrawable(mContext, word);
        backgroundImageView.setImageDrawable(backgroundImageDrawable);
        if (foregroundImageView == null){
            LayoutParams foregroundLayoutParams =
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            foregroundLayoutParams.gravity = Gravity.CENTER;
            foregroundImageView = new ImageView(mContext);
            foregroundImageView.setLayoutParams(foregroundLayoutParams);
            addView(foregroundImageView);
        }
        // Picks the outline asset that matches the number of pieces.
        switch (currentPuzzleType){
            case FOUR_PARTS:
                foregroundDrawable = BackgroundHelper.getDrawableFromAssets(mContext,
                        ADDRESS_OF_PUZZLE_ASSETS + "/" + NAME_OF_4_PART_PUZZLE_FOREGROUND);
                break;
            case SIX_PARTS:
                foregroundDrawable = BackgroundHelper.getDrawableFromAssets(mContext,
                        ADDRESS_OF_PUZZLE_ASSETS + "/" + NAME_OF_6_PART_PUZZLE_FOREGROUND);
                break;
        }
        // The overlay is shown again and raised above the picture, undoing any earlier
        // hideForeground.
        foregroundDrawable.setAlpha(FOREGROUND_ALPHA);
        foregroundImageView.setImageDrawable(foregroundDrawable);
        foregroundImageView.setVisibility(VISIBLE);
        foregroundImageView.bringToFront();
    }

    /**
     * Removes the outline from layout until the next build makes it visible again.
     */
    public void hideForeground(){
        foregroundImageView.setVisibility(GONE);
    }

    /**
     * Taken from the outline drawable rather than the word picture, so sizing follows the jigsaw
     * overlay.
     */
    public float getImageSideRatio(){
        return DisplayScreenUtils.getImageSideRatio(foregroundDrawable);
    }
    static final String PUZZLE_WRONG_MOVE_SOUND_KEY = "puzzle_wrong_move";
    static final String PUZZLE_CORRECT_MOVE_SOUND_KEY = "puzzle_correct_move";
    static final String PUZZLE_WINNING_SOUND_KEY = "puzzle_winning";
}
