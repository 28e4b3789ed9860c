/*
 * Runs a color-word spelling round: the target color's name sits in a box at the top while five
 * letter-carrying items float upward, and tapping one that holds a still-missing letter sends that
 * letter to the box. Each item that reaches the top is recycled in one of two ways. If a needed
 * letter is already on screen, it becomes a distractor in another color with a letter absent from
 * the word; otherwise it carries the next unsolved letter in the target color. When the box
 * reports completion, the win sequence stops the music, hides the items, awards points, then plays
 * the animation and the word audio. Leaving the round goes through a counter kept in shared
 * preferences that decides whether a rewarded or an interstitial ad is shown before returning to
 * the color list.
 */
package com.mirono.mirono.mirono.ui.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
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
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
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
import com.mirono.mirono.mirono.element.Coin;
import com.mirono.mirono.mirono.element.ColorItemView;
import com.mirono.mirono.mirono.element.ColorNameBox;
import com.mirono.mirono.mirono.element.Gift;
import com.mirono.mirono.mirono.enumeration.ColorItems;
import com.mirono.mirono.mirono.enumeration.GameColor;
import com.mirono.mirono.mirono.model.Word;
import com.mirono.mirono.mirono.ui.activity.ColorListActivity;
import com.mirono.mirono.mirono.util.DataBaseTools;
import com.mirono.mirono.mirono.util.GameColors;
import com.mirono.mirono.mirono.util.GamePackageManager;
import com.mirono.mirono.mirono.util.GameScoreManager;

import java.util.ArrayList;
import java.util.Random;

/**
 * Relies on fields it does not declare (mContext, mWord, screenWidth, screenHeight, isSilent,
 * gameScore, mMediaPlayerActions, gameEventListener, onSilentStateChanged), so these must be set
 * before onCreate and onCreateView run.
 */
public class ColorFragment extends GameFragment {
    public static final String TAG = "color_fragment_tag";
    /**
     * increaseScore awards this on a word's first win and REPLAY_SCORE on every later win.
     */
    private static final int FIRST_PLAY_SCORE = 5;
    static final String ADDRESS_OF_GLOBAL_IMAGES = "game/global/";
    static final String ADDRESS_OF_GLOBAL_SOUNDS = "game/global_sounds/";
    static final String ADDRESS_OF_COVERFLOW_IMAGES = "game/coverflow_color/";
    private static final String ADDRESS_OF_COLOR_GAME_ASSETS = "game/color_game/";
    static final String EXTENSION_OF_BACKGROUNDS = ".png";
    static final String NAME_OF_HOME_BUTTON_IMAGE = "navigation/back.png";
    public static final String NAME_OF_SOUND_ON_BUTTON_IMAGE = "navigation/sound_on.png";
    public static final String NAME_OF_SOUND_OFF_BUTTON_IMAGE = "navigation/sound_off.png";
    private static final String NAME_OF_BACKGROUND = "color_list_bg_";
    private static final String NAME_OF_COLOR_GAME_BACKGROUND_SOUND = "game_bg.mp3";
    private static final int WINNING_ANIMATION_DURATION = 1500;
    private static final int NUMBER_OF_BALLOONS = 5;
    /**
     * Together with the two constants below, each rise waits a random 0 to 1999 ms and then lasts
     * 3000 to 3999 ms, because the minimum duration gets a random offset below 1000 added to it.
     */
    static final int MOVE_UP_BALLONS_MAX_START_DELAY = 2000;
    static final int MOVE_UP_BALLONS_MIN_DURATION = 3000;
    static final int MOVE_UP_BALLONS_OFFSET_DURATION = 1000;
    private static final int REPLAY_SCORE = 2;
    final int BALLON_EXPLODE_DURATION = 1000;
    /**
     * Works out to 2000 / 4 = 500 ms and is passed with BALLON_EXPLODE_DURATION to the name box
     * when a correct letter is tapped.
     */
    final int COLOR_NAME_BOX_UPDATE_DURATION = MOVE_UP_BALLONS_MAX_START_DELAY / 4;

