/*
 * Runs a memory card-matching game on a square grid of 4, 8, 12 or 16 face-down cards, where each
 * chosen word appears on two cards. onCreateView measures the screen, builds the root layout, the
 * arrow buttons and the navigation bar, and then startMatchingGame lays out the grid, creates the
 * cards and deals the words in shuffled order. A tap flips a card with scale animations. The
 * fields availableCardCountInPlay, the first and second selection, isPlayingAnimation and
 * isPlayingSound are shared between the click gate, the animator listeners and the voice
 * completion handlers. When every pair is solved, the score is reported and next and previous
 * arrows appear. A tap on an arrow goes through showAds, which uses counters kept in
 * SharedPreferences to decide whether to navigate at once or to show a rewarded or interstitial ad
 * first.
 */
package com.mirono.mirono.mirono.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import com.mirono.mirono.mirono.enumeration.MatchingGameType;
import com.mirono.mirono.mirono.model.Word;
import com.mirono.mirono.mirono.ui.activity.BodyListActivity;
import com.mirono.mirono.mirono.util.GameScoreManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;

public class BodyCardsFragment extends GameFragment {

    /**
     * Static, so it is shared by every instance in the process and outlives a single fragment.
     * When true, showAds tries the rewarded ad before the interstitial; when false, it tries them
     * the other way round. It turns false when a rewarded ad closes, and back to true after
     * intersAdCounter interstitial clicks.
     */
    private static boolean isRewTurn = true;
    /**
     * Interstitial Ad
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Rewarded Ad
     */
    private RewardedAd rewardedAd;
    /**
     * Preferences file "adIndicator", read in setAdVars only for the intersAdCounter threshold.
     */
    private SharedPreferences adTypeCheck;
    /**
     * Number of interstitial ad clicks counted since isRewTurn was last set back to true. It
     * resets to 0 once it reaches intersAdCounter.
     */
    private int addType;

