/*
 * Runs one round of an animal-alphabet spelling puzzle on a single FrameLayout built in code: the
 * animal's letters are scattered at random over the screen, and the player drags each one onto the
 * matching outlined slot in a centred row. onCreateView builds the navigation buttons and the flag
 * first, then buildGame lays out the word's picture, slots and letters. On each release the touch
 * handler calls checkLetterMove, and once every letter is solved, startWiningAction runs a timed
 * sequence of score update, applause, picture drop and navigation reveal. Next and previous
 * presses save the target word index, then go through showAds, which counts navigations in shared
 * preferences and may show a rewarded or interstitial ad before handing control to the host
 * listener.
 */
package com.mirono.mirono.mirono.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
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
import com.mirono.mirono.game.util.audio.SoundManager;
import com.mirono.mirono.mirono.element.Coin;
import com.mirono.mirono.mirono.element.Flag;
import com.mirono.mirono.mirono.element.Gift;
import com.mirono.mirono.mirono.element.LargeImageDialog;
import com.mirono.mirono.mirono.element.Letter;
import com.mirono.mirono.mirono.element.LetterBackground;
import com.mirono.mirono.mirono.model.Word;
import com.mirono.mirono.mirono.model.WordIndex;
import com.mirono.mirono.mirono.util.DataBaseTools;
import com.mirono.mirono.mirono.util.GamePackageManager;
import com.mirono.mirono.mirono.util.GameScoreManager;
import com.mirono.mirono.mirono.util.SharedPreferencesTools;

import java.util.ArrayList;
import java.util.Random;

public class AnimalsAlphabetGameFragment extends GameFragment {
    public static final String TAG = "word_fragment";
    public static final String WORD_INDEX_KEY = "word_index";
    public static final String WORD_LIST_SIZE_KEY = "word_list_size";

    private static final String NAME_OF_EARTH_BACKGROUND = "earth_bg.png";
    private static final String NAME_OF_SEA_BACKGROUND = "sea_bg.jpg";
    static final String NAME_OF_BACKGROUND_SOUND = "bg_music1.mp3";
    static final String ADDRESS_OF_VOICES_IN_ASSETS_PART_1 = "game/word_packages/";
    static final String ADDRESS_OF_IMAGE_IN_ASSETS_PART_1 = "game/word_packages/";
    static final String NAME_OF_SOUND_ON_BUTTON_IMAGE = "navigation/sound_on.png";
    static final String NAME_OF_SOUND_OFF_BUTTON_IMAGE = "navigation/sound_off.png";
    static final String NAME_OF_NEXT_BUTTON_IMAGE = "navigation/next.png";
    static final String NAME_OF_PREVIOUS_BUTTON_IMAGE = "navigation/previous.png";
    static final String NAME_OF_HOME_BUTTON_IMAGE = "navigation/back.png";
    static final String NAME_OF_APPLAUES_SOUND = "applause.mp3";
    static final int BUTTON_MARGINS = 8;
    static final String ADDRESS_OF_GLOBAL_IMAGES = "game/global/";
    static final String ADDRESS_OF_WORD_GLOBAL_SOUNDS = "game/word_game/sounds/";
    static final String ADDRESS_OF_WORD_GLOBAL_IMAGES = "game/animals_alphabet_game/images/";
    static final String VOICES_EXTENSION = ".mp3";
    static final String VOICES_POSTFIX = "_voice";
    static final String NAME_OF_SIMPLE_START_VOICE = "start_voice_simple.mp3";
    static final float AVERAGE_LETTER_HEIGHT_DIVIDE_WIDTH = 1.2f;
    static final int HEIGHT_DIVIDE_PARENT_HEIGHT_FACTOR = 4;
    static final int HEIGHT_DIVIDE_RIGHT_MARGIN_FACTOR = 4;
    static final int EXTRA_HORIZONTAL_LETTER_SPACE = 2;
    static final int RANDOM_LETTER_ROTATION = 35;
    static final int WORD_IMAGE_APEAR_TIME = 500;
    static final int WORD_IMAGE_RESIZE_TIME = 100;
    static final int RECT_INSET_FACTOR = 3;
    private static final float BUTTONS_SCALE_FACTOR = 1.25f;
    private static final float SMALL_BUTTONS_SCALE_FACTOR = 1.75f;
    static final int DASH_HEIGHT_DIVIDE_HEIGHT = 5;
    static final int WORD_PADDING = 32;
    static final String NAME_OF_LOCK_ANIMALS_ALPHABET_PACKAGE = "animals_alphabet_1";
    static final String NAME_OF_FREE_ANIMALS_ALPHABET_PACKAGE = "animals_alphabet_f";
    static final String REAL_IMAGE_POSTFIX = "_real";
    static final String REAL_IMAGE_EXTENSION = ".jpg";
    /**
     * The rows and columns of lettersMatrix; buildLettersMatrix always uses two rows, one band
     * above the slot row and one below it.
     */
    int numberOfRows;
    int numberOfColumns;
    /**
     * Scatter grid for the letters: a true cell is either blocked near a corner button or already
     * taken by a letter, so each letter gets its own column within its band.
     */
    boolean[][] lettersMatrix;
    private int letterHeight;
    private int letterWidth;
    AnimatorSet navigationAnimatorSet;
    LinearLayout letterBackgroundsLayout;
    ArrayList<LetterBackground> letterBackgrounds;
    ArrayList<Letter> letters;
    ImageView wordImageView;
    LargeImageDialog largeImageDialog;
    Flag flag;
    /**
     * Top-left corner of the flag; buildWordImage also uses flagX to size the word picture
     * symmetrically.
     */
    int flagX, flagY;
    ImageButton backButton, nextButton, previousButton, silentModeButton;
    Gift gift;
    Coin scoreCoin;
    FrameLayout mainLayout;
    /**
     * Position of this word in its list and the list size, read from the arguments; the navigation
     * handlers compare them to decide whether a next or previous word exists.
     */
    int wordIndex, wordListSize;
    /**
     * One sixth of the screen height; used as the step between the top-row buttons.
     */
    int navigationHeight;
    int buttonMargin;
    private int buttonWidth, buttonHeight;
    private Context mContext;
    SoundManager mSoundManager;
    /**
     * True from the moment the puzzle is won; while it is set, taps on the gift and the coin are
     * ignored.
     */
    boolean isPlayingAnimation;
    /**
     * Set once the score for a solve has been recorded, and cleared again by next and previous;
     * onStart skips the help voice and the background music while it is true.
     */
    boolean isGameCompleted;
    private boolean hasVoice;
    private static final int FIRST_PLAY_SCORE=5;
    private static final int REPLAY_SCORE=2;
    /**
     * Count of navigations since the last ad was shown, persisted under "counter" so it survives
     * new fragment instances.
     */
    private int eventCount;
    private SharedPreferences eventPref;
    /**
     * Offset between the finger and the letter's top-left corner, taken on ACTION_DOWN so the
     * letter does not jump under the finger while it is dragged.
     */
    float dx = 0, dy = 0;

    private SharedPreferences mPrefs ;
    private boolean isConnected=false;
    /**
     * When 1, next and previous refuse to move while offline and show the no-internet dialog
     * instead of navigating.
     */
    private int pTwoInternet=0 ;
    /**
     * Number of navigations allowed without an ad; setAdVars overwrites it from preferences, with
     * a default of 4.
     */
    private int pTwoCnt=4;
    private SharedPreferences.Editor editor;

    private static final int MOVE_LETTERS_DOWN_TIME = 800;

    /**
     * isSilent is an inherited field; it starts unmuted here, and buildButtons reads it to pick
     * the icon of the sound button.
     */
    public AnimalsAlphabetGameFragment() {
        isSilent=false;
        isPlayingAnimation = false;
    }

