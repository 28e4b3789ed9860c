/*
 * A memory card-matching game that lays a square grid of face-down cards over a full-screen
 * FrameLayout, deals each randomly chosen word onto two cards, and checks a pair once the second
 * card's select sound has finished playing. onCreateView sizes everything from the screen, builds
 * the root layout, the next button and the navigation bar, then calls startMatchingGame to deal a
 * round. A tap runs clickOnCard, whose scale animators turn the card; Card listener callbacks then
 * mark the pair solved or turn it back. The flags isPlayingAnimation and isPlayingSound, together
 * with availableCardCountInPlay, decide when taps are accepted. When every pair is solved the next
 * button appears, and pressing it goes through the ad and connectivity rules before
 * gameEventListener.onNextClick.
 */
package com.mirono.mirono.mirono.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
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
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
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
import com.mirono.mirono.game.util.audio.MediaPlayerHelper;
import com.mirono.mirono.mirono.element.Card;
import com.mirono.mirono.mirono.element.GameNavigationBar;
import com.mirono.mirono.mirono.model.Word;
import com.mirono.mirono.mirono.util.GameScoreManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;

/**
 * Uses mContext, screenWidth, screenHeight, isSilent, mMediaPlayerActions, gameEventListener and
 * gameScore from GameFragment, so these must be ready before the view is built.
 */
public class ShapeCardsFragment extends GameFragment {

    /**
     * Asset folder prefixes; each is joined to a file name, such as the winning sound or a
     * navigation image, to form a full asset path.
     */
    static final String ADDRESS_OF_SHAPE_CARDS_GAME_RESOURCES = "game/finding_shapes/";
    static final String ADDRESS_OF_WORD_GLOBAL_SOUNDS = "game/word_game/sounds/";
    static final String ADDRESS_OF_WINNING_SOUND_IN_ASSET = "game/matching_game/";
    static final String Name_OF_WINNING_SOUND = "matching_winning.mp3";
    static final String ADDRESS_OF_GLOBAL_IMAGES = "game/global/";
    /**
     * Divides the screen height for both sectionsHeight and the button size; on a 1080 px tall
     * screen this gives 270 px.
     */
    static final int HEIGHT_DIVIDE_PARENT_HEIGHT_FACTOR = 4;
    static final int WORD_IMAGE_APEAR_TIME = 500;
    static final String NAME_OF_BACKGROUND_SOUND = "bg_music1.mp3";
    static final String NAME_OF_RESTART_BUTTON_IMAGE = "navigation/restart.png";
    /**
     * Identifies this game to gameEventListener, and is also the key under which the looped
     * background music is started and stopped.
     */
    public static final String TAG = "shape_cards_fragment";
    public static final String LIST_OF_ITEMS_KEY = "list_of_items";
    static final String NAME_OF_SOUND_ON_BUTTON_IMAGE = "navigation/sound_on.png";
    static final String NAME_OF_SOUND_OFF_BUTTON_IMAGE = "navigation/sound_off.png";
    static final String NAME_OF_NEXT_BUTTON_IMAGE = "navigation/next.png";
    static final String NAME_OF_PREVIOUS_BUTTON_IMAGE = "navigation/previous.png";
    static final String NAME_OF_HOME_BUTTON_IMAGE = "navigation/game_home.png";
    /**
     * The next button is drawn at buttonWidth / 1.25; a 270 px button becomes 216 px. Touch
     * feedback scales it to 1.10 on press and back to 1.0 on release (1.25 - 0.15 and 1.25 -
     * 0.25).
     */
    private static final float BUTTONS_SCALE_FACTOR = 1.25F;
    private static final float SMALL_BUTTONS_SCALE_FACTOR = 1.75F;
    /**
     * Static, so every instance shares it; newInstance and onCreate both write it, and the most
     * recent write wins.
     */
    private static ArrayList<Word> listOfItems;
    /**
     * Points passed to onSolved after a win, and added again when an interstitial ad is clicked.
     */
    private static final int PLAY_SCORE = 5;
    /**
     * Static for the whole process: true means the next ad shown prefers the rewarded ad over the
     * interstitial.
     */
    private static boolean isRewTurn = true;
    static final int BUTTON_MARGINS = 8;
    /**
     * Pixel gap between neighbouring cards; fixLayerInCenterMarginFirst is the larger left and
     * right inset of the grid.
     */
    static final int fixLayerInCenterMargin = 5;
    final int fixLayerInCenterMarginFirst = 10;
    /**
     * Stays null when the hosting activity does not implement OnCheckStepEndListener.
     */
    OnCheckStepEndListener onCheckStepEndListener;
    FrameLayout mainLayout;
    FrameLayout fixLayerInCenter;
    int fixLayerInCenterWidth;
    FrameLayout cardsLayer;
    AnimatorSet cardAnimatorSet;
    AnimatorSet navigationAnimatorSet;
    private int eventCount;
    GameNavigationBar gameNavigationBar;
    ImageButton nextButton;
    ImageButton previousButton;
    int sectionsWidth;
    int sectionsHeight;
    int navigationHeight;
    int buttonHeight;
    int buttonWidth;
    int margin;
    int topAndBottomPadding;
    int leftAndRightPadding;
    /**
     * Unsolved cards left in the round; each match takes off 2, and reaching 0 starts the winning
     * sequence.
     */
    int counterOfCards;
    /**
     * Grid size for the round; only 4, 8, 12 or 16 are ever set.
     */
    int cardsCount = 4;
    /**
     * Face-up cards waiting to be resolved, from 0 to 2; taps are refused once it reaches 2.
     */
    int availableCardCountInPlay = 0;
    int cardsHeight;
    int cardsWidth;
    int cardsLayerHeight;
    /**
     * Top-left position of each card inside cardsLayer, indexed in row-major order like card and
     * word.
     */
    Point[] detailsOfCard;
    Card[] card;
    Drawable drawable;
    int rowCount = 0;
    int columnCount = 0;
    /**
     * Word behind each card index; every chosen word sits at exactly two indices.
     */
    Word[] word;
    boolean isPlayingAnimation = false;
    boolean isWinningAnimationFinished = false;
    boolean isPlayingSound = false;
    /**
     * Index and word name of the first and second card turned in the current attempt, set when
     * each card's turning animation reaches its midpoint.
     */
    int firstSelectedCardIndex, secondSelectedCardIndex;
    String firstSelectedCardWordName, secondSelectedCardWordName;
    /**
     * Distinct indices into listOfItems, one per pair.
     */
    Integer[] randomWordIndexArray;
    /**
     * Next-button presses since the last level change; updateStateToBeforeStarting moves up a
     * level at 2.
     */
    int numberOfTimesPlayed = 0;
    int gameLevel = 0;
    /**
     * Rebuilt on every card tap, so these always animate the most recently tapped card; the
     * delayed turn-back after a mismatch relies on this.
     */
    ObjectAnimator rotationY_Animator_0_90, rotationY_Animator_90_180, rotationY_Animator_m180_m90, rotationY_Animator_m90_m0;
    private RewardedAd rewardedAd;
    private InterstitialAd mInterstitialAd;
    private boolean isConnected = false;
    /**
     * eventPref stores eventCount under "counter" so the ad interval carries across sessions.
     */
    private SharedPreferences eventPref, adTypeCheck;
    private int pTwoInternet = 0;
    private SharedPreferences.Editor editor;
    /**
     * Next presses allowed without an ad before one is attempted; overwritten by the "p_two_count"
     * preference.
     */
    private int pTwoCnt = 4;
    /**
     * Interstitial closes needed before isRewTurn becomes true again; overwritten from the
     * "adIndicator" preferences.
     */
    private int intersAdCounter = 3;
    private int addType = 0;
    private SharedPreferences mPrefs;

