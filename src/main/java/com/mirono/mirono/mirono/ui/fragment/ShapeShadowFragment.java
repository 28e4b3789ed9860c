/*
 * Runs a drag-and-drop matching round in which each shape must be dropped onto the shadow that
 * carries the same word name, along with the navigation, sound and ad handling around the round.
 * onCreateView sizes everything from the screen and builds the root FrameLayout, the next and
 * previous buttons and the navigation bar. startShapeShadowsGame then picks distinct random words,
 * lays the shapes out in a bottom row and the shadows in a centered grid, and maps each shape to
 * its shadow by name. Touch callbacks let one unlocked shape be dragged at a time; on release,
 * shrunken screen rectangles decide whether the shape animates onto its shadow or slides back
 * home. When no unmatched shapes remain, the shadows spin away, the score is reported and the
 * buttons fly in, and a counter kept in SharedPreferences decides when a rewarded or interstitial
 * ad is shown before moving on.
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
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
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
import com.mirono.mirono.mirono.element.ShapeInShadowGame;
import com.mirono.mirono.mirono.element.ShapeShadowInShadowGame;
import com.mirono.mirono.mirono.model.Word;
import com.mirono.mirono.mirono.util.GamePackageManager;
import com.mirono.mirono.mirono.util.GameScoreManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Objects;
import java.util.Random;

/* This class is controller of shape shadow game process
 * this game matches shape with their shadow
 */
public class ShapeShadowFragment extends GameFragment implements ShapeInShadowGame.OnShapeTouchListener {

    /**
     * Bundle key under which newInstance stores the item list and from which onCreate reads it
     * back.
     */
    public static final String LIST_OF_ITEMS_KEY = "list_of_items";
    /**
     * Passed to the game event listener on solve and navigation, and to stopSound, to identify
     * this game.
     */
    public static final String TAG = "shape_shadow_fragment";

    static final String ADDRESS_OF_WINNING_SOUND_IN_ASSET = "game/matching_game/";
    static final String ADDRESS_OF_WORD_GLOBAL_SOUNDS = "game/word_game/sounds/";
    static final String ADDRESS_OF_GLOBAL_IMAGES = "game/global/";
    static final String Name_OF_WINNING_SOUND = "matching_winning.mp3";
    static final String ADDRESS_OF_SHAPE_SHADOW_GAME_RESOURCES = "game/finding_shapes/";
    static final String NAME_OF_SOUND_OFF_BUTTON_IMAGE = "navigation/sound_off.png";
    static final String NAME_OF_NEXT_BUTTON_IMAGE = "navigation/next.png";
    static final String NAME_OF_SOUND_ON_BUTTON_IMAGE = "navigation/sound_on.png";
    static final String NAME_OF_HOME_BUTTON_IMAGE = "navigation/game_home.png";
    static final String NAME_OF_PREVIOUS_BUTTON_IMAGE = "navigation/previous.png";
    static final String NAME_OF_RESTART_BUTTON_IMAGE = "navigation/restart.png";

    static final String NAME_OF_BACKGROUND_SOUND = "bg_music1.mp3";

    /**
     * Points passed to gameEventListener.onSolved each time a round is won.
     */
    private static final int PLAY_SCORE = 5;
    static final int WORD_IMAGE_APEAR_TIME = 500;

    private static final float SMALL_BUTTONS_SCALE_FACTOR = 1.75f;
    /**
     * The next and previous buttons are the button slot divided by this factor, so a 270 px slot
     * gives a 216 px square; buttonsAnimationAfterWinning uses the same factor to center them
     * vertically.
     */
    private static final float BUTTONS_SCALE_FACTOR = 1.25f;
    /**
     * Milliseconds used both for the slide-and-scale onto a shadow and for the pulse when a shape
     * or name is tapped after winning.
     */
    private static final int WINNING_ANIMATION_DURATION = 1000;
    /**
     * isCorrectMove shrinks both rectangles by a sixth of their width and height on each side,
     * keeping the middle two thirds, so a drop only counts when the central areas of shape and
     * shadow overlap.
     */
    private static final int RECTANGLES_INSET_FACTOR = 6;

    /**
     * The button side is screenHeight divided by this, and calculateDimensions also takes the same
     * quarter of the height off the screen width when sizing the bottom-row shapes.
     */
    static final int HEIGHT_DIVIDE_PARENT_HEIGHT_FACTOR = 4;
    static final int BUTTON_MARGINS = 8;


    int shapeBelowLayerHeight; // height in the row layer
    int shapeHeight; // height when shapes in shape layer
    int shadowShapeHeight; // shadow shapes height in down layer
    int leftAndRightPadding; // left and right padding

    int shapeWidth; // width when shapes in shape layer
    int shapeBelowLayerWidth;  // row layer shapes width
    int shadowShapeWidth; // shadow shapes width in down layer
    int fixWidthInCenter; // width to put shape shadows in center of layout
    int topAndBottomPadding; // top and bottom padding

    /**
     * Static, so it is shared by every instance; it is only reassigned in the multi-shape branch
     * of setLocationOfPlacementOfShape, and with a single shape it is multiplied by zero.
     */
    static int fixLayerInCenterMargin = 5; // margin between shapes in shape layer
    /**
     * Shared by both layers: it holds the x of the first shape until setLocationOfPlacementOfShape
     * has used it, then setLocationOfPlacementOfShadowShape overwrites it with the x of the first
     * shadow cell.
     */
    int fixLayerInCenterMarginFirst = 10; // first margin where shape in shape layer
    int fixHeightInCenter; // Height to put shape shadows in center

    /**
     * Reused the same way: the shape-row y during shape placement, then the top of the shadow
     * grid.
     */
    int firstY; // y location of shape in shape layer
    /**
     * rowCount is 1 during shape placement and is then replaced by the shadow grid's row count,
     * which setPointMatrixForShadowShape reads.
     */
    int rowCount = 0, columnCount = 0; // number of row and columns

    int numberOfTimesPlayed = 0; // number of times that game played
    int gameLevel = 1; // game level
    /**
     * Counts unmatched shapes: set to gameLevel at round start and decremented after each correct
     * match, and zero means the round is won, which both onStart and the onCorrectMove completion
     * test.
     */
    int shapesCount = 1; // number of shapes in top of layout
    int shapesShadowCount = 0; // number of shapes shadow in down of layout
    int increaseX = 0; // x shift applied to the second row when there are five shadows
    /**
     * Works out to shadowShapeWidth / shapeWidth, so a shape scaled by it ends at the shadow's
     * size; the post-win pulse also starts and ends at this scale.
     */
    float scaleFactorForAnimator; // shape scale from size of shape to size of shadow shape

    int buttonHeight;
    int buttonWidth;
    int navigationHeight;
    int sectionsWidth;
    int sectionsHeight;

    /**
     * Checked by the touch handlers, the button clicks and the post-win taps; set by
     * startMatchingCorrectActions and by the button and pulse animations, and cleared by the
     * onCorrectMove completion, by those animations' ends and by onPause.
     */
    boolean isPlayingAnimation = false; // true when playing animation
    /**
     * Becomes true only when the winning sound finishes, so taps on shapes and names do nothing
     * before that.
     */
    boolean isGameCompleted = false; // true when game completed
    boolean isShapeInTouch = false; // true when shape in touch

    ImageButton nextButton; // next button
    ImageButton previousButton; // previous button
    OnCheckStepEndListener onCheckStepEndListener; // listen to end game step
    FrameLayout mainLayout; // root layout
    Rect movableAreaRect; // rect area of shape movement
    Drawable drawable;
    AnimatorSet navigationAnimatorSet;
    GameNavigationBar gameNavigationBar; // navigation layout
    float dx; // x offset between touch point and shape on touch down
    float dy; // y offset between touch point and shape on touch down
    /**
     * For shape index i, holds the index of the shadow with the same name in shapeShadowList,
     * linearLayout and detailsOfShapesShadow.
     */
    int[] correctShadowIndexInList; // index of correct shadow matched to a shape

