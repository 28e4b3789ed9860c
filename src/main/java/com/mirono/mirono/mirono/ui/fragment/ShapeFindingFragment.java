/*
 * Runs one round of a shape-finding game: a grid of shape views is laid out, the target shape's
 * name is played as a sound, and tapping the matching view scores points and replaces the grid
 * with an enlarged copy of the shape, a coloured title and a pulsing next button. State shared
 * across the methods is the target name in selectedShape, the candidate names in word, the views
 * of the current round in shapes, and the grid size held by the inner StepSet. The next and
 * previous buttons move to other games through the listener. Depending on counters kept in
 * SharedPreferences, they may first show a rewarded or interstitial ad. onCreate must run before
 * onCreateView and onResume, because it sets the context and reads the ad settings that later
 * calls use.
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
import android.graphics.Typeface;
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
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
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
import com.mirono.mirono.game.enumeration.Font;
import com.mirono.mirono.game.enumeration.MediaSource;
import com.mirono.mirono.game.ui.fragment.GameFragment;
import com.mirono.mirono.game.util.BackgroundHelper;
import com.mirono.mirono.game.util.DisplayScreenUtils;
import com.mirono.mirono.game.util.FontManager;
import com.mirono.mirono.game.util.FontUtils;
import com.mirono.mirono.game.util.UnitConverter;
import com.mirono.mirono.game.util.audio.SoundManager;
import com.mirono.mirono.mirono.element.GameNavigationBar;
import com.mirono.mirono.mirono.element.ShapeView;
import com.mirono.mirono.mirono.model.Word;
import com.mirono.mirono.mirono.util.GamePackageManager;
import com.mirono.mirono.mirono.util.GameScoreManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;
import java.util.Random;

/**
 * Fields such as screenHeight, screenWidth, isSilent, mWord, gameScore, gameEventListener and
 * mMediaPlayerActions are not declared here and come from the GameFragment hierarchy, so the sizes
 * and callbacks used below depend on that superclass.
 */
public class ShapeFindingFragment extends GameFragment {

    static final String ADDRESS_OF_WORD_GLOBAL_IMAGES = "game/finding_shapes/images/";
    static final String ADDRESS_OF_GLOBAL_IMAGES = "game/global/";
    static final String ADDRESS_OF_NUMBERS_OBJECTS = "game/numbers/";
    static final String ADDRESS_OF_WINNING_SOUND_IN_ASSET = "game/matching_game/";
    static final String ADDRESS_OF_WORD_GLOBAL_SOUNDS = "game/word_game/sounds/";
    static final String ADDRESS_OF_SHAPE_SOUND = "game/finding_shapes/sounds/";
    static final String Name_OF_WINNING_SOUND = "matching_winning.mp3";
    static final String NAME_OF_NEXT_BUTTON_IMAGE = "navigation/next.png";
    static final String NAME_OF_PREVIOUS_BUTTON_IMAGE = "navigation/previous.png";
    static final String NAME_OF_HOME_BUTTON_IMAGE = "navigation/game_home.png";
    static final String NAME_OF_RESTART_BUTTON_IMAGE = "navigation/restart.png";
    static final String NAME_OF_SOUND_OFF_BUTTON_IMAGE = "navigation/sound_off.png";
    static final String NAME_OF_SOUND_ON_BUTTON_IMAGE = "navigation/sound_on.png";
    static final String NAME_OF_BACKGROUND_SOUND = "bg_music1.mp3";
    static final int HEIGHT_DIVIDE_PARENT_HEIGHT_FACTOR = 4;
    static final int BUTTON_MARGINS = 8;
    private static final String LIST_OF_ITEMS_KEY = "list_of_items";
    public static final String TAG = "finding_shapes_fragment";
    private static final float SMALL_BUTTONS_SCALE_FACTOR = 1.75f;
    private static final float BUTTONS_SCALE_FACTOR = 1.25f;
    /**
     * Points reported to the listener for each solved round, and also added through
     * GameScoreManager when an interstitial ad is clicked.
     */
    private static final int PLAY_SCORE = 5;
    GameNavigationBar gameNavigationBar;
    int navigationHeight;
    FrameLayout mainLayout;
    ArrayList<Word> wordListItems;
    int sectionsWidth;
    /**
     * Set to one sixth of the screen height in calculateDimensions; showShape subtracts it from
     * the height available to the grid.
     */
    int margin;
    int minSize;
    private Context mContext;
    boolean isGameFinished = false;
    private int buttonHeight;
    private int buttonWidth;
    ImageButton nextButton;
    ImageButton previousButton;
    TextView title;
    boolean isPlayingAnimation;
    /**
     * The enlarged shape shown after a correct tap; it stays null until winningState first runs.
     */
    ShapeView shapeView;
    boolean shapeInTouch = false;
    /**
     * Names that distractor shapes are drawn from; initializeWords rebuilds it from wordListItems,
     * and randomChooseShape removes the target from it.
     */
    private ArrayList<String> word = new ArrayList<>();
    /**
     * Views for the current round; showShape reads them in row-major order after shuffling, and
     * winningState clears the list.
     */
    private ArrayList<ShapeView> shapes = new ArrayList<>();
    /**
     * An empty string means a new target must be picked; the next button resets it to empty before
     * the following round is built.
     */
    private String selectedShape = "";
    /**
     * Holds the difficulty level and grid size, starting at step 1 with two shapes in one row of
     * two columns.
     */
    StepSet stepSet = new StepSet();
    private boolean isConnected = false;
    /**
     * Read from preferences; when it equals 1, going to another game requires a connection and
     * otherwise shows the no-internet dialog.
     */
    private int pTwoInternet = 0;
    /**
     * Number of free moves between ads, read from preferences with a default of 4 (see showAds).
     */
    private int pTwoCnt = 4;
    /**
     * Number of interstitials shown before the rewarded ad gets priority again; setAdVars
     * overwrites this initial value.
     */
    private int intersAdCounter = 3;
    private SharedPreferences eventPref;
    private SharedPreferences mPrefs;
    /**
     * Moves made since the last ad, persisted under "counter" so the count survives new instances
     * of the fragment.
     */
    private int eventCount;
    private SharedPreferences.Editor editor;
    /**
     * Static, so whether the rewarded ad is tried first is shared by every instance in the
     * process.
     */
    private static boolean isRewTurn = true;
    private InterstitialAd mInterstitialAd;
    private RewardedAd rewardedAd;
    /**
     * Counts closed interstitials and is compared against intersAdCounter.
     */
    private int adType = 0;
    private SharedPreferences shuff;

