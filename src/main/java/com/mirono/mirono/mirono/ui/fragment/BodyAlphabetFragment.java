/*
 * Runs one round of a word-spelling game. Each character becomes a draggable letter, scattered
 * above and below a centred row of slots, and releasing a letter with its middle over a free slot
 * of the same character snaps it in. Solving every letter scores the word, plays applause, drops
 * the word picture in and slides up the next and previous buttons. Presses on those buttons pass a
 * preference-backed counter that, at a stored threshold, shows a rewarded or interstitial ad
 * before gameEventListener moves. onCreateView must size the buttons, build them, then build the
 * game, because the game build moves the buttons and reads button width.
 */
package com.mirono.mirono.mirono.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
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
import android.view.WindowManager;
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
import com.mirono.mirono.mirono.util.DataBaseTools;
import com.mirono.mirono.mirono.util.GamePackageManager;
import com.mirono.mirono.mirono.util.GameScoreManager;

import java.util.ArrayList;
import java.util.Random;

/**
 * Relies on fields not declared here and so inherited through GameFragment, among them mWord,
 * screenWidth, screenHeight, isSilent, gameScore, gameEventListener and mMediaPlayerActions, which
 * the methods below read and write as shared round state.
 */
public class BodyAlphabetFragment extends GameFragment {

    /**
     * TAG for identification of this fragment
     */
    public static final String TAG = "body_alphabet_fragment";

    /**
     * Asset locations of the images and sounds of this game
     */
    static final String ADDRESS_OF_GLOBAL_IMAGES = "game/global/";
    /**
     * Word-game images (the screen background) and sounds (start voices, music, applause) are read
     * from these asset folders by prefixing the file names below.
     */
    static final String ADDRESS_OF_WORD_GLOBAL_IMAGES = "game/word_game/images/";
    static final String ADDRESS_OF_WORD_GLOBAL_SOUNDS = "game/word_game/sounds/";

    /**
     * Navigation image paths, resolved relative to ADDRESS_OF_GLOBAL_IMAGES.
     */
    static final String NAME_OF_NEXT_BUTTON_IMAGE = "navigation/next.png";
    static final String NAME_OF_PREVIOUS_BUTTON_IMAGE = "navigation/previous.png";
    static final String NAME_OF_HOME_BUTTON_IMAGE = "navigation/game_home.png";
    static final String NAME_OF_SOUND_ON_BUTTON_IMAGE = "navigation/sound_on.png";
    static final String NAME_OF_SOUND_OFF_BUTTON_IMAGE = "navigation/sound_off.png";
    static final String NAME_OF_RESTART_BUTTON_IMAGE = "navigation/restart.png";
    /**
     * The music is looped by playBackgroundSound, and the applause is played on each win by
     * playApplauseSound.
     */
    static final String NAME_OF_BACKGROUND_SOUND = "bg_music1.mp3";
    static final String NAME_OF_APPLAUES_SOUND = "applause.mp3";
    static final String NAME_OF_SIMPLE_START_VOICE = "start_voice_simple.mp3";


    /**
     * Upper bound passed to Random.nextInt, so a letter starts tilted by 0 to 34 degrees, randomly
     * to either side.
     */
    static final int RANDOM_LETTER_ROTATION = 35;
    /**
     * Milliseconds for the bounce that drops every letter after the win.
     */
    private static final int MOVE_LETTERS_DOWN_TIME = 800;
    /**
     * A dash is drawn at a fifth of the letter height, e.g. 54 px tall when letters are 270 px
     * tall.
     */
    static final int DASH_HEIGHT_DIVIDE_HEIGHT = 5;



    /**
     * Layout aspects
     */
    static final float AVERAGE_LETTER_HEIGHT_DIVIDE_WIDTH = 1.2f;
    /**
     * Letter height is capped at a quarter of screen height, and buttons are sized to that
     * quarter, e.g. 270 px on a 1080 px tall screen.
     */
    static final int HEIGHT_DIVIDE_PARENT_HEIGHT_FACTOR = 4;
    /**
     * The gap after every letter but the last is a quarter of letter height, e.g. 67 px for 270 px
     * letters after integer division.
     */
    static final int HEIGHT_DIVIDE_RIGHT_MARGIN_FACTOR = 4;
    static final int EXTRA_HORIZONTAL_LETTER_SPACE = 2;
    /**
     * Drop tests shrink each rectangle by a third of its size on every side, so only the middle
     * thirds of a letter and a slot must overlap.
     */
    static final int RECT_INSET_FACTOR = 3;
    /**
     * Top and bottom margin, in pixels, of the next and previous buttons.
     */
    static final int BUTTON_MARGINS = 8;
    /**
     * Pixel gap used as the word image's resting top, as the drag limit at the screen edges and as
     * the top of the upper placement band.
     */
    static final int WORD_PADDING = 32;

    /**
     * Animation aspects
     */
    private static final float BUTTONS_SCALE_FACTOR = 1.25f;
    private static final float SMALL_BUTTONS_SCALE_FACTOR = 1.75f;
    /**
     * Durations in milliseconds. The first is the squash after the word image lands; the second is
     * its slide down, also used for the buttons' slide up.
     */
    static final int WORD_IMAGE_RESIZE_TIME = 100;
    static final int WORD_IMAGE_APEAR_TIME = 500;

    /**
     * Bundle key for the word's position, written by newInstance and read in onCreate.
     */
    public static final String WORD_INDEX_KEY = "word_index";

    /**
     * Gamers' scores
     */
    private static final int FIRST_PLAY_SCORE = 5;
    /**
     * Points reported to gameEventListener.onSolved on a win: FIRST_PLAY_SCORE the first time a
     * word is solved, this value afterwards.
     */
    private static final int REPLAY_SCORE = 2;

    /**
     * Members
     */
    boolean[][] lettersMatrix;
    /**
     * One Letter per character, in word order. It is null between clearGame or destroyViews and
     * the next buildGame.
     */
    ArrayList<Letter> letters;
    /**
     * One slot per character, in the same order as letters, held inside letterBackgroundsLayout.
     */
    ArrayList<LetterBackground> letterBackgrounds;

    /**
     * Root view returned by onCreateView. Letters, buttons, the word image, the slot row and the
     * navigation bar are added to it directly.
     */
    FrameLayout mainLayout;
    GameNavigationBar gameNavigationBar;
    /**
     * Horizontal row of slots, created once and reused by later rounds.
     */
    LinearLayout letterBackgroundsLayout;
    /**
     * Created once by buildWordImage and reused, so later rounds only swap its drawable.
     */
    ImageView wordImageView;
    ImageButton nextButton;
    ImageButton previousButton;

    /**
     * Letter cell size from calculateLetterHeight. letterWidth is also the column width of the
     * placement grid.
     */
    private int letterWidth;
    private int letterHeight;
    /**
     * Square size from calculateButtonsHeight. Buttons are drawn at buttonWidth divided by
     * BUTTONS_SCALE_FACTOR.
     */
    private int buttonWidth;
    private int buttonHeight;
    /**
     * Navigation presses counted toward the ad threshold. It is loaded from and saved to the
     * "counter" preference, so it survives restarts.
     */
    private int eventCount;

    /**
     * Size of lettersMatrix: two rows (above and below the slots) and as many letterWidth columns
     * as fit the screen width.
     */
    int numberOfRows;
    int numberOfColumns;


    /**
     * Offset between the finger's raw position and the dragged letter's position, recorded on
     * ACTION_DOWN so the letter keeps its grip point instead of jumping to the finger.
     */
    float dx = 0f;
    float dy = 0f;

