/*
 * Runs a tracing game where the child follows a series of points on a square canvas. When every
 * point has been hit, the canvas fades out and the item's picture and name grow into view with
 * sounds, the score rises, and next/previous buttons appear. onCreateView reads the stored level
 * index and sizes everything from the screen. It then builds the layout, buttons, game, pointer
 * and navigation bar in that order, because later steps use views made by earlier ones. A next or
 * previous click shifts shapeIndex and goes through showAds, which counts navigations in shared
 * preferences and may show a rewarded or interstitial ad before handing control to
 * gameEventListener. isTouch, points and isPlayingAnimation are shared by the drawing callbacks,
 * the delayed pointer hint and the click handlers.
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
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import com.mirono.mirono.mirono.element.DrawGameView;
import com.mirono.mirono.mirono.element.GameNavigationBar;
import com.mirono.mirono.mirono.model.DrawItem;
import com.mirono.mirono.mirono.model.Word;
import com.mirono.mirono.mirono.util.DrawItemDetail;
import com.mirono.mirono.mirono.util.GamePackageManager;
import com.mirono.mirono.mirono.util.GameScoreManager;
import com.mirono.mirono.mirono.util.SharedPreferencesTools;

import java.util.ArrayList;
import java.util.Random;

/**
 * Reads and writes fields it does not declare, such as mContext, screenHeight, screenWidth,
 * isSilent, mWord, gameScore, gameEventListener and mMediaPlayerActions, so they come from
 * GameFragment and must be set up there before these methods use them.
 */
public class ShapeDrawingFragment extends GameFragment {
    /**
     * Passed to onNextClick, onPreviousClick and onSolved so the listener knows which fragment
     * called. Also used as the media tag for most voices and for stopSound.
     */
    public static final String TAG = "shape_drawing_fragment";

    static final int WORD_IMAGE_APEAR_TIME = 500;
    /**
     * Asset path prefixes; each use appends a relative file name, for example "game/drawing/" plus
     * "pointer.png".
     */
    static final String ADDRESS_OF_GLOBAL_IMAGES = "game/global/";
    static final String ADDRESS_OF_WORD_GLOBAL_IMAGES = "game/drawing/";
    static final String ADDRESS_OF_WORD_GLOBAL_SOUNDS = "game/word_game/sounds/";
    static final String NAME_OF_BACKGROUND_SOUND = "bg_music1.mp3";
    static final String ADDRESS_OF_WINNING_SOUND_IN_ASSET = "game/matching_game/";
    static final String NAME_OF_NEXT_BUTTON_IMAGE = "navigation/next.png";
    static final String NAME_OF_PREVIOUS_BUTTON_IMAGE = "navigation/previous.png";
    static final String NAME_OF_SOUND_ON_BUTTON_IMAGE = "navigation/sound_on.png";
    static final String NAME_OF_SOUND_OFF_BUTTON_IMAGE = "navigation/sound_off.png";
    static final String NAME_OF_RESTART_BUTTON_IMAGE = "navigation/restart.png";
    static final String NAME_OF_HOME_BUTTON_IMAGE = "navigation/game_home.png";
    static final String Name_OF_WINNING_SOUND = "matching_winning.mp3";

    public static final String LIST_OF_ITEMS_KEY = "list_of_items";
    /**
     * Static, so it is shared by every instance. newInstance sets it, and onCreate sets it again
     * from the arguments bundle; shapeIndex indexes into it.
     */
    private static ArrayList<Word> listOfItems;
    static final String ADDRESS_OF_SHAPE_DRAWING_GAME_RESOURCES = "game/finding_shapes/";
    static final String ADDRESS_OF_NUMBERS_EQUALITY_GAME_RESOURCES = "game/numbers/";

    static final String ADDRESS_OF_NUMBERS_OBJECTS = "game/numbers/";
    static final int HEIGHT_DIVIDE_PARENT_HEIGHT_FACTOR = 4;
    /**
     * Pixel margin added around each navigation button.
     */
    static final int BUTTON_MARGINS = 8;
    /**
     * The big buttons are buttonWidth divided by this. For example, buttonWidth 270 gives a 216 px
     * button and (270 - 216) / 2 = 27 px of side margin.
     */
    private static final float BUTTONS_SCALE_FACTOR = 1.25f;
    private static final float SMALL_BUTTONS_SCALE_FACTOR = 1.75f;
    /**
     * Points reported to onSolved each time a shape is finished.
     */
    private static final int PLAY_SCORE = 5;

    final int UPDATE_SCORE_DURATION = 500;

    /**
     * eventPref ("AdCounter") stores the navigation counter under "counter". mPrefs
     * ("internet_ad") stores p_two_internet and p_two_count. adTypeCheck ("adIndicator") stores
     * intersAdCounter.
     */
    private SharedPreferences eventPref, mPrefs, adTypeCheck;

    /**
     * Editor of eventPref, made once in setAdVars and reused for every counter write in showAds,
     * so setAdVars must run first.
     */
    private SharedPreferences.Editor editor;

