/*
 * Runs a number game in which five floating items (balloons or another ColorItems kind) rise up
 * the screen, and the player taps the one showing the NumbersBox's current number to advance it.
 * Each item's rise animator rebuilds that item when it ends, with fresh colours and either the
 * needed number or a distractor, so the five views keep cycling until the box reports completion
 * or onDestroyView nulls the view list. On completion, a chain of ten number-image animations
 * runs, driven by the shared counter currentNumberInWinning, and it ends by launching a random
 * video activity. Separately, each online resume counts toward showing a rewarded or interstitial
 * ad, with the counter and thresholds kept in SharedPreferences.
 */
package com.mirono.mirono.mirono.ui.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.mirono.mirono.R;
import com.mirono.mirono.game.enumeration.MediaSource;
import com.mirono.mirono.game.ui.activity.BaseGameActivity;
import com.mirono.mirono.game.ui.fragment.GameFragment;
import com.mirono.mirono.game.util.BackgroundHelper;
import com.mirono.mirono.game.util.DisplayScreenUtils;
import com.mirono.mirono.game.util.FontManager;
import com.mirono.mirono.mirono.element.Coin;
import com.mirono.mirono.mirono.element.ColorItemView;
import com.mirono.mirono.mirono.element.GameNavigationBar;
import com.mirono.mirono.mirono.element.NumbersBox;
import com.mirono.mirono.mirono.enumeration.ColorItems;
import com.mirono.mirono.mirono.enumeration.GameColor;
import com.mirono.mirono.mirono.model.Word;
import com.mirono.mirono.mirono.ui.activity.VideoPlayActivity;
import com.mirono.mirono.mirono.util.GameColors;
import com.mirono.mirono.mirono.util.GameScoreManager;
import com.mirono.mirono.mirono.util.SharedPreferencesTools;

import java.util.ArrayList;
import java.util.Random;

/**
 * Two groups of state live here: view sizes and views, rebuilt through calculateDimensions and the
 * builders, and ad state loaded by setAdVars and initAds. Both rely on screenWidth, screenHeight,
 * mContext, the media actions and the event listener inherited from GameFragment.
 */
public class NumberBalloonFragment extends GameFragment {

    /**
     * Passed as the tag on every sound call and event callback from this fragment;
     * stopBackgroundSound uses the same tag to stop the looped music.
     */
    public static final String TAG = "color_fragment_tag";

    static final String ADDRESS_OF_GLOBAL_IMAGES = "game/global/";
    static final String ADDRESS_OF_GLOBAL_SOUNDS = "game/global_sounds/";
    private static final String ADDRESS_OF_NUMBER_GAME_ASSETS = "game/numbers_balloons/";
    private static final String ADDRESS_OF_BACKGROUND_IN_ASSETS = "game/numbers/";
    private static final String NAME_OF_COLOR_GAME_BACKGROUND_SOUND = "game_bg.mp3";
    /**
     * Each item gets a lane two item widths wide, so five lanes span the screen exactly: 5 × 2 ×
     * screenWidth/10.
     */
    private static final int NUMBER_OF_BALLOONS = 5;
    /**
     * A rise lasts 3000 ms plus a random 0–999 ms and starts after a random 0–1999 ms delay, so
     * the items drift out of step.
     */
    static final int MOVE_UP_BALLONS_MIN_DURATION = 3000;
    static final int MOVE_UP_BALLONS_OFFSET_DURATION = 1000;
    static final int MOVE_UP_BALLONS_MAX_START_DELAY = 2000;
    /**
     * Length of the tap animation passed to startClickAnimation.
     */
    final int BALLON_EXPLODE_DURATION = 1000;
    private InterstitialAd mInterstitialAd;
    private SharedPreferences mPrefs;


    /**
     * getNextRandomNumber draws 0..11 against this bound and turns 10 and 11 into blanks; the
     * winning sequence counts 1..10 against it.
     */
    private static final int MAX_NUMBER_IN_GAME = 10;
    /**
     * Video assets are numbered 1 to this count, and getNextRandomIndexOfVideoFile draws from that
     * range.
     */
    private static final int NUMBER_OF_VIDEO_FILES =5 ;
    private static boolean isRewTurn = true;

    private static final int WINNING_ANIMATION_DURATION = 1500;


    /**
     * Sizes derived from the screen in calculateDimensions; every builder reads them, so that
     * method must run before any build step.
     */
    int navigationHeight;
    int buttonWidth;
    int balloonWidth;
    int buttonMargin;
    int balloonHeight;
    int numberImagesHeight;
    int numberImagesWidth;
    /**
     * Target of a tapped item's animation: the horizontal centre at the top margin, where the
     * NumbersBox is centred.
     */
    float correctXDest;
    float correctYDest;
    GameNavigationBar gameNavigationBar;

    NumbersBox numbersBox;

    /**
     * The five recycled item views. The list is null after onDestroyView, and the rise animators
     * check for that before relaunching.
     */
    ArrayList<ColorItemView> colorItemViewList;
    /**
     * Ten number images and their home cells in a 5×2 grid below the navigation bar; index i holds
     * number i+1.
     */
    ArrayList<ImageView> numberImagesList;
    ArrayList<Point> numberImagesPoints;
    private FrameLayout mainLayout;

    /**
     * Colours for the next item built; randomizeColors overwrites both before each build.
     */
    private int mCurrentRandomColor;
    private int mCurrentTextColor;

    boolean isPlayingAnimation;

    Coin scoreCoin;


    private SharedPreferences adTypeCheck;
    private SharedPreferences.Editor editor;
    private SharedPreferences eventPref;
    private RewardedAd rewardedAd;
    /**
     * Resumes counted since the last ad, persisted under "counter"; showAds compares it with
     * pTwoCnt.
     */
    private int eventCount;
    private boolean isConnected=false;
    /**
     * A value of 1 makes connectivity mandatory on resume; pTwoCnt is the number of counted
     * resumes before an ad is attempted.
     */
    private int pTwoInternet=0;
    private int pTwoCnt=4;
    private int intersAdCounter=3;