    /**
     * Held so stopNavigationIconsAnimations can end the infinite pulse started by
     * startNavigationIconsAnimations.
     */
    AnimatorSet navigationAnimatorSet;


    int wordIndex;
    /**
     * Height of the navigation bar, a sixth of screen height, e.g. 180 px on a 1080 px tall
     * screen.
     */
    int navigationHeight;

    /**
     * Created and prepared on the first win, then restarted on later wins.
     */
    MediaPlayer mediaPlayerForApplauseSound;
    boolean isPlayingAnimation;
    private SharedPreferences mPrefs;
    private SharedPreferences eventPref;
    private SharedPreferences adTypeCheck;
    private SharedPreferences.Editor editor;
    /**
     * Result of the last checkConnectivity call.
     */
    private boolean isConnected = false;
    /**
     * Read from preferences. When it is 1, an offline press on next or previous opens the
     * no-internet dialog instead of navigating.
     */
    private int pTwoInternet = 0;
    /**
     * Number of direct moves allowed before showAds tries to show an ad. setAdVars replaces the
     * default with the stored value.
     */
    private int pTwoCnt = 4;
    private InterstitialAd mInterstitialAd;
    private RewardedAd rewardedAd;
    /**
     * Interstitial closings after which the rewarded ad gets priority again. setAdVars reads it
     * from preferences with a default of 0.
     */
    private int intersAdCounter = 3;
    /**
     * Counts interstitial closings toward intersAdCounter and is reset to 0 when it reaches that
     * value.
     */
    private int addType = 0;
    private Context mContext;
    /**
     * Static, so it is shared by every instance in the process. True puts the rewarded ad first in
     * showAds, and closing a rewarded ad sets it to false.
     */
    private static boolean isRewTurn = true;


    /**
     * The system needs a public no-argument constructor to re-create a fragment, so arguments
     * travel through newInstance instead.
     */
    public BodyAlphabetFragment() {
        isSilent = false;
        isPlayingAnimation = false;
    }

    /**
     * Expects vars[0] to be a Word and vars[1] an Integer. Other types throw ClassCastException,
     * and fewer than two values throw ArrayIndexOutOfBoundsException. The word is stored under
     * "word_parameter" beside the index.
     */
    public static BodyAlphabetFragment newInstance(Object... vars) {
        Word mWord = (Word) vars[0];
        int mWordIndex = (int) vars[1];
        BodyAlphabetFragment fragment = new BodyAlphabetFragment();
        Bundle args = new Bundle();
        args.putParcelable("word_parameter", mWord);
        args.putInt(WORD_INDEX_KEY, mWordIndex);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext must be set before setAdVars, which opens preferences through it. getArguments
        // is dereferenced, so the fragment has to be created with arguments, as newInstance does.
        mContext = getActivity();
        wordIndex = getArguments().getInt(WORD_INDEX_KEY);
        setAdVars();


    }

    /**
     * Sets the screen drawing dimensions
     */
    private void calculateDimensions() {
        screenHeight = DisplayScreenUtils.getScreenSize(mContext).y;
        screenWidth = DisplayScreenUtils.getScreenSize(mContext).x;
        // Example: a 1080 px tall screen gives a 180 px navigation bar.
        navigationHeight = screenHeight / 6;
    }

    /**
     * Builds the whole screen in code and ignores inflater and container. calculateButtonsHeight
     * must run first because it sets buttonWidth, which buildButtons, buildWordImage and
     * buildLettersMatrix read. buildButtons must precede buildGame because
     * updateStateToBeforeWinning moves and hides the buttons. The navigation bar is added last, so
     * it is drawn above the earlier children of the FrameLayout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        buildParentLayout();
        calculateButtonsHeight();
        buildButtons();
        buildGame(mWord, wordIndex);
        buildGameNavigationBar();
        gameNavigationBar.setScore();

        return mainLayout;
    }

    /**
     * Adds a full-width bar, navigationHeight tall, at the top of mainLayout. Its own next and
     * previous are hidden because this fragment draws its own buttons, and only the silent and
     * home callbacks act.
     */
    private void buildGameNavigationBar() {
        calculateDimensions();
        FrameLayout.LayoutParams navigationLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, navigationHeight);
        gameNavigationBar = new GameNavigationBar(mContext, navigationHeight, isSilent);
        gameNavigationBar.setLayoutParams(navigationLayoutParams);
        gameNavigationBar.hideNextAndPrevious();
        mainLayout.addView(gameNavigationBar);

