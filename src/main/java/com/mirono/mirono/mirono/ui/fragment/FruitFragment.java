/*
 * Runs a drag-and-drop word game in one fragment. The current word's fruit starts below a row of
 * three shadows built from the wrong-word list, and the player drags it onto the shadow whose name
 * matches. calculateDimensions sizes and places everything from the screen size, buildLayouts
 * creates the background, navigation bar and word box, and buildView places the fruit and shadows;
 * build reuses the same views for a new word. A release that overlaps the matching shadow starts a
 * chained win sequence of slide, enlarge, letter animation, word sound and score update, while any
 * other release sends the fruit back. The next and previous buttons save the next word index and
 * then, through showAds, either advance directly or first show a rewarded or interstitial ad,
 * counting navigations in shared preferences between ads.
 */
package com.mirono.mirono.mirono.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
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
import com.mirono.mirono.mirono.element.Fruit;
import com.mirono.mirono.mirono.element.FruitShadow;
import com.mirono.mirono.mirono.element.GameNavigationBar;
import com.mirono.mirono.mirono.element.WordNameBox;
import com.mirono.mirono.mirono.model.Word;
import com.mirono.mirono.mirono.model.WordIndex;
import com.mirono.mirono.mirono.util.DataBaseTools;
import com.mirono.mirono.mirono.util.GamePackageManager;
import com.mirono.mirono.mirono.util.GameScoreManager;
import com.mirono.mirono.mirono.util.SharedPreferencesTools;

import java.util.ArrayList;
import java.util.Random;

public class FruitFragment extends GameFragment implements Fruit.OnFruitTouchListener {
    /**
     * Bundle key for the wrong-word list. The list is read back by restoreRandomWrongWordsList and
     * rewritten by build, so a recreated view shows the latest shadows.
     */
    private static final String RANDOM_WRONG_WORD_LIST_KEY = "random_wrong_words_list_key";
    public static final String WORD_INDEX_KEY = "word_index";
    public static final String WORD_LIST_SIZE_KEY = "word_list_size";


    /**
     * The area below the navigation bar is split into GRID_HEIGHT_FACTOR rows and the full width
     * into GRID_WIDTH_FACTOR columns. The fruit side is FRUIT_GRID_HEIGHT rows or FRUIT_GRID_WIDTH
     * columns, whichever is smaller in pixels.
     */
    static final int GRID_HEIGHT_FACTOR = 12;
    static final int GRID_WIDTH_FACTOR = 18;
    /**
     * Each side of both hit rectangles shrinks by width/6 and height/6 before the overlap test, so
     * only the central two thirds count.
     */
    private static final int RECTANGLES_INSET_FACTOR = 6;
    private static final int FRUIT_GRID_HEIGHT = 4;
    private static final int FRUIT_GRID_WIDTH = 4;
    /**
     * buildView creates exactly this many shadows and reads this many entries from
     * randomWrongWordsList, so the list needs at least three words.
     */
    private static final int NUMBER_OF_RANDOM_WRONG_WORD = 3;
    /**
     * Points passed to onSolved: FIRST_PLAY_SCORE the first time a word is solved, REPLAY_SCORE
     * afterwards.
     */
    private static final int FIRST_PLAY_SCORE = 5;
    private static final int REPLAY_SCORE = 2;
    /**
     * Scale applied to the fruit at the end of a win; startWordClickAnimation wobbles around this
     * same value, so the fruit stays enlarged.
     */
    static final float FRUIT_IN_WINNING_SCALE_FACTOR = 2.0f;

    private static final String NAME_OF_FRUIT_GAME_BACKGROUND_SOUND = "game_bg.mp3";
    private static final int WINNING_ANIMATION_DURATION = 2000;
    static final String NAME_OF_PUZZLE_GAME_BACKGROUND = "fruit_bg.jpg";


    static final String ADDRESS_OF_FRUIT_GAME_ASSETS = "game/fruit_game";
    static final String ADDRESS_OF_GLOBAL_SOUNDS = "game/global_sounds/";