    /**
     * The arguments bundle stays empty; no data is passed at construction.
     */
    public static NumberBalloonFragment newInstance() {
        NumberBalloonFragment fragment = new NumberBalloonFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Ad settings are read before any view exists so onResume can use them. The item kind is fixed
     * here for the fragment's lifetime, so every rebuilt item shares it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAdVars();
        choseRandomColorItem();
    }

    /**
     * Redraws until the pick is not BUTTERFLY, which leaves every other ColorItems value equally
     * likely.
     */
    private void choseRandomColorItem() {
        Random random = new Random();
        while ((selectedColorItem = ColorItems.values()[random.nextInt(ColorItems.values().length)])
                == ColorItems.BUTTERFLY);
    }

    /**
     * Default kind only; onCreate replaces it before any item is built.
     */
    private ColorItems selectedColorItem = ColorItems.BALLOON;

    /**
     * initAds runs first so that showAds has ad objects to test. With pTwoInternet set to 1, an
     * offline resume opens the blocking dialog instead of ads; otherwise an offline resume simply
     * skips ads. The score is refreshed last so a reward earned while an ad was open shows on
     * return.
     */
    @Override
    public void onResume() {
        super.onResume();
        initAds();
        if (pTwoInternet==1)
        {
            if (!checkConnectivity())
            {
                noInternetDialog();
            }

            else {
                showAds();

            }
        }
        else {
            if (checkConnectivity())

            {
                showAds();

            }

        }
        gameNavigationBar.setScore();

    }

    /**
     * The order matters. Sizes come first, then the root layout every builder adds to, then the
     * coin, items and number images, and finally the navigation bar, which as the last child is
     * drawn above the rest.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        calculateDimensions();

        buildLayouts();

        buildButtons();

        buildViews();

        buildNumberImages();

        buildGameNavigationBar();

        gameNavigationBar.setScore();

        // The coin is filled from the stored total, so it is correct even when it is reused from
        // an earlier view.
        scoreCoin.setScore(GameScoreManager.getGameScore(mContext).getScore());
        return mainLayout;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Music starts on every start unless muted; playBackgroundSound checks isSilent again
        // itself.
        setShouldPlayBackgroundSound(true);
        if (!isSilent)
            playBackgroundSound();
    }

    /**
     * Nulling the list is the stop signal for the rise animators: their end callbacks return early
     * instead of relaunching items into a destroyed view.
     */
    @Override public void onDestroyView() {
        super.onDestroyView();
        if (colorItemViewList != null) {
            colorItemViewList.clear();
            colorItemViewList = null;
        }
    }