    SoundManager mSoundManager;

    public ShapeFindingFragment() {
        isSilent = false;
        isPlayingAnimation = false;
    }

    /**
     * Expects args[0] to be an ArrayList of Word; the unchecked cast fails with ClassCastException
     * for any other type, and the list reaches onCreate through the fragment arguments.
     */
    public static ShapeFindingFragment newInstance(Object... args) {
        ShapeFindingFragment matchingFragment = new ShapeFindingFragment();
        ArrayList<Word> wordListItems = (ArrayList<Word>) args[0];
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(LIST_OF_ITEMS_KEY, wordListItems);
        matchingFragment.setArguments(bundle);
        return matchingFragment;
    }

    /**
     * mContext is assigned before setAdVars because that method opens preferences through it; the
     * sound manager preloads one looped background track.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            wordListItems = getArguments().getParcelableArrayList(LIST_OF_ITEMS_KEY);
        }
        mContext = getActivity();

        mSoundManager = new SoundManager(getActivity(), 1);
        mSoundManager.addSound("bg", "game/word/sounds/bg_music1.mp3");
        setAdVars();

    }

    /**
     * Dimensions are computed before anything is built because every view size derives from
     * screenHeight and screenWidth. The grid is added to the FrameLayout before the buttons and
     * the navigation bar, so those later children draw on top of the shapes.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        calculateDimensions();
        buildParentLayout();
        calculateButtonsHeight();
        buildGame();
        buildButtons();
        buildGameNavigationBar();
        gameNavigationBar.setScore();
        return mainLayout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        destroyViews();
    }

    /**
     * New ad objects are created and loaded on every resume, so showAds always works with the
     * latest loaded pair; the score display is refreshed too.
     */
    @Override
    public void onResume() {
        super.onResume();
        initAds();
        gameNavigationBar.setScore();
    }

    @Override
    public void onStart() {
        super.onStart();
        setShouldPlayBackgroundSound(true);
        if (!isSilent) {
            playBackgroundSound();
        }
    }

    public void stepSetting(int subStep, int step) {
        // Always forces two shapes whatever step is passed, so setSize yields one row of two
        // columns before the round is rebuilt.
        stepSet.setPart(2);
        stepSet.setSubStep(subStep);
        stepSet.setStep(step);
        stepSet.setSize();
        restartGame();
    }

    private void destroyViews() {
        // Detaches the view tree built in onCreateView and then only requests a garbage
        // collection, which the runtime may ignore.
        destroyAllViews(mainLayout);
        System.gc();
    }