    ImageButton backButton, silentModeButton;

    /**
     * Filled by calculateDimensions, except balloonHeight, which is read from the first built item
     * at the end of buildViews.
     */
    int navigationHeight, buttonMargin, buttonWidth, balloonWidth, balloonHeight;

    ColorNameBox colorNameBox;

    Coin scoreCoin;
    Gift gift;

    private GameColor mCurrentGameColor;
    private int mCurrentColor, mCurrentTextColor;

    ArrayList<ColorItemView> colorItemViewList;

    /**
     * While true, the back button ignores clicks.
     */
    boolean isPlayingAnimation;

    /**
     * The point a tapped item animates toward: the horizontal center of the screen at the top
     * margin, which is where the name box sits.
     */
    float correctXDest, correctYDest;
    private FrameLayout mainLayout;

    /**
     * Set once a rise ends after the box reports completion, and reset to false by buildViews. It
     * suppresses the help voice in onStart and enables the replay tap on the name box.
     */
    private boolean isGameCompleted;
    private ColorItems selectedColorItem = ColorItems.BALLOON;

    /**
     * Static, so the rewarded/interstitial alternation carries over between fragment instances in
     * the same process.
     */
    private static boolean isRewTurn = true;


    /**
     * params[0] must be a Word and params[1] a ColorItems, otherwise the casts throw
     * ClassCastException.
     */
    public static ColorFragment newInstance(Object... params) {
        ColorFragment fragment = new ColorFragment();
        Bundle args = new Bundle();
        args.putParcelable("word_parameter", (com.mirono.mirono.mirono.model.Word) params[0]);
        args.putSerializable("color_item_key", (ColorItems) params[1]);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads the ad settings and the persisted finish counter before anything else. With no
        // arguments the BALLOON default item is kept.
        setAdVars();
        if (getArguments() != null) {
            selectedColorItem = (ColorItems) getArguments().getSerializable("color_item_key");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: dimensions feed every layout, buildLayouts creates the mainLayout the
        // others add into, and buildViews ends by raising the buttons built just before it.
        calculateDimensions();
        buildLayouts();
        buildButtons();
        buildViews();
        scoreCoin.setScore(GameScoreManager.getGameScore(mContext).getScore());
        return mainLayout;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The help voice for the word plays first, and its completion callback starts the looped
        // music unless sound is muted.
        setShouldPlayBackgroundSound(true);
        if (!isGameCompleted) {
            playColorHelpVoice(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (!isSilent) {
                        playBackgroundSound();
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the coin from stored score, since ads or other screens may have changed it.
        // initAds creates and loads new ad objects on every resume.
        scoreCoin.setScore(GameScoreManager.getGameScore(mContext).getScore());
        initAds();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the list stops the endless recycling, because onAnimationEnd only restarts an
        // item still in the list, and it makes buildViews create fresh items next time.
        if(colorItemViewList!=null) {
            colorItemViewList.clear();
            colorItemViewList=null;
        }
    }

    /**
     * For example, a 1920x1080 screen gives navigationHeight 216, buttonMargin 21 and buttonWidth
     * 216 - 42 = 174. navigationHeight then becomes 180, balloonWidth 192, and the tap target
     * becomes (960, 21).
     */
    private void calculateDimensions() {
        navigationHeight = screenHeight / 5;
        buttonMargin = navigationHeight / 10;
        buttonWidth = navigationHeight - buttonMargin * 2;
        // Reassigned after the margin and width were taken from the larger fifth. This sixth sets
        // the back button size and the height where each rise ends.
        navigationHeight = screenHeight / 6;
        balloonWidth = screenWidth / 10;
        correctXDest = screenWidth / 2;
        correctYDest = buttonMargin;
    }

    /**
     * The null guards keep repeated calls from adding duplicate views, while the click and touch
     * listeners further down are reattached each time.
     */
    private void buildButtons() {
        int coinSize = screenWidth / 16;
        if (backButton == null) {
            backButton = new ImageButton(mContext);
            BackgroundHelper.setBackgroundFromAssets(backButton, ADDRESS_OF_GLOBAL_IMAGES + NAME_OF_HOME_BUTTON_IMAGE);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(navigationHeight, navigationHeight);
            lp.gravity = Gravity.LEFT | Gravity.START;
            lp.setMargins(5, 5, 0, 0);
            backButton.setLayoutParams(lp);
            mainLayout.addView(backButton);
        }

        // The silent button and the coin's layout box use this height, and the button width is
        // taken from the drawable at this height.
        int silentSize = screenHeight / 6;

        if (silentModeButton == null) {
            silentModeButton = new ImageButton(mContext);
            Drawable silentModeDrawable;
            int silentButtonWidth;

            if (isSilent) {
                BackgroundHelper.setBackgroundFromAssets(silentModeButton, ADDRESS_OF_GLOBAL_IMAGES + NAME_OF_SOUND_OFF_BUTTON_IMAGE);
                silentModeDrawable = BackgroundHelper.getDrawableFromAssets(mContext, ADDRESS_OF_GLOBAL_IMAGES + NAME_OF_SOUND_OFF_BUTTON_IMAGE);
                silentButtonWidth = (int) DisplayScreenUtils.getWidth(silentModeDrawable, silentSize);
            } else {
                BackgroundHelper.setBackgroundFromAssets(silentModeButton, ADDRESS_OF_GLOBAL_IMAGES + NAME_OF_SOUND_ON_BUTTON_IMAGE);
                silentModeDrawable = BackgroundHelper.getDrawableFromAssets(mContext, ADDRESS_OF_GLOBAL_IMAGES + NAME_OF_SOUND_ON_BUTTON_IMAGE);
                silentButtonWidth = (int) DisplayScreenUtils.getWidth(silentModeDrawable, silentSize);
            }
            BackgroundHelper.setViewBackground(silentModeButton, silentModeDrawable);

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(silentButtonWidth, silentSize);
            lp.gravity = Gravity.RIGHT | Gravity.END;
            silentModeButton.setVisibility(View.VISIBLE);
            silentModeButton.setLayoutParams(lp);
            lp.setMargins(0, 5, 5, 0);
            mainLayout.addView(silentModeButton);
            silentModeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the shared isSilent flag, swaps the icon, stops or restarts the music,
                    // and reports the new state to the listener if one is set.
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
        }

        if (scoreCoin == null) {
            scoreCoin = new Coin(mContext);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(silentSize, silentSize);
            scoreCoin.build(coinSize, coinSize);
            lp.gravity = Gravity.RIGHT | Gravity.END;
            lp.setMargins(0, 5, 130, 0);
            scoreCoin.setLayoutParams(lp);
            mainLayout.addView(scoreCoin);
            scoreCoin.setVisibility(View.GONE);
        }
        // The coin stays hidden whether it was just created or reused, so the score is tracked but
        // not shown here.
        scoreCoin.setVisibility(View.GONE);


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored while an animation flag is set or when no listener is attached.
                // Otherwise it stops the music, reports the home click, opens the color list and
                // finishes this activity.
                if (!isPlayingAnimation && gameEventListener != null) {
                    stopBackgroundSound();
                    gameEventListener.onHomeClick(TAG);
                    Intent intent = new Intent(getActivity(), ColorListActivity.class);
                    mContext.startActivity(intent);
                    getActivity().finish();
                }
            }
        });

        // Returning false leaves the event unconsumed, so the click listeners still fire. The
        // release animator runs from 1 to 1, so the button snaps back to normal size.
        View.OnTouchListener onTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        changeButtonSizeWithAnimation(v, 1.1f);
                        break;
                    case MotionEvent.ACTION_UP:
                        changeButtonSizeWithAnimation(v, 1);
                        break;
                }
                return false;
            }
        };
        backButton.setOnTouchListener(onTouchListener);
        silentModeButton.setOnTouchListener(onTouchListener);

    }

    private void setColors() {
        // The word name, upper-cased, must match a GameColor constant, or valueOf throws
        // IllegalArgumentException.
        mCurrentColor = GameColors.getBackgroundColor(GameColor.valueOf(mWord.getWordName().toUpperCase()));
        mCurrentTextColor = GameColors.getTextColor(GameColor.valueOf(mWord.getWordName().toUpperCase()));
        mCurrentGameColor = GameColor.valueOf(mWord.getWordName().toUpperCase());
    }

    private char getNextRandomLetter() {
        String currentWord = mWord.getWordName().toUpperCase();
        char letter;
        Random random = new Random();
        // Keeps drawing A to Z until the letter is absent from the word, so a distractor never
        // carries a letter that hasCorrectBalloon would count as needed.
        do {
            letter = (char) ('A' + random.nextInt('Z' - 'A' + 1));
        } while (currentWord.contains(String.valueOf(letter)));
        return letter;
    }
    /**
     * Animates Y from the screen's full height up to navigationHeight with a linear interpolator,
     * using the random delay and duration from the constants.
     */
    public void startMoveUpBallon(final ColorItemView ballon, final int indexOfBalloon) {
        if (ballon.getAnimation() != null) ballon.getAnimation().cancel();
        Random random = new Random();
        ObjectAnimator animation = ObjectAnimator.ofFloat(ballon, "Y", DisplayScreenUtils.getScreenSize(mContext).y, navigationHeight);
        animation.setInterpolator(new LinearInterpolator());
        animation.setStartDelay(random.nextInt(MOVE_UP_BALLONS_MAX_START_DELAY));
        animation.setDuration(MOVE_UP_BALLONS_MIN_DURATION + random.nextInt(MOVE_UP_BALLONS_OFFSET_DURATION));
        animation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Once the box is complete the item is not restarted, so each item stops after its
                // current rise. Otherwise it is recycled only while it is still in the live list.
                if (colorNameBox.isGameCompleted()) {
                    isGameCompleted = true;
                } else if (colorItemViewList != null && colorItemViewList.contains(ballon)) {
                    repeatMoveUpBalloon(ballon, indexOfBalloon);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animation.start();
    }

    /**
     * Runs when the name box reports completion: music off, on-screen items hidden, success
     * recorded and score raised. The sound and box animation come next, then the word audio, and
     * only after that audio ends does checkScoreForShowingGiftDialog run.
     */
    private void startWinningActions() {
        stopBackgroundSound();
        updateStateToAfterWinning();
        insertLevelSuccess(mWord);
        // 500 is the popup size for the coin animation, not the number of points.
        increaseScore(500);
        playWinningSound();
        colorNameBox.startWinningAnimation(WINNING_ANIMATION_DURATION, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                playWordSound(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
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
    }

    private void increaseScore(int scoreCoinPopupSize) {
        int score;
        // Clearing the first-play flag and saving the word makes every later win of the same word
        // take the replay branch.
        if (mWord.isFirstPlay()) {
            mWord.setIsFirstPlay(false);
            DataBaseTools.WordTools.updateWord(mContext, mWord);
            score = FIRST_PLAY_SCORE;
        } else {
            score = REPLAY_SCORE;
        }
        // onSolved returns the updated total, which is also kept in gameScore. gameEventListener
        // is used here without a null check.
        gameScore = gameEventListener.onSolved(TAG, score);
        if (scoreCoin != null) {
            scoreCoin.setScoreWithAnimation(gameScore.getScore(), scoreCoinPopupSize);
        }
    }

    private void updateStateToAfterWinning() {
        for (int i = 0; i < colorItemViewList.size(); i++) {
            // Only items above the bottom edge are hidden, including ones parked above the top;
            // items still waiting at the bottom are left as they are.
            if (colorItemViewList.get(i).getY() < screenHeight) {
                colorItemViewList.get(i).setVisibility(View.INVISIBLE);
            }
        }
    }

    private void repeatMoveUpBalloon(final ColorItemView ballon, final int indexOfBalloon) {
        String letter;
        int bgColor;
        int color;
        boolean isCorrect = true;
        // While a correct letter is already on screen, send a distractor; otherwise send the next needed letter
        if (hasCorrectBalloon()) {
            GameColor gameColor = GameColors.getNextRandomColor(mCurrentGameColor);
            bgColor = GameColors.getBackgroundColor(gameColor);
            color = GameColors.getTextColor(gameColor);
            letter = String.valueOf(getNextRandomLetter());
            isCorrect = false;
        } else {
            bgColor = mCurrentColor;
            color = GameColors.getTextColor(mCurrentGameColor);
            // Correct items always use the target color, so the player can match them by color as
            // well as by letter.
            letter = colorNameBox.getNextUnsolvedLetter();
        }
        ballon.build(letter, bgColor, color, balloonWidth, isCorrect, selectedColorItem);
        Random random = new Random();
        // With balloonWidth 192 the offset is below 192 / 4 * 3 = 144, so item 2 lands at 48 + 768
        // + offset. Each index keeps its own two-width column.
        int offset = random.nextInt(balloonWidth / 4 * 3);
        ballon.setX(balloonWidth / 4 + 2 * indexOfBalloon * balloonWidth + offset);
        // Parks the item just above the top edge so it stays out of view until the animator moves
        // it to the bottom.
        ballon.setY(-balloonHeight);
        startMoveUpBallon(ballon, indexOfBalloon);
    }

    private boolean hasCorrectBalloon() {
        // Distractor letters never appear in the word, so only an item whose letter is still
        // unsolved can make this true.
        String unsolvedString = colorNameBox.getUnsolvedString();
        if (colorItemViewList != null)
            for (int i = 0; i < colorItemViewList.size(); i++) {
                if (unsolvedString.contains(colorItemViewList.get(i).getLetter())) {
                    return true;
                }
            }
        return false;
    }

    private void buildViews() {
        // Callable again through build for a new word. The box and the item list are reused when
        // they already exist, and all five items get new content each time.
        isGameCompleted = false;
        setColors();
        FrameLayout.LayoutParams colorNameBoxParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, buttonWidth);
        colorNameBoxParams.gravity = Gravity.CENTER_HORIZONTAL;

        if (colorNameBox == null) colorNameBox = new ColorNameBox(mContext);
        // In the first listener passed to the box, a pOneInternet value of 1 makes a connection
        // mandatory: offline shows the blocking dialog, online goes to showAds. Any other value
        // shows ads when online and otherwise returns straight to the list.
        colorNameBox.build(buttonWidth, mWord.getWordName().toUpperCase(), mCurrentColor, mCurrentTextColor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setShouldPlayBackgroundSound(false);
                if (pOneInternet == 1){
                    if (checkConnectivity() == false){
                        noInternetDialog();
                    } else {
                        showAds();
                    }
                } else {
                    if (checkConnectivity() == true){
                        showAds();
                    } else {
                        colorFinishedEvents();
                    }
                }
            }
        }, new ColorNameBox.GameCompleteListener() {
            @Override
            public void gameCompleted() {
                // The box calls this when its word is complete, which starts the win sequence.
                startWinningActions();
            }
        });

        colorNameBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before completion a tap on the box does nothing. After it, the tap replays the
                // word audio and the text animation.
                if (isGameCompleted) {
                    playWordSound(null);
                    colorNameBox.startTextAnimation();
                }
            }
        });
        colorNameBox.setLayoutParams(colorNameBoxParams);
        colorNameBox.setY(buttonMargin);
        // The parent check keeps the reused box from being added a second time.
        if (colorNameBox.getParent() == null) mainLayout.addView(colorNameBox);
        if (colorItemViewList == null) {
            colorItemViewList = new ArrayList<>();
            for (int i = 0; i < NUMBER_OF_BALLOONS; i++) {
                ColorItemView ballon = new ColorItemView(mContext);
                colorItemViewList.add(ballon);
            }
        }
        // The first wave of items are all distractors, placed at the bottom in columns two widths
        // apart. Correct letters appear only when items are recycled in repeatMoveUpBalloon.
        for (int i = 0; i < NUMBER_OF_BALLOONS; i++) {
            GameColor gameColor = GameColors.getNextRandomColor(GameColor.valueOf(mWord.getWordName().toUpperCase()));
            char letterNum = getNextRandomLetter();
            int bgColor = GameColors.getBackgroundColor(gameColor);
            int color = GameColors.getTextColor(gameColor);

            colorItemViewList.get(i).build(String.valueOf(letterNum), bgColor, color, balloonWidth, false, selectedColorItem);
            colorItemViewList.get(i).setX(2 * i * balloonWidth);
            colorItemViewList.get(i).setY(screenHeight);
            if (colorItemViewList.get(i).getParent() == null) mainLayout.addView(colorItemViewList.get(i));
            startMoveUpBallon(colorItemViewList.get(i), i);
            colorItemViewList.get(i).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only ACTION_DOWN is handled, and returning true consumes the whole gesture.
                    // The box gets the letter only if the click animation reports it started and
                    // the item is correct.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        ColorItemView view = (ColorItemView) v;
                        if ((view.startClickAnimation(selectedColorItem,correctXDest, correctYDest, 1000))) {
                            if (view.isCorrect()) {
                                colorNameBox.updateText(view.getLetter(), BALLON_EXPLODE_DURATION, COLOR_NAME_BOX_UPDATE_DURATION);
                            }
                        }
                    }
                    return true;
                }
            });

        }
        // Read after build, because the item's size is set there. repeatMoveUpBalloon uses it to
        // park items above the top edge.
        balloonHeight = colorItemViewList.get(0).getViewHeight();
        // Raised last so the buttons and the name box draw above the items rising behind them.
        bringToFrontNavigationBarItems();
    }

    private void changeButtonSizeWithAnimation(View v, float scale) {
        ObjectAnimator scaleUpX = ObjectAnimator.ofPropertyValuesHolder(
                v,
                PropertyValuesHolder.ofFloat("scaleX", 1f, scale),
                PropertyValuesHolder.ofFloat("scaleY", 1f, scale)
        );
        // Each press or release runs a 100 ms scale animation that starts from 1.
        scaleUpX.setDuration(100);
        scaleUpX.start();
    }

    void buildLayouts() {
        // The root layout is created once and kept in the field, so the background is chosen from
        // the item type only on that first call.
        if (mainLayout == null) {
            ViewGroup.LayoutParams parentParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mainLayout = new FrameLayout(mContext);
            mainLayout.setLayoutParams(parentParams);
            setBackground(selectedColorItem);
        }
    }

    private void setBackground(ColorItems selectedItem) {
        // The path is the coverflow folder, then color_list_bg_, then the item's getValue(), then
        // .png.
        String bgPath = ADDRESS_OF_COVERFLOW_IMAGES +
                NAME_OF_BACKGROUND +
                selectedItem.getValue() +
                EXTENSION_OF_BACKGROUNDS;
        BackgroundHelper.setBackgroundFromAssets(mainLayout, bgPath);

    }

    /**
     * mainLayout, the buttons and scoreCoin must already exist, so this only works after
     * onCreateView has run.
     */
    public void build(Word mWord) {
        this.mWord = mWord;
        buildViews();
        scoreCoin.setScore(GameScoreManager.getGameScore(mContext).getScore());
    }

    private void bringToFrontNavigationBarItems() {
        silentModeButton.bringToFront();
        backButton.bringToFront();
        colorNameBox.bringToFront();
    }

    private void playWinningSound() {
        colorNameBox.playWinningSound();
    }

    private void stopBackgroundSound() {
        mMediaPlayerActions.stopSound(TAG);
    }

    private void playWordSound(MediaPlayer.OnCompletionListener onCompletionListener) {
        Uri wordSound = GamePackageManager.getWordSoundUri(mContext, mWord);
        // Skipped when no media handler is set. The word sound address comes from
        // GamePackageManager as a Uri and is passed on as a string.
        if (mMediaPlayerActions != null) {
            mMediaPlayerActions.playVoice(MediaSource.ASSETS, wordSound.toString(), onCompletionListener, TAG);
        }
    }

    private void playColorHelpVoice(MediaPlayer.OnCompletionListener onCompletionListener) {
        // For a word name W the path is game/color_game/sounds/W.mp3, using the name as stored
        // rather than upper-cased as in the enum lookups.
        String soundPath = ADDRESS_OF_COLOR_GAME_ASSETS + "sounds/" + mWord.getWordName() + ".mp3";
        mMediaPlayerActions.playVoice(MediaSource.ASSETS, soundPath, onCompletionListener, TAG);
    }


    private void playBackgroundSound() {
        // The silent check here also covers callers that skip it, such as the silent button
        // toggling back on.
        if (!isSilent) {
            mMediaPlayerActions.playLoopedSound(
                    MediaSource.ASSETS,
                    ADDRESS_OF_GLOBAL_SOUNDS + NAME_OF_COLOR_GAME_BACKGROUND_SOUND,
                    null,
                    TAG
            );
        }
    }

    public void noInternetDialog(){
        final Dialog ide = new Dialog(getActivity());
        ide.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ide.setContentView(R.layout.interner_connection_dialog);
        ide.getWindow().setLayout(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        ide.getWindow().setBackgroundDrawableResource(R.color.colorPrimaryTransparent);
        TextView text = (TextView) ide.findViewById(R.id.check_connection_tv);
        text.setTypeface(FontManager.getTypeface(getActivity(), "font/iransans.ttf"));
        // The dialog cannot be dismissed by back or outside taps, so the only way out is the retry
        // text.
        ide.setCancelable(false);
        TextView text2 = (TextView) ide.findViewById(R.id.try_again);
        text2.setTypeface(FontManager.getTypeface(getActivity(), "font/iransans.ttf"));
        text2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each retry dismisses this dialog and opens a new one while still offline. Once
                // online it closes without continuing the flow.
                ide.dismiss();
                if (checkConnectivity() == false){
                    noInternetDialog();
                }
            }
        });
        ide.show();
    }

    public Boolean checkConnectivity(){
        boolean connected;
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // Counts a network that is only connecting as connected. The result is also stored in
        // isConnected.
        connected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        isConnected = connected;
        return connected;
    }

    /**
     * Loaded by setAdVars. A value of 1 means finishing a round requires a connection.
     */
    private int pOneInternet=0;
    private SharedPreferences mPrefs;
    private RewardedAd rewardedAd;
    /**
     * How many interstitial closes must happen before the rewarded ad gets priority again, read
     * from the adIndicator preferences.
     */
    private  int intersAdCounter = 3;
    private InterstitialAd mInterstitialAd;
    private boolean isConnected = false;

    public void initAds(){
        rewardedAd = new RewardedAd(mContext,"REWARDED_AD_UNIT_ID");
        mInterstitialAd = new InterstitialAd(mContext);
        mInterstitialAd.setAdUnitId("INTERSTITIAL_AD_UNIT_ID");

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
     * Counts interstitial closes since the last return to a rewarded turn.
     */
    private int addType = 0;
    /**
     * Runs when a round is finished. Every path ends in colorFinishedEvents, either directly or
     * from an ad's close callback, so navigation waits until the ad is dismissed.
     */
    public void showAds(){
        RewardedAdCallback adCallback = new RewardedAdCallback() {
            @Override
            public void onRewardedAdOpened() {
                Log.d("adsLogs", "opened");
            }

            @Override
            public void onRewardedAdClosed() {
                // After a rewarded ad, interstitials get priority until intersAdCounter of them
                // have closed.
                isRewTurn = false;
                colorFinishedEvents();
                Log.d("adsLogs", "closed");
            }

            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                Log.d("adsLogs", "awarded " + rewardItem.getAmount() + " " + rewardItem.getType());
                // The player receives the amount the ad reports, added to the stored score.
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
            public void onAdFailedToLoad(int i) {
                Log.d("adsLog", "ads failed to load");
            }

            @Override
            public void onAdOpened() {
                Log.d("adsLog", "ads opened");
            }

            @Override
            public void onAdClicked() {
                Log.d("adsLog", "ads clicked");
                // Each click on an interstitial adds 5 to the stored score.
                GameScoreManager.increaseScore(mContext, 5);
            }

            @Override
            public void onAdLeftApplication() {
                Log.d("adsLog", "ads left app");
            }

            @Override
            public void onAdClosed() {
                // For example, with intersAdCounter 3 the third close resets addType and returns
                // priority to the rewarded ad, giving one rewarded, three interstitials, one
                // rewarded.
                addType = addType + 1;
                if(addType == intersAdCounter){
                    addType = 0;
                    isRewTurn = true;
                }
                colorFinishedEvents();
                Log.d("adsLog", "ads closed");
            }
        });

        Log.d("count",""+eventCount);

        // With pOneCnt 4, finishes one to four only raise the persisted counter and leave. The
        // fifth finds 4 >= 4, shows an ad and resets it, so ads come at most every fifth finish.
        if (eventCount < pOneCnt){
            eventCount = eventCount + 1;
            editor.putInt("counter",eventCount);
            editor.apply();
            editor.commit();
            colorFinishedEvents();
        } else if (eventCount >= pOneCnt){

            // On a rewarded turn the rewarded ad is tried first and the interstitial is the
            // fallback; otherwise the order is reversed.
            if (isRewTurn){
                if (rewardedAd.isLoaded()){
                    eventCount = 0;
                    editor.putInt("counter",0);
                    editor.apply();
                    rewardedAd.show(getActivity(),adCallback);
                } else if (mInterstitialAd.isLoaded()){
                    eventCount = 0;
                    editor.putInt("counter",0);
                    editor.apply();
                    mInterstitialAd.show();
                } else {
                    // With neither ad loaded, the counter is not reset, so the next finish tries
                    // again.
                    colorFinishedEvents();
                }
            } else if (mInterstitialAd.isLoaded()) {
                eventCount = 0;
                editor.putInt("counter",0);
                editor.apply();
                mInterstitialAd.show();
            } else if (rewardedAd.isLoaded()){
                eventCount = 0;
                editor.putInt("counter",0);
                editor.apply();
                rewardedAd.show(getActivity(),adCallback);
            } else {
                colorFinishedEvents();
            }
        }
    }

    private int eventCount;
    private SharedPreferences eventPref;
    private SharedPreferences.Editor editor;
    private int pOneCnt = 4;

    /**
     * Stops the music, opens the color list and finishes the current activity. Both ad close
     * callbacks come here.
     */
    public void colorFinishedEvents(){
        stopBackgroundSound();
        Intent intent = new Intent(getActivity(), ColorListActivity.class);
        mContext.startActivity(intent);
        getActivity().finish();
    }

    private SharedPreferences adTypeCheck;

    public void setAdVars(){
        // Defaults apply when a key is absent: p_one_internet 0, p_one_count 4 and counter 0.
        mPrefs = mContext.getSharedPreferences("internet_ad",Context.MODE_PRIVATE);
        pOneInternet = mPrefs.getInt("p_one_internet",0);
        pOneCnt = mPrefs.getInt("p_one_count",4);
        eventPref = mContext.getSharedPreferences("AdCounter",Context.MODE_PRIVATE);
        editor = eventPref.edit();
        editor.apply();
        eventCount = eventPref.getInt("counter",0);
        // getActivity() is used here while the other preferences go through mContext, so the
        // fragment must be attached when onCreate calls this.
        adTypeCheck = getActivity().getSharedPreferences("adIndicator",Context.MODE_PRIVATE);
        intersAdCounter = adTypeCheck.getInt("intersAdCounter",0);
    }
}
