/*
 * A fixed-height bar that places back, replay, previous, next and sound buttons and a score coin
 * at absolute x positions worked out from the bar height and the screen width, and passes their
 * clicks to a single listener. The constructor computes the sizes first and then builds and
 * positions the children, so the layout code depends on those sizes already being set. The game
 * switches the visible buttons with updateStateToBeforeWinning and updateStateToAfterWinning. The
 * second starts an endless pulse on next and previous, kept in navigationAnimatorSet, and the
 * first ends it.
 */
package com.mirono.mirono.mirono.element;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.mirono.mirono.game.util.BackgroundHelper;
import com.mirono.mirono.game.util.DisplayScreenUtils;
import com.mirono.mirono.mirono.model.GameScore;
import com.mirono.mirono.mirono.util.GameScoreManager;

/**
 * this is a navigation bar that contains the buttons
 * [back,restart,next,previous,silent_mode] along with a gift and a score coin
 */
public class GameNavigationBar extends FrameLayout {
    /**
     * Inset on every side of each square child, equal to the bar height divided by
     * BUTTON_MARGIN_FACTOR.
     */
    int buttonMargin;
    /**
     * Side length of every square child: the bar height minus a margin at the top and at the
     * bottom.
     */
    int buttonWidth;
    int screenHeight;
    int screenWidth;
    /**
     * Also the width of one horizontal slot: children are placed a whole number of bar heights
     * from the left or right edge.
     */
    int navigationHeight;
    ImageButton backButton;
    ImageButton replayButton;
    ImageButton nextButton;
    ImageButton previousButton;
    ImageButton silentModeButton;
    Gift gift;
    GameScore gameScore;
    boolean isPlayingAnimation = false;
    /**
     * Replaced on each start of the pulse; kept so stopNavigationIconsAnimations can end it.
     */
    AnimatorSet navigationAnimatorSet;
    Context mContext;
    OnNavigationButtonsClickListener onNavigationButtonsClickListener;
    /**
     * Read only while building, to pick the first sound icon; setSilentOnIcon and setSilentOffIcon
     * change the icon without updating this flag.
     */
    boolean isSilent = false;
    Coin scoreCoin;
    // address of images ************************************************
    public static final String ADDRESS_OF_GLOBAL_IMAGES = "game/global/";
    public static final String NAME_OF_RESTART_BUTTON_IMAGE = "navigation/restart.png";
    public static final String NAME_OF_NEXT_BUTTON_IMAGE = "navigation/next.png";
    public static final String NAME_OF_PREVIOUS_BUTTON_IMAGE = "navigation/previous.png";
    public static final String NAME_OF_HOME_BUTTON_IMAGE = "navigation/back.png";
    public static final String NAME_OF_SOUND_ON_BUTTON_IMAGE = "navigation/sound_on.png";
    public static final String NAME_OF_SOUND_OFF_BUTTON_IMAGE = "navigation/sound_off.png";
    public static final int NUMBER_OF_BUTTONS = 6;
    /**
     * With a 150 px bar, the margin is 150 / 15 = 10 and buttonWidth is 150 - 20 = 130.
     */
    private static final int BUTTON_MARGIN_FACTOR = 15;
    // **********************************************************************


    public GameNavigationBar(Context context, int height, boolean isSilent) {
        super(context);
        mContext = context;
        this.isSilent = isSilent;
        navigationHeight = height;
        calculateDimensions(height);
        buildButtons();
        // The coin starts hidden. No method in this class makes it visible, and
        // updateStateToBeforeWinning hides it again.
        scoreCoin.setVisibility(GONE);
    }

    public void setOnNavigationButtonsClickListener(OnNavigationButtonsClickListener onNavigationButtonsClickListener) {
        this.onNavigationButtonsClickListener = onNavigationButtonsClickListener;
    }

    /**
     * displays the new score on the score coin with a little animation
     */
    public void setScoreWithAnimation(int opacity, GameScore gameScore) {
        if (scoreCoin != null) {
            scoreCoin.setScoreWithAnimation(gameScore.getScore(), opacity);
        }
    }