    public static final String TAG = "fruit_fragment";
    public static final String WORD_LIST = "wordList";
    //This variable is the index of current word in the list of words specified in the current level
    int wordIndex;
    //To know the size of word list
    int wordListSize;
    /**
     * Navigations counted since the last ad was shown, persisted under "counter" in the AdCounter
     * preferences; showAds compares it with pOneCnt.
     */
    private int eventCount;
    private SharedPreferences mPrefs;
    private SharedPreferences.Editor editor;
    private SharedPreferences eventPref;
    private SharedPreferences adTypeCheck;
    FrameLayout mainLayout;
    GameNavigationBar gameNavigationBar;
    Rect movableAreaRect;
    WordNameBox wordNameBox;
    Fruit fruit;
    ArrayList<FruitShadow> fruitShadowList;
    boolean isGameCompleted = false;
    ArrayList<Word> randomWrongWordsList;
    int fruitHeight;
    int fruitWidth;
    int fruitHorizontalMargin;
    int fruitVerticalMargin;
    int gridHeight;
    int gridWidth;
    int navigationHeight;
    /**
     * Top-left start position of the fruit, centered under the middle shadow; the fruit returns
     * here after a wrong drop and on each rebuild.
     */
    int fruitBeforeWinX;
    int fruitBeforeWinY;
    /**
     * Index in fruitShadowList of the shadow whose name matches the fruit; set in buildView and
     * used by the hit test and the win slide.
     */
    int correctShadowIndexInList;
    private InterstitialAd mInterstitialAd;
    private RewardedAd rewardedAd;
    private boolean isConnected = false;
    private boolean adOpened = false;
    /**
     * When 1, next and previous need a connection and show the no-internet dialog offline;
     * otherwise an offline tap just moves on without ads. Loaded from preferences in onCreate.
     */
    private int pOneInternet = 0;
    /**
     * How many navigations pass without an ad; with the default 4, stored counts 0 to 3 advance
     * directly and the fifth tap tries an ad.
     */
    private int pOneCnt = 4;
    /**
     * Number of interstitial closings since rewarded ads last had priority; when it reaches
     * intersAdCounter it resets and isRewTurn turns true again.
     */
    private int addType = 0;
    private int intersAdCounter = 3;
    /**
     * Static, so the choice of which ad type to try first is shared by every instance of this
     * fragment for the life of the process.
     */
    private static boolean isRewTurn = true;
    /**
     * True from a correct drop until the win animation ends; gift, home, replay and next taps are
     * ignored meanwhile.
     */
    boolean isPlayingAnimation = false;

