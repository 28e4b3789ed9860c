/*
 * Shows a horizontal row of number slots, from 1 to maxNumber, that the player fills in order.
 * build creates the slots once, showing 1 in the first slot and a dash in all the others, and
 * starts an endless pulse on the slot of the current number. Each goToNextNumber call advances the
 * shared currentNumber counter and plays a shrink-and-return animation on the clicked slot, which
 * repaints it in the colours of the given ColorItemView. It then reveals the next digit and
 * notifies the GameProcessListener, or reports completion after the last slot.
 */
package com.mirono.mirono.mirono.element;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirono.mirono.game.util.BackgroundHelper;
import com.mirono.mirono.game.util.audio.SoundManager;

import java.util.ArrayList;

public class NumbersBox extends FrameLayout {
    private static final int NUMBER_OF_SOUND_EFFECTS = 1;
    private SoundManager mSoundManager;
    /**
     * Holds the endless pulse on the current slot; endCurrentNumberAnimation ends whatever
     * animator is stored here.
     */
    ObjectAnimator nextNumberAnimator;
    final String DASH = "_";
    Context mContext;
    ArrayList<TextView> numbersListTextView;
    LinearLayout numbersContainer;
    int height;
    int buttonsHeight;
    int backColor;
    int textColor;
    /**
     * One-based number of the slot to be filled next; slot n sits at index n - 1 of
     * numbersListTextView.
     */
    private int currentNumber = 1;
    int maxNumber = 10;
    GameProcessListener gameProcessListener;
    public NumbersBox(Context context){
        super(context);
        mContext = context;
        setSounds();
    }

    public int getCurrentNumber() {
        return currentNumber;
    }

    public void setCurrentNumber(int currentNumber) {
        this.currentNumber = currentNumber;
    }

