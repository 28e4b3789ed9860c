/*
 * Runs a memory-style matching game: twelve shape images, built from words picked at random from
 * the supplied list, sit on a three-by-four grid, and the player clears them by tapping two that
 * carry the same word name. onCreateView builds the layout, the side buttons and the board in a
 * fixed order. After that, all play runs through click listeners and animator callbacks that share
 * the selection fields and the isPlayingAnimation and isPlayingSound flags. When the last pair is
 * cleared, the board is rebuilt as a two-by-three grid that shows each picked word in turn with
 * its image, name and sound. The win is then reported to the host listener and the next and
 * previous buttons appear. Those buttons pass through an ad gate whose tap counter is kept in
 * shared preferences between sessions.
 */
package com.mirono.mirono.mirono.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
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
import com.mirono.mirono.game.enumeration.Font;
import com.mirono.mirono.game.enumeration.MediaSource;
import com.mirono.mirono.game.ui.fragment.GameFragment;
import com.mirono.mirono.game.util.BackgroundHelper;
import com.mirono.mirono.game.util.DisplayScreenUtils;
import com.mirono.mirono.game.util.FontManager;
import com.mirono.mirono.game.util.FontUtils;
import com.mirono.mirono.game.util.UnitConverter;
import com.mirono.mirono.game.util.audio.MediaPlayerHelper;
import com.mirono.mirono.mirono.element.GameNavigationBar;
import com.mirono.mirono.mirono.model.Word;
import com.mirono.mirono.mirono.util.GamePackageManager;
import com.mirono.mirono.mirono.util.GameScoreManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Objects;
import java.util.Random;

public class ShapeFindingMatchFragment extends GameFragment {

    /**
     * Passed as the identifier in gameEventListener and media player calls, so the host can tell
     * which game sent an event or owns a sound.
     */
    public static final String TAG = "shape_finding_match_fragment";
    /**
     * Bundle key under which newInstance stores the word list and onCreate reads it back, so the
     * list comes back when the fragment is recreated from its arguments.
     */
    public static final String LIST_OF_ITEMS_KEY = "list_of_items";
    /**************************************************************************
     * General Variable in layout Part
     *************************************************************************/

    static final String ADDRESS_OF_GLOBAL_IMAGES = "game/global/";
    /**
     * Images in global game folder
     */
    static final String NAME_OF_HOME_BUTTON_IMAGE = "navigation/game_home.png";
    static final String NAME_OF_SOUND_ON_BUTTON_IMAGE = "navigation/sound_on.png";
    static final String NAME_OF_SOUND_OFF_BUTTON_IMAGE = "navigation/sound_off.png";
    static final String NAME_OF_RESTART_BUTTON_IMAGE = "navigation/restart.png";
    static final String NAME_OF_PREVIOUS_BUTTON_IMAGE = "navigation/previous.png";
    static final String NAME_OF_NEXT_BUTTON_IMAGE = "navigation/next.png";

    /**
     * Root of this game's assets: images/<name>.png and sounds/<name>.mp3 under it are looked up
     * by each Word's name, and images/bg.png is the board background.
     */
    static final String ADDRESS_OF_SHAPE_FINDING_MATCH_GAME_RESOURCES = "game/finding_shapes/";
    static final String ADDRESS_OF_WINNING_SOUND_IN_ASSET = "game/matching_game/";
    static final String Name_OF_WINNING_SOUND = "matching_winning.mp3";
    static final String ADDRESS_OF_WORD_GLOBAL_SOUNDS = "game/word_game/sounds/";
    static final String NAME_OF_BACKGROUND_SOUND = "bg_music1.mp3";
    static final int WORD_IMAGE_APEAR_TIME = 500;

    /**
     * The side buttons are drawn at buttonWidth divided by this factor, e.g. 270 / 1.25 = 216 px,
     * and a press scales them to 1.25 - 0.15 = 1.1.
     */
    private static final float BUTTONS_SCALE_FACTOR = 1.25f;
    private static final float SMALL_BUTTONS_SCALE_FACTOR = 1.75f;
    /**
     * Fixed amount handed to gameEventListener.onSolved on each win.
     */
    private static final int PLAY_SCORE = 5;


    /**
     * Static, so every instance shares it; newInstance sets it directly and onCreate overwrites it
     * from the arguments bundle. calculateArrayOfRandomWord throws on fewer than two items, and
     * the naming phase reads six picked indexes, which needs at least twelve items.
     */
    private static ArrayList<Word> listOfItems;

    /**
     * Height : Navigation bar (home, next, previous)
     */
    int navigationHeight;


    FrameLayout mainLayout;
    /**
     * Next shape Button and Previous shape Button
     */
    ImageButton nextButton, previousButton;
    /**
     * Height & Width of nextButton & previousButton
     */
    int buttonHeight, buttonWidth;

    static final String ADDRESS_OF_NUMBERS_EQUALITY_GAME_RESOURCES =
            "game/numbers/";

    /**
     * Top and bottom margin of buttons added to main layout
     */
    static final int BUTTON_MARGINS = 8;
    /**
     * Empty area in corners
     */
    int leftAndRightPadding, topAndBottomPadding;
    /**
     * Height * 1/ HEIGHT_DIVIDE_PARENT_HEIGHT_FACTOR : Empty area in bottom corner
     */
    static final int HEIGHT_DIVIDE_PARENT_HEIGHT_FACTOR = 4;
    /**
     * Empty place between shapes and top of main layout
     */
    int fixFirstMarginInCenter;
    /**
     * Margin between shape in a Column and shape in center part,top and bottom
     */
    int fixColumnMarginInCenter;
    /**
     * Margin between shape in a Row and shape in center part,top and bottom
     */
    int fixRowMarginInCenter;
    /**
     * Height of the central play area
     */
    int fixHeightInCenter;
    /**
     * Width of the central play area
     */
    int fixWidthInCenter;
    /**
     * Used for margin between fragment and its borders (Bottom Or Top Corner)(Some Game use it)
     */
    int margin;


    /**
     * Number of board slots: 12 while matching, then set to 6 for the naming phase. It sizes
     * detailsOfShapes and bounds the tag loops in startCorrectMatchAnimation and clear.
     */
    int shapesCount;

    /**
     * The Width of each shape Icon/Image (Used in Calculating display Width)
     */
    int shapeWidth;

    /**
     * Width of shapeBelowLayer
     */
    int shapeBelowLayerWidth;
    /**
     * Height of shapeBelowLayer
     */
    int shapeBelowLayerHeight;

    /**
     * The Height of each shape Icon/Image (Used in Calculating display Width)
     */
    int shapeHeight;

    /**
     * Drawable that is used for getting shape height
     */
    Drawable shapeDrawable;

    /**
     * The Sections Width
     */
    int sectionsWidth;
    /**
     * The Sections Height
     */
    int sectionsHeight;


    /**
     * Endless pulse of the currently selected shape. Its onAnimationStart sets isPlayingAnimation,
     * so a second tap only gets through after the click listener ends this animator and its
     * onAnimationEnd clears the flag.
     */
    ObjectAnimator shapeAnimator;

    /**
     * available Card Count In Play Field
     */
    int availableCardCountInPlay = 0;


    /**
     * Array that used for save point of matching Cards
     */
    Point[] detailsOfShapes;

