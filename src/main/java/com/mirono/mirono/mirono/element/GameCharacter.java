/*
 * An image view that rises from below the screen to just above its top while swaying sideways and
 * rocking, then restarts the rise from a new random column, looping until it is knocked down.
 * build stores the height, sway and duration, loads the image sized to that height, and starts the
 * first rise. startThrowingDownAnimation cancels the rise, swaps in the exploded image and spins
 * the view down off the bottom; when that fall ends, it loads a new image number and starts rising
 * again. Column choice uses a static field shared by all instances, so two picks in a row, across
 * every character, never repeat a column.
 */
package com.mirono.mirono.mirono.element;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.mirono.mirono.game.util.BackgroundHelper;
import com.mirono.mirono.game.util.DisplayScreenUtils;
import com.mirono.mirono.game.util.audio.SoundManager;

import java.util.ArrayList;
import java.util.Random;

public class GameCharacter extends AppCompatImageView {
    private SoundManager mSoundManager;
    private static final String ADDRESS_OF_SOUNDS = "game/global/color_item_view/sounds/";
    private final static String EXPLODE_SOUND = "balloon_explode.mp3";
    private final static String EXPLODE_SOUND_KEY = "balloon_explode_sound";
    private static final int NUMBER_OF_SOUND_EFFECTS = 3;


    /**
     * Left edge of the chosen column in pixels; the sway oscillates around this value.
     */
    public int characterX = 0;
    Drawable characterDrawable;
    Drawable explodedCharacterDrawable;
    static final String ADDRESS_OF_CHARACTER_IMAGES = "game/game_categories/";
    static final String EXTENSION_OF_CHARACTER_IMAGES = ".png";
    private Context mContext;
    int imageNumber;
    int screenHeight;
    int screenWidth;
    int mCharacterHeight;
    int mCharacterWidth;
    int mTime;
    int mShiftX;
    boolean exploded = false;
    private ObjectAnimator mMoveCharacter;

    FrameLayout.LayoutParams characterLp;
    /**
     * Last column index chosen by any instance, read and written only by setPlaceOfCharacter.
     */
    static int previousAnimatedFlower;

    int characterIndex;//The index of the character

    ArrayList<Integer> previousCharacterIndex;

    public GameCharacter(Context context) {
        super(context);
        mContext = context;
        screenHeight = DisplayScreenUtils.getScreenSize(mContext).y;
        screenWidth = DisplayScreenUtils.getScreenSize(mContext).x;

        //set up the sound manager and the sounds
        if (mSoundManager == null) {
            mSoundManager = new SoundManager(mContext, NUMBER_OF_SOUND_EFFECTS);
            mSoundManager.addSound(EXPLODE_SOUND_KEY, ADDRESS_OF_SOUNDS + EXPLODE_SOUND);
        }

        previousCharacterIndex = new ArrayList<>();
    }

    /**
     * Builds this character with proper ImageNumber and sets the layout parameters for the image
     * and starts the start animation to shift the character to a random point
     *
     * @param shiftX horizontal sway value for the character
     * @param time   time of moving the character to one place to another while swaying
     */
    public void build(int imageNumber, int characterHeight, int shiftX, int time) {
        // Height must be stored before setCharacterDrawable, which derives the width from it, and
        // the width must exist before startCharacterAnimation places the column, since most
        // columns subtract it.
        mShiftX = shiftX;
        mTime = time;
        mCharacterHeight = characterHeight;
        setImageNumber(imageNumber);
        setCharacterDrawable();
        startCharacterAnimation(shiftX, time);
    }

    // sets the drawable for the character
    public void setCharacterDrawable() {
        characterDrawable = BackgroundHelper.getDrawableFromAssets(mContext, ADDRESS_OF_CHARACTER_IMAGES + "character_" + getImageNumber() + EXTENSION_OF_CHARACTER_IMAGES);
        // calculating the width and setting the position of this image
        mCharacterWidth = (int) DisplayScreenUtils.getWidth(characterDrawable, mCharacterHeight);
        if (characterLp != null) {
            //clear the last placement
            characterLp = null;
        }
        // The box is width by height, with the width taken from the image's aspect ratio at
        // mCharacterHeight.
        characterLp = new FrameLayout.LayoutParams(mCharacterWidth, mCharacterHeight);
        setLayoutParams(characterLp);
        setImageDrawable(characterDrawable);

    }

    public void setExplodedCharacterDrawable() {
        // The exploded image follows the same path pattern, but the width is still computed from
        // the normal image, so the swap keeps the view's box unchanged.
        explodedCharacterDrawable = BackgroundHelper.getDrawableFromAssets(mContext, ADDRESS_OF_CHARACTER_IMAGES + "explodedCharacter_" + getImageNumber() + EXTENSION_OF_CHARACTER_IMAGES);
        // calculating the width and setting the position of this image
        mCharacterWidth = (int) DisplayScreenUtils.getWidth(characterDrawable, mCharacterHeight);
        if (characterLp != null) {
            //clear the last placement
            characterLp = null;
        }
        characterLp = new FrameLayout.LayoutParams(mCharacterWidth, mCharacterHeight);
        setLayoutParams(characterLp);
        setImageDrawable(explodedCharacterDrawable);

    }