    ImageView shape;
    int shapeWidth, shapeHeight;
    FrameLayout mainLayout;
    ImageView pointer;
    /**
     * Index of the current item in listOfItems. It is saved to preferences on every level start
     * and wrapped to 0 when it reaches the list size.
     */
    int shapeIndex = 0;
    int pointNumber = 0;
    int buttonHeight, buttonWidth;
    DrawGameView drawGameView;
    ImageButton nextButton, previousButton;
    int navigationHeight;
    GameNavigationBar gameNavigationBar;
    StringBuilder soundAddressBuilder;
    int margin, minSize, sectionsWidth;
    /**
     * Raw list of Boolean flags, one per draw point, filled with false in buildGame. onCorrectMove
     * sets a flag to true, and setPointerAfterDelay casts the flags back to boolean.
     */
    ArrayList isTouch;
    private boolean isConnected = false;
    private InterstitialAd mInterstitialAd;

    /**
     * pTwoInternet of 1 makes an offline navigation show the no-internet dialog. pTwoCnt is how
     * many navigations pass before an ad is tried. eventCount is the persisted navigation counter.
     * addType counts closed interstitials against intersAdCounter.
     */
    private int pTwoInternet = 0, pTwoCnt = 4, eventCount, addType, intersAdCounter = 3;
    /**
     * Static, so it is shared across instances. When true, showAds tries the rewarded ad first. A
     * closed rewarded ad clears it, and the interstitial close handler sets it again once addType
     * reaches intersAdCounter.
     */
    private static boolean isRewTurn = true;

    private RewardedAd rewardedAd;

    /**
     * Starts unmuted; onCreateView then replaces isSilent with the value from MediaPlayerHelper.
     */
    public ShapeDrawingFragment() {
        isSilent = false;
    }

    /**
     * params[0] must be an ArrayList of Word. The cast is unchecked, and an empty params array
     * throws ArrayIndexOutOfBoundsException. The list goes into the static field and into the
     * arguments bundle, so a fragment recreated by the system gets it back in onCreate.
     */
    public static ShapeDrawingFragment newInstance(Object... params) {
        ShapeDrawingFragment shapeDrawingFragment = new ShapeDrawingFragment();
        listOfItems = (ArrayList<Word>) params[0];
        Bundle args = new Bundle();
        args.putParcelableArrayList(LIST_OF_ITEMS_KEY, listOfItems);
        shapeDrawingFragment.setArguments(args);
        return shapeDrawingFragment;
    }

    /**
     * Kept so stopNavigationIconsAnimations can end the pulsing that
     * startNavigationIconsAnimations begins.
     */
    AnimatorSet navigationAnimatorSet;
    TextView shapeName;
    FrameLayout viewFrame;
    private ArrayList<DrawGameView.DrawPoint> points;
    Word[] word;


    Drawable drawable;