    /**
     * Layer that containing shape and its name
     */
    LinearLayout shapeBelowLayer;
    /**
     * View of shape in Screen
     */
    View firstShape, secondShape;
    /**
     * ImageView that represent shape in screen
     */
    ImageView shape;

    /**
     * Shapes still visible on the board. It starts at 12 and drops by two per matched pair;
     * reaching 0 starts the naming phase.
     */
    int shapeCounter;

    /**
     * The two words determine that is same or not
     */
    String firstSelectedShapeName = null, secondSelectedShapeName = null;


    /**
     * Tags of the two selected shapes
     */
    int secondSelectedItemTag, firstSelectedItemTag;


    /**
     * Check Click Event On Each Objects
     */
    boolean[] objectClickCheck;

    /**
     * Array that containing random index of words that determined by calculateArrayOfRandomWord method
     */
    Integer randomWordIndexArray[];
    /**
     * Word Array
     */
    Word word[];

    /**
     * Number that is used for finding place of next Shape
     */
    int selectedShapeIndex = 0;
    /**
     * True while an animation is running
     */
    boolean isPlayingAnimation = false;


    /**
     * Label built most recently by buildShapeName; showNextShape animates it right after building
     * it, so each naming step replaces the reference.
     */
    TextView shapeName;

    /**
     * True after the winning state has been reached
     */
    boolean isWinningAnimationFinished = false;

    /**
     * True when level 1 is finished and shapes are shown with their names
     */
    boolean finishLevel1InGame = false;

    /**
     * Container Of All Navigation Buttons (for easy managing)
     */
    GameNavigationBar gameNavigationBar;

    /**
     * Pulsing animation of next and previous buttons
     */
    AnimatorSet navigationAnimatorSet;
    /**
     * Scale animations of shape and its name in the final level
     */
    ObjectAnimator shapeEndAnimator, shapeNameAnimator;

    /**
     * Set when a matched pair's sound starts and cleared by that sound's completion listener;
     * while it is true, shape taps are ignored.
     */
    boolean isPlayingSound=false;


    /*************************************************
     * admob variables
     ***************************************************/

    private RewardedAd rewardedAd;
    /**
     * Recreated and reloaded by initAds on every onResume.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Refreshed by each checkConnectivity call.
     */
    private boolean isConnected = false;  // if the variable is true, it's mean that we have internet connection
    private SharedPreferences pref;
    /**
     * Read from the internet_ad preferences. The value 1 makes navigation require a connection and
     * shows the retry dialog when offline; any other value lets an offline tap navigate without an
     * ad.
     */
    private int pTwoInternet = 0;
    /**
     * Free navigations allowed before an ad is due; overwritten from p_two_count with a default of
     * 4.
     */
    private int pTwoCnt = 4;
    private SharedPreferences adTypeCheck;
    /**
     * Number of interstitial closes that must pass before the rewarded ad gets its turn again.
     */
    private int intersAdCounter = 3;
    /**
     * Counts interstitial closes up to intersAdCounter, then wraps to 0.
     */
    private int adType = 0;
    /**
     * Chooses which ad format showAds tries first. It is cleared when a rewarded ad closes and set
     * again after intersAdCounter interstitial closes.
     */
    private boolean isRewTurn = true;
    /**
     * Editor on adsPref that writes eventCount under the key counter.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences adsPref;
    /**
     * Navigations since the last ad shown; loaded in setAdVars and written back after each change,
     * so the count carries over between sessions.
     */
    private int eventCount;