    /**
     * Expects exactly a Word, a word index and a list size, in that order; any other types fail
     * with a ClassCastException at the casts.
     */
    public static AnimalsAlphabetGameFragment newInstance(Object... objects) {
        Word word = (Word) objects[0];
        int wordIndex = (int) objects[1];
        int wordListSize = (int) objects[2];

        AnimalsAlphabetGameFragment wordGameFragment = new AnimalsAlphabetGameFragment();

        Bundle args = new Bundle();
        args.putParcelable("word_parameter", word);
        args.putInt(WORD_INDEX_KEY, wordIndex);
        args.putInt(WORD_LIST_SIZE_KEY, wordListSize);
        wordGameFragment.setArguments(args);

        return wordGameFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Only the index and the size are read back here; the Word placed in the arguments is not
        // read in this method.
        if (getArguments() != null) {
            wordIndex = getArguments().getInt(WORD_INDEX_KEY);
            wordListSize = getArguments().getInt(WORD_LIST_SIZE_KEY);
        }
        // mContext has to be set before setAdVars, which opens its preferences through it.
        mContext = getActivity();
        mSoundManager = new SoundManager(getActivity(), 1);
        mSoundManager.addSound("bg", "game/word/sounds/" + NAME_OF_BACKGROUND_SOUND);
        // Loads the ad counters now, so eventCount and editor exist before any button handler runs
        // showAds.
        setAdVars();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: buildParentLayout reads mWord for the background, so a word must
        // already be assigned; buildButtons creates the flag, buttons and coin that buildGame then
        // moves and updates.
        buildParentLayout();  // build parent layout(container framelayout)

        // Sets buttonWidth and buttonHeight to a quarter of the screen height; calculateDimensions
        // then overwrites buttonWidth alone, so buttonHeight keeps the larger value, which later
        // sets the drop distances.
        calculateButtonsHeight(); // calculate button dimensioms
        calculateDimensions();
        buildButtons();

        buildGame(mWord);

        return mainLayout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        destroyViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the coin each time the fragment becomes visible, so points earned elsewhere,
        // for example through an ad reward, appear.
        scoreCoin.setScore(GameScoreManager.getGameScore(mContext).getScore());
       // Creates and loads fresh ad objects on every resume; showAds depends on mInterstitialAd
       // and rewardedAd existing, so it may only run after the first onResume.
       initAds();
    }

