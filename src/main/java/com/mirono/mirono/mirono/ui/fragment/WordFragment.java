/*
 * Runs a drag-and-drop word puzzle. Each character of a word becomes a draggable tile, placed at a
 * random tilted spot above or below a centered row of same-sized slots, and the player drops every
 * tile onto a slot with the same character. Sizes are computed first (calculateButtonsHeight,
 * calculateLetterHeight), then the placement grid lettersMatrix, then the tiles and slots. The
 * tiles and slots share the lists letters and letterBackgrounds, which the touch handler,
 * checkLetterMove and isPuzzleSolved read. When the last tile lands, startWiningAction scores the
 * word, plays applause, drops in the word's picture and slides in next/previous buttons, whose
 * taps pass through showAds before gameEventListener moves on.
 */
package com.mirono.mirono.mirono.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.mirono.mirono.game.ui.fragment.GameFragment;
import com.mirono.mirono.game.util.BackgroundHelper;
import com.mirono.mirono.game.util.DisplayScreenUtils;
import com.mirono.mirono.game.util.FontManager;
import com.mirono.mirono.game.util.audio.MediaPlayerHelper;
import com.mirono.mirono.mirono.element.GameNavigationBar;
import com.mirono.mirono.mirono.element.Letter;
import com.mirono.mirono.mirono.element.LetterBackground;
import com.mirono.mirono.mirono.model.Word;
import com.mirono.mirono.mirono.model.WordIndex;
import com.mirono.mirono.mirono.ui.activity.AlphabetActivity;
import com.mirono.mirono.mirono.util.DataBaseTools;
import com.mirono.mirono.mirono.util.GamePackageManager;
import com.mirono.mirono.mirono.util.GameScoreManager;
import com.mirono.mirono.mirono.util.SharedPreferencesTools;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Fields used here but not declared in this class, such as mWord, isSilent, screenWidth,
 * screenHeight, gameEventListener and mMediaPlayerActions, are inherited from GameFragment.
 */
public class WordFragment extends GameFragment {

    public static final String TAG = "word_fragment";
    /**
     * Points passed to gameEventListener.onSolved: FIRST_PLAY_SCORE the first time a word is
     * solved, REPLAY_SCORE on every later solve (see increaseScore).
     */
    private static final int FIRST_PLAY_SCORE = 5;
    private static final int REPLAY_SCORE = 2;
    /**
     * Assumed tile height-to-width ratio; calculateLetterHeight uses it to turn a width budget
     * into a height, and back again when the height is capped.
     */
    static final float AVERAGE_LETTER_HEIGHT_DIVIDE_WIDTH = 1.2f;
    static final int BUTTON_MARGINS = 8;
    static final int WORD_PADDING = 32;
    /**
     * Before the strict overlap test in checkLetterMove, each box loses a third of its size on
     * every side, so only the middle third of each box counts.
     */
    static final int RECT_INSET_FACTOR = 3;
    static final int WORD_IMAGE_RESIZE_TIME = 100;
    static final int WORD_IMAGE_APEAR_TIME = 500;
    static final int EXTRA_HORIZONTAL_LETTER_SPACE = 2;
    /**
     * screenHeight / 4 caps the tile height and also sets buttonHeight, e.g. 270 px on a 1080 px
     * high screen; the right margin between tiles is letterHeight / 4.
     */
    static final int HEIGHT_DIVIDE_PARENT_HEIGHT_FACTOR = 4;
    static final int HEIGHT_DIVIDE_RIGHT_MARGIN_FACTOR = 4;
    /**
     * A dash tile is one fifth of the tile height tall; its width follows the image's side ratio.
     */
    static final int DASH_HEIGHT_DIVIDE_HEIGHT = 5;
    /**
     * Exclusive bound for the random tilt, so tiles start between -34 and 34 degrees.
     */
    static final int RANDOM_LETTER_ROTATION = 35;
    static final String ADDRESS_OF_WORD_GLOBAL_SOUNDS = "game/word_game/sounds/";
    static final String ADDRESS_OF_WORD_GLOBAL_IMAGES = "game/word_game/images/";
    static final String NAME_OF_PREVIOUS_BUTTON_IMAGE = "navigation/previous.png";
    static final String NAME_OF_NEXT_BUTTON_IMAGE = "navigation/next.png";
    static final String NAME_OF_BACKGROUND_SOUND = "bg_music1.mp3";
    static final String ADDRESS_OF_GLOBAL_IMAGES = "game/global/";
    static final String NAME_OF_APPLAUES_SOUND = "applause.mp3";
    private static final int MOVE_LETTERS_DOWN_TIME = 800;
    /**
     * Divides buttonWidthScale to get the real side of the next/previous buttons;
     * updateStateToAfterWinning divides by the same factor to center them vertically.
     */
    private static final float BUTTONS_SCALE_FACTOR = 1.25f;
    public boolean tapsellIsLoaded = false;
    /**
     * Offset between the finger's raw screen position and the dragged tile's top-left corner. It
     * is set on ACTION_DOWN and reused on each ACTION_MOVE, and one pair is shared by all tiles.
     */
    float dx = 0, dy = 0;
    ArrayList<Letter> letters;
    ArrayList<LetterBackground> letterBackgrounds;
    /**
     * True from the win until the previous button finishes flying in. While it is set, the gift
     * button ignores taps and the next button skips the paths that check it.
     */
    boolean isPlayingAnimation = false;
    LinearLayout letterBackgroundsLayout;
    FrameLayout mainLayout;
    AnimatorSet navigationAnimatorSet;
    /**
     * navigationHeight is screenHeight / 6; the row and column counts describe lettersMatrix.
     */
    int numberOfRows, numberOfColumns, navigationHeight;
    /**
     * Placement grid. Row 0 is the band above the slot row and row 1 the band below it, and each
     * column is one letterWidth wide. true marks a cell already taken by a tile or kept free
     * beside the buttons.
     */
    boolean[][] lettersMatrix;
    ImageButton nextButton, previousButton;
    GameNavigationBar gameNavigationBar;
    private int letterWidth, letterHeight;
    /**
     * buttonHeight is screenHeight / 4 and buttonWidthScale equals it; the word picture is twice
     * that on each side.
     */
    private int buttonHeight, buttonWidthScale;
    MediaPlayer mediaPlayerForApplauseSound;
    /**
     * Number of next taps let through without an ad since the last ad was shown; showAds compares
     * it with pOneCnt.
     */
    private int eventCount = 0;
    private boolean isConnected = false;
    private SharedPreferences mPrefs;
    private boolean adOpened = false;
    /**
     * Read from preferences in setAdVars. When pOneInternet is 1, the next and previous buttons
     * need a connection. pOneCnt is how many next taps pass before an ad is tried.
     */
    private int pOneInternet = 0;
    private int pOneCnt = 4;
    /**
     * addType counts interstitials closed during the interstitial turn; when it reaches
     * intersAdCounter, the turn goes back to the rewarded ad.
     */
    private int addType = 0, intersAdCounter = 3;
    private SharedPreferences adTypeCheck;
    private Context mContext;
    private RewardedAd rewardedAd;
    private InterstitialAd mInterstitialAd;
    /**
     * Static, so the choice of which ad type is tried first is shared by every instance of this
     * fragment in the process and carries over from word to word.
     */
    private static boolean isRewTurn = true;
    ImageView wordImageView;
    /**
     * Set on winning and cleared by a next tap or a rebuild; onStart plays the intro voice only
     * while it is false.
     */
    boolean isGameCompleted;