    /**
     * Arguments are positional and cast without checks, in the order index, Word, wrong-word list,
     * list size; any other order fails with ClassCastException. The values go into the argument
     * Bundle so they survive recreation.
     */
    public static FruitFragment newInstance(Object... params) {

        FruitFragment fruitFragment = new FruitFragment();

        Bundle bundle = new Bundle();

        int wordIndex = (int) params[0];
        Word word = (Word) params[1];
        ArrayList<Word> randomWrongWordsList = (ArrayList<Word>) params[2];
        int wordListSize = (int) params[3];
        bundle.putParcelable("word_parameter", word);
        bundle.putParcelableArrayList(RANDOM_WRONG_WORD_LIST_KEY, randomWrongWordsList);
        bundle.putInt(WORD_INDEX_KEY, wordIndex);
        bundle.putInt(WORD_LIST_SIZE_KEY, wordListSize);
        fruitFragment.setArguments(bundle);
        return fruitFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Ad settings come from three preference files: the internet requirement and ad spacing,
        // the persisted navigation counter, and the interstitial count per rewarded turn.
        mPrefs = mContext.getSharedPreferences("internet_ad", Context.MODE_PRIVATE);
        pOneInternet = mPrefs.getInt("p_one_internet", 0);
        pOneCnt = mPrefs.getInt("p_one_count", 4);
        eventPref = mContext.getSharedPreferences("AdCounter", Context.MODE_PRIVATE);
        editor = eventPref.edit();
        eventCount = eventPref.getInt("counter", 0);
        adTypeCheck = getActivity().getSharedPreferences("adIndicator", Context.MODE_PRIVATE);
        intersAdCounter = adTypeCheck.getInt("intersAdCounter", 0);
        // The wrong-word list and the indexes come only from the arguments; without them the
        // fields keep their defaults.
        if (getArguments() != null) {
            restoreRandomWrongWordsList();
            wordIndex = getArguments().getInt(WORD_INDEX_KEY);
            wordListSize = getArguments().getInt(WORD_LIST_SIZE_KEY);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fresh ad objects are created and loaded on every resume, so showAds, which dereferences
        // them, must not run before the first onResume.
        initAds();

        gameNavigationBar.setScore();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // onDestroyView nulls this list while the arguments stay, so a view recreated from the
        // back stack, without a new onCreate, restores it from the arguments here.
        if (randomWrongWordsList == null) {
            restoreRandomWrongWordsList();
        }
        // Order matters: dimensions feed the layout sizes, buildLayouts creates the wordNameBox
        // and gameNavigationBar used on the next lines, and buildView needs mainLayout and the
        // wrong-word list.
        calculateDimensions();
        buildLayouts();
        wordNameBox.buildWord(mWord);
        gameNavigationBar.setScore();
        updateStateToBeforeWinning();
        buildView();
        return mainLayout;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (randomWrongWordsList != null) {
            randomWrongWordsList.clear();
            randomWrongWordsList = null;
        }
        if (mainLayout != null) {
            // Removing all children detaches the kept fruit from the old layout, so buildView can
            // add it to the new mainLayout on the next onCreateView.
            mainLayout.removeAllViews();
            mainLayout = null;
        }

        System.gc();

    }

    private void restoreRandomWrongWordsList() {
        ArrayList<Word> list = getArguments() != null ? getArguments().<Word>getParcelableArrayList(RANDOM_WRONG_WORD_LIST_KEY) : null;
        // Copied so that clearing the field in onDestroyView leaves the argument list untouched.
        randomWrongWordsList = list != null ? new ArrayList<>(list) : null;
    }

    private void buildView() {
        // The fruit view survives view recreation and rebuilds; only its content, size, scale and
        // position are reset below.
        if (fruit == null) {
            fruit = new Fruit(mContext, this, movableAreaRect);
        }

        fruit.build(mWord);
        FrameLayout.LayoutParams fruitParams = new FrameLayout.LayoutParams(fruitWidth, fruitHeight);
        fruit.setLayoutParams(fruitParams);
        // A win leaves the fruit scaled by FRUIT_IN_WINNING_SCALE_FACTOR; scale 1 and the start
        // position undo that for a new round.
        fruit.setScaleX(1);
        fruit.setScaleY(1);
        fruit.setX(fruitBeforeWinX);
        fruit.setY(fruitBeforeWinY);
        if (fruit.getParent() == null) {
            mainLayout.addView(fruit);
        }
        fruit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the win, taps do nothing here; afterwards a tap replays the word sound
                // and wobbles the enlarged fruit.
                if (isGameCompleted) {
                    playWordSound(null);
                    startWordClickAnimation();
                }
            }
        });
        if (fruitShadowList == null) {
            fruitShadowList = new ArrayList<>();
        }
        int fruitShadowListSize;
        // Old shadows are removed from the layout before the list is cleared, otherwise each
        // rebuild would stack another row of three.
        if ((fruitShadowListSize = fruitShadowList.size()) != 0) {
            for (int i = 0; i < fruitShadowListSize; i++) {
                mainLayout.removeView(fruitShadowList.get(i));
            }
        }
        fruitShadowList.clear();

        for (int i = 0; i < NUMBER_OF_RANDOM_WRONG_WORD; i++) {
            FruitShadow fruitShadow = new FruitShadow(mContext);
            fruitShadow.build(randomWrongWordsList.get(i));
            fruitShadow.setLayoutParams(new FrameLayout.LayoutParams(fruitWidth, fruitHeight));
            fruitShadowList.add(fruitShadow);
            mainLayout.addView(fruitShadow);
            // Shadows sit in one row with a horizontal margin on both sides of each; with
            // fruitWidth 300 and margin 150 the left edges are 150, 750 and 1350, and all sit
            // fruitVerticalMargin below the bar.
            fruitShadow.setX(fruitHorizontalMargin + i * (fruitWidth + (2 * fruitHorizontalMargin)));
            fruitShadow.setY(navigationHeight + fruitVerticalMargin);

            // Names are compared case-insensitively; if no shadow matches,
            // correctShadowIndexInList keeps its earlier value, 0 on first use.
            if (fruitShadow.getFruitName().equalsIgnoreCase(fruit.getFruitName())) {
                correctShadowIndexInList = i;
            }
        }

    }

    public void updateStateToBeforeWinning() {
        gameNavigationBar.updateStateToBeforeWinning();
    }

    public void updateStateToAfterWinning() {

    }

    /**
     * Swaps in a new word and shadow list on the existing views. The flags are reset before the
     * isAdded check, so they clear even when the fragment is detached and nothing else happens.
     * The new list is also written into the arguments, so a later view recreation restores this
     * list and not the one from newInstance.
     */
    public void build(Word word, ArrayList<Word> shadowsList) {
        isPlayingAnimation = false;

        isGameCompleted = false;
        if (!isAdded()) return;
        this.mWord = word;
        this.randomWrongWordsList = shadowsList;
        if (getArguments() != null && shadowsList != null) {
            getArguments().putParcelableArrayList(RANDOM_WRONG_WORD_LIST_KEY, new ArrayList<>(shadowsList));
        }
        if (wordNameBox != null)
            wordNameBox.buildWord(mWord);
        buildView();
        updateStateToBeforeWinning();

        playBackgroundSound();
        gameNavigationBar.setScore();

    }

    @Override
    public void onStart() {
        super.onStart();
        setShouldPlayBackgroundSound(true);
        // After a win the background music stays off; otherwise it starts right away, or after the
        // help voice when the help-voice setting says so.
        if (!isGameCompleted) {

            if (SharedPreferencesTools.shouldPlayHelpVoice(getActivity())) {
                SharedPreferencesTools.saveShouldPlayHelpVoice(getActivity(), true);
                playFruitHelpVoice(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (!isSilent) {
                            playBackgroundSound();
                        }
                    }
                });
            } else {
                if (!isSilent) {
                    playBackgroundSound();
                }
            }

        }
    }

    public void playFruitHelpVoice(MediaPlayer.OnCompletionListener onCompletionListener) {
        // nextInt can be negative, and a negative odd value gives remainder -1, which still falls
        // to the else branch, so the parity splits calls between two recordings.
        int n = new Random().nextInt();
        if (n % 2 == 0) {
            // Gender info "1" picks the boy voice and "2" the girl voice; any other value plays
            // nothing, so the completion listener never runs and does not start the background
            // sound.
            if (DataBaseTools.InfoTools.getInfoValue(mContext, "gender").equals("1")) {
                playHelpVoice(ADDRESS_OF_FRUIT_GAME_ASSETS + "/" + "start_voice_boy.mp3", onCompletionListener);


            } else if (DataBaseTools.InfoTools.getInfoValue(mContext, "gender").equals("2")) {
                playHelpVoice(ADDRESS_OF_FRUIT_GAME_ASSETS + "/" + "start_voice_girl.mp3", onCompletionListener);

            }

        } else {
            if (DataBaseTools.InfoTools.getInfoValue(mContext, "gender").equals("1")) {
                playHelpVoice(ADDRESS_OF_FRUIT_GAME_ASSETS + "/" + "start_voice_boy_2.mp3", onCompletionListener);


            } else if (DataBaseTools.InfoTools.getInfoValue(mContext, "gender").equals("2")) {
                playHelpVoice(ADDRESS_OF_FRUIT_GAME_ASSETS + "/" + "start_voice_girl_2.mp3", onCompletionListener);

            }


        }

    }

    /**
     * Worked example for an 1800 by 1080 screen: navigationHeight 180, gridWidth 100, gridHeight
     * 75; 4*75=300 is not more than 4*100=400, so the fruit side is 300. Margins are
     * (1800-900)/6=150 horizontally and (1080-180-600)/4=75 vertically. The start position 750,705
     * puts the fruit under the middle shadow, and the winning position 600,330 centers the doubled
     * 600-pixel fruit below the bar.
     */
    private void calculateDimensions() {
        screenHeight = DisplayScreenUtils.getScreenSize(mContext).y;
        screenWidth = DisplayScreenUtils.getScreenSize(mContext).x;
        movableAreaRect = new Rect(0, 0, screenWidth, screenHeight);
        navigationHeight = screenHeight / 6;

        gridWidth = screenWidth / GRID_WIDTH_FACTOR;
        gridHeight = (screenHeight - navigationHeight) / GRID_HEIGHT_FACTOR;

        // The smaller of the two candidates is taken so a square fruit fits both the row and the
        // column budget.
        fruitHeight = FRUIT_GRID_HEIGHT * gridHeight > FRUIT_GRID_WIDTH * gridWidth ? FRUIT_GRID_WIDTH * gridWidth : FRUIT_GRID_HEIGHT * gridHeight;
        fruitWidth = fruitHeight;

        fruitHorizontalMargin = ((screenWidth - (3 * fruitWidth)) / 6);
        fruitVerticalMargin = ((screenHeight - navigationHeight - (2 * fruitHeight)) / 4);
        fruitBeforeWinX = fruitWidth + 3 * fruitHorizontalMargin;
        fruitBeforeWinY = navigationHeight + fruitHeight + 3 * fruitVerticalMargin;
        fruitAfterWinX = (screenWidth) / 2 - (int) (FRUIT_IN_WINNING_SCALE_FACTOR * fruitWidth / 2.f);
        fruitAfterWinY = navigationHeight + ((screenHeight - navigationHeight) / 2) - (int) (FRUIT_IN_WINNING_SCALE_FACTOR * fruitHeight / 2.f);

    }

    private void buildLayouts() {
        // mainLayout is recreated on every onCreateView; the navigation bar is added to it before
        // the word box, which goes inside the bar.
        FrameLayout.LayoutParams mainLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mainLayout = new FrameLayout(mContext);
        mainLayout.setLayoutParams(mainLayoutParams);
        BackgroundHelper.setBackgroundFromAssets(mainLayout, ADDRESS_OF_FRUIT_GAME_ASSETS + "/" + NAME_OF_PUZZLE_GAME_BACKGROUND);

        buildGameNavigationBar();
        buildWordNameBox();

    }


    private void buildWordNameBox() {
        // The word box is as tall as the bar and centered inside it.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, navigationHeight);
        layoutParams.gravity = Gravity.CENTER;
        wordNameBox = new WordNameBox(mContext, navigationHeight);
        wordNameBox.setLayoutParams(layoutParams);
        wordNameBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isGameCompleted) {
                    playWordSound(null);
                    startWordClickAnimation();
                }
            }
        });
        gameNavigationBar.addView(wordNameBox);
    }


    private void buildGameNavigationBar() {
        FrameLayout.LayoutParams laerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, navigationHeight);
        gameNavigationBar = new GameNavigationBar(mContext, navigationHeight, isSilent);
        gameNavigationBar.setLayoutParams(laerParams);
        mainLayout.addView(gameNavigationBar);

        gameNavigationBar.setOnNavigationButtonsClickListener(new GameNavigationBar.OnNavigationButtonsClickListener() {
            @Override
            public void onClickSilentButton(View v) {
                // Toggles silence, swaps the icon, starts or stops the looping sound and passes
                // the new state to the listener if one is set.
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
            public void onClickGiftButton(View v) {
                if (!isPlayingAnimation && gameEventListener != null) {
                    gameEventListener.onGiftButtonClick(TAG);

                }
            }

            @Override
            public void onClickHomeButton(View v) {
                if (!isPlayingAnimation && gameEventListener != null) {
                    // The flag is cleared before stopping, so later playBackgroundSound calls do
                    // nothing until another button sets it again.
                    setShouldPlayBackgroundSound(false);
                    stopBackgroundSound();
                    WordIndex wordIndexValue;
                    // Saves the current and next index; at the last word, where wordIndex equals
                    // wordListSize, it saves the same index twice with a true flag. For index 3 of
                    // 10 it saves 3, 4 and false.
                    if (wordIndex == wordListSize) {
                        wordIndexValue = new WordIndex(wordIndex, wordIndex, true);

                    } else {
                        wordIndexValue = new WordIndex(wordIndex, wordIndex + 1, false);


                    }
                    SharedPreferencesTools.saveNextFruitWordIndex(mContext, wordIndexValue);
                    gameEventListener.onHomeClick(TAG);
                }
            }

            @Override
            public void onClickReplayButton(View v) {

                if (!isPlayingAnimation && gameEventListener != null) {
                    setShouldPlayBackgroundSound(true);

                    playBackgroundSound();
                    gameEventListener.onRepeatClick(TAG);
                }
            }

            @Override
            public void onClickNextButton(View v) {
                if (!isPlayingAnimation && gameEventListener != null) {
                    setShouldPlayBackgroundSound(true);

                    playBackgroundSound();
                    WordIndex wordIndexValue;
                    if (wordIndex == wordListSize) {
                        wordIndexValue = new WordIndex(wordIndex, wordIndex, true);

                    } else {
                        wordIndexValue = new WordIndex(wordIndex, wordIndex + 1, false);

                    }
                    SharedPreferencesTools.saveNextFruitWordIndex(mContext, wordIndexValue);
                    // With pOneInternet 1 an offline tap only shows the dialog and does not move
                    // on; otherwise an offline tap skips ads and advances directly.
                    if (pOneInternet == 1) {
                        if (!checkConnectivity()) {
                            noInternetDialog();
                        } else {
                            showAds();
                        }
                    } else {


                        if (checkConnectivity()) {
                            showAds();
                        } else {
                            gameEventListener.onNextClick(TAG);
                        }
                    }
                }
            }

            @Override
            public void onClickPreviousButton(View v) {
                // Unlike the other buttons, this one is not gated by isPlayingAnimation or a null
                // check on gameEventListener.
                setShouldPlayBackgroundSound(true);

                playBackgroundSound();
                WordIndex wordIndexValue;
                // Steps back one word; at index 0 it saves 0 twice with a true flag. It then
                // follows the same connection and ad path as the next button, ending in
                // onNextClick.
                if (wordIndex > 0) {
                    wordIndexValue = new WordIndex(wordIndex, wordIndex - 1, false);

                } else {
                    wordIndexValue = new WordIndex(wordIndex, wordIndex, true);
                }
                SharedPreferencesTools.saveNextFruitWordIndex(mContext, wordIndexValue);
                if (pOneInternet == 1) {
                    if (!checkConnectivity()) {
                        noInternetDialog();
                    } else {
                        showAds();
                    }
                } else {

                    if (checkConnectivity()) {
                        showAds();
                    } else {
                        gameEventListener.onNextClick(TAG);
                    }
                }

            }
        });

    }

    /**
     * Wobbles the enlarged fruit: scaleX goes 2.0, 2.1, 2.0, 1.9, 2.0 while scaleY moves the
     * opposite way, over 700 ms, ending at the winning scale.
     */
    private void startWordClickAnimation() {
        if (fruit == null) {
            return;
        }
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", FruitFragment.FRUIT_IN_WINNING_SCALE_FACTOR
                , FruitFragment.FRUIT_IN_WINNING_SCALE_FACTOR + .1f
                , FruitFragment.FRUIT_IN_WINNING_SCALE_FACTOR
                , FruitFragment.FRUIT_IN_WINNING_SCALE_FACTOR - .1f
                , FruitFragment.FRUIT_IN_WINNING_SCALE_FACTOR);

        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", FruitFragment.FRUIT_IN_WINNING_SCALE_FACTOR
                , FruitFragment.FRUIT_IN_WINNING_SCALE_FACTOR - .1f
                , FruitFragment.FRUIT_IN_WINNING_SCALE_FACTOR
                , FruitFragment.FRUIT_IN_WINNING_SCALE_FACTOR + .1f
                , FruitFragment.FRUIT_IN_WINNING_SCALE_FACTOR);
        ObjectAnimator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(fruit, pvhX, pvhY);
        scaleAnimator.setDuration(700);
        scaleAnimator.start();
    }


    private void playCorrectMoveSound() {
        fruit.playCorrectMoveSound();
    }

    private void playWrongMoveSound() {
        fruit.playWrongMoveSound();
    }

    private void playWinningSound() {
        fruit.playWinningSound();
    }

    private void stopBackgroundSound() {
        mMediaPlayerActions.stopSound(TAG);
    }

    /**
     * The sound URI is built from the current word, and playback is requested only if a media
     * player handler is set.
     */
    private void playWordSound(MediaPlayer.OnCompletionListener onCompletionListener) {
        Uri uri = GamePackageManager.getWordSoundUri(mContext, mWord);
        if (mMediaPlayerActions != null) {
            mMediaPlayerActions.playVoice(MediaSource.ASSETS, uri.toString(), onCompletionListener, TAG);
        }
    }


    /**
     * Both checks are needed: isSilent follows the mute button, while the flag is cleared during
     * wins and on home.
     */
    private void playBackgroundSound() {
        if (!isSilent && shouldPlayBackgroundSound()) {
            mMediaPlayerActions.playLoopedSound(MediaSource.ASSETS, ADDRESS_OF_GLOBAL_SOUNDS + NAME_OF_FRUIT_GAME_BACKGROUND_SOUND, null, TAG);

        }
    }

    /**
     * Offset from the fruit's top-left corner to the finger in screen coordinates. It is taken on
     * touch down so the grabbed point stays under the finger while dragging.
     */
    float dx;
    float dy;

    @Override
    public void onTouchActionDown(Fruit fruit, MotionEvent event) {
        dx = event.getRawX() - fruit.getX();
        dy = event.getRawY() - fruit.getY();

    }

    @Override
    public void onTouchActionMove(Fruit fruit, MotionEvent event) {
        // Example: a fruit at x 750 touched at raw x 800 gives dx 50, and a move to raw x 900
        // places the fruit at 850.
        float newX = (event.getRawX() - dx);

        float newY = (event.getRawY() - dy);
        fruit.move(newX, newY);
    }

    @Override
    public void onTouchActionUp(Fruit fruit, MotionEvent event) {
        // The drop is judged only on release; a correct drop runs the win chain, and any other
        // drop animates back to the start position.
        if (isCorrectMove()) {
            startWinningActions();

        } else {

            startWrongMoveActions();

        }

    }

    private void startWrongMoveActions() {
        fruit.translate(fruit.getX(), fruitBeforeWinX, fruit.getY(), fruitBeforeWinY, null);
        playWrongMoveSound();
    }

    /**
     * Top-left target of the win animation, computed in calculateDimensions so the doubled fruit
     * is centered in the area below the bar.
     */
    int fruitAfterWinX;
    int fruitAfterWinY;

    /**
     * Runs the win as a chain. It records and scores the win and slides the fruit onto the
     * matching shadow. When that slide ends it hides the shadows, moves and doubles the fruit
     * while the letters animate, and finally plays the word sound and updates the bar.
     */
    private void startWinningActions() {
        insertLevelSuccess(mWord);
        final AnimatorListenerAdapter winningDoneListener =
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation1) {
                        // This listener is given to both the fruit animation and the letter
                        // animation, so it fires twice; isGameCompleted lets only the first call
                        // continue.
                        if (isGameCompleted) {
                            return;
                        }
                        isPlayingAnimation = false;
                        isGameCompleted = true;
                        updateStateToAfterWinning();


                        playWordSound(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                gameNavigationBar.updateStateToAfterWinning();
                                checkScoreForShowingGiftDialog();

                            }
                        });


                    }
                };
        final AnimatorListenerAdapter fruitShadowsDisappearedListener =
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation1) {
                        changeFruitShadowsVisibility(View.INVISIBLE);
                        fruit.translateAndScale(fruit.getX(), fruitAfterWinX, fruit.getY(), fruitAfterWinY, FRUIT_IN_WINNING_SCALE_FACTOR,
                                FRUIT_IN_WINNING_SCALE_FACTOR, WINNING_ANIMATION_DURATION, winningDoneListener);
                        // Each letter gets an equal share of WINNING_ANIMATION_DURATION, so a
                        // five-letter name gets 400 ms per letter. The name must be non-empty
                        // because its length is the divisor.
                        wordNameBox.startLettersAnimation(WINNING_ANIMATION_DURATION / fruit.getFruitName().length(), winningDoneListener);
                        playWinningSound();

                    }
                };
        // Set before any animation starts, so navigation buttons stay blocked until
        // winningDoneListener clears it.
        isPlayingAnimation = true;

        fruit.setIsSolved(true);
        setShouldPlayBackgroundSound(false);
        stopBackgroundSound();
        increaseScore(1000);
        fruit.translate(fruit.getX(), fruitShadowList.get(correctShadowIndexInList).getX(),
                fruit.getY(), fruitShadowList.get(correctShadowIndexInList).getY(), fruitShadowsDisappearedListener);

        playCorrectMoveSound();

    }

    private void changeFruitShadowsVisibility(int visibility) {
        for (int i = 0; i < fruitShadowList.size(); i++) {
            fruitShadowList.get(i).setVisibility(visibility);
        }
    }

    /**
     * A word earns FIRST_PLAY_SCORE on its first solve and REPLAY_SCORE later. The first-play flag
     * is cleared and saved to the database so replays earn less. The listener returns the new
     * total, which goes to setScoreWithAnimation together with the argument passed through
     * unchanged.
     */
    private void increaseScore(int increasingScoreFactor) {
        int increasingValue;
        if (mWord.isFirstPlay()) {
            increasingValue = FIRST_PLAY_SCORE;
            mWord.setIsFirstPlay(false);
            DataBaseTools.WordTools.updateWord(mContext, mWord);
        } else {
            increasingValue = REPLAY_SCORE;
        }
        gameScore = gameEventListener.onSolved(TAG, increasingValue);

        gameNavigationBar.setScoreWithAnimation(increasingScoreFactor, gameScore);
    }


    /**
     * Both rectangles are in screen coordinates and shrunk by one sixth per side. For two fully
     * visible 300-pixel views that leaves 200-pixel cores, so the drop counts only when their left
     * edges are less than 200 pixels apart and their tops less than 200 pixels apart.
     * Rect.intersect also overwrites rect1, which is local.
     */
    private boolean isCorrectMove() {
        Rect rect1 = new Rect();
        fruitShadowList.get(correctShadowIndexInList).getGlobalVisibleRect(rect1);
        rect1.inset(rect1.width() / RECTANGLES_INSET_FACTOR, rect1.height() / RECTANGLES_INSET_FACTOR);
        Rect rect2 = new Rect();
        fruit.getGlobalVisibleRect(rect2);
        rect2.inset(rect2.width() / RECTANGLES_INSET_FACTOR, rect2.height() / RECTANGLES_INSET_FACTOR);
        return rect1.intersect(rect2);
    }

    /**
     * Shows a modal, non-cancelable connection dialog. Try again closes it and opens a new one
     * while still offline; when the check passes it just closes without calling onNextClick.
     */
    public void noInternetDialog() {

        final Dialog dialog = new Dialog(this.getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.interner_connection_dialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(R.color.colorPrimaryTransparent);
        dialog.setCancelable(false);
        TextView tv = dialog.findViewById(R.id.check_connection_tv);
        tv.setTypeface(FontManager.getTypeface(getActivity(), "font/iransans.ttf"));
        final TextView tryAgain = dialog.findViewById(R.id.try_again);
        tryAgain.setTypeface(FontManager.getTypeface(getActivity(), "font/iransans.ttf"));
        tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                tryAgain.setClickable(false);
                if (!checkConnectivity()) {
                    noInternetDialog();
                }


            }
        });
        dialog.show();

    }


    public Boolean checkConnectivity() {

        // getActiveNetworkInfo returns null with no active network, and a network that is still
        // connecting also counts as connected here.
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        return isConnected;

    }

    /**
     * Expects initAds to have created both ads. The first pOneCnt calls only increment and persist
     * the counter and advance. After that, isRewTurn picks which ad type is tried first, with the
     * other as fallback, and the counter resets only when an ad is shown. If neither ad is loaded
     * it advances and the counter stays, so the next tap tries again.
     */
    public void showAds() {
        RewardedAdCallback rewardedAdCallback = new RewardedAdCallback() {
            @Override
            public void onRewardedAdOpened() {
                Log.d("adsLogs", "opened");
                adOpened = true;
            }

            @Override
            public void onRewardedAdClosed() {

                // Advancing waits for the ad to close; after a rewarded ad the next ad turn
                // prefers the interstitial.
                gameEventListener.onNextClick(TAG);
                isRewTurn = false;
                Log.d("adsLogs", "closed");
            }

            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                // The reward amount reported by the ad is added to the stored score.
                Log.d("adsLogs", "awarded " + rewardItem.getAmount() + " " + rewardItem.getType());
                GameScoreManager.increaseScore(mContext, rewardItem.getAmount());

            }

            @Override
            public void onRewardedAdFailedToShow(int i) {
                Log.d("adsLogs", "failed to show,error : " + i);
            }

        };
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d("adsLog", "ads loaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                Log.d("adsLog", "ads failed to load");


            }

            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
                Log.d("adsLog", "ads opened");

            }

            @Override
            public void onAdClicked() {
                Log.d("adsLog", "ads clicked");
                // A click on the interstitial adds 5 to the stored score.
                GameScoreManager.increaseScore(mContext, 5);

            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
                Log.d("adsLog", "ads left app");

            }

            @Override
            public void onAdClosed() {
                // Code to be executed when when the interstitial ad is closed.
                addType++;
                // Example with intersAdCounter 3: the third interstitial closing resets addType to
                // 0 and gives the rewarded ad priority again.
                if (addType == intersAdCounter) {
                    addType = 0;
                    isRewTurn = true;
                }
                gameEventListener.onNextClick(TAG);
                Log.d("adsLog", "ads closed");
            }
        });
        Log.d("count", "" + eventCount);

        // With pOneCnt 4, stored counts 0 through 3 each advance without an ad and become 1
        // through 4; a count of 4 or more goes to the ad branch.
        if (eventCount < pOneCnt) {
            eventCount++;
            editor.putInt("counter", eventCount);
            editor.apply();
            editor.commit();
            gameEventListener.onNextClick(TAG);
        } else if (eventCount >= pOneCnt) {
            if (isRewTurn) {
                if (rewardedAd.isLoaded()) {
                    eventCount = 0;
                    editor.putInt("counter", 0);
                    editor.apply();
                    rewardedAd.show(getActivity(), rewardedAdCallback);
                } else if (mInterstitialAd.isLoaded()) {
                    eventCount = 0;
                    editor.putInt("counter", 0);
                    editor.apply();
                    mInterstitialAd.show();
                } else {


                    gameEventListener.onNextClick(TAG);
                }
            } else {
                if (mInterstitialAd.isLoaded()) {
                    eventCount = 0;
                    editor.putInt("counter", 0);
                    editor.apply();
                    mInterstitialAd.show();
                } else if (rewardedAd.isLoaded()) {
                    eventCount = 0;
                    editor.putInt("counter", 0);
                    editor.apply();
                    rewardedAd.show(getActivity(), rewardedAdCallback);
                } else {
                    gameEventListener.onNextClick(TAG);
                }

            }
        }
    }

    public void initAds() {
        // New ad objects replace the previous ones on each call. Both load immediately, and their
        // load callbacks only log.
        rewardedAd = new RewardedAd(mContext,
                "ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd = new InterstitialAd(mContext);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/1111111111");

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

}