    private void destroyAllViews(View currentView) {
        // Removes children of a ViewGroup and recurses into each removed child; non-group views
        // and null end the recursion.
        if (currentView != null && currentView instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) currentView).getChildCount(); i++) {
                View view = ((ViewGroup) currentView).getChildAt(i);
                ((ViewGroup) currentView).removeView(view);
                destroyAllViews(view);
            }
        }
    }

    private void noSound(MediaPlayer.OnCompletionListener onCompletionListener) {
        // Plays the fixed "no" clip used for a wrong tap.
        playVoice(MediaSource.ASSETS, ADDRESS_OF_SHAPE_SOUND + "" + "no.mp3", onCompletionListener, TAG);
    }

    private void playShapeSound(MediaPlayer.OnCompletionListener onCompletionListener) {
        // The clip name is the target's name, so selectedShape must be set; for example "circle"
        // plays game/finding_shapes/sounds/circle.mp3.
        String path = ADDRESS_OF_SHAPE_SOUND + selectedShape + ".mp3";
        playVoice(MediaSource.ASSETS, path, onCompletionListener, TAG);
    }

    /**
     * Initializes word list
     */
    private void initializeWords() {
        // Copies every word's name in list order, so the candidate list starts with the full
        // vocabulary, the target included.
        word.clear();
        for (int i = 0; i < wordListItems.size(); i++) {
            word.add(wordListItems.get(i).getWordName());
        }
    }

    /**
     * Restarts the game
     */
    public void restartGame() {
        // shapeView and title are only assigned in winningState, so this relies on a win having
        // happened first; selectedShape is not cleared, so the rebuilt round keeps the same target
        // unless the caller cleared it.
        shapeInTouch = false;
        shapeView.setVisibility(View.GONE);
        title.setVisibility(View.GONE);
        nextButton.setVisibility(View.GONE);
        previousButton.setVisibility(View.GONE);
        isGameFinished = false;
        buildGame();
    }

    public void reset() {
        // Unlike restartGame, this rebuilds the candidate list before choosing, so a target
        // removed in the previous round can again be a distractor.
        shapeView.setVisibility(View.GONE);
        title.setVisibility(View.GONE);
        nextButton.setVisibility(View.GONE);
        previousButton.setVisibility(View.GONE);
        initializeWords();
        randomChooseShape();
        showShape();
    }

    public void buildGame() {
        // Choosing must come first because showShape reads the views that randomChooseShape adds
        // to shapes.
        randomChooseShape();
        showShape();
    }

    private void randomChooseShape() {
        // A new target is drawn only when none is set, so rebuilding without clearing
        // selectedShape repeats the same shape.
        if (selectedShape.equals("")) {
            Collections.shuffle(wordListItems);
            // Takes the element at index 1 of the shuffled list, so at least two words are needed
            // or this throws IndexOutOfBoundsException; mWord is later passed to
            // insertLevelSuccess on a win.
            mWord = wordListItems.get(1);
            selectedShape = mWord.getWordName();
            initializeWords();
        }

        ShapeView shapeView = new ShapeView(getActivity(), selectedShape);
        shapes.add(shapeView);
        Log.i("word", "" + selectedShape);
        // Below step 8 the target is removed from the candidates so no distractor repeats it;
        // remove(Object) only drops the first equal name.
        if (stepSet.getStep() < 8) {
            word.remove(selectedShape);
        }
        // Adds parts - 1 distractors, so the round has exactly parts views; names are not removed
        // after use, so two distractors may share a name.
        for (int i = 0; i < stepSet.getPart() - 1; i++) {

            Collections.shuffle(word);
            // Random.nextInt throws IllegalArgumentException when word is empty, which happens
            // when the only word left was the target.
            int randomIndex = new Random().nextInt(word.size());
            String randomWord = word.get(randomIndex);
            Log.i("word", "" + randomWord);
            ShapeView nShapeView = new ShapeView(getActivity(), randomWord);
            shapes.add(nShapeView);
        }
    }

    private void showShape() {
        // Shuffling places the target at a random cell, because cells are filled in list order.
        Collections.shuffle(shapes);
        for (int i = 0; i < stepSet.getRowCount(); i++) {
            for (int j = 0; j < stepSet.getColumnCount(); j++) {
                // Index j + i * columnCount walks the list row by row; setSize keeps rowCount *
                // columnCount equal to parts for the values countParts produces, matching the
                // number of views added.
                ShapeView shape = shapes.get(j + i * stepSet.getColumnCount());
                shape.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Returning false below lets the click listener still receive the tap
                        // after the shake starts on ACTION_DOWN.
                        shapeInTouch = true;

                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            int margin = (int) UnitConverter.convertDpToPixel(mContext, 10);

                            changeSizeWithAnimation(margin, v);

                        }
                        return false;
                    }
                });

                shape.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Matching is by the name each ShapeView was created with, so any view
                        // carrying the target's name counts as correct.
                        if (((ShapeView) v).getName().equals(selectedShape)) {
                            playShapeSound(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {

                                }
                            });
                            increaseScore(300);
                            winningState();

                        } else {
                            noSound(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {

                                }
                            });
                        }
                    }
                });
                Drawable shapeDrawable = BackgroundHelper.getDrawableFromAssets(getActivity(), ADDRESS_OF_WORD_GLOBAL_IMAGES + "" + shape.getName() + ".png");
                // Height is the grid height split into rowCount + 2 bands; with screenHeight 1080,
                // margin 180 and one row: (1080 - 180) / 3 = 300 px, and the width follows the
                // drawable's aspect ratio.
                int shapeHeight = ((screenHeight - margin) / (stepSet.getRowCount()+2));
                int shapeWidth = (int) DisplayScreenUtils.getWidth(shapeDrawable, shapeHeight);
                BackgroundHelper.setViewBackground(shape, shapeDrawable);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(shapeWidth, shapeHeight);
                FrameLayout frameLayout = new FrameLayout(getActivity());
                // Cell width divides screenHeight rather than screenWidth, so the grid fills a
                // square area as wide as the screen is tall; with 1080 and two columns each cell
                // is 540 wide and (1080 - 180) / 1 = 900 high.
                int widthOfShapePlace = screenHeight / stepSet.getColumnCount();
                int heightOfShapePlace = (screenHeight - margin) / stepSet.getRowCount();
                FrameLayout.LayoutParams lpFrame = new FrameLayout.LayoutParams(widthOfShapePlace, heightOfShapePlace);
                lp.gravity = Gravity.CENTER;
                shape.setLayoutParams(lp);

                // Grids of fewer than three shapes get 20 dp of padding inside each cell.
                if (stepSet.getPart() < 3) {
                    int pad = (int) UnitConverter.convertDpToPixel(getActivity(), 20);

                    frameLayout.setPadding(pad, pad, pad, pad);
                }

                frameLayout.setLayoutParams(lpFrame);
                // Columns are offset to centre the square area horizontally; with width 1920 and
                // height 1080 in two columns, x is 420 for j = 0 and 540 + 420 = 960 for j = 1.
                frameLayout.setX((screenHeight) / stepSet.getColumnCount() * j + (screenWidth - screenHeight) / 2);
                // Rows are spaced by (screenHeight - 2 * margin) / rowCount and start 3/40 of the
                // height down; with 1080 the first row sits at y = 81 and a second would sit at 81
                // + 720 = 801.
                frameLayout.setY((((screenHeight - margin * 2) / stepSet.getRowCount()) * i) + screenHeight * 3 / 40);
                // Stores the centred offset inside the cell, which changeSizeWithAnimation uses as
                // the resting X for its shake.
                shape.setXonShape((widthOfShapePlace - shapeWidth) / 2);
                shape.setYonShape((heightOfShapePlace - shapeHeight) / 2);
                Log.i("dimensions", "why" + frameLayout.getX() + "   yyy   " + shapeWidth + "   " + widthOfShapePlace);
                frameLayout.addView(shape);
                mainLayout.addView(frameLayout);


            }
        }
        // Names the target aloud once all cells are placed, starting the round.
        playShapeSound(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

            }
        });
    }

    /**
     * Performs winning state
     */
    private void winningState() {
        // Hides the grid views and clears the list, so the next buildGame starts from an empty
        // shapes list.
        checkScoreForShowingGiftDialog();
        for (int i = 0; i < shapes.size(); i++) {
            shapes.get(i).setVisibility(View.GONE);
        }
        shapes.clear();
        shapeView = new ShapeView(mContext, selectedShape);
        shapeView.setAlpha(0);
        Drawable shapeDrawable = BackgroundHelper.getDrawableFromAssets(getActivity(), ADDRESS_OF_WORD_GLOBAL_IMAGES + "" + selectedShape + ".png");
        // The shape takes half the screen height; for 1080 it is 540 high, centred horizontally,
        // with y = (1080 - 540) / 2 - 135 = 135.
        int shapeHeight = (screenHeight * 1 / 2);
        int shapeWidth = (int) DisplayScreenUtils.getWidth(shapeDrawable, shapeHeight);
        BackgroundHelper.setViewBackground(shapeView, shapeDrawable);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(shapeWidth, shapeHeight);
        lp.setMargins(0, 0, 0, screenHeight / 20);
        shapeView.setLayoutParams(lp);
        shapeView.setX((screenWidth - shapeWidth) / 2);
        shapeView.setY(((screenHeight - shapeHeight) / 2) - (screenHeight / 8));
        shapeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These views only replay the name and animation once isGameFinished is true,
                // which showButtons sets.
                if (isGameFinished) {
                    startOnClickShapeAnimation();
                }
            }
        });
        title = new TextView(mContext);
        title.setText(selectedShape.toUpperCase());
        // The title colour is looked up by shape name, and Color.parseColor throws
        // IllegalArgumentException if the returned code is not a valid colour string.
        String colorCode = GamePackageManager.colorCodeInShapesGame(selectedShape);
        title.setTextColor(Color.parseColor(colorCode));
        // Text size is one fifteenth of the screen height in pixels converted to sp, so 1080 px
        // gives 72 px before conversion.
        int textSize = (int) UnitConverter.convertPixelsToSp(mContext, screenHeight / 15);
        FontUtils.setViewFont(mContext, title, Font.STANLEE, textSize);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        FrameLayout.LayoutParams titleParam =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        titleParam.gravity = Gravity.CENTER;
        title.setLayoutParams(titleParam);
        // With 1080 px the title is placed at 540 - (int) (1080 / 3.5) = 540 - 308 = 232.
        title.setY((screenHeight / 2) - ((int) (screenHeight / 3.5)));
        mainLayout.addView(shapeView);
        mainLayout.addView(title);
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isGameFinished) {
                    startOnClickShapeAnimation();
                }
            }
        });

        PropertyValuesHolder proFade = PropertyValuesHolder.ofFloat("alpha", 0, 1);
        ObjectAnimator oAnim = ObjectAnimator.ofPropertyValuesHolder(shapeView, proFade);
        oAnim.setDuration(500);
        oAnim.start();
        // Fades the shape in over 500 ms starting from the alpha of 0 set above, then shows the
        // win controls.
        showButtons();
    }

    private void changeSizeWithAnimation(final float margin, final View v) {
        // Shakes the view horizontally by margin pixels to each side of its stored offset over 300
        // ms; the bounce interpolator eases the return to the resting X.
        ShapeView shape = (ShapeView) v;
        PropertyValuesHolder proX = PropertyValuesHolder.ofFloat("X",
                shape.getXonShape(), shape.getXonShape() + margin, shape.getXonShape() - margin, shape.getXonShape());
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(shape, proX);
        objectAnimator.setDuration(300);
        objectAnimator.setInterpolator(new BounceInterpolator());
        objectAnimator.start();
    }

    public void showButtons() {
        playWinningSound();
        // Set before the buttons appear, so taps on the enlarged shape and title start working
        // from this point.
        isGameFinished = true;
        BackgroundHelper.getDrawableFromAssets(getActivity(), ADDRESS_OF_NUMBERS_OBJECTS + "" + "active.png");
        nextButton.setVisibility(View.VISIBLE);
        gameNavigationBar.showbackButton();
        // Only the scaleX holder is passed to the animator, so the next button's width pulses
        // between 0.9 and 1.1 on an endless 1000 ms loop.
        PropertyValuesHolder proX = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.1f, 0.9f, 1f);
        PropertyValuesHolder proY = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.9f, 1.1f, 1f);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(nextButton, proX);
        objectAnimator.setDuration(1000);
        objectAnimator.setRepeatCount(Animation.INFINITE);
        objectAnimator.start();
    }

    private void buildGameNavigationBar() {
        // Recomputes the screen sizes so navigationHeight, one sixth of the screen height, is
        // current before the bar is sized.
        calculateDimensions();
        FrameLayout.LayoutParams gameNavigationBarLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, navigationHeight);
        gameNavigationBar = new GameNavigationBar(mContext, navigationHeight, isSilent);
        gameNavigationBar.setLayoutParams(gameNavigationBarLayoutParams);
        // The bar's own next and previous buttons are hidden; moving between games goes through
        // nextButton and previousButton instead.
        gameNavigationBar.hideNextAndPrevious();
        mainLayout.addView(gameNavigationBar);

        gameNavigationBar.setOnNavigationButtonsClickListener(new GameNavigationBar.OnNavigationButtonsClickListener() {
            @Override
            public void onClickSilentButton(View v) {
                // Toggling updates the icon and starts or stops the looped background track to
                // match the new state.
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
            public void onClickHomeButton(View v) {
                getActivity().finish();
            }

            @Override
            public void onClickPreviousButton(View v) {

            }

            @Override
            public void onClickNextButton(View v) {

            }

            @Override
            public void onClickReplayButton(View v) {

            }

            @Override
            public void onClickGiftButton(View v) {

            }
        });
    }

    private void calculateDimensions() {
        // For a 1920 x 1080 screen: sectionsWidth 640, margin 180, navigationHeight 180 and
        // minSize 1080.
        screenHeight = DisplayScreenUtils.getScreenSize(mContext).y;
        screenWidth = DisplayScreenUtils.getScreenSize(mContext).x;
        sectionsWidth = screenWidth / 3;
        margin = screenHeight / 6;
        navigationHeight = screenHeight / 6;
        calculateDimonsForDrawGame();
    }

    public void calculateDimonsForDrawGame() {
        minSize = Math.min(screenHeight, screenWidth);
    }

    private void buildParentLayout() {
        mainLayout = new FrameLayout(getActivity());
        FrameLayout.LayoutParams mainLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mainLayoutParams.gravity = Gravity.CENTER;
        mainLayoutParams.setMargins(0, 0, 0, 0);
        mainLayout.setPadding(0, 0, 0, 0);
        mainLayout.setLayoutParams(mainLayoutParams);
        setImageBackground();
    }

    private void setImageBackground() {
        Random randomNumberGenerator = new Random();
        ArrayList<String> numbers = new ArrayList<>();
        numbers.add("1");
        numbers.add("2");
        numbers.add("3");
        Collections.shuffle(numbers);
        // The background always comes from the same bg.png asset.
        BackgroundHelper.setBackgroundFromAssets(mainLayout, ADDRESS_OF_WORD_GLOBAL_IMAGES + "bg.png");
    }

    private void buildButtons() {
        // Buttons are a quarter of the screen height shrunk by 1.25; with 1080 px buttonWidth is
        // 270 and the drawn size is 216.
        int margins = (int) (buttonWidth - buttonWidth / BUTTONS_SCALE_FACTOR) / 2;
        int size = (int) (buttonWidth / BUTTONS_SCALE_FACTOR);
        nextButton = new ImageButton(mContext);
        previousButton = new ImageButton(mContext);
        BackgroundHelper.setBackgroundFromAssets(nextButton, ADDRESS_OF_GLOBAL_IMAGES + "" + NAME_OF_NEXT_BUTTON_IMAGE);
        BackgroundHelper.setBackgroundFromAssets(previousButton, ADDRESS_OF_GLOBAL_IMAGES + "" + NAME_OF_PREVIOUS_BUTTON_IMAGE);
        FrameLayout.LayoutParams lpNextButton = new FrameLayout.LayoutParams(size, size);
        lpNextButton.gravity = Gravity.RIGHT;
        lpNextButton.setMargins(108, BUTTON_MARGINS, 108, BUTTON_MARGINS);
        nextButton.setLayoutParams(lpNextButton);
        // Vertical placement uses buttonWidth rather than the drawn size; with 1080 px y = 540 -
        // 135 = 405.
        nextButton.setY(screenHeight / 2 - buttonWidth / 2);
        mainLayout.addView(nextButton);
        // Both buttons stay hidden until a win; only showButtons makes the next button visible.
        nextButton.setVisibility(View.GONE);
        FrameLayout.LayoutParams lpPreviousButton = new FrameLayout.LayoutParams(size, size);
        lpPreviousButton.gravity = Gravity.LEFT;
        lpPreviousButton.setMargins(108, BUTTON_MARGINS, 108, BUTTON_MARGINS);
        previousButton.setLayoutParams(lpPreviousButton);
        previousButton.setY(screenHeight / 2 - buttonWidth / 2);
        mainLayout.addView(previousButton);
        previousButton.setVisibility(View.GONE);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared before the guards, so even an ignored tap makes the next round pick a
                // new target.
                selectedShape = "";
                if (isPlayingAnimation) {
                    return;
                }
                if (gameEventListener == null) {
                    return;
                }
                // Parts reach 12 only at step 6; the next tap then returns to step 1 with two
                // shapes and rebuilds here instead of moving to another game.
                if (stepSet.getPart() == 12) {

                    stepSetting(1, 1);
                } else {
                    // Advances the level before leaving, so the sub-step count grows with every
                    // completed round.
                    stepSet.increaseStep();
                    // When a connection is required and missing, only the dialog is shown and
                    // nothing is navigated; the player has to tap again once online.
                    if (pTwoInternet == 1) {
                        if (!checkConnectivity()) {
                            noInternetDialog();
                        } else {
                            showAds(1);
                        }
                    } else {
                        // Without the requirement, an offline device moves on at once, while an
                        // online one goes through the ad logic, which navigates itself.
                        if (!checkConnectivity()) {

                            gameEventListener.onNextClick(TAG);
                        } else {
                            showAds(1);
                        }
                    }
                    // Restarts the looped background track in case a voice clip or ad stopped it.
                    if (!isSilent) {
                        setShouldPlayBackgroundSound(true);
                        playBackgroundSound();
                    }
                }
            }
        });
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlayingAnimation) {
                    return;
                }
                if (gameEventListener == null) {
                    return;
                }

                // Follows the same connection and ad rules as the next button but does not change
                // the level.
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
        });

        View.OnTouchListener onTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Grows the button to 1.1 on press and animates back to 1 on release;
                        // returning false keeps click handling working.
                        changeButtonSizeWithAnimation(v, 1.1f);
                        break;
                    case MotionEvent.ACTION_UP:
                        changeButtonSizeWithAnimation(v, 1);
                        break;
                }
                return false;
            }
        };
        nextButton.setOnTouchListener(onTouchListener);
        previousButton.setOnTouchListener(onTouchListener);
    }

    private void changeButtonSizeWithAnimation(View v, float size) {
        // Each animation starts from scale 1, so the release animation animates 1 to 1 and leaves
        // the button at normal size.
        PropertyValuesHolder proX = PropertyValuesHolder.ofFloat("scaleX", 1, size);
        PropertyValuesHolder proY = PropertyValuesHolder.ofFloat("scaleY", 1, size);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(v, proX, proY);
        objectAnimator.setDuration(100);
        objectAnimator.start();
    }

    private void calculateButtonsHeight() {
        screenWidth = DisplayScreenUtils.getScreenSize(mContext).x;
        screenHeight = DisplayScreenUtils.getScreenSize(mContext).y;
        // Buttons are square, each side a quarter of the screen height.
        buttonHeight = buttonWidth = screenHeight / 4;
    }


    public void playBackgroundSound() {
        // Plays only when not silent, a player is attached and the superclass flag allows it; the
        // track loops until stopped with this fragment's TAG.
        if (isSilent) {
            return;
        }

        if (mMediaPlayerActions != null && shouldPlayBackgroundSound()) {
            mMediaPlayerActions.playLoopedSound(MediaSource.ASSETS, ADDRESS_OF_WORD_GLOBAL_SOUNDS + "" + NAME_OF_BACKGROUND_SOUND, null, TAG);
        }
    }

    private void increaseScore(int explosionSound) {
        // The listener returns the new total stored in gameScore; the round is always worth
        // PLAY_SCORE.
        gameScore = gameEventListener.onSolved(TAG, PLAY_SCORE);
        checkScoreForShowingGiftDialog();
    }

    private void playVoice(MediaSource source, String address, MediaPlayer.OnCompletionListener onCompletionListener, String tag) {
        // Unlike the background methods, this does not check mMediaPlayerActions for null.
        mMediaPlayerActions.playVoice(source, address, onCompletionListener, tag);
    }

    public void stopBackgroundSound() {
        // Stops whatever sound this fragment started under TAG.
        if (mMediaPlayerActions != null) {
            mMediaPlayerActions.stopSound(TAG);
        }
    }

    /**
     * Plays the winning sound then performs appropriate action.
     */
    private void playWinningSound() {
        // Records the round's word chosen in randomChooseShape before the jingle plays.
        insertLevelSuccess(mWord);
        mMediaPlayerActions.playSound(MediaSource.ASSETS, ADDRESS_OF_WINNING_SOUND_IN_ASSET + "" + Name_OF_WINNING_SOUND, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                shapeInTouch = false;
            }
        }, ShapeShadowFragment.class.getSimpleName());
    }

    private void startOnClickShapeAnimation() {
        // Scales the shape and title together from 1 to 1.1 and back over 1000 ms, replaying the
        // shape name as it starts.
        PropertyValuesHolder proX = PropertyValuesHolder.ofFloat("scaleX", 1, 1.1f, 1);
        PropertyValuesHolder proY = PropertyValuesHolder.ofFloat("scaleY", 1, 1.1f, 1);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(shapeView, proX, proY);
        objectAnimator.setInterpolator(new LinearInterpolator());

        ObjectAnimator objectAnimatorTitle = ObjectAnimator.ofPropertyValuesHolder(title, proX, proY);
        objectAnimatorTitle.setInterpolator(new LinearInterpolator());
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(1000);
        animatorSet.play(objectAnimator).with(objectAnimatorTitle);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // While true, the next and previous buttons ignore taps, so the player cannot
                // leave mid-animation.
                isPlayingAnimation = true;
                playShapeSound(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        shapeInTouch = false;
                    }
                });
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

    /*
    this method shows internet dialog if there is no internet connection
     */
    public void noInternetDialog() {
        // Shows a title-less dialog with a transparent window background and the app font on both
        // texts.
        Dialog noInternetDialog = new Dialog(getActivity());
        noInternetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        noInternetDialog.setContentView(R.layout.interner_connection_dialog);
        try {
            Objects.requireNonNull(noInternetDialog.getWindow()).setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Objects.requireNonNull(noInternetDialog.getWindow()).setBackgroundDrawableResource(R.color.colorPrimaryTransparent);
        TextView getOrder = noInternetDialog.findViewById(R.id.check_connection_tv);
        Typeface font = FontManager.getTypeface(getActivity(), "font/iransans.ttf");
        getOrder.setTypeface(font);
        // Not cancelable, so only the try-again text can close it.
        noInternetDialog.setCancelable(false);
        TextView tryAgain = noInternetDialog.findViewById(R.id.try_again);
        tryAgain.setTypeface(font);
        // Dismisses first and reopens only if still offline; once a connection exists it just
        // closes without navigating.
        tryAgain.setOnClickListener(view -> {
            noInternetDialog.dismiss();
            if (!checkConnectivity()) {
                noInternetDialog();
            }
        });
        noInternetDialog.show();
    }

    /*
    this method checks internet connection
     */
    public boolean checkConnectivity() {
        // A network that is connected or still connecting counts as online; the result is also
        // cached in isConnected.
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();
        return isConnected;
    }

    /*
    to show ads
       direction -> direction of the next game ( next or previous )
     */
    public void showAds(final int direction) {
        // The rewarded callback navigates only when the ad is closed, so the move happens after
        // the player dismisses the ad.
        RewardedAdCallback adCallback = new RewardedAdCallback() {

            @Override
            public void onRewardedAdOpened() {
                Log.d("adsLogs", "opened");
            }

            @Override
            public void onRewardedAdClosed() {
                // Once a rewarded ad has been shown, interstitials get priority until adType
                // reaches intersAdCounter.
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
            public void onUserEarnedReward(RewardItem reward) {
                Log.d("adsLogs", "awarded " + reward.getAmount() + " " + reward.getType());
                // Adds the reward amount granted by the ad to the stored game score.
                GameScoreManager.increaseScore(mContext, reward.getAmount());
            }

            @Override
            public void onRewardedAdFailedToShow(int i) {
                Log.d("adsLogs", "failed to show,error : " + i);
            }
        };
        // The listener is replaced on every call so its close handler navigates in the direction
        // of this call.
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
                // A click on the interstitial also credits PLAY_SCORE points.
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
                // Counts closed interstitials; with intersAdCounter 3, the third close resets
                // adType to 0 and gives priority back to the rewarded ad.
                adType++;

                if (adType == intersAdCounter) {
                    adType = 0;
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
        Log.d("count", "" + eventCount);
        // With pTwoCnt 4 and a count of 0, taps seeing 0, 1, 2 and 3 navigate at once; the fifth
        // tap sees 4 and takes the ad branch.
        if (eventCount < pTwoCnt) {

            mainLayout.setClickable(true);
            mainLayout.setEnabled(true);
            eventCount++;
            editor.putInt("counter", eventCount);
            editor.apply();
            editor.commit();
            if (direction == 1) {
                gameEventListener.onNextClick(TAG);
            } else {
                gameEventListener.onPreviousClick(TAG);
            }
        } else if (eventCount >= pTwoCnt) {
            // The preferred ad type is tried first and the other is the fallback; an ad is shown
            // only if it has finished loading.
            if (isRewTurn) {
                if (rewardedAd.isLoaded()) {
                    mainLayout.setClickable(false);
                    mainLayout.setEnabled(false);
                    // Showing an ad resets the counter and disables the layout; navigation is left
                    // to the ad's close callback.
                    eventCount = 0;
                    editor.putInt("counter", 0);
                    editor.apply();

                    rewardedAd.show(getActivity(), adCallback);
                } else {
                    if (mInterstitialAd.isLoaded()) {
                        mainLayout.setClickable(false);
                        mainLayout.setEnabled(false);
                        eventCount = 0;
                        editor.putInt("counter", 0);
                        editor.apply();

                        mInterstitialAd.show();
                    } else {

                        // When neither ad is loaded, the move is still counted and navigation
                        // happens at once, so the next tap tries again.
                        mainLayout.setClickable(true);
                        mainLayout.setEnabled(true);
                        eventCount++;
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
                // On the interstitial turn the order is reversed: interstitial first, rewarded as
                // the fallback.
                if (mInterstitialAd.isLoaded()) {
                    mainLayout.setClickable(false);
                    mainLayout.setEnabled(false);
                    eventCount = 0;
                    editor.putInt("counter", 0);
                    editor.apply();

                    mInterstitialAd.show();
                } else {
                    if (rewardedAd.isLoaded()) {
                        mainLayout.setClickable(false);
                        mainLayout.setEnabled(false);
                        eventCount = 0;
                        editor.putInt("counter", 0);
                        editor.apply();

                        rewardedAd.show(getActivity(), adCallback);
                    } else {

                        mainLayout.setClickable(true);
                        mainLayout.setEnabled(true);
                        eventCount++;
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

    /*
    to init ads + load ads
     */
    public void initAds() {
        // Fresh ad objects replace any earlier ones, so isLoaded is false until the new loads
        // finish.
        rewardedAd = new RewardedAd(mContext,
                "ca-app-pub-XXXXXXXXXXXXXXXX/REWARDED_AD_UNIT_ID");
        mInterstitialAd = new InterstitialAd(mContext);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_AD_UNIT_ID");

        RewardedAdLoadCallback callback = new RewardedAdLoadCallback() {

            @Override
            public void onRewardedAdLoaded() {
                Log.d("adsLog", "rewarded loaded");
            }

            @Override
            public void onRewardedAdFailedToLoad(int i) {
                Log.d("adsLog", "rewarded failed to load");
            }
        };
        // Both loads are asynchronous; showAds falls back to navigating directly if a load has not
        // finished.
        rewardedAd.loadAd(new AdRequest.Builder().build(), callback);

        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /*
    reads the ad settings and the ad counter from preferences
     */
    public void setAdVars() {
        // pTwoInternet defaults to 0, no connection required, and pTwoCnt defaults to 4 free
        // moves.
        mPrefs = mContext.getSharedPreferences("internet_ad", Context.MODE_PRIVATE);
        pTwoInternet = mPrefs.getInt("p_two_internet", 0);
        pTwoCnt = mPrefs.getInt("p_two_count", 4);

        eventPref = mContext.getSharedPreferences("AdCounter", Context.MODE_PRIVATE);
        editor = eventPref.edit();
        // Restores the move counter persisted by showAds, so the ad interval continues across
        // fragment instances.
        eventCount = eventPref.getInt("counter", 0);

        shuff = getActivity().getSharedPreferences("adIndicator", Context.MODE_PRIVATE);
        // Defaults to 0 when the key is absent.
        intersAdCounter = shuff.getInt("intersAdCounter", 0);
    }

    /**
     * Tracks level progress: three sub-steps per step up to step 7, the number of shapes (parts)
     * per step, and a grid with rowCount * columnCount equal to parts.
     */
    class StepSet {
        /**
         * Defaults match step 1: two shapes in one row of two columns.
         */
        int step = 1;
        int subStep = 1;
        int parts = 2;
        int rowCount = 1;
        int columnCount = 2;


        StepSet() {

        }

        StepSet(int step, int subStep) {
            this.step = step;
            this.subStep = subStep;
        }

        void setStep(int step) {
            this.step = step;
        }

        int getStep() {
            return step;
        }

        void setSubStep(int subStep) {
            this.subStep = subStep;
        }

        int getSubStep() {
            return subStep;
        }

        void increaseStep() {
            // Three rounds make a step; for example step 1 sub-step 3 becomes sub-step 4, which
            // moves to step 2 with 3 parts in one row of three, sub-step 1. From step 7 on, the
            // sub-step keeps growing and the step stays.
            subStep++;
            if (subStep == 4 && step < 7) {
                step++;
                countParts();
                subStep = 1;
                setSize();
            }
        }

        void decreaseStep() {
            // Moving back from sub-step 1 drops one step and lands on sub-step 1, not 3; at step 1
            // the sub-step is held at 1 and parts reset to 2.
            subStep--;
            if (subStep == 0 && step > 1) {
                subStep = 1;
                step--;
                countParts();
                setSize();
            }
            if (subStep == 0 && step == 1) {
                subStep = 1;
                countParts();
            }
        }

        int getPart() {
            return parts;
        }

        void setPart(int part) {
            parts = part;
        }

        int getRowCount() {
            return rowCount;
        }

        int getColumnCount() {
            return columnCount;
        }

        void setRowCount(int rowCount) {
            this.rowCount = rowCount;
        }

        void setColumnCount(int columnCount) {
            this.columnCount = columnCount;
        }

        void setSize() {
            // For 2, 3 and 4 parts this gives 1x2, 1x3 and 2x2; parts below 2 make rowCount 0 and
            // the next division throws ArithmeticException.
            if (parts < 6) {
                rowCount = parts / 2;
                columnCount = parts / rowCount;
            }
            if (parts == 6) {
                columnCount = parts / 2;
                rowCount = parts / columnCount;
            }
            // 9 parts become a 3x3 grid and 12 become 3 rows of 4; values like 7, 8 or 16 and
            // above leave the previous grid unchanged.
            if (parts >= 9 && parts < 16) {
                columnCount = parts / 3;
                rowCount = parts / columnCount;
            }
        }

        void countParts() {
            // Maps steps 1 to 6 to 2, 3, 4, 6, 9 and 12 shapes; setSize must be called afterwards
            // for the grid to match.
            switch (step) {
                case 1:
                    parts = 2;
                    break;
                case 2:
                    parts = 3;
                    break;
                case 3:
                    parts = 4;
                    break;
                case 4:
                    parts = 6;
                    break;
                case 5:
                    parts = 9;
                    break;
                case 6:
                    parts = 12;
                    break;
                // Any other step, including step 7, falls back to two shapes.
                default:
                    parts = 2;
            }
        }
    }
}