    /**
     * The navigation bar already exists here because onCreateView runs before onResume; each
     * resume also creates and loads fresh ad objects.
     */
    @Override
    public void onResume() {
        super.onResume();
        gameNavigationBar.setScore();
        initAds();
    }

    @Override
    public void onAttach(Activity activity) {
        // The cast only happens when the activity implements the interface, so a different host
        // leaves the listener null instead of throwing.
        super.onAttach(activity);
        if (activity instanceof OnCheckStepEndListener)
            onCheckStepEndListener = (OnCheckStepEndListener) activity;
    }

    /**
     * params[0] must be an ArrayList of Word; any other type fails the cast, and an empty params
     * array throws ArrayIndexOutOfBoundsException.
     */
    public static ShapeCardsFragment newInstance(Object... params) {

        ShapeCardsFragment shapeCardsFragment = new ShapeCardsFragment();
        listOfItems = (ArrayList<Word>) params[0];
        Bundle args = new Bundle();
        // The list also goes into the arguments so onCreate can restore it when the fragment is
        // recreated.
        args.putParcelableArrayList(LIST_OF_ITEMS_KEY, listOfItems);
        shapeCardsFragment.setArguments(args);
        return shapeCardsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
            listOfItems = getArguments().getParcelableArrayList(LIST_OF_ITEMS_KEY);

        // Reads the ad settings from SharedPreferences, which needs mContext and an attached
        // activity.
        setAdVars();
    }

    /**
     * Sizes the bar from screenHeight / 6 and adds it to mainLayout after the next button;
     * FrameLayout draws later children on top, so the card area added afterwards lies above the
     * bar.
     */
    private void buildGameNavigationBar() {
        calculateDimensions();

        FrameLayout.LayoutParams gameNavigationBarLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                navigationHeight);

        gameNavigationBar = new GameNavigationBar(mContext, navigationHeight, isSilent);

        gameNavigationBar.setLayoutParams(gameNavigationBarLayoutParams);

        // The bar's own next and previous buttons stay hidden, since this fragment uses its own
        // nextButton.
        gameNavigationBar.hideNextAndPrevious();

        mainLayout.addView(gameNavigationBar);

        gameNavigationBar.setOnNavigationButtonsClickListener(new GameNavigationBar.OnNavigationButtonsClickListener() {
            @Override
            public void onClickSilentButton(View view) {
                // Turning sound off stops only the background loop; turning it back on restarts
                // it.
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
            public void onClickHomeButton(View view) {
                // Home closes the whole hosting activity, not just this fragment.
                getActivity().finish();
            }

            @Override
            public void onClickReplayButton(View view) {

            }

            @Override
            public void onClickPreviousButton(View view) {

            }

            @Override
            public void onClickGiftButton(View view) {

            }

            @Override
            public void onClickNextButton(View view) {

            }
        });
    }

