/*
 * Runs one screen of a shape-learning game: it shows the current shape image from listOfItems with
 * its coloured name, plays the shape's sound, and lets the child step forward or back.
 * onCreateView sizes everything from the screen, then builds the root layout, the arrow buttons,
 * the shape and name with a grow-in animation, and finally the navigation bar. When the grow-in
 * ends, the arrows appear and pulse, and a solved step is reported to the game listener. Each next
 * or previous tap passes through a tap counter kept in shared preferences, which decides whether a
 * rewarded or interstitial ad is shown before the listener is told to move on. The
 * isPlayingAnimation flag is shared by the click handlers on the shape, its name and the arrows,
 * and blocks them while a shape animation runs.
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
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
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

/**
 * Fragment of game for concept of shape learning
 *
 */
public class ShapeLearningFragment extends GameFragment {

    /**
     * Passed to the game event listener and the media player actions so their callbacks and sounds
     * are tied to this fragment.
     */
    public static final String TAG = "shape_learning_fragment";

    /*
        constants of buttons image addresses in the assets
     */
    static final int BUTTON_MARGINS = 8;
    /**
     * Asset folder prefix that is joined with the NAME_OF_*_BUTTON_IMAGE paths, for example
     * "game/global/" + "navigation/next.png".
     */
    static final String ADDRESS_OF_GLOBAL_IMAGES = "game/global/";
    static final String ADDRESS_OF_NUMBERS_EQUALITY_GAME_RESOURCES = "game/numbers/";
    /**
     * Folder holding this game's "images/" and "sounds/" subfolders, where each shape's files are
     * looked up by its word name.
     */
    static final String ADDRESS_OF_SHAPE_LEARNING_GAME_RESOURCES = "game/finding_shapes/";
    static final String ADDRESS_OF_WORD_GLOBAL_SOUNDS = "game/word_game/sounds/";
    private static final float SMALL_BUTTONS_SCALE_FACTOR = 1.75f;
    static final String NAME_OF_NEXT_BUTTON_IMAGE = "navigation/next.png";
    static final String NAME_OF_RESTART_BUTTON_IMAGE = "navigation/restart.png";
    static final String NAME_OF_HOME_BUTTON_IMAGE = "navigation/game_home.png";
    static final String NAME_OF_PREVIOUS_BUTTON_IMAGE = "navigation/previous.png";

    static final String NAME_OF_SOUND_OFF_BUTTON_IMAGE = "navigation/sound_off.png";
    static final String NAME_OF_SOUND_ON_BUTTON_IMAGE = "navigation/sound_on.png";


    static final String NAME_OF_BACKGROUND_SOUND = "bg_music1.mp3";
    /**
     * Divisor for sectionsHeight, so a 1080 px tall screen gives 270 px.
     */
    static final int HEIGHT_DIVIDE_PARENT_HEIGHT_FACTOR = 4;

    // Constant bundle key
    public static final String LIST_OF_ITEMS_KEY = "list_of_items";

    // constant value for play score from beginning
    private static final int PLAY_SCORE = 2;

    /**
     * buildButtons divides buttonWidth by this to get the drawn button size, for example 270 /
     * 1.25 = 216 px.
     */
    private static final float BUTTONS_SCALE_FACTOR = 1.25f;

    // whether the rewarded ad is preferred on the next ad turn
    private static boolean isRewTurn = true;

    /**
     * Position in listOfItems of the shape on screen. Arrow taps change it before the listener is
     * called, and buildShape wraps it back to 0 once it equals the list size.
     */
    int shapeIndex = 0;
    /**
     * Set while a grow-in or tap pulse runs. The shape, name and arrow click handlers check it
     * first, so taps during an animation are ignored.
     */
    boolean isPlayingAnimation = false;

    FrameLayout mainLayout;
    ImageButton previousButton;
    ImageButton nextButton;
    ImageView shape;
    TextView shapeName;
    GameNavigationBar gameNavigationBar;
    /**
     * Kept in a field so stopNavigationIconsAnimations can end the endless arrow pulse started
     * after each grow-in.
     */
    AnimatorSet navigationAnimatorSet;

    // list of shapes shown in this game
    private static ArrayList<Word> listOfItems;

    /**
     * Pixel size of the current shape, recalculated by buildShape for each shape; shapeNameWidth
     * copies shapeWidth.
     */
    int shapeHeight;
    int shapeWidth;
    int shapeNameWidth;

