/*
 * Runs a drag-to-place picture puzzle for one word. onCreateView measures the screen and builds a
 * vertical layout: a navigation bar on top, then a FrameLayout holding the target picture, a
 * column of slice backgrounds, a separator and the shuffled slice pictures. Touch callbacks from
 * each PuzzleSlicePicture flow through onTouchActionDown, Move and Up, which lock the other slices
 * and drag one. On release the slice is tested against cached cell rectangles of the picture, and
 * it either snaps into its cell or returns to its column slot. When every active slice is solved,
 * a win sequence scores the word, animates the picture and the word letters, and plays sounds. The
 * toggle button switches part layouts by rebuilding the same views, and next and previous save a
 * word index and may pass through a rewarded or interstitial ad gated by a counter kept in
 * SharedPreferences.
 */
package com.mirono.mirono.mirono.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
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
import android.view.Window;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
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
import com.mirono.mirono.game.util.UnitConverter;
import com.mirono.mirono.mirono.element.GameNavigationBar;
import com.mirono.mirono.mirono.element.PuzzlePicture;
import com.mirono.mirono.mirono.element.PuzzleSliceBackground;
import com.mirono.mirono.mirono.element.PuzzleSlicePicture;
import com.mirono.mirono.mirono.element.PuzzleToggleButton;
import com.mirono.mirono.mirono.element.WordNameBox;
import com.mirono.mirono.mirono.enumeration.PuzzleType;
import com.mirono.mirono.mirono.model.Word;
import com.mirono.mirono.mirono.model.WordIndex;
import com.mirono.mirono.mirono.util.DataBaseTools;
import com.mirono.mirono.mirono.util.GamePackageManager;
import com.mirono.mirono.mirono.util.GameScoreManager;
import com.mirono.mirono.mirono.util.SharedPreferencesTools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * Each PuzzleSlicePicture is created with this fragment as its touch listener, so all drag logic
 * for the slices lives in this class.
 */
public class PuzzleFragment extends GameFragment implements PuzzleSlicePicture.OnPuzzleSlicePictureTouchListener {
    public static final String TAG = "puzzle_fragment";
    /**
     * Asset folder for this game's background image and help voices; each use joins it to a file
     * name with a slash.
     */
    static final String ADDRESS_OF_PUZZLE_GAME_ASSETS = "game/puzzle_game";
    static final String NAME_OF_PUZZLE_GAME_BACKGROUND = "puzzle_bg.png";
    /**
     * Ends with a slash, so the sound file name is appended directly.
     */
    static final String ADDRESS_OF_GLOBAL_SOUNDS = "game/global_sounds/";
    private static final String NAME_OF_PUZZLE_GAME_BACKGROUND_SOUND = "game_bg.mp3";

    /**
     * Length of the picture's bounce scale on a win, in milliseconds; the word's letters animate
     * only after it ends.
     */
    private static final int WINNING_ANIMATION_DURATION = 3000;
    private static final int SHOW_LETTERS_ANIMATION_DURATION = 100;
    /**
     * Points added the first time a word is solved; later solves of the same word add
     * REPLAY_SCORE. The same value is granted when an interstitial ad is clicked.
     */
    private static final int FIRST_PLAY_SCORE = 5;
    private static final int REPLAY_SCORE = 2;
    private static final int SEPARATOR_VIEW_COLOR = Color.argb(200, 0, 0, 0);
    public static final String WORD_INDEX_KEY = "word_index";
    public static final String WORD_LIST_SIZE_KEY = "word_list_size";
    /**
     * Divisor for the dropped slice's rectangle: its width and height divided by this are trimmed
     * from each side before the hit test, so with 6 the tested core is two thirds of the slice in
     * each direction.
     */
    private static final int PUZZLE_SLICE_INSET_FACTOR = 6;
    /**
     * Static, so the choice between rewarded and interstitial ads carries across fragment
     * instances; true means the rewarded ad is tried first.
     */
    private static boolean isRewTurn = true;
    FrameLayout puzzleLayout;
    PuzzlePicture puzzlePicture;
    int puzzlePictureHeight;
    int puzzlePictureWidth;
    /**
     * Slice views are reused across rebuilds: the lists only grow, and entries beyond the current
     * part count are set to GONE.
     */
    ArrayList<PuzzleSlicePicture> puzzleSlicePictureList;
    ArrayList<PuzzleSliceBackground> puzzleSliceBackgroundList;
    /**
     * puzzleSliceHeight is derived from the background image ratio on each rebuild, while the
     * width comes from the screen height and part count.
     */
    int puzzleSliceHeight;
    int puzzleSlicesWidth;
    int puzzleSlicesMargin;
    /**
     * Left edge of the slice column, measured back from the right screen edge.
     */
    int puzzleSlicesX;
    int navigationHeight;
    PuzzleToggleButton puzzleTypeToggleButton;
    /**
     * Set at a finger down and cleared when a snap or return animation ends; blocks the type
     * toggle while set.
     */
    boolean isPuzzleSlicesMoving = false;
    /**
     * Result of allowToMovePuzzleSlice at the last finger down.
     */
    boolean isAllowToMovePuzzleSlide = false;
    /**
     * Cell rectangles of the picture in global coordinates, built lazily on the first drop for
     * each type and indexed by part number minus one.
     */
    ArrayList<Rect> FourPartRectangleList;
    ArrayList<Rect> SixPartRectangleList;

    /**
     * Shift of a slice picture up and left of its background slot, used both when laying out and
     * when sending a wrong drop back.
     */
    float backgroundPuzzleOffsetX;
    float backgroundPuzzleOffsetY;

    WordNameBox wordNameBox;
    GameNavigationBar gameNavigationBar;
    LinearLayout mainLayout;
    View separatorView;

    /**
     * Offset from the finger to the slice's position at the last allowed touch down.
     */
    float dx, dy;
    private PuzzleType currentPuzzleType = PuzzleType.FOUR_PARTS;
    private SharedPreferences mPrefs;
    private boolean isConnected = false;
    /**
     * Ad settings loaded by setAdVars: pOneInternet of 1 makes next and previous require a
     * connection, and pOneCnt is how many navigations pass before an ad is tried.
     */
    private int pOneInternet = 0;
    private int pOneCnt = 4;
    /**
     * Navigations since the last shown ad, mirrored in the AdCounter preferences under the key
     * counter.
     */
    private int eventCount;
    /**
     * Interstitial closes counted since the last switch back to rewarded ads; compared with
     * intersAdCounter.
     */
    private int addType = 0;
    private int intersAdCounter = 3;
    private SharedPreferences eventPref;
    private SharedPreferences.Editor editor;
    private RewardedAd rewardedAd;
    private InterstitialAd mInterstitialAd;
    private SharedPreferences adTypeCheck;