    /**
     * The order matters: mainLayout must exist before the buttons and bar are added, buttonWidth
     * must be known before the centre square is sized, and nextButton must exist because
     * startMatchingGame hides it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        screenHeight = DisplayScreenUtils.getScreenSize(mContext).y;
        screenWidth = DisplayScreenUtils.getScreenSize(mContext).x;
        // Takes the saved silent setting so a muted player stays muted.
        isSilent = MediaPlayerHelper.isSilent(getActivity());

        calculateDimensions();
        buildParentLayout();
        calculateButtonsHeight();
        buildButtons();
        buildGameNavigationBar();
        startMatchingGame();
        gameNavigationBar.setScore();
        return mainLayout;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Allows background music again each time the fragment becomes visible.
        setShouldPlayBackgroundSound(true);
        if (!isSilent) {
            playBackgroundSound();
        }
    }

    /**
     * Everything derives from the screen size; for 1920x1080 this gives sectionsWidth 274,
     * navigationHeight 180, sectionsHeight 270 and margin 180.
     */
    private void calculateDimensions() {

        screenHeight = DisplayScreenUtils.getScreenSize(mContext).y;
        screenWidth = DisplayScreenUtils.getScreenSize(mContext).x;
        sectionsWidth = screenWidth / 7;
        navigationHeight = screenHeight / 6;
        sectionsHeight = screenHeight / HEIGHT_DIVIDE_PARENT_HEIGHT_FACTOR;
        margin = screenHeight / 6;

    }

    private void buildParentLayout() {

        mainLayout = new FrameLayout(getActivity());

        FrameLayout.LayoutParams parentLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        parentLayoutParams.gravity = Gravity.CENTER;
        parentLayoutParams.setMargins(0, 0, 0, 0);

        mainLayout.setPadding(0, 0, 0, 0);

        mainLayout.setLayoutParams(parentLayoutParams);

    }

    /**
     * Buttons are square at a quarter of the screen height.
     */
    private void calculateButtonsHeight() {
        buttonHeight = screenHeight / HEIGHT_DIVIDE_PARENT_HEIGHT_FACTOR;
        buttonWidth = buttonHeight;
    }

