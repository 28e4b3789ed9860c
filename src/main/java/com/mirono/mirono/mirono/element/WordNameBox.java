/*
 * Rounded translucent box that lays out one image per letter of a word in a row and drops them in
 * from above, one after another. The constructor reads the screen size and paints the background.
 * buildWord replaces any previous letters, sizes the box and leaves the new letters hidden.
 * startLettersAnimation must come after buildWord with a non-empty word, since it reads the first
 * letter's position; it then shows the letters and animates each one into place.
 */
package com.mirono.mirono.mirono.element;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.mirono.mirono.game.util.DisplayScreenUtils;
import com.mirono.mirono.game.util.UnitConverter;
import com.mirono.mirono.mirono.model.Word;

import java.util.ArrayList;

public class WordNameBox extends FrameLayout {

    /**
     * Screen width is reserved for six navigation-height slots; the letters share whatever
     * remains.
     */
    private static final int NUMBER_OF_BUTTONS = 6;
    private static final int BUTTON_MARGIN_FACTOR = 10;
    private static final float BOX_BORDER_RADIUS = 10;

    private static final int WORD_NAME_BACKGROUND_VIEW_COLOR = Color.argb(175, 250, 250, 250);

    int screenHeight, screenWidth;
    int navigationHeight;
    int buttonWidth, buttonMargin;

    ArrayList<SimpleLetter> lettersList;

    public WordNameBox(Context context, int navigationHeight) {
        super(context);
        calculateDimensions(navigationHeight);
        this.navigationHeight = navigationHeight;
        setBoxBackground();
    }

    private void setBoxBackground() {
        int radius = (int) UnitConverter.convertDpToPixel(getContext(), BOX_BORDER_RADIUS);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(WORD_NAME_BACKGROUND_VIEW_COLOR);
        gradientDrawable.setCornerRadius(radius);
        gradientDrawable.setStroke((int) UnitConverter.convertDpToPixel(getContext(), 2), Color.WHITE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.setBackground(gradientDrawable);
        } else {
            this.setBackgroundDrawable(gradientDrawable);
        }
    }

    /**
     * With a height of 160 px, the margin is 16 and the width is 128.
     */
    private void calculateDimensions(int buttonHeight) {
        Point point = DisplayScreenUtils.getScreenSize(getContext());
        screenHeight = point.y;
        screenWidth = point.x;
        buttonMargin = buttonHeight / BUTTON_MARGIN_FACTOR;
        buttonWidth = buttonHeight - buttonMargin * 2;
    }

    public void buildWord(Word word) {
        // Example: a 1920 px screen and a 160 px navigation height leave 960 px; a 4-letter word
        // gets 240 px per letter, capped at 160.
        int remainingWidth = screenWidth - (navigationHeight * NUMBER_OF_BUTTONS);
        int numberOfLetters = word.getWordName().length();

        // With a navigation height of 160, this is 5 px.
        int standardLetterMargin = navigationHeight / 30;

        // The word must be non-empty, since its length is the divisor.
        int letterButtonSize = remainingWidth / numberOfLetters;
        if (letterButtonSize > navigationHeight)
            letterButtonSize = navigationHeight;

        char[] letters = word.getWordName().toCharArray();

        // Rebuilding removes the earlier letters from the view before clearing the list, so only
        // the new word is shown.
        if (lettersList == null) {
            lettersList = new ArrayList<>();
        } else {
            for (SimpleLetter letter : lettersList) {
                this.removeView(letter);
            }
            lettersList.clear();
        }

        // Continuing the example, the box becomes 160·4 + 10 = 650 px wide and 160 tall.
        LayoutParams thisParams = new LayoutParams(letterButtonSize * numberOfLetters + standardLetterMargin * 2, letterButtonSize);
        thisParams.gravity = Gravity.CENTER;

        this.setLayoutParams(thisParams);

        // Each letter is one margin smaller than its slot, e.g. 155 px square, placed at x = 5 +
        // i·160.
        LayoutParams layoutParams = new LayoutParams(letterButtonSize - standardLetterMargin, letterButtonSize - standardLetterMargin);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        for (int i = 0; i < letters.length; ++i) {
            SimpleLetter simpleLetter = new SimpleLetter(getContext(), String.valueOf(letters[i]));
            simpleLetter.setLayoutParams(layoutParams);
            simpleLetter.setX(standardLetterMargin + (i * letterButtonSize));
            addView(simpleLetter);
            lettersList.add(simpleLetter);
        }

        // Letters stay hidden until startLettersAnimation shows them.
        changeLettersVisibility(INVISIBLE);
    }

    private void moveUpLetters() {
        for (SimpleLetter letter : lettersList) {
            // hide in top of screen
            letter.setY(-navigationHeight);
        }
    }

    private void changeLettersVisibility(int visibility) {
        for (SimpleLetter letter : lettersList)
            letter.setVisibility(visibility);
    }

    public void startLettersAnimation(int timePeriod, Animator.AnimatorListener animatorListener) {
        changeLettersVisibility(VISIBLE);
        // Read before moveUpLetters, so the target y is the letter's centred position rather than
        // the raised one.
        float firstLetterYInitial = lettersList.get(0).getY();
        moveUpLetters();
        for (int i = 0; i < lettersList.size(); i++) {
            ObjectAnimator rotation = ObjectAnimator.ofFloat(lettersList.get(i), "y",
                    new float[]{-navigationHeight, firstLetterYInitial});
            rotation.setDuration(timePeriod);
            // Each letter starts after the previous one finishes, e.g. 300 ms with 4 letters gives
            // starts at 0, 300, 600 and 900 ms, and the last lands at 1200 ms.
            rotation.setStartDelay(i * timePeriod);
            // The listener goes only on the last letter, so it is told when the whole word has
            // landed.
            if (i == lettersList.size() - 1)
                if (animatorListener != null)
                    rotation.addListener(animatorListener);
            rotation.start();
        }

    }

}