    /**
     * Expects args in the order word index (Integer), Word, word list size (Integer); another
     * order or type fails the casts with ClassCastException.
     */
    public static PuzzleFragment newInstance(Object... args) {
        PuzzleFragment fragment = new PuzzleFragment();
        Bundle arguments = new Bundle();
        int index = (int) args[0];
        Word word = (Word) args[1];
        int wordListSize = (int) args[2];
        arguments.putParcelable("word_parameter", word);
        arguments.putInt(WORD_INDEX_KEY, index);
        arguments.putInt(WORD_LIST_SIZE_KEY, wordListSize);
        fragment.setArguments(arguments);
        return fragment;

    }

    /**
     * Position of the current word and the list length, used to compute the index saved when
     * leaving through home, next or previous.
     */
    int wordIndex;
    int wordListSize;
    /**
     * True during the win animation; home, replay, gift and the type toggle ignore clicks while it
     * is set.
     */
    boolean isPlayingAnimation = false;

    public PuzzleType getCurrentPuzzleType() {
        return currentPuzzleType;
    }

    public void setCurrentPuzzleType(PuzzleType currentPuzzleType) {
        this.currentPuzzleType = currentPuzzleType;
    }

    @Override
    public void onResume() {
        // Creates fresh ad objects and starts loading them on each resume; showAds depends on
        // these objects existing.
        super.onResume();
        initAds();
        gameNavigationBar.hideNextAndPrevious();
        gameNavigationBar.setScore();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //ads
        setAdVars();
        // Ad settings are read first, and setAdVars uses mContext and getActivity, so both must be
        // available by onCreate. Without arguments, wordIndex and wordListSize stay 0.
        if (getArguments() != null) {
            wordIndex = getArguments().getInt(WORD_INDEX_KEY);
            wordListSize = getArguments().getInt(WORD_LIST_SIZE_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: dimensions feed every layout, puzzleLayout must exist before the picture
        // is added to it, and backgrounds must be built before the slice pictures that copy their
        // positions.
        calculateDimensions();
        buildLayouts();
        buildPuzzlePicture();
        buildPuzzleSlices();

        wordNameBox.buildWord(mWord);
        gameNavigationBar.setScore();
        // Shows the separator and the bar's before-winning state for a fresh puzzle.
        updateStateToBeforeWinning();
        return mainLayout;
    }

    public void updateStateToBeforeWinning() {
        gameNavigationBar.updateStateToBeforeWinning();
        separatorView.setVisibility(View.VISIBLE);
    }

    public void updateStateToAfterWinning() {
        separatorView.setVisibility(View.INVISIBLE);
    }


    /**
     * Rebuilds the puzzle in place for a word, reusing existing views; the type toggle calls it.
     * Both flags are cleared first so a rebuild does not leave input blocked. Nothing further
     * happens once the fragment is detached.
     */
    public void build(Word word) {
        isPlayingAnimation = false;
        isPuzzleSlicesMoving = false;
        if (!isAdded()) return;
        mWord = word;
        // Recomputes the slice width for the new part count: with screenHeight 1080 and
        // navigationHeight 180, a type reporting 4 parts gives 900 / 5 = 180 pixels, and one
        // reporting 6 gives 900 / 7 = 128.
        puzzleSlicesWidth = (screenHeight - navigationHeight) / (currentPuzzleType.getNumberOfPuzzleParts() + 1);
        buildPuzzlePicture();
        buildPuzzleSlices();
        wordNameBox.buildWord(mWord);
        updateStateToBeforeWinning();
        playBackgroundSound();
        gameNavigationBar.setScore();

    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-enables background music that the win or home actions switched off.
        setShouldPlayBackgroundSound(true);
        if (!isPuzzleSolved()) {
            if (SharedPreferencesTools.shouldPlayHelpVoice(getActivity())) {
                SharedPreferencesTools.saveShouldPlayHelpVoice(getActivity(), true);
                if (DataBaseTools.InfoTools.getInfoValue(mContext, "gender").equals("1")) {
                    playHelpVoice(ADDRESS_OF_PUZZLE_GAME_ASSETS + "/start_voice_boy.mp3", player -> {
                        if (!isSilent) playBackgroundSound();
                    });
                } else if (DataBaseTools.InfoTools.getInfoValue(mContext, "gender").equals("2")) {
                    playHelpVoice(ADDRESS_OF_PUZZLE_GAME_ASSETS + "/start_voice_girl.mp3", player -> {
                        if (!isSilent) playBackgroundSound();
                    });
                } else {
                    playHelpVoice(ADDRESS_OF_PUZZLE_GAME_ASSETS + "/start_voice.mp3", player -> {
                        if (!isSilent) playBackgroundSound();
                    });
                }
            } else if (!isSilent) playBackgroundSound();
        }
    }


    /**
     * Fixes the screen split: the navigation bar takes one sixth of the height, the picture four
     * sixths, and the slice width divides the rest by parts plus one. Example: a 1920x1080 screen,
     * 4dp = 12px and a type reporting 4 parts give navigationHeight 180, puzzleSlicesWidth 180,
     * puzzlePictureHeight 720 and puzzleSlicesX 1920 - (180 + 36) = 1704.
     */
    private void calculateDimensions() {
        screenHeight = DisplayScreenUtils.getScreenSize(mContext).y;
        screenWidth = DisplayScreenUtils.getScreenSize(mContext).x;
        navigationHeight = screenHeight / 6;
        puzzleSlicesWidth = (screenHeight - navigationHeight) / (currentPuzzleType.getNumberOfPuzzleParts() + 1);
        puzzlePictureHeight = (navigationHeight * 4);
        puzzleSlicesMargin = (int) UnitConverter.convertDpToPixel(mContext, 4);
        puzzleSlicesX = screenWidth - (puzzleSlicesWidth + puzzleSlicesMargin * 3);
    }

    /**
     * Builds the view tree: a vertical layout with the asset background, then the navigation bar,
     * which hosts the word box, then puzzleLayout filling the rest. The bar must be built before
     * buildWordNameBox, which adds the box into it.
     */
    private void buildLayouts() {
        LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mainLayout = new LinearLayout(mContext);
        mainLayout.setLayoutParams(mainLayoutParams);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        BackgroundHelper.setBackgroundFromAssets(mainLayout,
                ADDRESS_OF_PUZZLE_GAME_ASSETS + "/" + NAME_OF_PUZZLE_GAME_BACKGROUND);
        buildGameNavigationBar();
        buildWordNameBox();

        FrameLayout.LayoutParams puzzleLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        puzzleLayout = new FrameLayout(mContext);
        puzzleLayout.setLayoutParams(puzzleLayoutParams);
        mainLayout.addView(puzzleLayout);
        // The toggle button is a square, navigationHeight on each side.
        buildPuzzleTypeToggleButton(puzzleLayout, navigationHeight, navigationHeight);
    }


    /**
     * Only flips the field; callers must also update the button and rebuild, as the toggle click
     * listener does.
     */
    public void togglePuzzleType() {
        if (currentPuzzleType == PuzzleType.FOUR_PARTS) {
            currentPuzzleType = PuzzleType.SIX_PARTS;
        } else {
            currentPuzzleType = PuzzleType.FOUR_PARTS;
        }
    }

    /**
     * Created only once; later calls do nothing, so its position is fixed from the first layout.
     * It sits left of the separator, one width plus width/15 further left, and two widths plus
     * width/8 above the bottom. Example: width 180, puzzleSlicesWidth 180 and margin 12 on a
     * 1920x1080 screen give x = 1680 - 180 - 12 = 1488 and y = 1080 - 360 - 22 = 698.
     */
    public void buildPuzzleTypeToggleButton(ViewGroup container, int width, int height) {
        int paddingBottom = width / 8;
        int paddingRight = width / 15;
        if (puzzleTypeToggleButton == null) {
            puzzleTypeToggleButton = new PuzzleToggleButton(mContext, currentPuzzleType);
            puzzleTypeToggleButton.build(width, height);
            puzzleTypeToggleButton.setX(screenWidth - (puzzleSlicesWidth + puzzleSlicesMargin * 5) - width - paddingRight);
            puzzleTypeToggleButton.setY(screenHeight - width * 2 - paddingBottom);
            puzzleTypeToggleButton.setOnClickListener(v -> {
                // Ignored while the win animation runs or a slice is held or animating, so the
                // slice lists are not rebuilt under an active move.
                if (!isPlayingAnimation && !isPuzzleSlicesMoving) {
                    togglePuzzleType();
                    puzzleTypeToggleButton.setPuzzleType(currentPuzzleType);
                    build(mWord);
                }
            });
            container.addView(puzzleTypeToggleButton);
        }
    }

    /**
     * Clicking the word box replays the word sound and a random picture animation, but only once
     * the puzzle is solved.
     */
    private void buildWordNameBox() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        wordNameBox = new WordNameBox(mContext, navigationHeight);
        wordNameBox.setLayoutParams(layoutParams);
        wordNameBox.setOnClickListener(v -> {
            if (isPuzzleSolved()) {
                playWordSound(null);
                startWordClickAnimation();
            }
        });
        gameNavigationBar.addView(wordNameBox);

    }

    /**
     * Backgrounds come first because buildPuzzleSlicePicture reads puzzleSliceHeight and the
     * background positions set there.
     */
    private void buildPuzzleSlices() {
        buildPuzzleSliceBackground();
        buildPuzzleSlicePicture();
    }

    /**
     * Lays out one background slot per part down the slice column. The height comes from the first
     * background's image ratio and the gap is a tenth of that height, so slot i sits at (height +
     * gap) * i + gap. Example: width 180 and ratio 1.5 give height 120, gap 12 and tops 12, 144,
     * 276, 408.
     */
    private void buildPuzzleSliceBackground() {
        // Reset so that the height is taken again from the first background after it is rebuilt
        // for the current type.
        puzzleSliceHeight = 0;
        if (puzzleSliceBackgroundList == null) {
            puzzleSliceBackgroundList = new ArrayList<>();
        }

        for (int i = 0; i < currentPuzzleType.getNumberOfPuzzleParts(); i++) {
            // Views are only added when the list is shorter than the part count; after switching
            // to fewer parts, the extra views are kept and hidden below.
            if (puzzleSliceBackgroundList.size() <= i) {
                PuzzleSliceBackground puzzleSliceBackground = new PuzzleSliceBackground(mContext);
                puzzleSliceBackgroundList.add(puzzleSliceBackground);
                puzzleLayout.addView(puzzleSliceBackground);
            }
        }

        int animalPiecesMargin = 0;
        for (int i = 0; i < puzzleSliceBackgroundList.size(); i++) {
            puzzleSliceBackgroundList.get(i).build(currentPuzzleType);
            if (puzzleSliceHeight == 0) {
                float ratio = puzzleSliceBackgroundList.get(i).getImageSideRatio();
                puzzleSliceHeight = (int) (puzzleSlicesWidth / ratio);
                animalPiecesMargin = puzzleSliceHeight / 10;
            }
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    puzzleSlicesWidth, puzzleSliceHeight);
            puzzleSliceBackgroundList.get(i).setLayoutParams(layoutParams);
            puzzleSliceBackgroundList.get(i).setY((puzzleSliceHeight + animalPiecesMargin) * i + animalPiecesMargin);
            puzzleSliceBackgroundList.get(i).setX(puzzleSlicesX);
            puzzleSliceBackgroundList.get(i).setVisibility(View.VISIBLE);
        }

        if (puzzleSliceBackgroundList.size() > currentPuzzleType.getNumberOfPuzzleParts()) {
            for (int i = currentPuzzleType.getNumberOfPuzzleParts();
                 i < puzzleSliceBackgroundList.size(); i++) {
                puzzleSliceBackgroundList.get(i).setVisibility(View.GONE);
            }
        }
        // The separator is created once, three dp wide, at the left edge of the slice column area;
        // later rebuilds do not move it.
        if (separatorView == null) {
            FrameLayout.LayoutParams separatorLayoutParams = new FrameLayout.LayoutParams(
                    (int) UnitConverter.convertDpToPixel(mContext, 3), FrameLayout.LayoutParams.MATCH_PARENT);
            separatorView = new View(mContext);
            separatorView.setLayoutParams(separatorLayoutParams);
            separatorView.setBackgroundColor(SEPARATOR_VIEW_COLOR);
            separatorView.setX(screenWidth - (puzzleSlicesWidth + puzzleSlicesMargin * 5));
            separatorView.setY(0);
            puzzleLayout.addView(separatorView);

        }
    }