    private void buildGameNavigationBar() {
        // Recomputes the same sizes, which also rebuilds numberImagesPoints with equal values.
        calculateDimensions();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, navigationHeight);
        gameNavigationBar = new GameNavigationBar(mContext, navigationHeight, isSilent);
        gameNavigationBar.setLayoutParams(lp);
        gameNavigationBar.hideNextAndPrevious();
        mainLayout.addView(gameNavigationBar);
        gameNavigationBar.setOnNavigationButtonsClickListener(new GameNavigationBar.OnNavigationButtonsClickListener() {
                @Override public void onClickSilentButton(View view) {
                    // The toggle flips the shared isSilent flag, so onStart and
                    // playBackgroundSound honour the new state as well.
                    isSilent = !isSilent;
                    if (isSilent) {
                        gameNavigationBar.setSilentOffIcon();
                        stopBackgroundSound();
                    } else {
                        gameNavigationBar.setSilentOnIcon();
                        playBackgroundSound();
                    }

                }

                @Override public void onClickNextButton(View view) {
                }

                @Override public void onClickReplayButton(View view) {

                }

                @Override public void onClickPreviousButton(View view) {

                }

                @Override public void onClickGiftButton(View view) {

                }

                // Home closes the whole host activity, not just this fragment.
                @Override public void onClickHomeButton(View view) {
                    getActivity().finish();
                }
            });

    }

    /**
     * Example for 1920×1080: navigationHeight is 180 and the margin is 18, so buttonWidth becomes
     * 180 − 36 = 144. balloonWidth is 192, and each number cell is 384 wide and (1080 − 180)/2 =
     * 450 tall.
     */
    private void calculateDimensions() {
        navigationHeight = screenHeight/6;
        buttonWidth = navigationHeight;
        buttonMargin = buttonWidth/10;
        buttonWidth -= buttonMargin * 2;
        balloonWidth = (int) (screenWidth / 10f);
        correctXDest = screenWidth/2;
        correctYDest = buttonMargin;
        numberImagesHeight = (screenHeight - navigationHeight)/2;
        numberImagesWidth = screenWidth/5;
        numberImagesPoints = new ArrayList<>();
        // Ten cells, five per row. Cell 7 has x = 2 × 384 = 768 and y = 180 + 450 = 630, so
        // numbers 1–5 fill the top row and 6–10 the bottom row.
        for (int i=0 ; i<10 ; i++) {
            int x = i % 5 * numberImagesWidth;
            int y = navigationHeight + i/5 * numberImagesHeight;
            Point point = new Point(x , y);
            numberImagesPoints.add(point);
        }
    }

    private void buildButtons() {

        // The coin is built once and kept across view rebuilds. It sits left of the rightmost
        // navigation slot: 1920 − 180 − 144 − 18 = 1578 in the example above.
        if (scoreCoin == null) {
            scoreCoin = new Coin(mContext);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(buttonWidth, buttonWidth);
            scoreCoin.build(buttonWidth, buttonWidth);
            scoreCoin.setX(screenWidth - navigationHeight - buttonWidth - buttonMargin);
            scoreCoin.setY(buttonMargin);
            scoreCoin.setLayoutParams(layoutParams);
            mainLayout.addView(scoreCoin);
            scoreCoin.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    // A gift request is ignored while isPlayingAnimation is set or when no
                    // listener is attached.
                    if (!isPlayingAnimation && gameEventListener != null) {
                        gameEventListener.onGiftButtonClick(TAG);
                    }
                }
            });
        }

        View.OnTouchListener onTouchListener = new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        changeButtonSizeWithAnimation(v, 1.1f);
                        break;
                    case MotionEvent.ACTION_UP:
                        changeButtonSizeWithAnimation(v, 1f);
                        break;
                }
                return false;
            }
        };

    }

    /**
     * Picks one GameColor and takes its paired background and text colours for the next item.
     */
    private void randomizeColors() {
        GameColor gameColor = GameColors.getNextRandomColor();
        mCurrentRandomColor = GameColors.getBackgroundColor(gameColor);
        mCurrentTextColor = GameColors.getTextColor(gameColor);
    }

    /**
     * Draws 0..11 and rejects the box's current number, so a distractor never shows the needed
     * number. Draws 0–9 become that digit, and 10 or 11 become a blank item.
     */
    private char getNextRandomNumber() {
        int numberIndex;
        Random random = new Random();
        do {
            numberIndex = random.nextInt(MAX_NUMBER_IN_GAME + 2);
        } while (numberIndex == numbersBox.getCurrentNumber());

        if (numberIndex < MAX_NUMBER_IN_GAME) {
            return Character.forDigit(numberIndex, 10);
        } else {
            return ' ';
        }

    }

    /**
     * Moves the item's Y linearly from the full screen height up to the bottom of the navigation
     * bar. When a rise ends, the item is rebuilt and sent up again unless the view list is gone or
     * the box reports completion, so each item loops on its own.
     */
    public void startMoveUpBallon(final ColorItemView ballon, final int indexOfBalloon) {
        // Cancels any view animation set on the item before the new rise starts.
        if (ballon.getAnimation() != null)
            ballon.getAnimation().cancel();
        Random random = new Random();
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(ballon,
                PropertyValuesHolder.ofFloat("Y", DisplayScreenUtils.getScreenSize(mContext).y, navigationHeight));

        animator.setInterpolator(new LinearInterpolator());
        animator.setStartDelay(random.nextInt(MOVE_UP_BALLONS_MAX_START_DELAY));
        animator.setDuration(MOVE_UP_BALLONS_MIN_DURATION + random.nextInt(MOVE_UP_BALLONS_OFFSET_DURATION));
        animator.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) {

            }

            @Override public void onAnimationEnd(Animator animation) {
                // A null list means onDestroyView has run, so the loop stops here.
                if (colorItemViewList == null)
                    return;
                if (numbersBox.isGameCompleted()) {
                    if (ballon.getAnimation()!= null)
                        ballon.getAnimation().cancel();
                } else {
                    // Fresh colours come first because repeatMoveUpBalloon builds from the current
                    // colour fields.
                    randomizeColors();
                    repeatMoveUpBalloon(ballon, indexOfBalloon);
                }
            }

            @Override public void onAnimationCancel(Animator animation) {

            }

            @Override public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * Order: record the level, stop the music, hide visible items, add score, play the win sound,
     * then animate the box. The gift check and the number sequence begin only after that animation
     * ends, so they never overlap it.
     */
    private void startWinningActions() {
        Word mWord = new Word();
        // The record exists only to carry this id to insertLevelSuccess.
        mWord.setId(6010);
        insertLevelSuccess(mWord);
        stopBackgroundSound();
        updateStateToAfterWinning();
        increaseScore(500);
        playWinningSound();
        numbersBox.startWinningAnimation(WINNING_ANIMATION_DURATION, new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) {
            }

            @Override public void onAnimationEnd(Animator animation) {
                checkScoreForShowingGiftDialog();
                startNextNumbersWiningAnimation();
            }

            @Override public void onAnimationCancel(Animator animation) {
            }

            @Override public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * The stored total comes from onSolved with a fixed 5, while the argument goes only to the
     * coin animation; with no coin, the total is still updated. gameEventListener must be non-null
     * here.
     */
    private void increaseScore(int score) {
        gameScore = gameEventListener.onSolved(TAG, 5);
        if (scoreCoin != null)
            scoreCoin.setScoreWithAnimation(gameScore.getScore(), score);
    }

    /**
     * Hides every item whose top is above the bottom edge, which covers anything in view or parked
     * above the top. Items still below the screen keep their visibility, but their loop stops at
     * the completion check.
     */
    private void updateStateToAfterWinning() {
        for (int i=0 ; i<colorItemViewList.size() ; i++) {
            if (colorItemViewList.get(i).getY() < screenHeight) {
                colorItemViewList.get(i).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * If no item in the list currently shows the needed number, this one gets it and is marked
     * correct; otherwise it gets a distractor. The check still sees this item's old text, so a
     * correct item that rises unpopped turns into a distractor, and the number passes to the next
     * item rebuilt.
     */
    private void repeatMoveUpBalloon(final ColorItemView ballon, final int indexOfBalloon) {
        String ballonText;
        boolean isCorrect;
        if (!hasCorrectBalloon()) {
            ballonText = String.valueOf(numbersBox.getCurrentNumber());
            isCorrect = true;
        } else {
            ballonText = String.valueOf(getNextRandomNumber());
            isCorrect = false;
        }
        int itemWidth = balloonWidth;
        // Kinds other than balloons are built 1.6 times wider: 192 becomes 307.
        if (selectedColorItem != ColorItems.BALLOON)
            itemWidth = (int) (balloonWidth * 1.6f);
        ballon.build(ballonText , mCurrentRandomColor, mCurrentTextColor, itemWidth, isCorrect, selectedColorItem);
        Random random = new Random();
        // The offset ranges from 0 to three quarters of a width. For width 192 it is 0–143, which
        // places index 2 at 816–959, inside its lane 768–1152. nextInt needs a positive bound, so
        // balloonWidth must be at least 4.
        int offSet = random.nextInt(balloonWidth / 4 * 3);
        ballon.setX(indexOfBalloon * balloonWidth * 2 + balloonWidth / 4 + offSet);
        // Parks the view just above the top edge until the delayed rise starts moving it up from
        // the bottom.
        ballon.setY(-balloonHeight);
        startMoveUpBallon(ballon, indexOfBalloon);
    }

    /**
     * Matches by text alone, ignoring case, against every item, including hidden ones and ones
     * mid-flight.
     */
    private boolean hasCorrectBalloon() {
        for (int i=0 ; i<colorItemViewList.size() ; i++) {
            if (String.valueOf(numbersBox.getCurrentNumber()).equalsIgnoreCase(colorItemViewList.get(i).getLetter()))
                return true;
        }
        return false;
    }

    /**
     * Called from onCreateView and build(Word). It reuses the box and item views when they exist
     * and re-adds them only if detached, but always rebuilds their content and restarts each rise.
     */
    private void buildViews() {

        randomizeColors();

        //  numbersBox
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, buttonWidth);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        if (numbersBox == null) {
            numbersBox = new NumbersBox(mContext);
        }
                    // The first listener leaves the game through the home event, stopping the
                    // music and clearing the background-music flag. The process listener voices
                    // each number reached and, on completion, voices the last one before the win
                    // sequence.
                    numbersBox.build(buttonWidth, Color.argb(200, 250, 250, 250), Color.WHITE, MAX_NUMBER_IN_GAME, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setShouldPlayBackgroundSound(false);
                            stopBackgroundSound();
                            gameEventListener.onHomeClick(TAG);
                        }
                    }, new NumbersBox.GameProcessListener() {
                        @Override
                        public void onGameCompleted(int lastNumber) {
                            playNumberSong(lastNumber);
                            startWinningActions();

                        }

                        @Override
                        public void onGoToNextNumber(int currentNumber) {
                            playNumberSong(currentNumber);
                            }
                    });

                numbersBox.setLayoutParams(layoutParams);
                numbersBox.setY(buttonMargin);

                if (numbersBox.getParent() == null)
                    mainLayout.addView(numbersBox);


        //  colorItemViews
        if (colorItemViewList == null) {
            // The five views are created only once; the loop below builds and positions them on
            // every call.
            colorItemViewList = new ArrayList<>();
            for (int i = 0; i < NUMBER_OF_BALLOONS; i++) {
                ColorItemView colorItemView = new ColorItemView(mContext);
                colorItemViewList.add(colorItemView);
            }
        }
        // The first five items all start as distractors, below the bottom edge at the left of
        // their lanes. The first item rebuilt while no correct one exists takes the needed number.
        for (int i = 0 ; i < NUMBER_OF_BALLOONS ; i++) {
            randomizeColors();
            char randomChar = getNextRandomNumber();
            int itemWidth = balloonWidth;
            if (selectedColorItem != ColorItems.BALLOON)
                itemWidth = (int) (balloonWidth * 1.6f);
            colorItemViewList.get(i).build(String.valueOf(randomChar), mCurrentRandomColor, mCurrentTextColor, itemWidth, false,
                    selectedColorItem);
            colorItemViewList.get(i).setX(i * balloonWidth * 2);
            colorItemViewList.get(i).setY(screenHeight);

            if (colorItemViewList.get(i).getParent() == null)
                mainLayout.addView(colorItemViewList.get(i));
            startMoveUpBallon(colorItemViewList.get(i), i);

            colorItemViewList.get(i).setOnTouchListener(new View.OnTouchListener() {

                @Override public boolean onTouch(View view, MotionEvent motionEvent) {
                    ColorItemView colorItemView = (ColorItemView) view;
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Correctness is recomputed at touch time because the box may have
                            // advanced since the item was built.
                            colorItemView.setIsCorrect(String.valueOf(numbersBox.getCurrentNumber()).equalsIgnoreCase(colorItemView.getLetter()));
                            // The box advances only when startClickAnimation returns true and the
                            // item is correct; a wrong item just plays its animation.
                            if (colorItemView.startClickAnimation(selectedColorItem, correctXDest, correctYDest, BALLON_EXPLODE_DURATION)) {
                                if (colorItemView.isCorrect()) {
                                    numbersBox.goToNextNumber(colorItemView);
                                }
                            }
                        // ACTION_DOWN falls through to this break. Returning true keeps the rest
                        // of the gesture on this listener.
                        case MotionEvent.ACTION_UP:
                            break;
                    }
                    return true;
                }

            });
        }

        // Read after building so that repeatMoveUpBalloon can park items just above the top; all
        // five use the first item's height.
        balloonHeight = colorItemViewList.get(0).getViewHeight();
        // Items added after the box would be drawn over it; this raises the box back above them.
        bringToFrontNavigationBarItems();

    }

    /**
     * Example: number 7 plays game/numbers_balloons/7.mp3 from assets.
     */
    private void playNumberSong(int number) {
        String address = ADDRESS_OF_NUMBER_GAME_ASSETS + number + ".mp3";
        mMediaPlayerActions.playVoice(MediaSource.ASSETS
                , address, null, TAG);
    }

    /**
     * Always starts from scale 1: a press animates 1 to 1.1 over 100 ms, and a release animates 1
     * to 1, leaving the view at normal size.
     */
    private void changeButtonSizeWithAnimation(View view , float scale) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("scaleX", 1f, scale),
                PropertyValuesHolder.ofFloat("scaleY", 1f, scale));
        animator.setDuration(100);
        animator.start();
    }


    /**
     * Created once and kept across view rebuilds; the background is one of bg_1 to bg_3, picked at
     * creation.
     */
    void buildLayouts() {
        // main
        if (mainLayout == null) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mainLayout = new FrameLayout(mContext);
                mainLayout.setLayoutParams(params);

            int i = new Random().nextInt(3) + 1;
            String address = ADDRESS_OF_BACKGROUND_IN_ASSETS + "bg_" + i + ".png";
            BackgroundHelper.setBackgroundFromAssets(mainLayout, address);
        }
    }

    /**
     * Public entry that rebuilds the items for a word. It needs onCreateView to have run, since it
     * uses mainLayout, scoreCoin and the computed sizes.
     */
    public void build(Word word) {

        mWord = word;

        buildViews();

        scoreCoin.setScore(GameScoreManager.getGameScore(mContext).getScore());

    }


    private void bringToFrontNavigationBarItems() {
        numbersBox.bringToFront();
    }

    private void playWinningSound() {
        numbersBox.playWinningSound();
    }

    private void stopBackgroundSound() {
        mMediaPlayerActions.stopSound(TAG);
    }

    /**
     * Looped under TAG, so stopBackgroundSound with the same tag ends it.
     */
    private void playBackgroundSound() {
        if (!isSilent) {
            String address = ADDRESS_OF_GLOBAL_SOUNDS + NAME_OF_COLOR_GAME_BACKGROUND_SOUND;
            mMediaPlayerActions.playLoopedSound(MediaSource.ASSETS, address, null, TAG);
        }
    }

    /**
     * Ten images, invisible until their winning animation starts; index i loads asset i+1. They
     * share one LayoutParams object sized to a grid cell.
     */
    private void buildNumberImages() {
        numberImagesList = new ArrayList<>();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(numberImagesWidth ,numberImagesHeight);
        for (int i=0 ; i<10 ; i++) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setLayoutParams(layoutParams);
            imageView.setX(numberImagesPoints.get(i).x);
            imageView.setY(numberImagesPoints.get(i).y);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setVisibility(View.INVISIBLE);
            BackgroundHelper.setBackgroundFromAssets(imageView, ADDRESS_OF_NUMBER_GAME_ASSETS + (i+1) + ".png");
            mainLayout.addView(imageView);
            numberImagesList.add(imageView);
        }
    }

    /**
     * Next number in the winning sequence, 1..10. It persists across wins, and after a full run it
     * has wrapped back to 1.
     */
    int currentNumberInWinning = 1;

    /**
     * Wraps 10 back to 1.
     */
    private void increaseNumberInWinning() {
        currentNumberInWinning++;
        if (currentNumberInWinning > MAX_NUMBER_IN_GAME) {
            currentNumberInWinning = 1;
        }
    }

    // number images start INVISIBLE and are shown when their animation starts
    private void startNextNumbersWiningAnimation() {
        // Each numbered animation reads currentNumberInWinning before the increment below, and its
        // end callback calls back here, so the sequence advances 1, 2, … 10. Number 10 ends the
        // chain, and the counter then wraps to 1.
        switch (currentNumberInWinning) {
            case 1:
                startNumber1Animation();
                break;
            case 2:
                startNumber2Animation();
                break;
            case 3:
                startNumber3Animation();
                break;
            case 4:
                startNumber4Animation();
                break;
            case 5:
                startNumber5Animation();
                break;
            case 6:
                startNumber6Animation();
                break;
            case 7:
                startNumber7Animation();
                break;
            case 8:
                startNumber8Animation();
                break;
            case 9:
                startNumber9Animation();
                break;
            case 10:
                startNumber10Animation();
                break;

        }
        increaseNumberInWinning();
    }

    /**
     * Slides in from left of the screen to its cell after a 500 ms pause while Y wobbles around
     * the cell. With a 450 px cell, the wobble is 450/7 = 64 px, through y+64, y−64, y+64, y−64
     * and back to y.
     */
    private void startNumber1Animation() {
        final int indexOfNumberImageView = currentNumberInWinning - 1;
        playNumberSong(currentNumberInWinning);

        int bounceHeight = numberImagesHeight/7;
        PropertyValuesHolder propertyValuesHolder1 = PropertyValuesHolder.ofFloat("X" , -numberImagesWidth , numberImagesPoints.get(indexOfNumberImageView).x);
        PropertyValuesHolder propertyValuesHolder2 = PropertyValuesHolder.ofFloat("Y" , numberImagesPoints.get(indexOfNumberImageView).y,
                numberImagesPoints.get(indexOfNumberImageView).y + bounceHeight,
                numberImagesPoints.get(indexOfNumberImageView).y - bounceHeight,
                numberImagesPoints.get(indexOfNumberImageView).y + bounceHeight,
                numberImagesPoints.get(indexOfNumberImageView).y - bounceHeight,
                numberImagesPoints.get(indexOfNumberImageView).y);

        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(numberImagesList.get(indexOfNumberImageView) , propertyValuesHolder1 , propertyValuesHolder2);
        animator.setDuration(1500);
        animator.setStartDelay(500);
        animator.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) {
                numberImagesList.get(indexOfNumberImageView).setVisibility(View.VISIBLE);
            }

            @Override public void onAnimationEnd(Animator animation) {
                startNextNumbersWiningAnimation();


            }

            @Override public void onAnimationCancel(Animator animation) {

            }

            @Override public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * Pops in from zero to 1.2 times size, then settles at 1.0 over 1500 ms; numbers 4, 7 and 9
     * use the same effect.
     */
    private void startNumber2Animation() {
        final int indexOfNumberImageView = currentNumberInWinning - 1;
        playNumberSong(currentNumberInWinning);

        PropertyValuesHolder propertyValuesHolder1 = PropertyValuesHolder.ofFloat("scaleX" , 0 , 1.2f , 1.0f);
        PropertyValuesHolder propertyValuesHolder2 = PropertyValuesHolder.ofFloat("scaleY" , 0, 1.2f , 1.0f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(numberImagesList.get(indexOfNumberImageView), propertyValuesHolder1 , propertyValuesHolder2);
        animator.setDuration(1500);
        animator.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) {
                numberImagesList.get(indexOfNumberImageView).setVisibility(View.VISIBLE);
            }

            @Override public void onAnimationEnd(Animator animation) {
                startNextNumbersWiningAnimation();
            }

            @Override public void onAnimationCancel(Animator animation) {

            }

            @Override public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();

    }

    /**
     * Drops from one cell height above the top to its cell, bouncing at the end.
     */
    private void startNumber3Animation() {
        final int indexOfNumberImageView = currentNumberInWinning - 1;
        playNumberSong(currentNumberInWinning);

        PropertyValuesHolder propertyValuesHolder = PropertyValuesHolder.ofFloat("Y", -numberImagesHeight , numberImagesPoints.get(indexOfNumberImageView).y);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(numberImagesList.get(indexOfNumberImageView) ,propertyValuesHolder);
        animator.setDuration(1500);
        animator.setInterpolator(new BounceInterpolator());
        animator.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) {
                numberImagesList.get(indexOfNumberImageView).setVisibility(View.VISIBLE);
            }

            @Override public void onAnimationEnd(Animator animation) {
                startNextNumbersWiningAnimation();

            }

            @Override public void onAnimationCancel(Animator animation) {

            }

            @Override public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();

    }

    /**
     * Same pop-in as number 2, on the fourth cell.
     */
    private void startNumber4Animation() {
        final int indexOfNumberImageView = currentNumberInWinning - 1;
        playNumberSong(currentNumberInWinning);

        PropertyValuesHolder propertyValuesHolder1 = PropertyValuesHolder.ofFloat("scaleX" , 0 , 1.2f , 1.0f);
        PropertyValuesHolder propertyValuesHolder2 = PropertyValuesHolder.ofFloat("scaleY" , 0, 1.2f , 1.0f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(numberImagesList.get(indexOfNumberImageView), propertyValuesHolder1 , propertyValuesHolder2);
        animator.setDuration(1500);
        animator.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) {
                numberImagesList.get(indexOfNumberImageView).setVisibility(View.VISIBLE);
            }

            @Override public void onAnimationEnd(Animator animation) {
                startNextNumbersWiningAnimation();


            }

            @Override public void onAnimationCancel(Animator animation) {

            }

            @Override public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();

    }

    /**
     * Slides in from the right edge with the same vertical wobble as number 1, but without the
     * start delay.
     */
    private void startNumber5Animation() {
        final int indexOfNumberImageView = currentNumberInWinning - 1;
        playNumberSong(currentNumberInWinning);
        int bounceHeight = numberImagesHeight/7;
        PropertyValuesHolder propertyValuesHolder1 = PropertyValuesHolder.ofFloat("X" , screenWidth , numberImagesPoints.get(indexOfNumberImageView).x);
        PropertyValuesHolder propertyValuesHolder2 = PropertyValuesHolder.ofFloat("Y" , numberImagesPoints.get(indexOfNumberImageView).y,
                numberImagesPoints.get(indexOfNumberImageView).y + bounceHeight,
                numberImagesPoints.get(indexOfNumberImageView).y - bounceHeight,
                numberImagesPoints.get(indexOfNumberImageView).y + bounceHeight,
                numberImagesPoints.get(indexOfNumberImageView).y - bounceHeight,
                numberImagesPoints.get(indexOfNumberImageView).y);

        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(numberImagesList.get(indexOfNumberImageView) , propertyValuesHolder1 , propertyValuesHolder2);
        animator.setDuration(1500);
        animator.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) {
                numberImagesList.get(indexOfNumberImageView).setVisibility(View.VISIBLE);
            }

            @Override public void onAnimationEnd(Animator animation) {
                startNextNumbersWiningAnimation();


            }

            @Override public void onAnimationCancel(Animator animation) {

            }

            @Override public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();

    }

    /**
     * Same motion as number 1 without the delay; its target is the first cell of the lower row.
     */
    private void startNumber6Animation() {
        final int indexOfNumberImageView = currentNumberInWinning - 1;

        playNumberSong(currentNumberInWinning);
        int bounceHeight = numberImagesHeight/7;
        PropertyValuesHolder propertyValuesHolder1 = PropertyValuesHolder.ofFloat("X" , -numberImagesWidth , numberImagesPoints.get(indexOfNumberImageView).x);
        PropertyValuesHolder propertyValuesHolder2 = PropertyValuesHolder.ofFloat("Y" , numberImagesPoints.get(indexOfNumberImageView).y,
                numberImagesPoints.get(indexOfNumberImageView).y + bounceHeight,
                numberImagesPoints.get(indexOfNumberImageView).y - bounceHeight,
                numberImagesPoints.get(indexOfNumberImageView).y + bounceHeight,
                numberImagesPoints.get(indexOfNumberImageView).y - bounceHeight,
                numberImagesPoints.get(indexOfNumberImageView).y);

        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(numberImagesList.get(indexOfNumberImageView) , propertyValuesHolder1 , propertyValuesHolder2);
        animator.setDuration(1500);
        animator.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) {
                numberImagesList.get(indexOfNumberImageView).setVisibility(View.VISIBLE);
            }

            @Override public void onAnimationEnd(Animator animation) {
                startNextNumbersWiningAnimation();


            }

            @Override public void onAnimationCancel(Animator animation) {

            }

            @Override public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();

    }

    private void startNumber7Animation() {
        final int indexOfNumberImageView = currentNumberInWinning - 1;
        playNumberSong(currentNumberInWinning);
        PropertyValuesHolder propertyValuesHolder1 = PropertyValuesHolder.ofFloat("scaleX" , 0 , 1.2f , 1.0f);
        PropertyValuesHolder propertyValuesHolder2 = PropertyValuesHolder.ofFloat("scaleY" , 0, 1.2f , 1.0f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(numberImagesList.get(indexOfNumberImageView), propertyValuesHolder1 , propertyValuesHolder2);
        animator.setDuration(1500);
        animator.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) {
                numberImagesList.get(indexOfNumberImageView).setVisibility(View.VISIBLE);
            }

            @Override public void onAnimationEnd(Animator animation) {
                startNextNumbersWiningAnimation();


            }

            @Override public void onAnimationCancel(Animator animation) {

            }

            @Override public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();

    }

    /**
     * Rises from the bottom edge to its cell with a bounce, mirroring number 3.
     */
    private void startNumber8Animation() {
        final int indexOfNumberImageView = currentNumberInWinning - 1;
        playNumberSong(currentNumberInWinning);

        PropertyValuesHolder propertyValuesHolder = PropertyValuesHolder.ofFloat("Y", screenHeight , numberImagesPoints.get(indexOfNumberImageView).y);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(numberImagesList.get(indexOfNumberImageView) ,propertyValuesHolder);
        animator.setDuration(1500);
        animator.setInterpolator(new BounceInterpolator());
        animator.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) {
                numberImagesList.get(indexOfNumberImageView).setVisibility(View.VISIBLE);
            }

            @Override public void onAnimationEnd(Animator animation) {
                startNextNumbersWiningAnimation();

            }

            @Override public void onAnimationCancel(Animator animation) {

            }

            @Override public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();

    }

    private void startNumber9Animation() {
        final int indexOfNumberImageView = currentNumberInWinning - 1;
        playNumberSong(currentNumberInWinning);
        PropertyValuesHolder propertyValuesHolder1 = PropertyValuesHolder.ofFloat("scaleX" , 0 , 1.2f , 1.0f);
        PropertyValuesHolder propertyValuesHolder2 = PropertyValuesHolder.ofFloat("scaleY" , 0, 1.2f , 1.0f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(numberImagesList.get(indexOfNumberImageView), propertyValuesHolder1 , propertyValuesHolder2);
        animator.setDuration(1500);
        animator.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) {
                numberImagesList.get(indexOfNumberImageView).setVisibility(View.VISIBLE);
            }

            @Override public void onAnimationEnd(Animator animation) {
                startNextNumbersWiningAnimation();


            }

            @Override public void onAnimationCancel(Animator animation) {

            }

            @Override public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();

    }

    /**
     * Final step: slides in from the right like number 5, then, instead of continuing the chain,
     * waits one second and starts a video.
     */
    private void startNumber10Animation() {
        final int indexOfNumberImageView = currentNumberInWinning - 1;

        playNumberSong(currentNumberInWinning);
        int bounceHeight = numberImagesHeight/7;
        PropertyValuesHolder propertyValuesHolder1 = PropertyValuesHolder.ofFloat("X" , screenWidth , numberImagesPoints.get(indexOfNumberImageView).x);
        PropertyValuesHolder propertyValuesHolder2 = PropertyValuesHolder.ofFloat("Y" , numberImagesPoints.get(indexOfNumberImageView).y,
                numberImagesPoints.get(indexOfNumberImageView).y + bounceHeight,
                numberImagesPoints.get(indexOfNumberImageView).y - bounceHeight,
                numberImagesPoints.get(indexOfNumberImageView).y + bounceHeight,
                numberImagesPoints.get(indexOfNumberImageView).y - bounceHeight,
                numberImagesPoints.get(indexOfNumberImageView).y);

        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(numberImagesList.get(indexOfNumberImageView) , propertyValuesHolder1 , propertyValuesHolder2);
        animator.setDuration(1500);
        animator.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) {
                numberImagesList.get(indexOfNumberImageView).setVisibility(View.VISIBLE);
            }

            @Override public void onAnimationEnd(Animator animation) {

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may have been detached during the wait; with no host
                        // activity, no video is launched.
                        if (getActivity() == null)
                            return;
                        playNumberVideo();
                    }
                } , 1000);



            }

            @Override public void onAnimationCancel(Animator animation) {

            }

            @Override public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * Starts the video screen with an asset path such as game/numbers_balloons/3.mp4, then
     * finishes the game activity, so this game is closed behind the video.
     */
    private void playNumberVideo() {
        int randVideoNumber = getNextRandomIndexOfVideoFile();
        Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
        intent.putExtra("video_address_key", "game/numbers_balloons/" + randVideoNumber + ".mp4");
        intent.putExtra("media_source_key", MediaSource.ASSETS);
        getActivity().startActivity(intent);
        ((BaseGameActivity) getActivity()).finish();
    }

    /**
     * Returns 1..5, redrawing until the value differs from the index saved last time, then saves
     * it. Example: the last index was 3, the draws are 3 then 5, so it returns 5. Two consecutive
     * videos are never the same.
     */
    private int getNextRandomIndexOfVideoFile() {
        int lastPlayedMathEquationVideoIndex = SharedPreferencesTools.getNumbersPlayedVideoIndex(getActivity());
        int currentIndex = 0;
        Random random = new Random();
        currentIndex = random.nextInt(NUMBER_OF_VIDEO_FILES);
        currentIndex++;
        while (currentIndex == lastPlayedMathEquationVideoIndex) {
            currentIndex = random.nextInt(NUMBER_OF_VIDEO_FILES);
            currentIndex++;
        }
        SharedPreferencesTools.saveNumbersPlayedVideoIndex(getActivity(), currentIndex);
        return currentIndex;
    }

    /**
     * The dialog cannot be cancelled, so the only way out is Try again. Each press dismisses it
     * and, if still offline, opens a new one. Coming back online does not itself call showAds.
     */
    public void noInternetDialog(){
        final Dialog dialog=new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.interner_connection_dialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(R.color.colorPrimaryTransparent);
        TextView textView= (TextView) dialog.findViewById(R.id.check_connection_tv);
        textView.setTypeface(FontManager.getTypeface(getActivity(),"font/iransans.ttf"));
        dialog.setCancelable(false);

        TextView tryAgain= (TextView) dialog.findViewById(R.id.try_again);
        tryAgain.setTypeface(FontManager.getTypeface(getActivity(),"font/iransans.ttf"));
        tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();

                if (!checkConnectivity())
                    noInternetDialog();


            }
        });

        dialog.show();
    }
    /**
     * Counts a connecting network as online and caches the result in isConnected.
     */
    public Boolean checkConnectivity(){
        ConnectivityManager connectivityManager= (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo=connectivityManager.getActiveNetworkInfo();
        if (networkInfo!=null && networkInfo.isConnectedOrConnecting())
            isConnected=true;
        else isConnected=false;
        return isConnected;
    }

    /**
     * Below pTwoCnt, it only counts. At or past it, it shows the rewarded ad if loaded, else the
     * interstitial, else keeps counting so the next resume tries again. Example with pTwoCnt 4:
     * four resumes raise the counter from 0 to 4, and the fifth online resume attempts an ad. Both
     * listeners are set anew on each call.
     */
    public void showAds(){

        final RewardedAdCallback rewardedAdCallback=new RewardedAdCallback() {
            @Override
            public void onRewardedAdOpened() {
                // Ad opened.
                Log.d("adsLogs","opened");
            }

            // Closing either ad resets the counter again and makes the main layout clickable
            // again.
            @Override
            public void onRewardedAdClosed() {
                // Ad closed.
                eventCount=0;
                editor.putInt("counter",eventCount);
                editor.apply();
                mainLayout.setClickable(true);
                Log.d("adsLogs","closed");
            }

            @Override
            public void onUserEarnedReward(RewardItem reward) {

                Log.d("adsLogs","awarded "+reward.getAmount()+" "+reward.getType());
                // The reward amount is added straight to the stored score; onResume's setScore
                // shows it afterwards.
                GameScoreManager.increaseScore(mContext,reward.getAmount());
            }

            @Override
            public void onRewardedAdFailedToShow(int errorCode) {
                // Ad failed to display.
                Log.d("adsLogs","failed to show"+",error : "+errorCode);

            }
        };
        mInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                Log.d("adsLog","ads loaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d("adsLog","ads failed to load");
            }

            @Override
            public void onAdOpened() {
                Log.d("adsLog","ads opened");
            }

            @Override
            public void onAdClicked() {
                Log.d("adsLog","ads clicked");
                // Clicking the interstitial adds 5 points to the stored score.
                GameScoreManager.increaseScore(mContext,5);
            }

            @Override
            public void onAdLeftApplication() {
                Log.d("adsLog","ads left app");
            }

            @Override
            public void onAdClosed() {
                eventCount=0;
                editor.putInt("counter",eventCount);
                editor.apply();
                mainLayout.setClickable(true);
                Log.d("adsLog","ads closed");
            }
        });
        // The counter is persisted in the AdCounter file, so counts carry over between fragment
        // instances through setAdVars.
        if(eventCount<pTwoCnt)
        {
            eventCount+=1;
            editor.putInt("counter",eventCount);
            editor.apply();
            editor.apply();
        }
        else if(eventCount>=pTwoCnt){
            if(rewardedAd.isLoaded())
            {
                // The main layout is made non-clickable while the ad is up; the close callbacks
                // turn it back on.
                mainLayout.setClickable(false);
                eventCount=0;
                editor.putInt("counter",eventCount);
                editor.apply();
                rewardedAd.show(getActivity(),rewardedAdCallback);
            }
            else if(mInterstitialAd.isLoaded()){
                mainLayout.setClickable(false);
                eventCount=0;
                editor.putInt("counter",eventCount);
                editor.apply();
                editor.apply();
                mInterstitialAd.show();
            }
            else {
                // No ad is loaded yet, so counting goes on. The counter stays at or above the
                // threshold, so each later resume retries.
                mainLayout.setClickable(true);
                eventCount+=1;
                editor.putInt("counter",eventCount);
                editor.apply();
            }
        }
        else {
            mainLayout.setClickable(true);
            eventCount+=1;
            editor.putInt("counter",eventCount);
            editor.apply();
        }
    }
    /**
     * Keeps the existing pair if either ad is loaded; otherwise it replaces both and starts
     * loading. Loading is asynchronous, so the showAds call right after a fresh pair sees neither
     * ad loaded and only counts.
     */
    public void initAds(){
        if (rewardedAd != null && mInterstitialAd != null
                && (rewardedAd.isLoaded() || mInterstitialAd.isLoaded()))
            return;
        rewardedAd = new RewardedAd(mContext,
                "YOUR_REWARDED_AD_UNIT_ID");
        mInterstitialAd = new InterstitialAd(mContext);
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

        RewardedAdLoadCallback rewardedAdLoadCallback=new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                Log.d("adsLog","rewarded loaded");
            }


            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                Log.d("adsLog","rewarded failed to load");
            }
        };
        AdRequest adRequest=new AdRequest.Builder().build();
        rewardedAd.loadAd(adRequest,rewardedAdLoadCallback);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

    }
    /**
     * Reads p_two_internet (default 0) and p_two_count (default 4) from internet_ad, and the
     * persisted counter from AdCounter. The editor created here is the one showAds writes through.
     * This runs in onCreate, so mContext and the host activity must already be set.
     */
    public void setAdVars(){
        mPrefs = mContext.getSharedPreferences("internet_ad", Context.MODE_PRIVATE);
        pTwoInternet = mPrefs.getInt("p_two_internet",0);
        pTwoCnt = mPrefs.getInt("p_two_count",4);


        eventPref = mContext.getSharedPreferences("AdCounter", Context.MODE_PRIVATE);
        editor = eventPref.edit();
        eventCount=eventPref.getInt("counter",0);



        adTypeCheck=getActivity().getSharedPreferences("adIndicator", Context.MODE_PRIVATE);
        intersAdCounter=adTypeCheck.getInt("intersAdCounter",0);
    }
}