    public BodyCardsFragment() {
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Identifies this fragment to gameEventListener on solve and navigation. It also tags the
     * looped background sound, so stopBackgroundSound can stop that loop by the same tag.
     */
    public static final String TAG = "body_cards_fragment";


    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    public static final String LIST_OF_ITEMS_KEY = "list_of_items";

    public static final String MATCHING_TYPE_KEY = "matching_type_key";

    /**
     * Asset addresses
     */
    static final String ADDRESS_OF_BODY_CARDS_GAME_RESOURCES = "game/body_cart/";
    /**
     * Folders and file names are joined by plain string concatenation, so each folder constant
     * ends with a slash. For example, the winning sound is ADDRESS_OF_WINNING_SOUND_IN_ASSET +
     * Name_OF_WINNING_SOUND.
     */
    static final String ADDRESS_OF_GLOBAL_IMAGES = "game/global/";
    static final String ADDRESS_OF_WINNING_SOUND_IN_ASSET = "game/matching_game/";
    static final String ADDRESS_OF_WORD_GLOBAL_SOUNDS = "game/word_game/sounds/";
    static final String NAME_OF_BACKGROUND_SOUND = "bg_music1.mp3";
    static final String NAME_OF_HOME_BUTTON_IMAGE = "navigation/game_home.png";
    static final String NAME_OF_NEXT_BUTTON_IMAGE = "navigation/next.png";
    static final String NAME_OF_PREVIOUS_BUTTON_IMAGE = "navigation/previous.png";
    static final String NAME_OF_RESTART_BUTTON_IMAGE = "navigation/restart.png";
    static final String NAME_OF_SOUND_OFF_BUTTON_IMAGE = "navigation/sound_off.png";
    static final String NAME_OF_SOUND_ON_BUTTON_IMAGE = "navigation/sound_on.png";
    static final String Name_OF_WINNING_SOUND = "matching_winning.mp3";
    static final int WORD_IMAGE_APEAR_TIME = 500;

    /**
     * Static so that newInstance can write it before the fragment exists. onCreate then reloads it
     * from the arguments bundle, and calculateArrayOfRandomWord draws every card's word from it.
     */
    private static ArrayList<Word> listOfItems;
    /**
     * Read from the arguments in onCreate. Its number of matching parts becomes cardsCount, which
     * must be 4, 8, 12 or 16 for calculateCardsDimension to set up a grid.
     */
    MatchingGameType mMatchingGameType;


    /**
     * FrameLayout which is used for locating view on game fragment
     */
    FrameLayout mainLayout;
    /**
     * GameNavigationBar
     */
    GameNavigationBar gameNavigationBar;

    /**
     * Get FrameLayout which is Layer for showing cards
     **/
    FrameLayout cardsLayer;
    /**
     * Square container centred in mainLayout and sized by buildFixedLayerInCenterOfPage;
     * cardsLayer sits inside it.
     */
    FrameLayout fixLayerInCenter;
    /**
     * Height of FrameLayout which is the Layer for showing cards
     **/
    int cardsLayerHeight;
    /**
     * Preferences file "internet_ad", which supplies pTwoInternet and pTwoCnt.
     */
    private SharedPreferences mPrefs;
    /**
     * Left offset in pixels of the first card column. It is also subtracted twice, for left and
     * right, when cardsWidth is computed.
     */
    final int fixLayerInCenterMarginFirst = 10;
    /**
     * Dimensions of the page parts
     **/
    int margin, buttonHeight, cardsHeight, buttonWidth, navigationHeight;
    int leftAndRightPadding, topAndBottomPadding, cardsWidth, rowCount, columnCount, fixLayerInCenterWidth;
    /**
     * counterOfCards starts at cardsCount and drops by 2 for each matched pair; reaching 0
     * triggers the win. The first and second selected indexes and names are set in clickOnCard as
     * each card of a turn finishes turning face up.
     */
    int firstSelectedCardIndex, secondSelectedCardIndex, counterOfCards, sectionsWidth, sectionsHeight;
    /**
     * Animators which are used for showing card flip animations
     **/
    ObjectAnimator rotationY_Animator_0_90, rotationY_Animator_m90_m0, rotationY_Animator_90_180,
            rotationY_Animator_m180_m90;

    /**
     * navigationAnimatorSet holds either the bounce of a correct match or the pulsing of the arrow
     * buttons, whichever was assigned last. cardAnimatorSet turns a mismatched pair back face down
     * together.
     */
    AnimatorSet navigationAnimatorSet, cardAnimatorSet;

    /**
     * Current background drawable of a card
     **/
    Drawable drawable;

    /**
     * Buttons for going to the next and previous game
     */
    ImageButton nextButton;
    ImageButton previousButton;
    /**
     * Words shown on the cards
     */
    Word[] word;
    /**
     * Defaults to 4 and is replaced from mMatchingGameType in updateStateToBeforeStarting. It
     * sizes card, detailsOfCard and word.
     */
    int cardsCount = 4;
    /**
     * Number of cards turned face up in the current turn: 0, 1 or 2. Card taps are ignored once it
     * reaches 2. It is reset to 0 by the onCorrectMove voice completion, by the end of the
     * turn-back animation after a mismatch, and in onPause.
     */
    int availableCardCountInPlay = 0;

    /**
     * Array of Point which contain positions of cards in cardsLayer
     **/
    Point[] detailsOfCard;


    /**
     * Margin in pixels on every side of each arrow button.
     */
    static final int BUTTON_MARGINS = 8;
    /**
     * Card's Array
     **/
    Card[] card;

    /**
     * Widgets dimensions
     */
    static final int HEIGHT_DIVIDE_PARENT_HEIGHT_FACTOR = 4;
    /**
     * Arrow buttons are drawn at buttonWidth divided by this factor, for example 270 / 1.25 = 216
     * pixels.
     */
    private static final float BUTTONS_SCALE_FACTOR = 1.25f;
    private static final float SMALL_BUTTONS_SCALE_FACTOR = 1.75f;

    /**
     * Holds cardsCount / 2 distinct indexes into listOfItems, one index per pair.
     */
    Integer[] randomWordIndexArray;

    /**
     * String for storing selected cards names
     */
    String firstSelectedCardWordName, secondSelectedCardWordName;

    /**
     * While isPlayingAnimation or isPlayingSound is true, card taps are blocked; animator
     * listeners and voice completion handlers clear them. isWinningAnimationFinished switches
     * clickOnCard from flipping to a bounce once the board is won.
     */
    boolean isPlayingAnimation = false;
    boolean isWinningAnimationFinished = false;
    boolean isPlayingSound = false;

    /**
     * Score passed to gameEventListener.onSolved when a board is won. It is also added through
     * GameScoreManager when an interstitial is clicked.
     */
    private static final int PLAY_SCORE = 5;
    /**
     * Last result of checkConnectivity.
     */
    private boolean isConnected = false;
    /**
     * A value of 1, read from preferences, makes the arrows need a connection: an offline tap
     * opens noInternetDialog instead of navigating. Any other value lets an offline tap navigate
     * without an ad.
     */
    private int pTwoInternet = 0;
    /**
     * Number of navigations allowed without an ad; setAdVars overwrites it from preferences.
     */
    private int pTwoCnt = 4;
    /**
     * Navigations since the last ad was shown. It is stored under "counter" in the "AdCounter"
     * preferences, so the count carries across fragments and launches.
     */
    private int eventCount;
    private SharedPreferences eventPref;
    private SharedPreferences.Editor editor;
    /**
     * Number of interstitial clicks after which isRewTurn returns to true; setAdVars overwrites it
     * from preferences, with a default of 0.
     */
    private int intersAdCounter = 3;

    /**
     * Fragment is needs to be reconstructed in a variety of situations, so you should provide an empty constructor.
     * Consider using methods like newInstance to build and distribute instances of this fragment which are already set up.
     */
    public static BodyCardsFragment newInstance(Object... data) {
        BodyCardsFragment fragment = new BodyCardsFragment();
        Bundle args = new Bundle();

        // data[0] must be an ArrayList of Word and data[1] a MatchingGameType; any other type
        // makes these casts throw ClassCastException.
        listOfItems = (ArrayList<Word>) data[0];
        MatchingGameType matchingGameType = (MatchingGameType) data[1];

        // Stored in the arguments so that onCreate can restore the list and type when the system
        // recreates the fragment through the empty constructor.
        args.putParcelableArrayList(LIST_OF_ITEMS_KEY, listOfItems);
        args.putSerializable(MATCHING_TYPE_KEY, matchingGameType);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are required. Without them mMatchingGameType stays null, and
        // updateStateToBeforeStarting dereferences it when the view is built.
        if (getArguments() != null) {
            listOfItems = getArguments().getParcelableArrayList(LIST_OF_ITEMS_KEY);
            mMatchingGameType = (MatchingGameType) getArguments().getSerializable(MATCHING_TYPE_KEY);

        }
        // Ad counters and thresholds are loaded here, before any arrow tap can reach showAds.
        setAdVars();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /*To find out screenHeight and screenWidth**/

        screenHeight = DisplayScreenUtils.getScreenSize(mContext).y;
        screenWidth = DisplayScreenUtils.getScreenSize(mContext).x;
        isSilent = MediaPlayerHelper.isSilent(getActivity());
        // The order of these calls matters. mainLayout must exist before the buttons and the bar
        // are added to it. buildButtons and the centre layer both use buttonWidth from
        // calculateButtonsHeight. startMatchingGame hides the arrow buttons, so they must already
        // be built.
        calculateDimensions();
        buildParentLayout();
        calculateButtonsHeight();
        buildButtons();
        buildGameNavigationBar();
        gameNavigationBar.setScore();
        startMatchingGame();
        return mainLayout;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The flag is set before playing because playBackgroundSound also checks
        // shouldPlayBackgroundSound.
        setShouldPlayBackgroundSound(true);
        if (!isSilent) {
            playBackgroundSound();
        }
    }

    private void calculateDimensions() {

        screenHeight = DisplayScreenUtils.getScreenSize(mContext).y;
        screenWidth = DisplayScreenUtils.getScreenSize(mContext).x;

        // Example on a 1920 x 1080 landscape screen, using integer division: sectionsWidth 274,
        // navigationHeight 180, sectionsHeight 270, margin 180. navigationHeight sets the height
        // of the navigation bar.
        sectionsWidth = screenWidth / 7;

        navigationHeight = screenHeight / 6;
        sectionsHeight = screenHeight / 4;
        margin = screenHeight / 6;

    }


    private void buildGameNavigationBar() {

        // Recomputes the dimensions so that navigationHeight matches the current screen size
        // before the bar is created.
        calculateDimensions();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, navigationHeight);
        gameNavigationBar = new GameNavigationBar(mContext, navigationHeight, isSilent);

        gameNavigationBar.setLayoutParams(params);

        // The bar's own next and previous buttons are hidden; this fragment shows its own arrow
        // buttons instead, after a win.
        gameNavigationBar.hideNextAndPrevious();

        mainLayout.addView(gameNavigationBar);

        gameNavigationBar.setOnNavigationButtonsClickListener(new GameNavigationBar.OnNavigationButtonsClickListener() {
            @Override
            public void onClickSilentButton(View view) {
                // Toggles sound: going silent stops the looped background music, and coming back
                // restarts it and swaps the icon.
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
            public void onClickGiftButton(View view) {

            }

            @Override
            public void onClickHomeButton(View view) {
                // Opens BodyListActivity and finishes the hosting activity, so the game activity
                // is not left under the list.
                Intent i = new Intent(getActivity().getApplication(), BodyListActivity.class);
                startActivity(i);
                getActivity().finish();
            }

            @Override
            public void onClickNextButton(View view) {

            }

            @Override
            public void onClickPreviousButton(View view) {

            }

            @Override
            public void onClickReplayButton(View view) {

            }
        });

    }

    private void buildParentLayout() {
        // Layout creation
        mainLayout = new FrameLayout(getActivity());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);


        params.gravity = Gravity.CENTER;
        params.setMargins(0, 0, 0, 0);
        mainLayout.setPadding(0, 0, 0, 0);
        mainLayout.setLayoutParams(params);
    }