    /**
     * Static, so the assignment in newInstance and the read in onCreate share one list across
     * instances.
     */
    private static ArrayList<Word> listOfItems;
    ArrayList<ShapeShadowInShadowGame> shapeShadowList; // list of shapes shadow
    private RewardedAd rewardedAd;
    private InterstitialAd mInterstitialAd;


    Integer[] randomWordIndexArray; // array of randomly chosen word indexes
    Word[] word; // words of shapes
    ShapeShadowInShadowGame shapeShadow; // shape of shapes shadow
    TextView shapeName; // name of shapes
    ShapeInShadowGame[] shape; // shapes
    LinearLayout[] linearLayout; // row layout of shape shadow

    int selectedShape; // selected shape index in layer
    /**
     * Reverse of correctShadowIndexInList: for a shadow index, the shape matched onto it; filled
     * in showNameOfShape and read when a name label is tapped after winning.
     */
    int[] shapeIndex; // index list of shapes
    Point[] detailsOfShapesShadow; // detail of position of shape shadow
    Point[] detailsOfShape; // detail of position of shape

    /**
     * Static, so the ad alternation survives across fragment instances; true means the next ad
     * turn tries a rewarded ad first.
     */
    private static boolean isRewTurn = true;

    /* Notifies the host activity when all levels of the current step are completed */
    public interface OnCheckStepEndListener {
        void onCheckStep();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The listener is set only when the host implements OnCheckStepEndListener; increaseLevel
        // calls it after level six.
        if (activity instanceof OnCheckStepEndListener) {
            onCheckStepEndListener = (OnCheckStepEndListener) activity;
        }
    }

    /* Builds the navigation bar on top of the main layout;
     * dimensions are recalculated first to get the navigation height
     * */
    private void buildGameNavigationBar() {
        // navigationHeight comes from calculateDimensions, as a sixth of the screen height (180 px
        // on a 1080 px screen); calling it again recomputes the same values from the current
        // screen size.
        calculateDimensions();
        FrameLayout.LayoutParams navigationLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, navigationHeight);
        // The bar starts with the sound icon that matches the isSilent value read in onCreateView.
        gameNavigationBar = new GameNavigationBar(mContext, navigationHeight, isSilent);
        gameNavigationBar.setLayoutParams(navigationLayoutParams);
        // The bar's own previous and next controls are hidden because this game uses nextButton
        // and previousButton in the middle of the screen, which is why those bar callbacks below
        // do nothing.
        gameNavigationBar.hideNextAndPrevious();
        // Added after the two buttons, so the FrameLayout draws the bar above them.
        mainLayout.addView(gameNavigationBar);
        gameNavigationBar.setOnNavigationButtonsClickListener(
                new GameNavigationBar.OnNavigationButtonsClickListener() {

                    // Home Button click listener exits the game
                    @Override
                    public void onClickHomeButton(View v) {
                        getActivity().finish();
                    }

                    // Sound Button click listener starts or stops the background sound
                    @Override
                    public void onClickSilentButton(View v) {
                        // Flips the mute flag and keeps the icon in step with it; stopping the
                        // music goes through stopSound with TAG.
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
                    public void onClickPreviousButton(View v) {
                    }

                    @Override
                    public void onClickGiftButton(View v) {
                    }

                    @Override
                    public void onClickReplayButton(View v) {

                    }

                    @Override
                    public void onClickNextButton(View v) {
                    }
                });
    }

    /* Builds the root layout, the navigation buttons and bar,
     * and starts the first round of the game */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        screenHeight = DisplayScreenUtils.getScreenSize(mContext).y;
        screenWidth = DisplayScreenUtils.getScreenSize(mContext).x;
        // The stored mute state decides both the bar's starting icon and whether onStart plays
        // music.
        isSilent = MediaPlayerHelper.isSilent(getActivity());

        // The order matters: sizes and buttonWidth must exist before the buttons are built,
        // mainLayout must exist before any view is added, and the buttons must exist before
        // startShapeShadowsGame, because updateStateBeforeStarting hides them and the shadow grid
        // subtracts their width.
        calculateDimensions();
        buildParentLayout();
        calculateButtonsHeight();
        buildButtons();
        buildGameNavigationBar();
        startShapeShadowsGame();
        gameNavigationBar.setScore();