    /**
     * Moves the box down by one height through setY and builds the container and slots only on the
     * first call, so later calls keep the existing slots even if maxNumber differs. Every call
     * restarts the pulse on the current slot.
     */
    public void build(int height, int backColor, int textColor, int maxNumber,
                      View.OnClickListener clickListener, GameProcessListener gameProcessListener){
        this.height = height;
        buttonsHeight = height;
        this.backColor = backColor;
        this.textColor = textColor;
        this.maxNumber = maxNumber;
        this.gameProcessListener = gameProcessListener;
        FrameLayout.LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, height);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        setLayoutParams(layoutParams);
        setY(height);
        BackgroundHelper.setRoundedRectBackground(this, backColor, textColor, 10, 2);
        FrameLayout.LayoutParams containerLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        containerLayoutParams.gravity = Gravity.CENTER;
        if (numbersContainer == null){
            numbersContainer = new LinearLayout(getContext());
            numbersContainer.setLayoutParams(containerLayoutParams);
            numbersContainer.setOrientation(LinearLayout.HORIZONTAL);
            addView(numbersContainer);
        }
        if (numbersListTextView == null) {
            numbersListTextView = new ArrayList<TextView>();
            for(int i = 1; i <= this.maxNumber; i++) {
                LinearLayout.LayoutParams numberTextViewLayoutParams =
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                numberTextViewLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                TextView numberTextView = new TextView(getContext());
                numberTextView.setLayoutParams(numberTextViewLayoutParams);
                numberTextView.setText(DASH);
                // Text is two thirds of the box height using integer division, e.g. a height of
                // 100 gives 100 / 3 * 2 = 66 px.
                numberTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, height / 3 * 2);
                numberTextView.setTextColor(Color.GRAY);
                numberTextView.setTypeface(null, Typeface.BOLD);
                // Each slot has height / 10 padding on the left and height / 15 on the right; the
                // last slot is then given height / 15 on both sides.
                numberTextView.setPadding(height / 10, 0, height / 15, 0);
                numbersListTextView.add(numberTextView);
                numbersContainer.addView(numberTextView);
            }
            numbersListTextView.get(0).setText("" + 1);
            numbersListTextView.get(maxNumber - 1).setPadding(
                    height / 15, 0, height / 15, 0);
        }
        startCurrentNumberAnimation();
    }

    /**
     * Wraps back to 1 after maxNumber, e.g. with maxNumber 10 the counter goes 9, 10, 1.
     */
    private void increaseNumber(){
        currentNumber++;
        if (currentNumber > maxNumber)
            currentNumber = 1;
    }

    /**
     * Captures the clicked number and the following number before the animation runs, because
     * currentNumber is advanced at once and the callbacks fire later.
     */
    public void goToNextNumber(ColorItemView colorItemView){
        final int currentClickedNumber = currentNumber;
        increaseNumber();
        final int nextNumber = currentNumber;
        final TextView currentTextView = numbersListTextView.get(currentClickedNumber - 1);
        PropertyValuesHolder holder1 = PropertyValuesHolder.ofFloat("scaleX",
                1.0f, 0.0f);
        PropertyValuesHolder holder2 = PropertyValuesHolder.ofFloat("scaleY",
                1.0f, 0.0f);
        PropertyValuesHolder holder3 = PropertyValuesHolder.ofFloat("rotation",
                0.0f, 3.0f, -3.0f, 5.0f, -5.0f, 0.0f);
        // Waits 1000 ms, then shrinks the clicked slot to zero with a small wobble over 500 ms and
        // plays it in reverse once, about 2000 ms in total. It is held in a local variable, so the
        // pulse stored in the field stays separate.
        ObjectAnimator nextNumberAnimator = ObjectAnimator.ofPropertyValuesHolder(currentTextView,
                holder1, holder2, holder3);
        nextNumberAnimator.setRepeatCount(1);
        nextNumberAnimator.setRepeatMode(ValueAnimator.REVERSE);
        nextNumberAnimator.setStartDelay(1000);
        nextNumberAnimator.setDuration(500);
        nextNumberAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                endCurrentNumberAnimation();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The clicked number doubles as the index of the following slot. With maxNumber
                // 10, clicking 3 shows "4" at index 3 and reports 3, while clicking 10 fails the
                // size check and reports completion with 10.
                if (currentClickedNumber < numbersListTextView.size()) {
                    numbersListTextView.get(currentClickedNumber).setText((currentClickedNumber + 1) + "");
                    gameProcessListener.onGoToNextNumber(currentClickedNumber);
                }
                else
                    gameProcessListener.onGameCompleted(currentClickedNumber);
                // After the last slot the counter has wrapped to 1, so no new pulse is started.
                if (nextNumber != 1)
                    startCurrentNumberAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            // Fires at the midpoint, when the slot is scaled to zero, so the colour and rounded
            // background change out of sight before the slot grows back.
            @Override
            public void onAnimationRepeat(Animator animation) {
                currentTextView.setTextColor(colorItemView.getTextColor());
                BackgroundHelper.setRoundedRectBackground(currentTextView,
                        colorItemView.getBackColor(), colorItemView.getTextColor(), 7, 1);
            }
        });
        nextNumberAnimator.start();
    }

    /**
     * Does nothing when no pulse exists yet or the stored one has already stopped.
     */
    private void endCurrentNumberAnimation(){
        if (nextNumberAnimator != null &&
                nextNumberAnimator.isRunning())
            nextNumberAnimator.end();
    }

    /**
     * Pulses the slot of currentNumber by shrinking it to 10% and back with a 7 degree rocking
     * over 1500 ms, reversing forever until it is ended. This needs build to have filled
     * numbersListTextView first.
     */
    private void startCurrentNumberAnimation(){
        PropertyValuesHolder holder1 = PropertyValuesHolder.ofFloat("scaleX",
                1.0f, 0.1f, 1.0f);
        PropertyValuesHolder holder2 = PropertyValuesHolder.ofFloat("scaleY",
                1.0f, 0.1f, 1.0f);
        PropertyValuesHolder holder3 = PropertyValuesHolder.ofFloat("rotation",
                0.0f, 7.0f, -7.0f, 0.0f);
        nextNumberAnimator = ObjectAnimator.ofPropertyValuesHolder(
                numbersListTextView.get(currentNumber - 1), holder1, holder2, holder3
        );
        nextNumberAnimator.setRepeatCount(ValueAnimator.INFINITE);
        nextNumberAnimator.setRepeatMode(ValueAnimator.REVERSE);
        nextNumberAnimator.setInterpolator(new LinearInterpolator());
        nextNumberAnimator.setDuration(1500);
        nextNumberAnimator.start();
    }

    /**
     * Shrinks the whole box to zero over half of duration; the caller's listener, if given, is
     * attached to this shrink.
     */
    public void startWinningAnimation(int duration, Animator.AnimatorListener listener){
        PropertyValuesHolder holder1 = PropertyValuesHolder.ofFloat("scaleX", 1, 0);
        PropertyValuesHolder holder2 = PropertyValuesHolder.ofFloat("scaleY", 1, 0);
        PropertyValuesHolder holder3 = PropertyValuesHolder.ofFloat("scaleX", 0, 1);
        PropertyValuesHolder holder4 = PropertyValuesHolder.ofFloat("scaleY", 0, 1);
        ObjectAnimator winningAnimation1 = ObjectAnimator.ofPropertyValuesHolder(this, holder1, holder2);
        ObjectAnimator winningAnimator2 = ObjectAnimator.ofPropertyValuesHolder(this, holder3, holder4);
        winningAnimator2.setDuration(duration);
        winningAnimation1.setDuration(duration / 2);
        if (listener != null)
            winningAnimation1.addListener(listener);
        winningAnimation1.start();
    }

    public boolean isGameCompleted(){
        return currentNumber > maxNumber;
    }

    /**
     * Runs from the constructor, so the winning sound is registered before build.
     */
    private void setSounds(){
        mSoundManager = new SoundManager(mContext, NUMBER_OF_SOUND_EFFECTS);
        mSoundManager.addSound(PUZZLE_WINNING_SOUND_KEY, ADDRESS_OF_PUZZLE_ASSETS + "/" + NAME_OF_PUZZLE_WINNING_SOUND);
    }

    /**
     * Called at the end of each step's animation: onGoToNextNumber receives the number just
     * filled, and onGameCompleted receives the last number.
     */
    public interface GameProcessListener {
        void onGoToNextNumber(int nextNumber);
        void onGameCompleted(int lastNumber);
    }

    public void playWinningSound(){
        mSoundManager.playSound(PUZZLE_WINNING_SOUND_KEY);
    }

    static final String ADDRESS_OF_PUZZLE_ASSETS = "game/puzzle_game";
    static final String NAME_OF_PUZZLE_WINNING_SOUND = "puzzle_winning.mp3";
    static final String PUZZLE_WINNING_SOUND_KEY = "puzzle_winning";
}