    public WordFragment() {
        // Sound starts on; the silent button in the navigation bar flips isSilent later.
        isSilent = false;
    }

    /**
     * Takes the Word from the first vararg and stores it as a parcelable under "word_parameter";
     * any further arguments are ignored. A first argument that is not a Word throws
     * ClassCastException at the cast.
     */
    public static WordFragment newInstance(Object... params) {
        Word word = (Word) params[0];
        WordFragment fragment = new WordFragment();
        Bundle args = new Bundle();
        args.putParcelable("word_parameter", word);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is kept as mContext before setAdVars runs, because that method reads the ad
        // preferences through it.
        mContext = getActivity();
        setAdVars();
        isGameCompleted = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Order matters: calculateButtonsHeight fills buttonHeight, which sizes the buttons and
        // the picture created by buildButtons and buildGame. The navigation bar is added last, so
        // it is drawn above the earlier children of mainLayout.
        buildParentLayout();
        calculateButtonsHeight();
        buildButtons();
        buildGame(mWord);
        buildGameNavigationBar();
        gameNavigationBar.setScore();

        return mainLayout;
    }

    @Override
    public void onResume() {
        // On every resume, the ad objects are created and loaded again and the score label is
        // refreshed, so showAds checks freshly requested ads.
        super.onResume();
        //Create ADs If needed
        initAds();
        gameNavigationBar.setScore();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Tears down the view tree and drops both lists, so the next onCreateView starts with no
        // leftover tiles.
        destroyViews();
    }

    private void buildGameNavigationBar() {
        // navigationHeight is one sixth of the screen height, e.g. 180 px on a 1080 px high
        // screen.
        calculateDimensions();

        FrameLayout.LayoutParams navigationLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, navigationHeight);

        gameNavigationBar = new GameNavigationBar(mContext, navigationHeight, isSilent);
        gameNavigationBar.setLayoutParams(navigationLayoutParams);
        // Next and previous are this fragment's own buttons, so the bar's versions stay hidden and
        // the matching callbacks below are empty.
        gameNavigationBar.hideNextAndPrevious();
        mainLayout.addView(gameNavigationBar);