        return mainLayout;
    }

    // Reads the list of items from the arguments and loads the ad settings
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The list written by newInstance is read back from the Bundle, so a recreated
            // fragment gets its items again.
            listOfItems = getArguments().getParcelableArrayList(LIST_OF_ITEMS_KEY);
        }
        // Ad settings and the persisted counter are loaded here, before any button click can reach
        // showAds.
        setAdVars();
    }

    @Override
    public void onStart() {
        super.onStart();
        setShouldPlayBackgroundSound(true);
        if (!isSilent)
            playBackgroundSound();
        // If every shape is matched but the buttons never appeared, the winning sequence runs
        // again so the player can move on; nextButton exists because onCreateView runs before
        // onStart.
        if (shapesCount == 0 && nextButton.getVisibility() == View.GONE) {
            startWinningActions();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        gameNavigationBar.setScore();
        // Fresh rewarded and interstitial objects are created and loaded on every resume, and
        // showAds uses whichever of them is loaded.
        initAds();

    }

    // Creates the fragment with the list of items given by the activity
    public static ShapeShadowFragment newInstance(Object... o) {
        ShapeShadowFragment shapeShadowFragment = new ShapeShadowFragment();
        // o[0] must be an ArrayList: any other type throws ClassCastException here, the element
        // type is only checked when items are read, and calling with no arguments throws
        // ArrayIndexOutOfBoundsException.
        listOfItems = (ArrayList<Word>) o[0];
        Bundle args = new Bundle();
        // The list is also put into the Bundle so that onCreate can restore it.
        args.putParcelableArrayList(LIST_OF_ITEMS_KEY, listOfItems);
        shapeShadowFragment.setArguments(args);
        return shapeShadowFragment;
    }

    /* calculateDimensions sets the screen size, the movable area of the shapes,
     * section and navigation sizes and the width and height of the shapes */
    private void calculateDimensions() {
        screenHeight = DisplayScreenUtils.getScreenSize(mContext).y;
        screenWidth = DisplayScreenUtils.getScreenSize(mContext).x;
        // Shapes can be dragged anywhere on the full screen; this rectangle is handed to every
        // ShapeInShadowGame.
        movableAreaRect = new Rect(0, 0, screenWidth, screenHeight);
        sectionsWidth = screenWidth / 7;
        sectionsHeight = screenHeight / 4;
        leftAndRightPadding = 5;
        navigationHeight = screenHeight / 6;
        // Six shapes fit beside a button-wide quarter of the height, with seven 5 px gaps: on
        // 1920x1080 this gives (1920 - 270 - 35) / 6 = 269 px squares.
        shapeHeight = shapeWidth = (screenWidth - screenHeight / HEIGHT_DIVIDE_PARENT_HEIGHT_FACTOR -
                (7 * leftAndRightPadding))
                / 6;
    }

    /* buildParentLayout creates the root frame layout
     * This layout includes all the neccessary elements of the game, shapes, shadows, words,
     * and the next and previous buttons. */
    private void buildParentLayout() {
        mainLayout = new FrameLayout(getActivity());
        FrameLayout.LayoutParams mainParams
                = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Fills the parent with no margin or padding, so the X and Y set on children are offsets
        // from this layout's corner.
        mainParams.gravity = Gravity.CENTER;
        mainParams.setMargins(0, 0, 0, 0);
        mainLayout.setPadding(0, 0, 0, 0);
        mainLayout.setLayoutParams(mainParams);
    }

    /* calculateButtonsHeight sets the buttons height and width */
    private void calculateButtonsHeight() {
        // Square button slots a quarter of the screen height, 270 px on a 1080 px screen, which
        // also set the side gutters of the shadow grid.
        buttonHeight = buttonWidth = screenHeight / HEIGHT_DIVIDE_PARENT_HEIGHT_FACTOR;
    }

    // This method draw previous and next Buttons to the board
    private void buildButtons() {
        int leftAndRightMargin = (int) (buttonWidth - (buttonWidth / 1.25f));
        leftAndRightMargin = leftAndRightMargin / 2;
        // The drawn button is the slot divided by 1.25, so a 270 px slot gives a 216 px button.
        int buttonHeightAndWidth = (int) (buttonWidth / BUTTONS_SCALE_FACTOR);
        nextButton = new ImageButton(mContext);
        previousButton = new ImageButton(mContext);
        BackgroundHelper.setBackgroundFromAssets(nextButton, ADDRESS_OF_GLOBAL_IMAGES + NAME_OF_NEXT_BUTTON_IMAGE);
        BackgroundHelper.setBackgroundFromAssets(previousButton, ADDRESS_OF_GLOBAL_IMAGES + NAME_OF_PREVIOUS_BUTTON_IMAGE);

        FrameLayout.LayoutParams nextButtonParams = new FrameLayout.LayoutParams(
                buttonHeightAndWidth, buttonHeightAndWidth);
        FrameLayout.LayoutParams playButtonParams = new FrameLayout.LayoutParams(
                buttonHeightAndWidth, buttonHeightAndWidth);
        // Gravity pins one button to the right and one to the left, and the 108 px side margins
        // keep them away from the edges.
        nextButtonParams.gravity = Gravity.RIGHT;
        nextButtonParams.setMargins(
                108,
                8,
                108,
                8);
        nextButton.setLayoutParams(nextButtonParams);

        // Vertically centered using the slot size, 540 - 135 = 405 on a 1080 px screen;
        // buttonsAnimationAfterWinning later animates Y to 432.
        nextButton.setY((screenHeight / 2) - (buttonWidth / 2));
        mainLayout.addView(nextButton);
        nextButton.setVisibility(View.GONE); // It is shown after the level is won
        playButtonParams.gravity = Gravity.LEFT;
        playButtonParams.setMargins(
                108,
                8,
                108,
                8);
        previousButton.setLayoutParams(playButtonParams);
        previousButton.setY((screenHeight / 2) - (buttonWidth / 2));
        mainLayout.addView(previousButton);
        previousButton.setVisibility(View.GONE);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored while an animation runs or when no game event listener is
                // attached.
                if (!isPlayingAnimation && gameEventListener != null) {
                    // The round counter goes up before the destination is decided;
                    // increaseShapeShadowCount reads it to add shadows and, when it reaches 3, to
                    // raise the level.
                    numberOfTimesPlayed++;
                    // When pTwoInternet is 1 a connection is required: offline, the count is
                    // rolled back and the retry dialog is shown without moving, and online,
                    // showAds decides whether an ad comes first.
                    if (pTwoInternet == 1) {
                        if (!checkConnectivity()) {
                            numberOfTimesPlayed--;
                            noInternetDialog();
                        } else {
                            showAds(1);
                        }
                    } else {
                        // Otherwise, being offline skips ads and moves on directly, while online
                        // the ad counter in showAds still applies.
                        if (!checkConnectivity()) {
                            gameEventListener.onNextClick(TAG);
                        } else {
                            showAds(1);
                        }
                    }

                    // Music is restarted after navigation unless the player muted it.
                    if (!isSilent) {
                        setShouldPlayBackgroundSound(true);
                        playBackgroundSound();
                    }
                }
            }
        });

        /* Previous Button decreases the number of times played and moves to the previous round,
         * possibly showing an ad first */
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isPlayingAnimation && gameEventListener != null) {
                    // The counter drops before moving back, and direction 0 makes showAds end in
                    // onPreviousClick.
                    numberOfTimesPlayed--;
                    if (pTwoInternet == 1) {
                        if (!checkConnectivity()) {
                            noInternetDialog();
                        } else {
                            showAds(0);
                        }
                    } else {
                        if (!checkConnectivity()) {
                            gameEventListener.onPreviousClick(TAG);
                        } else {
                            showAds(0);
                        }
                    }
                    if (!isSilent) {
                        setShouldPlayBackgroundSound(true);
                        playBackgroundSound();
                    }
                }
            }
        });

        // overriding onTouch method to enable animation of buttons when they clicked
        View.OnTouchListener scaleTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The button grows to 1.1 on press and returns to 1.0 on release; returning false
                // lets the click listener still receive the event.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        changeButtonSizeWithAnimation(view, 1.1f);
                        break;
                    case MotionEvent.ACTION_UP:
                        changeButtonSizeWithAnimation(view, 1.0f);
                        break;
                }
                return false;
            }
        };

        nextButton.setOnTouchListener(scaleTouchListener);
        previousButton.setOnTouchListener(scaleTouchListener);

    }


    /* Build Game scene, draw his layout to start the Shape Shadow game */
    public void startShapeShadowsGame() {

        // The unmatched count starts equal to the level, so level 3 means three shapes;
        // increaseLevel may raise both during the next step.
        shapesCount = gameLevel;
        updateStateBeforeStarting();
        calculateArrayOfRandomShapesWord(); // pick random words for this round
        // Shape positions are computed before buildShadowShape, because
        // setLocationOfPlacementOfShadowShape overwrites rowCount, leftAndRightPadding,
        // fixLayerInCenterMarginFirst and firstY that this step uses.
        setLocationOfPlacementOfShape();
        buildShape();
        buildShadowShape();
    }

    /* Resets the round state, sets the background and hides the navigation buttons */
    public void updateStateBeforeStarting() {
        isGameCompleted = false;
        isShapeInTouch = false;
        // The counts and the column count must be updated before the words are picked, since the
        // word array has shapesShadowCount slots.
        increaseShapeShadowCount();
        BackgroundHelper.setBackgroundFromAssets(mainLayout,
                ADDRESS_OF_SHAPE_SHADOW_GAME_RESOURCES + "images/bg" + ".png");
        nextButton.setVisibility(View.GONE);
        previousButton.setVisibility(View.GONE);
        // Ends any running button pulse so the hidden buttons keep their final scale.
        stopNavigationIconsAnimations();
    }

    /* increaseShapeShadowCount increases the shapeShadowCount */
    void increaseShapeShadowCount() {
        // Traced on one instance from level 1: rounds played 0, 1 and 2 give 1, 2 and 3 shadows,
        // and once numberOfTimesPlayed is 3 increaseLevel takes over; from level 5 on, the shadow
        // count just equals the level.
        if (numberOfTimesPlayed == 3) {
            increaseLevel();
        } else {
            if (gameLevel < 5) {
                shapesShadowCount++;
            } else {
                shapesShadowCount = gameLevel;
            }
        }
        // The column count has to follow the new shadow count before any layout is computed.
        defineColumnCount();
    }

    /* Moves to the next level; after the last level the step ends and the game restarts from level one */
    void increaseLevel() {
        // Levels 2 to 6 reset the round counter, add one shape and start with as many shadows as
        // shapes; going past 6 resets everything to level one and reports the finished step to the
        // host.
        gameLevel++;
        if (gameLevel < 7) {
            numberOfTimesPlayed = 0;
            shapesCount++;
            shapesShadowCount = shapesCount;
        } else {
            gameLevel = 1;
            shapesCount = 1;
            shapesShadowCount = shapesCount;
            numberOfTimesPlayed = 0;
            onCheckStepEndListener.onCheckStep();
        }
    }

    /* defineColumnCount determine how much column will use for placing the shape Shadow */
    void defineColumnCount() {
        // Combined with the row count in setLocationOfPlacementOfShadowShape: 1 to 3 shadows fill
        // one row, 4 make two rows of two, 5 make rows of three and two, and 6 make two rows of
        // three.
        if (shapesShadowCount < 4) {
            columnCount = shapesShadowCount;
        } else if (shapesShadowCount == 4) {
            columnCount = 2;
        } else if (shapesShadowCount > 4) {
            columnCount = 3;
        }
    }

    /* calculateArrayOfRandomShapesWord picks distinct random words for the shapes shadows */
    private void calculateArrayOfRandomShapesWord() {

        // Integer slots start as null, and null marks a slot that still needs a word.
        randomWordIndexArray = new Integer[shapesShadowCount];
        Random random = new Random(); // used for random number generator

        // An empty list makes nextInt(0) throw IllegalArgumentException.
        randomWordIndexArray[0] = random.nextInt(listOfItems.size() - 0) + 0;
        for (int i = 1; i < shapesShadowCount; i++) {
            // Indices are drawn until each slot holds one not yet used: with 10 items, a first
            // draw of 7 fills slot 0, and if slot 1 then draws 7 again that draw is rejected and
            // repeated. The list needs at least shapesShadowCount items, or this loop never ends.
            while (randomWordIndexArray[i] == null) {
                int candidateRandom = random.nextInt(listOfItems.size() - 0) + 0;
                boolean sameNumberFound = false;
                for (int j = 0; j < i; j++) {
                    if (candidateRandom == randomWordIndexArray[j]) {


                        sameNumberFound = true;
                    }
                }
                if (!sameNumberFound) {
                    randomWordIndexArray[i] = candidateRandom;
                }
            }
        }

        word = new Word[shapesShadowCount];
        for (int i = 0; i < shapesShadowCount; i++) {
            // All picked words become shadows, and the first shapesCount of them also become the
            // movable shapes in buildShape.
            word[i] = listOfItems.get(randomWordIndexArray[i]);
        }
    }

    /* setLocationOfPlacementOfShape calculates the positions of the shapes
     * in the bottom shape layer
     */
    private void setLocationOfPlacementOfShape() {

        /* shapes are placed in a single row */
        rowCount = 1;
        float averageMargin;

        // A single shape is centered horizontally, 960 - 134 = 826 on a 1920 px screen with 269 px
        // shapes, and sits flush with the bottom at 1080 - 269 = 811.
        if (shapesCount == 1) {
            fixLayerInCenterMarginFirst = ((screenWidth / 2) - (shapeWidth / 2));
            firstY = screenHeight - shapeHeight;
        } else {
            // Several shapes share the width left after a tenth of a section and a button slot. On
            // 1920x1080 with two shapes: 1920 - 27 - 270 = 1623, minus 538 for the shapes leaves
            // 1085, and integer division gives a 542 px gap before the value reaches the float.
            leftAndRightPadding = screenWidth - sectionsWidth / 10 - (screenHeight / 4);
            averageMargin = (leftAndRightPadding - (shapeWidth * shapesCount)) / shapesCount;
            leftAndRightPadding = (int) averageMargin;
            fixLayerInCenterMargin = leftAndRightPadding;
            // The first shape starts after the same left offset plus half a gap, 27 + 270 + 271 =
            // 568, so two shapes land at x 568 and 568 + 542 + 269 = 1379.
            fixLayerInCenterMarginFirst = (sectionsWidth / 10) + (screenHeight / 4) + (leftAndRightPadding / 2);
            firstY = screenHeight - shapeHeight;
        }
        detailsOfShape = new Point[shapesCount];
        for (int i = 0; i < shapesCount; i++) {
            detailsOfShape[i] = new Point(0, 0);
        }
        // rowCount is 1 here, so the row term in y is always zero and k equals j.
        int k = 0;
        for (int i = 0; i < rowCount; i++) {
            for (int j = 0; j < shapesCount; j++) {
                detailsOfShape[k].x = fixLayerInCenterMarginFirst + (fixLayerInCenterMargin * j) + (shapeWidth * j);
                detailsOfShape[k].y = firstY + (shapeWidth * i);
                k++;
            }
        }
    }

    /* buildShape creates the movable shapes, places them in the shape layer
     * and sets their click and matching listeners
     */
    private void buildShape() {
        shape = new ShapeInShadowGame[shapesCount];
        for (int i = 0; i < shapesCount; i++) {
            // Each shape reports its touches back to this fragment through OnShapeTouchListener
            // and is confined to movableAreaRect.
            shape[i] = new ShapeInShadowGame(mContext, this, movableAreaRect);
            shape[i].build(word[i]);
            FrameLayout.LayoutParams shapeShapeParams = new FrameLayout.LayoutParams(shapeWidth, shapeHeight);
            shape[i].setScaleX(1f);
            // The tag is the shape's index; onTouchActionUp and the post-win tap use it to find
            // the shape's shadow.
            shape[i].setTag(i);
            shape[i].setScaleY(1f);
            shape[i].setLayoutParams(shapeShapeParams);
            // Each shape starts unlocked so any of them can start a drag; onTouchActionDown then
            // locks the others.
            shape[i].setLock(false);
            shape[i].setX(detailsOfShape[i].x);
            shape[i].setY(detailsOfShape[i].y);
            mainLayout.addView(shape[i]);
            shape[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap animates only after the winning sound has set isGameCompleted and
                    // while no other animation is running.
                    if (isGameCompleted && !isPlayingAnimation) {
                        afterWinningClickOnShapeOrShapeNameAnimation(v, scaleFactorForAnimator);
                    }
                }
            });
        }

        /* here is implements onShapeInShadowListener defined in ShapeInShadowGame class
         * OnCorrectMove used for matching correctly
         * On WrongMove used for matching wrongly
         * OnClickForSpellShapesName used for spell the shape name
         * */
        for (int i = 0; i < shape.length; i++) {
            shape[i].setOnShapeInShadowListener(new ShapeInShadowGame.OnShapeInShadowListener() {
                @Override
                public void onCorrectMove(String word) {
                    // After the spoken word ends, a zero unmatched count starts the winning
                    // sequence; the isPlayingAnimation flag set by startMatchingCorrectActions is
                    // cleared only here, so drags stay blocked until the voice ends.
                    mMediaPlayerActions.playVoice(MediaSource.ASSETS, word, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            if (shapesCount == 0) {
                                startWinningActions();
                            }
                            isPlayingAnimation = false;
                        }
                    }, ShapeShadowFragment.class.getSimpleName());
                }

                @Override
                public void onWrongMove(String word) {
                    // Once the word has been said, every shape is unlocked so the player can try
                    // again.
                    mMediaPlayerActions.playVoice(MediaSource.ASSETS, word, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            for (int j = 0; j < shapesCount; j++) {
                                shape[j].setLock(false);
                            }
                        }
                    }, ShapeShadowFragment.class.getSimpleName());
                }

                @Override
                public void onClickForSpellShapesName(String word) {
                    // The spelling voice plays without waiting, and the shapes are unlocked at
                    // once rather than when it completes.
                    mMediaPlayerActions.playVoice(MediaSource.ASSETS, word, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                        }
                    }, ShapeShadowFragment.class.getSimpleName());
                    for (int j = 0; j < shapesCount; j++) {
                        shape[j].setLock(false);
                    }
                }
            });
        }
    }

    /* build Shadow shape */
    private void buildShadowShape() {
        // One entry per shape, filled by name matching at the end of this method.
        correctShadowIndexInList = new int[shapesCount];
        detailsOfShapesShadow = new Point[shapesShadowCount];
        // Computes the cell size, shadow size and grid origin; it only writes fields, so it can
        // run before the points below are created.
        setLocationOfPlacementOfShadowShape();
        for (int i = 0; i < shapesShadowCount; i++) {
            detailsOfShapesShadow[i] = new Point(0, 0);
        }

        // rowCount and columnCount here are the shadow-grid values set by
        // setLocationOfPlacementOfShadowShape and defineColumnCount.
        setPointMatrixForShadowShape(rowCount, columnCount, shapesShadowCount);

        if (shapeShadowList == null) {
            shapeShadowList = new ArrayList<>();
        }
        for (int i = 0; i < shapeShadowList.size(); i++) {
            mainLayout.removeView(shapeShadowList.get(i));
        }
        // The list is emptied before this round's shadows are added, so indexes start again at 0.
        shapeShadowList.clear();
        // Arrays.asList is backed by the array, so this reorders word in place; the shapes were
        // already built from the old order, so shadow order differs from shape order and the
        // mapping below has to be found by name.
        Collections.shuffle(Arrays.asList(word));

        /* Each shape shadow is placed in its own vertical layout,
         * which later also holds the shape name
         * */
        linearLayout = new LinearLayout[shapesShadowCount];
        shapeIndex = new int[shapesShadowCount];

        for (int i = 0; i < shapesShadowCount; i++) {
            shapeShadow = new ShapeShadowInShadowGame(mContext);
            linearLayout[i] = new LinearLayout(mContext);
            linearLayout[i].setOrientation(LinearLayout.VERTICAL);
            // Each cell is a square shapeBelowLayerWidth wide; the shadow inside it is two thirds
            // of that size, and showNameOfShape later adds the name label beneath it.
            LinearLayout.LayoutParams linearLayoutParams
                    = new LinearLayout.LayoutParams(shapeBelowLayerWidth,
                    shapeBelowLayerHeight);
            linearLayout[i].setLayoutParams(linearLayoutParams);
            linearLayout[i].setGravity(Gravity.CENTER_HORIZONTAL);
            linearLayout[i].setX(detailsOfShapesShadow[i].x);
            linearLayout[i].setY(detailsOfShapesShadow[i].y);
            // The tag is the shadow index, which lets a tapped name label find its shape through
            // shapeIndex.
            linearLayout[i].setTag(i);
            shapeShadow.build(word[i]);
            FrameLayout.LayoutParams shapeShadowParams =
                    new FrameLayout.LayoutParams(shadowShapeWidth,
                            shadowShapeHeight);

            shapeShadow.setLayoutParams(shapeShadowParams);

            // A 3 dp top padding shifts the shadow image down inside its cell.
            float offset = UnitConverter.convertDpToPixel(mContext, 3);
            shapeShadow.setPadding(0, (int) offset, 0, 0);

            shapeShadowList.add(shapeShadow);

            mainLayout.addView(linearLayout[i]);
            linearLayout[i].addView(shapeShadow);

        }

        /* So by now we have shapesShadowCount shape Shadows on down Layout and
         * shapesCount shape on upper layer
         * Just We should have which shape Shadow have to seated on which shape
         * cause when we want to check the correct move we need shape Shadow for comparison
         * */
        for (int i = 0; i < shapesCount; i++) {
            // Names are compared ignoring case. Shadows whose word is not among the first
            // shapesCount words have no shape and act as extra choices, and if two shadows share a
            // name the later index wins.
            for (int j = 0; j < shapesShadowCount; j++) {
                if (shapeShadowList.get(j).getShapeName().equalsIgnoreCase(shape[i].getShapeName())) {
                    correctShadowIndexInList[i] = j;
                }
            }
        }
    }

    /* setLocationOfPlacementOfShadowShape calculates the location of the shadow */
    private void setLocationOfPlacementOfShadowShape() {

        // Integer division gives one row for up to 3 shadows and two rows for 4 to 7.
        rowCount = (shapesShadowCount / 4) + 1;
        leftAndRightPadding = 5;
        topAndBottomPadding = 5;
        // Width between the two button slots minus padding, 1920 - 540 - 10 = 1370 on 1920x1080;
        // the height leaves room for the bottom shape row, 1080 - 10 - 269 = 801.
        fixWidthInCenter = screenWidth - (2 * buttonWidth) - (2 * leftAndRightPadding);
        fixHeightInCenter = screenHeight - (2 * topAndBottomPadding) - shapeWidth;

        int calculateWidthShadowShape;
        int calculateHeightShadowShape;
        int increaseHeightInCenter = 0;
        int increaseWidthInCenter = 0;
        // The smaller of column width and row height sets a square cell so the grid fits both
        // ways; columnCount must be at least one. With 3 shadows, 1370 / 3 = 456 < 801, so cells
        // are 456 px, shadows 456 - 152 = 304 px, and (801 - 456) / 2 = 172 centers the row
        // vertically.
        if ((fixWidthInCenter / columnCount) < (fixHeightInCenter / rowCount)) {
            calculateWidthShadowShape = fixWidthInCenter / columnCount;
            shapeBelowLayerWidth = shapeBelowLayerHeight = calculateWidthShadowShape;
            shadowShapeWidth = calculateWidthShadowShape - (calculateWidthShadowShape / 3);
            shadowShapeHeight = shadowShapeWidth;
            increaseHeightInCenter = (fixHeightInCenter - (shapeBelowLayerHeight * rowCount)) / 2;
        } else {
            // With 1 shadow, 1370 > 801, so the cell is 801 px, the shadow 534 px, and (1370 -
            // 801) / 2 = 284 of spare width centers it.
            calculateHeightShadowShape = fixHeightInCenter / rowCount;
            shapeBelowLayerWidth = shapeBelowLayerHeight = calculateHeightShadowShape;
            shadowShapeWidth = calculateHeightShadowShape - (calculateHeightShadowShape / 3);
            shadowShapeHeight = shadowShapeWidth;
            increaseWidthInCenter = (fixWidthInCenter - (shapeBelowLayerWidth * columnCount)) / 2;
        }

        // The grid origin is the button slot plus padding plus the centering offset, 270 + 5 + 284
        // = 559 for one shadow; this overwrites the shape-layer values held in the same fields.
        fixLayerInCenterMarginFirst = buttonWidth + leftAndRightPadding + increaseWidthInCenter;
        firstY = topAndBottomPadding + increaseHeightInCenter;
    }

    /* setting point matrix for shadow shape  and find shape location of shadow shape */
    public void setPointMatrixForShadowShape(int rowCount, int columnCount, int shapeShadowNumber) {

        int k = 0;
        for (int i = 0; i < rowCount; i++) {
            // With exactly five shadows, the second row of two shifts right by half a cell so it
            // sits centered under the three above.
            if (shapeShadowNumber == 5 && i == 1) {
                increaseX = shapeBelowLayerWidth / 2;
            }
            for (int j = 0; j < columnCount; j++) {
                // Cells beyond the shadow count are skipped, such as the sixth slot of the 2x3
                // grid when there are five shadows.
                if (k >= shapeShadowNumber) {
                    continue;
                }
                detailsOfShapesShadow[k].x = fixLayerInCenterMarginFirst + increaseX + (shapeBelowLayerWidth * j);
                detailsOfShapesShadow[k].y = firstY + (shapeBelowLayerHeight * i);
                k++;
            }
        }
        // The shift is reset so it does not carry into the next layout.
        increaseX = 0;
    }

    /* check move when user up the shape ,The two intersect rectangles are first calculated
     * and that rectangles are a subset of the real ones. */
    private boolean isCorrectMove() {

        //shape shadow
        Rect r1 = new Rect();
        // The correct shadow for the dropped shape is looked up through correctShadowIndexInList;
        // global visible rects put both views in screen coordinates.
        shapeShadowList.get(correctShadowIndexInList[selectedShape]).getGlobalVisibleRect(r1);
        r1.inset(r1.width() / RECTANGLES_INSET_FACTOR, r1.height() / RECTANGLES_INSET_FACTOR);

        //shape
        Rect r2 = new Rect();
        shape[selectedShape].getGlobalVisibleRect(r2);
        r2.inset(r2.width() / RECTANGLES_INSET_FACTOR, r2.height() / RECTANGLES_INSET_FACTOR);

        // True when the shrunken rects overlap at all: a 269 px shape keeps a 181 px core (44 px
        // off each side) and a 304 px shadow keeps a 204 px core.
        return r1.intersect(r2);
    }

    private void startMatchingWrongActions() {

        Animator.AnimatorListener listener = new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                shape[selectedShape].playShapeWrongMatchingSound();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the touch flag is released here; the locks set in onTouchActionDown are
                // released by the listener callbacks set in buildShape.
                isShapeInTouch = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        };

        // Slides the shape from where it was dropped back to its home slot in the bottom row.
        shape[selectedShape].translate(shape[selectedShape].getX(),
                detailsOfShape[selectedShape].x,
                shape[selectedShape].getY(),
                detailsOfShape[selectedShape].y, listener);
    }

    /* Matching correctly
     * the shape moves and scales onto its shadow, playing the shape name sound first
     * and the success sound at the end
     */
    private void startMatchingCorrectActions() {

        // Blocks further drags and button clicks until the onCorrectMove voice completion clears
        // the flag.
        isPlayingAnimation = true;
        shape[selectedShape].setIsSolved(true);
        // The name label is added under the shadow before the animation starts.
        showNameOfShape();

        Animator.AnimatorListener listener = new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                shape[selectedShape].playShapeClickForSpellSound();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The shadow hides once the shape covers it and the unmatched count drops; the
                // check for a won round happens in the onCorrectMove completion.
                shapeShadowList.get(correctShadowIndexInList[selectedShape]).setVisibility(View.INVISIBLE);
                shapesCount--;
                shape[selectedShape].playShapeCorrectMatchingSound();
                isShapeInTouch = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        };

        // (shadow - shape) / shape + 1 reduces to shadow / shape, for example 304 / 269 ≈ 1.13.
        scaleFactorForAnimator = (float) (shadowShapeWidth - shapeWidth) / (float) shapeWidth;
        scaleFactorForAnimator = scaleFactorForAnimator + 1;

        // The X target centers a shadow-sized width in the cell (cell x + cell / 2 - shadow / 2),
        // and the Y target is the top of the cell.
        shape[selectedShape].translateAndScale(shape[selectedShape].getX(),
                detailsOfShapesShadow[correctShadowIndexInList[selectedShape]].x
                        + (shapeBelowLayerWidth / 2) - (shadowShapeWidth / 2),
                shape[selectedShape].getY(),
                detailsOfShapesShadow[correctShadowIndexInList[selectedShape]].y,
                scaleFactorForAnimator,
                scaleFactorForAnimator,
                WINNING_ANIMATION_DURATION, listener);

    }

    /* show the shape name under its shadow when the shape is matched */
    private void showNameOfShape() {

        shapeName = new TextView(mContext);
        // The name is taken from word at the shadow index, which after the shuffle is that
        // shadow's own word.
        shapeName.setText(word[correctShadowIndexInList[selectedShape]].getWordName());

        int nameTextSize;
        // The text size is a fifteenth of the smaller central dimension, such as 801 / 15 = 53 px,
        // converted to sp so that setting it in sp gives back about that pixel height.
        if (fixWidthInCenter < fixHeightInCenter) {
            nameTextSize = (int) UnitConverter.convertPixelsToSp(mContext, fixWidthInCenter / 15);
        } else {
            nameTextSize = (int) UnitConverter.convertPixelsToSp(mContext, fixHeightInCenter / 15);
        }
        FontUtils.setViewFont(mContext, shapeName, Font.STANLEE, nameTextSize);

        shapeName.setTextSize(TypedValue.COMPLEX_UNIT_SP, nameTextSize);

        // The label wraps its text and takes weight 81 inside the vertical cell layout.
        LinearLayout.LayoutParams shapeShapeNameParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 81f);

        shapeName.setLayoutParams(shapeShapeNameParam);
        shapeName.setGravity(Gravity.CENTER);


        // The color is chosen per word name by GamePackageManager; Color.parseColor throws on a
        // string it cannot parse.
        shapeName.setTextColor(Color.parseColor(GamePackageManager
                .colorCodeInShapesGame(word[correctShadowIndexInList[selectedShape]].getWordName())));
        // Records which shape now sits on this shadow, for name taps after winning.
        shapeIndex[correctShadowIndexInList[selectedShape]] = selectedShape;
        // Added as child 1, after the shadow at child 0;
        // afterWinningClickOnShapeOrShapeNameAnimation reads child 1 as the name.
        linearLayout[correctShadowIndexInList[selectedShape]].addView(shapeName);
        linearLayout[correctShadowIndexInList[selectedShape]].setTag(correctShadowIndexInList[selectedShape]);
        shapeName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isGameCompleted && !isPlayingAnimation)
                    afterWinningClickOnShapeOrShapeNameAnimation(v, 1);
            }
        });
    }

    /* Disappear ShapeShadows from screen, update the score and show the navigation buttons */
    private void startWinningActions() {

        // In order, the shadows spin away, the win is recorded with the first word, the score is
        // reported, the sound starts and the buttons come in; isGameCompleted becomes true only
        // when the sound ends.
        disappearShapeShadowsfromScreen();
        insertLevelSuccess(word[0]);
        increaseScore(333);
        playWinningSound();
        buttonsAnimationAfterWinning();
    }

    /* disappearShapeShadowsfromScreen shrinks and rotates the shape shadows */
    private void disappearShapeShadowsfromScreen() {
        // Each shadow shrinks from 1.1 to zero in one second while its rotation repeats five more
        // times, six turns over six seconds, so the last turns happen at zero size.
        PropertyValuesHolder pvh1 = PropertyValuesHolder.
                ofFloat("scaleX", 1.1f, 1f, 0.8f, 0.6f, 0.4f, 0.2f, 0f);
        PropertyValuesHolder pvh2 = PropertyValuesHolder.
                ofFloat("scaleY", 1.1f, 1f, 0.8f, 0.6f, 0.4f, 0.2f, 0f);
        PropertyValuesHolder pvh3 = PropertyValuesHolder.ofFloat("rotation", 0f, 360f);

        for (int i = 0; i < shapeShadowList.size(); i++) {

            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(shapeShadowList.get(i),
                    pvh1,
                    pvh2);
            scaleAnimator.setDuration(1000);

            ObjectAnimator rotationAnimator = ObjectAnimator.ofPropertyValuesHolder(shapeShadowList.get(i),
                    pvh3);
            rotationAnimator.setInterpolator(new LinearInterpolator());
            rotationAnimator.setRepeatCount(5);
            rotationAnimator.setDuration(1000);

            // Scale and rotation start together for each shadow, and the same holders are shared
            // by every shadow's animators.
            animatorSet.play(scaleAnimator).with(rotationAnimator);
            animatorSet.start();

        }
    }

    private void increaseScore(int dropFrequency) {
        // The listener returns the new score for PLAY_SCORE points, which is kept in gameScore
        // before the gift check runs.
        gameScore = gameEventListener.onSolved(TAG, PLAY_SCORE);
        checkScoreForShowingGiftDialog();
    }

    private void playWinningSound() {
        mMediaPlayerActions.playSound(MediaSource.ASSETS,
                ADDRESS_OF_WINNING_SOUND_IN_ASSET + Name_OF_WINNING_SOUND,
                new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Taps on shapes and names wait for this flag.
                        isGameCompleted = true;
                    }
                }, ShapeShadowFragment.class.getSimpleName());
    }

    /* afterWinningClickOnShapeOrShapeNameAnimation
     * when the game completed and user click on one of shape or his names
     * the shape and its name pulse by a tenth of their size
     * and the shape name is spelled
     */
    private void afterWinningClickOnShapeOrShapeNameAnimation(final View v, float scaleFactor) {

        // A shape pulses from its matched scale to ten percent above and back, 1.13 to 1.24 to
        // 1.13, while its name pulses 1 to 1.1 to 1.
        PropertyValuesHolder pvh1 = PropertyValuesHolder.
                ofFloat("scaleX", scaleFactorForAnimator,
                        (scaleFactorForAnimator + (scaleFactorForAnimator / 10)),
                        scaleFactorForAnimator);
        PropertyValuesHolder pvh2 = PropertyValuesHolder.
                ofFloat("scaleY", scaleFactorForAnimator,
                        (scaleFactorForAnimator + (scaleFactorForAnimator / 10)),
                        scaleFactorForAnimator);

        PropertyValuesHolder pvh3 = PropertyValuesHolder.
                ofFloat("scaleX", 1f, 1.1f, 1f);
        PropertyValuesHolder pvh4 = PropertyValuesHolder.
                ofFloat("scaleY", 1f, 1.1f, 1f);

        ObjectAnimator shapeScaleAnimator = null;
        ObjectAnimator shapeNameScaleAnimator = null;
        int index = 0;
        TextView shapeNameText = null;
        ShapeInShadowGame viewShape = null;
        // A tapped name leads to its layout's tag, the shadow index, and shapeIndex then gives the
        // shape; a tapped shape leads from its tag through correctShadowIndexInList to its layout.
        // Both routes reach the same shape and label.
        if (v instanceof TextView) {
            LinearLayout linearLayoutParent = (LinearLayout) v.getParent();
            index = (int) linearLayoutParent.getTag();
            viewShape = shape[shapeIndex[index]];
            shapeNameText = (TextView) linearLayoutParent.getChildAt(1);
        } else {
            LinearLayout linearLayoutParent = linearLayout[correctShadowIndexInList[(int) v.getTag()]];
            shapeNameText = (TextView) linearLayoutParent.getChildAt(1);
            viewShape = shape[(int) v.getTag()];
        }

        if (viewShape != null) {
            shapeScaleAnimator = ObjectAnimator
                    .ofPropertyValuesHolder(viewShape, pvh1, pvh2);
            shapeScaleAnimator.setInterpolator(new LinearInterpolator());
        }

        if (shapeNameText != null) {
            shapeNameScaleAnimator = ObjectAnimator
                    .ofPropertyValuesHolder(shapeNameText, pvh3, pvh4);
            shapeNameScaleAnimator.setInterpolator(new LinearInterpolator());
        }

        // The pulse plays only when both the shape and its label were found.
        if (shapeScaleAnimator != null && shapeNameScaleAnimator != null) {

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(WINNING_ANIMATION_DURATION);
            animatorSet.play(shapeScaleAnimator).with(shapeNameScaleAnimator);
            final int finalIndex = index;
            animatorSet.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                    // Other taps are blocked while the pulse runs, and the shape's name is spelled
                    // as it starts.
                    isPlayingAnimation = true;
                    if (v instanceof TextView)
                        shape[shapeIndex[finalIndex]].playShapeClickForSpellSound();
                    else
                        shape[(int) v.getTag()].playShapeClickForSpellSound();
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

            animatorSet.start();
        }
    }

    // Background music is currently not played
    public void playBackgroundSound() {
        if (!isSilent) {
        }
    }

    public void stopBackgroundSound() {
        // The null check lets this run before the media helper exists.
        if (mMediaPlayerActions != null)
            mMediaPlayerActions.stopSound(TAG);
    }

    /* Buttons animation after winning, the two buttons move up together while
     * the next button scales in; the flag of is Playing Animation is set while it runs
     */
    private void buttonsAnimationAfterWinning() {

        final float finalY;

        // The target Y centers the 216 px button: 540 - 270 / 1.25 / 2 = 432 on a 1080 px screen.
        finalY = (screenHeight / 2) -
                (buttonHeight / BUTTONS_SCALE_FACTOR / 2);
        // Both buttons start at the bottom edge and rise in 500 ms with accelerating motion.
        float startY = screenHeight;

        ObjectAnimator set = ObjectAnimator.ofFloat(nextButton, "Y", startY, finalY);
        set.setDuration(500);
        set.setInterpolator(new AccelerateInterpolator(1.5f));

        ObjectAnimator set2 = ObjectAnimator.ofFloat(previousButton, "Y", startY, finalY);
        set2.setDuration(500);
        set2.setInterpolator(new AccelerateInterpolator(1.5f));

        PropertyValuesHolder propertyValuesHolder1 = PropertyValuesHolder.ofFloat("scaleX", 0f, 1);
        PropertyValuesHolder propertyValuesHolder2 = PropertyValuesHolder.ofFloat("scaleY", 0f, 1);
        // Only the next button grows from zero; the previous button rises at full size.
        ObjectAnimator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(nextButton, propertyValuesHolder1, propertyValuesHolder2);

        AnimatorSet animatorSet = new AnimatorSet();
        scaleAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The buttons become visible as the scale starts, and clicks stay blocked until it
                // ends.
                isPlayingAnimation = true;
                nextButton.setVisibility(View.VISIBLE);
                previousButton.setVisibility(View.VISIBLE);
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
        animatorSet.setStartDelay(1);
        // All three animators start together after a 1 ms delay.
        animatorSet.play(set).with(scaleAnimator).with(set2);
        animatorSet.start();
    }

    // Set change button size animator
    private void changeButtonSizeWithAnimation(final View imageButton, float scale) {

        PropertyValuesHolder propertyValuesHolder1 = PropertyValuesHolder.
                ofFloat("scaleX", 1, scale);
        PropertyValuesHolder propertyValuesHolder2 = PropertyValuesHolder.
                ofFloat("scaleY", 1, scale);

        ObjectAnimator scaleAnimator = ObjectAnimator.
                ofPropertyValuesHolder(imageButton, propertyValuesHolder1, propertyValuesHolder2);

        // A 100 ms press feedback that always starts from scale 1.
        scaleAnimator.setDuration(100);
        scaleAnimator.start();
    }

    // start navigation icon animation
    private void startNavigationIconsAnimations() {
        if (nextButton != null && previousButton != null) {
            navigationAnimatorSet = new AnimatorSet();
            PropertyValuesHolder scaleXPropertyValuesHolder = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.1f, 0.9f, 1.0f);
            PropertyValuesHolder scaleYPropertyValuesHolder = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.9f, 1.1f, 1.0f);
            ObjectAnimator navigationAnimator =
                    ObjectAnimator.ofPropertyValuesHolder(nextButton, scaleYPropertyValuesHolder, scaleXPropertyValuesHolder);
            navigationAnimator.setInterpolator(new LinearInterpolator());
            navigationAnimator.setRepeatCount(ValueAnimator.INFINITE);
            navigationAnimator.setRepeatMode(ValueAnimator.REVERSE);
            navigationAnimator.setDuration(750);
            ObjectAnimator navigationAnimator2 =
                    ObjectAnimator.ofPropertyValuesHolder(previousButton, scaleYPropertyValuesHolder, scaleXPropertyValuesHolder);
            navigationAnimator2.setInterpolator(new LinearInterpolator());
            navigationAnimator2.setRepeatCount(ValueAnimator.INFINITE);
            navigationAnimator2.setRepeatMode(ValueAnimator.REVERSE);
            navigationAnimator2.setDuration(750);
            navigationAnimatorSet.play(navigationAnimator).with(navigationAnimator2);
            navigationAnimatorSet.start();
        }

    }

    // stop navigation icon animation
    private void stopNavigationIconsAnimations() {
        // end() jumps a running pulse to its last values, which are a scale of 1.0.
        if (navigationAnimatorSet != null)
            if (navigationAnimatorSet.isRunning())
                navigationAnimatorSet.end();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared on pause so that touches and button clicks are not left blocked when the
        // fragment returns.
        isPlayingAnimation = false;
    }

    /* Override it for OnShapeTouchListener
     * On touch down the other shapes are locked and the touch offset is stored
     */
    @Override
    public void onTouchActionDown(ShapeInShadowGame view, MotionEvent event) {
        // Ignored during animations and for locked shapes, so only one shape can be dragged at a
        // time.
        if (isPlayingAnimation || view.isLock()) return;
        isShapeInTouch = true;
        for (int j = 0; j < shapesCount; j++) {
            // Every other shape is locked; the touched shape stays unlocked.
            if (shape[j] != view) {
                shape[j].setLock(true);
            }
        }
        // The offset from finger to shape corner keeps the shape from jumping: a touch at raw x
        // 900 on a shape at x 826 gives dx 74, and a move to 1000 puts the shape at 926.
        dx = event.getRawX() - view.getX();
        dy = event.getRawY() - view.getY();
    }

    /* Override it for OnShapeTouchListener
     * Moves the touched shape with the finger
     */
    @Override
    public void onTouchActionMove(ShapeInShadowGame view, MotionEvent event) {
        if (isPlayingAnimation || view.isLock()) return;
        float x = event.getRawX() - dx;
        float y = event.getRawY() - dy;
        view.move(x, y);
    }

    /* Override it for OnShapeTouchListener
     * On touch up checks whether the shape was dropped on its shadow
     */
    @Override
    public void onTouchActionUp(ShapeInShadowGame dropedShape, MotionEvent event) {
        if (isPlayingAnimation || dropedShape.isLock()) return;
        // The tag set in buildShape is the shape's index, which isCorrectMove and the match
        // animations read through selectedShape.
        selectedShape = (int) dropedShape.getTag();
        if (isCorrectMove()) {
            startMatchingCorrectActions();
        } else {
            startMatchingWrongActions();
        }
    }

    // Removes the shadow layouts and shapes from the screen and stops the background sound
    public void clear() {
        // Relies on startShapeShadowsGame having built the linearLayout and shape arrays; each
        // cell layout is removed through its own parent.
        if (mainLayout != null) {
            for (int j = 0; j < linearLayout.length; j++) {
                View tempView = linearLayout[j];
                ViewGroup parent = (ViewGroup) tempView.getParent();
                parent.removeView(tempView);
            }
            for (int j = 0; j < shape.length; j++) {
                mainLayout.removeView(shape[j]);
            }
        }
        stopBackgroundSound();
    }


    public void noInternetDialog() {
        final Dialog dialog = new Dialog(getActivity());
        // The dialog has no title, a wrap-content size and a transparent background taken from
        // resources.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.interner_connection_dialog);
        try {
            // requireNonNull throws when the dialog has no window; the catch prints the trace and
            // continues.
            Objects.requireNonNull(dialog.getWindow())
                    .setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.getWindow().setBackgroundDrawableResource(R.color.colorPrimaryTransparent);

        TextView txtAlarm = dialog.findViewById(R.id.check_connection_tv);
        txtAlarm.setTypeface(FontManager.getTypeface(getActivity(), "font/iransans.ttf"));

        // Not cancelable, so only the retry label closes it, and the retry opens a new dialog
        // while still offline, keeping the player here until a connection is back.
        dialog.setCancelable(false);
        TextView txtOK = dialog.findViewById(R.id.try_again);
        txtOK.setTypeface(FontManager.getTypeface(getActivity(), "font/iransans.ttf"));
        txtOK.setOnClickListener(v -> {
            dialog.dismiss();
            if (!checkConnectivity()) {
                noInternetDialog();
            }
        });

        dialog.show();
    }

    private SharedPreferences adTypeCheck;
    private boolean isConnected = false;

    public boolean checkConnectivity() {

        ConnectivityManager connMgr = (ConnectivityManager) this.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, which counts as
        // offline, while a network that is still connecting counts as connected.
        isConnected = activeInfo != null && activeInfo.isConnectedOrConnecting();
        return isConnected;
    }

    private int addType = 0;
    private int intersAdCounter = 3;

    public void initAds() {

        // New ad objects are created on every call, replacing the ones from the previous resume.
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
        // Loading starts now; showAds only shows an ad whose isLoaded is already true.
        rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void showAds(final int direction) {
        RewardedAdCallback adCallback = new RewardedAdCallback() {
            @Override
            public void onRewardedAdOpened() {
                Log.d("adsLogs", "opened");
                // Ad opened.
            }

            @Override
            public void onRewardedAdClosed() {
                // Closing a rewarded ad re-enables the layout, hands the next ad turn to
                // interstitials and navigates in the clicked direction.
                mainLayout.setClickable(true);
                mainLayout.setEnabled(true);
                isRewTurn = false;
                if (direction == 1) {
                    gameEventListener.onNextClick(TAG);
                } else {
                    gameEventListener.onPreviousClick(TAG);
                }
                Log.d("adsLogs", "closed");
                // Ad closed.
            }

            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                Log.d("adsLogs", "awarded " + rewardItem.getAmount() + " " + rewardItem.getType());
                // The reward amount is added to the score through GameScoreManager.
                GameScoreManager.increaseScore(mContext, rewardItem.getAmount());
            }

            @Override
            public void onRewardedAdFailedToShow(int errorCode) {
                Log.d("adsLogs", "failed to show,error : " + errorCode);
                // Ad failed to display
            }
        };
        // The listener is replaced on every call so that closing the ad navigates in this call's
        // direction.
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
                // Clicking an interstitial adds 5 points.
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
                // Each closed interstitial counts toward intersAdCounter, and when the count is
                // reached it resets and the next ad turn prefers a rewarded ad: with 3, a rewarded
                // ad is followed by up to three interstitials. A stored value of zero or less is
                // never reached after the increment, so isRewTurn stays false.
                addType++;
                if (addType == intersAdCounter) {
                    addType = 0;
                    isRewTurn = true;
                }
                if (direction == 1) {
                    gameEventListener.onNextClick(TAG);
                } else {
                    gameEventListener.onPreviousClick(TAG);
                }
                Log.d("adsLog", "ads closed");
            }
        });

        Log.d("count", eventCount + "");
        // While the persisted counter is below pTwoCnt, the move happens at once and the counter
        // grows: with pTwoCnt 4, counters 0 to 3 navigate directly and the call at 4 tries an ad.
        if (eventCount < pTwoCnt) {
            mainLayout.setClickable(true);
            mainLayout.setEnabled(true);
            eventCount = eventCount + 1;
            editor.putInt("counter", eventCount);
            editor.apply();
            editor.commit();
            if (direction == 1) {
                gameEventListener.onNextClick(TAG);
            } else {
                gameEventListener.onPreviousClick(TAG);
            }
        } else if (eventCount >= pTwoCnt) {
            // When isRewTurn is set, a rewarded ad is tried first and an interstitial second; the
            // other branch reverses the order. Whichever ad is loaded is shown, the counter resets
            // to 0 and the layout stays disabled until its close callback navigates.
            if (isRewTurn) {
                if (rewardedAd.isLoaded()) {
                    mainLayout.setClickable(false);
                    mainLayout.setEnabled(false);
                    eventCount = 0;
                    editor.putInt("counter", eventCount);
                    editor.apply();
                    rewardedAd.show(getActivity(), adCallback);
                } else {
                    if (mInterstitialAd.isLoaded()) {
                        mainLayout.setClickable(false);
                        mainLayout.setEnabled(false);
                        eventCount = 0;
                        editor.putInt("counter", eventCount);
                        editor.apply();
                        mInterstitialAd.show();
                    } else {
                        // When neither ad is loaded, the counter still grows and navigation
                        // happens without an ad, so the next call tries again.
                        mainLayout.setClickable(true);
                        mainLayout.setEnabled(true);
                        eventCount = eventCount + 1;
                        editor.putInt("counter", eventCount);
                        editor.apply();
                        editor.commit();
                        if (direction == 1) {
                            gameEventListener.onNextClick(TAG);
                        } else {
                            gameEventListener.onPreviousClick(TAG);
                        }
                    }
                }
            } else {
                // An interstitial is preferred here, with a rewarded ad as the fallback.
                if (mInterstitialAd.isLoaded()) {
                    mainLayout.setClickable(false);
                    mainLayout.setEnabled(false);
                    eventCount = 0;
                    editor.putInt("counter", eventCount);
                    editor.apply();
                    mInterstitialAd.show();
                } else {
                    if (rewardedAd.isLoaded()) {
                        mainLayout.setClickable(false);
                        mainLayout.setEnabled(false);
                        eventCount = 0;
                        editor.putInt("counter", eventCount);
                        editor.apply();
                        rewardedAd.show(getActivity(), adCallback);
                    } else {
                        // With neither ad loaded, this path also counts and navigates directly.
                        mainLayout.setClickable(true);
                        mainLayout.setEnabled(true);
                        eventCount = eventCount + 1;
                        editor.putInt("counter", eventCount);
                        editor.apply();
                        editor.commit();
                        if (direction == 1) {
                            gameEventListener.onNextClick(TAG);
                        } else {
                            gameEventListener.onPreviousClick(TAG);
                        }
                    }
                }
            }
        }

    }

    private SharedPreferences mPrefs;
    private int eventCount;
    private SharedPreferences.Editor editor;
    private SharedPreferences eventPref;
    private int pTwoInternet = 0;
    private int pTwoCnt = 4;

    public void setAdVars() {
        // From the internet_ad preferences: whether a connection is required (default 0) and how
        // many free moves come before an ad (default 4).
        mPrefs = this.mContext.getSharedPreferences("internet_ad", Context.MODE_PRIVATE);
        pTwoInternet = mPrefs.getInt("p_two_internet", 0);
        pTwoCnt = mPrefs.getInt("p_two_count", 4);

        // The counter is persisted in the AdCounter preferences, so ad spacing carries across
        // fragments and restarts.
        eventPref = this.mContext.getSharedPreferences("AdCounter", Context.MODE_PRIVATE);
        editor = eventPref.edit();
        eventCount = eventPref.getInt("counter", 0);

        // The value read from the adIndicator preferences, default 0, replaces the field's
        // starting value of 3.
        adTypeCheck = getActivity().getSharedPreferences("adIndicator", Context.MODE_PRIVATE);
        intersAdCounter = adTypeCheck.getInt("intersAdCounter", 0);

    }

}