    /**
     * Screen split into seven columns and HEIGHT_DIVIDE_PARENT_HEIGHT_FACTOR rows, set by
     * calculateDimensions.
     */
    int sectionsWidth, sectionsHeight;
    int margin;
    /**
     * Height of the GameNavigationBar, one sixth of the screen height.
     */
    int navigationHeight;
    /**
     * Square box reserved for each arrow button; buttonHeight also shrinks and positions the shape
     * in buildShape.
     */
    int buttonHeight, buttonWidth;

    /**
     * Only items[1] is read, and it must be an ArrayList. A different type fails the cast with
     * ClassCastException, and fewer than two items throws ArrayIndexOutOfBoundsException. The list
     * goes into the static field and into the arguments bundle, so a recreated fragment can
     * restore it in onCreate.
     */
    public static ShapeLearningFragment newInstance(Object... items) {

        ShapeLearningFragment shapeLearningFragment = new ShapeLearningFragment();
        listOfItems = (ArrayList<Word>) items[1];
        // putting items like word information or number of items in a bundle and set arrays of bundle to fragment
        Bundle bundle = new Bundle();
        // putParcelableArrayList requires the Word elements to be Parcelable so the list can be
        // stored in the arguments.
        bundle.putParcelableArrayList(LIST_OF_ITEMS_KEY, listOfItems);
        shapeLearningFragment.setArguments(bundle);

        return shapeLearningFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // get bundle arguments and set its values
        if (getArguments() != null) {
            // Replaces the static list with the one from the arguments. Because the field is
            // static, every instance of this fragment sees the new list.
            listOfItems = getArguments().getParcelableArrayList(LIST_OF_ITEMS_KEY);
        }
        // Loads the ad thresholds and the saved tap counter. This must run before any arrow tap,
        // because showAds writes through the editor created here.
        setAdVars();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The screen size is needed by the builders below; calculateDimensions reads it again
        // anyway.
        screenHeight = DisplayScreenUtils.getScreenSize(mContext).y;
        screenWidth = DisplayScreenUtils.getScreenSize(mContext).x;

        // The mute state from MediaPlayerHelper sets the navigation bar's sound icon and decides
        // whether onStart starts background sound.
        isSilent = MediaPlayerHelper.isSilent(getActivity());

        // Fills navigationHeight and the section sizes before any view is built.
        calculateDimensions();

        // Order matters. mainLayout must exist before views are added to it. buttonHeight must be
        // set before buildButtons and buildShape use it. The arrow buttons must exist before
        // startLearningGame hides them. The navigation bar is added last, so it is drawn above the
        // shape.
        buildParentLayout();
        calculateButtonsHeight();
        buildButtons();
        startLearningGame();
        buildGameNavigationBar();
        // Shows the score once the bar exists; onResume shows it again on every return.
        gameNavigationBar.setScore();

        return mainLayout;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Marks background sound as wanted each time the fragment becomes visible;
        // playBackgroundSound is called only when not muted.
        setShouldPlayBackgroundSound(true);
        if (!isSilent) playBackgroundSound();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Creates new rewarded and interstitial ad objects and starts loading them on every
        // resume. showAds then uses the ads requested on the latest return to this screen.
        initAds();
        // Refreshes the score, which can change while an ad or another screen was in front.
        gameNavigationBar.setScore();
    }

    /**
     * Builds navigation bar
     */
    private void buildGameNavigationBar() {
        // Recomputes navigationHeight from the current screen size before the bar is sized.
        calculateDimensions();
        FrameLayout.LayoutParams gameNavigationsLayoutParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, navigationHeight);

        gameNavigationBar = new GameNavigationBar(mContext, navigationHeight, isSilent);
        gameNavigationBar.setLayoutParams(gameNavigationsLayoutParams);
        // The bar's own next and previous controls are hidden because this fragment places its own
        // arrow buttons on the sides.
        gameNavigationBar.hideNextAndPrevious();
        mainLayout.addView(gameNavigationBar);

        gameNavigationBar.setOnNavigationButtonsClickListener(new GameNavigationBar.OnNavigationButtonsClickListener() {
            @Override
            public void onClickReplayButton(View v) {
            }

            @Override
            public void onClickHomeButton(View v) {

                // Home leaves the game by finishing the hosting activity.
                getActivity().finish();
            }

            @Override
            public void onClickSilentButton(View v) {

                // Toggles mute; the icon and the background sound then follow the new value.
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
            public void onClickGiftButton(View v) {

            }

            @Override
            public void onClickNextButton(View v) {

            }

            @Override
            public void onClickPreviousButton(View v) {

            }
        });
    }

