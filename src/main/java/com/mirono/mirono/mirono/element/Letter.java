/*
 * An image view that shows one letter symbol, swaps to a looping frame animation with a zoom while
 * active, and plays name, phonic and wrong-move sounds. build must run first: it stores the symbol
 * and loads the still image, the seven-frame animation and the two wrong-move sounds. Sounds live
 * in two SoundManager instances held in static fields and shared by all letters; each letter adds
 * its own name and phonic clips when attached to a window. releaseSounds frees both managers, so
 * the next build or attach creates fresh ones. A "-" symbol maps to asset names starting with
 * "dash"; any other symbol is lowercased.
 */
package com.mirono.mirono.mirono.element;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.appcompat.widget.AppCompatImageView;

import com.mirono.mirono.game.util.BackgroundHelper;
import com.mirono.mirono.game.util.audio.SoundManager;
import com.mirono.mirono.mirono.util.DataBaseTools;

import java.util.Random;

public class Letter extends AppCompatImageView {
    /**
     * Folder prefixes; the letter folders are joined to a file name with an added "/", the sound
     * folders already end with one.
     */
    static final String ADDRESS_OF_LETTER_IMAGES = "game/global/letter/images/letters";
    static final String ADDRESS_OF_LETTER_ANIMATIONS = "game/global/letter/images/letter_animations";
    static final String ADDRESS_OF_LETTER_NAME_SOUND = "game/global/letter/sounds/letter-name_audio/";
    static final String ADDRESS_OF_LETTER_PHONIC_SOUND = "game/global/letter/sounds/letter_phonics/";
    static final String ADDRESS_OF_WRONG_MOVE_SOUND = "game/global/letter/sounds/letter_wrong_move/";

    static final String NAME_OF_WRONG_MOVE_SOUND_1 = "fail_nuhuh.mp3";
    static final String NAME_OF_WRONG_MOVE_SOUND_2 = "fail_whawah.mp3";

    /**
     * Keys are combined with the symbol, e.g. "sound_name_key" + "a" gives "sound_name_keya", so
     * every letter gets its own entries in the one shared manager.
     */
    static final String LETTER_SOUND_NAME_KEY = "sound_name_key";
    static final String LETTER_SOUND_PHONIC_KEY = "sound_phonic_key";
    static final String WRONG_MOVE_SOUND_1_KEY = "wrong_move_1_key";
    static final String WRONG_MOVE_SOUND_2_KEY = "wrong_move_2_key";

    static final float LETTER_ZOOM_SCALE_FACTOR = 1.5f;

    static final int FRAME_DURATION = 100;
    static final int MOVE_DURATION = 350;
    static final int SCALE_CHANGE_DURATION = 250;
    static final int NUMBER_OF_SOUND_EFFECTS = 100;
    static final int NUMBER_OF_WRONG_MOVE_SOUND_EFFECTS = 2;
    static final int NUMBER_OF_FRAMES = 7;

    private String letter;
    private boolean isSolved = false;
    private boolean isVisitedLetterBackground = false;
    private Drawable letterImage;
    private AnimationDrawable letterAnimation;
    private Context mContext;

    /**
     * Static, so these managers outlive any single Letter and are shared by all of them until
     * releaseSounds.
     */
    private static SoundManager mSoundManager;
    private static SoundManager mWrongMoveSoundManager;