    DrawItem drawItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are present when the fragment was made through newInstance. If they are
        // absent, the static list from an earlier newInstance call is used.
        if (getArguments() != null) {
            listOfItems = getArguments().getParcelableArrayList(LIST_OF_ITEMS_KEY);
        }
        // Must run before any navigation click, because showAds writes through editor. It uses
        // mContext and getActivity, so the fragment must already be attached.
        setAdVars();
    }

    @Override
    public void onResume() {
        super.onResume();
        // gameNavigationBar is built in onCreateView, which runs before onResume, so it is
        // non-null here.
        gameNavigationBar.setScore();
        // Makes new ad objects on each resume and starts loading them; showAds checks isLoaded
        // before showing either one.
        initAds();
    }

    /**
     * Bar height is navigationHeight (screenHeight / 6). The bar's own next and previous icons are
     * hidden because the fragment's nextButton and previousButton do that job. The bar is added to
     * mainLayout last, so it draws above the game views added before it.
     */
    private void buildGameNavigationBar() {
        calculateDimensions();
        FrameLayout.LayoutParams navigationParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, navigationHeight);
        gameNavigationBar = new GameNavigationBar(mContext, navigationHeight, isSilent);
        gameNavigationBar.setLayoutParams(navigationParams);
        gameNavigationBar.hideNextAndPrevious();
        mainLayout.addView(gameNavigationBar);
        gameNavigationBar.setOnNavigationButtonsClickListener(new GameNavigationBar.OnNavigationButtonsClickListener() {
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
            public void onClickGiftButton(View view) {

            }

            @Override
            public void onClickHomeButton(View view) {
                // Home closes the hosting activity rather than moving to another level.
                getActivity().finish();
            }

            @Override
            public void onClickSilentButton(View view) {
                // Toggles mute, swaps the bar icon, and stops or starts the background sound to
                // match.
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Restores the stored level index before startShapeDrawingGame wraps it and loads the
        // item.
        shapeIndex = SharedPreferencesTools.getLevelNumberInShapeDrawingGame(mContext);
        screenHeight = DisplayScreenUtils.getScreenSize(mContext).y;
        screenWidth = DisplayScreenUtils.getScreenSize(mContext).x;
        isSilent = MediaPlayerHelper.isSilent(getActivity());
        calculateDimensions();
        buildParentLayout();
        buildButtons();
        // Must come after buildParentLayout and buildButtons: updateStateToBeforeStarting sets the
        // background on mainLayout and hides nextButton and previousButton.
        startShapeDrawingGame();
        // Built after the game views so the bar sits on top of them in mainLayout.
        buildGameNavigationBar();
        gameNavigationBar.setScore();
        return mainLayout;
    }

    /**
     * Hold the most recent pending pointer hint so updateStateToBeforeStarting can remove it when
     * a level restarts.
     */
    Handler handler;
    Runnable run;

    @Override
    public void onStart() {
        super.onStart();
        // Asks for background sound on start unless muted.
        setShouldPlayBackgroundSound(true);
        if (!isSilent) {
            playBackgroundSound();
        }
    }

    /**
     * All sizes come from the current screen with integer division. For example, 1920x1080 gives
     * sectionsWidth 640, margin 180, minSize 1080, navigationHeight 180 and buttonHeight =
     * buttonWidth = 270.
     */
    private void calculateDimensions() {
        screenHeight = DisplayScreenUtils.getScreenSize(mContext).y;
        screenWidth = DisplayScreenUtils.getScreenSize(mContext).x;
        sectionsWidth = screenWidth / 3;
        margin = screenHeight / 6;
        minSize = Math.min(screenHeight, screenWidth);
        navigationHeight = screenHeight / 6;
        buttonHeight = screenHeight / 4;
        buttonWidth = buttonHeight;
    }

    private void buildParentLayout() {
        mainLayout = new FrameLayout(getActivity());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        params.gravity = Gravity.CENTER;
        params.setMargins(0, 0, 0, 0);
        mainLayout.setPadding(0, 0, 0, 0);
        mainLayout.setLayoutParams(params);
    }

    private void buildButtons() {
        // This local margin hides the field margin inside this method only; the field keeps
        // screenHeight / 6.
        int margin = (int) ((buttonWidth - (buttonWidth / BUTTONS_SCALE_FACTOR)) / 2);
        int buttonWidthAndHeight = (int) (buttonWidth / BUTTONS_SCALE_FACTOR);
        int smallButtonWidthAndHeight = (int) (buttonWidth / SMALL_BUTTONS_SCALE_FACTOR);

        nextButton = new ImageButton(mContext);
        previousButton = new ImageButton(mContext);

        BackgroundHelper.setBackgroundFromAssets(nextButton, ADDRESS_OF_GLOBAL_IMAGES + NAME_OF_NEXT_BUTTON_IMAGE);
        BackgroundHelper.setBackgroundFromAssets(previousButton, ADDRESS_OF_GLOBAL_IMAGES + NAME_OF_PREVIOUS_BUTTON_IMAGE);

        FrameLayout.LayoutParams nextButtonParams = new FrameLayout.LayoutParams(buttonWidthAndHeight, buttonWidthAndHeight);
        nextButtonParams.gravity = Gravity.RIGHT;
        // Fixed 108 px side margins keep the arrows off the screen edges whatever the screen size.
        nextButtonParams.setMargins(108, BUTTON_MARGINS, 108, BUTTON_MARGINS);
        nextButton.setLayoutParams(nextButtonParams);
        // Uses the full buttonWidth, not the scaled size. With 1080 px height and 270 px width the
        // top is 540 - 135 = 405, and the 216 px button is drawn from there.
        nextButton.setY(screenHeight / 2 - buttonWidth / 2);
        mainLayout.addView(nextButton);
        // Both arrows stay hidden until the shape-showing animation ends;
        // updateStateToBeforeStarting hides them again for each new level.
        nextButton.setVisibility(View.GONE);

        FrameLayout.LayoutParams previousButtonParams = new FrameLayout.LayoutParams(buttonWidthAndHeight, buttonWidthAndHeight);
        previousButtonParams.gravity = Gravity.LEFT;
        previousButtonParams.setMargins(108, BUTTON_MARGINS, 108, BUTTON_MARGINS);
        previousButton.setLayoutParams(previousButtonParams);
        previousButton.setY(screenHeight / 2 - buttonWidth / 2);
        mainLayout.addView(previousButton);
        previousButton.setVisibility(View.GONE);

        FrameLayout.LayoutParams smallButtonParams = new FrameLayout.LayoutParams(smallButtonWidthAndHeight, smallButtonWidthAndHeight);
        smallButtonParams.setMargins(margin + BUTTON_MARGINS, BUTTON_MARGINS, margin + BUTTON_MARGINS, BUTTON_MARGINS);
        smallButtonParams.gravity = Gravity.RIGHT;

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored while an animation runs or when no listener is set.
                // shapeIndex moves forward at once, but the real level change happens only when
                // gameEventListener.onNextClick is called, either right away or after an ad
                // closes.
                if (!isPlayingAnimation) {
                    if (gameEventListener != null) {
                        shapeIndex++;
                        // With pTwoInternet 1, going offline blocks navigation behind the dialog.
                        // Otherwise an offline click navigates at once without trying ads.
                        if (pTwoInternet == 1) {
                            if (checkConnectivity())
                                showAds(1);
                            else
                                noInternetDialog();
                        } else {
                            if (checkConnectivity())
                                showAds(1);
                            else
                                gameEventListener.onNextClick(TAG);
                        }

                        // Asks for background sound again after navigating, since the win step
                        // turned it off.
                        if (isSilent == false) {
                            setShouldPlayBackgroundSound(true);
                            playBackgroundSound();
                        }
                    }
                }
            }
        });

        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isPlayingAnimation) {
                    if (gameEventListener != null) {
                        // Mirrors the next button: shapeIndex moves back and showAds gets 0, so
                        // its callbacks call onPreviousClick.
                        shapeIndex--;
                        if (pTwoInternet == 1) {
                            if (checkConnectivity())
                                showAds(0);
                            else
                                noInternetDialog();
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
            }
        });

        // Grows the button to 1.1 on press and resets it on release. Returning false lets the
        // click listener still receive the event. It is attached only to nextButton.
        View.OnTouchListener bntOnTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        changeButtonSizeWithAnimation(v, 1.1f);
                        break;
                    case MotionEvent.ACTION_UP:
                        changeButtonSizeWithAnimation(v, 1f);
                        break;
                }
                return false;
            }
        };

        nextButton.setOnTouchListener(bntOnTouchListener);
    }

    /**
     * Order matters: the state reset picks the item and clears old state, buildGame loads its
     * points, and buildPointer needs those points and the viewFrame that buildGame creates.
     */
    public void startShapeDrawingGame() {
        updateStateToBeforeStarting();
        buildGame();
        buildPointer();
    }

    public void updateStateToBeforeStarting() {
        // Wraps forward past the end. For example, with 5 items an index of 5 becomes 0.
        if (shapeIndex == listOfItems.size()) {
            shapeIndex = 0;
        }
        // Saves the level so onCreateView resumes at this item next time.
        SharedPreferencesTools.saveLevelNumberInShapeDrawingGame(mContext, shapeIndex);
        drawItem = DrawItemDetail.getDrawItem(getActivity(), listOfItems.get(shapeIndex));
        mWord = listOfItems.get(shapeIndex);
        // Removes the hint scheduled for the previous level so it cannot move the pointer over the
        // new one.
        if (handler != null && run != null) {
            handler.removeCallbacks(run);
        }
        Random random = new Random();
        int i = random.nextInt(3);
        StringBuilder dynamicName = new StringBuilder();
        // Builds the fixed path "game/finding_shapes/images/bg.png" for every level.
        dynamicName.append(ADDRESS_OF_SHAPE_DRAWING_GAME_RESOURCES).append("images/bg").append(".png");
        BackgroundHelper.setBackgroundFromAssets(mainLayout, dynamicName.toString());
        nextButton.setVisibility(View.GONE);
        previousButton.setVisibility(View.GONE);
        pointNumber = 0;

        stopNavigationIconsAnimations();
    }

    /**
     * Resets isTouch to one false flag per point of the current item. The drawing view and its
     * frame are created only on the first call; later calls reuse them and only replace the point
     * list, the square size and the listener.
     */
    public void buildGame() {
        playBackgroundSound();
        isTouch = new ArrayList();
        points = DrawItemDetail.getDrawPoints(drawItem);
        for (int i = 0; i < points.size(); i++) {
            isTouch.add(false);
        }
        if (drawGameView == null) {
            drawGameView = new DrawGameView(getActivity(), null, false, true);
            viewFrame = new FrameLayout(getActivity());
            FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            frameLayoutParams.gravity = Gravity.CENTER;
            viewFrame.setLayoutParams(frameLayoutParams);
            // The canvas is a minSize square, and point coordinates are scaled by minSize in
            // buildPointer and setPointerAfterDelay.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(minSize, minSize);
            drawGameView.setLayoutParams(params);
            viewFrame.addView(drawGameView);
            mainLayout.addView(viewFrame);
        }
        drawGameView.setDrawPointList(points);
        drawGameView.setRectArrayList(minSize, minSize);
        drawGameView.setOnGameEventListener(new DrawGameView.OnGameEventListener() {
            @Override
            public void onCorrectMove(int point) {
                pointer.setVisibility(View.GONE);
                isTouch.set(point, true);
                setPointerAfterDelay();
                playCorrectSound(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                    }
                });
            }

            @Override
            public void onCompleteGame() {
                insertLevelSuccess(mWord);
                playCompleteGameSound();
                PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
                ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(drawGameView, alpha);
                objectAnimator.setDuration(2000);
                objectAnimator.start();
                objectAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        drawGameView.setVisibility(View.GONE);
                        // Alpha goes back to 1 while the view is hidden, so the canvas is opaque
                        // again when buildPointer shows it for the next level.
                        drawGameView.setAlpha(1f);

                        // Builds the picture before the name, because startShapeShowingAnimation
                        // animates both shape and shapeName.
                        buildShape();
                        buildShapeName();
                        startShapeShowingAnimation();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }
                });
            }
        });
    }

    /**
     * The pointer image is added to viewFrame only once and moved for each level. Point
     * coordinates are fractions of the canvas, so (0.25, 0.5) with minSize 1080 puts it at (270,
     * 540). Its height is margin / 2 (90 px for 1080 high) and its width follows the image's
     * proportions. An empty point list makes points.get(0) throw.
     */
    public void buildPointer() {
        drawGameView.setAlpha(1f);
        drawGameView.setVisibility(View.VISIBLE);
        if (pointer != null) {
            pointer.setVisibility(View.GONE);
        }
        if (pointer == null) {
            pointer = new ImageView(getActivity());
            viewFrame.addView(pointer);
        }
        pointer.setVisibility(View.GONE);
        Drawable drawableFromAssets = BackgroundHelper.getDrawableFromAssets(getActivity(), ADDRESS_OF_WORD_GLOBAL_IMAGES + "pointer" + ".png");
        int height = margin / 2;
        int width = (int) DisplayScreenUtils.getWidth(drawableFromAssets, height);
        BackgroundHelper.setViewBackground(pointer, drawableFromAssets);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        pointer.setLayoutParams(params);
        pointer.setX(points.get(0).getPoint().x * minSize);
        pointer.setY(points.get(0).getPoint().y * minSize);
        pointer.setVisibility(View.VISIBLE);
        drawGameView.setVisibility(View.VISIBLE);
        // Hands control to the user after the pointer is placed on the first point.
        drawGameView.setIsNotTeaching(true);
    }

    /**
     * Makes a new ImageView each time and adds it to mainLayout; clear() removes it. The same wrap
     * as updateStateToBeforeStarting applies to the index. For a 1080 px screen with buttonHeight
     * 270, the height is 1080 - 360 - 135 = 585 and the top is 540 - 292 - 135 = 113.
     */
    private void buildShape() {
        shape = new ImageView(mContext);
        if (shapeIndex == listOfItems.size()) {
            shapeIndex = 0;
        }
        Word word = listOfItems.get(shapeIndex);
        String wordName = word.getWordName();
        Drawable drawableFromAssets = BackgroundHelper.getDrawableFromAssets(getActivity(), ADDRESS_OF_SHAPE_DRAWING_GAME_RESOURCES + "images/" + wordName + ".png");
        shapeHeight = screenHeight - screenHeight / 3 - buttonHeight / 2;
        shapeWidth = (int) DisplayScreenUtils.getWidth(drawableFromAssets, shapeHeight);
        BackgroundHelper.setViewBackground(shape, drawableFromAssets);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(shapeWidth, shapeHeight, Gravity.CENTER_HORIZONTAL);
        shape.setLayoutParams(params);
        int shapeY = screenHeight / 2 - shapeHeight / 2 - screenHeight / 8;
        shape.setY(shapeY);
        mainLayout.addView(shape);
        shape.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isPlayingAnimation) {
                    startOnClickShapeAnimation();
                }
            }
        });
    }

    /**
     * Text size is screenHeight / 15 pixels (72 for 1080) turned into sp. The colour string comes
     * from GamePackageManager for the name, and Color.parseColor throws IllegalArgumentException
     * if it cannot parse it. With centred gravity the label moves by 540 - 308 = 232 px on a 1080
     * px screen.
     */
    private void buildShapeName() {
        Word word = listOfItems.get(shapeIndex);
        String wordName = word.getWordName();
        shapeName = new TextView(mContext);
        shapeName.setText(wordName);
        int size = (int) UnitConverter.convertPixelsToSp(mContext, screenHeight / 15);
        FontUtils.setViewFont(mContext, shapeName, Font.STANLEE, size);
        shapeName.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        shapeName.setTextColor(Color.parseColor(GamePackageManager.colorCodeInShapesGame(wordName)));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        shapeName.setLayoutParams(params);
        shapeName.setY(screenHeight / 2 - (int) (screenHeight / 3.5));
        mainLayout.addView(shapeName);
        shapeName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isPlayingAnimation) {
                    startOnClickShapeAnimation();
                }
            }
        });
    }

    /**
     * Picture and name grow from scale 0 to 1 together over 2000 ms, the name through a 0.5
     * midpoint. isPlayingAnimation blocks clicks until the end.
     */
    private void startShapeShowingAnimation() {
        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 0, 1);
        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 0, 1);
        ObjectAnimator shapeShowingAnimation = ObjectAnimator.ofPropertyValuesHolder(shape, scaleXHolder, scaleYHolder);
        shapeShowingAnimation.setDuration(2000);
        scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 0, 0.5f, 1);
        scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 0, 0.5f, 1);
        ObjectAnimator shapeNameShowingAnimation = ObjectAnimator.ofPropertyValuesHolder(shapeName, scaleXHolder, scaleYHolder);
        shapeNameShowingAnimation.setDuration(2000);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                isPlayingAnimation = true;
                playShapeSound();
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The end of the reveal is the win step: it shows the arrows, turns off the
                // background sound, reports the score and plays the winning sound.
                nextButton.setVisibility(View.VISIBLE);
                // The previous arrow stays hidden on the first item, since there is nothing before
                // index 0.
                if (shapeIndex != 0) {
                    previousButton.setVisibility(View.VISIBLE);
                }
                isPlayingAnimation = false;
                setShouldPlayBackgroundSound(false);
                stopBackgroundSound();
                increaseScore(UPDATE_SCORE_DURATION);
                playWinningSound();
                buttonsAnimationAfterWinning();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.play(shapeShowingAnimation).with(shapeNameShowingAnimation);
        animatorSet.start();
    }

    /**
     * Guards the next, previous, picture and name clicks so they do nothing while an animation
     * runs; onPause clears it.
     */
    boolean isPlayingAnimation = false;

    /**
     * A 1 to 1.1 to 1 bounce of picture and name over 1000 ms with the shape's sound. The same
     * holders drive both animators.
     */
    private void startOnClickShapeAnimation() {
        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 1, 1.1f, 1);
        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 1, 1.1f, 1);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(shape, scaleXHolder, scaleYHolder);
        animator.setInterpolator(new LinearInterpolator());
        ObjectAnimator animator2 = ObjectAnimator.ofPropertyValuesHolder(shapeName, scaleXHolder, scaleYHolder);
        animator2.setInterpolator(new LinearInterpolator());
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(1000);
        animatorSet.play(animator).with(animator2);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isPlayingAnimation = true;
                playShapeSound();
            }

            @Override
            public void onAnimationEnd(Animator animator) {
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

    /**
     * Schedules a hint only when the current point is not the last one and the point after it is
     * not yet touched. After 5000 ms, if the current point is still untouched, the pointer moves
     * to it and nudges 20 dp down-right and back over 500 ms. The point is read when the delay
     * ends, not when it is scheduled. Each call replaces handler and run, so only the latest hint
     * can be cancelled.
     */
    public void setPointerAfterDelay() {
        if (drawGameView.getCurrentPoint() < points.size() - 1) {
            if (!(boolean) isTouch.get(drawGameView.getCurrentPoint() + 1)) {
                handler = new Handler();
                run = new Runnable() {
                    @Override
                    public void run() {
                        if (!(boolean) isTouch.get(drawGameView.getCurrentPoint())) {
                            pointer.setX(points.get(drawGameView.getCurrentPoint()).getPoint().x * minSize);
                            pointer.setY(points.get(drawGameView.getCurrentPoint()).getPoint().y * minSize);
                            pointer.setVisibility(View.VISIBLE);
                            float top = UnitConverter.convertDpToPixel(mContext, 20);
                            float X = pointer.getX();
                            float Y = pointer.getY();
                            PropertyValuesHolder trA = PropertyValuesHolder.ofFloat("X", X, X + top, X + top, X);
                            PropertyValuesHolder trP = PropertyValuesHolder.ofFloat("Y", Y, Y + top, Y + top, Y);
                            ObjectAnimator an = ObjectAnimator.ofPropertyValuesHolder(pointer, trA, trP);
                            an.setDuration(500);
                            an.start();
                        }
                    }
                };
                handler.postDelayed(run, 5000);
            }
        }
    }

    private void increaseScore(int score) {
        // Sends PLAY_SCORE to the listener, keeps the total it returns in gameScore, then lets the
        // base class decide whether to show the gift dialog.
        gameScore = gameEventListener.onSolved(TAG, PLAY_SCORE);
        checkScoreForShowingGiftDialog();
    }

    private void buttonsAnimationAfterWinning() {
    }

    private void playCorrectSound(MediaPlayer.OnCompletionListener onCompletionListener) {
        // Plays the plop from "game/drawing/Plopp.mp3" as a voice under this fragment's tag.
        mMediaPlayerActions.playVoice(MediaSource.ASSETS, ADDRESS_OF_WORD_GLOBAL_IMAGES + "Plopp" + ".mp3", onCompletionListener, "shape_drawing_fragment");
    }

    private void playCompleteGameSound() {
        soundAddressBuilder = new StringBuilder();
        // Plays "game/finding_shapes/sounds/start.mp3" when the tracing is done.
        soundAddressBuilder.append(ADDRESS_OF_SHAPE_DRAWING_GAME_RESOURCES).append("sounds/").append("start").append(".mp3");
        mMediaPlayerActions.playVoice(MediaSource.ASSETS, soundAddressBuilder.toString(), null, "shape_drawing_fragment");
    }

    private void playWinningSound() {
        // Tagged with ShapeShadowFragment's simple name, not this fragment's tag, so
        // stopBackgroundSound's stopSound call uses a different tag.
        mMediaPlayerActions.playSound(MediaSource.ASSETS, ADDRESS_OF_WINNING_SOUND_IN_ASSET + Name_OF_WINNING_SOUND, null, ShapeShadowFragment.class.getSimpleName());
    }

    public void playShapeSound() {
        soundAddressBuilder = new StringBuilder();
        // The voice file is named after mWord, the item set in updateStateToBeforeStarting, under
        // "game/finding_shapes/sounds/".
        soundAddressBuilder.append(ADDRESS_OF_SHAPE_DRAWING_GAME_RESOURCES).append("sounds/").append(mWord.getWordName()).append(".mp3");
        mMediaPlayerActions.playVoice(MediaSource.ASSETS, soundAddressBuilder.toString(), null, "shape_drawing_fragment");
    }

    public void playBackgroundSound() {
        if (isSilent) {

        }
    }

    public void stopBackgroundSound() {
        // Does nothing until the base class has set mMediaPlayerActions.
        if (mMediaPlayerActions != null) {
            mMediaPlayerActions.stopSound("shape_drawing_fragment");
        }
    }

    private void changeButtonSizeWithAnimation(View view, float scaleFactor) {
        // Each animation starts from scale 1, so the release call puts the button straight back to
        // full size instead of shrinking it from 1.1.
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("scaleX", 1, scaleFactor),
                PropertyValuesHolder.ofFloat("scaleY", 1, scaleFactor)
        );
        objectAnimator.setDuration(100);
        objectAnimator.start();
    }

    /**
     * Pulses both arrows forever in reverse mode with 750 ms cycles, with X and Y out of phase.
     * Nothing runs when either button is missing.
     */
    private void startNavigationIconsAnimations() {
        if (nextButton != null && previousButton != null) {
            navigationAnimatorSet = new AnimatorSet();
            PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 1, 1.1f, 0.9f, 1);
            PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 1, 0.9f, 1.1f, 1);
            ObjectAnimator nextBtnAnimator = ObjectAnimator.ofPropertyValuesHolder(nextButton, scaleYHolder, scaleXHolder);
            nextBtnAnimator.setInterpolator(new LinearInterpolator());
            nextBtnAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            nextBtnAnimator.setRepeatMode(ObjectAnimator.REVERSE);
            nextBtnAnimator.setDuration(750);

            ObjectAnimator previousBtnAnimator = ObjectAnimator.ofPropertyValuesHolder(previousButton, scaleYHolder, scaleXHolder);
            previousBtnAnimator.setInterpolator(new LinearInterpolator());
            previousBtnAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            previousBtnAnimator.setRepeatMode(ObjectAnimator.REVERSE);
            previousBtnAnimator.setDuration(750);

            navigationAnimatorSet.play(nextBtnAnimator).with(previousBtnAnimator);
            navigationAnimatorSet.start();
        }
    }

    private void stopNavigationIconsAnimations() {
        // Ends the pulsing only if it was started and is still running.
        if (navigationAnimatorSet != null && navigationAnimatorSet.isRunning()) {
            navigationAnimatorSet.end();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the guard so clicks are accepted again when the fragment comes back.
        isPlayingAnimation = false;
    }

    /**
     * Removes the picture and name added by buildShape and buildShapeName and stops the sound
     * under this fragment's tag.
     */
    public void clear() {
        if (mainLayout != null) {
            mainLayout.removeView(shape);
            mainLayout.removeView(shapeName);
        }
        stopBackgroundSound();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Strips the whole view tree built for this fragment when its view is destroyed.
        destroyAllViews(mainLayout);

    }

    /**
     * Depth first: each child is detached from its parent, then its own children are removed.
     * System.gc is called once for every view visited, leaves included.
     */
    private void destroyAllViews(View view) {
        if (view != null) {
            if (view instanceof ViewGroup) {
                // iterate backwards so removing a child does not skip the next one
                for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                    View view2 = ((ViewGroup) view).getChildAt(i);
                    ((ViewGroup) view).removeView(view2);
                    destroyAllViews(view2);
                }
            }
        }
        System.gc();

    }

    /**
     * A dialog the user cannot cancel. Try again closes it and opens a fresh one while still
     * offline. Once online it just closes without navigating.
     */
    public void noInternetDialog() {
        Activity activity = getActivity();

        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.interner_connection_dialog);

        try {
            // Sizes the dialog window to its content.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        dialog.getWindow().setBackgroundDrawableResource(R.color.colorPrimaryTransparent);

        TextView actionText = dialog.findViewById(R.id.check_connection_tv);
        actionText.setTypeface(FontManager.getTypeface(getActivity(), "font/iransans.ttf"));
        dialog.setCancelable(false);

        TextView tryAgain = dialog.findViewById(R.id.try_again);
        tryAgain.setTypeface(FontManager.getTypeface(getActivity(), "font/iransans.ttf"));

        tryAgain.setOnClickListener(view -> {
            dialog.dismiss();
            if (!checkConnectivity()) {
                noInternetDialog();
            }
        });
        dialog.show();
    }

    /**
     * True only when an active network exists and is connected or connecting; a null active
     * network gives false. The result is also kept in isConnected.
     */
    public boolean checkConnectivity() {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        boolean con = networkInfo != null && networkInfo.isConnectedOrConnecting();
        isConnected = con;
        return isConnected;
    }

    /**
     * Each call makes new rewarded and interstitial objects and starts loading both. Load results
     * are only logged, and showAds falls back to navigating when neither has finished.
     */
    public void initAds() {
        rewardedAd = new RewardedAd(mContext,
                "ca-app-pub-0000000000000000/0000000001");

        mInterstitialAd = new InterstitialAd(mContext);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000002");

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

        rewardedAd.loadAd(new AdRequest.Builder()
                .build(), adLoadCallback);

        mInterstitialAd.loadAd(new AdRequest.Builder()
                .build());

    }

    // Shows an ad once every pTwoCnt navigations, alternating between rewarded and interstitial ads.
    public void showAds(int p) {

        // When the rewarded ad closes, isRewTurn is cleared so the next ad turn tries the
        // interstitial first, and navigation continues in direction p. An earned reward adds its
        // amount to the score.
        RewardedAdCallback adCallback = new RewardedAdCallback() {
            @Override
            public void onRewardedAdOpened() {
                Log.d("adsLogs", "opened");
            }

            @Override
            public void onRewardedAdClosed() {
                isRewTurn = false;
                if (p == 1)
                    gameEventListener.onNextClick(TAG);
                else
                    gameEventListener.onPreviousClick(TAG);
                Log.d("adsLogs", "closed");
            }

            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                Log.d("adsLogs", "awarded " + rewardItem.getAmount() + " " + rewardItem.getType());
                GameScoreManager.increaseScore(mContext, rewardItem.getAmount());
            }

            @Override
            public void onRewardedAdFailedToShow(int i) {
                Log.d("adsLogs", "failed to show,error : " + i);
            }
        };

        // A click on the interstitial adds 5 to the score. On close, addType counts up, and once
        // it equals intersAdCounter it resets and isRewTurn turns back on. For example, with 3 the
        // third closed interstitial sets it. Navigation continues in direction p.
        AdListener listener = new AdListener() {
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
                GameScoreManager.increaseScore(mContext, 5);
            }

            @Override
            public void onAdLeftApplication() {
                Log.d("adsLog", "ads left app");
            }

            @Override
            public void onAdClosed() {
                addType++;
                if (addType == intersAdCounter) {
                    addType = 0;
                    isRewTurn = true;
                }
                if (p == 1)
                    gameEventListener.onNextClick(TAG);
                else
                    gameEventListener.onPreviousClick(TAG);
                Log.d("adsLog", "ads closed");
            }

        };

        // Replaces the interstitial listener on every call so its close handler uses this call's
        // direction.
        mInterstitialAd.setAdListener(listener);


        Log.d("count", eventCount + "");
        // Below pTwoCnt, the counter goes up, is persisted, and navigation happens at once. With
        // pTwoCnt 4, counters 0 to 3 navigate directly and reach 4, so the next call tries an ad.
        if (eventCount < pTwoCnt) {
            eventCount++;
            editor.putInt("counter", eventCount);
            editor.apply();
            editor.commit();
            if (p == 1)
                gameEventListener.onNextClick(TAG);
            else
                gameEventListener.onPreviousClick(TAG);
        } else if (eventCount >= pTwoCnt) {
            // On the rewarded turn, the rewarded ad is tried first, then the interstitial. If
            // neither is loaded, the counter keeps rising so the next call tries again. When an ad
            // is shown, navigation waits for its close callback.
            if (isRewTurn) {
                if (rewardedAd.isLoaded()) {
                    eventCount = 0;
                    editor.putInt("counter", eventCount);
                    editor.apply();
                    rewardedAd.show(getActivity(), adCallback);
                } else if (mInterstitialAd.isLoaded()) {
                    eventCount = 0;
                    editor.putInt("counter", eventCount);
                    editor.apply();
                    mInterstitialAd.show();

                } else {
                    eventCount++;
                    editor.putInt("counter", eventCount);
                    editor.apply();
                    editor.commit();
                    if (p == 1)
                        gameEventListener.onNextClick(TAG);
                    else
                        gameEventListener.onPreviousClick(TAG);
                }

            } else {
                // Otherwise the interstitial is tried first and the rewarded ad second, with the
                // same fallback of counting and navigating.
                if (mInterstitialAd.isLoaded()) {
                    eventCount = 0;
                    editor.putInt("counter", eventCount);
                    editor.apply();
                    mInterstitialAd.show();

                } else if (rewardedAd.isLoaded()) {
                    eventCount = 0;
                    editor.putInt("counter", eventCount);
                    editor.apply();
                    rewardedAd.show(getActivity(), adCallback);
                } else {
                    eventCount++;
                    editor.putInt("counter", eventCount);
                    editor.apply();
                    editor.commit();
                    if (p == 1)
                        gameEventListener.onNextClick(TAG);
                    else
                        gameEventListener.onPreviousClick(TAG);
                }

            }
        }

    }

    /**
     * Loads the ad settings with defaults of 0 for p_two_internet, 4 for p_two_count, 0 for
     * counter and 0 for intersAdCounter. The counter persists across fragment instances. This
     * needs mContext set and an attached activity.
     */
    public void setAdVars() {
        mPrefs = this.mContext.getSharedPreferences("internet_ad", Context.MODE_PRIVATE);
        pTwoInternet = mPrefs.getInt("p_two_internet", 0);
        pTwoCnt = mPrefs.getInt("p_two_count", 4);
        eventPref = this.mContext.getSharedPreferences("AdCounter", Context.MODE_PRIVATE);
        editor = eventPref.edit();
        eventCount = eventPref.getInt("counter", 0);
        adTypeCheck = getActivity().getSharedPreferences("adIndicator", Context.MODE_PRIVATE);
        intersAdCounter = adTypeCheck.getInt("intersAdCounter", 0);

    }
}