    /**
     * this method is for disabling back button
     */
    public void disableBackButton() {
        // The button stays visible but stops accepting clicks. showbackButton does not re-enable
        // it.
        backButton.setEnabled(false);
        backButton.setClickable(false);
    }

    /**
     * Loads the saved score through GameScoreManager instead of using the gameScore field, which
     * the constructor filled with a new, empty GameScore.
     */
    public void setScore() {
        if (scoreCoin != null)
            scoreCoin.setScore(GameScoreManager.getGameScore(mContext).getScore());
    }

    /**
     * hiding next and previous buttons
     */
    public void hideNextAndPrevious() {
        nextButton.setVisibility(GONE);
        previousButton.setVisibility(GONE);
    }

    /**
     * Changes only the artwork. The caller must keep the icon matched to the real sound state
     * after onClickSilentButton.
     */
    public void setSilentOffIcon() {
        if (silentModeButton != null)
            BackgroundHelper.setBackgroundFromAssets(silentModeButton, ADDRESS_OF_GLOBAL_IMAGES + NAME_OF_SOUND_OFF_BUTTON_IMAGE);
    }

    public void setSilentOnIcon() {
        if (silentModeButton != null)
            BackgroundHelper.setBackgroundFromAssets(silentModeButton, ADDRESS_OF_GLOBAL_IMAGES + NAME_OF_SOUND_ON_BUTTON_IMAGE);
    }

    // hiding back button while keeping its space in the layout

    public void hideBackButton() {
        backButton.setVisibility(View.INVISIBLE);
    }

    public void showbackButton() {
        backButton.setVisibility(View.VISIBLE);
    }

    /**
     * calculating dimensions of buttons to adjust them across different screen resolutions
     *
     * @param height is navigation bar's height
     */
    private void calculateDimensions(int height) {
        // Screen height is stored but not used anywhere in the layout.
        screenHeight = DisplayScreenUtils.getScreenSize(mContext).y;
        screenWidth = DisplayScreenUtils.getScreenSize(mContext).x;
        buttonMargin = height / BUTTON_MARGIN_FACTOR;
        buttonWidth = height - (buttonMargin * 2);
    }