    /***************************************************
     * Navigation button method
     ***************************************************/

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the score shown in the bar; the bar is built in onCreateView, which runs
        // before onResume.
        gameNavigationBar.setScore();
        // New ad objects are created and loaded on each resume, so showAds works with the pair
        // loaded most recently.
        initAds();
    }

    /**
     * Creates the top bar at navigationHeight and adds it after the first board, so it draws above
     * those shapes in the FrameLayout. The bar's own next and previous are hidden because this
     * game uses its side buttons instead.
     */
    private void buildGameNavigationBar() {
        // Re-reads the screen size so navigationHeight matches the current display.
        calculateDimensions();

        FrameLayout.LayoutParams buttonsLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                navigationHeight);
        gameNavigationBar = new GameNavigationBar(mContext, navigationHeight, isSilent);
        gameNavigationBar.setLayoutParams(buttonsLayoutParams);
        gameNavigationBar.hideNextAndPrevious();
        mainLayout.addView(gameNavigationBar);

        gameNavigationBar.setOnNavigationButtonsClickListener(
                new GameNavigationBar.OnNavigationButtonsClickListener() {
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
                    public void onClickHomeButton(View view) {
                        // Home closes the hosting activity at once.
                        getActivity().finish();
                    }

                    @Override
                    public void onClickGiftButton(View view) {
                    }

                    @Override
                    public void onClickSilentButton(View view) {
                        // Flips the fragment-wide silent flag; the bar icon and the background
                        // sound then follow the new value.
                        isSilent = !isSilent;
                        if (isSilent) {
                            gameNavigationBar.setSilentOffIcon();
                            stopBackgroundSound();
                        } else {
                            gameNavigationBar.setSilentOnIcon();
                            playBackgroundSound();
                        }
                    }
                });
    }


    /**
     * args[0] must be an ArrayList of Word, or the cast fails at runtime. The list is kept in the
     * static field and also parceled into the arguments.
     */
    public static ShapeFindingMatchFragment newInstance(Object... args) {

        ShapeFindingMatchFragment fragment = new ShapeFindingMatchFragment();

        listOfItems = (ArrayList<Word>) args[0];
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(LIST_OF_ITEMS_KEY, listOfItems);
        fragment.setArguments(bundle);

        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are null only when the fragment was built without newInstance; the static list
        // from an earlier instance is then kept.
        if (this.getArguments() != null) {
            listOfItems = this.getArguments().getParcelableArrayList(LIST_OF_ITEMS_KEY);
        }

        // Ad settings and the stored tap counter are read before any view exists; setAdVars reads
        // through mContext, which must already be set here.
        setAdVars();
    }





    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Using GameFragment methods
        screenHeight = DisplayScreenUtils.getScreenSize(mContext).y;
        screenWidth = DisplayScreenUtils.getScreenSize(mContext).x;

        isSilent = MediaPlayerHelper.isSilent(getActivity());

        // The build order matters. mainLayout must exist before buttons and shapes are added to
        // it, and buttonWidth must be known before the grid math runs. nextButton must also exist,
        // because startFindingMatchGame hides it.
        calculateDimensions();
        buildParentLayout();
        calculateButtonsHeight();
        buildButtons();
        startFindingMatchGame();
        // Built after the board so the bar lies above the twelve shapes in drawing order.
        buildGameNavigationBar();
        gameNavigationBar.setScore();

        return mainLayout;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Tells the host that background sound may play, then starts it unless muted.
        setShouldPlayBackgroundSound(true);
        if (!isSilent) {
            playBackgroundSound();
        }
    }



    /**
     * Derives layout sizes from the screen. On a 1920 x 1080 screen, sectionsWidth = 274,
     * sectionsHeight = 270, and navigationHeight and margin are both 180.
     */
    private void calculateDimensions() {
        // Using GameFragment methods
        screenHeight = DisplayScreenUtils.getScreenSize(mContext).y;
        screenWidth = DisplayScreenUtils.getScreenSize(mContext).x;

        sectionsWidth = screenWidth / 7;
        sectionsHeight = screenHeight / HEIGHT_DIVIDE_PARENT_HEIGHT_FACTOR;

        navigationHeight = screenHeight / 6;

        margin = screenHeight / 6;
    }

    /**
     * This method builds parent Frame Layout and sets its settings
     */
    private void buildParentLayout() {
        mainLayout = new FrameLayout(getActivity());

        FrameLayout.LayoutParams parentLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        parentLayoutParams.gravity = Gravity.CENTER;

        parentLayoutParams.setMargins(0, 0, 0, 0);


        mainLayout.setPadding(0, 0
                , 0, 0);
        mainLayout.setLayoutParams(parentLayoutParams);
    }

    /**
     * This method select height of displayed Buttons In match Game (They have equal height)
     */
    private void calculateButtonsHeight() {
        // Buttons are square and a quarter of the screen height, e.g. 1080 / 4 = 270. The board
        // reserves this width on each side for them.
        buttonWidth = buttonHeight = screenHeight / 4;
    }

    /**
     * This method add buttons to main layout and set their settings
     */
    private void buildButtons() {

        final int margin = (int) ((buttonWidth - (buttonWidth / BUTTONS_SCALE_FACTOR)) / 2);
        // Drawn size after dividing by the scale factor, 270 / 1.25 = 216 px, which leaves room
        // for the 1.1 press scale.
        final int size = (int) (buttonWidth / BUTTONS_SCALE_FACTOR);

        nextButton = new ImageButton(mContext);
        previousButton = new ImageButton(mContext);


        BackgroundHelper.setBackgroundFromAssets(nextButton, ADDRESS_OF_GLOBAL_IMAGES + NAME_OF_NEXT_BUTTON_IMAGE);
        BackgroundHelper.setBackgroundFromAssets(previousButton, ADDRESS_OF_GLOBAL_IMAGES + NAME_OF_PREVIOUS_BUTTON_IMAGE);

        // Setting settings and adding next button
        FrameLayout.LayoutParams nextButtonParams = new FrameLayout.LayoutParams(size, size);
        nextButtonParams.gravity = Gravity.RIGHT;
        // Horizontal margins of 108 px keep the buttons off the screen edges; the vertical
        // position is set separately by setY.
        nextButtonParams.setMargins(108, BUTTON_MARGINS, 108, BUTTON_MARGINS);

        nextButton.setLayoutParams(nextButtonParams);
        // Places the button around half the screen height using the unscaled width, e.g. 540 - 135
        // = 405.
        nextButton.setY((screenHeight / 2) - (buttonWidth / 2));

        mainLayout.addView(nextButton);
        // Hidden until a win; startWinningActionInGame makes both buttons visible.
        nextButton.setVisibility(View.GONE);

        // Setting settings and adding previous button
        FrameLayout.LayoutParams previousButtonParams = new FrameLayout.LayoutParams(size, size);
        previousButtonParams.gravity = Gravity.LEFT;
        previousButtonParams.setMargins(108, BUTTON_MARGINS, 108, BUTTON_MARGINS);

        previousButton.setLayoutParams(previousButtonParams);
        previousButton.setY((screenHeight / 2) - (buttonWidth / 2));

        mainLayout.addView(previousButton);
        previousButton.setVisibility(View.GONE);

        // Setting listener on next buttons
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap is ignored while any shape animation runs or when no host listener is
                // attached.
                if (!isPlayingAnimation && gameEventListener != null) {
                    // When pTwoInternet is 1, a connection is required. Offline shows the retry
                    // dialog and does not navigate; online goes through the ad gate with direction
                    // 1, meaning next.
                    if (pTwoInternet == 1) {
                        if (!checkConnectivity()) {

                            noInternetDialog();
                        } else {

                            showAds(1);
                        }
                    } else {
                        // Otherwise an online tap goes through the ad gate and an offline tap
                        // navigates at once.
                        if (checkConnectivity())
                            showAds(1);
                        else
                            gameEventListener.onNextClick(TAG);

                    }
                    // Asks for background sound for the following screen unless muted.
                    if (!isSilent) {
                        setShouldPlayBackgroundSound(true);
                        playBackgroundSound();
                    }
                }
            }
        });

        // Setting listener on previous buttons
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same gate as the next button, but with direction 0, so showAds ends in
                // onPreviousClick.
                if (!isPlayingAnimation && gameEventListener != null) {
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
            }
        });

        // Setting Animations on Touch Event
        View.OnTouchListener onTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View touchedView, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A press grows the button to 1.1. Each call animates from scale 1.0, so
                        // the release goes from 1.0 to 1.0 and the button jumps straight back to
                        // normal size.
                        changeButtonSizeWithAnimation(touchedView, BUTTONS_SCALE_FACTOR - 0.15f);
                        break;
                    case MotionEvent.ACTION_UP:
                        changeButtonSizeWithAnimation(touchedView, 1.0f);
                        break;
                }
                // Returning false leaves the event unconsumed, so the click listener still fires
                // after the touch animation.
                return false;
            }
        };

        nextButton.setOnTouchListener(onTouchListener);
        previousButton.setOnTouchListener(onTouchListener);
    }


    /**
     * This method hides navigation next and previous button and set last base variables for start game
     */

    public void startFindingMatchGame() {
        /**
         * This method hides navigation next and previous button
         */
        updateStateToBeforeStarting();

        /**
         * Initializing base matrix
         */
        calculateFirstDimensionsInGame();

        // Twelve slots fill the 3 x 4 grid. shapeCounter starts at the same value, so the sixth
        // matched pair brings it to zero.
        shapesCount = 12;
        shapeCounter = 12;


        // Must run after shapesCount is set, because the word array is sized from it.
        calculateArrayOfRandomWord();
        // make object click check array
        objectClickCheck = new boolean[shapesCount];
        /**
         * Array for shape positions
         */
        final int arraySize = shapesCount;
        // One grid point per slot; setPointMatrixForShapes fills these in place.
        detailsOfShapes = new Point[arraySize];
        /**
         * Setting matrix of shapes
         */
        setPointMatrixForShapes(3, 4);

        // Adding views to main Layout For Play As Game
        for (int i = 0; i < shapesCount; i++) {
            // Each shape takes its slot index as its view tag. Taps use the tag to find the
            // matching word and objectClickCheck entry.
            buildShape(i);

        }

    }

    /**
     * This method hides navigation next and previous button and set last base variables for start game
     */
    public void updateStateToBeforeStarting() {

        // The resulting path is game/finding_shapes/images/bg.png.
        StringBuilder address = new StringBuilder();
        address.append(ADDRESS_OF_SHAPE_FINDING_MATCH_GAME_RESOURCES);
        address.append("images/");
        address.append("bg");
        address.append(".png");


        BackgroundHelper.setBackgroundFromAssets(mainLayout, address.toString());

        // Both buttons are used here, so buildButtons must have run first.
        nextButton.setVisibility(View.GONE);
        previousButton.setVisibility(View.GONE);


        // Ends the side-button wobble if it is running.
        stopNavigationIconsAnimations();


        // Resets the naming sequence to its first word and puts taps back into matching mode.
        selectedShapeIndex = 0;

        isWinningAnimationFinished = false;

        finishLevel1InGame = false;

    }

    /**
     * Sizes the first-phase grid from the screen and the reserved button width. Later,
     * updateLocationPlacementOFShape replaces these values for the naming phase.
     */
    private void calculateFirstDimensionsInGame() {

        // considering a margin between fixes
        fixRowMarginInCenter = 5;
        fixColumnMarginInCenter = 5;

        leftAndRightPadding = 10;

        topAndBottomPadding = 10;

        // initializing "fixFirstMargin" in center of fragment
        fixFirstMarginInCenter = 10;

        // initializing "fixWidth" and "fixHeight" in center of fragment
        fixWidthInCenter = this.screenWidth - buttonWidth * 2 - leftAndRightPadding * 2;

        // The central height drops the padding and a quarter of the screen, e.g. (1080 - 10) - 270
        // = 800.
        fixHeightInCenter = (this.screenHeight - topAndBottomPadding) - screenHeight / 4;


        // number of shapes in each row and column of the grid
        final int maxNumberOfRowsInCenter = 4;
        final int maxNumberOfColumnsInCenter = 3;

        // The row count 4 divides the width and the column count 3 divides the height. With 1920 x
        // 1080 and buttonWidth 270, fixWidthInCenter = 1920 - 540 - 20 = 1360, so shapeWidth =
        // (1360 - 15) / 4 = 336.
        shapeWidth = (fixWidthInCenter - (fixRowMarginInCenter * (maxNumberOfRowsInCenter - 1))) / maxNumberOfRowsInCenter;
        // initializing height in each fixes
        shapeHeight = (fixHeightInCenter -
                (fixColumnMarginInCenter * (maxNumberOfColumnsInCenter - 1))) / maxNumberOfColumnsInCenter;


        // Vertical spacing is recomputed from shapeWidth, treating each cell as square. The gap
        // between rows is (1080 - 3 * 336) / 3 = 24, and the space above the first row is half of
        // that, 12.
        fixFirstMarginInCenter = ((screenHeight - (maxNumberOfColumnsInCenter * shapeWidth)) / (maxNumberOfColumnsInCenter)) / 2;
        fixColumnMarginInCenter = (screenHeight - (maxNumberOfColumnsInCenter * shapeWidth)) / (maxNumberOfColumnsInCenter);

        // First-phase cells are square, shapeWidth on each side; buildShape later derives
        // shapeHeight from the image's aspect.
        shapeBelowLayerWidth = shapeWidth;
        shapeBelowLayerHeight = shapeWidth;


    }

    /**
     * This method sets the grid position of each shape
     */
    public void setPointMatrixForShapes(int row, int column) {
        // initializing array
        for (int i = 0; i < shapesCount; i++) {
            // Resets every slot first. row times column must not exceed shapesCount, or the fill
            // loop runs past the array.
            detailsOfShapes[i] = new Point(0, 0);
        }

        // setting points
        int tmpObjCount = 0;

        // Fills row-major, so slot index = i * column + j. With the first-phase numbers, slot 11
        // (i = 2, j = 3) lands at x = 10 + 270 + 15 + 1008 = 1303 and y = 12 + 48 + 672 = 732.
        for (int i = 0; i < row; i++) {//row
            for (int j = 0; j < column; j++) {//column
                // setting point for object in array
                detailsOfShapes[tmpObjCount].x =
                        leftAndRightPadding + buttonWidth +
                                (fixRowMarginInCenter * j) + shapeBelowLayerWidth * j;

                detailsOfShapes[tmpObjCount].y =
                        fixFirstMarginInCenter +
                                (fixColumnMarginInCenter * i) + shapeBelowLayerHeight * i;

                tmpObjCount++;
            }
        }

    }

    /**
     * This method set random word index and random word
     */
    private void calculateArrayOfRandomWord() {
        // making array of distinct random word indexes
        // array length is half of the item list size

        Random random;
        random = new Random();

        // Picks size / 2 distinct indexes: a 12-item list gives 6. A list of 0 or 1 items makes a
        // zero-length array, and the next line throws.
        randomWordIndexArray = new Integer[listOfItems.size() / 2];
        randomWordIndexArray[0] = random.nextInt(listOfItems.size() - 0) + 0;


        for (int j = 1; j < randomWordIndexArray.length; j++) {

            // Redraws until the index differs from every earlier pick. Since size / 2 distinct
            // values always exist among size values, the loop ends.
            while (randomWordIndexArray[j] == null) {
                int Low = 0;
                int High = listOfItems.size();

                int randomIndex = random.nextInt(High - Low) + Low;

                boolean isInArray = false;
                for (int k = 0; k < j; k++) {
                    if (randomIndex == randomWordIndexArray[k]) {
                        isInArray = true;
                    }
                }
                if (!isInArray) {
                    randomWordIndexArray[j] = randomIndex;
                }
            }
        }

        // Filling word array by cycling through the random indexes, then shuffling it
        word = new Word[shapesCount];

        int j = 0;
        // Cycles through the picked indexes to fill all shapesCount slots. With 6 indexes, i =
        // 0..5 take them in order. At i = 6 the else branch resets j and repeats i, and i = 6..11
        // take them again, so each word appears twice.
        for (int i = 0; i < shapesCount; i++) {
            if (j < randomWordIndexArray.length) {
                word[i] = listOfItems.get(randomWordIndexArray[j]);
                j++;
            } else {
                i--;
                j = 0;
            }
        }

        // Arrays.asList is backed by the word array, so shuffling the list shuffles the array in
        // place.
        Collections.shuffle(Arrays.asList(word));
    }

    /**
     * Creates the image for one slot and places it. In the matching phase it goes straight onto
     * mainLayout at its grid point; in the naming phase it goes inside a vertical layer that
     * buildShapeName then fills with the label. It overwrites the shape field, which showNextShape
     * relies on to animate the newest image.
     */
    private void buildShape(final int shapeNumber) {

        shape = new ImageView(mContext);
        String shapeName = word[shapeNumber].getWordName();

        StringBuilder address = new StringBuilder();
        address.append(ADDRESS_OF_SHAPE_FINDING_MATCH_GAME_RESOURCES);
        address.append("images/");
        address.append(shapeName);
        address.append(".png");


        // Loads images/<word name>.png; the drawable is also kept in shapeDrawable for the height
        // calculation.
        shapeDrawable = BackgroundHelper.getDrawableFromAssets(getActivity(), address.toString());
        BackgroundHelper.setViewBackground(shape, shapeDrawable);

        // Getting card height due to width
        shapeHeight = (int) DisplayScreenUtils.getWidth(shapeDrawable, shapeWidth);


        // making layout params of view and setting them
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(
                        shapeWidth,
                        shapeHeight, 49);

        shape.setLayoutParams(params);
        // The slot index as tag is what click handlers, the clearing loops and findViewWithTag use
        // to reach this view.
        shape.setTag(shapeNumber);

        // A fresh view starts unselected.
        objectClickCheck[shapeNumber] = false;

        // finishLevel1InGame selects the placement mode; showNextShape sets it before calling
        // here.
        if (!finishLevel1InGame) {
            shape.setX(detailsOfShapes[shapeNumber].x);
            shape.setY(detailsOfShapes[shapeNumber].y);

            mainLayout.addView(shape);


        } else {
            shapeBelowLayer = new LinearLayout(mContext);
            // The layer carries the same tag as its children. As their parent it is found first by
            // findViewWithTag, which afterWinningClickAnimation relies on.
            shapeBelowLayer.setTag(shapeNumber);
            shapeBelowLayer.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(shapeBelowLayerWidth, (
                    shapeBelowLayerHeight));


            shapeBelowLayer.setGravity(Gravity.CENTER_HORIZONTAL);
            shapeBelowLayer.setLayoutParams(params1);


            shapeBelowLayer.setX(detailsOfShapes[shapeNumber].x);
            shapeBelowLayer.setY(detailsOfShapes[shapeNumber].y);
            shapeBelowLayer.setPadding(0, 3, 2, 2);

            mainLayout.addView(shapeBelowLayer);

            // The image becomes the layer's first child and the label its second;
            // afterWinningClickAnimation reads the children by that order.
            shapeBelowLayer.addView(shape);
        }


        shape.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ending the previous pulse fires its onAnimationEnd, which clears
                // isPlayingAnimation so the check below can pass. Without this, a second selection
                // would stay blocked while a shape pulses.
                if (shapeAnimator != null && !objectClickCheck[shapeNumber] && !finishLevel1InGame) {
                    shapeAnimator.end();
                }

                // A tap counts only if this shape is not already selected, no animation runs,
                // fewer than two shapes are held, and no match sound is playing. The flag is set
                // before clickOnShape, so repeat taps on the same shape are ignored.
                if (!objectClickCheck[shapeNumber] && !isPlayingAnimation) {
                    if (availableCardCountInPlay < 2) {
                        if (!isPlayingSound) {
                            objectClickCheck[shapeNumber] = true;
                            clickOnShape(view);
                        }
                    }
                }

            }
        });
    }

    /**
     * Handles a counted tap. Before the win it drives the two-step selection; after the win it
     * only replays the word's bounce and sound.
     */
    private void clickOnShape(View v) {

        if (!isWinningAnimationFinished) {


            switch (availableCardCountInPlay) {
                // First pick: remembers the tag, view and word name, then starts the pulse.
                case 0:


                    firstSelectedItemTag = (int) v.getTag();
                    firstShape = v;
                    firstSelectedShapeName = word[(int) v.getTag()].getWordName();


                    startOnClickShapeAnimation(v);


                    availableCardCountInPlay += 1;
                    break;
                case 1:
                    secondSelectedItemTag = (int) v.getTag();
                    secondShape = v;
                    secondSelectedShapeName = word[(int) v.getTag()].getWordName();

                    availableCardCountInPlay += 1;

                    // Matching compares word names, not tags, so any two slots holding the same
                    // word pair up.
                    if (firstSelectedShapeName.equals(secondSelectedShapeName)) {
                        // Blocks further taps until the sound finishes. availableCardCountInPlay
                        // at 2 also blocks them until the match animation resets it.
                        isPlayingSound = true;
                        playShapeSound(secondSelectedShapeName);
                        startCorrectMatchAnimation();
                    } else {

                        // On a mismatch, the second tap becomes the new first pick. The old
                        // shape's pulse ends and its click flag is cleared so it can be picked
                        // again, while the count stays at 1.
                        shapeAnimator.end();
                        objectClickCheck[firstSelectedItemTag] = false;

                        availableCardCountInPlay = 1;
                        firstSelectedShapeName = secondSelectedShapeName;
                        firstSelectedItemTag = secondSelectedItemTag;
                        firstShape = v;

                        startOnClickShapeAnimation(v);

                    }

                    break;

            }
        } else {
            afterWinningClickAnimation(v);

        }

    }

    /**
     * Bounces the image and the label of one slot 1.0 → 1.1 → 1.0 over one second and replays the
     * word's sound. After the win, taps on either the image or the label lead here.
     */
    private void afterWinningClickAnimation(final View v) {
        // Creating scale animation:
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.1f
                , 1.0f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.1f
                , 1.0f);
        ObjectAnimator objectAnimatorR = null;
        ObjectAnimator objectAnimatorS = null;

        int tag = (int) v.getTag();
        // findViewWithTag returns the slot's wrapper layer, whose child 0 is the image and child 1
        // the label, so both bounce together whichever one was tapped.
        objectAnimatorR = ObjectAnimator.ofPropertyValuesHolder(((LinearLayout) mainLayout.findViewWithTag(tag))
                .getChildAt(0), pvhX, pvhY);
        objectAnimatorR.setInterpolator(new LinearInterpolator());

        objectAnimatorS = ObjectAnimator.ofPropertyValuesHolder(((LinearLayout) mainLayout.findViewWithTag(tag))
                .getChildAt(1), pvhX, pvhY);
        objectAnimatorS.setInterpolator(new LinearInterpolator());

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(1000);


        animatorSet.play(objectAnimatorR).with(objectAnimatorS);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                isPlayingAnimation = true;
                playShapeSound(word[(int) v.getTag()].getWordName());
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Only images clear their click flag here. Labels never set one; their listener
                // checks isPlayingAnimation instead.
                isPlayingAnimation = false;
                if (v instanceof ImageView) {
                    objectClickCheck[(int) v.getTag()] = false;
                }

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
     * Spins both matched shapes twice, one turn per second repeated once, while shrinking them
     * from 1.1 to 0 over two seconds, then hides them.
     */
    private void startCorrectMatchAnimation() {

        // Creating scale animation:
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 1.1f, 1.0f, 0.8f, 0.6f, 0.4f, 0.2f, 0.0f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 1.1f, 1.0f, 0.8f, 0.6f, 0.4f, 0.2f, 0.0f);
        ObjectAnimator objectAnimatorR = null;
        ObjectAnimator objectAnimatorS = null;

        objectAnimatorR = ObjectAnimator.ofPropertyValuesHolder(firstShape, pvhX, pvhY);
        objectAnimatorS = ObjectAnimator.ofPropertyValuesHolder(secondShape, pvhX, pvhY);
        objectAnimatorR.setDuration(2000);
        objectAnimatorS.setDuration(2000);

        PropertyValuesHolder pvhRotation = PropertyValuesHolder.ofFloat("rotation", 0.0f, 360.0f);

        ObjectAnimator rotationAnimatorForObjectR =
                ObjectAnimator.ofPropertyValuesHolder(firstShape, pvhRotation);
        rotationAnimatorForObjectR.setInterpolator(new LinearInterpolator());
        rotationAnimatorForObjectR.setRepeatCount(1);
        rotationAnimatorForObjectR.setDuration(1000);

        ObjectAnimator rotationAnimatorForObjectS =
                ObjectAnimator.ofPropertyValuesHolder(secondShape, pvhRotation);
        rotationAnimatorForObjectS.setInterpolator(new LinearInterpolator());
        rotationAnimatorForObjectS.setRepeatCount(1);
        rotationAnimatorForObjectS.setDuration(1000);

        // Creating Animation Set for doing all task at top
        AnimatorSet animatorSet = new AnimatorSet();

        // Adding Listener to Animation
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                isPlayingAnimation = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // GONE rather than removed, so the views stay reachable by tag for the removal
                // loop below.
                firstShape.setVisibility(View.GONE);
                secondShape.setVisibility(View.GONE);
                shapeCounter = shapeCounter - 2;
                /***
                 * Reset constant values
                 */
                isPlayingAnimation = false;
                availableCardCountInPlay = 0;
                /***
                 * When all pairs are matched, show the shapes with their names
                 */
                if (shapeCounter == 0 && mainLayout != null) {
                    for (int i = 0; i < shapesCount; i++) {
                        // Searches from the root view, so getView() must still be non-null when
                        // this animation ends.
                        View v = getView().getRootView().findViewWithTag(i);
                        ((ViewGroup) v.getParent()).removeView(v);
                    }
                    updateLocationPlacementOFShape();
                    // shapesCount must change before setPointMatrixForShapes, so only six slots
                    // are reset and placed.
                    shapesCount = 6;
                    setPointMatrixForShapes(2, 3);
                    for (int i = 0; i < (6); i++) {
                        word[i] = listOfItems.get((randomWordIndexArray[i]));
                    }

                    // Starts the one-by-one naming sequence at selectedShapeIndex 0.
                    enterAllShapesWithTheirName();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        // Adding the four animations to Animation Set
        animatorSet.play(objectAnimatorR).with(objectAnimatorS).with(rotationAnimatorForObjectR).with(rotationAnimatorForObjectS);

        // Start Animation
        animatorSet.start();
    }

    /**
     * Resizes cells for the two-by-three naming grid, where each layer is taller than the image so
     * the label fits below it.
     */
    private void updateLocationPlacementOFShape() {
        int div=0;
        // Chooses the branch by whether the area between the side buttons is narrower than the
        // screen height.
        if (screenWidth - buttonWidth * 2 < screenHeight) {
            shapeBelowLayerWidth = fixWidthInCenter / 3;
            shapeBelowLayerHeight = shapeWidth + shapeWidth / 3;
            shapeWidth = shapeBelowLayerWidth;

            shapeBelowLayerHeight = shapeWidth + shapeWidth / 3;
            div = (screenHeight - (shapeBelowLayerHeight * 2)) / 2;
        } else {
            // On 1920 x 1080 this branch runs: shapeWidth = 800 / 3 = 266, layer height = 266 +
            // 336 / 3 = 378, div = (1080 - 756) / 2 = 162, and layer width = 266 + (1360 - 798) /
            // 3 = 453.
            shapeWidth = fixHeightInCenter / 3;
            shapeBelowLayerHeight = shapeWidth + shapeBelowLayerWidth / 3;
            div = (screenHeight - (shapeBelowLayerHeight * 2)) / 2;

            shapeBelowLayerWidth = shapeWidth + (fixWidthInCenter - (shapeWidth * 3)) / 3;
            fixRowMarginInCenter = 2;

        }
        // Half of div, 81 in that example, becomes the top offset and is also added to each
        // layer's height, giving 459. Rows then start at y = 81 and 542, and columns at x = 280,
        // 735 and 1190.
        fixFirstMarginInCenter = div / 2;
        fixColumnMarginInCenter = 2;

        shapeBelowLayerHeight = fixFirstMarginInCenter + shapeBelowLayerHeight;
        shapeHeight = shapeBelowLayerHeight;
    }

    /**
     * Performs one step of the naming sequence. For indexes 0 to 5 it shows that word's slot, and
     * each step advances the index. Each showNextShape animation calls back here when it ends, so
     * the six words appear one after another. The call with index 6 shows nothing and lets
     * increaseNumberInWinning close the sequence.
     */
    private void enterAllShapesWithTheirName() {
        switch (selectedShapeIndex) {
            case 0:
                showNextShape();
                break;
            case 1:
                showNextShape();
                break;
            case 2:
                showNextShape();
                break;
            case 3:
                showNextShape();
                break;
            case 4:
                showNextShape();
                break;
            case 5:
                showNextShape();
                break;

        }
        increaseNumberInWinning();
    }

    /**
     * Advances the naming index after each step and detects when the last word has been shown.
     */
    private void increaseNumberInWinning() {
        // Increase number because current number index have been displayed
        selectedShapeIndex++;

        /**
         * When all shapes have been displayed, the game is won
         */
        if (selectedShapeIndex > 6) {
            // Reached on the seventh step, when the index goes from 6 to 7. The index is parked at
            // 1 and the win actions run.
            selectedShapeIndex = 1;
            isPlayingAnimation = false;
            /**
             * Play winning sound
             */

            playWinningSound();
            startWinningActionInGame();
        }
    }

    /**
     * Shows the current word's slot with its label, growing both from nothing, and chains the next
     * naming step when that animation ends.
     */
    private void showNextShape() {
        // Property for scale Animation
        PropertyValuesHolder pvhShapeX = PropertyValuesHolder.ofFloat(
                "scaleX", 0.0f, 0.4f, 0.8f, 1.0f);
        PropertyValuesHolder pvhShapeY = PropertyValuesHolder.ofFloat(
                "scaleY", 0.0f, 0.4f, 0.8f, 1.0f);

        // Set before buildShape so the image is wrapped in a layer that can take a label.
        finishLevel1InGame = true;
        gameNavigationBar.hideBackButton();

        // Both builders read selectedShapeIndex, so it must not change until these two calls
        // return.
        buildShape(selectedShapeIndex);
        buildShapeName(selectedShapeIndex);

        // Animates the shape and shapeName fields just replaced by the builders, growing both from
        // 0 to full size over one second.
        shapeEndAnimator = ObjectAnimator.ofPropertyValuesHolder(shape, pvhShapeX, pvhShapeY);
        shapeNameAnimator = ObjectAnimator.ofPropertyValuesHolder(shapeName, pvhShapeX, pvhShapeY);
        shapeEndAnimator.setDuration(1000);
        shapeNameAnimator.setDuration(1000);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(shapeEndAnimator)
                .with(shapeNameAnimator);

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isPlayingAnimation = true;
                // Plays the sound of the word at selectedShapeIndex as read when the animation
                // starts.
                playShapeSound(word[selectedShapeIndex].getWordName());
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                enterAllShapesWithTheirName();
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
     * Builds the coloured name label for the current naming step and appends it to the layer just
     * built by buildShape.
     */
    private void buildShapeName(int position) {

        shapeName = new TextView(mContext);
        shapeName.setText(word[selectedShapeIndex].getWordName());

        // Setting font settings and adding text View to mainLayout
        int textSize;
        // Text size follows the smaller central dimension, e.g. 800 / 18 = 44 px on a 1080-tall
        // screen, converted to sp.
        if (fixWidthInCenter < fixHeightInCenter) {
            textSize = (int) UnitConverter.convertPixelsToSp(mContext,
                    fixWidthInCenter / 18);
        } else {
            textSize = (int) UnitConverter.convertPixelsToSp(mContext,
                    fixHeightInCenter / 18);
        }


        FontUtils.setViewFont(mContext, shapeName, Font.STANLEE, textSize);
        shapeName.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        // The colour comes from GamePackageManager by word name and is parsed with
        // Color.parseColor, which throws on a string it cannot parse.
        shapeName.setTextColor(Color.parseColor(GamePackageManager.colorCodeInShapesGame(word[selectedShapeIndex].getWordName())));


        LinearLayout.LayoutParams shapeNameLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 81);
        shapeName.setLayoutParams(shapeNameLayoutParams);

        shapeName.setPadding(2, 2, 2, 0);
        shapeName.setGravity(Gravity.CENTER);
        // Tagged with the slot index, like the image and the layer.
        shapeName.setTag(position);

        // Added to the layer created by the preceding buildShape call, which makes the label its
        // second child.
        shapeBelowLayer.addView(shapeName);

        shapeName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isPlayingAnimation) {
                    afterWinningClickAnimation(v);
                }
            }
        });
    }

    /**
     * Starts an endless 1.0 → 0.9 → 1.0 pulse on the selected shape, 1.5 s per cycle, stored in
     * shapeAnimator so the next tap can end it.
     */
    private void startOnClickShapeAnimation(View v) {


        // Creating scale animation:

        // Property of scale animation from 1.0 to 0.9 and back for x,y direction
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.9f,
                1.0f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.9f,
                1.0f);

        /***
         * Creating animation and set duration for scale
         */
        shapeAnimator = ObjectAnimator.ofPropertyValuesHolder(v, pvhX, pvhY);
        shapeAnimator.setDuration(1500);

        /***
         * Set repeat count for infinite loop
         */
        shapeAnimator.setRepeatCount(-1);
        // Listener of animation that tracks whether it is playing
        shapeAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The flag stays true while the pulse runs, because an endless animator ends only
                // through end() or cancel().
                isPlayingAnimation = true;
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
        // Starting shape animation
        shapeAnimator.start();


    }

    /**
     * This Method After Winning Finding Match Cards Game Set All Perfect State To be Best In
     * Another mission
     */
    private void startWinningActionInGame() {
        // Records the level with the first word as its item, then reports the win score.
        insertLevelSuccess(word[0]);
        increaseScore(500);
        // Reveals the side buttons; their taps now lead out of this game through the ad gate.
        nextButton.setVisibility(View.VISIBLE);
        previousButton.setVisibility(View.VISIBLE);
        /**
         * Making Animations
         */
        buttonsAnimationAfterWinning();

        // From here on, taps on shapes go to afterWinningClickAnimation.
        isWinningAnimationFinished = true;
        gameNavigationBar.showbackButton();
    }

    /***
     * Increase score of game
     */
    private void increaseScore(int percentageStep) {
        // The host listener returns the new total, which is stored in gameScore before the
        // gift-dialog check reads it.
        gameScore = gameEventListener.onSolved(TAG,
                PLAY_SCORE);
        checkScoreForShowingGiftDialog();
    }

    /**
     * This method changes size of view with Animation between current size to newScaleFactor times
     */

    private void changeButtonSizeWithAnimation(View view, float newScaleFactor) {
        // Both axes start at 1.0 on every call, whatever the view's current scale.
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, newScaleFactor);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, newScaleFactor);

        ObjectAnimator objectAnimator = ObjectAnimator
                .ofPropertyValuesHolder(view, pvhX, pvhY);
        // A short 100 ms tween, so a press reacts almost immediately.
        objectAnimator.setDuration(100);
        objectAnimator.start();
    }

    /**
     * ---------------------------------------------------------------------------------------------
     * Sound Part
     * ---------------------------------------------------------------------------------------------
     */
    /**
     * Background sound is not played in this game
     */
    public void playBackgroundSound() {
        if (isSilent) {
        }
    }

    /**
     * This method stops background sound of game
     */
    public void stopBackgroundSound() {
        // Stops whatever the media player holds under this fragment's TAG; nothing happens when no
        // player is attached.
        if (mMediaPlayerActions != null) {
            mMediaPlayerActions.stopSound(TAG);
        }
    }


    private void playWinningSound() {
        // This sound is keyed by ShapeShadowFragment's simple name rather than TAG.
        mMediaPlayerActions.playSound(MediaSource.ASSETS,
                ADDRESS_OF_WINNING_SOUND_IN_ASSET + Name_OF_WINNING_SOUND, null,
                ShapeShadowFragment.class.getSimpleName());
    }

    /**
     * Plays sounds/<name>.mp3 from this game's assets as a voice. Its completion clears
     * isPlayingSound, which lets shape taps through again after a match.
     */
    public void playShapeSound(String shapeName) {
        StringBuilder pathToSound = new StringBuilder();
        // address of shapes game folder
        pathToSound.append(ADDRESS_OF_SHAPE_FINDING_MATCH_GAME_RESOURCES);
        // sound directory
        pathToSound.append("sounds/");
        // name of shape
        pathToSound.append(shapeName);
        pathToSound.append(".mp3");
        // play shape sound
        mMediaPlayerActions.playVoice(MediaSource.ASSETS, pathToSound.toString(), new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                isPlayingSound = false;

            }
        },TAG);
    }



    /**
     * This method creates scale Animation for Global Icons
     */
    private void startNavigationIconsAnimations() {
        // Builds an endless wobble of both side buttons, with X and Y scaling in opposite phase
        // and reversing every 750 ms. It is kept in navigationAnimatorSet so
        // stopNavigationIconsAnimations can end it.
        if (nextButton != null && previousButton != null) {
            navigationAnimatorSet = new AnimatorSet();

            PropertyValuesHolder pvhXNext = PropertyValuesHolder.ofFloat("scaleX",
                    1.0f, 1.1f, 0.9f, 1.0f);
            PropertyValuesHolder pvhYNext = PropertyValuesHolder.ofFloat("scaleY",
                    1.0f, 0.9f, 1.1f, 1.0f);

            ObjectAnimator objectAnimatorNext = ObjectAnimator
                    .ofPropertyValuesHolder(nextButton, pvhYNext, pvhXNext);
            objectAnimatorNext.setInterpolator(new LinearInterpolator());
            objectAnimatorNext.setRepeatCount(ObjectAnimator.INFINITE);
            objectAnimatorNext.setRepeatMode(ObjectAnimator.REVERSE);

            objectAnimatorNext.setDuration(750);


            PropertyValuesHolder pvhXPrevious = PropertyValuesHolder.ofFloat("scaleX",
                    1.0f, 1.1f, 0.9f, 1.0f);
            PropertyValuesHolder pvhYPrevious = PropertyValuesHolder.ofFloat("scaleY",
                    1.0f, 0.9f, 1.1f, 1.0f);

            ObjectAnimator objectAnimatorPrevious = ObjectAnimator
                    .ofPropertyValuesHolder(previousButton, pvhYPrevious, pvhXPrevious);
            objectAnimatorPrevious.setInterpolator(new LinearInterpolator());
            objectAnimatorPrevious.setRepeatCount(ObjectAnimator.INFINITE);
            objectAnimatorPrevious.setRepeatMode(ObjectAnimator.REVERSE);
            objectAnimatorPrevious.setDuration(750);

            navigationAnimatorSet.play(objectAnimatorNext).with(objectAnimatorPrevious);
            navigationAnimatorSet.start();
        }
    }

    /**
     * This method stops scale Animation for Global Icons
     */
    private void stopNavigationIconsAnimations() {
        // Ends the wobble only if it exists and is running.
        if (navigationAnimatorSet != null && navigationAnimatorSet.isRunning()) {
            navigationAnimatorSet.end();
        }
    }

    /**
     * This method creates two animation for Next And Previous Button After Winning
     */
    private void buttonsAnimationAfterWinning() {
        // Half of screen height minus half of scaled button height => (final Destination)
        final float targetY = (screenHeight / 2) - ((buttonHeight / BUTTONS_SCALE_FACTOR) / 2);

        ObjectAnimator oaNext = ObjectAnimator.ofFloat(
                nextButton, "y", screenHeight, targetY);
        ObjectAnimator oaPrevious = ObjectAnimator.ofFloat(
                previousButton, "y", screenHeight, targetY);

        oaNext.setDuration(500);
        oaPrevious.setDuration(500);

        /***
         * Setting Interpolator for animation
         */
        oaNext.setInterpolator(new AccelerateInterpolator(1.5f));
        oaPrevious.setInterpolator(new AccelerateInterpolator(1.5f));

        PropertyValuesHolder pvhXBuh = PropertyValuesHolder.ofFloat("scaleX",
                0.0f, 1.0f);
        PropertyValuesHolder pvhYBuh = PropertyValuesHolder.ofFloat("scaleY",
                0.0f, 1.0f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.start();
    }

    /**
     * This method clears necessary data in destroying of game
     */
    public void clear() {
        // Removes each slot view by tag from its parent, then stops this fragment's sound. In the
        // naming phase the tag search finds the wrapper layers, so each slot leaves with its
        // label. getView() must be non-null while mainLayout exists.
        if (mainLayout != null) {
            for (int i = 0; i < shapesCount; i++) {

                View v = getView().getRootView().findViewWithTag(i);
                ((ViewGroup) v.getParent()).removeView(v);
            }
        }
        stopBackgroundSound();
    }
/***************************************************
 * admob methods
 ***************************************************/

    public void noInternetDialog() {
        // Shows a dialog that cannot be cancelled. Its retry button dismisses it and opens a new
        // one while the device is still offline, so the player stays behind it until a connection
        // appears; it does not navigate afterwards.
        Dialog dialog = new Dialog(getActivity());

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.interner_connection_dialog);
        try {
            // A failure here is only logged, and the dialog is still shown.
            Objects.requireNonNull(dialog.getWindow())
                    .setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(R.color.colorPrimaryTransparent);
        TextView tv = dialog.findViewById(R.id.check_connection_tv);
        tv.setTypeface(FontManager.getTypeface(getActivity(), "font/iransans.ttf"));

        dialog.setCancelable(false);
        TextView bt_close = dialog.findViewById(R.id.try_again);

        bt_close.setTypeface(FontManager.getTypeface(getActivity(), "font/iransans.ttf"));
        bt_close.setOnClickListener(view -> {

            dialog.dismiss();
            if (!checkConnectivity()) {

                noInternetDialog();
            }
        });

        dialog.show();
    }

    /**
     * This method checks whether internet is connected or not
     *
     * @return true if internet is connected and false if it's not
     */
    public boolean checkConnectivity() {

        // Treats any active network that is connected or connecting as online and keeps the result
        // in isConnected.
        ConnectivityManager connectivityManager =
                (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        return isConnected;
    }

    /**
     * Routes a next navigation (a == 1) or a previous one (any other value) through an ad gate.
     * Below pTwoCnt the tap navigates at once and the counter rises. At or above it, a loaded ad
     * is shown and navigation waits for the ad's close callback. With pTwoCnt 4, taps one to four
     * navigate directly and the fifth shows an ad and resets the counter to 0.
     */
    public void showAds(int a) {

        RewardedAdCallback adCallback = new RewardedAdCallback() {
            @Override
            public void onRewardedAdOpened() {
                Log.d("adsLogs", "opened");
            }

            @Override
            public void onRewardedAdClosed() {
                // Closing a rewarded ad gives the next turn to interstitials.
                isRewTurn = false;
                mainLayout.setClickable(true);
                mainLayout.setEnabled(true);
                if (a == 1) {
                    gameEventListener.onNextClick(TAG);
                } else {
                    gameEventListener.onPreviousClick(TAG);
                }
                Log.d("adsLogs", "closed");
            }

            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {

                Log.d("adsLogs", "awarded " + rewardItem.getAmount() + " " + rewardItem.getType());
                // The reward amount from the ad network is added to the stored score.
                GameScoreManager.increaseScore(mContext, rewardItem.getAmount());
            }

            @Override
            public void onRewardedAdFailedToShow(int i) {
                Log.d("adsLogs", "failed to show,error : " + i);

            }
        };
        // A new listener is set on each call, so the latest direction a decides where the
        // interstitial's close leads.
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
                // Clicking an interstitial adds 5 to the stored score.
                GameScoreManager.increaseScore(mContext, 5);
            }

            @Override
            public void onAdLeftApplication() {
                Log.d("adsLog", "ads left app");
            }

            @Override
            public void onAdClosed() {
                mainLayout.setClickable(true);
                mainLayout.setEnabled(true);
                // After intersAdCounter closes, 3 by default, the rewarded ad gets the next turn.
                adType++;
                if (adType == intersAdCounter) {
                    isRewTurn = true;
                    adType = 0;
                }
                if (a == 1) {
                    gameEventListener.onNextClick(TAG);
                } else {
                    gameEventListener.onPreviousClick(TAG);
                }
                Log.d("adsLog", "ads closed");
            }
        });

        Log.d("count", "" + eventCount);

        // Below the threshold: navigate at once and store the increased count.
        if (eventCount < pTwoCnt) {
            mainLayout.setClickable(true);
            mainLayout.setEnabled(true);
            eventCount++;
            editor.putInt("counter", eventCount);
            editor.apply();
            editor.commit();

            if (a == 1) {
                gameEventListener.onNextClick(TAG);
            } else {
                gameEventListener.onPreviousClick(TAG);
            }
        } else if (eventCount >= pTwoCnt) {
            // The preferred format is tried first and the other serves as fallback. The board is
            // disabled while an ad is on screen and re-enabled in that ad's close callback.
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
                    // When neither ad has loaded, the tap navigates without an ad and the counter
                    // keeps rising, so the next tap tries again.
                    mainLayout.setClickable(true);
                    mainLayout.setEnabled(true);
                    eventCount++;
                    editor.putInt("counter", eventCount);
                    editor.apply();
                    editor.commit();

                    if (a == 1) {
                        gameEventListener.onNextClick(TAG);
                    } else {
                        gameEventListener.onPreviousClick(TAG);
                    }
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
                    eventCount++;
                    editor.putInt("counter", eventCount);
                    editor.apply();
                    editor.commit();

                    if (a == 1) {
                        gameEventListener.onNextClick(TAG);
                    } else {
                        gameEventListener.onPreviousClick(TAG);
                    }
                }
            }
        }
    }


    /**
     * Builds fresh rewarded and interstitial objects and starts loading both. showAds checks
     * isLoaded, so an ad still loading is passed over for the other format or for plain
     * navigation.
     */
    public void initAds() {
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

        // Each load uses a default request with no extra targeting.
        rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Reads the gate settings from the internet_ad preferences, with p_two_internet defaulting to
     * 0 and p_two_count to 4, and the stored counter from AdCounter. The editor created here is
     * reused by every showAds write.
     */
    public void setAdVars() {
        adTypeCheck = mContext.getSharedPreferences("internet_ad", Context.MODE_PRIVATE);
        pTwoInternet = adTypeCheck.getInt("p_two_internet", 0);
        pTwoCnt = adTypeCheck.getInt("p_two_count", 4);

        adsPref = mContext.getSharedPreferences("AdCounter", Context.MODE_PRIVATE);
        editor = adsPref.edit();
        eventCount = adsPref.getInt("counter", 0);
    }
}