        gameNavigationBar.setOnNavigationButtonsClickListener(new GameNavigationBar.OnNavigationButtonsClickListener() {
            @Override
            public void onClickSilentButton(View silentButton) {
                // Toggling silent swaps the icon and stops or restarts the looped music.
                // playBackgroundSound also checks isSilent and the should-play flag.
                isSilent = !isSilent;
                if (isSilent) {
                    gameNavigationBar.setSilentOffIcon();
                    stopBackgroundSound();
                } else {
                    gameNavigationBar.setSilentOnIcon();
                    playBackgroundSound();
                }
            }

            @Override
            public void onClickHomeButton(View homeButton) {
                // Home closes the hosting activity rather than popping this fragment.
                getActivity().finish();
            }

            @Override
            public void onClickPreviousButton(View previousButton) {

            }

            @Override
            public void onClickNextButton(View previousButton) {

            }

            @Override
            public void onClickReplayButton(View previousButton) {

            }

            @Override
            public void onClickGiftButton(View previousButton) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // destroyViews runs after the superclass teardown and empties mainLayout recursively.
        destroyViews();
    }

    /**
     * Refreshes the score shown in the bar, then builds and loads new ad objects on each resume.
     * showAds reads rewardedAd and mInterstitialAd, so it depends on onResume having run.
     */
    @Override
    public void onResume() {
        super.onResume();
        gameNavigationBar.setScore();
        initAds();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Music is allowed again on each start. The start voice plays only while the round is
        // unsolved and the stored gender value is "1" or "2"; the background loop starts when that
        // voice completes, unless silent. Any other value plays no voice and starts no music here.
        setShouldPlayBackgroundSound(true);
        if (!isPuzzleSolved()) {
            if (DataBaseTools.InfoTools.getInfoValue(mContext, "gender").equals("1")) {
                playHelpVoice(ADDRESS_OF_WORD_GLOBAL_SOUNDS + "start_voice_boy.mp3", new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        if (!isSilent) {
                            playBackgroundSound();
                        }
                    }
                });
            } else if (DataBaseTools.InfoTools.getInfoValue(mContext, "gender").equals("2")) {
                playHelpVoice(ADDRESS_OF_WORD_GLOBAL_SOUNDS + "start_voice_girl.mp3", new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        if (!isSilent) {
                            playBackgroundSound();
                        }
                    }
                });
            }
        }
    }


    /**
     * Removes this round's letters from mainLayout and all slots from the row, drops both lists
     * and stops the music. mainLayout, the word image, the buttons and the slot row itself stay,
     * ready for another buildGame.
     */
    public void clearGame() {
        if (letterBackgroundsLayout != null)
            letterBackgroundsLayout.removeAllViews();
        if (mainLayout != null && letters != null)
            for (int index = 0; index < letters.size(); index++)
                mainLayout.removeView(letters.get(index));
        if (letters != null) {
            letters.clear();
            letters = null;
        }

        if (letterBackgrounds != null) {
            letterBackgrounds.clear();
            letterBackgrounds = null;
        }

        stopBackgroundSound();
    }

    private void destroyViews() {

        // Removes every view under mainLayout depth-first, then drops the lists. System.gc only
        // asks the runtime to collect.
        destroyAllViews(mainLayout);
        if (letters != null) {
            letters.clear();
            letters = null;
        }

        if (letterBackgrounds != null) {
            letterBackgrounds.clear();
            letterBackgrounds = null;
        }
        System.gc();
    }

    private void destroyAllViews(View view) {
        // A null view, or one that is not a ViewGroup, has no children to remove.
        if (view == null || !(view instanceof ViewGroup)) return;
        ViewGroup group = (ViewGroup) view;
        // Walk backwards so removing a child does not shift the ones still to visit
        for (int index = group.getChildCount() - 1; index >= 0; index--) {
            View child = group.getChildAt(index);
            group.removeView(child);
            destroyAllViews(child);
        }
    }


    /**
     * Set the background of the layout and build the word.
     *
     * @param word      the word to build
     * @param wordIndex index of the word
     */
    public void buildGame(Word word, int wordIndex) {
        // Does nothing when the fragment is not attached to an activity.
        if (!isAdded())
            return;
        mWord = word;
        this.wordIndex = wordIndex;
        // The background is applied again on each round.
        setImageBackground();

        // The buttons go below the screen and become GONE until the win brings them back.
        updateStateToBeforeWinning();
        buildWordImage();
        // The image waits above the top edge until showWordImage drops it in after the win.
        hideWordImage();
        // letterHeight and letterWidth must be set before the grid, which divides by letterWidth,
        // and before the slot row, whose height is letterHeight.
        calculateLetterHeight();
        buildLettersMatrix();
        buildWordBackgroundLayout();

        letters = new ArrayList<>();
        letterBackgrounds = new ArrayList<>();
        // Each character yields one letter and one slot, and all but the last get a right margin.
        // For "cat", c and a get the gap and t does not. An empty word builds no letters.
        char[] chars = mWord.getWordName().toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (i == chars.length - 1) {
                addLetter(chars[i], false);

                addBackgroundLetters(chars[i], false);

            } else {
                addLetter(chars[i], true);
                addBackgroundLetters(chars[i], true);
            }
        }
        // The slots pop in at once while the letters fade in one after another.
        showBackgroundLetters();
        showLetters();
    }

    /**
     * Builds the main layout programmatically
     */
    private void buildParentLayout() {

        // Children of this FrameLayout are stacked in the order they are added, so later views
        // draw above earlier ones.
        mainLayout = new FrameLayout(getActivity());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams
                (FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        params.setMargins(0, 0, 0, 0);
        mainLayout.setPadding(0, 0, 0, 0);
        mainLayout.setLayoutParams(params);
        setImageBackground();

    }

    private void setImageBackground() {
        BackgroundHelper.setBackgroundFromAssets(mainLayout, ADDRESS_OF_WORD_GLOBAL_IMAGES + "bg.png");
    }

    /**
     * Creates the next and previous buttons.
     */
    private void buildButtons() {
        int extraMargin = (int) (buttonWidth - buttonWidth / BUTTONS_SCALE_FACTOR) / 2;
        // Example on a 1080 px tall screen: buttonWidth is 270, so each button is 216 px square.
        int buttonSize = (int) (buttonWidth / BUTTONS_SCALE_FACTOR);
        nextButton = new ImageButton(mContext);
        previousButton = new ImageButton(mContext);
        BackgroundHelper.setBackgroundFromAssets(nextButton, ADDRESS_OF_GLOBAL_IMAGES + NAME_OF_NEXT_BUTTON_IMAGE);
        BackgroundHelper.setBackgroundFromAssets(previousButton, ADDRESS_OF_GLOBAL_IMAGES + NAME_OF_PREVIOUS_BUTTON_IMAGE);
        FrameLayout.LayoutParams nextLayoutParams = new FrameLayout.LayoutParams(buttonSize, buttonSize);
        // Gravity pins next to the right edge and previous to the left, each inset 108 px
        // horizontally.
        nextLayoutParams.gravity = Gravity.RIGHT;
        nextLayoutParams.setMargins(108, BUTTON_MARGINS, 108, BUTTON_MARGINS);
        nextButton.setLayoutParams(nextLayoutParams);
        mainLayout.addView(nextButton);
        FrameLayout.LayoutParams previousLayoutParams = new FrameLayout.LayoutParams(buttonSize, buttonSize);
        previousLayoutParams.gravity = Gravity.LEFT;
        previousLayoutParams.setMargins(108, BUTTON_MARGINS, 108, BUTTON_MARGINS);
        previousButton.setLayoutParams(previousLayoutParams);
        mainLayout.addView(previousButton);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With pTwoInternet == 1, an offline press opens the no-internet dialog and does
                // not move; otherwise an offline press moves at once. Online presses go through
                // showAds, which either moves directly or shows an ad first.
                if (pTwoInternet == 1) {
                    if (checkConnectivity()) {
                        showAds(1);
                    } else
                        noInternetDialog();
                } else {
                    if (checkConnectivity()) {
                        showAds(1);
                    } else
                        gameEventListener.onNextClick(TAG);
                }


                // Re-arms and restarts the music unless silent. The previous button below only
                // re-arms the flag.
                if (!isSilent) {
                    setShouldPlayBackgroundSound(true);
                    playBackgroundSound();
                }
            }
        });
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (pTwoInternet == 1) {
                    if (checkConnectivity()) {
                        showAds(0);
                    } else
                        noInternetDialog();
                } else {
                    if (checkConnectivity()) {
                        showAds(0);
                    } else
                        gameEventListener.onPreviousClick(TAG);
                }
                if (!isSilent) {
                    setShouldPlayBackgroundSound(true);
                }
            }
        });


        // Returns false so the click listeners above still receive the press. Down grows the
        // button to 1.1, and up sets it back to 1.
        View.OnTouchListener changeScaleWithTouch = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        changeButtonSizeWithAnimation(v, 1.1f);
                        break;

                    case MotionEvent.ACTION_UP:

                        changeButtonSizeWithAnimation(v, 1f);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        break;
                }
                return false;
            }
        };

        nextButton.setOnTouchListener(changeScaleWithTouch);
        previousButton.setOnTouchListener(changeScaleWithTouch);
    }

    /**
     * Each call animates from 1.0 to factor over 100 ms. The release call, with factor 1,
     * therefore resets the scale at once rather than shrinking it from 1.1.
     */
    private void changeButtonSizeWithAnimation(View v, float factor) {
        PropertyValuesHolder tranXHolder = PropertyValuesHolder.ofFloat("scaleX", 1.0f, factor);

        PropertyValuesHolder tranYHolder = PropertyValuesHolder.ofFloat("scaleY", 1.0f, factor);

        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(v, tranXHolder, tranYHolder);
        objectAnimator.setDuration(100);
        objectAnimator.start();
    }

    /**
     * Builds the image of this word.
     */
    public void buildWordImage() {
        // A null drawable keeps whatever image the view already shows.
        Drawable drawable = GamePackageManager.getWordDrawable(mContext, mWord);
        if (wordImageView == null) {
            wordImageView = new ImageView(mContext);
            // Created on first use at twice the button size, e.g. 540 px square on a 1080 px tall
            // screen, and centred horizontally. Tapping it says the word, plays a random wiggle
            // and makes both buttons visible.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(buttonWidth * 2, buttonHeight * 2);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            wordImageView.setLayoutParams(layoutParams);
            mainLayout.addView(wordImageView);
            wordImageView.setOnClickListener(new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View v) {
                                                     playWordSound(null);
                                                     startWordClickAnimation();
                                                     nextButton.setVisibility(View.VISIBLE);
                                                     previousButton.setVisibility(View.VISIBLE);

                                                 }
                                             }
            );
        }


        if (drawable != null)
            wordImageView.setImageDrawable(drawable);

    }

    private void startWordClickAnimation() {
        // Picks one of three effects: a rocking of 20 degrees either way, a pulse between 1.25 and
        // 0.8 scale, or a sideways shake.
        int animType = new Random().nextInt(3);
        switch (animType) {
            case 0: {
                ObjectAnimator rotator = ObjectAnimator.ofFloat(wordImageView,
                        "rotation", 0f, 20f, -20f, 20f, 0f);
                rotator.setDuration(500);
                rotator.start();
                break;
            }

            case 1: {
                PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.25f, 0.8f, 1.25f, 1f);

                PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.25f, 0.8f, 1.25f, 1f);
                ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(wordImageView, scaleXHolder, scaleYHolder);
                objectAnimator.start();
                break;
            }

            case 2: {
                float xBefore = wordImageView.getX();
                // Shakes by a quarter of the width. At x 690 with width 540, x runs 690, 825, 555,
                // 825, 555, 825, 690.
                float xStep = (wordImageView.getWidth() / 4);
                float xAfter = xBefore + xStep;
                float xBack = xBefore - xStep;
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(wordImageView, "x", xBefore, xAfter, xBack, xAfter, xBack, xAfter, xBefore);
                objectAnimator.start();
                break;
            }
        }

    }

    /**
     * Moves the word image above the top of the screen
     */
    public void hideWordImage() {
        // Two button heights equal the image height, so the image sits fully above the top edge,
        // e.g. at y -540.
        wordImageView.setY(-buttonHeight * 2);
    }

    /**
     * With this animation,word transitions downward to its position in screen
     */
    public void showWordImage() {
        // Slides from minus two button heights to WORD_PADDING in 500 ms, then squashes to scaleX
        // 1.1 and scaleY 0.9 in 100 ms and returns to 1 in 50 ms.
        ObjectAnimator showWordAnimator = ObjectAnimator.ofFloat(wordImageView, "y", -buttonHeight * 2, WORD_PADDING);
        showWordAnimator.setDuration(WORD_IMAGE_APEAR_TIME);
        showWordAnimator.setInterpolator(new AccelerateInterpolator(1.5f));
        final ObjectAnimator sizeChangerAnimator;
        final ObjectAnimator itsResetAnimator;

        PropertyValuesHolder resizeXHolder = PropertyValuesHolder.ofFloat("scaleY", 0.9f);
        PropertyValuesHolder resizeYHolder = PropertyValuesHolder.ofFloat("scaleX", 1.1f);
        sizeChangerAnimator = ObjectAnimator.ofPropertyValuesHolder(wordImageView, resizeYHolder, resizeXHolder);
        sizeChangerAnimator.setDuration(WORD_IMAGE_RESIZE_TIME);
        sizeChangerAnimator.setInterpolator(new AccelerateInterpolator());


        PropertyValuesHolder itsXHolder = PropertyValuesHolder.ofFloat("scaleY", 1.0f);

        PropertyValuesHolder itsYHolder = PropertyValuesHolder.ofFloat("scaleX", 1.0f);
        itsResetAnimator = ObjectAnimator.ofPropertyValuesHolder(wordImageView, itsXHolder, itsYHolder);
        itsResetAnimator.setDuration(WORD_IMAGE_RESIZE_TIME / 2);
        itsResetAnimator.setInterpolator(new AccelerateInterpolator());


        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(showWordAnimator).before(sizeChangerAnimator);
        animatorSet.play(sizeChangerAnimator).before(itsResetAnimator);
        animatorSet.play(showWordAnimator);

        // The follow-up is tied to the slide, not to the whole set. When the image lands, the
        // letters bounce down and stop animating and the word is spoken; when the voice ends, the
        // buttons become visible and checkScoreForShowingGiftDialog runs.
        showWordAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                moveLetterDown();
                stopAllLettersAnimation();
                playWordSound(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        nextButton.setVisibility(View.VISIBLE);
                        previousButton.setVisibility(View.VISIBLE);
                        checkScoreForShowingGiftDialog();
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

    public void startWiningAction() {
        insertLevelSuccess(mWord);
        isPlayingAnimation = true;
        increaseScore(500);
        // Posts to the Handler of the calling thread, which is the UI thread when the letter's
        // touch listener calls this. The solve is recorded and scored at once. After 500 ms the
        // letters animate, the music is turned off and applause plays. After 3500 ms the buttons
        // slide up and the word image drops in, which in turn moves the letters down.
        Handler handler = new Handler();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startAllLettersAnimation();
                setShouldPlayBackgroundSound(false);

                stopBackgroundSound();

                playApplauseSound();


            }
        }, 500);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                updateStateToAfterWinning();
                showWordImage();
            }
        }, 3500);


    }

    public void startAllLettersAnimation() {
        // Both letter-animation loops tolerate a null list after clearGame.
        if (letters != null)
            for (int index = 0; index < letters.size(); index++) {
                letters.get(index).starLetterAnimation();

            }
    }

    public void stopAllLettersAnimation() {
        if (letters != null)
            for (int index = 0; index < letters.size(); index++) {
                letters.get(index).stopLetterAnimation();
            }
    }


    /**
     * Parks both buttons at the bottom edge (y = screenHeight) and takes them out of layout with
     * GONE, then ends any pulse animation.
     */
    public void updateStateToBeforeWinning() {
        nextButton.setY(screenHeight);
        previousButton.setY(screenHeight);
        nextButton.setVisibility(View.GONE);
        previousButton.setVisibility(View.GONE);
        stopNavigationIconsAnimations();
    }


    public void updateStateToAfterWinning() {

        // Centres the drawn button vertically. With buttonHeight 270 the drawn size is 216, so
        // deep is 108, and on a 1080 px screen destinationY is 540 − 108 = 432.
        float deep = (buttonHeight / BUTTONS_SCALE_FACTOR) / 2;
        float destinationY = (screenHeight / 2) - deep;
        ObjectAnimator nextShowAnimator = ObjectAnimator.ofFloat(nextButton, "y", screenHeight, destinationY);
        nextShowAnimator.setDuration(WORD_IMAGE_APEAR_TIME);
        nextShowAnimator.setInterpolator(new AccelerateInterpolator(1.5f));
        ObjectAnimator previousShowAnimator = ObjectAnimator.ofFloat(previousButton, "y", screenHeight, destinationY);
        previousShowAnimator.setDuration(WORD_IMAGE_APEAR_TIME);
        previousShowAnimator.setInterpolator(new AccelerateInterpolator(1.5f));


        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f);

        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        // Both buttons slide up together in 500 ms. Their visibility is left to the word-sound
        // completion or to a tap on the word image.
        animatorSet.play(nextShowAnimator).with(previousShowAnimator);
        animatorSet.start();
    }

    public void moveLetterDown() {
        // Each letter falls by one button height, e.g. 270 px, with a bounce over 800 ms after a
        // 100 ms delay. The letter's current y is the start value of the translation.
        float translationY = buttonHeight;

        if (letters != null)
            for (int index = 0; index < letters.size(); index++) {

                ObjectAnimator translation = ObjectAnimator.ofFloat(letters.get(index), "translationY", letters.get(index).getY(), letters.get(index).getY() + translationY);
                translation.setInterpolator(new BounceInterpolator());
                translation.setDuration(MOVE_LETTERS_DOWN_TIME);
                translation.setStartDelay(100);
                translation.start();
            }
    }

    /**
     * Builds the word background
     */
    public void buildWordBackgroundLayout() {
        FrameLayout.LayoutParams letterBackgroundParams;
        // The width wraps the slots and the height is letterHeight. CENTER places the row in the
        // middle of the screen, between the two bands where letters are scattered.
        letterBackgroundParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (letterHeight));
        letterBackgroundParams.gravity = Gravity.CENTER;
        letterBackgroundParams.setMargins(0, 0, 0, 0);

        // The row is created once. Later rounds only replace its parameters, because letter height
        // depends on word length.
        if (letterBackgroundsLayout == null) {
            letterBackgroundsLayout = new LinearLayout(mContext);
            letterBackgroundsLayout.setOrientation(LinearLayout.HORIZONTAL);
            letterBackgroundsLayout.setLayoutParams(letterBackgroundParams);
            mainLayout.addView(letterBackgroundsLayout);
        } else {
            letterBackgroundsLayout.setOrientation(LinearLayout.HORIZONTAL);
            letterBackgroundsLayout.setLayoutParams(letterBackgroundParams);
        }

    }

    /**
     * Pulses both buttons forever, alternating wide-and-short with narrow-and-tall every 750 ms.
     * Returns early if the buttons are not built yet.
     */
    private void startNavigationIconsAnimations() {
        if (nextButton == null || previousButton == null)
            return;
        navigationAnimatorSet = new AnimatorSet();

        PropertyValuesHolder trans1XHolder = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.1f, 0.9f, 1.0f);

        PropertyValuesHolder trans1YHolder = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.9f, 1.1f, 1.0f);


        ObjectAnimator animatorNext = ObjectAnimator.ofPropertyValuesHolder(nextButton, trans1YHolder, trans1XHolder);
        animatorNext.setInterpolator(new LinearInterpolator());
        animatorNext.setRepeatCount(ValueAnimator.INFINITE);
        animatorNext.setRepeatMode(ValueAnimator.REVERSE);
        animatorNext.setDuration(750);


        ObjectAnimator animatorPrevious = ObjectAnimator.ofPropertyValuesHolder(previousButton, trans1YHolder, trans1XHolder);
        animatorPrevious.setInterpolator(new LinearInterpolator());
        animatorPrevious.setRepeatCount(ValueAnimator.INFINITE);
        animatorPrevious.setRepeatMode(ValueAnimator.REVERSE);
        animatorPrevious.setDuration(750);

        // Both animators use the same holders and timing and are started together.
        navigationAnimatorSet.play(animatorNext).with(animatorPrevious);
        navigationAnimatorSet.start();

    }

    private void stopNavigationIconsAnimations() {
        // end jumps the animators to their final values rather than leaving a button mid-pulse.
        if (navigationAnimatorSet != null && navigationAnimatorSet.isRunning()) {
            navigationAnimatorSet.end();
        }
    }


    /**
     * Adds a letter at a random free position, sets up its touch listener and sizes it from the letter height.
     *
     * @param letterValue          character value of this letter
     * @param hasNextLetterAfterIt this determines if there is another letter after this In the current word.if so, a right margin is added after it.
     */
    public void addLetter(char letterValue, boolean hasNextLetterAfterIt) {
        // The Letter loads its image for the character, and its side ratio turns height into
        // width.
        Letter letterImageView = new Letter(mContext);
        letterImageView.build(String.valueOf(letterValue));
        FrameLayout.LayoutParams layoutParams;
        if (letterValue == '-') {
            // A dash is a fifth of the letter height and centred, e.g. 54 px tall for 270 px
            // letters. Other characters are letterHeight tall and letterHeight times the image
            // ratio wide.
            layoutParams = new FrameLayout.LayoutParams((int) (((letterHeight / DASH_HEIGHT_DIVIDE_HEIGHT) * letterImageView.getImageSideRatio())), (letterHeight / DASH_HEIGHT_DIVIDE_HEIGHT));
            layoutParams.gravity = Gravity.CENTER;

        } else {
            layoutParams = new FrameLayout.LayoutParams(((int) (letterHeight * letterImageView.getImageSideRatio())), letterHeight);

        }
        if (hasNextLetterAfterIt)
            layoutParams.setMargins(0, 0, letterHeight / HEIGHT_DIVIDE_RIGHT_MARGIN_FACTOR, 0);

        letterImageView.setLayoutParams(layoutParams);
        // Letters go into the list and into mainLayout in character order, so index i in letters
        // matches character i.
        letters.add(letterImageView);
        mainLayout.addView(letterImageView);
        // Takes a random free cell of lettersMatrix, marks it used, then places the letter inside
        // that cell's band.
        PointF position = getRandomLetterPosition();
        letterImageView.setX(position.x);
        letterImageView.setY(position.y);
        letterImageView.setRotation(getRandomLetterRotation());
        // Hidden until showLetters fades it in.
        letterImageView.setVisibility(View.INVISIBLE);
        letterImageView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap acts only once the whole word is solved. Unsolved letters never
                        // reach this listener, because their touch listener consumes every event.
                        if (isPuzzleSolved()) {
                            playWordSound(null);
                            startWordClickAnimation();
                        }
                    }
                }
        );
        letterImageView.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        Letter letter = ((Letter) v);
                        // A solved letter returns false, so the event falls through to the click
                        // listener. An unsolved letter is raised above other views first. Below
                        // API 19, a layout request and an invalidate are added so the new order is
                        // drawn.
                        if (letter.isSolved())
                            return false;
                        letter.bringToFront();
                        if (Build.VERSION.SDK_INT < 19) {
                            letter.requestLayout();
                            letter.invalidate();
                        }
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                letter.playLetterPhonicSound();
                                letter.starLetterAnimation();
                                // Example: a finger at raw x 500 on a letter at x 420 gives dx 80,
                                // so moving the finger to 700 puts the letter at 620.
                                float X = event.getRawX();
                                float Y = event.getRawY();
                                dx = X - v.getX();
                                dy = Y - v.getY();

                                break;

                            case MotionEvent.ACTION_MOVE:
                                float newX = (event.getRawX() - dx);
                                float newY = (event.getRawY() - dy);

                                // A new x inside the limits is applied. Past the left limit the
                                // letter is placed at WORD_PADDING; past the right limit it is
                                // placed at screenWidth minus its width minus WORD_PADDING.
                                if (((newX) > -1 * WORD_PADDING) && (newX < (screenWidth - v.getWidth() - WORD_PADDING)))
                                    v.setX(newX);

                                else {
                                    if (newX <= WORD_PADDING)
                                        v.setX(WORD_PADDING);
                                    if (newX >= (screenWidth - v.getWidth() - WORD_PADDING))
                                        v.setX(screenWidth - v.getWidth() - WORD_PADDING);
                                }

                                // The same rule applies to y. On a 1080 px screen, a 270 px letter
                                // stays between 32 and 778.
                                if ((newY) > WORD_PADDING && newY < (screenHeight - v.getHeight() - WORD_PADDING)) {
                                    v.setY(newY);

                                } else {
                                    if (newY <= WORD_PADDING)
                                        v.setY(WORD_PADDING);
                                    if (newY >= (screenHeight - v.getHeight() - WORD_PADDING))
                                        v.setY(screenHeight - v.getHeight() - WORD_PADDING);
                                }
                                break;

                            case MotionEvent.ACTION_UP:
                                // On release the phonic sound stops and the drop is judged.
                                // Solving the last letter starts the win; after that, touches on
                                // solved letters return early, so the win starts once per round.
                                letter.stopLetterPhonicSound();
                                checkLetterMove(letter);
                                if (isPuzzleSolved())
                                    startWiningAction();
                                break;
                        }
                        return true;
                    }
                });
    }

    /**
     * The first win on a word clears its first-play flag and stores the word, earning
     * FIRST_PLAY_SCORE (5); later wins earn REPLAY_SCORE (2). The listener returns the new total,
     * which is kept in gameScore.
     */
    private void increaseScore(int plusPoints) {
        int freqPoints;
        if (mWord.isFirstPlay()) {
            mWord.setIsFirstPlay(false);
            DataBaseTools.WordTools.updateWord(mContext, mWord);
            freqPoints = FIRST_PLAY_SCORE;
        } else {
            freqPoints = REPLAY_SCORE;
        }

        gameScore = gameEventListener.onSolved(TAG, freqPoints);
    }

    /**
     * Adds proper background letter to the word background layout.
     *
     * @param letterValue          character value of proper background
     * @param hasNextLetterAfterIt this determines if there is another letter after this In the current word.if so, a right margin is added after it.
     */
    public void addBackgroundLetters(char letterValue, boolean hasNextLetterAfterIt) {
        // Slots are sized by the same rules as letters, so a placed letter covers its slot. They
        // stay invisible until showBackgroundLetters.
        LetterBackground letterBackground = new LetterBackground(mContext);
        letterBackground.build(String.valueOf(letterValue));

        LinearLayout.LayoutParams layoutParams;
        if (letterValue == '-') {
            layoutParams = new LinearLayout.LayoutParams(((int) (((letterHeight / DASH_HEIGHT_DIVIDE_HEIGHT)) * letterBackground.getImageSideRatio())), (letterHeight / DASH_HEIGHT_DIVIDE_HEIGHT));
            layoutParams.gravity = Gravity.CENTER;

        } else {
            layoutParams = new LinearLayout.LayoutParams(((int) (letterHeight * letterBackground.getImageSideRatio())), letterHeight);
        }
        if (hasNextLetterAfterIt)
            layoutParams.setMargins(0, 0, letterHeight / HEIGHT_DIVIDE_RIGHT_MARGIN_FACTOR, 0);
        letterBackground.setLayoutParams(layoutParams);
        letterBackgrounds.add(letterBackground);
        letterBackgroundsLayout.addView(letterBackground);
        letterBackground.setVisibility(View.INVISIBLE);
    }

    /**
     * This transition smoothly pops word background into its position
     */
    public void showBackgroundLetters() {
        // The row grows from a quarter size to full size around its centre over one second and
        // keeps the final scale. The slots are made visible as it starts.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.25f, 1, 0.25F, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setDuration(1000);
        letterBackgroundsLayout.startAnimation(scaleAnimation);
        if (letterBackgrounds != null)
            for (int index = 0; index < letterBackgrounds.size(); index++) {
                letterBackgrounds.get(index).setVisibility(View.VISIBLE);
            }
    }

    public void hideBackgroundLetters() {
        // Hides the slots but keeps them in the row and in the list.
        if (letterBackgrounds != null)
            for (int index = 0; index < letterBackgrounds.size(); index++) {
                letterBackgrounds.get(index).setVisibility(View.INVISIBLE);
            }
    }

    /**
     * This transition smoothly pops active letters into their position each with an incremental delay
     */
    public void showLetters() {
        if (letters != null)
            for (int index = 0; index < letters.size(); index++) {
                Letter letterImageView = letters.get(index);
                AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
                alphaAnimation.setInterpolator(new AccelerateInterpolator());
                alphaAnimation.setFillAfter(true);
                alphaAnimation.setDuration(1000);
                // Each letter fades in over one second, starting after 500 ms plus 300 ms per
                // index; e.g. index 2 starts at 1100 ms. fillAfter keeps it opaque.
                alphaAnimation.setStartOffset(500 + index * 300);
                letterImageView.setVisibility(View.VISIBLE);
                letterImageView.startAnimation(alphaAnimation);
            }
    }

    /**
     * This makes all letter views which has not been solved,On top of all layers
     */
    public void bringToFrontAllUnsolvedLetters() {
        // Called after each drop, so a letter just snapped into a slot does not cover letters
        // still in play.
        if (letters != null)
            for (int index = 0; index < letters.size(); index++) {
                if (!letters.get(index).isSolved()) {
                    letters.get(index).bringToFront();
                    if (Build.VERSION.SDK_INT < 19) {
                        letters.get(index).requestLayout();
                        letters.get(index).invalidate();
                    }
                }
            }
    }


    private void calculateLetterHeight() {
        screenWidth = DisplayScreenUtils.getScreenSize(mContext).x;
        screenHeight = DisplayScreenUtils.getScreenSize(mContext).y;

        // The screen width is split into word length plus two cells, and the height is 1.2 times
        // that width, capped at a quarter of screen height. On 1920 by 1080 with "cat": 1920/5 =
        // 384, the height of 460 exceeds 270, so the height becomes 270 and the width 225.
        letterWidth = screenWidth / ((mWord.getWordName().length() + 2));
        letterHeight = (int) (letterWidth * AVERAGE_LETTER_HEIGHT_DIVIDE_WIDTH);
        if (letterHeight > (screenHeight / HEIGHT_DIVIDE_PARENT_HEIGHT_FACTOR)) {
            letterHeight = screenHeight / HEIGHT_DIVIDE_PARENT_HEIGHT_FACTOR;
            letterWidth = (int) (letterHeight / AVERAGE_LETTER_HEIGHT_DIVIDE_WIDTH);
        }

    }


    private void calculateButtonsHeight() {
        screenWidth = DisplayScreenUtils.getScreenSize(mContext).x;
        screenHeight = DisplayScreenUtils.getScreenSize(mContext).y;

        // Buttons are square, a quarter of screen height, e.g. 270 px.
        buttonWidth = (screenHeight / HEIGHT_DIVIDE_PARENT_HEIGHT_FACTOR);
        buttonHeight = buttonWidth;
    }


    /**
     * Builds an array of booleans to track which cells are filled and
     * which ones are free
     */
    public void buildLettersMatrix() {
        numberOfRows = 2;
        // Columns are letterWidth wide, so 1920/225 gives 8. The first buttonWidth/letterWidth + 1
        // columns at each end are marked taken in both rows. With buttonWidth 270 and letterWidth
        // 225 that is 2 per end, leaving columns 2 to 5: eight free cells.
        numberOfColumns = DisplayScreenUtils.getScreenSize(mContext).x / letterWidth;
        lettersMatrix = new boolean[numberOfRows][numberOfColumns];
        lettersMatrix[0][0] = true;
        lettersMatrix[0][numberOfColumns - 1] = true;
        lettersMatrix[numberOfRows - 1][0] = true;
        lettersMatrix[numberOfRows - 1][numberOfColumns - 1] = true;
        for (int index = 0; index < ((buttonWidth / letterWidth) + 1); index++) {
            lettersMatrix[0][index] = true;
            lettersMatrix[0][numberOfColumns - 1 - index] = true;
            lettersMatrix[1][index] = true;
            lettersMatrix[1][numberOfColumns - 1 - index] = true;
        }
    }

    private int getRandomLetterRotation() {
        Random rand = new Random();
        // Random.nextInt(35) gives 0 to 34, negated when the second draw is 1, so the tilt ranges
        // from -34 to 34 degrees.
        int randomRotation = rand.nextInt(RANDOM_LETTER_ROTATION);
        if (rand.nextInt(2) % 2 == 1)
            randomRotation *= -1;
        return randomRotation;
    }


    private PointF getRandomLetterPosition() {
        Random rand = new Random();
        int middleScreen = DisplayScreenUtils.getScreenSize(mContext).y / 2;
        int middleScreenUp = middleScreen - letterHeight / 2;
        int middleScreenDown = middleScreenUp + letterHeight;
        int column;
        int row;
        // Draws random cells until it finds a free one, marks it, then converts it to pixels. x is
        // column times letterWidth. Row 0 gets a y in the band above the slot row and row 1 a y in
        // the band below, or the band's top when the band has no height.
        do {
            row = rand.nextInt(numberOfRows);
            column = rand.nextInt(numberOfColumns);
        }
        while (lettersMatrix[row][column]);
        lettersMatrix[row][column] = true;
        // Example on a 1080 px screen with 270 px letters. The slot row spans 405 to 675. Row 0
        // has rectHeight 405 − 270 − 32 = 103, giving y from 32 to 134. Row 1 has rectHeight 1080
        // − 270 − 32 − 675 = 103, giving y from 675 to 777. Column 3 gives x 675.
        if (row == 0) {
            int rectHeight = middleScreenUp - letterHeight - WORD_PADDING;

            if (rectHeight > 0)
                return new PointF((column * letterWidth), rand.nextInt(rectHeight) + WORD_PADDING);
            return new PointF((column * letterWidth), WORD_PADDING);

        } else {
            int rectHeight = DisplayScreenUtils.getScreenSize(mContext).y - letterHeight - WORD_PADDING - middleScreenDown;
            if (rectHeight > 0)
                return new PointF((column * letterWidth), (middleScreenDown + rand.nextInt(rectHeight)));
            return new PointF(column * letterWidth, (middleScreenDown));
        }
    }


    /**
     * In releasing time of letter, this Method surmises if it has moved to an available background or not.
     * It also assigns letter values to its target if one is correct
     *
     * @param letter the released letter
     */
    private void checkLetterMove(Letter letter) {
        int bgIndex = 0;

        // The first pass collects every slot whose on-screen rectangle overlaps the letter at all,
        // and marks the letter as having visited a slot.
        ArrayList<LetterBackground> Visits = new ArrayList<>();
        Rect letterBgRect = new Rect();
        Rect letterRect = new Rect();
        letter.getGlobalVisibleRect(letterRect);
        for (bgIndex = 0; bgIndex < letterBackgrounds.size(); bgIndex++) {
            letterBackgrounds.get(bgIndex).getGlobalVisibleRect(letterBgRect);

            // intersect overwrites letterBgRect with the overlap, which has no effect here because
            // each iteration reloads it.
            if (letterBgRect.intersect(letterRect)) {
                Visits.add(letterBackgrounds.get(bgIndex));
                letter.setIsVisitedLetterBackground(true);

            }
        }

        LetterBackground tempTarget = null;
        // The second pass compares only middle thirds. A 225 by 270 letter is inset by 75 and 90
        // on each side, leaving 75 by 90. The first overlapping slot that accepts the letter wins,
        // and both are marked solved.
        letterRect.inset(letterRect.width() / RECT_INSET_FACTOR, letterRect.height() / RECT_INSET_FACTOR);
        for (bgIndex = 0; bgIndex < Visits.size(); bgIndex++) {
            Visits.get(bgIndex).getGlobalVisibleRect(letterBgRect);
            letterBgRect.inset(letterBgRect.width() / RECT_INSET_FACTOR, letterBgRect.height() / RECT_INSET_FACTOR);
            if (letterBgRect.intersect(letterRect)) {
                if (isCorrectTarget(letter, Visits.get(bgIndex))) {
                    letter.setIsSolved(true);
                    Visits.get(bgIndex).setIsSolved(true);
                    tempTarget = Visits.get(bgIndex);
                    break;
                }
            }
        }
        if (letter.isSolved() && tempTarget != null) {
            // Slot coordinates are relative to the row, so the row's position is added to get the
            // target inside mainLayout.
            letter.startCorrectReleaseAnimation(new PointF(tempTarget.getX() + letterBackgroundsLayout.getX(), tempTarget.getY() + letterBackgroundsLayout.getY()));
            tempTarget.startHidingAnimation();
            letter.playLetterNameSound();

        } else {
            // A letter that touched a slot without matching plays the wrong-move animation and
            // sound. A letter dropped away from all slots just stops animating.
            if (letter.isVisitedLetterBackground()) {
                letter.startWrongReleaseAnimation();
                letter.playLetterWrongMoveSound();

            } else
                letter.stopLetterAnimation();

        }
        bringToFrontAllUnsolvedLetters();
        // The visited flag is cleared so the next drop starts fresh.
        letter.setIsVisitedLetterBackground(false);

    }

    /**
     * Confirms the validity of user's action instead of letter moving.
     *
     * @param letter           the moved letter
     * @param letterBackground the candidate target
     * @return true if the letter matches an unsolved target
     */
    private boolean isCorrectTarget(Letter letter, LetterBackground letterBackground) {
        // Matches the character case-insensitively and requires the slot to be free, so a word
        // with repeated letters fills each matching slot once.
        if (letter.getLetter().equalsIgnoreCase(letterBackground.getLetter()) && !letterBackground.isSolved()) {
            return true;
        }
        return false;
    }

    private boolean isPuzzleSolved() {
        // Returns true when every letter is solved, and also when the list is null or empty, e.g.
        // after clearGame.
        if (letters != null)
            for (int index = 0; index < letters.size(); index++) {
                if (!letters.get(index).isSolved())
                    return false;
            }
        return true;
    }

    public void playBackgroundSound() {
        // Plays only when not silent, when a media player helper is present and when the
        // should-play flag is set. The loop is tagged with TAG so stopBackgroundSound can stop it.
        if (isSilent)
            return;
        if (mMediaPlayerActions != null && shouldPlayBackgroundSound()) {

            mMediaPlayerActions.playLoopedSound(MediaSource.ASSETS, ADDRESS_OF_WORD_GLOBAL_SOUNDS + NAME_OF_BACKGROUND_SOUND, null, TAG);
        }
    }

    public void playApplauseSound() {
        // The player is created and prepared once, synchronously, from assets, and later wins
        // restart the same player. Errors while preparing are printed.
        if (mediaPlayerForApplauseSound == null) {
            try {
                mediaPlayerForApplauseSound = new MediaPlayer();
                MediaPlayerHelper.setMediaPlayerDateSourceFromAssets(getActivity(), mediaPlayerForApplauseSound, ADDRESS_OF_WORD_GLOBAL_SOUNDS + NAME_OF_APPLAUES_SOUND);
                mediaPlayerForApplauseSound.prepare();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        mediaPlayerForApplauseSound.start();


    }

    /**
     * Plays the sound of the word.
     *
     * @param onCompletionListener called when the sound finishes
     */
    private void playWordSound(MediaPlayer.OnCompletionListener onCompletionListener) {
        // GamePackageManager supplies the word's sound location, which is passed as a string with
        // the ASSETS source. onCompletionListener is null when nothing should follow.
        Uri uri = GamePackageManager.getWordSoundUri(mContext, mWord);
        if (mMediaPlayerActions != null)
            mMediaPlayerActions.playVoice(MediaSource.ASSETS, uri.toString(), onCompletionListener, TAG);
    }


    public void stopBackgroundSound() {
        // Stops what was started under TAG.
        if (mMediaPlayerActions != null)
            mMediaPlayerActions.stopSound(TAG);
    }

    public void noInternetDialog() {
        // A modal dialog that cannot be cancelled, so "try again" is the way out. It closes and,
        // if the device is still offline, opens a fresh dialog. Coming back online only closes it;
        // the user presses next or previous again to move.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.interner_connection_dialog);
        try {
            dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.getWindow().setBackgroundDrawableResource(R.color.colorPrimaryTransparent);

        TextView textView = dialog.findViewById(R.id.check_connection_tv);
        textView.setTypeface(FontManager.getTypeface(getActivity(), "font/iransans.ttf"));


        dialog.setCancelable(false);


        final TextView confirmTextView = dialog.findViewById(R.id.try_again);
        confirmTextView.setTypeface(FontManager.getTypeface(getActivity(), "font/iransans.ttf"));
        confirmTextView.setOnClickListener(v -> {


            dialog.dismiss();

            if (!checkConnectivity()) {

                noInternetDialog();
            }
        });


        dialog.show();

    }

    public boolean checkConnectivity() {
        ConnectivityManager conMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        // A missing active network counts as offline, and a network still connecting counts as
        // online. The result is also kept in isConnected.
        if (netInfo == null || !netInfo.isConnectedOrConnecting()) {
            isConnected = false;

        } else {

            isConnected = true;

        }

        return isConnected;
    }

    /**
     * Builds fresh rewarded and interstitial objects and loads both on every resume. The load
     * callbacks only log.
     */
    public void initAds() {
        rewardedAd = new RewardedAd(mContext, "YOUR_REWARDED_AD_UNIT_ID");
        mInterstitialAd = new InterstitialAd(mContext);
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                Log.d("adsLog", "rewarded loaded");
            }

            @Override
            public void onRewardedAdFailedToLoad(int i) {
                Log.d("adsLog", "rewarded failed to load");
            }
        };
        rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Decides whether a next press (key 1) or a previous press (any other key) moves at once or
     * after an ad. Below pTwoCnt the counter rises, is saved and the move happens. At the
     * threshold a loaded ad is shown, rewarded first when isRewTurn is set and interstitial first
     * otherwise; the counter resets to 0 and mainLayout is disabled until the ad closes. With no
     * ad loaded, the press counts and moves.
     */
    public void showAds(int key) {
        final int direction = key;
        // Closing the rewarded ad re-enables the layout, hands priority to the interstitial and
        // performs the pending move. The earned amount is added through GameScoreManager.
        RewardedAdCallback adCallback = new RewardedAdCallback() {
            @Override
            public void onRewardedAdOpened() {

                Log.d("adsLogs", "opened");

            }

            @Override
            public void onRewardedAdClosed() {

                mainLayout.setClickable(true);
                mainLayout.setEnabled(true);
                isRewTurn = false;
                if (direction == 1)
                    gameEventListener.onNextClick(TAG);
                else
                    gameEventListener.onPreviousClick(TAG);
                Log.d("adsLogs", "closed");
            }

            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                Log.d("adsLogs", "awarded " + rewardItem.getAmount() + " " + rewardItem.getType());
                GameScoreManager.increaseScore(mContext, rewardItem.getAmount());
            }

            @Override
            public void onRewardedAdFailedToShow(int i) {

                Log.d("adsLogs", "failed to show,error : " + i);
            }
        };
        // The listener is set again on each call, so its closing callback moves in the direction
        // of the latest press. Each close counts toward intersAdCounter; with 3, the third close
        // resets addType and gives the rewarded ad priority again. A click on the interstitial
        // adds 5 points.
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                Log.d("adsLog", "ads loaded");
            }

            public void onAdFailedToLoad(int errorCode) {
                Log.d("adsLog", "ads failed to load");
            }

            public void onAdOpened() {
                Log.d("adsLog", "ads opened");
            }

            public void onAdClicked() {
                Log.d("adsLog", "ads clicked");
                GameScoreManager.increaseScore(mContext, 5);
            }

            public void onAdLeftApplication() {
                Log.d("adsLog", "ads left app");
            }

            public void onAdClosed() {
                mainLayout.setClickable(true);
                mainLayout.setEnabled(true);
                addType += 1;
                if (addType == intersAdCounter) {
                    addType = 0;
                    isRewTurn = true;
                }

                if (direction == 1)
                    gameEventListener.onNextClick(TAG);
                else
                    gameEventListener.onPreviousClick(TAG);
                Log.d("adsLog", "ads closed");
            }
        });

        Log.d("count", eventCount + "");
        // Example with pTwoCnt 4 and a fresh counter: presses 1 to 4 move directly and raise the
        // counter to 4, and press 5 shows an ad if one is loaded.
        if (eventCount < pTwoCnt) {
            mainLayout.setClickable(true);
            mainLayout.setEnabled(true);
            eventCount += 1;
            editor.putInt("counter", eventCount);
            editor.apply();
            editor.commit();
            if (direction == 1)
                gameEventListener.onNextClick(TAG);
            else
                gameEventListener.onPreviousClick(TAG);

        } else if (eventCount >= pTwoCnt) {

            if (isRewTurn) {
                if (rewardedAd.isLoaded()) {
                    mainLayout.setClickable(false);
                    mainLayout.setEnabled(false);
                    eventCount = 0;
                    editor.putInt("counter", eventCount);
                    editor.apply();
                    rewardedAd.show(getActivity(), adCallback);
                } else if (mInterstitialAd.isLoaded()) {
                    mainLayout.setClickable(false);
                    mainLayout.setEnabled(false);
                    eventCount = 0;
                    editor.putInt("counter", eventCount);
                    editor.apply();
                    mInterstitialAd.show();
                } else {
                    mainLayout.setClickable(true);
                    mainLayout.setEnabled(true);
                    eventCount += 1;
                    editor.putInt("counter", eventCount);
                    editor.apply();
                    editor.commit();
                    if (direction == 1)
                        gameEventListener.onNextClick(TAG);
                    else
                        gameEventListener.onPreviousClick(TAG);
                }

            } else {
                if (mInterstitialAd.isLoaded()) {
                    mainLayout.setClickable(false);
                    mainLayout.setEnabled(false);
                    eventCount = 0;
                    editor.putInt("counter", eventCount);
                    editor.apply();
                    mInterstitialAd.show();
                } else if (rewardedAd.isLoaded()) {
                    mainLayout.setClickable(false);
                    mainLayout.setEnabled(false);
                    eventCount = 0;
                    editor.putInt("counter", eventCount);
                    editor.apply();
                    rewardedAd.show(getActivity(), adCallback);
                } else {
                    mainLayout.setClickable(true);
                    mainLayout.setEnabled(true);
                    eventCount += 1;
                    editor.putInt("counter", eventCount);
                    editor.apply();
                    editor.commit();
                    if (direction == 1)
                        gameEventListener.onNextClick(TAG);
                    else
                        gameEventListener.onPreviousClick(TAG);
                }
            }

        }

    }

    /**
     * Reads the ad settings. p_two_internet (default 0) and p_two_count (default 4) come from
     * "internet_ad". The saved press count comes from "AdCounter", whose editor is kept for later
     * writes. intersAdCounter (default 0) comes from "adIndicator".
     */
    public void setAdVars() {
        mPrefs = mContext.getSharedPreferences("internet_ad", Context.MODE_PRIVATE);
        pTwoInternet = mPrefs.getInt("p_two_internet", 0);
        pTwoCnt = mPrefs.getInt("p_two_count", 4);
        eventPref = mContext.getSharedPreferences("AdCounter", Context.MODE_PRIVATE);
        editor = eventPref.edit();
        eventCount = eventPref.getInt("counter", 0);
        adTypeCheck = getActivity().getSharedPreferences("adIndicator", Context.MODE_PRIVATE);
        intersAdCounter = adTypeCheck.getInt("intersAdCounter", 0);

    }


}