    /**
     * calculate dimensions of layout according to sizes of window
     */
    private void calculateDimensions() {

        screenHeight = DisplayScreenUtils.getScreenSize(mContext).y;
        screenWidth = DisplayScreenUtils.getScreenSize(mContext).x;

        // Worked example for a 1920×1080 landscape screen: sectionsWidth 274, sectionsHeight 270,
        // navigationHeight 180 and margin 180 px.
        sectionsWidth = screenWidth / 7;
        sectionsHeight = screenHeight / HEIGHT_DIVIDE_PARENT_HEIGHT_FACTOR;

        navigationHeight = screenHeight / 6;

        margin = screenHeight / 6;
    }

    /**
     * builds parent layout
     */
    private void buildParentLayout() {
        // Root view of the fragment. Every other view is added to it, and it carries the
        // background image set in updateStateToBeforeStarting.
        mainLayout = new FrameLayout(getActivity());
        FrameLayout.LayoutParams mainLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        mainLayoutParams.gravity = Gravity.CENTER;
        mainLayoutParams.setMargins(0, 0, 0, 0);

        mainLayout.setPadding(0, 0, 0, 0);
        mainLayout.setLayoutParams(mainLayoutParams);

    }

    /**
     * Calculates the buttons width layout for two buttons "previous" and "next"
     */
    private void calculateButtonsHeight() {
        // The arrow buttons get a square box a quarter of the screen height, for example 270 px on
        // a 1080 px screen.
        buttonHeight = screenHeight / 4;
        buttonWidth = buttonHeight;
    }