    private void buildButtons() {

        // With buttonWidth 270: size = 270 / 1.25 = 216 and marginDimension = (270 - 216) / 2 =
        // 27.
        int marginDimension = (int) (buttonWidth - buttonWidth / BUTTONS_SCALE_FACTOR) / 2;
        int size = (int) (buttonWidth / BUTTONS_SCALE_FACTOR);

        //Next Button
        nextButton = new ImageButton(mContext);
        BackgroundHelper.setBackgroundFromAssets(nextButton,
                ADDRESS_OF_GLOBAL_IMAGES + NAME_OF_NEXT_BUTTON_IMAGE);
        FrameLayout.LayoutParams nextButtonParams = new FrameLayout.LayoutParams(size, size);
        nextButtonParams.gravity = Gravity.RIGHT;
        // The two marginDimension / 2 terms cancel, so the top and bottom margins come out as
        // BUTTON_MARGINS alone; 108 px is fixed horizontally.
        nextButtonParams.setMargins(108, BUTTON_MARGINS + marginDimension / 2 - marginDimension / 2, 108, BUTTON_MARGINS + marginDimension / 2 - marginDimension / 2);
        nextButton.setLayoutParams(nextButtonParams);
        // Centres the button vertically: 1080 / 2 - 270 / 2 = 405.
        nextButton.setY(screenHeight / 2 - buttonWidth / 2);
        mainLayout.addView(nextButton);
        // Hidden until the round is won.
        nextButton.setVisibility(View.GONE);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Presses during an animation are ignored, and nothing happens when no
                // gameEventListener is set.
                if (!isPlayingAnimation) {
                    if (gameEventListener != null) {
                        numberOfTimesPlayed += 1;
                        // With p_two_internet set to 1 the player cannot advance offline and gets
                        // the retry dialog; otherwise being offline skips the ads and advances at
                        // once.
                        if (pTwoInternet == 1) {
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

                        // The music is restarted because an ad may have interrupted it.
                        if (!isSilent) {
                            setShouldPlayBackgroundSound(true);
                            playBackgroundSound();
                        }
                    }
                }
            }
        });

        View.OnTouchListener onTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        changeButtonSizeWithAnimation(v, BUTTONS_SCALE_FACTOR - 0.15f);
                        break;
                    case MotionEvent.ACTION_UP:
                        changeButtonSizeWithAnimation(v, BUTTONS_SCALE_FACTOR - 0.25f);
                        break;
                }
                // Returning false leaves the event unconsumed, so the click listener still fires
                // after the scale feedback.
                return false;
            }
        };

        nextButton.setOnTouchListener(onTouchListener);
    }

    /**
     * Each step uses fields set by the one before: the level picks cardsCount, the centre square
     * sets the card size, the sizes set the positions, and the positions place the cards. Words
     * are dealt last because a card reads word[] only when it is turned.
     */
    public void startMatchingGame() {

        updateStateToBeforeStarting();
        buildFixedLayerInCenterOfPage();
        calculateCardsDimension();
        detailsOfCard = new Point[cardsCount];
        setPointMatrixForCards(rowCount, columnCount);
        buildsCardsLayer();
        buildCards();
        calculateArrayOfRandomWord();
    }

    public void updateStateToBeforeStarting() {

        // Every second next press moves up a level: 4, 8, 12, 16 cards, then back to 4 with the
        // step-end listener told.
        if (numberOfTimesPlayed == 2) {
            numberOfTimesPlayed = 0;
            gameLevel += 1;
            switch (gameLevel) {
                case 1:
                    cardsCount = 8;
                    break;
                case 2:
                    cardsCount = 12;
                    break;
                case 3:
                    cardsCount = 16;
                    break;
                case 4:
                    gameLevel = 0;
                    cardsCount = 4;
                    onCheckStepEndListener.onCheckStep();
                    break;
            }
        }

        StringBuilder backgroundImgeAddress = new StringBuilder();
        backgroundImgeAddress.append(ADDRESS_OF_SHAPE_CARDS_GAME_RESOURCES).append("images/bg").append(".png");
        BackgroundHelper.setBackgroundFromAssets(mainLayout, backgroundImgeAddress.toString());

        // Also hides the button left visible by the previous win.
        nextButton.setVisibility(View.GONE);

        // Ends any pulsing animation still running on the navigation animator set.
        stopNavigationIconsAnimations();

        isWinningAnimationFinished = false;

        isPlayingSound = false;
        // Clears any half-finished pair so the new grid accepts taps at once.
        availableCardCountInPlay = 0;

    }


    /**
     * The square side is the smaller of the width left beside two button widths and the screen
     * height, less one seventh as padding. On 1920x1080 with 270 px buttons: 1920 - 540 = 1380 is
     * not below 1080, so padding = 154 and side = 926.
     */
    private void buildFixedLayerInCenterOfPage() {
        fixLayerInCenter = new FrameLayout(mContext);
        if ((screenWidth - 2 * buttonWidth) < screenHeight) {
            leftAndRightPadding = (screenWidth - 2 * buttonWidth) / 7;
            fixLayerInCenterWidth = (screenWidth - 2 * buttonWidth) - leftAndRightPadding;
        } else {
            topAndBottomPadding = screenHeight / 7;
            fixLayerInCenterWidth = screenHeight - topAndBottomPadding;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(fixLayerInCenterWidth, fixLayerInCenterWidth, Gravity.CENTER);
        fixLayerInCenter.setLayoutParams(params);
        mainLayout.addView(fixLayerInCenter);
    }

    /**
     * Width per card = (side - (columns - 1) inner gaps - 2 outer insets) / columns; with side
     * 926: 4 cards give (926 - 5 - 20) / 2 = 450, and 4 columns give (926 - 15 - 20) / 4 = 222.
     */
    private void calculateCardsDimension() {
        switch (cardsCount) {
            case 4:
                rowCount = 2;
                columnCount = 2;
                cardsWidth = (fixLayerInCenterWidth - 1 * fixLayerInCenterMargin - 2 * fixLayerInCenterMarginFirst) / columnCount;
                break;
            case 8:
                rowCount = 2;
                columnCount = 4;
                cardsWidth = (fixLayerInCenterWidth - 3 * fixLayerInCenterMargin - 2 * fixLayerInCenterMarginFirst) / columnCount;
                break;
            case 12:
                rowCount = 3;
                columnCount = 4;
                cardsWidth = (fixLayerInCenterWidth - 3 * fixLayerInCenterMargin - 2 * fixLayerInCenterMarginFirst) / columnCount;
                break;
            case 16:
                rowCount = 4;
                columnCount = 4;
                cardsWidth = (fixLayerInCenterWidth - 3 * fixLayerInCenterMargin - 2 * fixLayerInCenterMarginFirst) / columnCount;
                break;
        }
        // Cards are square.
        cardsHeight = cardsWidth;
    }

    /**
     * m * n must equal cardsCount, which calculateCardsDimension guarantees, or the index walks
     * past detailsOfCard. x = 10 + j * (5 + width) and y = 5 + i * (5 + width); with width 222,
     * row 1 column 1 sits at (237, 232).
     */
    public void setPointMatrixForCards(int m, int n) {

        for (int i = 0; i < cardsCount; i++) {
            detailsOfCard[i] = new Point(0, 0);
        }
        int cnt = 0;
        for (int i = 0; i < m; i++)
            for (int j = 0; j < n; j++) {
                detailsOfCard[cnt].x = fixLayerInCenterMarginFirst + fixLayerInCenterMargin * j + cardsWidth * j;
                detailsOfCard[cnt].y = (i + 1) * fixLayerInCenterMargin + cardsWidth * i;
                cnt++;
            }
        // The layer ends one gap below the last row: for two rows of 222, 5 + 232 + 222 = 459.
        cardsLayerHeight = fixLayerInCenterMargin + detailsOfCard[cnt - 1].y + cardsWidth;
    }

    private void buildsCardsLayer() {
        cardsLayer = new FrameLayout(mContext);
        // The layer is only as tall as its rows and is centred inside the square, so short grids
        // sit in the middle.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(fixLayerInCenterWidth, cardsLayerHeight, Gravity.CENTER);
        cardsLayer.setLayoutParams(params);
        fixLayerInCenter.addView(cardsLayer);
    }

    private void buildCards() {

        card = new Card[cardsCount];

        for (int i = 0; i < cardsCount; i++) {
            card[i] = new Card(mContext);
            // Every card starts on drawable variant 0, the same variant restored when a mismatched
            // pair is turned back.
            drawable = card[i].createDrawableOfShapeCards(0);
            BackgroundHelper.setViewBackground(card[i], drawable);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(cardsWidth, cardsHeight);
            card[i].setLayoutParams(params);
            card[i].setX(detailsOfCard[i].x);
            card[i].setY(detailsOfCard[i].y);
            card[i].setTag(i);

            cardsLayer.addView(card[i]);

        }

        for (int i = 0; i < cardsCount; i++) {
            final int selectedCard = i;
            card[selectedCard].setIsSolved(false);
            card[selectedCard].setIsBackVisible(false);
            card[selectedCard].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap is taken only when no sound or animation is busy, the card is
                    // unsolved, and fewer than two cards are waiting.
                    if (!isPlayingSound && !isPlayingAnimation && !card[selectedCard].isSolved() && availableCardCountInPlay < 2) {
                        clickOnCard(selectedCard);
                    }
                }
            });

        }
        counterOfCards = cardsCount;

        for (int i = 0; i < this.card.length; i++) {
            // Each callback plays the given asset, and its completion handler is where
            // isPlayingSound is cleared again.
            this.card[i].setOnCardInteractionsListener(new Card.OnCardInteractionsListener() {
                @Override
                public void onCorrectMove(String address) {
                    mMediaPlayerActions.playVoice(MediaSource.ASSETS, address, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            // After the correct-match voice the pair is finished, so the count of
                            // waiting cards returns to 0.
                            availableCardCountInPlay = 0;
                            isPlayingSound = false;
                        }
                    }, MatchingGameFragment.class.getSimpleName());
                }

                @Override
                public void onSelect(String address) {
                    mMediaPlayerActions.playVoice(MediaSource.ASSETS, address, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            // The pair is judged only after the second card's select sound has
                            // finished, so the player hears the word before the result.
                            if (availableCardCountInPlay == 2) {
                                // When the two stored names match by ==, both cards become solved
                                // and leave the remaining count.
                                if (firstSelectedCardWordName == secondSelectedCardWordName) {
                                    card[firstSelectedCardIndex].setIsSolved(true);
                                    card[secondSelectedCardIndex].setIsSolved(true);
                                    counterOfCards -= 2;
                                    animationForCorrectMatchingOfTwoCarts();

                                } else {
                                    // On a mismatch the cards stay face up for 1000 ms; the
                                    // turn-back animator belongs to the card tapped last, and its
                                    // end listener then resets both cards.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            rotationY_Animator_m180_m90.start();
                                            card[firstSelectedCardIndex].setIsBackVisible(false);
                                            card[secondSelectedCardIndex].setIsBackVisible(false);
                                        }
                                    }, 1000);
                                }
                            }
                            // Runs for every select sound, including the first card's, which ends
                            // that card's sound lock.
                            isPlayingSound = false;
                        }
                    }, MatchingGameFragment.class.getSimpleName());
                }

                @Override
                public void onWrongMove(String address) {
                    mMediaPlayerActions.playVoice(MediaSource.ASSETS, address, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            isPlayingSound = false;
                        }
                    }, MatchingGameFragment.class.getSimpleName());
                }

                @Override
                public void onClickForSpellListen(String address) {
                    mMediaPlayerActions.playVoice(MediaSource.ASSETS, address, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            isPlayingSound = false;
                        }
                    }, MatchingGameFragment.class.getSimpleName());
                }
            });
        }
    }

    /**
     * Picks cardsCount / 2 distinct indices by drawing again whenever an index is repeated, so
     * listOfItems must hold at least that many words; an empty list makes nextInt throw.
     */
    private void calculateArrayOfRandomWord() {

        randomWordIndexArray = new Integer[cardsCount / 2];

        Random random = new Random();

        randomWordIndexArray[0] = random.nextInt(listOfItems.size() - 0) + 0;

        for (int i = 1; i < cardsCount / 2; i++) {

            while (randomWordIndexArray[i] == null) {
                int x = random.nextInt(listOfItems.size() - 0) + 0;
                boolean isRepetitive = false;
                for (int j = 0; j < i; j++) {
                    if (x == randomWordIndexArray[j])
                        isRepetitive = true;
                }
                if (!isRepetitive)
                    randomWordIndexArray[i] = x;
            }

        }
        word = new Word[cardsCount];
        int j = 0;
        // Fills the slots in order with the chosen words; when j runs past the last pair it resets
        // and i is stepped back to refill the same slot. For 4 cards this gives [w0, w1, w0, w1].
        for (int i = 0; i < cardsCount; i++) {

            if (j < cardsCount / 2) {
                word[i] = listOfItems.get(randomWordIndexArray[j]);
                j++;
            } else {
                j = 0;
                i -= 1;
            }

        }

        // Arrays.asList is backed by the array, so shuffling the list shuffles word in place.
        Collections.shuffle(Arrays.asList(word));
    }

    /**
     * Turning is simulated by squeezing scaleX from 1 to 0, changing the face, then growing it
     * from 0 to 1; scaleY is held at 1.
     */
    private void clickOnCard(final int selectedCard) {

        PropertyValuesHolder pvhsY_1 = PropertyValuesHolder.ofFloat("scaleY", 1f, 1f);
        PropertyValuesHolder pvhsX_1 = PropertyValuesHolder.ofFloat("scaleX", 1f, 0.8f, 0.5f, 0.3f, 0f);
        PropertyValuesHolder pvhsY_2 = PropertyValuesHolder.ofFloat("scaleY", 1f, 1f);
        PropertyValuesHolder pvhsX_2 = PropertyValuesHolder.ofFloat("scaleX", 0f, 0.3f, 0.5f, 0.8f, 1f);
        rotationY_Animator_0_90 =
                ObjectAnimator.ofPropertyValuesHolder(card[selectedCard],
                        pvhsX_1, pvhsY_1);
        rotationY_Animator_90_180 =
                ObjectAnimator.ofPropertyValuesHolder(card[selectedCard],
                        pvhsX_2, pvhsY_2);

        rotationY_Animator_m180_m90 =
                ObjectAnimator.ofPropertyValuesHolder(card[selectedCard],
                        pvhsX_1, pvhsY_1);
        rotationY_Animator_m90_m0 =
                ObjectAnimator.ofPropertyValuesHolder(card[selectedCard],
                        pvhsX_2, pvhsY_2);

        // The first half marks the animation busy; its end swaps in the face and records the card
        // as first or second of the pair.
        rotationY_Animator_0_90.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isPlayingAnimation = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // Shows this card's word, sets drawable variant 2 and plays the select sound whose
                // completion judges the pair.
                card[selectedCard].buildImageOnShapeCard(word[selectedCard]);
                drawable = card[selectedCard].createDrawableOfShapeCards(2);
                BackgroundHelper.setViewBackground(card[selectedCard], drawable);
                card[selectedCard].playShapeCardSelectSound();
                switch (availableCardCountInPlay) {
                    case 0:
                        firstSelectedCardWordName = card[selectedCard].getWordName();
                        firstSelectedCardIndex = selectedCard;
                        availableCardCountInPlay += 1;
                        // Only the first card of a pair is marked face up at this point.
                        card[selectedCard].setIsBackVisible(true);
                        break;
                    case 1:
                        secondSelectedCardWordName = card[selectedCard].getWordName();
                        secondSelectedCardIndex = selectedCard;
                        availableCardCountInPlay += 1;
                        break;
                }
                card[selectedCard].setScaleX(-1);
                rotationY_Animator_90_180.start();
                isPlayingAnimation = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        rotationY_Animator_90_180.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isPlayingAnimation = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // The turn-back starts by locking input and playing the wrong-match sound on the second
        // card.
        rotationY_Animator_m180_m90.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isPlayingAnimation = true;
                isPlayingSound = true;
                card[secondSelectedCardIndex].playShapeCardWrongMatchingSound();

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // Both cards are reset to an empty face, scale 1 and variant 0, then grow back
                // together; when the set ends, the waiting count returns to 0.
                cardAnimatorSet = new AnimatorSet();

                // Rebuilt so it targets the first card, since the field was created for the card
                // tapped last.
                rotationY_Animator_m90_m0 =
                        ObjectAnimator.ofPropertyValuesHolder(card[firstSelectedCardIndex],
                                pvhsX_2, pvhsY_2);

                card[firstSelectedCardIndex].setImageDrawable(null);
                card[firstSelectedCardIndex].setScaleX(1);
                drawable = card[firstSelectedCardIndex].createDrawableOfShapeCards(0);
                BackgroundHelper.setViewBackground(card[firstSelectedCardIndex], drawable);

                ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(card[secondSelectedCardIndex],
                        pvhsX_2, pvhsY_2);

                card[secondSelectedCardIndex].setImageDrawable(null);
                // selectedCard is the card that owns this animator, which here is the second card
                // of the pair.
                card[selectedCard].setScaleX(1);
                drawable = card[secondSelectedCardIndex].createDrawableOfShapeCards(0);
                BackgroundHelper.setViewBackground(card[secondSelectedCardIndex], drawable);


                cardAnimatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        isPlayingAnimation = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        availableCardCountInPlay = 0;
                        isPlayingAnimation = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                cardAnimatorSet.play(rotationY_Animator_m90_m0).with(objectAnimator);
                cardAnimatorSet.start();

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        rotationY_Animator_m90_m0.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isPlayingAnimation = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Before the win a card turns only while its face is not marked up; after the win a tap
        // pulses the card and plays its spell-listen sound instead.
        if (!isWinningAnimationFinished) {
            if (!card[selectedCard].isBackVisible()) {
                isPlayingSound = true;
                rotationY_Animator_0_90.start();
            }
        } else {
            for (int i = 0; i < cardsCount; i++) {

                ObjectAnimator scale = card[selectedCard].cardAnimation();
                scale.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        isPlayingAnimation = true;
                        isPlayingSound = true;
                        card[selectedCard].playShapeCardClickForSpellListenSound();
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        isPlayingAnimation = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                scale.start();
            }
        }

    }

    /**
     * Pulses both matched cards together, showing variant 1 with the correct sound and then
     * variant 2; when the last pair ends, the win starts.
     */
    private void animationForCorrectMatchingOfTwoCarts() {
        navigationAnimatorSet = new AnimatorSet();
        navigationAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isPlayingAnimation = true;
                isPlayingSound = true;
                drawable = card[firstSelectedCardIndex].createDrawableOfShapeCards(1);
                BackgroundHelper.setViewBackground(card[firstSelectedCardIndex], drawable);
                BackgroundHelper.setViewBackground(card[secondSelectedCardIndex], drawable);

                card[firstSelectedCardIndex].playShapeCardCorrectMatchingSound();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                drawable = card[firstSelectedCardIndex].createDrawableOfShapeCards(2);
                BackgroundHelper.setViewBackground(card[secondSelectedCardIndex], drawable);
                BackgroundHelper.setViewBackground(card[firstSelectedCardIndex], drawable);

                isPlayingAnimation = false;
                isPlayingSound = false;
                if (counterOfCards == 0) {
                    startWinningActionInGame();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        navigationAnimatorSet.play(card[firstSelectedCardIndex].cardAnimation()).with(
                card[secondSelectedCardIndex].cardAnimation());
        navigationAnimatorSet.start();
    }

    /**
     * Records the level with word[0], adds the score, then pulses every card with the winning
     * sound.
     */
    private void startWinningActionInGame() {
        insertLevelSuccess(word[0]);
        increaseScore(500);
        for (int i = 0; i < cardsCount; i++) {
            ObjectAnimator objectAnimator = card[i].cardAnimation();
            final int finalI = i;
            objectAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    isPlayingAnimation = true;
                    isPlayingSound = true;
                    mMediaPlayerActions.playSound(MediaSource.ASSETS, ADDRESS_OF_WINNING_SOUND_IN_ASSET + Name_OF_WINNING_SOUND, null, MatchingGameFragment.class.getSimpleName());
                    drawable = card[finalI].createDrawableOfShapeCards(1);
                    BackgroundHelper.setViewBackground(card[finalI], drawable);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isPlayingAnimation = false;
                    isWinningAnimationFinished = true;
                    isPlayingSound = false;
                    // Un-solving all cards lets taps pass the click guard again; with
                    // isWinningAnimationFinished set they go to the spell-listen branch.
                    for (int i = 0; i < cardsCount; i++) {
                        card[i].setIsSolved(false);
                    }

                    nextButton.setVisibility(View.VISIBLE);
                    buttonsAnimationAfterWinning();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            objectAnimator.start();
        }
    }

    private void buttonsAnimationAfterWinning() {
        // Final y is screenHeight / 2 - buttonHeight / 1.25 / 2; on 1080 px with 270 px buttons
        // that is 540 - 108 = 432.
        ObjectAnimator nextButtonMoveAnimation = ObjectAnimator.ofFloat(nextButton, "y", screenHeight, screenHeight / 2 - buttonHeight / BUTTONS_SCALE_FACTOR / 2);
        nextButtonMoveAnimation.setDuration(500);
        nextButtonMoveAnimation.setInterpolator(new AccelerateInterpolator(1.5f));
        PropertyValuesHolder scaleXAnimator = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f);
        PropertyValuesHolder scaleYAnimator = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f);
        AnimatorSet navigationButtonAnimation = new AnimatorSet();
        navigationButtonAnimation.start();
    }

    /**
     * The new score comes back from gameEventListener.onSolved with PLAY_SCORE, after which the
     * gift dialog rule is checked.
     */
    private void increaseScore(int score) {
        gameScore = gameEventListener.onSolved(TAG, PLAY_SCORE);
        checkScoreForShowingGiftDialog();
    }

    /**
     * Always animates from scale 1 to the target over 100 ms, whatever scale the button was at.
     */
    private void changeButtonSizeWithAnimation(View button, float scale) {
        PropertyValuesHolder pvhsX = PropertyValuesHolder.ofFloat("scaleX", 1f, scale);
        PropertyValuesHolder pvhsY = PropertyValuesHolder.ofFloat("scaleY", 1f, scale);
        ObjectAnimator scaleAnimation = ObjectAnimator.ofPropertyValuesHolder(button, pvhsX, pvhsY);
        scaleAnimation.setDuration(100);
        scaleAnimation.start();
    }

    /**
     * Plays only when not silent, when media actions exist and when the base class allows
     * background sound; the loop is keyed by TAG so stopBackgroundSound can end it.
     */
    public void playBackgroundSound() {
        if (isSilent) return;
        if (mMediaPlayerActions != null && shouldPlayBackgroundSound()) {
            mMediaPlayerActions.playLoopedSound(MediaSource.ASSETS,
                    ADDRESS_OF_WORD_GLOBAL_SOUNDS + NAME_OF_BACKGROUND_SOUND,
                    null, TAG);
        }
    }

    public void stopBackgroundSound() {
        if (mMediaPlayerActions != null) {
            mMediaPlayerActions.stopSound(TAG);
        }
    }

    /**
     * The pulse repeats forever in reverse mode; only stopNavigationIconsAnimations ends it.
     */
    private void startNavigationIconsAnimations() {
        if (nextButton == null || previousButton == null)
            return;
        navigationAnimatorSet = new AnimatorSet();
        PropertyValuesHolder scaleUpDownPvhsY = PropertyValuesHolder
                .ofFloat("scaleX", 1.0f, 1.1f, 0.9f, 1.0f);
        PropertyValuesHolder scaleUpDowhPvhsX = PropertyValuesHolder
                .ofFloat("scaleY", 1.0f, 0.9f, 1.1f, 1.0f);
        ObjectAnimator scaleAnimation = ObjectAnimator.ofPropertyValuesHolder(nextButton,
                scaleUpDownPvhsY, scaleUpDowhPvhsX);
        scaleAnimation.setInterpolator(new LinearInterpolator());
        scaleAnimation.setRepeatCount(ObjectAnimator.INFINITE);
        scaleAnimation.setRepeatMode(ObjectAnimator.REVERSE);
        scaleAnimation.setDuration(750);
        navigationAnimatorSet.play(scaleAnimation);
        navigationAnimatorSet.start();
    }

    private void stopNavigationIconsAnimations() {
        if (navigationAnimatorSet != null && navigationAnimatorSet.isRunning())
            navigationAnimatorSet.end();
    }

    /**
     * fixLayerInCenter is always built before cardsLayer, so it is non-null whenever cardsLayer
     * is.
     */
    public void clear() {
        if (cardsLayer != null) {
            cardsLayer.removeAllViews();
            fixLayerInCenter.removeAllViews();
        }

        stopBackgroundSound();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the busy flags and any full pair so the grid accepts taps after the fragment
        // comes back.
        if (availableCardCountInPlay == 2)
            availableCardCountInPlay = 0;
        isPlayingAnimation = false;
        isPlayingSound = false;
    }

    /**
     * Implemented by the host to learn when the largest grid has been completed and the levels
     * start again.
     */
    public interface OnCheckStepEndListener {

        void onCheckStep();
    }

    /**
     * The dialog cannot be dismissed by back or outside taps; Try again closes it and opens a new
     * one while still offline, and once online the player has to press next again.
     */
    public void noInternetDialog() {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.interner_connection_dialog);
        try {
            dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.getWindow().setBackgroundDrawableResource(R.color.colorPrimaryTransparent);

        TextView check = (TextView) dialog.findViewById(R.id.check_connection_tv);
        check.setTypeface(FontManager.getTypeface(getActivity(), "font/iransans.ttf"));

        dialog.setCancelable(false);

        TextView tryAgainBtn = (TextView) dialog.findViewById(R.id.try_again);
        tryAgainBtn.setTypeface(FontManager.getTypeface(getActivity(), "font/iransans.ttf"));
        tryAgainBtn.setOnClickListener(v -> {
            dialog.dismiss();
            if (!checkConnectivity()) {
                noInternetDialog();
            }
        });
        dialog.show();
    }

    /**
     * getActiveNetworkInfo returns null with no network, which counts as offline; the result is
     * also stored in isConnected.
     */
    public boolean checkConnectivity() {
        ConnectivityManager cm =
                (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
        return isConnected;
    }

    /**
     * eventCount counts next presses without an ad. Below pTwoCnt it grows and the game advances
     * at once; at the limit a loaded ad is shown and the counter resets, otherwise the press is
     * counted and the game advances. With pTwoCnt 4, presses one to four advance directly and the
     * fifth tries an ad.
     */
    public void showAds() {

        RewardedAdCallback adCallback = new RewardedAdCallback() {
            @Override
            public void onRewardedAdOpened() {
                Log.d("adsLogs", "opened");
            }

            @Override
            public void onRewardedAdClosed() {
                // After a rewarded ad the next turn prefers the interstitial, and the game
                // advances only once the ad closes.
                isRewTurn = false;
                mainLayout.setClickable(true);
                mainLayout.setEnabled(true);
                gameEventListener.onNextClick(TAG);
                Log.d("adsLogs", "closed");
            }

            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                Log.d("adsLogs", "awarded " + rewardItem.getAmount() + " " + rewardItem.getType());
                // The reward amount is added straight to the stored score.
                GameScoreManager.increaseScore(mContext, rewardItem.getAmount());
            }

            @Override
            public void onRewardedAdFailedToShow(int i) {
                Log.d("adsLogs", "failed to show,error : " + i);
            }
        };

        // The listener is attached to whichever interstitial initAds created last, since each
        // resume replaces it.
        InterstitialAd mIAd = mInterstitialAd;
        mIAd.setAdListener(new AdListener() {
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
                GameScoreManager.increaseScore(mContext, PLAY_SCORE);
            }

            @Override
            public void onAdLeftApplication() {
                Log.d("adsLog", "ads left app");
            }

            @Override
            public void onAdClosed() {
                mainLayout.setClickable(true);
                mainLayout.setEnabled(true);
                // Counts interstitial closes; after intersAdCounter of them, rewarded ads get
                // preference again. With 3, every third close sets isRewTurn.
                addType = addType + 1;
                if (addType == intersAdCounter) {
                    addType = 0;
                    isRewTurn = true;
                }
                gameEventListener.onNextClick(TAG);
                Log.d("adsLog", "ads closed");


            }
        });

        Log.d("count", eventCount + "");
        if (eventCount < pTwoCnt) {
            // The layout is re-enabled here because a shown ad disables it until the ad closes.
            mainLayout.setClickable(true);
            mainLayout.setEnabled(true);
            eventCount = eventCount + 1;
            editor.putInt("counter", eventCount);
            editor.apply();
            editor.commit();
            gameEventListener.onNextClick(TAG);
        } else if (eventCount >= pTwoCnt) {

            // The preferred ad type is tried first and the other one is the fallback.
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
                    eventCount = eventCount + 1;
                    editor.putInt("counter", eventCount);
                    editor.apply();
                    editor.commit();
                    gameEventListener.onNextClick(TAG);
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
                    eventCount = eventCount + 1;
                    editor.putInt("counter", eventCount);
                    editor.apply();
                    editor.commit();
                    gameEventListener.onNextClick(TAG);
                }

            }
        }
    }

    /**
     * Creates and starts loading new ad objects on every call; until loading completes isLoaded is
     * false and showAds advances without an ad.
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
            public void onRewardedAdFailedToLoad(int errorCode) {
                Log.d("adsLog", "rewarded failed to load");
            }
        };
        rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Defaults apply when a key is missing: p_two_internet 0, p_two_count 4, counter 0,
     * intersAdCounter 0.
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