    /**
     * Places each shuffled slice picture over the background at the same index, shifted up and
     * left by the offsets. Both offsets use integer division before the float assignment, so width
     * 180 gives 180 / 40 = 4 and height 120 gives 120 / 30 = 4.
     */
    private void buildPuzzleSlicePicture() {
        backgroundPuzzleOffsetX = puzzleSlicesWidth / 40;
        backgroundPuzzleOffsetY = puzzleSliceHeight / 30;
        if (puzzleSlicePictureList == null) {
            puzzleSlicePictureList = new ArrayList<>();
        }
        // Slices may be dragged anywhere across the screen width and in the height below the
        // navigation bar.
        Rect validPuzzleSlideArea = new Rect(0, 0, screenWidth, screenHeight - navigationHeight);
        for (int i = 0; i < currentPuzzleType.getNumberOfPuzzleParts(); i++) {
            if (puzzleSlicePictureList.size() <= i) {
                PuzzleSlicePicture puzzleSlicePicture = new PuzzleSlicePicture(mContext, this,
                        validPuzzleSlideArea);
                puzzleSlicePictureList.add(puzzleSlicePicture);
                puzzleLayout.addView(puzzleSlicePicture);
            } else {
                puzzleSlicePictureList.get(i).setVisibility(View.VISIBLE);
            }

        }
        for (int i = 0; i < currentPuzzleType.getNumberOfPuzzleParts(); i++) {
            // Part numbers start at 1 and follow list order before shuffling, so each picture
            // knows which picture cell it belongs to.
            puzzleSlicePictureList.get(i).build(mWord, currentPuzzleType, i + 1);
        }

        if (puzzleSlicePictureList.size() > currentPuzzleType.getNumberOfPuzzleParts()) {
            for (int i = currentPuzzleType.getNumberOfPuzzleParts();
                 i < puzzleSlicePictureList.size(); i++) {
                puzzleSlicePictureList.get(i).setVisibility(View.GONE);
            }
        }

        // The shuffle happens after build, so part numbers stay attached to their views while
        // their list positions change.
        randomizeSlices();

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                puzzleSlicesWidth, puzzleSliceHeight);
        for (int i = 0; i < currentPuzzleType.getNumberOfPuzzleParts(); i++) {
            // Gives each background slot the part number of the picture placed over it.
            puzzleSliceBackgroundList.get(i).setPuzzlePartNumber(
                    puzzleSlicePictureList.get(i).getPuzzlePartNumber());
            puzzleSlicePictureList.get(i).setLayoutParams(layoutParams);
            puzzleSlicePictureList.get(i).setX(puzzleSliceBackgroundList.get(i).getX() - backgroundPuzzleOffsetX);
            puzzleSlicePictureList.get(i).setY(puzzleSliceBackgroundList.get(i).getY() - backgroundPuzzleOffsetY);
            puzzleSlicePictureList.get(i).setVisibility(View.VISIBLE);
            // Keeps the pictures above the backgrounds and separator added to puzzleLayout
            // earlier.
            puzzleSlicePictureList.get(i).bringToFront();
        }
    }

    /**
     * Swaps each index with a randomly chosen different one, redrawing until randomIndex differs
     * from i. A picture can be swapped more than once, so some may end back at their starting
     * index.
     */
    private void randomizeSlices() {
        long seed = System.nanoTime();
        Random rand = new Random(seed);
        for (int i = 0; i < currentPuzzleType.getNumberOfPuzzleParts(); i++) {
            int randomIndex = rand.nextInt(currentPuzzleType.getNumberOfPuzzleParts());
            while (i == randomIndex) {
                randomIndex = rand.nextInt(currentPuzzleType.getNumberOfPuzzleParts());
            }
            Collections.swap(puzzleSlicePictureList, i, randomIndex);
        }
    }

    /**
     * The picture is created once and added to puzzleLayout only if that exists, which it does
     * when onCreateView builds layouts first. Width follows the image ratio at the fixed height,
     * and x centres the picture in the space left of the slice column. Example: width 1920, slices
     * 180, margin 12, height 720 and ratio 1.5 give width 1080 and x = 858 - 540 = 318.
     */
    private void buildPuzzlePicture() {
        if (puzzlePicture == null) {
            puzzlePicture = new PuzzlePicture(mContext);
            if (puzzleLayout != null) {
                puzzleLayout.addView(puzzlePicture);
            }
        }

        puzzlePicture.build(mWord, currentPuzzleType);
        float imageSideRatio = puzzlePicture.getImageSideRatio();
        puzzlePictureWidth = (int) (puzzlePictureHeight * imageSideRatio);
        int gravityOffset = (screenWidth - puzzleSlicesWidth - puzzleSlicesMargin * 2) / 2 - puzzlePictureWidth / 2;
        puzzlePicture.setX(gravityOffset);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                puzzlePictureWidth, puzzlePictureHeight);
        // Vertical centring is left to FrameLayout gravity, while x is set explicitly.
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        puzzlePicture.setLayoutParams(layoutParams);
        puzzlePicture.setOnClickListener(v -> {
            if (isPuzzleSolved()) {
                playWordSound(null);
                startWordClickAnimation();
            }
        });
    }

    /**
     * Splits the picture's global rectangle into cells row by row from the top left, so index k
     * holds part k+1. Cells after the first in a row or column start one or two pixels further
     * right or down. Example: a picture at left 100, top 200, size 600x400 gives four-part cells
     * (100,200,400,400), (401,200,700,400), (100,401,400,600) and (401,401,700,600).
     */
    private void updatePuzzlePictureSlicesRectangles() {
        switch (currentPuzzleType) {
            case FOUR_PARTS:
                // Computed only on the first drop for this type and then reused, so it reflects
                // the picture's position at that moment.
                if (FourPartRectangleList == null) {
                    Rect pictureRect = new Rect();
                    puzzlePicture.getGlobalVisibleRect(pictureRect);
                    int rectangleXStart = pictureRect.left;
                    int rectangleYStart = pictureRect.top;
                    int pictureWidth = pictureRect.width();
                    int pictureHeight = pictureRect.height();
                    int halfPictureWidth = pictureWidth / 2;
                    int halfPictureHeight = pictureHeight / 2;
                    Rect topLeftRect = new Rect(rectangleXStart, rectangleYStart,
                            rectangleXStart + halfPictureWidth, rectangleYStart + halfPictureHeight);
                    Rect topRightRect = new Rect(rectangleXStart + halfPictureWidth + 1, rectangleYStart,
                            rectangleXStart + pictureWidth, rectangleYStart + halfPictureHeight);
                    Rect bottomLeftRect = new Rect(rectangleXStart, rectangleYStart + halfPictureHeight + 1,
                            rectangleXStart + halfPictureWidth, rectangleYStart + pictureHeight);
                    Rect bottomRightRect = new Rect(rectangleXStart + halfPictureWidth + 1, rectangleYStart + halfPictureHeight + 1,
                            rectangleXStart + pictureWidth, rectangleYStart + pictureHeight);
                    FourPartRectangleList = new ArrayList<>();
                    FourPartRectangleList.add(topLeftRect);
                    FourPartRectangleList.add(topRightRect);
                    FourPartRectangleList.add(bottomLeftRect);
                    FourPartRectangleList.add(bottomRightRect);
                }
                break;
            case SIX_PARTS:
                if (SixPartRectangleList == null) {
                    gameNavigationBar.hideNextAndPrevious();
                    Rect pictureRect = new Rect();
                    puzzlePicture.getGlobalVisibleRect(pictureRect);
                    int rectangleXStart = pictureRect.left;
                    int rectangleYStart = pictureRect.top;

                    int pictureWidth = pictureRect.width();
                    int pictureHeight = pictureRect.height();
                    // Six parts use three columns: with width 600 they start at left, left+201 and
                    // left+402, and end at left+200, left+401 and the picture's right edge.
                    int thirdPictureWidth = pictureWidth / 3;
                    int halfPictureHeight = pictureHeight / 2;
                    Rect topFirstRect = new Rect(rectangleXStart, rectangleYStart,
                            rectangleXStart + thirdPictureWidth, rectangleYStart + halfPictureHeight);
                    Rect topSecondRect = new Rect(rectangleXStart + thirdPictureWidth + 1, rectangleYStart,
                            rectangleXStart + thirdPictureWidth * 2 + 1, rectangleYStart + halfPictureHeight);
                    Rect topThirdRect = new Rect(rectangleXStart + thirdPictureWidth * 2 + 2, rectangleYStart,
                            rectangleXStart + pictureWidth, rectangleYStart + halfPictureHeight);
                    Rect bottomFirstRect = new Rect(rectangleXStart, rectangleYStart + halfPictureHeight + 1,
                            rectangleXStart + thirdPictureWidth, rectangleYStart + pictureHeight);
                    Rect bottomSecondRect = new Rect(rectangleXStart + thirdPictureWidth + 1, rectangleYStart + halfPictureHeight + 1,
                            rectangleXStart + thirdPictureWidth * 2 + 1, rectangleYStart + pictureHeight);
                    Rect bottomThirdRect = new Rect(rectangleXStart + thirdPictureWidth * 2 + 2, rectangleYStart + halfPictureHeight + 1,
                            rectangleXStart + pictureWidth, rectangleYStart + pictureHeight);
                    SixPartRectangleList = new ArrayList<>();
                    SixPartRectangleList.add(topFirstRect);
                    SixPartRectangleList.add(topSecondRect);
                    SixPartRectangleList.add(topThirdRect);
                    SixPartRectangleList.add(bottomFirstRect);
                    SixPartRectangleList.add(bottomSecondRect);
                    SixPartRectangleList.add(bottomThirdRect);
                }
                break;
        }

    }

    /**
     * Finds the slice's index among the active slices, which is also the index of the background
     * slot it came from. Returns the part count when the slice is not among them.
     */
    private int findPuzzleSlicePlaceInList(PuzzleSlicePicture puzzleSlicePicture) {
        for (int i = 0; i < currentPuzzleType.getNumberOfPuzzleParts(); i++) {
            if (puzzleSlicePicture.equals(puzzleSlicePictureList.get(i))) {
                return i;
            }
        }
        return currentPuzzleType.getNumberOfPuzzleParts();
    }

    /**
     * Counts the unlocked active slices. If all are unlocked, or from two up to one fewer than
     * all, the drag is allowed; exactly one or none unlocked refuses it. During a drag only the
     * dragged slice is unlocked, and after a drop all stay locked for 500 ms, so a second touch in
     * either window is refused.
     */
    private boolean allowToMovePuzzleSlice() {
        int lockMovingCounter = 0;
        for (int i = 0; i < currentPuzzleType.getNumberOfPuzzleParts(); i++) {
            if (!puzzleSlicePictureList.get(i).isLockMoving()) {
                lockMovingCounter += 1;
            }
        }

        if ((lockMovingCounter == currentPuzzleType.getNumberOfPuzzleParts())) {
            return true;
        } else if (lockMovingCounter == 1) {
            return false;
        } else if (lockMovingCounter == 0) {
            return false;
        }
        return true;
    }

    /**
     * Sets the same lock on every active slice; hidden extra slices keep their old state.
     */
    private void changePuzzleSlicesMovingLock(boolean lockState) {
        for (int i = 0; i < currentPuzzleType.getNumberOfPuzzleParts(); i++) {
            puzzleSlicePictureList.get(i).setIsLockMoving(lockState);
        }
    }

    /**
     * Hit test for a drop: the slice's global rectangle is shrunk by one sixth of its size on each
     * side and must overlap the cell for its own part number. Example: a 180x120 slice is inset by
     * 30 and 20, leaving a 120x80 core, and any overlap of that core with the cell counts as
     * correct.
     */
    private boolean checkPuzzleSliceMove(PuzzleSlicePicture puzzleSlicePicture) {
        // Ensures the cell list for the current type exists before it is indexed.
        updatePuzzlePictureSlicesRectangles();
        Rect puzzleSliceRect = new Rect();
        puzzleSlicePicture.getGlobalVisibleRect(puzzleSliceRect);
        int halfPieceSliceWidth = puzzleSliceRect.width() / (PUZZLE_SLICE_INSET_FACTOR);
        int halfPieceSliceHeight = puzzleSliceRect.height() / (PUZZLE_SLICE_INSET_FACTOR);
        puzzleSliceRect.inset(halfPieceSliceWidth, halfPieceSliceHeight);
        int puzzlePartNumber = puzzleSlicePicture.getPuzzlePartNumber() - 1;
        Rect rectanglePartRect;
        switch (currentPuzzleType) {
            case FOUR_PARTS:
                rectanglePartRect = FourPartRectangleList.get(puzzlePartNumber);
                break;
            case SIX_PARTS:
                rectanglePartRect = SixPartRectangleList.get(puzzlePartNumber);
                break;
            default:
                rectanglePartRect = FourPartRectangleList.get(puzzlePartNumber);
                break;
        }

        if (Rect.intersects(puzzleSliceRect, rectanglePartRect)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onTouchActionDown(PuzzleSlicePicture puzzleSlicePicture, MotionEvent event) {
        isPuzzleSlicesMoving = true;
        isAllowToMovePuzzleSlide = allowToMovePuzzleSlice();
        if (isAllowToMovePuzzleSlide) {
            dx = event.getRawX() - puzzleSlicePicture.getX();
            dy = event.getRawY() - puzzleSlicePicture.getY();
            changePuzzleSlicesMovingLock(true);
            puzzleSlicePicture.setIsLockMoving(false);
        }
    }

    @Override
    public void onTouchActionMove(PuzzleSlicePicture puzzleSlicePicture, MotionEvent event) {
        puzzleSlicePicture.move(event.getRawX() - dx, event.getRawY() - dy);
    }

    @Override
    public void onTouchActionUp(PuzzleSlicePicture puzzleSlicePicture, MotionEvent event) {
        changePuzzleSlicesMovingLock(true);
        int puzzlePlaceInList = findPuzzleSlicePlaceInList(puzzleSlicePicture);
        if (checkPuzzleSliceMove(puzzleSlicePicture)) {
            startCorrectMoveActions(puzzleSlicePicture, puzzlePlaceInList);
            if (isPuzzleSolved()) {
                startWinningActions();
            }
        } else {
            startWrongMoveActions(puzzleSlicePicture, puzzlePlaceInList);
        }
        new Handler().postDelayed(() -> changePuzzleSlicesMovingLock(false), 500);
    }

    /**
     * Records the level success, then silences and stops the background loop so it does not
     * restart. Next it hides the slices, runs the picture animation and winning sound, adds the
     * score with a 1500 ms counter animation, and hides the separator.
     */
    private void startWinningActions() {
        isPlayingAnimation = true;
        insertLevelSuccess(mWord);
        setShouldPlayBackgroundSound(false);
        stopBackgroundSound();
        hidePuzzleSlices();
        startPuzzlePictureAnimation(WINNING_ANIMATION_DURATION);
        playWinningSound();
        increaseScore(1500);
        updateStateToAfterWinning();
    }

    /**
     * Hides the picture's foreground and bounces its scale from 1 to 1.1 to 0.7 to 1 over the
     * given duration, then chains the letters animation. When the letters end, input is released
     * and the word is spoken. Only after the voice finishes does the bar switch to its
     * after-winning state and the gift dialog check run.
     */
    public void startPuzzlePictureAnimation(int animationDuration) {
        puzzlePicture.hideForeground();
        ObjectAnimator scaleXAnimationHolder = ObjectAnimator.ofFloat(puzzlePicture, "scaleX", new float[]{1, 1.1f, 0.7f, 1f});
        ObjectAnimator scaleYAnimationHolder = ObjectAnimator.ofFloat(puzzlePicture, "scaleY", new float[]{1, 1.1f, 0.7f, 1f});
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new BounceInterpolator());
        animatorSet.setDuration(animationDuration);
        animatorSet.play(scaleXAnimationHolder).with(scaleYAnimationHolder);
        final Animator.AnimatorListener lettersAnimatorListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isPlayingAnimation = false;
                playWordSound(mp -> {
                    gameNavigationBar.updateStateToAfterWinning();
                    checkScoreForShowingGiftDialog();
                });
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        };

        Animator.AnimatorListener animationListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                wordNameBox.startLettersAnimation(SHOW_LETTERS_ANIMATION_DURATION, lettersAnimatorListener);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        };
        animatorSet.addListener(animationListener);
        animatorSet.start();
    }


    /**
     * The parameter is the score counter's animation length, not a score. The first solve clears
     * the word's first-play flag and saves it to the database, so later solves add REPLAY_SCORE;
     * the new total comes back from the game event listener.
     */
    private void increaseScore(int animationDuration) {
        int scorePlus;
        if (mWord.isFirstPlay()) {
            mWord.setIsFirstPlay(false);
            DataBaseTools.WordTools.updateWord(mContext, mWord);
            scorePlus = FIRST_PLAY_SCORE;
        } else {
            scorePlus = REPLAY_SCORE;
        }
        gameScore = gameEventListener.onSolved(TAG, scorePlus);
        gameNavigationBar.setScoreWithAnimation(animationDuration, gameScore);
    }

    private void hidePuzzleSlices() {
        for (int i = 0; i < currentPuzzleType.getNumberOfPuzzleParts(); i++) {
            puzzleSlicePictureList.get(i).setVisibility(View.GONE);
        }
    }

    /**
     * False before any slices exist; otherwise true only when each active slice has been marked
     * solved.
     */
    private boolean isPuzzleSolved() {
        if (currentPuzzleType == null || puzzleSlicePictureList == null) return false;
        for (int i = 0; i < currentPuzzleType.getNumberOfPuzzleParts(); i++) {
            if (!puzzleSlicePictureList.get(i).isSolved()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Plays the wrong sound and animates the slice back to its slot at puzzlePlaceInList, using
     * the same offsets as at layout. The moving flag stays true until the animation ends or is
     * cancelled.
     */
    private void startWrongMoveActions(PuzzleSlicePicture puzzleSlicePicture, int puzzlePlaceInList) {
        playWrongMoveSound();
        AnimatorListenerAdapter animatorListenerAdapter = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                isPuzzleSlicesMoving = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isPuzzleSlicesMoving = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isPuzzleSlicesMoving = false;
            }
        };

        puzzleSlicePicture.translate(puzzleSlicePicture.getX(),
                puzzleSliceBackgroundList.get(puzzlePlaceInList).getX() - backgroundPuzzleOffsetX,
                puzzleSlicePicture.getY(),
                puzzleSliceBackgroundList.get(puzzlePlaceInList).getY() - backgroundPuzzleOffsetY,
                animatorListenerAdapter);
    }

    /**
     * Snaps the slice onto its cell and scales it to the cell size. The cell uses global
     * coordinates, so the navigation bar height is subtracted from its top to place the slice
     * inside puzzleLayout. The slice is marked solved before the animation ends, which lets
     * onTouchActionUp detect a win on the same drop, and the vacated background slot plays its
     * disappearing animation.
     */
    private void startCorrectMoveActions(PuzzleSlicePicture puzzleSlicePicture, int puzzlePlaceInList) {
        playCorrectMoveSound();
        Rect rectanglePartRect;
        int puzzlePartNumber = puzzleSlicePicture.getPuzzlePartNumber() - 1;
        switch (currentPuzzleType) {
            case FOUR_PARTS:
                rectanglePartRect = FourPartRectangleList.get(puzzlePartNumber);
                break;
            case SIX_PARTS:
                rectanglePartRect = SixPartRectangleList.get(puzzlePartNumber);
                break;
            default:
                rectanglePartRect = FourPartRectangleList.get(puzzlePartNumber);
                break;

        }
        AnimatorListenerAdapter animatorListenerAdapter = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                isPuzzleSlicesMoving = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isPuzzleSlicesMoving = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isPuzzleSlicesMoving = false;
            }
        };
        puzzleSlicePicture.translateAndScale(puzzleSlicePicture.getX(), rectanglePartRect.left,
                puzzleSlicePicture.getY(), rectanglePartRect.top - navigationHeight,
                puzzleSlicePicture.getWidth(), rectanglePartRect.width(),
                puzzleSlicePicture.getHeight(), rectanglePartRect.height(),
                animatorListenerAdapter);
        puzzleSlicePicture.setIsSolved(true);
        puzzleSliceBackgroundList.get(puzzlePlaceInList).starDisapearingAnimation();
    }

    /**
     * Builds the bar navigationHeight tall with the current silent state and wires its buttons; it
     * must exist before buildWordNameBox adds the word box into it.
     */
    private void buildGameNavigationBar() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, navigationHeight);
        gameNavigationBar = new GameNavigationBar(mContext, navigationHeight, isSilent);
        gameNavigationBar.hideNextAndPrevious();

        gameNavigationBar.setLayoutParams(layoutParams);
        mainLayout.addView(gameNavigationBar);
        gameNavigationBar.setOnNavigationButtonsClickListener(new GameNavigationBar.OnNavigationButtonsClickListener() {
            @Override
            public void onClickSilentButton(View btn) {
                // Flips silence, swaps the icon, and stops or restarts the loop, then tells any
                // silent-state listener.
                isSilent = !isSilent;
                if (isSilent) {
                    gameNavigationBar.setSilentOffIcon();
                    stopBackgroundSound();
                } else {
                    gameNavigationBar.setSilentOnIcon();
                    playBackgroundSound();
                }
                if (onSilentStateChanged != null)
                    onSilentStateChanged.onSilentStateChange(isSilent);
            }

            @Override
            public void onClickGiftButton(View btn) {
                if (!isPlayingAnimation && gameEventListener != null) {
                    gameEventListener.onGiftButtonClick(TAG);
                }
            }

            @Override
            public void onClickHomeButton(View btn) {
                // Saves the index to resume from: at the last index, equal to wordListSize, the
                // current index is saved with the flag true; otherwise the next index is saved
                // with false.
                if (!isPlayingAnimation && gameEventListener != null) {
                    setShouldPlayBackgroundSound(false);
                    stopBackgroundSound();
                    WordIndex wordIndex = null;
                    if (PuzzleFragment.this.wordIndex == wordListSize) {
                        wordIndex = new WordIndex(PuzzleFragment.this.wordIndex, PuzzleFragment.this.wordIndex, true);
                    } else {
                        wordIndex = new WordIndex(PuzzleFragment.this.wordIndex, PuzzleFragment.this.wordIndex + 1, false);
                    }
                    SharedPreferencesTools.saveNextAnimalWordIndex(mContext, wordIndex);
                    gameEventListener.onHomeClick(TAG);
                }
            }

            @Override
            public void onClickReplayButton(View btn) {
                if (!isPlayingAnimation && gameEventListener != null) {
                    setShouldPlayBackgroundSound(true);
                    playBackgroundSound();
                    gameEventListener.onRepeatClick(TAG);
                }
            }

            @Override
            public void onClickNextButton(View btn) {
                // Disables the navigation buttons so repeated taps cannot trigger another
                // navigation while an ad or dialog is pending.
                gameNavigationBar.disableNextAndPrev();
                gameNavigationBar.disableBackButton();

                setShouldPlayBackgroundSound(true);
                playBackgroundSound();
                WordIndex wordIndex = null;
                if (PuzzleFragment.this.wordIndex == wordListSize) {
                    wordIndex = new WordIndex(PuzzleFragment.this.wordIndex, PuzzleFragment.this.wordIndex, true);
                } else {
                    wordIndex = new WordIndex(PuzzleFragment.this.wordIndex, PuzzleFragment.this.wordIndex + 1, false);
                }
                SharedPreferencesTools.saveNextAnimalWordIndex(mContext, wordIndex);
                // With pOneInternet 1 a connection is required, and without one the retry dialog
                // opens with flag 1 for next. Otherwise an offline user moves on directly and an
                // online one goes through showAds.
                if (pOneInternet == 1) {
                    if (!checkConnectivity())
                        noInternetDialog(1);
                    else
                        showAds();
                } else {
                    if (checkConnectivity())
                        showAds();
                    else {
                        gameEventListener.onNextClick(TAG);
                    }
                }
            }

            @Override
            public void onClickPreviousButton(View btn) {
                setShouldPlayBackgroundSound(true);
                playBackgroundSound();

                WordIndex wordIndex;
                // Steps back one word, or at index 0 saves the current index with the flag true.
                if (PuzzleFragment.this.wordIndex > 0) {
                    wordIndex = new WordIndex(PuzzleFragment.this.wordIndex, PuzzleFragment.this.wordIndex - 1, false);
                } else {
                    wordIndex = new WordIndex(PuzzleFragment.this.wordIndex, PuzzleFragment.this.wordIndex, true);
                }
                SharedPreferencesTools.saveNextAnimalWordIndex(mContext, wordIndex);
                // Same connectivity gate as next, with flag 0 so the retry dialog continues with
                // onPreviousClick.
                if (pOneInternet == 1) {
                    if (!checkConnectivity())
                        noInternetDialog(0);
                    else
                        showAds();
                } else {
                    if (checkConnectivity())
                        showAds();
                    else {
                        gameEventListener.onPreviousClick(TAG);
                    }
                }
            }
        });


    }

    /**
     * Picks one of three one-second animations at random: a rotation wobble, an opposed scaleX and
     * scaleY squash, or a side shake by a twelfth of the width with two alpha blinks. Example:
     * width 1080 gives a shake of 90 pixels each way.
     */
    private void startWordClickAnimation() {
        if (puzzlePicture == null) return;
        int randomSeed = new Random().nextInt(3);
        switch (randomSeed) {
            case 0:
                ObjectAnimator animator = ObjectAnimator.ofFloat(puzzlePicture, "rotation", 0f, 7f, -5f, 3f, -1f, 0f);
                animator.setDuration(1000);
                animator.start();
                break;
            case 1:
                PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.1f, 0.8f, 1.1f, 1.0f);
                PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.8f, 1.1f, 0.8f, 1.0f);
                ObjectAnimator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(puzzlePicture, pvhX, pvhY);
                scaleAnimator.setDuration(1000);
                scaleAnimator.start();
                break;
            case 2:
                AnimatorSet animatorSet = new AnimatorSet();
                float defaultX = puzzlePicture.getX();
                float diff = puzzlePicture.getWidth() / 12;
                float rightX = defaultX + diff;
                float leftX = defaultX - diff;
                ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(puzzlePicture, "x",
                        defaultX, rightX, leftX, rightX, leftX, rightX, defaultX);
                translationAnimator.setDuration(1000);
                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(puzzlePicture, "alpha",
                        1.0f, 0.0f, 1.0f, 0.0f, 1.0f);
                alphaAnimator.setDuration(1000);
                animatorSet.play(translationAnimator).with(alphaAnimator);
                animatorSet.start();
                break;
        }
    }

    private void playCorrectMoveSound() {
        puzzlePicture.playCorrectMoveSound();
    }

    private void playWrongMoveSound() {
        puzzlePicture.playWrongMoveSound();
    }

    private void playWinningSound() {
        puzzlePicture.playWinningSound();
    }


    private void stopBackgroundSound() {
        mMediaPlayerActions.stopSound(TAG);
    }

    /**
     * Resolves the sound URI from the word and plays it under this fragment's tag. Nothing plays
     * if the media player actions are not set, and the completion listener is then never called.
     */
    private void playWordSound(MediaPlayer.OnCompletionListener onCompletionListener) {
        Uri wordSoundUri = GamePackageManager.getWordSoundUri(mContext, mWord);
        if (mMediaPlayerActions != null) {
            mMediaPlayerActions.playVoice(MediaSource.ASSETS, wordSoundUri.toString(), onCompletionListener, TAG);
        }
    }

    /**
     * Plays the looped background only when not silent and the shared flag allows it; the win and
     * home actions clear that flag so later calls stay quiet.
     */
    private void playBackgroundSound() {
        if (!isSilent && shouldPlayBackgroundSound()) {
            mMediaPlayerActions.playLoopedSound(MediaSource.ASSETS,
                    ADDRESS_OF_GLOBAL_SOUNDS + NAME_OF_PUZZLE_GAME_BACKGROUND_SOUND,
                    null, TAG);
        }
    }

    /**
     * Shows a retry dialog that cannot be cancelled. Try again dismisses it, then opens a fresh
     * dialog while still offline, or continues with next for flag 1 and previous for flag 0.
     */
    public void noInternetDialog(int flag) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.interner_connection_dialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(R.color.colorPrimaryTransparent);
        TextView textDesc = dialog.findViewById(R.id.check_connection_tv);
        textDesc.setTypeface(FontManager.getTypeface(getActivity(), "font/iransans.ttf"));
        dialog.setCancelable(false);
        TextView tryagain = dialog.findViewById(R.id.try_again);
        tryagain.setTypeface(FontManager.getTypeface(getActivity(), "font/iransans.ttf"));
        tryagain.setOnClickListener(v -> {
            dialog.dismiss();
            if (!checkConnectivity())
                noInternetDialog(flag);
            else {
                if (flag == 1) {
                    gameEventListener.onNextClick(TAG);
                } else if (flag == 0) gameEventListener.onPreviousClick(TAG);
            }
        });
        dialog.show();
    }

    /**
     * Uses the active network's connected-or-connecting state, treats no active network as
     * offline, and stores the result in isConnected.
     */
    public boolean checkConnectivity() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();

        this.isConnected = isConnected;
        return isConnected;
    }

    /**
     * Counts navigations and tries an ad once pOneCnt of them have passed without one. Example
     * with pOneCnt 4: counters 0 to 3 just advance and store 1 to 4, and the next call tries an
     * ad. The counter resets only when an ad is shown; if neither ad is loaded the user advances
     * and the next call tries again.
     */
    public void showAds() {
        // Closing the rewarded ad or failing to show it both advance with onNextClick; earning the
        // reward only adds score.
        RewardedAdCallback adCallback = new RewardedAdCallback() {
            @Override
            public void onRewardedAdOpened() {
                // Ad opened.
                Log.d("adsLogs", "opened");
            }

            @Override
            public void onRewardedAdClosed() {
                // Ad closed.
                gameEventListener.onNextClick(TAG);
                // After a rewarded ad, interstitials are tried first until enough interstitial
                // closes are counted.
                isRewTurn = false;
                Log.d("adsLogs", "closed");
            }

            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                // User earned reward.
                Log.d("adsLogs", "awarded " + rewardItem.getAmount() + " " + rewardItem.getType());
                // Adds the reward amount reported by the ad to the stored score.
                GameScoreManager.increaseScore(mContext, rewardItem.getAmount());
            }

            @Override
            public void onRewardedAdFailedToShow(int errorCode) {
                // Ad failed to display
                Log.d("adsLogs", "failed to show,error : " + errorCode);
                gameEventListener.onNextClick(TAG);

            }
        };
        // Set again on each call, so the latest listener handles the interstitial; its close
        // handler advances to the next word.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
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
                // Code to be executed when the user clicks on an ad.
                Log.d("adsLog", "ads clicked");
                GameScoreManager.increaseScore(mContext, FIRST_PLAY_SCORE);


            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
                Log.d("adsLog", "ads left app");


            }

            @Override
            public void onAdClosed() {
                // Proceed to the next level.
                addType++;
                if (addType == intersAdCounter) {
                    addType = 0;
                    isRewTurn = true;
                }
                gameEventListener.onNextClick(TAG);


                Log.d("adsLog", "ads closed");

            }
        });

        int tempCount = eventCount;
        Log.d("count", "" + tempCount);
        // Below the threshold: count this navigation, persist it, and advance without an ad.
        if (tempCount < pOneCnt) {
            eventCount = tempCount + 1;
            editor.putInt("counter", tempCount + 1);
            editor.apply();
            editor.commit();
            gameEventListener.onNextClick(TAG);

        } else if (tempCount >= pOneCnt) {


            // isRewTurn sets which loaded ad is tried first; the other is the fallback.
            if (isRewTurn) {

                if (rewardedAd.isLoaded()) {
                    eventCount = 0;
                    editor.putInt("counter", 0);
                    editor.apply();
                    rewardedAd.show(getActivity(), adCallback);
                } else if (mInterstitialAd.isLoaded()) {
                    eventCount = 0;
                    editor.putInt("counter", 0);
                    editor.apply();
                    mInterstitialAd.show();

                } else gameEventListener.onNextClick(TAG);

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
                    rewardedAd.show(getActivity(), adCallback);
                } else gameEventListener.onNextClick(TAG);


            }


        }
    }

    /**
     * Creates new rewarded and interstitial ad objects and starts loading both. The load callbacks
     * only log, so showAds checks isLoaded before showing.
     */
    public void initAds() {
        rewardedAd = new RewardedAd(mContext, "YOUR_REWARDED_AD_UNIT_ID");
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
        rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Loads ad settings from three preference files: internet_ad for the connection rule and ad
     * interval, AdCounter for the persisted navigation count and its editor, and adIndicator for
     * intersAdCounter.
     */
    public void setAdVars() {

        mPrefs = this.mContext.getSharedPreferences("internet_ad", Context.MODE_PRIVATE);
        pOneInternet = mPrefs.getInt("p_one_internet", 0);
        pOneCnt = mPrefs.getInt("p_one_count", 4);
        eventPref = this.mContext.getSharedPreferences("AdCounter", Context.MODE_PRIVATE);
        editor = eventPref.edit();
        eventCount = eventPref.getInt("counter", 0);
        adTypeCheck = getActivity().getSharedPreferences("adIndicator", Context.MODE_PRIVATE);
        intersAdCounter = adTypeCheck.getInt("intersAdCounter", 0);
        editor.apply();
    }
}