    public void startCharacterAnimation(final int shiftX, final int time) {
        setPlaceOfCharacter();

        // animation that lifts the character up the screen while swaying and rocking it
        PropertyValuesHolder xValuesHolder = PropertyValuesHolder.ofFloat("X", characterX, characterX + shiftX, characterX, characterX - shiftX, characterX);

        // Integer math; with screenHeight 1500 the view moves from 2250 (off the bottom) to -100
        // (just past the top).
        PropertyValuesHolder yValuesHolder = PropertyValuesHolder.ofFloat("Y", screenHeight * 3 / 2, -screenHeight / 15);

        ObjectAnimator moveCharacter = ObjectAnimator.ofPropertyValuesHolder(
                this, xValuesHolder, yValuesHolder, PropertyValuesHolder.ofFloat("rotation", 0, 5, 5, -5, -5, 0));

        moveCharacter.setDuration(time);
        moveCharacter.setInterpolator(new LinearInterpolator());
        moveCharacter.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Cancelling also fires onAnimationEnd, so the identity check stops a cancelled
                // rise from restarting; the exploded flag stops the loop as well.
                if (!exploded && animation == mMoveCharacter)
                    startCharacterAnimation(shiftX, time);
            }
        });
        // Stored before start so the end listener above can compare against it.
        mMoveCharacter = moveCharacter;
        moveCharacter.start();
    }


    public void setPlaceOfCharacter() {
        //The place of the character is determined randomly
        Random placeGetter = new Random();
        int place;
        do {
            // nextInt(8) yields 0 to 7, one per case below; the loop retries until the pick
            // differs from the last one.
            place = placeGetter.nextInt(8);
        } while (place == previousAnimatedFlower);

        previousAnimatedFlower = place;
        switch (place) {
            case 0:
                characterX = screenWidth / 8;
                break;
            case 1:
                // Integer math; with screenWidth 1000 and width 100 this gives 375 - 100 = 275.
                characterX = screenWidth * 3 / 8 - mCharacterWidth;
                break;
            case 2:
                characterX = screenWidth * 5 / 8 - mCharacterWidth;
                break;
            case 3:
                characterX = screenWidth * 7 / 8 - mCharacterWidth;
                break;
            case 4:
                characterX = screenWidth / 7 - mCharacterWidth;
                break;
            case 5:
                characterX = screenWidth / 2 - mCharacterWidth;
                break;
            case 6:
                // With screenWidth 1000 and width 100 this gives 500 + 142 + 100 = 742.
                characterX = screenWidth / 2 + screenWidth / 7 + mCharacterWidth;
                break;
            case 7:
                characterX = screenWidth * 5 / 7;
                break;
        }
    }


    /**
     * Plays the sound registered under this key in the constructor.
     */
    public void playExplodeSound() {
        mSoundManager.playSound(EXPLODE_SOUND_KEY);

    }

    public void startThrowingDownAnimation(final int newImageNumber) {
        // mMoveCharacter is cleared before cancel so the rise's end listener sees a mismatch and
        // does not start a new rise over the fall.
        if (mMoveCharacter != null) {
            ObjectAnimator risingAnimation = mMoveCharacter;
            mMoveCharacter = null;
            risingAnimation.cancel();
        }
        final ObjectAnimator fallDownAnimation = ObjectAnimator.ofPropertyValuesHolder(
                this,
                PropertyValuesHolder.ofFloat("X", getX(), getX()),
                PropertyValuesHolder.ofFloat("Y", getY(), screenHeight),
                PropertyValuesHolder.ofFloat("rotation", 0, 360));

        fallDownAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                setExplodedCharacterDrawable();
            }


            @Override
            public void onAnimationEnd(Animator animation) {

                // Resetting the flag lets the new rise loop again, then the new image number sets
                // a fresh drawable and size before the rise restarts with the stored sway and
                // duration.
                exploded = false;
                setImageNumber(newImageNumber);
                setCharacterDrawable();
                startCharacterAnimation(mShiftX, mTime);
            }
        });

        // The fall always lasts 2000 ms, independent of the rise duration passed to build.
        fallDownAnimation.setDuration(2000);
        fallDownAnimation.setInterpolator(new LinearInterpolator());
        fallDownAnimation.start();

    }

    public int getCharacterIndex() {
        return characterIndex;
    }

    public void setCharacterIndex(int characterIndex) {
        this.characterIndex = characterIndex;
    }

    public boolean isExploded() {
        return exploded;
    }

    public void setExploded(boolean exploded) {
        this.exploded = exploded;
    }

    public int getImageNumber() {
        return imageNumber;
    }

    public void setImageNumber(int imageNumber) {
        this.imageNumber = imageNumber;
    }
}