    private void calculateButtonsHeight() {
        // Buttons are square and a quarter of the screen height, for example 1080 / 4 = 270
        // pixels.
        buttonHeight = screenHeight / HEIGHT_DIVIDE_PARENT_HEIGHT_FACTOR;
        buttonWidth = buttonHeight;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the shown score and builds fresh ad objects with new load requests on every
        // resume, so showAds sees ads that loaded since then.
        gameNavigationBar.setScore();
        initAds();
    }

    private void buildButtons() {

        int navigationIconHeight = (int) (buttonWidth - (buttonWidth / BUTTONS_SCALE_FACTOR)) / 2;
        // Both arrows share this side, which is buttonWidth divided by 1.25: 270 / 1.25 = 216
        // pixels.
        int width = (int) (buttonWidth / BUTTONS_SCALE_FACTOR);

        nextButton = new ImageButton(mContext);
        previousButton = new ImageButton(mContext);


        BackgroundHelper.setBackgroundFromAssets(nextButton, ADDRESS_OF_GLOBAL_IMAGES + NAME_OF_NEXT_BUTTON_IMAGE);
        BackgroundHelper.setBackgroundFromAssets(previousButton, ADDRESS_OF_GLOBAL_IMAGES + NAME_OF_PREVIOUS_BUTTON_IMAGE);


        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, width);
        params.gravity = Gravity.RIGHT;
        params.setMargins(BUTTON_MARGINS, BUTTON_MARGINS, BUTTON_MARGINS, BUTTON_MARGINS);


        nextButton.setLayoutParams(params);
        // Centres the arrow vertically using the full buttonWidth: 1080 / 2 - 270 / 2 = 405. Both
        // arrows stay hidden until a board is won.
        nextButton.setY((screenHeight / 2) - (buttonWidth / 2));
        mainLayout.addView(nextButton);
        nextButton.setVisibility(View.GONE);

        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(width, width);
        params1.gravity = Gravity.LEFT;
        params1.setMargins(BUTTON_MARGINS, BUTTON_MARGINS, BUTTON_MARGINS, BUTTON_MARGINS);


        previousButton.setLayoutParams(params1);
        previousButton.setY((screenHeight / 2) - (buttonWidth / 2));
        mainLayout.addView(previousButton);
        previousButton.setVisibility(View.GONE);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When pTwoInternet is 1, a connection is required: offline shows the retry dialog
                // without navigating, and online goes through showAds. Otherwise an online tap
                // goes through showAds and an offline tap navigates at once with no ad.
                if (pTwoInternet == 1) {
                    if (!checkConnectivity()) {
                        noInternetDialog();
                    } else {
                        showAds(1);
                    }
                } else {

                    if (checkConnectivity())
                        showAds(1);
                    else
                        gameEventListener.onNextClick(TAG);
                }