    /**
     * building buttons, setting proper positions and setting click and touch
     * listeners on the buttons
     */
    private void buildButtons() {
        // building ...
        backButton = new ImageButton(mContext);
        replayButton = new ImageButton(mContext);
        nextButton = new ImageButton(mContext);
        previousButton = new ImageButton(mContext);
        silentModeButton = new ImageButton(mContext);
        gift = new Gift(mContext);
        scoreCoin = new Coin(mContext);

        BackgroundHelper.setBackgroundFromAssets(backButton, ADDRESS_OF_GLOBAL_IMAGES + NAME_OF_HOME_BUTTON_IMAGE);
        BackgroundHelper.setBackgroundFromAssets(nextButton, ADDRESS_OF_GLOBAL_IMAGES + NAME_OF_NEXT_BUTTON_IMAGE);
        BackgroundHelper.setBackgroundFromAssets(previousButton, ADDRESS_OF_GLOBAL_IMAGES + NAME_OF_PREVIOUS_BUTTON_IMAGE);
        BackgroundHelper.setBackgroundFromAssets(replayButton, ADDRESS_OF_GLOBAL_IMAGES + NAME_OF_RESTART_BUTTON_IMAGE);
        if (isSilent)
            BackgroundHelper.setBackgroundFromAssets(silentModeButton, ADDRESS_OF_GLOBAL_IMAGES + NAME_OF_SOUND_OFF_BUTTON_IMAGE);
        else
            BackgroundHelper.setBackgroundFromAssets(silentModeButton, ADDRESS_OF_GLOBAL_IMAGES + NAME_OF_SOUND_ON_BUTTON_IMAGE);

        // adding layout params to them...
        LayoutParams backButtonLayoutParams = new LayoutParams(buttonWidth, buttonWidth);
        // Back sits in the first slot from the left: x = margin.
        backButton.setX(buttonMargin);
        backButton.setY(buttonMargin);
        backButton.setLayoutParams(backButtonLayoutParams);
        addView(backButton);

        LayoutParams scoreCoinParams = new LayoutParams(buttonWidth, buttonWidth);
        scoreCoin.build(buttonWidth, buttonWidth);
        // The coin first shows the score of a new GameScore; setScore later replaces it with the
        // saved value.
        gameScore = new GameScore();
        // Second slot from the right. With width 1080, bar 150, side 130 and margin 10: 1080 - 150
        // - 130 - 10 = 790.
        scoreCoin.setX(screenWidth - navigationHeight - buttonWidth - buttonMargin);
        scoreCoin.setY(buttonMargin);
        scoreCoin.setScore(gameScore.getScore());
        scoreCoin.setLayoutParams(scoreCoinParams);
        addView(scoreCoin);
        scoreCoin.setVisibility(GONE);

        LayoutParams nextButtonLayoutParams = new LayoutParams(buttonWidth, buttonWidth);
        // Third slot from the right: 1080 - 300 - 130 - 10 = 640 in the same example.
        nextButton.setX(screenWidth - (navigationHeight * 2) - buttonWidth - buttonMargin);
        nextButton.setY(buttonMargin);
        nextButton.setLayoutParams(nextButtonLayoutParams);
        addView(nextButton);

        LayoutParams prevButtonLayoutParams = new LayoutParams(buttonWidth, buttonWidth);
        // Third slot from the left: 300 + 10 = 310, mirroring next on the other side.
        previousButton.setX((navigationHeight * 2) + buttonMargin);
        previousButton.setY(buttonMargin);
        previousButton.setLayoutParams(prevButtonLayoutParams);
        addView(previousButton);

        LayoutParams replayButtonLayoutParams = new LayoutParams(buttonWidth, buttonWidth);
        // Second slot from the left: 150 + 10 = 160, between back and previous.
        replayButton.setX(navigationHeight + buttonMargin);
        replayButton.setY(buttonMargin);
        replayButton.setLayoutParams(replayButtonLayoutParams);
        addView(replayButton);

        LayoutParams silentModeButtonLayoutParams = new LayoutParams(buttonWidth, buttonWidth);
        // Rightmost slot: 1080 - 130 - 10 = 940, so each slot is one bar height wide.
        silentModeButton.setX(screenWidth - buttonWidth - buttonMargin);
        silentModeButton.setY(buttonMargin);
        silentModeButton.setVisibility(VISIBLE);
        silentModeButton.setLayoutParams(silentModeButtonLayoutParams);
        addView(silentModeButton);

        // setting onClick listeners
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onNavigationButtonsClickListener != null)
                    onNavigationButtonsClickListener.onClickHomeButton(v);
            }
        });

        replayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onNavigationButtonsClickListener != null)
                    onNavigationButtonsClickListener.onClickReplayButton(v);
            }
        });

        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onNavigationButtonsClickListener != null)
                    onNavigationButtonsClickListener.onClickNextButton(v);
            }
        });

        previousButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onNavigationButtonsClickListener != null)
                    onNavigationButtonsClickListener.onClickPreviousButton(v);
            }
        });

        silentModeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onNavigationButtonsClickListener != null)
                    onNavigationButtonsClickListener.onClickSilentButton(v);
            }
        });

        gift.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onNavigationButtonsClickListener != null)
                    onNavigationButtonsClickListener.onClickGiftButton(v);
            }
        });

        // Tapping the coin reports the same gift event as tapping the gift.
        scoreCoin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onNavigationButtonsClickListener != null)
                    onNavigationButtonsClickListener.onClickGiftButton(v);
            }
        });


        // setting touch listeners to give them a little press animation
        OnTouchListener touchListener = new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        changeButtonSizeWithAnimation(v, 1.2f);
                        break;
                    case MotionEvent.ACTION_UP:
                        // The animation always starts at 1f, so on release it runs from 1f to 1f
                        // and the view snaps straight back from 1.2 to normal size.
                        changeButtonSizeWithAnimation(v, 1f);
                        break;
                }
                return false;
            }
        };
        backButton.setOnTouchListener(touchListener);
        replayButton.setOnTouchListener(touchListener);
        nextButton.setOnTouchListener(touchListener);
        previousButton.setOnTouchListener(touchListener);
        silentModeButton.setOnTouchListener(touchListener);
        // The score coin gets no press effect; only the clicks registered above apply to it.
        gift.setOnTouchListener(touchListener);
    }

    // ****************************************************************** INTERFACE
    public interface OnNavigationButtonsClickListener {
        void onClickHomeButton(View v);

        void onClickReplayButton(View v);

        void onClickNextButton(View v);

        void onClickPreviousButton(View v);

        void onClickSilentButton(View v);

        void onClickGiftButton(View v);

    }
    // *********************************************************************************

    /**
     * this method displays replay, next and previous buttons
     * and starts the animation of next and previous icons
     */
    public void updateStateToAfterWinning() {
        replayButton.setVisibility(VISIBLE);
        nextButton.setVisibility(VISIBLE);
        previousButton.setVisibility(VISIBLE);
        startNavigationIconsAnimations();
    }

    /**
     * this method hides next, previous, replay and score icons, shows
     * silent mode and gift icons and stops the navigation icons animation
     */
    public void updateStateToBeforeWinning() {
        nextButton.setVisibility(GONE);
        previousButton.setVisibility(GONE);
        replayButton.setVisibility(GONE);
        silentModeButton.setVisibility(VISIBLE);
        gift.setVisibility(VISIBLE);
        scoreCoin.setVisibility(GONE);
        stopNavigationIconsAnimations();
    }

    /**
     * create an animator and set duration etc
     *
     * @param view  is the views that will be animated
     * @param scale is what matter when animating when x is 1 image is in it's actual
     *              size and when it's bigger, the image will be bigger on view
     */
    private void changeButtonSizeWithAnimation(View view, float scale) {
        ObjectAnimator objectAnimator =
                ObjectAnimator.ofPropertyValuesHolder(view,
                        PropertyValuesHolder.ofFloat("scaleX", 1f, scale),
                        PropertyValuesHolder.ofFloat("scaleY", 1f, scale));
        objectAnimator.setDuration(100);
        objectAnimator.start();
    }

    private void startNavigationIconsAnimations() {
        // Guards against the buttons not being built yet; without them there is nothing to
        // animate.
        if (nextButton == null || previousButton == null)
            return;
        navigationAnimatorSet = new AnimatorSet();
        // The two holders run in opposite phase: while the width grows to 1.1 the height shrinks
        // to 0.9 and then the reverse, giving a squash-and-stretch wobble that returns to 1 at the
        // end of each 750 ms cycle.
        PropertyValuesHolder p1 = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.1f, 0.9f, 1f);
        PropertyValuesHolder p2 = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.9f, 1.1f, 1f);

        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(nextButton, p2, p1);
        // A null interpolator makes the motion linear between keyframes, so the wobble moves at an
        // even speed.
        animator.setInterpolator(null);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ObjectAnimator.RESTART);
        animator.setDuration(750);

        // The same holders drive the previous button, so both arrows wobble in step.
        ObjectAnimator animator1 = ObjectAnimator.ofPropertyValuesHolder(previousButton, p2, p1);
        animator1.setInterpolator(null);
        animator1.setRepeatCount(ValueAnimator.INFINITE);
        animator1.setRepeatMode(ObjectAnimator.RESTART);
        animator1.setDuration(750);

        // Both animators start together, so a single end() call on the set stops both.
        navigationAnimatorSet.play(animator).with(animator1);
        navigationAnimatorSet.start();
    }

    private void stopNavigationIconsAnimations() {
        // end() rather than cancel() jumps to the final keyframe values, leaving the buttons at
        // normal size.
        if (navigationAnimatorSet != null && navigationAnimatorSet.isRunning())
            navigationAnimatorSet.end();
    }

    /**
     * Both buttons stay visible but stop responding to clicks, unlike hideNextAndPrevious, which
     * removes them from the layout.
     */
    public void disableNextAndPrev() {
        nextButton.setClickable(false);
        nextButton.setEnabled(false);
        previousButton.setClickable(false);
        previousButton.setEnabled(false);
    }
}