        gameNavigationBar.setOnNavigationButtonsClickListener(new GameNavigationBar.OnNavigationButtonsClickListener() {
            @Override
            public void onClickNextButton(View view) {

            }

            @Override
            public void onClickPreviousButton(View view) {

            }

            @Override
            public void onClickReplayButton(View view) {

            }

            @Override
            public void onClickSilentButton(View view) {
                // Each toggle stops or restarts the looping music and reports the new state
                // through onSilentStateChanged when a listener is set.
                isSilent = !isSilent;
                if (isSilent) {
                    gameNavigationBar.setSilentOffIcon();
                    stopBackgroundSound();
                } else {
                    gameNavigationBar.setSilentOnIcon();
                    playBackgroundSound();
                }
                if (onSilentStateChanged != null) {
                    onSilentStateChanged.onSilentStateChange(isSilent);
                }
            }

            @Override
            public void onClickGiftButton(View view) {
                // Gift taps are dropped while the win sequence plays.
                if (isPlayingAnimation) {
                    return;
                }
                if (gameEventListener != null) {
                    gameEventListener.onGiftButtonClick(TAG);
                }
            }

            @Override
            public void onClickHomeButton(View view) {
                // Home opens AlphabetActivity and finishes the hosting activity, so pressing back
                // does not return to this puzzle.
                Intent intent = new Intent(getActivity().getApplication(), AlphabetActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });
    }

    private void calculateDimensions() {
        screenHeight = DisplayScreenUtils.getScreenSize(mContext).y;
        screenWidth = DisplayScreenUtils.getScreenSize(mContext).x;
        navigationHeight = screenHeight / 6;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The intro voice plays only for an unsolved word. Background music starts when the voice
        // ends, unless silence was switched on in the meantime.
        if (!isGameCompleted) {
            playHelpVoice(ADDRESS_OF_WORD_GLOBAL_SOUNDS + "start_voice.mp3", new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    if (!isSilent) {
                        playBackgroundSound();
                    }
                }
            });
        }
    }

    /**
     * Removes the current word's tiles and slots so buildGame can lay out another word in the same
     * views. mainLayout, the slot row layout and the picture view stay, and
     * buildWordBackgroundLayout and buildWordImage reuse them.
     */
    public void clearGame() {
        if (letterBackgroundsLayout != null) {
            letterBackgroundsLayout.removeAllViews();
        }
        if (mainLayout != null) {
            if (letters != null) {
                for (int i = 0; i < letters.size(); i++) {
                    mainLayout.removeView(letters.get(i));
                }
            }
        }
        if (letters != null) {
            letters.clear();
            letters = null;
        }
        if (letterBackgrounds != null) {
            letterBackgrounds.clear();
            letterBackgrounds = null;
        }

        // Music stops, and isGameCompleted is reset so onStart can play the intro for the next
        // word.
        stopBackgroundSound();
        isGameCompleted = false;
    }

    private void destroyViews() {
        destroyAllViews(mainLayout);

        if (letters != null) {
            letters.clear();
            letters = null;
        }
        if (letterBackgrounds != null) {
            letterBackgrounds.clear();
            letterBackgrounds = null;
        }

        isGameCompleted = false;
        // Only asks the VM to collect after the views and lists are dropped; the VM may ignore the
        // request.
        System.gc();
    }

    /**
     * Works depth-first: a child is detached from its parent before its own children are visited.
     */
    private void destroyAllViews(View view) {
        if (view != null && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                ((ViewGroup) view).removeView(innerView);
                destroyAllViews(innerView);
            }
        }
    }

    public void buildGame(Word mWord) {
        // Returns at once when the fragment is not attached, since the steps below need the
        // context and the screen size.
        if (!isAdded()) {
            return;
        }
        this.mWord = mWord;

        isGameCompleted = false;

        // The steps run in dependency order. calculateLetterHeight fills letterWidth and
        // letterHeight, which buildLettersMatrix and buildWordBackgroundLayout use. The buttons
        // are pushed off-screen and the picture hidden above the top before any tile appears.
        setImageBackground();
        calculateLetterHeight();
        updateStateToBeforeWinning();
        buildWordImage();
        hideWordImage();
        buildLettersMatrix();
        buildWordBackgroundLayout();

        // New lists must exist before the loop, because addLetter and addBackgroundLetters append
        // to them.
        letters = new ArrayList<>();
        letterBackgrounds = new ArrayList<>();

        char[] wordNameArray = this.mWord.getWordName().toCharArray();
        // Every character but the last gets a right margin, so gaps fall only between characters;
        // e.g. a five-letter word gets four gaps.
        for (int i = 0; i < wordNameArray.length; i++) {
            if (i == wordNameArray.length - 1) {
                addLetter(wordNameArray[i], false);
                addBackgroundLetters(wordNameArray[i], false);
            } else {
                addLetter(wordNameArray[i], true);
                addBackgroundLetters(wordNameArray[i], true);
            }
        }
        // Tiles and slots are created invisible: the slot row grows in, then the tiles fade in one
        // after another.
        showBackgroundLetters();
        showLetters();
    }

    private void buildParentLayout() {
        mainLayout = new FrameLayout(getActivity());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        params.setMargins(0, 0, 0, 0);
        mainLayout.setPadding(0, 0, 0, 0);
        mainLayout.setLayoutParams(params);
        // mainLayout is set by this point, so the background image is applied now;
        // setImageBackground does nothing while mainLayout is null.
        setImageBackground();
    }

    private void setImageBackground() {
        if (mainLayout != null) {
            BackgroundHelper.setBackgroundFromAssets(mainLayout, ADDRESS_OF_WORD_GLOBAL_IMAGES + "bg.png");
        }
    }

    private void buildButtons() {
        // This local shadows the buttonHeight field. The buttons are buttonWidthScale / 1.25, e.g.
        // 270 / 1.25 = 216 px, while the field stays at 270.
        int buttonHeight = (int) ((float) buttonWidthScale / BUTTONS_SCALE_FACTOR);
        nextButton = new ImageButton(mContext);
        previousButton = new ImageButton(mContext);

        BackgroundHelper.setBackgroundFromAssets(nextButton, ADDRESS_OF_GLOBAL_IMAGES + NAME_OF_NEXT_BUTTON_IMAGE);
        BackgroundHelper.setBackgroundFromAssets(previousButton, ADDRESS_OF_GLOBAL_IMAGES + NAME_OF_PREVIOUS_BUTTON_IMAGE);

        FrameLayout.LayoutParams rightButtonParam = new FrameLayout.LayoutParams(buttonHeight, buttonHeight);
        rightButtonParam.gravity = Gravity.RIGHT;
        rightButtonParam.setMargins(68, BUTTON_MARGINS, 68, BUTTON_MARGINS);
        nextButton.setLayoutParams(rightButtonParam);
        mainLayout.addView(nextButton);

        FrameLayout.LayoutParams leftButtonParam = new FrameLayout.LayoutParams(buttonHeight, buttonHeight);
        leftButtonParam.gravity = Gravity.LEFT;
        leftButtonParam.setMargins(108, BUTTON_MARGINS, 108, BUTTON_MARGINS);
        previousButton.setLayoutParams(leftButtonParam);
        mainLayout.addView(previousButton);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any tap clears the win flag, so onStart replays the intro for the next word.
                isGameCompleted = false;
                // When pOneInternet is 1, the tap only shows noInternetDialog while offline.
                // Online, it goes through showAds, which calls onNextClick either at once or when
                // the shown ad closes.
                if (pOneInternet == 1) {// it is possible to show ads
                    if (!checkConnectivity()) { // internet is off. you can't see ads
                        // get internet connection // reload game
                        noInternetDialog();
                    } else { //internet is on. you can see ads
                        if (isPlayingAnimation) {
                            return;
                        }
                        if (gameEventListener != null) {
                            // The next word index is saved right after showAds returns, whichever
                            // path showAds took.
                            showAds();
                            //Save Next Word-Index to preferences
                            SharedPreferencesTools.saveNextAlphabetWordIndex(getActivity(), getNextWordIndex());

                            if (!isSilent) {
                                setShouldPlayBackgroundSound(true);
                                playBackgroundSound();
                            }
                        }
                    }
                } else { // it is not possible to show ads
                    // Without the connection requirement, the index is saved and music resumed
                    // only when no animation is running and a listener exists. Navigation below
                    // runs either way: online through showAds, offline straight to onNextClick
                    // with no ad.
                    if (!isPlayingAnimation && gameEventListener != null) {
                        SharedPreferencesTools.saveNextAlphabetWordIndex(getActivity(), getNextWordIndex());
                        if (!isSilent) {
                            setShouldPlayBackgroundSound(true);
                            playBackgroundSound();
                        }
                    }
                    if (checkConnectivity()) {
                        showAds();
                    } else {
                        gameEventListener.onNextClick(TAG);
                    }
                }
            }
        });

        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Previous never shows ads. With pOneInternet equal to 1 it is blocked offline by
                // noInternetDialog; otherwise it always calls onPreviousClick. Music resumes on
                // every path except online without the connection requirement.
                if (pOneInternet == 1) {// it is possible to show ads
                    if (!checkConnectivity()) { // internet is off. you can't see ads
                        // get internet connection // reload game
                        noInternetDialog();
                    } else { //internet is on. you can see ads
                        gameEventListener.onPreviousClick(TAG);
                        if (!isSilent) {
                            setShouldPlayBackgroundSound(true);
                            playBackgroundSound();
                        }
                    }
                } else { // it is not possible to show ads
                    if (checkConnectivity()) {
                        gameEventListener.onPreviousClick(TAG);
                    } else {
                        gameEventListener.onPreviousClick(TAG);
                        if (!isSilent) {
                            setShouldPlayBackgroundSound(true);
                            playBackgroundSound();
                        }
                    }
                }
            }
        });


        // Shared press feedback: the button grows to 1.1 on ACTION_DOWN and returns to 1 on
        // ACTION_UP. Returning false leaves the event to the view, so the click listeners above
        // still fire.
        View.OnTouchListener buttonTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        changeButtonSizeWithAnimation(view, 1.1f);
                        break;
                    case MotionEvent.ACTION_UP:
                        changeButtonSizeWithAnimation(view, 1f);
                        break;
                }
                return false;
            }
        };
        nextButton.setOnTouchListener(buttonTouchListener);
        previousButton.setOnTouchListener(buttonTouchListener);
    }

    /**
     * Both axes animate from 1.0 to scale over WORD_IMAGE_RESIZE_TIME (100 ms). Since the start is
     * always 1.0, the release call, which animates from 1.0 to 1, snaps the button straight back.
     */
    private void changeButtonSizeWithAnimation(View view, float scale) {
        PropertyValuesHolder scaleXValuesHolder = PropertyValuesHolder.ofFloat("scaleX", 1.0f, scale);
        PropertyValuesHolder scaleYValuesHolder = PropertyValuesHolder.ofFloat("scaleY", 1.0f, scale);
        ObjectAnimator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(view, scaleXValuesHolder, scaleYValuesHolder);
        scaleAnimator.setDuration(WORD_IMAGE_RESIZE_TIME);
        scaleAnimator.start();
    }

    public void buildWordImage() {
        // The drawable is looked up for each word, but the view is made once and kept across
        // words.
        Drawable wordDrawable = GamePackageManager.getWordDrawable(mContext, mWord);
        if (wordImageView == null) {
            wordImageView = new ImageView(mContext);

            // The picture is 2 * buttonHeight on each side, e.g. 540 x 540 on a 1080 px high
            // screen, centered horizontally at the top of mainLayout.
            FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(
                    buttonWidthScale * 2,
                    buttonHeight * 2);
            imageLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            wordImageView.setLayoutParams(imageLayoutParams);
            mainLayout.addView(wordImageView);

            wordImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the picture speaks the word again, plays a random jiggle and reveals
                    // the next/previous buttons.
                    playWordSound(null);
                    startWordClickAnimation();
                    nextButton.setVisibility(View.VISIBLE);
                    previousButton.setVisibility(View.VISIBLE);
                }
            });
        }

        // A null drawable leaves whatever image the view already shows.
        if (wordDrawable != null) {
            wordImageView.setImageDrawable(wordDrawable);
        }
    }

    private void startWordClickAnimation() {
        Random random = new Random();
        // Picks one of three effects with equal chance: a 500 ms rotation swing, a scale pulse or
        // a sideways shake. The last two use the animator's default duration.
        int animationId = random.nextInt(3);
        switch (animationId) {
            case 0:
                //Rotation Animation
                ObjectAnimator rotationAnimation = ObjectAnimator.ofFloat(wordImageView, "rotation",
                        new float[]{0, 20, -20, 20, 0});
                rotationAnimation.setDuration(500);
                rotationAnimation.start();
                break;
            case 1:
                //Scale Animation
                PropertyValuesHolder scaleXPv = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.25f, 0.8f, 1.25f, 1.0f);
                PropertyValuesHolder scaleYPv = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.25f, 0.8f, 1.25f, 1.0f);

                ObjectAnimator.ofPropertyValuesHolder(wordImageView, scaleXPv, scaleYPv).start();
                break;
            case 2:
                //Moving Animation
                float initialX = wordImageView.getX();
                float offsetLeft = initialX;
                float offsetRight = initialX;

                // The shake alternates between a quarter of the width to the right and to the left
                // of the start, e.g. ±135 px for a 540 px picture, three times, then returns to
                // initialX.
                offsetLeft = offsetLeft + (wordImageView.getWidth() / 4);
                offsetRight = offsetRight - (wordImageView.getWidth() / 4);

                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(
                        wordImageView,
                        "x",
                        initialX,
                        offsetLeft, offsetRight,
                        offsetLeft, offsetRight,
                        offsetLeft, initialX);
                objectAnimator.start();
                break;
        }
    }

    public void hideWordImage() {
        // Parks the picture one full picture height above the top edge, e.g. y = -540 for a 540 px
        // picture, so it stays out of view until showWordImage.
        wordImageView.setY(-2 * buttonHeight);
    }

    public void showWordImage() {

        // The picture falls from the hidden position to WORD_PADDING below the top over 500 ms,
        // speeding up as it goes.
        ObjectAnimator appearAnimator = ObjectAnimator.ofFloat(wordImageView, "y", -(2 * buttonHeight), WORD_PADDING);
        appearAnimator.setDuration(WORD_IMAGE_APEAR_TIME);
        appearAnimator.setInterpolator(new AccelerateInterpolator(1.5f));

        // Landing squash: scaleX goes to 1.1 and scaleY to 0.9 in 100 ms, then both return to 1 in
        // 50 ms.
        PropertyValuesHolder wordScaleDownPvh = PropertyValuesHolder.ofFloat("scaleY", 0.9f);
        PropertyValuesHolder wordScaleUpXPvh = PropertyValuesHolder.ofFloat("scaleX", 1.1f);
        ObjectAnimator scaleUpAnimator =
                ObjectAnimator.ofPropertyValuesHolder(wordImageView, wordScaleUpXPvh, wordScaleDownPvh);
        scaleUpAnimator.setDuration(WORD_IMAGE_APEAR_TIME / 5);
        scaleUpAnimator.setInterpolator(new AccelerateInterpolator());


        PropertyValuesHolder wordScaleUpPvh = PropertyValuesHolder.ofFloat("scaleY", 1);
        PropertyValuesHolder wordScaleUpXXPvh = PropertyValuesHolder.ofFloat("scaleX", 1);
        ObjectAnimator scaleDownAnimator =
                ObjectAnimator.ofPropertyValuesHolder(wordImageView, wordScaleUpPvh, wordScaleUpXXPvh);
        scaleDownAnimator.setDuration(WORD_IMAGE_APEAR_TIME / 10);
        scaleDownAnimator.setInterpolator(new AccelerateInterpolator());


        AnimatorSet animatorSet = new AnimatorSet();
        // The set runs the fall, the squash and the restore strictly in sequence; the last play()
        // call adds no new ordering.
        animatorSet.play(appearAnimator).before(scaleUpAnimator);
        animatorSet.play(scaleUpAnimator).before(scaleDownAnimator);
        animatorSet.play(appearAnimator);

        appearAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Once the picture lands, the tiles bounce down, their win animation stops and the
                // word is spoken. The next/previous buttons become visible only when the word
                // sound ends.
                moveLetterDown();
                stopAllLettersAnimation();
                playWordSound(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        nextButton.setVisibility(View.VISIBLE);
                        previousButton.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        animatorSet.start();
    }

    /**
     * Win sequence. The score is granted at once. After 500 ms the tiles animate and the music is
     * swapped for applause, and 3500 ms after the same start the buttons fly in and the picture
     * drops. isPlayingAnimation stays true until the previous button's flight ends.
     */
    public void startWiningAction() {
        isGameCompleted = true;

        insertLevelSuccess(mWord);
        isPlayingAnimation = true;
        increaseScore(500);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startAllLettersAnimation();
                // The music flag is turned off, not just the sound stopped, so playBackgroundSound
                // does nothing until a next or previous tap sets the flag again.
                setShouldPlayBackgroundSound(false);
                stopBackgroundSound();
                playApplauseSound();
            }
        }, 500);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                updateStateToAfterWinning();
                showWordImage();
            }
        }, 3500);
    }

    public void startAllLettersAnimation() {
        if (letters != null) {
            for (int i = 0; i < letters.size(); i++) {
                letters.get(i).starLetterAnimation();
            }
        }
    }

    public void stopAllLettersAnimation() {
        if (letters != null) {
            for (int i = 0; i < letters.size(); i++) {
                letters.get(i).stopLetterAnimation();
            }
        }
    }

    /**
     * Moves both buttons to the bottom edge, hides them and halts their pulse, so each new word
     * starts without visible navigation.
     */
    public void updateStateToBeforeWinning() {
        if (nextButton != null) {
            nextButton.setY(screenHeight);
            nextButton.setVisibility(View.GONE);
        }
        if (previousButton != null) {
            previousButton.setY(screenHeight);
            previousButton.setVisibility(View.GONE);
        }

        stopNavigationIconsAnimations();
    }

    public void updateStateToAfterWinning() {
        // Vertical center for a button of the reduced size: e.g. 1080 / 2 - (270 / 1.25) / 2 = 540
        // - 108 = 432, so a 216 px button spans 432 to 648. The buttons stay GONE while they move,
        // until the word sound or a picture tap reveals them.
        float endY = screenHeight / 2 - (buttonHeight / BUTTONS_SCALE_FACTOR) / 2;

        //Next Animation
        ObjectAnimator nextAnimator = ObjectAnimator.ofFloat(nextButton, "y", screenHeight, endY);
        nextAnimator.setDuration(500);
        nextAnimator.setInterpolator(new AccelerateInterpolator(1.5f));

        //Previous Animation
        ObjectAnimator previousAnimator = ObjectAnimator.ofFloat(previousButton, "y", screenHeight, endY);
        previousAnimator.setDuration(500);
        previousAnimator.setInterpolator(new AccelerateInterpolator(1.5f));

        //Scale Animation
        PropertyValuesHolder scaleXPv = PropertyValuesHolder.ofFloat("scaleX", 0, 1.0f);
        PropertyValuesHolder scaleYPv = PropertyValuesHolder.ofFloat("scaleY", 0, 1.0f);


        AnimatorSet animatorSet = new AnimatorSet();
        // Both animators run together for the same 500 ms, so a single listener on the previous
        // button is enough to clear the animation lock and start the pulse.
        previousAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                isPlayingAnimation = false;
                startNavigationIconsAnimations();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        animatorSet.play(nextAnimator).with(previousAnimator);

        animatorSet.start();
    }

    public void moveLetterDown() {
        // Every tile gets its own bouncing animator on translationY, built from its getY() and
        // moved by buttonHeight. All start together after 100 ms and run for
        // MOVE_LETTERS_DOWN_TIME.
        float moveValue = buttonHeight;
        int i;
        if (letters != null) {
            for (i = 0; i < letters.size(); i++) {
                ObjectAnimator moveAnimator = ObjectAnimator.ofFloat(letters.get(i),
                        "translationY",
                        letters.get(i).getY(),
                        letters.get(i).getY() + moveValue);
                moveAnimator.setInterpolator(new BounceInterpolator());
                moveAnimator.setDuration(MOVE_LETTERS_DOWN_TIME);
                moveAnimator.setStartDelay(100);
                moveAnimator.start();
            }
        }
    }

    /**
     * The slot row is centered in mainLayout, letterHeight tall and as wide as its slots. Its
     * params are set again on each build because letterHeight depends on the word length.
     */
    public void buildWordBackgroundLayout() {
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, letterHeight);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.setMargins(0, 0, 0, 0);
        if (letterBackgroundsLayout == null) {
            letterBackgroundsLayout = new LinearLayout(mContext);
            letterBackgroundsLayout.setOrientation(LinearLayout.HORIZONTAL);
            letterBackgroundsLayout.setLayoutParams(layoutParams);
            mainLayout.addView(letterBackgroundsLayout);
        } else {
            letterBackgroundsLayout.setOrientation(LinearLayout.HORIZONTAL);
            letterBackgroundsLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Endless squash-and-stretch on both buttons: scaleX goes 1, 1.1, 0.9, 1 while scaleY goes 1,
     * 0.9, 1.1, 1, at 750 ms per pass, reversing each time. Animation.INFINITE and
     * Animation.REVERSE have the same values as the ValueAnimator constants.
     */
    private void startNavigationIconsAnimations() {
        if (nextButton == null || previousButton == null) {
            return;
        }

        // Kept in a field so stopNavigationIconsAnimations can end it when the next word is built.
        navigationAnimatorSet = new AnimatorSet();

        //Scale Animation
        PropertyValuesHolder scaleXPvh = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.1f, 0.9f, 1.0f);
        PropertyValuesHolder scaleYPvh = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.9f, 1.1f, 1.0f);

        //Next Animator
        ObjectAnimator nextAnimator = ObjectAnimator.ofPropertyValuesHolder(nextButton, scaleYPvh, scaleXPvh);
        nextAnimator.setInterpolator(new LinearInterpolator());
        nextAnimator.setRepeatCount(Animation.INFINITE);
        nextAnimator.setRepeatMode(Animation.REVERSE);
        int duration = 750;
        nextAnimator.setDuration(duration);

        //Previous Animator
        ObjectAnimator previousAnimator = ObjectAnimator.ofPropertyValuesHolder(previousButton, scaleYPvh, scaleXPvh);
        previousAnimator.setInterpolator(new LinearInterpolator());
        previousAnimator.setRepeatCount(Animation.INFINITE);
        previousAnimator.setRepeatMode(Animation.REVERSE);
        previousAnimator.setDuration(duration);

        navigationAnimatorSet.play(nextAnimator).with(previousAnimator);
        navigationAnimatorSet.start();
    }

    private void stopNavigationIconsAnimations() {
        // Only a running set is ended; before the first win the field is null and nothing happens.
        if (navigationAnimatorSet != null && navigationAnimatorSet.isRunning()) {
            navigationAnimatorSet.end();
        }
    }

    /**
     * Creates one draggable tile for a character, sizes it like its slot, puts it in a free cell
     * of lettersMatrix with a random tilt and keeps it invisible until showLetters.
     */
    public void addLetter(char letterValue, boolean addMargin) {
        final Letter letter = new Letter(mContext);
        letter.build(String.valueOf(letterValue));
        FrameLayout.LayoutParams layoutParams;

        // A dash is drawn small: letterHeight / 5 tall, e.g. 54 px for a 270 px tile, with the
        // width scaled by the image's side ratio and centered.
        if (letterValue == '-') {

            layoutParams = new FrameLayout.LayoutParams((int) ((letterHeight / DASH_HEIGHT_DIVIDE_HEIGHT) * letter.getImageSideRatio()),
                    letterHeight / DASH_HEIGHT_DIVIDE_HEIGHT);

            layoutParams.gravity = Gravity.CENTER;
        } else {
            layoutParams = new FrameLayout.LayoutParams((int) (letterHeight * letter.getImageSideRatio()), letterHeight);
        }
        if (addMargin) {
            // The right margin is a quarter of the tile height, the same gap the slots use.
            layoutParams.setMargins(0, 0, letterHeight / HEIGHT_DIVIDE_RIGHT_MARGIN_FACTOR, 0);
        }
        letter.setLayoutParams(layoutParams);
        letters.add(letter);
        mainLayout.addView(letter);

        // getRandomLetterPosition marks the chosen cell in lettersMatrix, so no two tiles share a
        // cell; it needs buildLettersMatrix to have run first.
        PointF point = getRandomLetterPosition();
        letter.setX(point.x);
        letter.setY(point.y);
        int letterRotationValue = getRandomLetterRotation();
        letter.setRotation(letterRotationValue);
        letter.setVisibility(View.INVISIBLE);

        letter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does something only once every tile is placed. Unsolved tiles never reach
                // this listener, because the touch listener consumes their events.
                if (isPuzzleSolved()) {
                    playWordSound(null);
                    startWordClickAnimation();
                }
            }
        });
        //Set Touch Listener For Letter
        letter.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                Letter letter = (Letter) view;
                // Placed tiles ignore touches; returning false lets the click listener above
                // handle their taps.
                if (letter.isSolved()) {
                    return false;
                }

                // The dragged tile is raised above all its siblings. Before KitKat, bringToFront
                // must be followed by requestLayout and invalidate to take effect.
                letter.bringToFront();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    letter.requestLayout();
                    letter.invalidate();
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        letter.playLetterPhonicSound();
                        letter.starLetterAnimation();

                        // Grab offset: the raw finger position minus the tile's current x/y, so
                        // the tile keeps its place under the finger instead of jumping its corner
                        // to it.
                        final float x = event.getRawX();
                        final float y = event.getRawY();

                        dx = x - view.getX();
                        dy = y - view.getY();
                        break;

                    case MotionEvent.ACTION_UP:
                        letter.stopLetterPhonicSound();
                        // On release, checkLetterMove decides whether the tile snaps into a slot;
                        // if that placement completed the word, the win sequence starts.
                        checkLetterMove(letter);

                        if (isPuzzleSolved()) {
                            startWiningAction();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Raw coordinates minus the grab offset give the tile's new top-left
                        // corner.
                        float newX = event.getRawX() - dx;
                        float newY = event.getRawY() - dy;

                        // Horizontal moves are applied while x lies between -WORD_PADDING and
                        // screenWidth - width - WORD_PADDING. Beyond the left end x is set to
                        // WORD_PADDING, and beyond the right end to that right limit.
                        if (newX > -(WORD_PADDING) && newX < screenWidth - view.getWidth() - WORD_PADDING) {
                            view.setX(newX);
                        } else {
                            if (newX <= WORD_PADDING) {
                                view.setX(WORD_PADDING);
                            }
                            if (newX >= screenWidth - view.getWidth() - WORD_PADDING) {
                                view.setX(screenWidth - view.getWidth() - WORD_PADDING);
                            }
                        }
                        // Vertically, y is kept between WORD_PADDING and screenHeight - height -
                        // WORD_PADDING; e.g. a 270 px tile on a 1080 px screen stays between 32
                        // and 778.
                        if (newY > WORD_PADDING && newY < screenHeight - view.getHeight() - WORD_PADDING) {
                            view.setY(newY);
                        } else {
                            if (newY <= WORD_PADDING) {
                                view.setY(WORD_PADDING);
                            }

                            if (newY >= screenHeight - view.getHeight() - WORD_PADDING) {
                                view.setY(screenHeight - view.getHeight() - WORD_PADDING);
                            }
                        }

                        break;
                }
                // Returning true keeps the MOVE and UP events of this gesture coming to this
                // listener.
                return true;
            }
        });
    }

    /**
     * The first solve of a word earns FIRST_PLAY_SCORE and stores the word with its first-play
     * flag cleared through DataBaseTools, so later solves earn REPLAY_SCORE. The new total comes
     * back from gameEventListener.onSolved, and the bar is refreshed.
     */
    private void increaseScore(int animationTime) {
        int score = REPLAY_SCORE;
        if (mWord.isFirstPlay()) {
            mWord.setIsFirstPlay(false);
            DataBaseTools.WordTools.updateWord(mContext, mWord);

            score = FIRST_PLAY_SCORE;
        }
        gameScore = gameEventListener.onSolved(TAG, score);
        gameNavigationBar.setScore();
    }

    /**
     * Builds the target slot for a character with the same sizes and margins as addLetter. The
     * literals 5 and 4 match DASH_HEIGHT_DIVIDE_HEIGHT and HEIGHT_DIVIDE_RIGHT_MARGIN_FACTOR, so a
     * placed tile exactly covers its slot. The LinearLayout lines the slots up left to right in
     * word order.
     */
    public void addBackgroundLetters(char letterValue, boolean addMargin) {
        LetterBackground letterBackground = new LetterBackground(mContext);
        letterBackground.build(String.valueOf(letterValue));

        LinearLayout.LayoutParams layoutParams;

        if (letterValue == '-') {
            layoutParams = new LinearLayout.LayoutParams((int) ((letterHeight / 5) * letterBackground.getImageSideRatio()),
                    letterHeight / 5);
            layoutParams.gravity = Gravity.CENTER;
        } else {
            layoutParams = new LinearLayout.LayoutParams(
                    (int) (letterHeight * letterBackground.getImageSideRatio()),
                    letterHeight);
        }
        if (addMargin) {
            layoutParams.setMargins(0, 0, letterHeight / 4, 0);
        }
        letterBackground.setLayoutParams(layoutParams);
        letterBackgrounds.add(letterBackground);
        letterBackgroundsLayout.addView(letterBackground);
        letterBackground.setVisibility(View.INVISIBLE);
    }

    public void showBackgroundLetters() {
        // Grows the whole slot row from a quarter of its size about its own center over one
        // second; fillAfter keeps the final scale.
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                0.25f, 1, 0.25f, 1,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setDuration(1000);
        letterBackgroundsLayout.startAnimation(scaleAnimation);

        if (letterBackgrounds != null) {
            for (int i = 0; i < letterBackgrounds.size(); i++) {
                letterBackgrounds.get(i).setVisibility(View.VISIBLE);
            }
        }
    }

    public void hideBackgroundLetters() {
        if (letterBackgrounds != null) {
            for (int i = 0; i < letterBackgrounds.size(); i++) {
                letterBackgrounds.get(i).setVisibility(View.INVISIBLE);
            }
        }
    }

    public void showLetters() {
        Letter letter;
        // Staggered fade-in: tile i starts at 300 * i + 500 ms and fades for 1 s. For example, a
        // five-letter word starts at 500, 800, 1100, 1400 and 1700 ms and finishes at 2700 ms.
        int letterDelayTime = 300;
        if (letters != null) {
            for (int i = 0; i < letters.size(); i++) {
                letter = letters.get(i);

                AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
                aa.setInterpolator(new AccelerateInterpolator());
                aa.setFillAfter(true);
                aa.setDuration(1000);
                aa.setStartOffset((letterDelayTime * i + 500));

                letter.setVisibility(View.VISIBLE);
                letter.startAnimation(aa);
            }
        }
    }

    /**
     * Raises every unplaced tile above the placed ones, so a tile lying over a filled slot can
     * still be grabbed. Called after every drop.
     */
    public void bringToFrontAllUnsolvedLetters() {
        for (int i = 0; i < letters.size(); i++) {
            if (!letters.get(i).isSolved()) {
                letters.get(i).bringToFront();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    letters.get(i).requestLayout();
                    letters.get(i).invalidate();
                }
            }
        }

    }

    /**
     * Splits the width into word length + 2 slots and caps the height at a quarter of the screen.
     * For example, "apple" on a 1920 x 1080 screen gives 1920 / 7 = 274 wide and (int) (1.2 * 274)
     * = 328 tall. That exceeds 270, so the height becomes 270 and the width (int) (270 / 1.2) =
     * 225.
     */
    private void calculateLetterHeight() {
        screenWidth = DisplayScreenUtils.getScreenSize(mContext).x;
        screenHeight = DisplayScreenUtils.getScreenSize(mContext).y;
        letterWidth = screenWidth / (mWord.getWordName().length() + 2);
        letterHeight = (int) (AVERAGE_LETTER_HEIGHT_DIVIDE_WIDTH * (letterWidth));

        if (letterHeight > screenHeight / HEIGHT_DIVIDE_PARENT_HEIGHT_FACTOR) {
            letterHeight = screenHeight / HEIGHT_DIVIDE_PARENT_HEIGHT_FACTOR;
            letterWidth = (int) ((float) letterHeight / AVERAGE_LETTER_HEIGHT_DIVIDE_WIDTH);
        }
    }

    private void calculateButtonsHeight() {
        screenWidth = DisplayScreenUtils.getScreenSize(mContext).x;
        screenHeight = DisplayScreenUtils.getScreenSize(mContext).y;
        // One quarter of the screen height, e.g. 270 px for 1080; the width scale is the same
        // square value.
        buttonHeight = screenHeight / HEIGHT_DIVIDE_PARENT_HEIGHT_FACTOR;
        buttonWidthScale = buttonHeight;
    }

    public void buildLettersMatrix() {
        // determine number of rows
        numberOfRows = 2;

        // determine number of columns
        numberOfColumns = DisplayScreenUtils.getScreenSize(mContext).x / letterWidth;

        // The column count is the screen width over letterWidth, e.g. 1920 / 225 = 8 columns in
        // both rows.
        lettersMatrix = new boolean[numberOfRows][numberOfColumns];

        // The four corner cells are blocked; the loop below blocks the same corners again along
        // with their neighbours.
        lettersMatrix[0][0] = true;
        lettersMatrix[0][numberOfColumns - 1] = true;
        lettersMatrix[numberOfRows - 1][0] = true;
        lettersMatrix[numberOfRows - 1][numberOfColumns - 1] = true;

        // keep the columns under the navigation buttons free of letters
        int letterOffset = (buttonWidthScale / letterWidth) + 1;
        // letterOffset columns at each end of both rows are blocked. For example, 270 / 225 + 1 =
        // 2, so on an 8-column screen only columns 2 to 5 stay free, giving 8 cells for tiles.
        for (int i = 0; i < letterOffset; i++) {
            lettersMatrix[0][i] = true;
            lettersMatrix[0][numberOfColumns - 1 - i] = true;
            lettersMatrix[1][i] = true;
            lettersMatrix[1][numberOfColumns - 1 - i] = true;
        }
    }

    private int getRandomLetterRotation() {
        Random random = new Random();
        // nextInt gives 0 to 34, and a coin flip makes it negative half the time.
        int rotation = random.nextInt(RANDOM_LETTER_ROTATION);
        if (random.nextInt(2) % 2 == 1) {
            rotation *= -1;
        }
        return rotation;
    }

    private PointF getRandomLetterPosition() {
        Random random = new Random();
        int rowNumber;
        int columnNumber;
        // The slot row covers yCenter ± letterHeight / 2. Row 0 tiles go above that band and row 1
        // tiles below it, so a tile never starts on a slot.
        int yCenter = DisplayScreenUtils.getScreenSize(mContext).y / 2;
        int upLeftY = yCenter - letterHeight / 2;
        int downLeftY = upLeftY + letterHeight;
        // Draws random cells until a free one turns up; the loop ends only while the word has no
        // more characters than there are free cells.
        do {
            rowNumber = random.nextInt(numberOfRows);
            columnNumber = random.nextInt(numberOfColumns);
        } while (lettersMatrix[rowNumber][columnNumber]);

        // remove a place from available places in letters Matrix
        lettersMatrix[rowNumber][columnNumber] = true;

        // Row 0 example on a 1080 px screen with 270 px tiles: upLeftY = 540 - 135 = 405, and the
        // limit 405 - 270 - 32 = 103 puts y between 32 and 134. The tile's bottom therefore stays
        // above 405, where the slot row starts.
        if (rowNumber == 0) {
            int randomYTopLimit = upLeftY - letterHeight - WORD_PADDING;
            if (randomYTopLimit > 0) {
                return new PointF(columnNumber * letterWidth, 32 + random.nextInt(randomYTopLimit));
            } else {
                return new PointF(columnNumber * letterWidth, 32);
            }
        } else {
            // Row 1 example: downLeftY = 675, and the limit 1080 - 270 - 32 - 675 = 103 puts y
            // between 675 and 777. When the limit is not positive, the tile sits directly under
            // the slot row.
            int randomYBottomLimit = DisplayScreenUtils.getScreenSize(mContext).y - letterHeight - WORD_PADDING - downLeftY;
            if (randomYBottomLimit > 0) {
                return new PointF(columnNumber * letterWidth, downLeftY + random.nextInt(randomYBottomLimit));
            } else {
                return new PointF(columnNumber * letterWidth, downLeftY);
            }
        }
    }

    /**
     * Decides the outcome of a drop by comparing screen boxes, then snaps the tile, shakes it back
     * or just stops its animation.
     */
    private void checkLetterMove(Letter letter) {
        List<LetterBackground> tempLetterBackgrounds = new ArrayList<>();
        Rect letterBGRect = new Rect();
        Rect letterRect = new Rect();
        letter.getGlobalVisibleRect(letterRect);
        // First pass: any slot whose box overlaps the tile's box at all becomes a candidate, and
        // touching any slot marks the tile as visited. intersect() overwrites letterBGRect, so the
        // box is read again for each slot.
        for (int i = 0; i < letterBackgrounds.size(); i++) {
            letterBackgrounds.get(i).getGlobalVisibleRect(letterBGRect);
            if (letterBGRect.intersect(letterRect)) {
                tempLetterBackgrounds.add(letterBackgrounds.get(i));
                letter.setIsVisitedLetterBackground(true);
            }
        }

        LetterBackground targetLetterBackground = null;
        // Second pass shrinks both boxes by a third on each side; e.g. a 225 x 270 box keeps a 75
        // x 90 middle. The first candidate whose middle overlaps the tile's middle and whose
        // character matches an unplaced slot wins.
        letterRect.inset(letterRect.width() / RECT_INSET_FACTOR, letterRect.height() / RECT_INSET_FACTOR);
        for (int i = 0; i < tempLetterBackgrounds.size(); i++) {
            tempLetterBackgrounds.get(i).getGlobalVisibleRect(letterBGRect);
            letterBGRect.inset(letterBGRect.width() / RECT_INSET_FACTOR, letterBGRect.height() / RECT_INSET_FACTOR);

            if (letterBGRect.intersect(letterRect)) {
                if (isCorrectTarget(letter, tempLetterBackgrounds.get(i))) {
                    letter.setIsSolved(true);
                    tempLetterBackgrounds.get(i).setIsSolved(true);
                    targetLetterBackground = tempLetterBackgrounds.get(i);
                    break;
                }
            }
        }
        // Three outcomes: a match snaps the tile into its slot and hides the slot, a near miss on
        // any slot plays the wrong-move animation and sound, and a drop on empty space only stops
        // the tile's animation.
        if (letter.isSolved() && targetLetterBackground != null) {
            // Slot coordinates are relative to the slot row, so the row's own x/y are added to get
            // a point in mainLayout.
            letter.startCorrectReleaseAnimation(new PointF(targetLetterBackground.getX() + letterBackgroundsLayout.getX(),
                    targetLetterBackground.getY() + letterBackgroundsLayout.getY()));
            targetLetterBackground.startHidingAnimation();
            letter.playLetterNameSound();
        } else if (letter.isVisitedLetterBackground()) {
            letter.startWrongReleaseAnimation();
            letter.playLetterWrongMoveSound();
        } else {
            letter.stopLetterAnimation();
        }

        bringToFrontAllUnsolvedLetters();
        // The visited flag lasts only for this drop, so the next drop starts unvisited.
        letter.setIsVisitedLetterBackground(false);
    }

    private boolean isCorrectTarget(Letter letter, LetterBackground letterBackground) {
        // Characters match case-insensitively, and a slot already filled cannot take a second tile
        // of the same character.
        return letter.getLetter().equalsIgnoreCase(letterBackground.getLetter()) && !letterBackground.isSolved();
    }

    private boolean isPuzzleSolved() {
        // True only when every tile is placed; an empty list counts as solved.
        for (int i = 0; i < letters.size(); ++i) {
            if (!letters.get(i).isSolved()) {
                return false;
            }
        }
        return true;
    }

    public void playBackgroundSound() {
        // The music needs sound to be on, a player helper and the background-sound flag, which the
        // win sequence clears and next/previous set again; it loops under TAG.
        if (isSilent) {
            return;
        }
        if (mMediaPlayerActions != null && shouldPlayBackgroundSound()) {
            mMediaPlayerActions.playLoopedSound(MediaSource.ASSETS,
                    ADDRESS_OF_WORD_GLOBAL_SOUNDS + NAME_OF_BACKGROUND_SOUND, null, TAG);
        }
    }

    public void playApplauseSound() {

        // The applause player is created and prepared once, then reused on later wins; start()
        // after playback has completed plays the clip again from the beginning.
        if (mediaPlayerForApplauseSound == null) {
            try {
                mediaPlayerForApplauseSound = new MediaPlayer();
                MediaPlayerHelper.setMediaPlayerDateSourceFromAssets(
                        getActivity(),
                        mediaPlayerForApplauseSound,
                        ADDRESS_OF_WORD_GLOBAL_SOUNDS + NAME_OF_APPLAUES_SOUND);
                mediaPlayerForApplauseSound.prepare();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        mediaPlayerForApplauseSound.start();
    }

    private void playWordSound(MediaPlayer.OnCompletionListener onCompletionListener) {
        // The word's sound location comes from GamePackageManager as a Uri, and its string form is
        // played as an asset voice; the completion listener may be null.
        Uri wordSoundAddress = GamePackageManager.getWordSoundUri(mContext, mWord);
        if (mMediaPlayerActions != null) {
            mMediaPlayerActions.playVoice(MediaSource.ASSETS, wordSoundAddress.toString(), onCompletionListener, TAG);
        }
    }

    public void stopBackgroundSound() {
        if (mMediaPlayerActions != null) {
            // Stops whatever the helper is playing under this fragment's TAG.
            mMediaPlayerActions.stopSound(TAG);
        }
    }

    /**
     * Maps the word's first letter to 0-25 ('a' to 0) and points to the following letter, wrapping
     * from 'z' (25) back to 0; e.g. "apple" gives (0, 1).
     */
    private WordIndex getNextWordIndex() {
        WordIndex wordIndex;
        int index = mWord.getWordName().toLowerCase().charAt(0) - 'a';
        if (index < 25) {
            wordIndex = new WordIndex(index, index + 1, false);
        } else {
            wordIndex = new WordIndex(index, 0, false);
        }
        return wordIndex;
    }

    /**
     * Same mapping in the other direction, wrapping from 'a' (0) to 25.
     */
    private WordIndex getPreviousWordIndex() {
        WordIndex wordIndex;
        int index = mWord.getWordName().toLowerCase().charAt(0) - 'a';
        if (index > 0) {
            wordIndex = new WordIndex(index, index - 1, false);
        } else {
            wordIndex = new WordIndex(index, 25, false);
        }
        return wordIndex;
    }

    /**
     * Gates navigation with ads. The first pOneCnt calls go straight to onNextClick; after that an
     * ad is tried, and the move to the next word happens when the ad closes.
     */
    public void showAds() {
        RewardedAdCallback adCallback = new RewardedAdCallback() {
            @Override
            public void onRewardedAdOpened() {
                Log.d("adsLogs", "opened");
            }

            @Override
            public void onRewardedAdClosed() {
                // Closing a rewarded ad moves to the next word and hands the turn to
                // interstitials.
                gameEventListener.onNextClick(TAG);
                isRewTurn = false;
                Log.d("adsLogs", "closed");
            }

            @Override
            public void onUserEarnedReward(RewardItem reward) {
                Log.d("adsLogs", "awarded " + reward.getAmount() + " " + reward.getType());
                // The reward amount is added to the stored score.
                GameScoreManager.increaseScore(mContext, reward.getAmount());

            }

            @Override
            public void onRewardedAdFailedToShow(int errorCode) {
                Log.d("adsLogs", "failed to show,error : " + errorCode);
            }
        };
        // The listener is replaced on every call, so only the latest one receives events.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                Log.d("adsLog", "ads loaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                Log.d("adsLog", "ads failed to load");
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                Log.d("adsLog", "ads opened");
            }

            @Override
            public void onAdClicked() {
                Log.d("adsLog", "ads clicked");
                // Clicking an interstitial adds 5 points to the stored score.
                GameScoreManager.increaseScore(mContext, 5);
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
                Log.d("adsLog", "ads left app");
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the interstitial ad is closed.
                gameEventListener.onNextClick(TAG);
                // After the rewarded turn ends, intersAdCounter interstitials in a row are tried
                // before the rewarded ad's turn returns; e.g. with 3, the third close resets
                // addType to 0.
                addType++;
                if (addType == intersAdCounter) {
                    addType = 0;
                    isRewTurn = true;
                }
                Log.d("adsLog", "ads closed");
            }
        });
        // With pOneCnt 4, calls one to four only raise eventCount to 4 and move on. Call five
        // tries an ad, and eventCount returns to 0 only when an ad is actually shown, so later
        // calls keep trying.
        if (eventCount < pOneCnt) {
            eventCount++;
            gameEventListener.onNextClick(TAG);
        } else if (eventCount >= pOneCnt) { // show ads
            // The ad type whose turn it is gets tried first and the other serves as fallback; if
            // neither is loaded, the move happens at once with no ad.
            if (isRewTurn) { // start with reward
                if (rewardedAd.isLoaded()) {
                    eventCount = 0;
                    rewardedAd.show(getActivity(), adCallback);

                } else if (mInterstitialAd.isLoaded()) {
                    eventCount = 0;

                    mInterstitialAd.show();
                } else {
                    gameEventListener.onNextClick(TAG);
                }
            } else {
                if (mInterstitialAd.isLoaded()) {
                    eventCount = 0;
                    mInterstitialAd.show();
                } else if (rewardedAd.isLoaded()) {
                    eventCount = 0;
                    rewardedAd.show(getActivity(), adCallback);
                } else {
                    gameEventListener.onNextClick(TAG);
                }

            }
        } else {
            gameEventListener.onNextClick(TAG);
        }
    }

    /**
     * A non-cancelable offline notice in the app font. Try-again closes it and reopens it while
     * still offline; once online, the dialog simply closes and the user taps again.
     */
    public void noInternetDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.interner_connection_dialog);
        dialog.getWindow().setLayout(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(R.color.colorPrimaryTransparent);
        TextView retakeTest = (TextView) dialog.findViewById(R.id.check_connection_tv);
        retakeTest.setTypeface(FontManager.getTypeface(getActivity(), "font/iransans.ttf"));
        dialog.setCancelable(false);
        TextView submitTest = (TextView) dialog.findViewById(R.id.try_again);
        submitTest.setTypeface(FontManager.getTypeface(getActivity(), "font/iransans.ttf"));
        submitTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (!checkConnectivity()) {
                    noInternetDialog();
                }
            }
        });
        dialog.show();
    }

    public Boolean checkConnectivity() {
        boolean isConnected = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // Counts a network that is still connecting as connected, and keeps the result in the
        // isConnected field as well.
        isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        this.isConnected = isConnected;
        return isConnected;
    }

    public void initAds() {
        // New rewarded and interstitial objects are created on each call, so showAds checks their
        // isLoaded state.
        rewardedAd = new RewardedAd(mContext,
                "YOUR_REWARDED_AD_UNIT_ID");
        mInterstitialAd = new InterstitialAd(mContext);
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                // Ad successfully loaded.
                Log.d("adsLog", "rewarded loaded");
            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                // Ad failed to load.
                Log.d("adsLog", "rewarded failed to load");
            }
        };

        // Both loads start here; their callbacks only log, and readiness is checked later through
        // isLoaded.
        rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void setAdVars() {
        // Defaults when a key is missing: pOneInternet 0 (no connection needed), pOneCnt 4 free
        // taps, intersAdCounter 0; the last value comes from a separate preferences file.
        mPrefs = mContext.getSharedPreferences("internet_ad", Context.MODE_PRIVATE);
        pOneInternet = mPrefs.getInt("p_one_internet", 0);
        pOneCnt = mPrefs.getInt("p_one_count", 4);
        adTypeCheck = getActivity().getSharedPreferences("adIndicator", Context.MODE_PRIVATE);
        intersAdCounter = adTypeCheck.getInt("intersAdCounter", 0);

    }
}