    /**
     * Builds two buttons("previous","next")
     * and puts in two sides of activity layout.
     */
    private void buildButtons() {

        // With buttonWidth 270, the drawn button is 216 px and BUTTON_SMALL_SIZE is (270 - 216) /
        // 2 = 27 px.
        final int BUTTON_SMALL_SIZE = (int) (buttonWidth - buttonWidth / BUTTONS_SCALE_FACTOR) / 2;
        final int BUTTON_WIDTH_HEIGHT = (int) (buttonWidth / BUTTONS_SCALE_FACTOR);

        nextButton = new ImageButton(mContext);
        previousButton = new ImageButton(mContext);

        BackgroundHelper.setBackgroundFromAssets(nextButton, ADDRESS_OF_GLOBAL_IMAGES + NAME_OF_NEXT_BUTTON_IMAGE);
        BackgroundHelper.setBackgroundFromAssets(previousButton, ADDRESS_OF_GLOBAL_IMAGES + NAME_OF_PREVIOUS_BUTTON_IMAGE);

        FrameLayout.LayoutParams nextButtonLayoutParams = new FrameLayout.LayoutParams(BUTTON_WIDTH_HEIGHT, BUTTON_WIDTH_HEIGHT);
        nextButtonLayoutParams.gravity = Gravity.RIGHT;
        // Fixed 108 px side margins keep the button off the screen edge, and BUTTON_MARGINS adds 8
        // px above and below.
        nextButtonLayoutParams.setMargins(108, BUTTON_MARGINS, 108, BUTTON_MARGINS);
        nextButton.setLayoutParams(nextButtonLayoutParams);
        // Places the button around mid-height using the reserved box, for example 1080 / 2 - 270 /
        // 2 = 405 px from the top.
        nextButton.setY(screenHeight / 2 - buttonWidth / 2);

        mainLayout.addView(nextButton);
        // The buttons start hidden and appear only when the shape grow-in animation ends.
        nextButton.setVisibility(View.GONE);

        FrameLayout.LayoutParams previousButtonLayoutParams = new FrameLayout.LayoutParams(BUTTON_WIDTH_HEIGHT, BUTTON_WIDTH_HEIGHT);
        previousButtonLayoutParams.gravity = Gravity.LEFT;
        previousButtonLayoutParams.setMargins(108, BUTTON_MARGINS, 108, BUTTON_MARGINS);
        previousButton.setLayoutParams(previousButtonLayoutParams);
        previousButton.setY(screenHeight / 2 - buttonWidth / 2);

        mainLayout.addView(previousButton);
        previousButton.setVisibility(View.GONE);

        // buttons on click listeners
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taps are ignored during shape animations and when no listener is attached,
                // because the paths below call the listener.
                if (!isPlayingAnimation && gameEventListener != null) {

                    // The index moves before the connectivity and ad checks, so it is already
                    // updated when the listener or an ad's close callback reports the step.
                    shapeIndex++;

                    // When the p_two_internet preference is 1, moving on needs a connection:
                    // offline shows the retry dialog, online goes through showAds. Otherwise an ad
                    // is tried only when online, and offline the step is reported at once.
                    if (pTwoInternet == 1) {
                        if (!checkConnectivity()) {
                            noInternetDialog();
                        } else {
                            showAds(1);
                        }
                    } else {
                        if (checkConnectivity()) {
                            showAds(1);
                        } else {
                            gameEventListener.onNextClick(TAG);
                        }
                    }

                    // Asks for background sound to continue on the next screen unless muted.
                    if (!isSilent)
                        setShouldPlayBackgroundSound(true);
                }
            }
        });
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!isPlayingAnimation && gameEventListener != null) {

                    // Mirrors the next handler but uses status 0, which showAds turns into
                    // onPreviousClick.
                    shapeIndex--;

                    if (pTwoInternet == 1) {
                        if (!checkConnectivity()) {
                            noInternetDialog();
                        } else {
                            showAds(0);
                        }
                    } else {
                        if (checkConnectivity()) {
                            showAds(0);
                        } else {
                            gameEventListener.onPreviousClick(TAG);
                        }
                    }

                    if (!isSilent)
                        setShouldPlayBackgroundSound(true);
                }
            }
        });

        // resizing buttons with sizing animation when buttons were touched on and relaxed
        View.OnTouchListener buttonsTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // Grows the touched button to 110 % on press and animates it again on release.
                // Returning false leaves the event unconsumed, so the click listeners above still
                // fire.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        changeButtonSizeWithAnimation(view, 1.1f);
                        break;

                    case MotionEvent.ACTION_UP:
                        changeButtonSizeWithAnimation(view, 1);
                        break;
                }
                return false;
            }
        };
        nextButton.setOnTouchListener(buttonsTouchListener);
        previousButton.setOnTouchListener(buttonsTouchListener);
    }

    /**
     * Starts learning game, builds shape and its name,
     * and starts its animation for showing it in the layout.
     */
    public void startLearningGame() {

        // Each call adds a new shape view and name view to mainLayout. clear removes the previous
        // pair so they do not stack.
        updateStateToBeforeStarting();
        buildShape();
        buildShapeName();
        startShapeShowingAnimation();
    }

    /**
     * Reverts layout to its initial state.
     */
    public void updateStateToBeforeStarting() {

        // background image of main layout
        BackgroundHelper.setBackgroundFromAssets(mainLayout,
                ADDRESS_OF_SHAPE_LEARNING_GAME_RESOURCES + "images" + "/" + "bg" + ".png");

        // The arrows are hidden again until the next grow-in ends, so the child cannot skip ahead
        // during it.
        nextButton.setVisibility(View.GONE);
        previousButton.setVisibility(View.GONE);
        // navigation icons
        stopNavigationIconsAnimations();
    }

    /**
     * Builds shape in the activity layout.
     */
    private void buildShape() {

        // A new view is created on every call. The old one stays in mainLayout unless clear was
        // called first.
        shape = new ImageView(mContext);

        // go to first word after showing all of shapes
        if (shapeIndex == listOfItems.size()) {
            // For example, with 5 shapes, index 5 after the last next tap returns to the first
            // shape.
            shapeIndex = 0;
        }

        // The word name selects both the image images/<name>.png here and the sound
        // sounds/<name>.mp3 in playShapeSound.
        String wordName = listOfItems.get(shapeIndex).getWordName();
        Drawable drawable = BackgroundHelper.getDrawableFromAssets(getActivity(), ADDRESS_OF_SHAPE_LEARNING_GAME_RESOURCES + "images" + "/" + wordName + ".png");

        //adjusting width and height shape
        shapeHeight = screenHeight - screenHeight / 3 - buttonHeight / 2;
        // shapeHeight is the screen height minus a third and half a button box, for example 1080 -
        // 360 - 135 = 585 px. The width is then derived from the drawable for that height.
        shapeWidth = (int) DisplayScreenUtils.getWidth(drawable, shapeHeight);

        BackgroundHelper.setViewBackground(shape, drawable);

        FrameLayout.LayoutParams shapeParams = new FrameLayout.LayoutParams(shapeWidth, shapeHeight, Gravity.CENTER_HORIZONTAL);
        shape.setLayoutParams(shapeParams);
        // Centres the shape vertically, then lifts it by an eighth of the screen: 540 - 292 - 135
        // = 113 px.
        shape.setY(screenHeight / 2 - shapeHeight / 2 - screenHeight / 8);
        mainLayout.addView(shape);

        // Tapping the shape replays its sound with a pulse, unless an animation is already
        // running.
        shape.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isPlayingAnimation) {
                    startOnClickShapeAnimation();
                }
            }
        });
    }

    /**
     * Builds shape name and puts it above the shape.
     */
    private void buildShapeName() {

        // Reads the same index as buildShape, which has already wrapped it, so the name matches
        // the image.
        String wordName = listOfItems.get(shapeIndex).getWordName();

        shapeName = new TextView(mContext);
        shapeName.setText(wordName.toUpperCase());
        shapeNameWidth = shapeWidth;

        // The text size starts as a fifteenth of the screen height in pixels and is converted to
        // sp, because setTextSize below is given COMPLEX_UNIT_SP.
        int shapeNameSize = (int) UnitConverter.convertPixelsToSp(mContext, screenHeight / 15);
        FontUtils.setViewFont(mContext, shapeName, Font.STANLEE, shapeNameSize);
        shapeName.setTextSize(TypedValue.COMPLEX_UNIT_SP, shapeNameSize);

        // Each shape's label colour is looked up by its word name. Color.parseColor throws
        // IllegalArgumentException if the returned code is not a colour string it accepts.
        shapeName.setTextColor(Color.parseColor(GamePackageManager.colorCodeInShapesGame(wordName)));

        FrameLayout.LayoutParams shapeNameParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        shapeNameParams.gravity = Gravity.CENTER;
        shapeName.setLayoutParams(shapeNameParams);

        int SHAPE_OFFSET_IN_SCREEN = (int) (screenHeight / 3.5);
        // Places the name above the shape: 540 - (int) (1080 / 3.5) = 540 - 308 = 232 px.
        shapeName.setY(screenHeight / 2 - SHAPE_OFFSET_IN_SCREEN);

        mainLayout.addView(shapeName);

        // The name reacts to taps the same way as the shape, so either one replays the sound.
        shapeName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isPlayingAnimation) {
                    startOnClickShapeAnimation();
                }
            }
        });
    }

    /**
     * Starts animation of showing shape and shape name
     */
    private void startShapeShowingAnimation() {

        // The shape grows from nothing to full size over 2 seconds, while the name grows alongside
        // it through a half-size keyframe.
        PropertyValuesHolder scaleXShape = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f);
        PropertyValuesHolder scaleYShape = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f);
        ObjectAnimator shapeAnimator = ObjectAnimator.ofPropertyValuesHolder(
                shape,
                scaleXShape, scaleYShape);
        shapeAnimator.setDuration(2000);

        PropertyValuesHolder scaleXName = PropertyValuesHolder.ofFloat("scaleX", 0f, 0.5f, 1f);
        PropertyValuesHolder scaleYName = PropertyValuesHolder.ofFloat("scaleY", 0f, 0.5f, 1f);
        ObjectAnimator nameAnimator = ObjectAnimator.ofPropertyValuesHolder(
                shapeName,
                scaleXName, scaleYName);
        nameAnimator.setDuration(2000);

        AnimatorSet mAnimatorSet = new AnimatorSet();
        // The start handler blocks input and plays the shape sound. The end handler reveals the
        // arrows, starts their pulse, reports the step and then releases input.
        mAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                isPlayingAnimation = true;
                playShapeSound();
            }

            @Override
            public void onAnimationEnd(Animator animator) {

                nextButton.setVisibility(View.VISIBLE);

                // Index 0 has no previous shape, so the previous button stays hidden there.
                if (shapeIndex != 0) {
                    previousButton.setVisibility(View.VISIBLE);
                }

                startNavigationIconsAnimations();
                // Every finished grow-in counts as one solved step for the listener.
                increaseScore(500);
                isPlayingAnimation = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        // Both animators run at the same time, so the shape and its name finish together.
        mAnimatorSet.play(shapeAnimator).with(nameAnimator);
        mAnimatorSet.start();
    }

    /**
     * Starts pulse animation of shape and shape name when they are clicked
     */
    private void startOnClickShapeAnimation() {

        // The pulse goes up to 110 % and back to normal size.
        PropertyValuesHolder scaleXShape = PropertyValuesHolder.ofFloat(
                "scaleX",
                1f, 1.1f, 1f);
        PropertyValuesHolder scaleYShape = PropertyValuesHolder.ofFloat(
                "scaleY",
                1f, 1.1f, 1f);
        ObjectAnimator shapeAnimator = ObjectAnimator.ofPropertyValuesHolder(
                shape,
                scaleXShape, scaleYShape);

        shapeAnimator.setInterpolator(new LinearInterpolator());

        // Reuses the same value holders as the shape animator, so both views follow identical
        // keyframes.
        ObjectAnimator nameAnimator = ObjectAnimator.ofPropertyValuesHolder(
                shapeName,
                scaleXShape, scaleYShape);

        nameAnimator.setInterpolator(new LinearInterpolator());

        AnimatorSet mAnimatorSet = new AnimatorSet();
        // A duration set on the AnimatorSet overrides both child animators, so the whole pulse
        // takes one second.
        mAnimatorSet.setDuration(1000);
        mAnimatorSet.play(shapeAnimator).with(nameAnimator);
        mAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The sound plays on each accepted tap, and isPlayingAnimation blocks further taps
                // until the pulse ends.
                isPlayingAnimation = true;
                playShapeSound();
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                isPlayingAnimation = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        mAnimatorSet.start();
    }

    /**
     * reports the solved step to the game listener and checks for the gift dialog
     *
     * @param winScore not used, the listener always receives PLAY_SCORE
     */
    private void increaseScore(final int winScore) {

        // 2 == PLAY_SCORE
        if (gameEventListener != null) {
            // The listener returns the updated score, kept in gameScore. The gift-dialog check
            // below runs even when no listener is attached.
            gameScore = gameEventListener.onSolved(TAG, PLAY_SCORE);
        }

        checkScoreForShowingGiftDialog();
    }

    /**
     * changing size of buttons when were touched tapped and relaxed
     */
    private void changeButtonSizeWithAnimation(View v, float scaleFactor) {

        // Scales from 1 to scaleFactor over 100 ms, on both axes at once.
        PropertyValuesHolder scaleXButton = PropertyValuesHolder.ofFloat(
                "scaleX",
                1f, scaleFactor);
        PropertyValuesHolder scaleYButton = PropertyValuesHolder.ofFloat(
                "scaleY",
                1f, scaleFactor);
        ObjectAnimator buttonAnimator = ObjectAnimator.ofPropertyValuesHolder(
                v,
                scaleXButton, scaleYButton);
        buttonAnimator.setDuration(100);
        buttonAnimator.start();
    }

    /**
     * Background music is not played in this game
     */
    public void playBackgroundSound() {
        if (isSilent) {
        }
    }

    /**
     * Stops background music
     */
    public void stopBackgroundSound() {
        // Checked because the media player actions may not be attached. The stop request is tagged
        // with this fragment's TAG.
        if (mMediaPlayerActions != null) {
            mMediaPlayerActions.stopSound(TAG);
        }
    }

    /**
     * Plays corresponding sound of shape
     */
    public void playShapeSound() {
        // Plays the sound for the current shapeIndex. It is called at the start of both the
        // grow-in and the tap pulse.
        mMediaPlayerActions.playVoice(MediaSource.ASSETS, ADDRESS_OF_SHAPE_LEARNING_GAME_RESOURCES + "sounds/" + listOfItems.get(shapeIndex).getWordName() + ".mp3", null, TAG);
    }

    /**
     * starts looping animations of the next and previous buttons.
     */
    private void startNavigationIconsAnimations() {
        // Needs both buttons, which buildButtons creates before the first grow-in can end.
        if (nextButton != null && previousButton != null) {
            navigationAnimatorSet = new AnimatorSet();

            // The X and Y keyframes run in opposite phase (X goes 1, 1.1, 0.9, 1 while Y goes 1,
            // 0.9, 1.1, 1), giving a squash-and-stretch wobble. It repeats forever and reverses
            // every 750 ms.
            PropertyValuesHolder buttonSatart = PropertyValuesHolder.ofFloat(
                    "scaleX",
                    1f, 1.1f, 0.9f, 1f);
            PropertyValuesHolder buttonSatartY = PropertyValuesHolder.ofFloat(
                    "scaleY",
                    1f, 0.9f, 1.1f, 1f);
            ObjectAnimator nextAnimator = ObjectAnimator.ofPropertyValuesHolder(
                    nextButton,
                    buttonSatartY, buttonSatart);
            nextAnimator.setInterpolator(new LinearInterpolator());
            nextAnimator.setRepeatCount(ValueAnimator.INFINITE);
            nextAnimator.setRepeatMode(ValueAnimator.REVERSE);
            nextAnimator.setDuration(750);

            // Shares the same value holders as the next button, so both arrows wobble in step.
            ObjectAnimator previousAnimator = ObjectAnimator.ofPropertyValuesHolder(
                    previousButton,
                    buttonSatartY, buttonSatart);
            previousAnimator.setInterpolator(new LinearInterpolator());
            previousAnimator.setRepeatCount(ValueAnimator.INFINITE);
            previousAnimator.setRepeatMode(ValueAnimator.REVERSE);
            previousAnimator.setDuration(750);

            navigationAnimatorSet.play(nextAnimator).with(previousAnimator);
            navigationAnimatorSet.start();
        }
    }

    /**
     * stopping animations of the next and previous buttons.
     */
    private void stopNavigationIconsAnimations() {
        // The isRunning check leaves alone a set that was never started or has already ended.
        if (navigationAnimatorSet != null && navigationAnimatorSet.isRunning()) {
            navigationAnimatorSet.end();
        }
    }

    /**
     * Removes the current shape and name so startLearningGame can add the next pair. The arrow
     * buttons and navigation bar stay in place.
     */
    public void clear() {
        if (mainLayout != null) {
            mainLayout.removeView(shape);
            mainLayout.removeView(shapeName);
        }
    }

    // begin__________________________performance-crush___________________________________

    private SharedPreferences mPrefs;
    /**
     * Number of direct arrow navigations allowed before an ad is tried. setAdVars overwrites it
     * from the p_two_count preference.
     */
    private int pTwoCnt = 4;
    /**
     * Loaded from the p_two_internet preference; the value 1 makes arrow taps require a
     * connection.
     */
    private int pTwoInternet = 0;
    /**
     * Holds the result of the latest checkConnectivity call.
     */
    private boolean isConnected = false;


    /**
     * this method show an
     * dialog about not being able to connect to the internet
     */
    public void noInternetDialog() {
        // The dialog cannot be cancelled, so the child must press try again. That closes it and
        // opens a new one while still offline, but does not move to another shape by itself.
        final Dialog internetDialog = new Dialog(getActivity());
        internetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        internetDialog.setContentView(R.layout.interner_connection_dialog);
        internetDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        internetDialog.getWindow().setBackgroundDrawableResource(R.color.colorPrimaryTransparent);

        TextView checkConnection = internetDialog.findViewById(R.id.check_connection_tv);
        checkConnection.setTypeface(FontManager.getTypeface(getActivity(), "font/iransans.ttf"));

        internetDialog.setCancelable(false);
        TextView try_again = internetDialog.findViewById(R.id.try_again);
        try_again.setTypeface(FontManager.getTypeface(getActivity(), "font/iransans.ttf"));

        try_again.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                internetDialog.dismiss();
                if (!checkConnectivity()) {
                    noInternetDialog();
                }
            }
        });
        internetDialog.show();
    }

    /**
     * this method checks for internet connection , works
     * based on the android connectivity manager
     *
     * @return true if it's connected to the internet ,else it returns false
     */
    public boolean checkConnectivity() {

        // No active network gives null, which counts as offline. A network that is still
        // connecting counts as connected.
        ConnectivityManager conMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();

        isConnected = activeNetwork != null
                && activeNetwork.isConnectedOrConnecting();

        return isConnected;
    }

    // end-------------------------performance-crush--------------------------------------


    //strat-----------------------Ads---------------------

    private InterstitialAd mInterstitialAd;
    /**
     * Both ad objects are replaced by initAds on every resume and read by showAds.
     */
    private RewardedAd rewardedAd;
    /**
     * Arrow taps since the last ad, saved under "counter" in the AdCounter preferences so the
     * count carries across sessions.
     */
    private int eventCount;
    /**
     * Number of closed interstitials after which the rewarded ad gets priority again; setAdVars
     * loads it from the adIndicator preferences.
     */
    private int intersAdCounter = 3;

    /**
     * Interstitials closed since isRewTurn was last set, compared against intersAdCounter.
     */
    private int addType = 0;

    private SharedPreferences eventPref;
    private SharedPreferences.Editor editor;
    private SharedPreferences adTypeCheck;



    /**
     * Initializes the Ads and loading them in the background.
     */
    public void initAds() {
        // Both ads start loading here; load success and failure are only logged.
        rewardedAd = new RewardedAd(mContext, "REWARDED_AD_UNIT_ID");
        mInterstitialAd = new InterstitialAd(mContext);
        mInterstitialAd.setAdUnitId("INTERSTITIAL_AD_UNIT_ID");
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
        rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }


    /**
     * Status 1 means next and any other value means previous. The listener is called at once, or
     * from the shown ad's close callback.
     */
    public void showAds(final int status) {

        // when user finish the rewarded ad
        final RewardedAdCallback rewardedAdCallback = new RewardedAdCallback() {
            @Override
            public void onRewardedAdOpened() {
                // Ad opened.
                Log.d("adsLogs", "opened");
            }

            @Override
            public void onRewardedAdClosed() {
                // Ad closed.
                mainLayout.setClickable(true);
                mainLayout.setEnabled(true);
                // After a rewarded ad, the interstitial is preferred on the following ad turns.
                isRewTurn = false;
                if (status == 1)
                    gameEventListener.onNextClick(TAG);
                else
                    gameEventListener.onPreviousClick(TAG);

                Log.d("adsLogs", "closed");
            }

            @Override
            public void onUserEarnedReward(RewardItem reward) {
                // User earned reward.
                Log.d("adsLogs", "awarded " + reward.getAmount() + " " + reward.getType());
                // The reward amount is added to the stored score through GameScoreManager.
                GameScoreManager.increaseScore(mContext, reward.getAmount());
            }

            @Override
            public void onRewardedAdFailedToShow(int errorCode) {
                // Ad failed to display.
                Log.d("adsLogs", "failed to show,error : " + errorCode);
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
                // With intersAdCounter 3, the third closed interstitial resets addType to 0 and
                // gives the next ad turn to the rewarded ad.
                addType++;

                if (addType == intersAdCounter) {
                    addType = 0;
                    isRewTurn = true;
                }

                if (status == 1)
                    gameEventListener.onNextClick(TAG);
                else
                    gameEventListener.onPreviousClick(TAG);

                Log.d("adsLog", "ads closed");
            }
        });

        Log.d("count", "" + eventCount);

        // With pTwoCnt 4 and the counter starting at 0, taps at counts 0 to 3 navigate directly
        // and raise the counter to 4. The fifth tap reaches the ad branch.
        if (eventCount < pTwoCnt) {
            mainLayout.setClickable(true);
            mainLayout.setEnabled(true);
            eventCount = eventCount + 1;

            // The counter is saved on every direct navigation so it survives leaving the game.
            editor.putInt("counter", eventCount);
            editor.apply();
            editor.commit();

            // pass the event call from the next page to the controller class.
            if (status == 1)
                gameEventListener.onNextClick(TAG);
            else
                gameEventListener.onPreviousClick(TAG);

        } else if (eventCount >= pTwoCnt) {

            // When it is the rewarded ad's turn it is tried first; otherwise the interstitial is
            // tried first. Whichever is loaded is shown, the counter resets to 0, and mainLayout
            // is disabled until that ad's close callback re-enables it and navigates.
            if (isRewTurn) {
                if (rewardedAd.isLoaded()) {
                    mainLayout.setClickable(false);
                    mainLayout.setEnabled(false);
                    eventCount = 0;
                    editor.putInt("counter", eventCount);
                    editor.apply();
                    rewardedAd.show(getActivity(), rewardedAdCallback);
                } else if (mInterstitialAd.isLoaded()) {
                    mainLayout.setClickable(false);
                    mainLayout.setEnabled(false);
                    eventCount = 0;
                    editor.putInt("counter", eventCount);
                    editor.apply();
                    mInterstitialAd.show();
                } else {

                    // Neither ad is loaded, so navigation happens now and the counter keeps
                    // rising; the next tap tries the ads again.
                    mainLayout.setClickable(true);
                    mainLayout.setEnabled(true);
                    eventCount = eventCount + 1;

                    editor.putInt("counter", eventCount);
                    editor.apply();
                    editor.commit();

                    // pass the event call from the next page to the controller class.
                    if (status == 1)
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
                    rewardedAd.show(getActivity(), rewardedAdCallback);
                } else {
                    mainLayout.setClickable(true);
                    mainLayout.setEnabled(true);
                    eventCount = eventCount + 1;

                    editor.putInt("counter", eventCount);
                    editor.apply();
                    editor.commit();

                    // pass the event call from the next page to the controller class.
                    if (status == 1)
                        gameEventListener.onNextClick(TAG);
                    else
                        gameEventListener.onPreviousClick(TAG);

                }
            }

        }
    }


    /**
     * Needs mContext and the hosting activity, and must run before showAds because it creates the
     * editor and loads the counter.
     */
    public void setAdVars() {

        // performance-crush
        mPrefs = mContext.getSharedPreferences("internet_ad", Context.MODE_PRIVATE);
        // Missing keys fall back to 0 and 4, the same values as the field defaults.
        pTwoInternet = mPrefs.getInt("p_two_internet", 0);
        pTwoCnt = mPrefs.getInt("p_two_count", 4);

        // for showing the ads
        eventPref = mContext.getSharedPreferences("AdCounter", Context.MODE_PRIVATE);
        editor = eventPref.edit();
        // Restores the tap count saved by showAds, so ad spacing continues from the previous
        // session.
        eventCount = eventPref.getInt("counter", 0);

        adTypeCheck = getActivity().getSharedPreferences("adIndicator", Context.MODE_PRIVATE);
        // Replaces the field default of 3 with the stored value, or with 0 when the key is absent.
        intersAdCounter = adTypeCheck.getInt("intersAdCounter", 0);

    }

//end------------------------Ads-----------------------
}