    @Override
    public void onStart() {
        super.onStart();

        setShouldPlayBackgroundSound(true);
        // A finished round plays neither the help voice nor the music on restart.
        if (!isGameCompleted) {
            if (SharedPreferencesTools.shouldPlayHelpVoice(getActivity())) {
                SharedPreferencesTools.saveShouldPlayHelpVoice(getActivity(), true);
                // The background music starts only after the help voice completes, so the two
                // never overlap.
                playHelpVoice(ADDRESS_OF_WORD_GLOBAL_SOUNDS + "start_voice.mp3", new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (isSilent == false)
                            playBackgroundSound();
                    }
                });
            } else {
                if (isSilent == false)
                    playBackgroundSound();
            }
        }
    }

    /**
     * set all elements to initial state---previous condition so that we can showing another word
     */
    public void clearGame() {
        // Unlike destroyViews, this keeps mainLayout, the word picture, the flag and the buttons,
        // and removes only the per-word letters and slots, so buildGame can lay out another word
        // on the same views.
        if (letterBackgroundsLayout != null) {
            letterBackgroundsLayout.removeAllViews();
        }
        if (mainLayout != null && letters != null) {
            for (int i = 0; i < letters.size(); i++) {
                mainLayout.removeView(letters.get(i));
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
        // Stops the looped music as well, so the next word's onStart or navigation handler
        // restarts it.
        stopBackgroundSound();
    }

    /**
     * Called from onDestroyView; it drops the references to the word picture and the dialog, so
     * buildWordImage and buildRealPicture create new ones on the next onCreateView.
     */
    private void destroyViews() {
        destroyAllViews(mainLayout);
        letterBackgroundsLayout = null;
        wordImageView = null;
        largeImageDialog = null;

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

    /**
     * Walks the view tree depth first, removing each child from its parent before recursing into
     * it.
     */
    private void destroyAllViews(View v) {
        if (v != null && v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View child = ((ViewGroup) v).getChildAt(i);
                ((ViewGroup) v).removeView(child);
                destroyAllViews(child);
            }
        }
    }

    /**
     * add the game elements for the given word
     *
     * @param word word to play
     */
    public void buildGame(Word word) {

        // A fragment that is not attached has no activity to build views with, so the call does
        // nothing.
        if (!isAdded())
            return;

        this.mWord = word;
        // hasVoice decides whether the flag and the large dialog offer the animal-voice button,
        // and whether playAnimalVoice and stopAnimalVoice do anything.
        hasVoice = GamePackageManager.hasAnimalVoice(mWord);
        setImageBackground();
        // Puts next and previous back off-screen and the flag in its hidden state, because a
        // previous word may have left them in the won layout.
        updateStateToBeforeWinning();
        buildWordImage();
        // The picture starts above the screen and drops in only after the win.
        hideWordImage();
        buildRealPicture();
        flag.setHasVoice(hasVoice);
        scoreCoin.setScore(GameScoreManager.getGameScore(mContext).getScore());
        // Letter size depends on word length, so it is computed before the grid and the slot row
        // that use letterWidth and letterHeight.
        calculateLetterHeight();
        buildLettersMatrix();
        buildWordBackgroundLayout();

        letters = new ArrayList<>();
        letterBackgrounds = new ArrayList<>();
        char[] letterArray = mWord.getWordName().toCharArray();
        // Every letter except the last gets a right margin, so the slots are spaced evenly without
        // trailing space; the same flag goes to the floating letter.
        for (int i = 0; i < letterArray.length; i++) {
            if (i == letterArray.length - 1) {
                addLetter(letterArray[i], false);
                addBackgroundLetters(letterArray[i], false);
            } else {
                addLetter(letterArray[i], true);
                addBackgroundLetters(letterArray[i], true);
            }
        }

        showBackgroundLetters();
        showLetters();
    }

    /**
     * The dialog is created and added once per view lifetime; later words only swap its image and
     * voice flag and hide it again.
     */
    private void buildRealPicture() {

        if (largeImageDialog == null) {
            largeImageDialog = new LargeImageDialog(getActivity());
            largeImageDialog.setPlayPhoneticButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playWordSound(null);
                }
            });
            largeImageDialog.setPlayVoicebuttonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playAnimalVoice();
                }
            });
            largeImageDialog.setCloseButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides the dialog and stops any animal voice that it started.
                    largeImageDialog.hide(true);
                    stopAnimalVoice();
                }
            });
            mainLayout.addView(largeImageDialog);
        }

        // Package id 9 selects the free package folder and any other id selects the locked one;
        // for a word named cat this gives game/word_packages/<folder>/cat_real.jpg.
        String realImageAddress = new StringBuilder()
                .append(ADDRESS_OF_IMAGE_IN_ASSETS_PART_1)
                .append(mWord.getPkgId() == 9 ? NAME_OF_FREE_ANIMALS_ALPHABET_PACKAGE
                        : NAME_OF_LOCK_ANIMALS_ALPHABET_PACKAGE)
                .append("/")
                .append(mWord.getWordName())
                .append(REAL_IMAGE_POSTFIX)
                .append(REAL_IMAGE_EXTENSION)
                .toString();

        Drawable realImageDrawable = BackgroundHelper.getDrawableFromAssets(getActivity(), realImageAddress);
        largeImageDialog.setWordImage(realImageDrawable);
        largeImageDialog.setHasVoice(hasVoice);
        // Each new word starts with the large picture hidden; the flag's show-image button opens
        // it.
        largeImageDialog.hide(false);
    }

    /**
     * set the parent layout for elements
     */
    private void buildParentLayout() {
        mainLayout = new FrameLayout(getActivity());

        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        frameLayoutParams.gravity = Gravity.CENTER;
        frameLayoutParams.setMargins(0, 0, 0, 0);
        mainLayout.setPadding(0, 0, 0, 0);
        mainLayout.setLayoutParams(frameLayoutParams);
        setImageBackground();
    }

    /**
     * Words with an id below 5499 get the earth background and all others the sea background;
     * mWord must not be null here.
     */
    private void setImageBackground() {
        if(mWord.getId() < 5499)
            BackgroundHelper.setBackgroundFromAssets(mainLayout, ADDRESS_OF_WORD_GLOBAL_IMAGES + NAME_OF_EARTH_BACKGROUND);
        else
            BackgroundHelper.setBackgroundFromAssets(mainLayout, ADDRESS_OF_WORD_GLOBAL_IMAGES + NAME_OF_SEA_BACKGROUND);
    }

    /**
     * On a 1920x1080 screen this makes a 240x540 flag at x = 1920/7*5 = 274*5 = 1370 and y = 120;
     * integer division happens before the multiplication.
     */
    private void buildFlag() {
        int width = screenWidth / 8;
        int height = screenHeight / 2;
        flagX = screenWidth / 7 * 5;
        flagY = screenHeight / 9;
        flag = new Flag(getActivity(), width, height, GamePackageManager.hasAnimalVoice(mWord));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        flag.setLayoutParams(layoutParams);
        flag.setX(flagX);
        flag.setY(flagY);
        mainLayout.addView(flag);
        flag.setShowImageButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is null between destroyViews and the next buildGame, so the tap is
                // ignored then.
                if (largeImageDialog != null) {
                    largeImageDialog.show();
                    stopAnimalVoice();
                }
            }
        });
        flag.setPlayVoiceButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playAnimalVoice();
            }
        });
    }

    /**
     * Example on a 1080 px tall screen: navigationHeight = 180, buttonMargin = 12, buttonWidth =
     * 180 - 24 = 156.
     */
    private void calculateDimensions() {
        screenHeight = DisplayScreenUtils.getScreenSize(mContext).y;
        screenWidth = DisplayScreenUtils.getScreenSize(mContext).x;
        navigationHeight = screenHeight / 6;
        buttonMargin = (navigationHeight / 15);
        buttonWidth = navigationHeight - buttonMargin * 2;
    }

    /**
     * All top-row items are 156 px squares at y = buttonMargin; with a 1920 px width the x values
     * are back 12, previous 372, next 1392, coin 1572 and sound 1752, spaced by navigationHeight
     * from each edge.
     */
    private void buildButtons() {
        // Creates the flag before the buttons, so the buttons are added above it in drawing order.
        buildFlag();
        int smallButtonsMargin = (int) (buttonWidth - (buttonWidth / BUTTONS_SCALE_FACTOR)) / 2;

        backButton = new ImageButton(mContext);
        nextButton = new ImageButton(mContext);
        previousButton = new ImageButton(mContext);
        silentModeButton = new ImageButton(mContext);
        gift=new Gift(mContext);
        scoreCoin=new Coin(mContext);

        BackgroundHelper.setBackgroundFromAssets(backButton, ADDRESS_OF_GLOBAL_IMAGES + NAME_OF_HOME_BUTTON_IMAGE);
        BackgroundHelper.setBackgroundFromAssets(nextButton, ADDRESS_OF_GLOBAL_IMAGES + NAME_OF_NEXT_BUTTON_IMAGE);
        BackgroundHelper.setBackgroundFromAssets(previousButton, ADDRESS_OF_GLOBAL_IMAGES + NAME_OF_PREVIOUS_BUTTON_IMAGE);
        if (isSilent) {
            BackgroundHelper.setBackgroundFromAssets(silentModeButton, ADDRESS_OF_GLOBAL_IMAGES + NAME_OF_SOUND_OFF_BUTTON_IMAGE);
        } else {
            BackgroundHelper.setBackgroundFromAssets(silentModeButton, ADDRESS_OF_GLOBAL_IMAGES + NAME_OF_SOUND_ON_BUTTON_IMAGE);
        }

        FrameLayout.LayoutParams homeButtonLayoutParams = new FrameLayout.LayoutParams(
                buttonWidth, buttonWidth);
        backButton.setX(buttonMargin);
        backButton.setY(buttonMargin);
        backButton.setLayoutParams(homeButtonLayoutParams);
        mainLayout.addView(backButton);

        FrameLayout.LayoutParams giftlayoutParams=new FrameLayout.LayoutParams(buttonWidth,buttonWidth);
        scoreCoin.build(buttonWidth,buttonWidth);
        scoreCoin.setX(screenWidth - navigationHeight-buttonWidth- buttonMargin);
        scoreCoin.setY(buttonMargin);
        scoreCoin.setLayoutParams(giftlayoutParams);
        mainLayout.addView(scoreCoin);

        FrameLayout.LayoutParams nextButtonLayoutParams = new FrameLayout.LayoutParams(
                buttonWidth, buttonWidth);
        nextButton.setX(screenWidth - navigationHeight*2 - buttonWidth- buttonMargin);
        nextButton.setY(buttonMargin);

        nextButton.setLayoutParams(nextButtonLayoutParams);
        mainLayout.addView(nextButton);

        FrameLayout.LayoutParams previousButtonLayoutParams = new FrameLayout.LayoutParams(
                buttonWidth, buttonWidth);
        previousButton.setX(navigationHeight*2 + buttonMargin);
        previousButton.setY(buttonMargin);

        previousButton.setLayoutParams(previousButtonLayoutParams);
        mainLayout.addView(previousButton);

        FrameLayout.LayoutParams soundButtonLayoutParams = new FrameLayout.LayoutParams(
                buttonWidth, buttonWidth);
        silentModeButton.setX(screenWidth - buttonWidth - buttonMargin);
        silentModeButton.setY(buttonMargin);
        silentModeButton.setVisibility(View.VISIBLE);
        silentModeButton.setLayoutParams(soundButtonLayoutParams);
        mainLayout.addView(silentModeButton);


        // Leaving to the home screen saves the index of the next word to resume from; on the last
        // word the saved next index equals the current one and the end flag is true.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setShouldPlayBackgroundSound(false);
                stopBackgroundSound();
                WordIndex wordIndexObject = null;
                // wordIndex equal to wordListSize counts as the end of the list, so the saved next
                // index does not advance past it.
                if (wordIndex == wordListSize) {
                    wordIndexObject = new WordIndex(wordIndex, wordIndex, true);

                } else {
                    wordIndexObject = new WordIndex(wordIndex, wordIndex + 1, false);
                }
                SharedPreferencesTools.saveNextAlphabetAnimalWordIndex(mContext, wordIndexObject);
                // Clears the round and releases the letter sounds before handing control to the
                // host, so nothing keeps playing after leaving.
                clearGame();
                Letter.releaseSounds();
                gameEventListener.onHomeClick(TAG);
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is saved before any ad or dialog, so the saved progress points to the
                // next word even if an ad is shown first or the player stays offline.
                stopAnimalVoice();
                isGameCompleted = false;
                WordIndex wordIndexObject;
                if (wordIndex == wordListSize) {
                    wordIndexObject = new WordIndex(wordIndex, wordIndex, true);
                } else {
                    wordIndexObject = new WordIndex(wordIndex, wordIndex + 1, false);
                }
                SharedPreferencesTools.saveNextAlphabetAnimalWordIndex(mContext, wordIndexObject);

                // When pTwoInternet is 1 navigation needs a connection; offline it shows the
                // dialog and does not move. Otherwise, offline it skips ads and moves directly,
                // and online showAds decides.
                if (pTwoInternet == 1) {
                    if (checkConnectivity()) {
                        showAds(1);
                    } else {
                        noInternetDialog();
                    }
                } else {
                    if (checkConnectivity()) {
                        showAds(1);
                    } else {
                        gameEventListener.onNextClick(TAG);
                    }
                }
                // Music is restarted right away; the host's navigation callback may run later,
                // after an ad closes.
                if (isSilent == false) {
                    setShouldPlayBackgroundSound(true);
                    playBackgroundSound();
                }

            }
        });

        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopAnimalVoice();
                isGameCompleted = false;
                WordIndex wordIndexObject;
                // At index 0 there is no previous word, so the saved target stays 0 with the end
                // flag set.
                if (wordIndex > 0) {
                    wordIndexObject = new WordIndex(wordIndex, wordIndex - 1, false);
                } else {
                    wordIndexObject = new WordIndex(wordIndex, wordIndex, true);
                }
                SharedPreferencesTools.saveNextAlphabetAnimalWordIndex(mContext, wordIndexObject);

                if (pTwoInternet == 1) {
                    if (checkConnectivity()) {
                        showAds(0);
                    } else {
                        noInternetDialog();
                    }
                } else {
                    if (checkConnectivity()) {
                        showAds(0);
                    } else {
                        gameEventListener.onPreviousClick(TAG);
                    }
                }
                if (isSilent == false) {
                    setShouldPlayBackgroundSound(true);
                    playBackgroundSound();
                }
            }
        });

        silentModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles mute, swaps the icon, starts or stops the music, and reports the new
                // state to any registered listener so the host can keep other screens in step.
                isSilent = !isSilent;
                if (isSilent) {
                    BackgroundHelper.setBackgroundFromAssets(silentModeButton, ADDRESS_OF_GLOBAL_IMAGES + NAME_OF_SOUND_OFF_BUTTON_IMAGE);
                    stopBackgroundSound();
                } else {
                    BackgroundHelper.setBackgroundFromAssets(silentModeButton, ADDRESS_OF_GLOBAL_IMAGES + NAME_OF_SOUND_ON_BUTTON_IMAGE);
                    playBackgroundSound();
                }
                if (onSilentStateChanged != null) {
                    onSilentStateChanged.onSilentStateChange(isSilent);
                }
            }
        });

        // The gift and the coin open the same host action, and both are blocked once the winning
        // animation has started.
        gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlayingAnimation == false && gameEventListener!=null)
                    gameEventListener.onGiftButtonClick(TAG);
            }
        });
        scoreCoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlayingAnimation == false && gameEventListener!=null)
                    gameEventListener.onGiftButtonClick(TAG);
            }
        });
        // Returns false so the press-scale effect never consumes the event and the click listeners
        // still fire.
        View.OnTouchListener onTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN: {
                        changeButtonSizeWithAnimation(v, 1.1f);
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        changeButtonSizeWithAnimation(v, 1f);
                        break;
                    }
                }
                return false;
            }
        };
       gift.setOnTouchListener(onTouchListener);
        backButton.setOnTouchListener(onTouchListener);
        nextButton.setOnTouchListener(onTouchListener);
        previousButton.setOnTouchListener(onTouchListener);
        silentModeButton.setOnTouchListener(onTouchListener);
    }

    /**
     * Always animates scale from 1 to the given size over 100 ms; the press uses 1.1.
     */
    private void changeButtonSizeWithAnimation(View view, float size) {
        PropertyValuesHolder propertyValuesHolderX = PropertyValuesHolder.ofFloat("scaleX", 1f, size);
        PropertyValuesHolder propertyValuesHolderY = PropertyValuesHolder.ofFloat("scaleY", 1f, size);

        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, propertyValuesHolderX, propertyValuesHolderY);
        objectAnimator.setDuration(WORD_IMAGE_RESIZE_TIME);
        objectAnimator.start();
    }

    public void buildWordImage() {

        // Leaves the same width free on each side as the flag takes from the right edge; with
        // flagX = 1370 on 1920 px this gives 1920 - 2*550 = 820 px, centred horizontally.
        int width = screenWidth - 2 * (screenWidth - flagX);
        int height = screenHeight / 2;

        // The view and its click listener are created once per view lifetime; later words only
        // replace the bitmap.
        if (wordImageView == null) {
            wordImageView = new ImageView(mContext);

            FrameLayout.LayoutParams wordImageLayoutParams = new FrameLayout.LayoutParams(width, height);
            wordImageLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            wordImageView.setLayoutParams(wordImageLayoutParams);

            mainLayout.addView(wordImageView);
            wordImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playWordSound(null);
                    startWordClickAnimation();
                    nextButton.setVisibility(View.VISIBLE);
                    previousButton.setVisibility(View.VISIBLE);
                }
            });
        }
        Bitmap bitmap = GamePackageManager.getWordBitmap(mContext, mWord);
        // When no bitmap is found the previous word's image stays on screen.
        if (bitmap != null) {
            wordImageView.setImageBitmap(bitmap);
        }

    }

    /**
     * Picks one of three effects at random: a rotation wobble, a scale pulse up to 1.25, or a
     * horizontal shake of a quarter of the width, for example ±205 px on an 820 px image.
     */
    private void startWordClickAnimation() {
        Random random = new Random();
        int randomInt = random.nextInt(3);

        switch (randomInt) {
            case 0: {
                ObjectAnimator rotationObjectAnimator = ObjectAnimator.ofFloat(wordImageView, "rotation", 0, 20, -20, 20, 0);
                rotationObjectAnimator.setDuration(WORD_IMAGE_APEAR_TIME);
                rotationObjectAnimator.start();
                break;
            }
            case 1: {
                PropertyValuesHolder propertyValuesHolder1 = PropertyValuesHolder.ofFloat("scaleX", 1f, BUTTONS_SCALE_FACTOR, 0.8f, BUTTONS_SCALE_FACTOR, 1f);
                PropertyValuesHolder propertyValuesHolder2 = PropertyValuesHolder.ofFloat("scaleY", 1f, BUTTONS_SCALE_FACTOR, 0.8f, BUTTONS_SCALE_FACTOR, 1f);
                ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(wordImageView, propertyValuesHolder1, propertyValuesHolder2);
                // The scale pulse and the shake set no duration, so they run for the animator's
                // default length.
                objectAnimator.start();
                break;
            }
            case 2: {
                float wordViewX = wordImageView.getX();
                float start = wordViewX;
                float end = wordViewX + wordImageView.getWidth() / 4;
                float change = wordViewX - wordImageView.getWidth() / 4;
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(wordImageView, "x", start, end, change, end, change, end, start);
                objectAnimator.start();
                break;
            }
        }
    }

    public void hideWordImage() {
        // Moves the picture fully above the screen: with buttonHeight 270 it sits at y = -540,
        // which matches its 540 px height.
        wordImageView.setY(-buttonHeight * 2);
    }

    public void showWordImage() {
        // Drops the picture from its hidden y to WORD_PADDING, then squashes it to 1.1 by 0.9 and
        // springs it back to 1, chained through the AnimatorSet.
        ObjectAnimator wordImageObjectAnimator = ObjectAnimator.ofFloat(wordImageView, "y", -buttonHeight * 2, WORD_PADDING);
        wordImageObjectAnimator.setDuration(WORD_IMAGE_APEAR_TIME);
        wordImageObjectAnimator.setInterpolator(new AccelerateInterpolator(1.5f));

        PropertyValuesHolder propertyValuesHolderY = PropertyValuesHolder.ofFloat("scaleY", 0.9f);
        PropertyValuesHolder propertyValuesHolderX = PropertyValuesHolder.ofFloat("scaleX", 1.1f);
        ObjectAnimator scaleXYUO = ObjectAnimator.ofPropertyValuesHolder(wordImageView, propertyValuesHolderX, propertyValuesHolderY);
        scaleXYUO.setDuration(WORD_IMAGE_RESIZE_TIME);
        scaleXYUO.setInterpolator(new AccelerateInterpolator());

        PropertyValuesHolder propertyValuesHolderY2 = PropertyValuesHolder.ofFloat("scaleY", 1f);
        PropertyValuesHolder propertyValuesHolderX2 = PropertyValuesHolder.ofFloat("scaleX", 1f);
        ObjectAnimator scaleXYDOWN = ObjectAnimator.ofPropertyValuesHolder(wordImageView, propertyValuesHolderX2, propertyValuesHolderY2);
        scaleXYDOWN.setDuration(WORD_IMAGE_RESIZE_TIME / 2);
        scaleXYDOWN.setInterpolator(new AccelerateInterpolator());

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(wordImageObjectAnimator).before(scaleXYUO);
        animatorSet.play(scaleXYUO).before(scaleXYDOWN);
        animatorSet.play(wordImageObjectAnimator);
        // The listener sits on the drop alone, so the letters move down and the word is spoken as
        // soon as the picture lands, before the squash finishes.
        wordImageObjectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                moveLetterDown();
                stopAllLettersAnimation();
                playWordSound(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Navigation appears and the gift check runs only after the word has been
                        // spoken.
                        nextButton.setVisibility(View.VISIBLE);
                        previousButton.setVisibility(View.VISIBLE);
                        checkScoreForShowingGiftDialog();
                    }
                });
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animatorSet.start();
    }

    /**
     * Timeline of a win: the score and level are recorded at once; after 500 ms the letters
     * animate, the music stops and applause plays; after 3500 ms the won layout and the picture
     * drop start.
     */
    public void startWiningAction() {
        insertLevelSuccess(mWord);
        // Set before the delays so gift and coin taps are ignored for the whole sequence.
        isPlayingAnimation = true;
        // The 500 is passed to the coin animation only; the points added come from increaseScore's
        // first-play or replay rule.
        increaseScore(500);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startAllLettersAnimation();
                setShouldPlayBackgroundSound(false);
                stopBackgroundSound();
                playApplauseSound();

            }
        }, WORD_IMAGE_APEAR_TIME);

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
     * Used at the start of each word: next and previous are parked below the screen and hidden
     * until a win or a picture tap shows them.
     */
    public void updateStateToBeforeWinning() {
        nextButton.setY(screenHeight);
        previousButton.setY(screenHeight);
        nextButton.setVisibility(View.GONE);
        previousButton.setVisibility(View.GONE);
        flag.hideViews();
        silentModeButton.setVisibility(View.VISIBLE);
        gift.setVisibility(View.VISIBLE);
        scoreCoin.setVisibility(View.VISIBLE);
        // Ends any running navigation pulse, so a new word does not start with the buttons scaled.
        stopNavigationIconsAnimations();
    }

    public void updateStateToAfterWinning() {
        silentModeButton.setVisibility(View.GONE);
        flag.startShowFlagAnimation();
        gift.setVisibility(View.GONE);
        scoreCoin.setVisibility(View.GONE);
        // Centres next and previous vertically: with buttonHeight 270, height = 216 and yy = 540 -
        // 108 = 432; both slide up from the bottom edge in 500 ms.
        float height = buttonHeight / BUTTONS_SCALE_FACTOR;
        float yy = screenHeight / 2 - (height / 2);
        ObjectAnimator nextButtonObjectAnimator = ObjectAnimator.ofFloat(nextButton, "y", screenHeight, yy);
        nextButtonObjectAnimator.setDuration(500);
        nextButtonObjectAnimator.setInterpolator(new AccelerateInterpolator(1.5f));

        ObjectAnimator previousButtonObjectAnimator = ObjectAnimator.ofFloat(previousButton, "y", screenHeight, yy);
        previousButtonObjectAnimator.setDuration(500);
        previousButtonObjectAnimator.setInterpolator(new AccelerateInterpolator(1.5f));

        PropertyValuesHolder propertyValuesHolderX = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f);
        PropertyValuesHolder propertyValuesHolderY = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f);

        ObjectAnimator nextButtonObjectAnimatorResize = ObjectAnimator.ofPropertyValuesHolder(nextButton, propertyValuesHolderX, propertyValuesHolderY);
        nextButtonObjectAnimatorResize.setDuration(1000);
        nextButtonObjectAnimatorResize.setInterpolator(new BounceInterpolator());

        ObjectAnimator homeButtonResize = ObjectAnimator.ofPropertyValuesHolder(backButton, propertyValuesHolderX, propertyValuesHolderY);
        homeButtonResize.setDuration(1000);
        homeButtonResize.setInterpolator(new BounceInterpolator());

        // Only the two slide animations are played; the bounce-scale animators built above are not
        // added to the set.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(nextButtonObjectAnimator).with(previousButtonObjectAnimator);
        animatorSet.start();

    }

    public void moveLetterDown() {

        // Shifts the letters by buttonHeight, for example 270 px, with a bounce, to clear room for
        // the picture that drops in above them.
        int letterMargin = buttonHeight;
        if (letters != null) {
            for (int i = 0; i < letters.size(); i++) {
                // Letters are placed with setX and setY, so their y here equals their translation;
                // each one moves from its current spot to one buttonHeight lower.
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(letters.get(i), "translationY", letters.get(i).getY(), letters.get(i).getY() + letterMargin);
                objectAnimator.setInterpolator(new BounceInterpolator());
                objectAnimator.setDuration(MOVE_LETTERS_DOWN_TIME);
                objectAnimator.setStartDelay(100);
                objectAnimator.start();
            }
        }
    }

    /**
     * The slot row wraps its content and is exactly one letterHeight tall, centred in the screen;
     * getRandomLetterPosition relies on this centring for the bands above and below it.
     */
    public void buildWordBackgroundLayout() {
        FrameLayout.LayoutParams linearLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                letterHeight);
        linearLayoutParams.gravity = Gravity.CENTER;
        linearLayoutParams.setMargins(0, 0, 0, 0);
        // The row is created once per view lifetime; later words only reset its size, since
        // clearGame has already emptied it.
        if (letterBackgroundsLayout == null) {
            letterBackgroundsLayout = new LinearLayout(mContext);
            letterBackgroundsLayout.setOrientation(LinearLayout.HORIZONTAL);
            letterBackgroundsLayout.setLayoutParams(linearLayoutParams);
            mainLayout.addView(letterBackgroundsLayout);
        } else {
            letterBackgroundsLayout.setOrientation(LinearLayout.HORIZONTAL);
            letterBackgroundsLayout.setLayoutParams(linearLayoutParams);
        }
    }

    /**
     * Pulses next and previous, swapping width and height between 1.1 and 0.9 in 750 ms cycles
     * that reverse and repeat until stopNavigationIconsAnimations ends them.
     */
    private void startNavigationIconsAnimations() {

        if (nextButton != null && previousButton != null) {
            navigationAnimatorSet = new AnimatorSet();
            PropertyValuesHolder propertyValuesHolderX = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.1f, 0.9f, 1f);
            PropertyValuesHolder propertyValuesHolderY = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.9f, 1.1f, 1f);
            ObjectAnimator nextAnimator = ObjectAnimator.ofPropertyValuesHolder(nextButton, propertyValuesHolderY, propertyValuesHolderX);
            nextAnimator.setInterpolator(new LinearInterpolator());
            nextAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            nextAnimator.setRepeatMode(ObjectAnimator.REVERSE);
            nextAnimator.setDuration(750);

            ObjectAnimator previousAnimator = ObjectAnimator.ofPropertyValuesHolder(previousButton, propertyValuesHolderY, propertyValuesHolderX);
            previousAnimator.setInterpolator(new LinearInterpolator());
            previousAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            previousAnimator.setRepeatMode(ObjectAnimator.REVERSE);
            previousAnimator.setDuration(750);


            navigationAnimatorSet.play(nextAnimator).with(previousAnimator);
            navigationAnimatorSet.start();
        }

    }

    private void stopNavigationIconsAnimations() {
        if (navigationAnimatorSet != null && navigationAnimatorSet.isRunning()) {
            navigationAnimatorSet.end();
        }
    }

    /**
     * make a letterView and put it on layout
     *
     * @param letter           letter
     * @param addRightMargins right margin
     */
    public void addLetter(char letter, boolean addRightMargins) {

        final Letter mLetter = new Letter(mContext);
        mLetter.build(String.valueOf(letter));
        FrameLayout.LayoutParams layoutParams;
        // A dash is drawn at a fifth of the letter height, for example 54 px for 270, and centred,
        // so it sits mid-line rather than full height.
        if (letter == '-') {
            layoutParams = new FrameLayout.LayoutParams(
                    (int) ((letterHeight / DASH_HEIGHT_DIVIDE_HEIGHT) * mLetter.getImageSideRatio()),
                    letterHeight / DASH_HEIGHT_DIVIDE_HEIGHT);

            layoutParams.gravity = Gravity.CENTER;
        } else {
            layoutParams = new FrameLayout.LayoutParams(
                    (int) (letterHeight * mLetter.getImageSideRatio()),
                    letterHeight);
        }

        // Uses the same margin as addBackgroundLetters, so each floating letter has the size and
        // spacing of its slot.
        if (addRightMargins) {
            layoutParams.setMargins(0, 0, letterHeight / HEIGHT_DIVIDE_RIGHT_MARGIN_FACTOR, 0);
        }
        mLetter.setLayoutParams(layoutParams);
        letters.add(mLetter);
        mainLayout.addView(mLetter);

        // Takes a free grid cell, so buildLettersMatrix must run before the first addLetter.
        PointF mPoint = getRandomLetterPosition();
        mLetter.setX(mPoint.x);
        mLetter.setY(mPoint.y);
        mLetter.setRotation(getRandomLetterRotation());
        // Stays invisible until showLetters fades it in.
        mLetter.setVisibility(View.INVISIBLE);
        mLetter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An unsolved letter consumes its own touches, so this click only fires for solved
                // letters; once the puzzle is complete it replays the word.
                if (isPuzzleSolved()) {
                    playWordSound(null);
                    startWordClickAnimation();
                }
            }
        });

        mLetter.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                Letter mLetter = (Letter) view;
                if (mLetter.isSolved() == false) {
                    mLetter.bringToFront();
                    // On platform versions before KitKat, bringToFront needs a new layout and
                    // redraw to take effect.
                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
                        mLetter.requestLayout();
                        mLetter.invalidate();
                    }

                    switch (event.getAction()) {
                        // Plays the letter's phonic sound and starts its animation for the whole
                        // drag; ACTION_UP stops the sound.
                        case MotionEvent.ACTION_DOWN: {
                            mLetter.playLetterPhonicSound();
                            mLetter.starLetterAnimation();
                            float x = event.getRawX();
                            float y = event.getRawY();
                            dx = x - view.getX();
                            dy = y - view.getY();
                            break;
                        }
                        case MotionEvent.ACTION_MOVE: {
                            // Inside the allowed range the letter follows the finger; outside it,
                            // the letter is clamped so it stays WORD_PADDING from the right and
                            // bottom edges.
                            float newX = event.getRawX() - dx;
                            float newY = event.getRawY() - dy;
                            if (newX > -WORD_PADDING && newX < screenWidth - view.getWidth() - WORD_PADDING) {
                                view.setX(newX);
                            } else {
                                if (newX <= WORD_PADDING) {
                                    view.setX(WORD_PADDING);
                                }
                                if (newX >= screenWidth - view.getWidth() - WORD_PADDING) {
                                    view.setX(screenWidth - view.getWidth() - WORD_PADDING);
                                }
                            }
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
                        case MotionEvent.ACTION_UP: {

                            // The drop is judged on release only; if the letter just placed
                            // completes the word, the winning sequence starts here.
                            mLetter.stopLetterPhonicSound();
                            checkLetterMove(mLetter);
                            if (isPuzzleSolved()) {
                                startWiningAction();
                            }
                            break;
                        }
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * add to the game score:
     * 5 for the first play and 2 for replaying
     */
    private void increaseScore(int valkiansNumber) {
        // A word's first solve is worth 5 points and every later solve 2; the first-play flag is
        // cleared and saved to the database before the host adds the points, so a replay never
        // earns 5 again.
        int fristPlayScore;
        if (mWord.isFirstPlay()) {
            mWord.setIsFirstPlay(false);
            DataBaseTools.WordTools.updateWord(mContext, mWord);
            fristPlayScore = FIRST_PLAY_SCORE;
        } else {
            fristPlayScore = REPLAY_SCORE;
        }

        // The host listener adds the points and returns the new total, which the coin then
        // animates to.
        gameScore = gameEventListener.onSolved(AnimalsAlphabetGameFragment.TAG, fristPlayScore);
        isGameCompleted = true;
        scoreCoin.setScoreWithAnimation(gameScore.getScore(),valkiansNumber);
    }

    /**
     * Builds the outlined slot for one letter, sized like its floating letter, and appends it to
     * the centred row; the slots stay in word order, which is the order checkLetterMove scans.
     */
    public void addBackgroundLetters(char letter, boolean addMargins) {
        final LetterBackground mLetter = new LetterBackground(mContext);
        mLetter.build(String.valueOf(letter));
        LinearLayout.LayoutParams layoutParams;
        if (letter == '-') {
            layoutParams = new LinearLayout.LayoutParams(
                    (int) ((letterHeight / DASH_HEIGHT_DIVIDE_HEIGHT) * mLetter.getImageSideRatio()),
                    letterHeight / DASH_HEIGHT_DIVIDE_HEIGHT);

            layoutParams.gravity = Gravity.CENTER;
        } else {
            layoutParams = new LinearLayout.LayoutParams(
                    (int) ((letterHeight) * mLetter.getImageSideRatio()),
                    letterHeight);

        }

        if (addMargins)
            layoutParams.setMargins(0, 0, letterHeight / HEIGHT_DIVIDE_RIGHT_MARGIN_FACTOR, 0);

        mLetter.setLayoutParams(layoutParams);
        // Background Letter List and Mylinear Layout
        letterBackgrounds.add(mLetter);
        letterBackgroundsLayout.addView(mLetter);

        mLetter.setVisibility(View.INVISIBLE);
    }

    /**
     * set visibility to show background letters and animate it
     */
    public void showBackgroundLetters() {
        // The whole row grows from a quarter size to full size about its centre over one second,
        // and fillAfter keeps the final size.
        ScaleAnimation scale = new ScaleAnimation(0.25f, 1, 0.25f, 1, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scale.setFillAfter(true);
        scale.setDuration(1000);
        letterBackgroundsLayout.startAnimation(scale);
        if (letterBackgrounds != null) {
            for (int i = 0; i < letterBackgrounds.size(); i++) {
                letterBackgrounds.get(i).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * hide the background letters
     */
    public void hideBackgroundLetters() {

        if (letterBackgrounds != null) {
            for (int i = 0; i < letterBackgrounds.size(); i++) {
                letterBackgrounds.get(i).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * show the letters with alpha animation
     */
    public void showLetters() {

        // Fades letters in one after another: letter i starts after 500 + 300*i ms, so the third
        // letter begins at 1100 ms.
        if (letters != null) {
            for (int i = 0; i < letters.size(); i++) {
                Letter mLetter = letters.get(i);
                AlphaAnimation alpha = new AlphaAnimation(0, 1);
                alpha.setInterpolator(new AccelerateInterpolator());
                alpha.setFillAfter(true);
                alpha.setDuration(1000);
                alpha.setStartOffset(500 + i * 300);
                mLetter.setVisibility(View.VISIBLE);
                mLetter.startAnimation(alpha);
            }
        }
    }

    /**
     * set visibility of unsolved letters on top of other element.
     */
    public void bringToFrontAllUnsolvedLetters() {
        // Restores unsolved letters to the top of the drawing order after a drop, so solved
        // letters and slots never cover a letter that can still be dragged.
        if (letters != null) {
            for (int i = 0; i < letters.size(); i++) {
                if (letters.get(i).isSolved() == false) {
                    letters.get(i).bringToFront();
                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
                        letters.get(i).requestLayout();
                        letters.get(i).invalidate();
                    }
                }
            }

        }
    }

    /**
     * based on word size calculate letter height for shoe on a row
     * and if its bigger change its size
     */
    private void calculateLetterHeight() {
        // Divides the width among the letters plus two spare slots, then caps the height at a
        // quarter of the screen. For a 5-letter word on 1920x1080: width 1920/7 = 274, height 328,
        // capped to 270, so width becomes 225.
        screenWidth = DisplayScreenUtils.getScreenSize(mContext).x;
        screenHeight = DisplayScreenUtils.getScreenSize(mContext).y;
        letterWidth = (screenWidth / (mWord.getWordName().length() + EXTRA_HORIZONTAL_LETTER_SPACE));
        letterHeight = (int) (letterWidth * AVERAGE_LETTER_HEIGHT_DIVIDE_WIDTH);
        if (letterHeight > (screenHeight / HEIGHT_DIVIDE_PARENT_HEIGHT_FACTOR)) {
            letterHeight = screenHeight / HEIGHT_DIVIDE_PARENT_HEIGHT_FACTOR;
            letterWidth = (int) (letterHeight / AVERAGE_LETTER_HEIGHT_DIVIDE_WIDTH);
        }
    }

    /**
     * calculate the button dimensions
     * and make them square
     */
    private void calculateButtonsHeight() {
        // Reads the screen size again, so calculateDimensions and calculateLetterHeight work from
        // the same values.
        screenWidth = DisplayScreenUtils.getScreenSize(mContext).x;
        screenHeight = DisplayScreenUtils.getScreenSize(mContext).y;
        buttonWidth = buttonHeight = (screenHeight / 4);
    }

    /**
     * build matrix which has previous letter position
     */
    public void buildLettersMatrix() {

        // With letterWidth 225 on 1920 px there are 8 columns; buttonWidthInMatrixWidth = 156/225
        // + 1 = 1, so only columns 0 and 7 of both rows are blocked, leaving 12 free cells.
        numberOfRows = 2;
        numberOfColumns = DisplayScreenUtils.getScreenSize(mContext).x / letterWidth;
        lettersMatrix = new boolean[numberOfRows][numberOfColumns];

        lettersMatrix[0][0] = true;
        lettersMatrix[0][numberOfColumns - 1] = true;
        lettersMatrix[numberOfRows - 1][0] = true;
        lettersMatrix[numberOfRows - 1][numberOfColumns - 1] = true;

        // Blocks as many columns at each end as the corner buttons span, plus one, so no letter
        // starts under a corner button.
        int buttonWidthInMatrixWidth = (buttonWidth / letterWidth) + 1;
        for (int i = 0; i < buttonWidthInMatrixWidth; i++) {
            lettersMatrix[0][i] = true;
            lettersMatrix[0][numberOfColumns - 1 - i] = true;

            lettersMatrix[1][i] = true;
            lettersMatrix[1][numberOfColumns - 1 - i] = true;
        }
    }

    /**
     * calculate range rotation for letter
     *
     * @return  int random angle
     */
    private int getRandomLetterRotation() {

        // nextInt(35) gives 0 to 34 and a coin flip may negate it, so each angle falls between -34
        // and 34 degrees.
        Random mRandom = new Random();
        int angle = mRandom.nextInt(RANDOM_LETTER_ROTATION);
        if ((mRandom.nextInt(2)) % 2 == 1) {
            angle = angle * -1;
        }
        return angle;
    }

    /**
     * get random position out of the buttons and background letters
     *
     * @return position
     */
    private PointF getRandomLetterPosition() {
        int index;
        int resultX, resultY;
        int randY;
        Random mRandom = new Random();
        int centerY = DisplayScreenUtils.getScreenSize(mContext).y / 2;
        int backgroundLetterTopY = centerY - letterHeight / 2;
        int backgroundLetterBottomY = backgroundLetterTopY + letterHeight;
        // Keeps drawing random cells until it finds a free one, so the loop only ends while the
        // grid still has at least as many free cells as there are letters to place.
        do {
            index = mRandom.nextInt(numberOfRows);
            randY = mRandom.nextInt(numberOfColumns);
        } while (lettersMatrix[index][randY]);


        // Marks the cell as taken, so no two letters of the same word share a column within a
        // band.
        lettersMatrix[index][randY] = true;

        // Row 0 is the band above the slot row and row 1 the band below it; the column sets x in
        // steps of letterWidth.
        if (index == 0) { // if index==0 its top section
            resultX = randY * letterWidth;
            // Top section is height of letterLayout 's top - WORD_PADDING (down from the top of the screen)
            int topSectionHeight = (backgroundLetterTopY - letterHeight) - WORD_PADDING;

            if (topSectionHeight > 0) {
                resultY = mRandom.nextInt(topSectionHeight) + WORD_PADDING;
            } else {
                // On screens too short for a band the letter sits at the fixed edge of that band.
                resultY = WORD_PADDING;
            }

            return new PointF(resultX, resultY);
        } else { // it's from lettersHeight to screenHeight
            resultX = randY * letterWidth;
            // bottom Section is screen height - letterHight - WORD_PADDING - bottom section of letter Layout
            int bottomSectionHeight = (DisplayScreenUtils.getScreenSize(mContext).y - letterHeight - WORD_PADDING) -
                    (backgroundLetterBottomY);
            if (bottomSectionHeight > 0) {
                resultY = backgroundLetterBottomY + mRandom.nextInt(bottomSectionHeight);
            } else {
                resultY = backgroundLetterBottomY;
            }

            return new PointF(resultX, resultY);
        }
    }


    /**
     * check if this letter moved to right place or not
     * by checking a border of letter and backgorund letter
     *
     * @param movedLetter selected letter
     */
    private void checkLetterMove(Letter movedLetter) {

        // Two passes: first any overlap with a slot marks the drop as near a slot; then both
        // rectangles are shrunk by a third on each side, and only slots whose centre areas still
        // overlap are tested for a match.
        ArrayList<LetterBackground> visitedLetter = new ArrayList<>();

        Rect letterBackgroundRect = new Rect();
        Rect letterRect = new Rect();
        movedLetter.getGlobalVisibleRect(letterRect);
        for (int i = 0; i < letterBackgrounds.size(); i++) {
            letterBackgrounds.get(i).getGlobalVisibleRect(letterBackgroundRect);

            // intersect overwrites letterBackgroundRect, which is harmless because the next slot's
            // bounds are fetched into it at the top of each turn.
            if (letterBackgroundRect.intersect(letterRect)) {
                visitedLetter.add(letterBackgrounds.get(i));
                movedLetter.setIsVisitedLetterBackground(true);
            }
        }

        LetterBackground solvedLetterBackground = null;

        // A 225x270 letter loses 75 px on each side horizontally and 90 px vertically, leaving a
        // 75x90 centre, so a correct drop needs real overlap, not a graze.
        letterRect.inset(letterRect.width() / RECT_INSET_FACTOR, letterRect.height() / RECT_INSET_FACTOR);
        for (int i = 0; i < visitedLetter.size(); i++) {
            visitedLetter.get(i).getGlobalVisibleRect(letterBackgroundRect);
            letterBackgroundRect.inset(letterBackgroundRect.width() / RECT_INSET_FACTOR, letterBackgroundRect.height() / RECT_INSET_FACTOR);

            if (letterBackgroundRect.intersect(letterRect)) {
                // The loop stops at the first matching free slot, so a letter that appears twice
                // fills one slot per drop.
                if (isCorrectTarget(movedLetter, visitedLetter.get(i))) {
                    movedLetter.setIsSolved(true);
                    visitedLetter.get(i).setIsSolved(true);
                    solvedLetterBackground = visitedLetter.get(i);
                    break;
                }
            }
        }

        // Three outcomes: a correct drop snaps the letter onto its slot (slot position plus row
        // offset) and fades the slot; a drop near a wrong slot plays the wrong-move animation and
        // sound; a drop in empty space just stops the letter animation.
        if (movedLetter.isSolved() && solvedLetterBackground != null) {
            movedLetter.startCorrectReleaseAnimation(new PointF(solvedLetterBackground.getX() + letterBackgroundsLayout.getX(), solvedLetterBackground.getY() + letterBackgroundsLayout.getY()));
            solvedLetterBackground.startHidingAnimation();
            movedLetter.playLetterNameSound();
        } else if (movedLetter.isVisitedLetterBackground()) {
            movedLetter.startWrongReleaseAnimation();
            movedLetter.playLetterWrongMoveSound();
        } else {
            movedLetter.stopLetterAnimation();
        }
        bringToFrontAllUnsolvedLetters();  // keep unsolved letters above the others
        // Cleared after each release, so the next drop is judged on its own.
        movedLetter.setIsVisitedLetterBackground(false);
    }

    /**
     * check if letter has the same name with background letter and background letter be solved
     *
     * @param movedLetter     selected letter
     * @param backgroundLetter lettersBackground
     * @return true--if this two letter has the same name and no one solved before it return tru
     * otherwise return false
     */
    private boolean isCorrectTarget(Letter movedLetter, LetterBackground backgroundLetter) {
        // The comparison ignores case, and a slot already filled is rejected, so a repeated letter
        // must go to its other slot.
        return movedLetter.getLetter().equalsIgnoreCase(backgroundLetter.getLetter()) && backgroundLetter.isSolved() == false;
    }

    /**
     * if all letters has the same name with  backgroundLetter and solved
     * return true
     *
     * @return check state all letter
     */
    private boolean isPuzzleSolved() {
        // With a null or empty letter list the puzzle counts as solved.
        if (letters != null) {
            for (int i = 0; i < letters.size(); i++) {
                if (letters.get(i).isSolved() == false) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * play background sound unless silent mode is on
     */
    public void playBackgroundSound() {
        if (isSilent) {
            return;
        }

        // Music plays only when the host has supplied media actions and the inherited should-play
        // flag is set; the back button clears that flag before leaving.
        if (mMediaPlayerActions != null) {
            if (shouldPlayBackgroundSound()) {
                mMediaPlayerActions.playLoopedSound(MediaSource.ASSETS, ADDRESS_OF_WORD_GLOBAL_SOUNDS + NAME_OF_BACKGROUND_SOUND, null, AnimalsAlphabetGameFragment.TAG);
            }
        }

    }

    /**
     * play winning group effect
     */
    public void playApplauseSound() {
        if (mMediaPlayerActions != null) {
            mMediaPlayerActions.playSound(MediaSource.ASSETS, ADDRESS_OF_WORD_GLOBAL_SOUNDS + NAME_OF_APPLAUES_SOUND, null, AnimalsAlphabetGameFragment.TAG);
        }
    }

    /**
     * play word Name
     */
    private void playWordSound(MediaPlayer.OnCompletionListener onCompletionListener) {
        // The word sound is passed as a URI string with the assets source; the listener, when
        // given, runs after the voice ends.
        Uri uri = GamePackageManager.getWordSoundUri(mContext, mWord);
        if (mMediaPlayerActions != null) {
            mMediaPlayerActions.playVoice(MediaSource.ASSETS, uri.toString(), onCompletionListener, AnimalsAlphabetGameFragment.TAG);
        }
    }

    /**
     * play animal voice
     */
    private void playAnimalVoice() {
        if (hasVoice) {
            // Same folder rule as the real picture, with the voice suffix: for cat this gives
            // game/word_packages/<folder>/cat_voice.mp3.
            String animalVoiceAddress = new StringBuilder()
                    .append(ADDRESS_OF_VOICES_IN_ASSETS_PART_1)
                    .append(mWord.getPkgId() == 9 ? NAME_OF_FREE_ANIMALS_ALPHABET_PACKAGE
                            : NAME_OF_LOCK_ANIMALS_ALPHABET_PACKAGE)
                    .append("/")
                    .append(mWord.getWordName())
                    .append(VOICES_POSTFIX)
                    .append(VOICES_EXTENSION)
                    .toString();

            if (mMediaPlayerActions != null) {
                mMediaPlayerActions.playVoice(MediaSource.ASSETS, animalVoiceAddress, null, AnimalsAlphabetGameFragment.TAG);
            }
        }
    }

    private void stopAnimalVoice() {
        // Stops the voice channel only for words that have an animal voice; the word name shares
        // that channel through playVoice.
        if (hasVoice && mMediaPlayerActions != null) {
            mMediaPlayerActions.stopVoice(AnimalsAlphabetGameFragment.TAG);
        }
    }

    /**
     * stop back ground music
     */
    public void stopBackgroundSound() {
        if (mMediaPlayerActions != null) {
            mMediaPlayerActions.stopSound(AnimalsAlphabetGameFragment.TAG);
        }
    }

    private void hideInGameButton() {
    }

    ///////// ads ////////

    public void noInternetDialog() {

        // A non-cancelable, untitled dialog; its try-again button dismisses it and, if still
        // offline, opens a new one, so the dialog keeps returning until a connection appears.
        Dialog dialogNoInternet = new Dialog(getActivity());
        dialogNoInternet.requestWindowFeature(dialogNoInternet.getWindow().FEATURE_NO_TITLE);
        dialogNoInternet.setContentView(R.layout.interner_connection_dialog);
        dialogNoInternet.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogNoInternet.getWindow().setBackgroundDrawableResource(R.color.colorPrimaryTransparent);
        TextView txt = dialogNoInternet.findViewById(R.id.check_connection_tv);
        txt.setTypeface(FontManager.getTypeface(getActivity(), "font/iransans.ttf"));
        dialogNoInternet.setCancelable(false);
        TextView textView = dialogNoInternet.findViewById(R.id.try_again);
        textView.setTypeface(FontManager.getTypeface(getActivity(), "font/iransans.ttf"));
        textView.setOnClickListener(v -> {
            dialogNoInternet.dismiss();

            if (!checkConnectivity()) {
                noInternetDialog();
            }
        });
        dialogNoInternet.show();
    }

    /**
     * Static, so the choice between rewarded and interstitial ads carries over to later instances
     * of this fragment.
     */
    private static boolean isRewTurn = true;
    /**
     * Number of interstitials closed since the last switch back to the rewarded turn.
     */
    private int addType = 0;
    /**
     * Threshold for addType, read from preferences with a default of 0; with 3, three closed
     * interstitials pass before a rewarded ad is tried first again.
     */
    private int intersAdCounter = 3;
    private SharedPreferences adTypeCheck;
    /**
     * Reports whether any network is connected or connecting, and stores the result in isConnected
     * as well.
     */
    public Boolean checkConnectivity() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
        return isConnected;
    }

    private boolean adOpened = false;
    private boolean tapsellIsLoaded = false;

    private RewardedAd rewardedAd;
    private InterstitialAd mInterstitialAd;

    /**
     * i is 1 for next and anything else for previous; every path ends in the matching host
     * callback, either right away or when the shown ad closes.
     */
    public void showAds(int i) {
        RewardedAdCallback adCallback = new RewardedAdCallback() {
            @Override
            public void onRewardedAdOpened() {
                Log.d("adsLogs", "opened");
                adOpened = true;
            }

            @Override
            public void onRewardedAdClosed() {
                // After a rewarded ad the next turn prefers an interstitial.
                isRewTurn = false;
                if (i==1){
                    gameEventListener.onNextClick(TAG);
                } else {
                    gameEventListener.onPreviousClick(TAG);
                }
                Log.d("adsLogs", "closed");
            }

            @Override
            public void onUserEarnedReward(RewardItem reward) {
                Log.d("adsLogs", "awarded " + reward.getAmount() + " " + reward.getType());
                // Adds the reward amount reported by the ad to the stored score; onResume shows
                // the new total.
                GameScoreManager.increaseScore(mContext, reward.getAmount());
            }

            @Override
            public void onRewardedAdFailedToShow(int errorCode) {
                Log.d("adsLogs", "failed to show,error : " + errorCode);
            }
        };


        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d("adsLog", "ads loaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d("adsLog", "ads failed to load");
            }

            @Override
            public void onAdOpened() {
                Log.d("adsLog", "ads opened");
            }

            @Override
            public void onAdClicked() {
                Log.d("adsLog", "ads clicked");
                // A click on an interstitial adds 5 points to the stored score.
                GameScoreManager.increaseScore(mContext, 5);
            }

            @Override
            public void onAdLeftApplication() {
                Log.d("adsLog", "ads left app");
            }

            @Override
            public void onAdClosed() {
                // Counts closed interstitials and switches back to the rewarded turn once addType
                // reaches intersAdCounter.
                addType++;
                if (addType >= intersAdCounter) {
                    addType = 0;
                    isRewTurn = true;
                }
                if (i==1){
                    gameEventListener.onNextClick(TAG);
                } else {
                    gameEventListener.onPreviousClick(TAG);
                }
                Log.d("adsLog", "ads closed");
            }
        });

        Log.d("count",""+eventCount);
        // With pTwoCnt 4 and a count starting at 0, the first four navigations pass straight
        // through (count 1 to 4) and the fifth tries to show an ad.
        if (eventCount < pTwoCnt) {
            eventCount++;
            editor.putInt("counter", eventCount);
            editor.apply();
            editor.commit();
            if (i == 1) {
                gameEventListener.onNextClick(TAG);
            } else {
                gameEventListener.onPreviousClick(TAG);
            }
        } else if (eventCount >= pTwoCnt) {
            // alternate between rewarded and interstitial ads, falling back to the other kind
            if (isRewTurn) {
                // The counter is reset only when an ad is actually shown; if neither kind is
                // loaded the player moves on and the next navigation tries again.
                if (rewardedAd.isLoaded()) {
                    eventCount=0;
                    editor.putInt("counter", eventCount);
                    editor.apply();
                    rewardedAd.show(getActivity(), adCallback);
                } else {
                    if (mInterstitialAd.isLoaded()) {
                        eventCount=0;
                        editor.putInt("counter", eventCount);
                        editor.apply();
                        mInterstitialAd.show();
                    } else {
                        if (i == 1) {
                            gameEventListener.onNextClick(TAG);
                        } else {
                            gameEventListener.onPreviousClick(TAG);
                        }
                    }
                }
            } else {
                // On the interstitial turn the order flips: interstitial first, then rewarded,
                // then plain navigation.
                if (mInterstitialAd.isLoaded()) {
                    eventCount=0;
                    editor.putInt("counter", eventCount);
                    editor.apply();
                    mInterstitialAd.show();
                } else {
                    if (rewardedAd.isLoaded()) {
                        eventCount=0;
                        editor.putInt("counter", eventCount);
                        editor.apply();
                        rewardedAd.show(getActivity(), adCallback);
                    } else {
                        if (i == 1) {
                            gameEventListener.onNextClick(TAG);
                        } else {
                            gameEventListener.onPreviousClick(TAG);
                        }
                    }
                }
            }
        }
    }

    /**
     * Replaces both ad objects and starts loading them; the load callbacks only log, so showAds
     * checks isLoaded to see whether an ad is ready.
     */
    public void initAds() {
        rewardedAd = new RewardedAd(mContext, "REWARDED_AD_UNIT_ID");
        mInterstitialAd = new InterstitialAd(mContext);
        mInterstitialAd.setAdUnitId("INTERSTITIAL_AD_UNIT_ID");
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                Log.d("adsLog", "rewarded loaded");
            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                Log.d("adsLog", "rewarded failed to load");
            }
        };
        rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

    }

    /**
     * Reads the offline policy and ad frequency from the "internet_ad" preferences and the
     * persisted navigation count from "AdCounter", and keeps an editor there for showAds to write
     * back the count.
     */
    public void setAdVars() {
        mPrefs = mContext.getSharedPreferences("internet_ad", Context.MODE_PRIVATE);
        pTwoInternet = mPrefs.getInt("p_two_internet", 0);
        pTwoCnt = mPrefs.getInt("p_two_count", 4);
        eventPref = mContext.getSharedPreferences("AdCounter", Context.MODE_PRIVATE);
        editor = eventPref.edit();
        eventCount = eventPref.getInt("counter", 0);
        adTypeCheck = getActivity().getSharedPreferences("adIndicator", Context.MODE_PRIVATE);
        // Read with a default of 0, in which case a single closed interstitial already returns the
        // rewarded turn.
        intersAdCounter = adTypeCheck.getInt("intersAdCounter", 0);
    }

}