    public Letter(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Each manager is released and its field cleared, so later builds and attaches recreate it;
     * any exception during release is ignored.
     */
    public static void releaseSounds() {
        try {
            if (mWrongMoveSoundManager != null) {
                mWrongMoveSoundManager.release();
                mWrongMoveSoundManager = null;
            }
            if (mSoundManager != null) {
                mSoundManager.release();
                mSoundManager = null;
            }
        } catch (Exception ignore) {
        }
    }

    public String getLetter() {
        return letter;
    }

    public boolean isSolved() {
        return isSolved;
    }

    public void setIsSolved(boolean isSolved) {
        this.isSolved = isSolved;
    }

    public boolean isVisitedLetterBackground() {
        return isVisitedLetterBackground;
    }

    public void setIsVisitedLetterBackground(boolean isVisitedLetterBackground) {
        this.isVisitedLetterBackground = isVisitedLetterBackground;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Sound keys use the symbol, so build must have run before the view is added to a window.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setLetterSounds();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void build(String letterSymbol) {
        letter = letterSymbol;
        initialize();
    }

    private void initialize() {
        setLetterBackground();
        setLetterAnimation();
        setLetterWrongMoveSounds();
    }

    private void setLetterWrongMoveSounds() {
        // Created only while no manager exists, so the two clips load once and later letters reuse
        // them.
        if (mWrongMoveSoundManager == null) {
            mWrongMoveSoundManager = new SoundManager(mContext, NUMBER_OF_WRONG_MOVE_SOUND_EFFECTS);
            mWrongMoveSoundManager.addSound(WRONG_MOVE_SOUND_1_KEY,
                    ADDRESS_OF_WRONG_MOVE_SOUND + NAME_OF_WRONG_MOVE_SOUND_1);
            mWrongMoveSoundManager.addSound(WRONG_MOVE_SOUND_2_KEY,
                    ADDRESS_OF_WRONG_MOVE_SOUND + NAME_OF_WRONG_MOVE_SOUND_2);
        }
    }

    /**
     * nextInt(10) gives 0 to 9; the even values 0, 2, 4, 6, 8 pick the first clip, so each clip
     * has a 5 in 10 chance. Needs a build since the last releaseSounds, or the manager is null.
     */
    public void playLetterWrongMoveSound() {
        Random random = new Random();
        int dice = random.nextInt(10);
        if (dice % 2 == 0) {
            mWrongMoveSoundManager.playSound(WRONG_MOVE_SOUND_1_KEY);
        } else {
            mWrongMoveSoundManager.playSound(WRONG_MOVE_SOUND_2_KEY);
        }
    }

    private void setLetterSounds() {
        if (mSoundManager == null) {
            mSoundManager = new SoundManager(mContext, NUMBER_OF_SOUND_EFFECTS);
        }
        // Only the name key is checked; both clips are added together, so a second letter with the
        // same symbol skips loading both.
        if (!mSoundManager.isSoundLoaded(LETTER_SOUND_NAME_KEY + letter)) {
            mSoundManager.addSound(LETTER_SOUND_NAME_KEY + letter,
                    ADDRESS_OF_LETTER_NAME_SOUND + letter + ".mp3");
            mSoundManager.addSound(LETTER_SOUND_PHONIC_KEY + letter,
                    ADDRESS_OF_LETTER_PHONIC_SOUND + letter + ".mp3");
        }
    }

    /**
     * These three calls need the letter to have been attached since the last releaseSounds.
     */
    public void playLetterNameSound() {
        mSoundManager.playSound(LETTER_SOUND_NAME_KEY + letter);
    }

    public void playLetterPhonicSound() {
        mSoundManager.playSound(LETTER_SOUND_PHONIC_KEY + letter);
    }

    public void stopLetterPhonicSound() {
        mSoundManager.stopSound(LETTER_SOUND_PHONIC_KEY + letter);
    }

    /**
     * Builds names such as ".../letter_animations/a_01.png" up to "a_07.png": the "_0" prefix plus
     * i + 1 gives 01 to 07.
     */
    private void setLetterAnimation() {
        StringBuilder letterAnimationName = new StringBuilder();
        if (letter.equals("-")) {
            letterAnimationName.append(ADDRESS_OF_LETTER_ANIMATIONS);
            letterAnimationName.append("/");
            letterAnimationName.append("dash");
            letterAnimationName.append("_0");
        } else {
            letterAnimationName.append(ADDRESS_OF_LETTER_ANIMATIONS);
            letterAnimationName.append("/");
            letterAnimationName.append(letter.toLowerCase());
            letterAnimationName.append("_0");
        }

        // The prefix length lets each loop cut the builder back to the prefix after a frame name
        // has been used.
        int initLength = letterAnimationName.length();
        letterAnimation = new AnimationDrawable();
        // Not one-shot, so the frames loop every 700 ms (7 frames of 100 ms) until
        // stopLetterAnimation.
        letterAnimation.setOneShot(false);
        for (int i = 0; i < NUMBER_OF_FRAMES; i++) {
            letterAnimationName.append(i + 1);
            letterAnimationName.append(".png");
            Drawable frame = BackgroundHelper.getDrawableFromAssets(mContext, letterAnimationName.toString());
            letterAnimationName.delete(initLength, letterAnimationName.length());
            letterAnimation.addFrame(frame, FRAME_DURATION);
        }
    }

    private void setLetterBackground() {
        StringBuilder letterImageName = new StringBuilder();
        if (letter.equals("-")) {
            letterImageName.append(ADDRESS_OF_LETTER_IMAGES);
            letterImageName.append("/");
            letterImageName.append("dash");
            letterImageName.append(".png");
        } else {
            letterImageName.append(ADDRESS_OF_LETTER_IMAGES);
            letterImageName.append("/");
            letterImageName.append(letter.toLowerCase());
            letterImageName.append(".png");
        }
        // The returned still image is kept so stopLetterAnimation can restore it and
        // getImageSideRatio can measure it.
        letterImage = BackgroundHelper.setBackgroundFromAssets(this, letterImageName.toString());
    }

    public void starLetterAnimation() {
        starLetterAnimation(LETTER_ZOOM_SCALE_FACTOR);
    }

    public void starLetterAnimation(float zoom) {

        // setBackground exists only from API 16, so older versions use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16)
            setBackground(letterAnimation);
        else
            setBackgroundDrawable(letterAnimation);
        letterAnimation.start();
        try {
            // The zoom runs over 250 ms; a failure here is logged through DataBaseTools and
            // printed, not rethrown.
            animate().scaleX(zoom).scaleY(zoom).setStartDelay(0).setDuration(SCALE_CHANGE_DURATION)
                    .start();
        } catch (Exception e) {
            DataBaseTools.ErrorLogTools.saveException(getContext(), Thread.currentThread(), e);
            e.printStackTrace();
        }
    }

    /**
     * Reverses starLetterAnimation: scale back to 1, stop the frames and put the still image back
     * as background.
     */
    public void stopLetterAnimation() {
        animate().scaleX(1).scaleY(1).setDuration(SCALE_CHANGE_DURATION).start();
        letterAnimation.stop();
        if (Build.VERSION.SDK_INT >= 16)
            setBackground(letterImage);
        else
            setBackgroundDrawable(letterImage);
    }

    /**
     * The move waits 250 ms, the length of the scale-down started just above, then takes 350 ms
     * and resets rotation to 0; below API 14 it starts at once.
     */
    public void startCorrectReleaseAnimation(PointF RightReleasePoint) {
        stopLetterAnimation();
        if (Build.VERSION.SDK_INT >= 14)
            animate().x(RightReleasePoint.x).y(RightReleasePoint.y)
                    .setDuration(MOVE_DURATION).setStartDelay(SCALE_CHANGE_DURATION).rotation(0).start();
        else
            animate().x(RightReleasePoint.x).y(RightReleasePoint.y).setDuration(MOVE_DURATION)
                    .rotation(0).start();
    }

    /**
     * Slides the letter right by a quarter of its width and down by half its height; the int
     * divisions truncate, so a width of 101 moves it 25 px.
     */
    public void startWrongReleaseAnimation() {
        stopLetterAnimation();
        if (Build.VERSION.SDK_INT >= 14)
            animate().xBy(getWidth() / 4).yBy(getHeight() / 2)
                    .setStartDelay(SCALE_CHANGE_DURATION).setDuration(MOVE_DURATION).start();
        else
            animate().xBy(getWidth() / 4).yBy(getHeight() / 2).start();
    }

    /**
     * Width over height of the still image, e.g. 120 x 160 gives 0.75; 0 if no image was loaded.
     */
    public float getImageSideRatio() {
        if (letterImage != null)
            return (float) letterImage.getIntrinsicWidth() / (float) letterImage.getIntrinsicHeight();
        else
            return 0;
    }
}