                // Restarts the background loop after the tap, unless sound is muted.
                if (!isSilent) {
                    setShouldPlayBackgroundSound(true);
                    playBackgroundSound();
                }

            }

        });
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same rules as the next arrow, with direction 0 so that navigation goes to the
                // previous game.
                if (pTwoInternet == 1) {
                    if (!checkConnectivity()) {
                        noInternetDialog();
                    } else {
                        showAds(0);
                    }
                } else {
                    if (checkConnectivity())
                        showAds(0);
                    else
                        gameEventListener.onPreviousClick(TAG);
                }
                if (!isSilent) {
                    setShouldPlayBackgroundSound(true);
                    playBackgroundSound();
                }

            }
        });


        View.OnTouchListener onTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Grows the pressed button to 1.1 and animates it back to 1 on release.
                        changeButtonSizeWithAnimation(v, 1.1f);
                        break;
                    case MotionEvent.ACTION_UP:
                        changeButtonSizeWithAnimation(v, 1);
                        break;
                }
                // Returning false leaves the event unconsumed, so the click listener still fires.
                return false;
            }
        };

        nextButton.setOnTouchListener(onTouchListener);
        previousButton.setOnTouchListener(onTouchListener);


    }

    public void startMatchingGame() {
        // Each step feeds the next. updateStateToBeforeStarting fixes cardsCount.
        // buildFixedLayerInCenterOfPage gives the width that calculateCardsDimension divides.
        // setPointMatrixForCards needs cardsWidth and sets cardsLayerHeight for buildsCardsLayer,
        // and buildCards places cards at those points. Words are dealt last, since they are read
        // only when a card is flipped.
        updateStateToBeforeStarting();
        buildFixedLayerInCenterOfPage();
        calculateCardsDimension();
        // Sized before setPointMatrixForCards fills it.
        detailsOfCard = new Point[cardsCount];
        setPointMatrixForCards(rowCount, columnCount);
        buildsCardsLayer();
        buildCards();
        calculateArrayOfRandomWord();

    }

    public void updateStateToBeforeStarting() {
        // Reads the board size, sets the page background, hides the arrows, stops any running
        // navigation set, and clears the win flag, the sound flag and the turn count, so a new
        // board starts unlocked.
        cardsCount = mMatchingGameType.getNumberOfMatchingParts();

        String backAdd = ADDRESS_OF_BODY_CARDS_GAME_RESOURCES + "bg.png";
        BackgroundHelper.setBackgroundFromAssets(mainLayout, backAdd);
        nextButton.setVisibility(View.GONE);
        previousButton.setVisibility(View.GONE);

        stopNavigationIconsAnimations();
        isWinningAnimationFinished = false;
        isPlayingSound = false;
        availableCardCountInPlay = 0;

    }

    private void buildFixedLayerInCenterOfPage() {
        fixLayerInCenter = new FrameLayout(mContext);

        // Takes the smaller of two sides: the width left beside two button columns, or the screen
        // height. One seventh of it is then removed as padding. Example for 1920 x 1080 with
        // buttonWidth 270: 1920 - 540 = 1380 is not below 1080, so the side is 1080 - 1080 / 7 =
        // 1080 - 154 = 926 pixels.
        int tempHeightAfterSubButtonsWidth = screenWidth - (buttonWidth * 2);
        if (tempHeightAfterSubButtonsWidth < screenHeight) {
            leftAndRightPadding = (tempHeightAfterSubButtonsWidth) / 7;
            fixLayerInCenterWidth = tempHeightAfterSubButtonsWidth - leftAndRightPadding;
        } else {
            topAndBottomPadding = screenHeight / 7;
            fixLayerInCenterWidth = screenHeight - topAndBottomPadding;
        }

        // Square, with the same width and height, centred in mainLayout.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(fixLayerInCenterWidth, fixLayerInCenterWidth, Gravity.CENTER);

        fixLayerInCenter.setLayoutParams(params);
        mainLayout.addView(fixLayerInCenter);


    }

    private void calculateCardsDimension() {
        // Two columns have one 5-pixel gap, and four columns have three. With a 926-pixel layer, 4
        // cards give (926 - 5 - 20) / 2 = 450, and 8, 12 or 16 cards give (926 - 15 - 20) / 4 =
        // 222. Any other cardsCount leaves rowCount, columnCount and cardsWidth at their previous
        // values.
        switch (cardsCount) {
            case 4:
                rowCount = 2;
                columnCount = 2;
                int distanceForRows = 5;
                cardsWidth = (fixLayerInCenterWidth - distanceForRows - fixLayerInCenterMarginFirst * 2) / columnCount;
                break;

            case 8:
                rowCount = 2;
                columnCount = 4;
                distanceForRows = 5;
                cardsWidth = (fixLayerInCenterWidth - 3 * distanceForRows - fixLayerInCenterMarginFirst * 2) / columnCount;
                break;

            case 12:
                rowCount = 3;
                columnCount = 4;
                distanceForRows = 5;
                cardsWidth = (fixLayerInCenterWidth - 3 * distanceForRows - fixLayerInCenterMarginFirst * 2) / columnCount;
                break;

            case 16:
                rowCount = 4;
                columnCount = 4;
                distanceForRows = 5;
                cardsWidth = (fixLayerInCenterWidth - 3 * distanceForRows - fixLayerInCenterMarginFirst * 2) / columnCount;
                break;
        }

        // Cards are square, so the row spacing below also uses cardsWidth.
        cardsHeight = cardsWidth;
    }

    /**
     * Gap in pixels between cards and above the first row, matching the 5-pixel distanceForRows
     * used in calculateCardsDimension.
     */
    static final int fixLayerInCenterMargin = 5;

    /**
     * Sets Point matrix for cards placement in the cards layer
     */
    public void setPointMatrixForCards(int rows, int columns) {

        // rows times columns must equal cardsCount, as in 2x2, 2x4, 3x4 and 4x4 for the four
        // supported sizes. More points than that would index past the end of detailsOfCard.
        for (int i = 0; i < cardsCount; i++) {
            detailsOfCard[i] = new Point(0, 0);
        }

        int k = 0;
        for (int i = 0; i < rows; i++) {

            for (int j = 0; j < columns; j++) {

                // Example with cardsWidth 450: x = 10 + j * 5 + j * 450 gives 10 and 465, and y =
                // (i + 1) * 5 + i * 450 gives 5 and 460.
                detailsOfCard[k].x = fixLayerInCenterMarginFirst + j * fixLayerInCenterMargin + j * (cardsWidth);
                detailsOfCard[k].y = (i + 1) * fixLayerInCenterMargin + i * (cardsWidth);

                k++;
            }
        }
        // After the loops k is one past the last point, so --k reads the bottom-right card. The
        // height is its y plus a bottom gap and one card, for example 460 + 5 + 450 = 915.
        cardsLayerHeight = detailsOfCard[--k].y + fixLayerInCenterMargin + cardsWidth;
    }

    private void buildsCardsLayer() {
        cardsLayer = new FrameLayout(mContext);
        // Spans the centre layer's width but is only as tall as the rows need, centred inside the
        // square.
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(fixLayerInCenterWidth, cardsLayerHeight, Gravity.CENTER);
        cardsLayer.setLayoutParams(params);
        fixLayerInCenter.addView(cardsLayer);
    }


    private void buildCards() {

        card = new Card[cardsCount];
        for (int i = 0; i < cardsCount; i++) {

            card[i] = new Card(mContext);

            // Each card starts with background 0, the same background restored when a card is
            // turned back face down. Its tag is its index.
            drawable = (card[i].createDrawableOfBodyCards(0));
            BackgroundHelper.setViewBackground(card[i], drawable);
            card[i].cartHeight = cardsHeight;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(cardsWidth, cardsHeight);
            card[i].setLayoutParams(params);
            card[i].setX(detailsOfCard[i].x);
            card[i].setY(detailsOfCard[i].y);
            card[i].setTag(i);

            cardsLayer.addView(card[i]);
        }


        for (int i = 0; i < cardsCount; i++) {

            card[i].setIsSolved(false);
            card[i].setIsBackVisible(false);
            final int selectedCard = i;
            card[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A tap flips a card only when no animation or sound is running, the card is
                    // not solved, and fewer than two cards are up this turn.
                    if (!isPlayingSound && !isPlayingAnimation) {
                        if (!card[selectedCard].isSolved()) {
                            if ((availableCardCountInPlay < 2)) {
                                clickOnCard(selectedCard);
                            }
                        }
                    }
                }

            });
        }

        // counterOfCards counts unsolved cards; animationForCorrectMatchingOfTwoCarts starts the
        // win when it reaches 0.
        counterOfCards = cardsCount;

        for (int i = 0; i < card.length; i++) {

            card[i].setOnCardInteractionsListener(new Card.OnCardInteractionsListener() {
                @Override
                public void onCorrectMove(String correctWordResultVoiceAdd) {
                    // Voice clips are tagged with MatchingGameFragment's simple name, unlike the
                    // background loop, which uses TAG.
                    mMediaPlayerActions.playVoice(MediaSource.ASSETS, correctWordResultVoiceAdd, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            // When the correct-move voice ends, the turn is over and the board
                            // accepts taps again.
                            availableCardCountInPlay = 0;
                            isPlayingSound = false;
                        }
                    }, MatchingGameFragment.class.getSimpleName());
                }

                @Override
                public void onSelect(String poultryVoiceAddress) {
                    mMediaPlayerActions.playVoice(MediaSource.ASSETS, poultryVoiceAddress, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {

                            // The pair is judged only when the second card's select voice
                            // finishes. If the names are equal, both cards are solved and the
                            // match animation runs. Otherwise the pair stays up for 1000 ms, and
                            // then rotationY_Animator_m180_m90, last built for the second card,
                            // turns the pair back.
                            if (availableCardCountInPlay == 2) {
                                if (firstSelectedCardWordName == secondSelectedCardWordName) {
                                    card[firstSelectedCardIndex].setIsSolved(true);
                                    card[secondSelectedCardIndex].setIsSolved(true);
                                    counterOfCards -= 2;
                                    animationForCorrectMatchingOfTwoCarts();
                                } else {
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

                            // Cleared whether or not a pair was judged, so a further tap can
                            // proceed once the animation flag is also clear.
                            isPlayingSound = false;

                        }
                    }, MatchingGameFragment.class.getSimpleName());
                }

                @Override
                public void onWrongMove(String wrongWordResultVoiceAdd) {
                    mMediaPlayerActions.playVoice(MediaSource.ASSETS, wrongWordResultVoiceAdd, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            isPlayingSound = false;
                        }
                    }, MatchingGameFragment.class.getSimpleName());
                }

                @Override
                public void onClickForSpellListen(String wordVoiceAddress) {
                    mMediaPlayerActions.playVoice(MediaSource.ASSETS, wordVoiceAddress, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            isPlayingSound = false;
                        }
                    }, MatchingGameFragment.class.getSimpleName());
                }
            });

        }
    }

    private void calculateArrayOfRandomWord() {
        randomWordIndexArray = new Integer[cardsCount / 2];

        Random rand = new Random();
        // listOfItems must be non-empty for nextInt to work. It must also hold at least cardsCount
        // / 2 entries, or the retry loop below cannot find enough distinct indexes and never ends.
        int min = 0, max = listOfItems.size();

        randomWordIndexArray[0] = rand.nextInt(max - min) + min;

        // pick distinct random word indexes, retrying until an unused one is found
        for (int i = 1; i < randomWordIndexArray.length; i++) {
            while (randomWordIndexArray[i] == null) {
                int chooseRandomly;
                chooseRandomly = rand.nextInt(max - min) + min;

                boolean isAlreadyChosen = false;
                for (int k = 0; k < i; k++) {
                    if (chooseRandomly == randomWordIndexArray[k]) {
                        isAlreadyChosen = true;
                    }
                }

                if (!isAlreadyChosen) {
                    randomWordIndexArray[i] = chooseRandomly;
                }

            }
        }

        word = new Word[cardsCount];



        // Deals the chosen words twice over. For 4 cards and indexes [a, b], i = 0 and 1 take a
        // and b. At i = 2, j has reached 2, so i steps back one and j restarts at 0. Then i = 2
        // and 3 take a and b again, giving [a, b, a, b].
        for (int i = 0, j = 0; i < cardsCount; i++) {
            if (j < cardsCount / 2) {
                word[i] = listOfItems.get(randomWordIndexArray[j]);
                j++;
            } else {
                i -= 1;
                j = 0;
            }
        }
        // Arrays.asList is backed by word, so shuffling the list reorders the array itself.
        Collections.shuffle(Arrays.asList(word));

    }

    private void clickOnCard(final int selectedCard) {


        // Builds four animators for this tap. 0_90 squeezes scaleX from 1 to 0, 90_180 widens it
        // from 0 back to 1, and m180_m90 and m90_m0 reuse the same two curves. The scaleY holders
        // run from 1 to 1 and leave the height unchanged.
        final PropertyValuesHolder pvhScale_m90_m0 = PropertyValuesHolder.ofFloat("scaleY", 1f, 1);        //The scaleY

        final PropertyValuesHolder pvhScale_0_90 = PropertyValuesHolder.ofFloat("scaleX", 1f, 0.8f, 0.5f, 0.3f, 0f);

        final PropertyValuesHolder pvhScale_90_180 = PropertyValuesHolder.ofFloat("scaleY", 1f, 1);
        final PropertyValuesHolder pvhRotation90_180 = PropertyValuesHolder.ofFloat("scaleX", 0f, 0.3f, 0.5f, 0.8f, 1f);


        // These fields are reassigned on every tap, so a later start of
        // rotationY_Animator_m180_m90 acts on the card from the most recent tap.
        rotationY_Animator_0_90 = ObjectAnimator.ofPropertyValuesHolder(card[selectedCard], pvhScale_0_90, pvhScale_m90_m0);
        rotationY_Animator_90_180 = ObjectAnimator.ofPropertyValuesHolder(card[selectedCard], pvhRotation90_180, pvhScale_90_180);
        rotationY_Animator_m180_m90 = ObjectAnimator.ofPropertyValuesHolder(card[selectedCard], pvhScale_0_90, pvhScale_m90_m0);
        rotationY_Animator_m90_m0 = ObjectAnimator.ofPropertyValuesHolder(card[selectedCard], pvhRotation90_180, pvhScale_90_180);


        rotationY_Animator_0_90.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isPlayingAnimation = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // At the halfway point, with the card edge-on, its face is swapped to the word
                // image and background 2, and then the select sound plays.
                card[selectedCard].buildImageOnBodyCard(word[selectedCard]);
                drawable = (card[selectedCard].createDrawableOfBodyCards(2));
                BackgroundHelper.setViewBackground(card[selectedCard], drawable);
                card[selectedCard].playBodyCardSelectSound();

                // Records the first or second selection of the turn. Only the first card is marked
                // back-visible here, which keeps it from being flipped again while it waits for
                // its partner.
                switch (availableCardCountInPlay) {
                    case 0:
                        firstSelectedCardWordName = card[selectedCard].getWordName();
                        firstSelectedCardIndex = selectedCard;
                        availableCardCountInPlay++;
                        card[selectedCard].setIsBackVisible(true);
                        break;
                    case 1:
                        secondSelectedCardWordName = card[selectedCard].getWordName();
                        secondSelectedCardIndex = selectedCard;
                        availableCardCountInPlay++;
                        break;
                }

                // Starts the widening half, so the new face comes into view.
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


        rotationY_Animator_m180_m90.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

                // Turning a mismatched pair back: the wrong-match sound plays on the second card
                // while that card squeezes to edge-on, and taps stay blocked.
                isPlayingAnimation = true;
                isPlayingSound = true;
                card[secondSelectedCardIndex].playShapeCardWrongMatchingSound();


            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // At the end, both cards get an empty image, scaleX 1 and background 0, and a new
                // set widens them from 0 to 1 together. The first card was never squeezed, so its
                // face changes at once rather than mid-turn.
                cardAnimatorSet = new AnimatorSet();
                rotationY_Animator_m90_m0 = ObjectAnimator.ofPropertyValuesHolder(card[firstSelectedCardIndex], pvhRotation90_180, pvhScale_90_180);
                card[firstSelectedCardIndex].setImageDrawable(null);
                card[firstSelectedCardIndex].setScaleX(1);
                drawable = card[firstSelectedCardIndex].createDrawableOfBodyCards(0);
                BackgroundHelper.setViewBackground(card[firstSelectedCardIndex], drawable);
                ObjectAnimator rotation90_180 = ObjectAnimator.ofPropertyValuesHolder(card[secondSelectedCardIndex], pvhRotation90_180, pvhScale_90_180);
                card[secondSelectedCardIndex].setImageDrawable(null);
                card[selectedCard].setScaleX(1);
                drawable = (card[secondSelectedCardIndex].createDrawableOfBodyCards(0));
                BackgroundHelper.setViewBackground(card[secondSelectedCardIndex], drawable);

                cardAnimatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        isPlayingAnimation = true;

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The turn count is cleared only after both cards have reopened face down.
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

                cardAnimatorSet.play(rotationY_Animator_m90_m0).with(rotation90_180);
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


        // Before the win, only a face-down card flips, and isPlayingSound stays set until its
        // voice finishes. After the win, a tap instead bounces the tapped card and plays the
        // correct sound.
        if (!isWinningAnimationFinished) {
            if (!card[selectedCard].isBackVisible()) {
                isPlayingSound = true;
                rotationY_Animator_0_90.start();
            }
        } else {

            for (int j = 0; j < cardsCount; j++) {

                ObjectAnimator animationForCard = card[selectedCard].cardAnimation();
                animationForCard.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        isPlayingAnimation = true;
                        isPlayingSound = true;
                        card[selectedCard].playBodyCardCorrectSound();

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

                animationForCard.start();
            }


        }


    }

    private void animationForCorrectMatchingOfTwoCarts() {
        // Bounces both matched cards together with background 1 and the correct sound. It then
        // sets both to background 2 and clears the flags. The drawable created from the first card
        // is applied to both cards.
        navigationAnimatorSet = new AnimatorSet();


        navigationAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isPlayingAnimation = true;
                isPlayingSound = true;
                drawable = (card[firstSelectedCardIndex].createDrawableOfBodyCards(1));
                BackgroundHelper.setViewBackground(card[firstSelectedCardIndex], drawable);
                BackgroundHelper.setViewBackground(card[secondSelectedCardIndex], drawable);
                card[firstSelectedCardIndex].playBodyCardCorrectSound();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                drawable = (card[firstSelectedCardIndex].createDrawableOfBodyCards(2));
                BackgroundHelper.setViewBackground(card[secondSelectedCardIndex], drawable);
                BackgroundHelper.setViewBackground(card[firstSelectedCardIndex], drawable);
                isPlayingAnimation = false;
                isPlayingSound = false;
                // The last pair has matched, since counterOfCards is 0, so the board is won.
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

        navigationAnimatorSet.play(card[firstSelectedCardIndex].cardAnimation()).with(card[secondSelectedCardIndex].cardAnimation());
        navigationAnimatorSet.start();

    }

    private void startWinningActionInGame() {
        // Records the level and reports the solve before the win animation starts.
        insertLevelSuccess(word[0]);
        increaseScore(500);
        // Every card bounces with background 1 and starts the winning sound. Each card's end
        // handler marks the win finished, clears the solved flags so cards can be tapped for the
        // bounce in clickOnCard, and shows and slides in both arrows. So that part runs once per
        // card.
        for (int i = 0; i < cardsCount; i++) {
            ObjectAnimator animationForCard = card[i].cardAnimation();
            final int cardIndex = i;
            animationForCard.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                    isPlayingAnimation = true;
                    isPlayingSound = true;
                    mMediaPlayerActions.playSound(MediaSource.ASSETS, ADDRESS_OF_WINNING_SOUND_IN_ASSET + Name_OF_WINNING_SOUND, null, MatchingGameFragment.class.getSimpleName());
                    drawable = card[cardIndex].createDrawableOfBodyCards(1);
                    BackgroundHelper.setViewBackground(card[cardIndex], drawable);

                }

                @Override
                public void onAnimationEnd(Animator animation) {

                    isPlayingAnimation = false;
                    isWinningAnimationFinished = true;
                    isPlayingSound = false;
                    for (int k = 0; k < cardsCount; k++) {
                        card[k].setIsSolved(false);
                    }
                    nextButton.setVisibility(View.VISIBLE);
                    previousButton.setVisibility(View.VISIBLE);
                    buttonsAnimationAfterWinning();

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            animationForCard.start();

        }
    }

    private void buttonsAnimationAfterWinning() {
        // Slides both arrows up from the bottom edge to the centre in 500 ms, with accelerating
        // motion. With buttonHeight 270, the arrows are 216 high and the target y is 540 - 108 =
        // 432.
        float arrowsHeight = buttonHeight / BUTTONS_SCALE_FACTOR;
        float yPosition = (screenHeight / 2) - (arrowsHeight / 2);

        ObjectAnimator showNextButtonAnimation = ObjectAnimator.ofFloat(nextButton, "Y", screenHeight, yPosition);
        showNextButtonAnimation.setDuration(500);
        showNextButtonAnimation.setInterpolator(new AccelerateInterpolator(1.5f));

        ObjectAnimator showPreviousButtonAnimation = ObjectAnimator.ofFloat(previousButton, "Y", screenHeight, yPosition);
        showPreviousButtonAnimation.setDuration(500);
        showPreviousButtonAnimation.setInterpolator(new AccelerateInterpolator(1.5f));

        final PropertyValuesHolder scaleXAppear = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f);
        final PropertyValuesHolder scaleYAppear = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f);

        AnimatorSet buttonsAnimatorSet = new AnimatorSet();
        buttonsAnimatorSet.play(showNextButtonAnimation).with(showPreviousButtonAnimation);
        buttonsAnimatorSet.start();
    }


    private void increaseScore(int valueForAdding) {
        // gameEventListener.onSolved returns the updated total, which is kept in gameScore before
        // checking whether the gift dialog is due.
        gameScore = gameEventListener.onSolved(TAG, PLAY_SCORE);
        checkScoreForShowingGiftDialog();
    }


    private void changeButtonSizeWithAnimation(View v, float buttonScale) {

        // Both axes animate from 1 to buttonScale over 100 ms, so a release with scale 1 goes from
        // the pressed 1.1 straight to 1.
        ObjectAnimator buttonAnimator = ObjectAnimator.ofPropertyValuesHolder(
                v,
                PropertyValuesHolder.ofFloat("scaleX", 1f, buttonScale),
                PropertyValuesHolder.ofFloat("scaleY", 1f, buttonScale)
        );
        buttonAnimator.setDuration(100);
        buttonAnimator.start();

    }

    public void playBackgroundSound() {
        // Plays only when sound is not muted, the media actions exist, and the flag set through
        // setShouldPlayBackgroundSound allows it. The loop is tagged with TAG so
        // stopBackgroundSound can stop it.
        if (isSilent) {
            return;
        }
        if (mMediaPlayerActions != null && shouldPlayBackgroundSound()) {
            mMediaPlayerActions.playLoopedSound(MediaSource.ASSETS, ADDRESS_OF_WORD_GLOBAL_SOUNDS + NAME_OF_BACKGROUND_SOUND, null, TAG);
        }
    }

    public void stopBackgroundSound() {
        if (mMediaPlayerActions != null) {
            mMediaPlayerActions.stopSound(TAG);
        }
    }

    private void startNavigationIconsAnimations() {
        // Pulses both arrows forever, with X and Y scaled in opposite phases (1, 1.1, 0.9, 1
        // against 1, 0.9, 1.1, 1), 750 ms each way with a reverse repeat. It stores the set in
        // navigationAnimatorSet, the same field the match animation uses.
        if (nextButton == null || previousButton == null) {
            return;
        }

        navigationAnimatorSet = new AnimatorSet();
        final PropertyValuesHolder scaleXEffect = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.1f, 0.9f, 1f);
        final PropertyValuesHolder scaleYEffect = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.9f, 1.1f, 1f);

        final ObjectAnimator navigationAnimation1 =
                ObjectAnimator.ofPropertyValuesHolder(nextButton, scaleYEffect, scaleXEffect);
        navigationAnimation1.setInterpolator(new LinearInterpolator());
        navigationAnimation1.setRepeatCount(ValueAnimator.INFINITE);
        navigationAnimation1.setRepeatMode(ValueAnimator.REVERSE);
        navigationAnimation1.setDuration(750);

        final ObjectAnimator navigationAnimation2 =
                ObjectAnimator.ofPropertyValuesHolder(previousButton, scaleYEffect, scaleXEffect);
        navigationAnimation2.setInterpolator(new LinearInterpolator());
        navigationAnimation2.setRepeatCount(ValueAnimator.INFINITE);
        navigationAnimation2.setRepeatMode(ValueAnimator.REVERSE);
        navigationAnimation2.setDuration(750);

        navigationAnimatorSet.play(navigationAnimation1).with(navigationAnimation2);
        navigationAnimatorSet.start();
    }

    private void stopNavigationIconsAnimations() {
        // Ends whatever set navigationAnimatorSet currently holds, which may be an arrow pulse or
        // a match bounce.
        if (navigationAnimatorSet!=null && navigationAnimatorSet.isRunning()) {
            navigationAnimatorSet.end();
        }
    }

    public void clear() {
        // Removes all cards and the centre layer's children and stops the background loop. The
        // null check covers a call made before startMatchingGame has built the layers.
        if (cardsLayer != null) {
            cardsLayer.removeAllViews();
            fixLayerInCenter.removeAllViews();
        }
        stopBackgroundSound();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Unlocks the board on pause: a turn with two cards up is dropped and both blocking flags
        // are cleared, so taps work on return.
        if (availableCardCountInPlay == 2) {
            availableCardCountInPlay = 0;
        }
        isPlayingAnimation = false;
        isPlayingSound = false;
    }

    public void noInternetDialog() {

        // Shows a dialog with no title, a transparent background, and no cancel. Try again
        // dismisses it and opens a new one while the device is still offline. Once online, the
        // dialog only closes, and the user taps the arrow again to continue.
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.interner_connection_dialog);
        try {
            // A failure to set the window size is printed and ignored, and the dialog is still
            // shown.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        dialog.getWindow().setBackgroundDrawableResource(R.color.colorPrimaryTransparent);
        TextView cnt = dialog.findViewById(R.id.check_connection_tv);
        cnt.setTypeface(FontManager.getTypeface(getActivity(), "font/iransans.ttf"));
        dialog.setCancelable(false);

        TextView try_again_tv = dialog.findViewById(R.id.try_again);
        try_again_tv.setTypeface(FontManager.getTypeface(getActivity(), "font/iransans.ttf"));

        try_again_tv.setOnClickListener(view -> {

            dialog.dismiss();
            if (!checkConnectivity()) {
                noInternetDialog();
            }

        });

        dialog.show();
    }

    public boolean checkConnectivity() {

        // A network that is still connecting counts as connected, and a null active network means
        // offline. The result is also kept in isConnected.
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

        return isConnected;
    }

    public void initAds() {

        // Creates new rewarded and interstitial objects on each call and requests one ad of each;
        // load results are only logged. showAds checks isLoaded, so a tap made before loading
        // finishes falls through to plain navigation.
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

    public void showAds(final int direction) {

        RewardedAdCallback adCallback = new RewardedAdCallback() {
            @Override
            public void onRewardedAdOpened() {
                Log.d("adsLogs", "opened");
            }

            @Override
            public void onRewardedAdClosed() {
                // After a rewarded ad closes, the next ad turn tries the interstitial first, the
                // layout is re-enabled, and navigation happens in the chosen direction.
                isRewTurn = false;
                mainLayout.setClickable(true);
                mainLayout.setEnabled(true);
                if (direction == 1) {
                    gameEventListener.onNextClick(TAG);
                } else {
                    gameEventListener.onPreviousClick(TAG);
                }
                Log.d("adsLogs", "closed");
            }

            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                Log.d("adsLogs", "awarded " + rewardItem.getAmount() + " " + rewardItem.getType());
                // The reward amount is added to the stored score through GameScoreManager.
                GameScoreManager.increaseScore(mContext, rewardItem.getAmount());
            }

            @Override
            public void onRewardedAdFailedToShow(int errorCode) {
                Log.d("adsLogs", "failed to show,error : " + errorCode);
            }
        };
        // Interstitial listener: closing the ad navigates. Each click adds PLAY_SCORE and counts
        // toward intersAdCounter, after which the rewarded ad gets priority again.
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
                mainLayout.setClickable(true);
                mainLayout.setEnabled(true);
                addType++;
                if (addType >= intersAdCounter) {
                    addType = 0;
                    isRewTurn = true;
                }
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
                if (direction == 1) {
                    gameEventListener.onNextClick(TAG);
                } else {
                    gameEventListener.onPreviousClick(TAG);
                }
                Log.d("adsLog", "ads closed");
            }
        });

        Log.d("count", "" + eventCount);
        // Example with pTwoCnt 4 and a stored counter of 0: the first four taps raise the counter
        // to 1, 2, 3 and 4 and navigate at once. The fifth tap finds 4 >= 4 and tries an ad.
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
            // Showing an ad resets the counter to 0 and disables mainLayout, and navigation then
            // happens in that ad's close callback. If neither ad is loaded, the tap counts as one
            // more navigation and goes ahead.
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
                // When it is not the rewarded turn, the interstitial is tried first and the
                // rewarded ad is the fallback.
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

    public void setAdVars() {
        // Loads ad settings from three preference files, using defaults when a key is absent:
        // p_two_internet 0, p_two_count 4, counter 0 and intersAdCounter 0. It is called from
        // onCreate, so mContext and the activity must already be available there.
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
