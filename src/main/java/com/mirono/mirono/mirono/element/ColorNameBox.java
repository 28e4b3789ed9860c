/*
 * A FrameLayout that turns a color name into a letter-guessing puzzle. The name is shown as
 * underscores, and each letter is revealed with an animation that shrinks the text, swaps it and
 * grows it back. When the last letter appears, a listener is notified; the caller can then run a
 * winning animation that enlarges the box and shows an accept button, and play a winning sound.
 * `build` must run before the other methods, because it creates the text view, the button and the
 * two index-aligned strings they all read.
 */
package com.mirono.mirono.mirono.element;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mirono.mirono.game.util.BackgroundHelper;
import com.mirono.mirono.game.util.UnitConverter;
import com.mirono.mirono.game.util.audio.SoundManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ColorNameBox extends FrameLayout {

    final static String ADDRESS_OF_PUZZLE_ASSETS = "game/puzzle_game";
    private static final int NUMBER_OF_SOUND_EFFECTS = 1;
    final static String PUZZLE_WINNING_SOUND_KEY = "puzzle_winning";
    final static String NAME_OF_PUZZLE_WINNING_SOUND = "puzzle_winning.mp3";

    private SoundManager mSoundManager;

    final static String ADDRESS_OF_SHOP_DIALOG_RESOURCES = "game/coverflow_color/";
    final static String NAME_OF_ACCEPT_BUTTON_IMAGE = "accept.png";
    /**
     * `DASH` marks a letter slot that is not yet revealed. `SPACE` sits between slots in both
     * puzzle strings, so letters always occupy the even indices.
     */
    final char DASH = '_';
    final char SPACE = ' ';

    /**
     * `height` is in pixels and drives the text size, the padding, the button size and the
     * enlarged height used by the winning layout.
     */
    int height, buttonsHeight;
    /**
     * `colorNameText` holds the answer with spaces between letters, and `currentDisplayingText`
     * holds what is shown. They have equal length and the same index in each refers to the same
     * slot.
     */
    String colorNameText;
    StringBuilder currentDisplayingText;
    int backColor, textColor;
    TextView colorTextView;
    ImageButton acceptButton;
    ColorNameBox.GameCompleteListener gameCompleteListener;

    Context mContext;

    public interface GameCompleteListener{
        void gameCompleted();
    }

    public ColorNameBox(Context context) {
        super(context);
        mContext = context;
        setSounds();
    }

    /**
     * Can be called again on the same instance: the display text is cleared, and the text view and
     * button are reused and added only if they have no parent yet.
     */
    public void build(final int height, String colorName, int backgroundColor, int textColor,
                      OnClickListener onAcceptButtonClick, ColorNameBox.GameCompleteListener gameCompleteListener){
        this.height = height;
        this.buttonsHeight = height;
        this.backColor = backgroundColor;
        this.textColor = textColor;
        this.gameCompleteListener = gameCompleteListener;
        colorName = colorName.toUpperCase();
        StringBuilder sb = new StringBuilder();
        if (currentDisplayingText == null)
            currentDisplayingText = new StringBuilder();
        else
            currentDisplayingText.delete(0, currentDisplayingText.length());
        // For "red" this loop leaves the display as "_ _ " and the answer as "R E ". The two lines
        // after it add the final slot, giving "_ _ _" and "R E D".
        for(int i = 0; i < colorName.length() - 1; i++){
            currentDisplayingText.append(DASH).append(SPACE);
            sb.append(colorName.charAt(i)).append(SPACE);
        }
        currentDisplayingText.append(DASH);
        // `colorName` must be non-empty; with length 0 this becomes `charAt(-1)` and throws
        // `StringIndexOutOfBoundsException`.
        colorName = sb.append(colorName.charAt(colorName.length() - 1)).toString();
        colorNameText = colorName;

        LayoutParams params = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, height
        );

        params.gravity = Gravity.CENTER_HORIZONTAL;
        setLayoutParams(params);
        // Shifts the box down by its own height from where the parent places it.
        setY(height);
        int cornerRadius = (int) UnitConverter.convertDpToPixel(mContext,10);

        GradientDrawable backDrawable = new GradientDrawable();
        backDrawable.setColor(this.backColor);
        backDrawable.setCornerRadius(cornerRadius);
        backDrawable.setStroke(
                (int) UnitConverter.convertDpToPixel(mContext, 2),
                this.textColor
        );
        // `setBackground` only exists from API 16 (Jelly Bean); older devices use the deprecated
        // `setBackgroundDrawable`.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(backDrawable);
        } else {
            setBackgroundDrawable(backDrawable);
        }

        // Integer division: a height of 90 px gives 22 px of padding.
        int textViewPadding = height / 4;

        LayoutParams textViewParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT
        );

        textViewParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

        if (colorTextView == null) {
            colorTextView = new TextView(mContext);
        }
        colorTextView.setLayoutParams(textViewParams);
        colorTextView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        colorTextView.setTextColor(this.textColor);
        colorTextView.setText(currentDisplayingText);
        // Text is sized in raw pixels to about two thirds of the box: 90 / 3 * 2 = 60 px.
        colorTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (height / 3) * 2);
        colorTextView.setPadding(textViewPadding, 0, textViewPadding, 0);
        if (colorTextView.getParent() == null) {
            addView(colorTextView);
        }

        LayoutParams buttonParams = new LayoutParams(
                buttonsHeight, buttonsHeight
        );
        buttonParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        buttonParams.setMargins(
                0,
                buttonsHeight/4,
                0,
                buttonsHeight/4
        );

        if (acceptButton == null) {
            acceptButton = new ImageButton(mContext);
        }
        acceptButton.setLayoutParams(buttonParams);
        acceptButton.setPadding(
                textViewPadding,
                textViewPadding,
                textViewPadding,
                textViewPadding
        );
        // The button stays hidden during play; `startWinningAnimation` makes it visible.
        acceptButton.setVisibility(View.GONE);
        acceptButton.setOnClickListener(onAcceptButtonClick);
        acceptButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:{
                        changeSizeWithAnimation(1.1f);
                        break;
                    }
                    case MotionEvent.ACTION_UP:{
                        changeSizeWithAnimation(1.0f);
                        break;
                    }
                }
                // Returning false lets the touch continue to the click listener set just above.
                return false;
            }
        });
        BackgroundHelper.setBackgroundFromAssets(
                acceptButton,
                ADDRESS_OF_SHOP_DIALOG_RESOURCES + NAME_OF_ACCEPT_BUTTON_IMAGE
        );
        if (acceptButton.getParent() == null) {
            this.addView(acceptButton);
        }
    }

    private void changeSizeWithAnimation(float size) {
        // Both holders start at 1.0. Pressing grows the button from 1.0 to 1.1, and releasing
        // animates from 1.0 to 1.0, so the release sets the scale straight back to normal.
        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 1.0f, size);
        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 1.0f, size);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(
                acceptButton,
                scaleXHolder, scaleYHolder
        );
        objectAnimator.setDuration(200);
        objectAnimator.start();
    }

    /**
     * Reveals one letter. For "R E D" with display "_ _ _", `updateText("e", 0, 400)` changes the
     * display to "_ E _" at once. The text view then shrinks for 200 ms, shows the new text and
     * grows for 200 ms.
     */
    public void updateText(String newText, int startDelay, int duration){
        newText = newText.toUpperCase();
        // Ignores a letter that is not in the name or whose slots are all revealed. An empty
        // `newText` passes this check, since every string contains "", and then throws at
        // `charAt(0)`.
        if(!getUnsolvedString().contains(newText))
            return;

        // Only the first unrevealed slot holding the letter is filled, so for "GREEN" two calls
        // with "E" are needed. Just the first character of `newText` is matched, and it replaces
        // exactly one character.
        for(int i = 0; i < colorNameText.length(); i++){
            if(colorNameText.charAt(i) == newText.charAt(0) &&
                    currentDisplayingText.charAt(i) == DASH){
                currentDisplayingText.replace(i, i+1, newText);
                break;
            }
        }

        PropertyValuesHolder scaleXHolder0 = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0f);
        PropertyValuesHolder scaleYHolder0 = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0f);

        final ObjectAnimator scaleDownAnimator = ObjectAnimator.ofPropertyValuesHolder(
                colorTextView,
                scaleXHolder0, scaleYHolder0
        );
        // The delay lets callers stagger reveals. Each half takes `duration/2` ms with integer
        // division, so an odd duration loses one millisecond.
        scaleDownAnimator.setStartDelay(startDelay);
        scaleDownAnimator.setDuration(duration/2);

        PropertyValuesHolder scaleXHolder1 = PropertyValuesHolder.ofFloat("scaleX", 0f, 1.0f);
        PropertyValuesHolder scaleYHolder1 = PropertyValuesHolder.ofFloat("scaleY", 0f, 1.0f);

        final ObjectAnimator scaleUpAnimator = ObjectAnimator.ofPropertyValuesHolder(
                colorTextView,
                scaleXHolder1, scaleYHolder1
        );
        scaleUpAnimator.setDuration(duration/2);

        scaleDownAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The new text is set while the view is scaled to zero, so the change is not seen;
                // the model string was already updated before the animation began.
                colorTextView.setText(currentDisplayingText.toString());
                scaleUpAnimator.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        scaleUpAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Completion is checked only after the grow-back ends, so the listener fires after
                // the last letter is visible.
                if(isGameCompleted())
                    if(gameCompleteListener != null)
                        gameCompleteListener.gameCompleted();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        scaleDownAnimator.start();

    }

    /**
     * Shrinks the whole box to zero, then resizes it and shows the accept button while it is
     * invisible. It then grows the box to 1.25 times its size; each half takes `duration/2` ms.
     */
    public void startWinningAnimation(int duration, Animator.AnimatorListener endListener){
        PropertyValuesHolder scaleXHolder0 = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0f);
        PropertyValuesHolder scaleYHolder0 = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0f);
        PropertyValuesHolder scaleXHolder1 = PropertyValuesHolder.ofFloat("scaleX", 0f, 1.25f);
        PropertyValuesHolder scaleYHolder1 = PropertyValuesHolder.ofFloat("scaleY", 0f, 1.25f);

        final ObjectAnimator scaleDownAnimator = ObjectAnimator.ofPropertyValuesHolder(
                this,
                scaleXHolder0, scaleYHolder0
        );
        final ObjectAnimator scaleUpAnimator = ObjectAnimator.ofPropertyValuesHolder(
                this,
                scaleXHolder1, scaleYHolder1
        );
        scaleUpAnimator.setDuration(duration/2);
        scaleDownAnimator.setDuration(duration/2);

        scaleDownAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                acceptButton.setVisibility(View.VISIBLE);
                // The new layout is 2.5 times the puzzle height (90 px becomes 225 px) and
                // centered on both axes, leaving room for the button below the text.
                LayoutParams params = new LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        (int) (height * 2.5)
                );
                params.gravity = Gravity.CENTER;
                setLayoutParams(params);
                scaleUpAnimator.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // The caller's listener is attached to the second half only, so its `onAnimationEnd` runs
        // when the box reaches its final 1.25 scale.
        if(endListener != null)
            scaleUpAnimator.addListener(endListener);


        scaleDownAnimator.start();
    }

    public void setOnAcceptButtonClickListener(OnClickListener listener){
        // Before `build` there is no button, and the listener is silently dropped.
        if(acceptButton != null){
            acceptButton.setOnClickListener(listener);
        }
    }

    /**
     * Returns one entry per letter slot whose display character is still `DASH`. Separator
     * positions hold `SPACE` in the display, so they never match. Repeated letters appear once per
     * slot: "GREEN" unsolved gives [G, R, E, E, N].
     */
    public List<Character> getUnsolvedLetters(){
        ArrayList<Character> unsolvedLetters = new ArrayList<>();
        for(int i = 0; i < colorNameText.length(); i++){
            if((colorNameText.charAt(i) != SPACE || colorNameText.charAt(i) != DASH) &&
                    currentDisplayingText.charAt(i) == DASH)
                unsolvedLetters.add(Character.valueOf(colorNameText.charAt(i)));
        }

        return unsolvedLetters;
    }

    /**
     * Same selection as `getUnsolvedLetters`, joined as a string; `updateText` uses it to check
     * whether a letter can still be revealed.
     */
    public String getUnsolvedString(){
        StringBuilder unsolvedStringBuilder = new StringBuilder();
        for(int i = 0; i < colorNameText.length(); i++){
            if((colorNameText.charAt(i) != SPACE || colorNameText.charAt(i) != DASH) &&
                    currentDisplayingText.charAt(i) == DASH)
                unsolvedStringBuilder.append(colorNameText.charAt(i));
        }

        return unsolvedStringBuilder.toString();
    }

    public boolean isGameCompleted(){
        // True once no slot in the display still shows `DASH`.
        return !currentDisplayingText.toString().contains(String.valueOf(DASH));
    }

    public String getNextUnsolvedLetter(){
        String nextLetter = null;
        Random random = new Random();

        List<Character> unsolvedLetters = getUnsolvedLetters();
        // Returns null when every letter is revealed. Otherwise each unrevealed slot has an equal
        // chance, so a letter filling two slots (E in "GREEN") is twice as likely.
        if(unsolvedLetters.size() != 0)
            nextLetter =
                    String.valueOf(
                            unsolvedLetters.get(random.nextInt(unsolvedLetters.size()))
                    );
        return nextLetter;
    }

    public void startTextAnimation() {
        int animPower = 1;
        // `nextInt() % 2` is 0, 1 or -1, so even values give +1 and odd values of either sign give
        // -1.
        int signOfAnimation = new Random().nextInt() % 2 == 0 ? 1 : (-1);
        ObjectAnimator textViewAnimator = ObjectAnimator.ofFloat(
                colorTextView,
                "rotation",
                0.0f,
                signOfAnimation * 1 * (3 + 4 * animPower),
                signOfAnimation * (-1) * 1 * (3 + 4 * animPower),
                0.0f
        );
        textViewAnimator.setDuration(1500);
        textViewAnimator.setInterpolator(new LinearInterpolator());
        textViewAnimator.start();
    }

    /**
     * Runs from the constructor, so the winning sound is registered under its key before
     * `playWinningSound` can be called. The asset path resolves to
     * "game/puzzle_game/puzzle_winning.mp3".
     */
    private void setSounds() {
        mSoundManager = new SoundManager(mContext, NUMBER_OF_SOUND_EFFECTS);
        mSoundManager.addSound(
                PUZZLE_WINNING_SOUND_KEY,
                ADDRESS_OF_PUZZLE_ASSETS + "/" + NAME_OF_PUZZLE_WINNING_SOUND
        );
    }

    public void playWinningSound() {
        mSoundManager.playSound(PUZZLE_WINNING_SOUND_KEY);
    }
}
