/*
 * Runs a tracing round for one letter or number. It plays the character's name over its image,
 * fades the image into a square DrawGameView, and shows an animated pointer that walks the stroke
 * path point by point before the child traces it, with a hint after five idle seconds. On
 * completion it awards points, plays a win sound and then the name, and reveals next and previous
 * buttons after five seconds. The layout is built in code in onCreateView, onStart starts each
 * round through restartGame, and onResume reloads ads. Next and previous clicks notify
 * gameEventListener and may show an ad once a counter kept in shared preferences reaches a
 * threshold.
 */
package com.mirono.mirono.mirono.ui.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.mirono.mirono.game.util.audio.SoundManager;
import com.mirono.mirono.mirono.element.DrawGameView;
import com.mirono.mirono.mirono.element.GameNavigationBar;
import com.mirono.mirono.mirono.element.Letter;
import com.mirono.mirono.mirono.element.LetterBackground;
import com.mirono.mirono.mirono.model.DrawItem;
import com.mirono.mirono.mirono.model.Word;
import com.mirono.mirono.mirono.ui.activity.DrawingAlphabetListActivity;
import com.mirono.mirono.mirono.ui.activity.DrawingNumbersListActivity;
import com.mirono.mirono.mirono.util.DataBaseTools;
import com.mirono.mirono.mirono.util.DrawItemDetail;
import com.mirono.mirono.mirono.util.GameScoreManager;

import java.util.ArrayList;

/**
 * mWord, isSilent, screenWidth, screenHeight, gameScore, gameEventListener and mMediaPlayerActions
 * are not declared here, so they come from GameFragment and are shared with it.
 */
public class DrawingFragment extends GameFragment {

    /**
     * Passed as the tag on every sound call and to each gameEventListener callback, so the host
     * and the audio player can tell which fragment sent the request.
     */
    public static final String TAG = "word_fragment";

    /**
     * These asset prefixes are joined with the item name to build per-item paths. For example,
     * alphabet item "B" gives "game/global/letter/images/letters/b.png" and number item "3" gives
     * "game/numbers/3.png".
     */
    static final String ADDRESS_OF_GLOBAL_IMAGES = "game/global/";
    static final String ADDRESS_OF_WORD_GLOBAL_IMAGES = "game/drawing/";
    static final String ADDRESS_OF_ALPHABET_OBJECTS = "game/global/letter/images/letters/";
    static final String ADDRESS_OF_ALPHABET_SOUNDS = "game/global/letter/sounds/letter-name_audio/";
    static final String ADDRESS_OF_NUMBERS_OBJECTS = "game/numbers/";
    static final String ADDRESS_OF_NUMBERS_SOUNDS = "game/numbers_balloons/";
    static final String ADDRESS_OF_WORD_GLOBAL_SOUNDS = "game/word_game/sounds/";

    //assets name
    static final String NAME_OF_BACKGROUND_SOUND = "bg_music1.mp3";
    /**
     * NAME_OF_BACKGROUND_SOUND above is joined with ADDRESS_OF_WORD_GLOBAL_SOUNDS in
     * playBackgroundSound.
     */
    static final String NAME_OF_APPLAUES_SOUND = "applause.mp3";
    static final String NAME_OF_NEXT_BUTTON_IMAGE = "navigation/next.png";
    static final String NAME_OF_PREVIOUS_BUTTON_IMAGE = "navigation/previous.png";

    /**
     * buttonWidth is divided by this to get the side of each square navigation button.
     */
    private static final float BUTTONS_SCALE_FACTOR = 1.25f;
    /**
     * increaseScore awards this on every completion after the first.
     */
    private static final int REPLAY_SCORE = 2;
    /**
     * increaseScore awards this once, on the first completion of a word, and then persists that
     * the word has been played.
     */
    private static final int FIRST_PLAY_SCORE = 5;
    private static final float SMALL_BUTTONS_SCALE_FACTOR = 1.75f;

    /**
     * Top and bottom margins of the next and previous buttons, in raw pixels.
     */
    static final int BUTTON_MARGINS = 8;

    RelativeLayout viewFrame;
    ImageButton nextButton;
    ImageButton previousButton;
    ImageButton silentModeButton;
    RelativeLayout mainLayout;
    /**
     * One sixth of the screen height. It is also used to size the pointer, whose height is margin
     * / 2.
     */
    int margin;
    int sectionsWidth;
    int navigationHeight;
    int numberWidth;
    int numberHeight;
    int puppyWidth;
    int puppyHeight;
    int puppyX;
    int puppyY;
    /**
     * Key of the item type in the arguments Bundle. The code compares the value against "number"
     * and "alphabet".
     */
    static final String TYPE_OF_ITEM = "typeOfItem";
    /**
     * Set only when the teaching demo ends. The home button does nothing until then.
     */
    boolean isAnimationEnd = false;
    /**
     * buttonRun and buttonHandler hold the delayed reveal of the next and previous buttons, so
     * restartGame can cancel it.
     */
    Runnable buttonRun;
    Handler buttonHandler;
    DrawGameView drawGameView;
    /**
     * Points of the current item. Their coordinates are multiplied by minSize to get pixel
     * positions inside the square view.
     */
    private ArrayList<DrawGameView.DrawPoint> points;
    ImageView imgNumber;
    ImageView pointer;
    ObjectAnimator pointerAnimator;
    /**
     * Index of the point the teaching demo is currently animating from. restartGame resets it to
     * 0.
     */
    int pointNumber = 0;
    /**
     * run and handler hold the idle-hint runnable from setPointerAfterDelay, so a correct move or
     * a restart can cancel it.
     */
    Runnable run;
    Handler handler;
    ArrayList<LetterBackground> letterBackgrounds;
    ArrayList<Letter> letters;
    /**
     * Holds one Boolean per draw point, all false at the start of a round. onCorrectMove sets an
     * entry to true, and setPointerAfterDelay skips hints for points already marked.
     */
    ArrayList isTouch;
    /**
     * The smaller screen dimension. It is both the side of the square DrawGameView and the scale
     * for point coordinates.
     */
    int minSize;
    private DrawItem drawItem;
    /**
     * Buttons are sized at screenHeight divided by this; for example, 1080 gives 270.
     */
    static final int HEIGHT_DIVIDE_PARENT_HEIGHT_FACTOR = 4;
    private String typeOfItem;
    private String name;
    GameNavigationBar gameNavigationBar;
    SoundManager mSoundManager;
    LinearLayout letterBackgroundsLayout;

    private Context mContext;

    private int buttonWidth;
    private int buttonHeight;

    boolean isPlayingAnimation = false;

    /**
     * eventPref and editor persist eventCount under "counter", so the count of next and previous
     * clicks survives restarts.
     */
    private SharedPreferences eventPref;
    private int eventCount;
    /**
     * Static, so every instance of this fragment shares it. When true, showAds tries a rewarded ad
     * before an interstitial; when false, the order is reversed.
     */
    private static boolean isRewTurn = true;
    private SharedPreferences adTypeCheck;
    private InterstitialAd mInterstitialAd;
    private RewardedAd rewardedAd;
    private SharedPreferences.Editor editor;
    private boolean isConnected = false;
    /**
     * Set to 1 from preferences when navigation should block with a no-internet dialog while
     * offline.
     */
    private int pTwoInternet = 0;
    /**
     * Number of counted clicks before showAds tries to show an ad. setAdVars overwrites it from
     * preferences, defaulting to 4.
     */
    private int pTwoCnt = 4;
    private SharedPreferences mPrefs;
    /**
     * Number of interstitial closes after which isRewTurn becomes true again. setAdVars overwrites
     * it from preferences.
     */
    private int intersAdCounter = 3;
    /**
     * Counts interstitial closes since isRewTurn was last set back to true.
     */
    private int addType=0;

    /**
     * Each new fragment starts with sound on, whatever the previous instance had.
     */
    public DrawingFragment() {
        isSilent = false;
    }

    /**
     * Expects parameters[0] to be a Word and parameters[1] a String type. Other types throw
     * ClassCastException, and fewer than two arguments throw ArrayIndexOutOfBoundsException.
     */
    public static DrawingFragment newInstance(Object... parameters) {

        DrawingFragment fragment = new DrawingFragment();

        Word word = (Word) parameters[0];
        String typeOfItem = (String) parameters[1];

        Bundle args = new Bundle();
        args.putParcelable("list_of_items", word);
        args.putString(TYPE_OF_ITEM, typeOfItem);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The item and its name are resolved here because onCreateView (for the background) and
        // onStart (for the round) both read typeOfItem, drawItem and name.
        if (getArguments() != null) {
            mWord = getArguments().getParcelable("list_of_items");
            typeOfItem = getArguments().getString(TYPE_OF_ITEM);
            drawItem = DrawItemDetail.getDrawItem(getActivity(), mWord);
            name = drawItem.getName();
        }
        // mContext must be set before setAdVars, which reads preferences through it, and before
        // calculateDimensions in onCreateView.
        mContext = getActivity();
        mSoundManager = new SoundManager(getActivity(), 1);
        mSoundManager.addSound("bg", "game/word/sounds/bg_music1.mp3");
        setAdVars();
    }

    /**
     * The order matters: dimensions come first, buildParentLayout creates the mainLayout every
     * later step adds to, and calculateButtonsHeight must run before buildButtons reads
     * buttonWidth. The drawing view itself is added later, in buildGame from onStart.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        calculateDimensions();
        buildParentLayout();
        calculateButtonsHeight();
        buildButtons();
        buildGameNavigationBar();
        gameNavigationBar.setScore();
        return mainLayout;
    }

    /**
     * Removes the view tree and clears the letter lists so the detached views can be reclaimed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        destroyViews();
    }

    /**
     * Each resume creates new ad objects and starts loading them; showAds later only shows one
     * whose isLoaded() is true.
     */
    @Override
    public void onResume() {
        super.onResume();
        gameNavigationBar.hideBackButton();
        gameNavigationBar.setScore();

        initAds();
    }

    /**
     * restartGame needs the buttons from onCreateView. bringToFront lifts the silent button above
     * the views buildGame adds to mainLayout.
     */
    @Override
    public void onStart() {
        super.onStart();
        restartGame();
        silentModeButton.bringToFront();
    }

    /**
     * destroys all views and free memories taken by this fragment
     */
    private void destroyViews() {
        destroyAllViews(mainLayout);

        if (letters != null) {
            letters.clear();
            letters = null;
        }
        if (letterBackgrounds != null) {
            letterBackgrounds.clear();
            letterBackgrounds = null;
        }
        System.gc();
    }

    /**
     * Detaches children from their parents depth-first. A null or non-ViewGroup root ends the
     * recursion.
     */
    private void destroyAllViews(View rootView) {
        if (rootView != null && rootView instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) rootView).getChildCount(); i++) {
                View childView = ((ViewGroup) rootView).getChildAt(i);
                ((ViewGroup) rootView).removeView(childView);
                destroyAllViews(childView);
            }
        }
    }

    /**
     * For example, name "3" plays "game/numbers_balloons/3.mp3" and then calls the listener.
     */
    private void playNumberSound(MediaPlayer.OnCompletionListener onCompletionListener) {
        String path = ADDRESS_OF_NUMBERS_SOUNDS + name + ".mp3";
        playVoice(MediaSource.ASSETS, path, onCompletionListener, TAG);
    }

    /**
     * The name is lowercased, so "A" plays ".../letter-name_audio/a.mp3".
     */
    private void playAlphabetSound(MediaPlayer.OnCompletionListener onCompletionListener) {
        String path = ADDRESS_OF_ALPHABET_SOUNDS + name.toLowerCase() + ".mp3";
        playVoice(MediaSource.ASSETS, path, onCompletionListener, TAG);
    }

    /**
     * Plays a short sound on every correct move, whether in demo or child mode.
     */
    private void playCorrectSound(MediaPlayer.OnCompletionListener onCompletionListener) {
        String path = ADDRESS_OF_WORD_GLOBAL_IMAGES + "Plopp.mp3";
        playVoice(MediaSource.ASSETS, path, onCompletionListener, TAG);
    }

    private void playWinnerSound(MediaPlayer.OnCompletionListener onCompletionListener) {
        String path = ADDRESS_OF_NUMBERS_OBJECTS + "win1.mp3";
        playVoice(MediaSource.ASSETS, path, onCompletionListener, TAG);
    }

    /**
     * Cancels any pending button reveal and idle hint from the previous round so they cannot fire
     * on the new one. It then hides the navigation buttons, resets the demo index, rebuilds the
     * points and starts the intro animation.
     */
    public void restartGame() {
        if (buttonHandler != null && buttonRun != null) {
            buttonHandler.removeCallbacks(buttonRun);

        }

        if (handler != null && run != null) {
            handler.removeCallbacks(run);
        }

        nextButton.setVisibility(View.GONE);
        previousButton.setVisibility(View.GONE);
        silentModeButton.setVisibility(View.VISIBLE);
        pointNumber = 0;
        buildGame();
        startingAnimation();
    }

    /**
     * Swaps the item in place without recreating the fragment, then restarts the round with the
     * new points and assets.
     */
    public void setDrawItem(Word word, String typeOfItem) {
        mWord = word;
        drawItem = DrawItemDetail.getDrawItem(mContext, word);
        this.typeOfItem = typeOfItem;
        name = drawItem.getName();
        restartGame();
    }

    /**
     * Loads the item's points, sizes isTouch to match and (re)binds the listener. The DrawGameView
     * and its frame are created only on the first call and reused in later rounds.
     */
    public void buildGame() {
        playBackgroundSound();


        isTouch = new ArrayList();

        points = DrawItemDetail.getDrawPoints(drawItem);
        // Reads points.get(0), so an item with no draw points throws IndexOutOfBoundsException
        // here.
        Log.i("point", points.get(0).isStartDrawPoint() + "   " + points.get(0).getPoint().x + "   " + points.size());
        for (int i = 0; i < points.size(); i++) {
            isTouch.add(false);
        }

        if (drawGameView == null) {
            drawGameView = new DrawGameView(getActivity(), null, false);
            viewFrame = new RelativeLayout(getActivity());
            RelativeLayout.LayoutParams frameLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            frameLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            viewFrame.setLayoutParams(frameLayoutParams);

            // The drawing view is a minSize by minSize square centred in mainLayout through its
            // frame.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(minSize, minSize);
            drawGameView.setLayoutParams(params);

            viewFrame.addView(drawGameView);
            mainLayout.addView(viewFrame);
        }
        drawGameView.setDrawPointList(points);
        drawGameView.setRectArrayList(minSize, minSize);
        // Stays hidden until startFirstAnimation's image fade ends.
        drawGameView.setVisibility(View.GONE);
        drawGameView.setOnGameEventListener(new DrawGameView.OnGameEventListener() {
            @Override
            public void onCorrectMove(int pointPosition) {
                // Moves count only while the view is visible. During the demo (getIsNotTeaching
                // false), only the sound plays. In child mode the pointer is hidden, the pending
                // hint is cancelled, the point is marked touched and a new hint is scheduled.
                if (drawGameView.getVisibility() == View.VISIBLE) {
                    if (drawGameView.getIsNotTeaching()) {
                        pointer.setVisibility(View.GONE);
                        handler.removeCallbacks(run);

                        isTouch.set(pointPosition, true);
                        setPointerAfterDelay();
                    }
                    playCorrectSound(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer MediaPlayer) {
                        }
                    });
                }
            }

            @Override
            public void onCompleteGame() {
                insertLevelSuccess(mWord);
                setShouldPlayBackgroundSound(false);
                stopBackgroundSound();
                buttonRun = new Runnable() {
                    public void run() {
                        showButtons();
                    }
                };
                buttonHandler = new Handler();
                // The next and previous buttons appear 5000 ms after completion, independent of
                // how long the sounds take.
                buttonHandler.postDelayed(buttonRun, 5000);
                playWinnerSound(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer MediaPlayer) {
                        // Only "number" and "alphabet" items play their name. For any other type,
                        // checkScoreForShowingGiftDialog is never reached.
                        if (typeOfItem.equals("number")) {
                            playNumberSound(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer MediaPlayer) {
                                    checkScoreForShowingGiftDialog();
                                }
                            });
                        }
                        if (typeOfItem.equals("alphabet")) {
                            playAlphabetSound(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer MediaPlayer) {
                                    checkScoreForShowingGiftDialog();
                                }
                            });
                        }
                    }
                });
                PropertyValuesHolder holder = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
                ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(drawGameView, holder);
                anim.setDuration(3000);
                anim.start();
                anim.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        drawGameView.setVisibility(View.GONE);
                        imgNumber.setVisibility(View.VISIBLE);
                        // The argument is ignored, because increaseScore picks the amount from the
                        // word's first-play flag.
                        increaseScore(0);
                        imgNumber.setAlpha(1f);
                        // Opacity is restored so that the next round's view is not left invisible
                        // after the fade.
                        drawGameView.setAlpha(1f);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
            }
        });
    }

    /**
     * If the point after the view's current point is untouched, it schedules a hint for 5000 ms
     * later. When the hint fires it re-reads the current point, since the child may have moved on,
     * and nudges the pointer 20 dp down-right and back over 500 ms. For example, at density 2 a
     * pointer at (100, 200) travels to (140, 240) and returns.
     */
    public void setPointerAfterDelay() {
        int nextPoint = drawGameView.getCurrentPoint();
        // No hint is scheduled when the current point is already the last one.
        if (nextPoint < points.size() - 1) {
            if ((boolean) isTouch.get(nextPoint + 1) == false) {
                handler = new Handler();
                run = new Runnable() {
                    public void run() {
                        int nextPoint = drawGameView.getCurrentPoint();

                        Log.i("next num", nextPoint + "");

                        if ((boolean) isTouch.get(nextPoint) == false) {
                            pointer.setX(points.get(nextPoint).getPoint().x * minSize);
                            pointer.setY(points.get(nextPoint).getPoint().y * minSize);
                            pointer.setVisibility(View.VISIBLE);

                            float moveSize = UnitConverter.convertDpToPixel(mContext, 20);
                            float pointPositionX = pointer.getX();
                            float pointPositionY = pointer.getY();
                            PropertyValuesHolder holder = PropertyValuesHolder.ofFloat("X", pointPositionX, (pointPositionX + moveSize),
                                    (pointPositionX + moveSize), pointPositionX);
                            PropertyValuesHolder holder2 = PropertyValuesHolder.ofFloat("Y", pointPositionY, (pointPositionY + moveSize)
                                    , (pointPositionY + moveSize), pointPositionY);
                            ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(pointer, holder, holder2);
                            anim.setDuration(500);
                            anim.start();
                        }

                    }
                };
                handler.postDelayed(run, 5000);

            }
        }
    }


    /**
     * Swaps the silent button for the next and previous buttons and pulses their width forever (1,
     * 1.1, 0.9, 1 over 1000 ms). One scale holder is shared by both animators.
     */
    public void showButtons() {

        nextButton.setVisibility(View.VISIBLE);
        previousButton.setVisibility(View.VISIBLE);
        silentModeButton.setVisibility(View.GONE);

        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.1f, 0.9f, 1f);
        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.9f, 1.1f, 1f);
        ObjectAnimator buttonAnim = ObjectAnimator.ofPropertyValuesHolder(nextButton, scaleXHolder);
        buttonAnim.setDuration(1000);
        buttonAnim.setRepeatCount(ObjectAnimator.INFINITE);
        buttonAnim.start();

        ObjectAnimator buttonAnim2 = ObjectAnimator.ofPropertyValuesHolder(previousButton, scaleXHolder);
        buttonAnim2.setDuration(1000);
        buttonAnim2.setRepeatCount(ObjectAnimator.INFINITE);
        buttonAnim2.start();

    }

    /**
     * Walks the demo one point per call, and each animation end increments pointNumber and calls
     * this method again. The chain stops whenever the view is not visible. A step to a point in
     * the same stroke slides the pointer in 300 ms. A step whose next point starts a new stroke
     * fades the pointer out, repositions it, fades it back in and moves on. The last point hands
     * control to the child.
     */
    public void teachToDraw() {
        if (drawGameView.getVisibility() == View.VISIBLE) {
            if (pointNumber < points.size() - 1) {
                // For example, with three points where point 2 starts a new stroke, step 0 slides
                // from point 0 to point 1, step 1 takes the fade branch, and step 2 reaches the
                // final branch.
                if (!(points.get(pointNumber + 1).isStartDrawPoint())) {
                    PropertyValuesHolder holder = PropertyValuesHolder.ofFloat("X", points.get(pointNumber).getPoint().x * minSize, points.get(pointNumber + 1).getPoint().x * minSize);
                    PropertyValuesHolder holder2 = PropertyValuesHolder.ofFloat("Y", points.get(pointNumber).getPoint().y * minSize, points.get(pointNumber + 1).getPoint().y * minSize);
                    pointerAnimator = ObjectAnimator.ofPropertyValuesHolder(pointer, holder, holder2);
                    drawGameView.TeachtoDraw(points.get(pointNumber), pointNumber);

                    // Every segment takes 300 ms whatever its length, so longer strokes make the
                    // pointer move faster.
                    pointerAnimator.setDuration(300);
                    pointerAnimator.setInterpolator(new android.view.animation.LinearInterpolator());
                    pointerAnimator.start();
                    pointerAnimator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            pointNumber++;
                            teachToDraw();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                } else {
                    drawGameView.TeachtoDraw(points.get(pointNumber), pointNumber);
                    PropertyValuesHolder holder = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
                    ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(pointer, holder);
                    anim.setDuration(300);
                    anim.setInterpolator(new android.view.animation.LinearInterpolator());
                    anim.start();
                    anim.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {

                            pointer.setX(points.get(pointNumber).getPoint().x * minSize);
                            pointer.setY(points.get(pointNumber).getPoint().y * minSize);
                            PropertyValuesHolder holder = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
                            ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(pointer, holder);
                            anim.setDuration(300);
                            anim.setInterpolator(new android.view.animation.LinearInterpolator());
                            anim.start();
                            anim.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {

                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            });
                            pointNumber++;
                            teachToDraw();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });

                }
            } else {

                // After 300 ms, the point list is set again and the view is switched to child
                // mode. The pointer is hidden, the first idle hint is scheduled, the back button
                // is shown and the home button is enabled.
                drawGameView.TeachtoDraw(points.get(pointNumber), pointNumber);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        drawGameView.setDrawPointList(points);
                        drawGameView.setIsNotTeaching(true);
                        pointer.setVisibility(View.GONE);
                        setPointerAfterDelay();
                        gameNavigationBar.showbackButton();
                        isAnimationEnd = true;
                    }
                }, 300);
            }
        }
    }

    /**
     * calculates necessary screen dimension for this fragments elements
     */
    private void calculateDimensions() {

        // For example, on a 1920 x 1080 screen: sectionsWidth 640, navigationHeight 180, margin
        // 180 and minSize 1080.
        screenHeight = DisplayScreenUtils.getScreenSize(mContext).y;
        screenWidth = DisplayScreenUtils.getScreenSize(mContext).x;

        sectionsWidth = screenWidth / 3;
        navigationHeight = screenHeight / 6;
        margin = screenHeight / 6;

        calculateDimonsForDrawGame();
    }

    /**
     * builds the navigation bar with home and silent mode buttons
     */
    private void buildGameNavigationBar() {
        // Dimensions are recomputed so the bar height is correct even if this method is called on
        // its own.
        calculateDimensions();
        RelativeLayout.LayoutParams navigationLayoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        navigationHeight);
        // The bar is given the current isSilent value so its icon matches the sound state.
        gameNavigationBar = new GameNavigationBar(mContext, navigationHeight, isSilent);
        gameNavigationBar.setLayoutParams(navigationLayoutParams);
        gameNavigationBar.hideNextAndPrevious();

        gameNavigationBar.hideBackButton();


        mainLayout.addView(gameNavigationBar);

        gameNavigationBar.setOnNavigationButtonsClickListener(new GameNavigationBar.OnNavigationButtonsClickListener() {
            @Override
            public void onClickReplayButton(View view) {

            }

            @Override
            public void onClickSilentButton(View view) {
                // Toggling mute stops or restarts only the looped background music; voice clips
                // are played separately through playVoice.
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
            public void onClickNextButton(View view) {

            }

            @Override
            public void onClickPreviousButton(View view) {

            }

            @Override
            public void onClickHomeButton(View view) {
                // Ignored until the demo ends. Afterwards it opens the matching list screen and
                // finishes this activity, and any type other than "alphabet" goes to the numbers
                // list.
                if (isAnimationEnd) {
                    if (typeOfItem.equals("alphabet")) {
                        startActivity(new Intent(getActivity().getApplication(), DrawingAlphabetListActivity.class));
                        getActivity().finish();
                    } else {
                        startActivity(new Intent(getActivity().getApplication(), DrawingNumbersListActivity.class));
                        getActivity().finish();
                    }
                }
            }
        });
    }

    public void calculateDimonsForDrawGame() {

        // The smaller of the two screen sides, so the square drawing view fits on either
        // orientation.
        minSize = (screenHeight < screenWidth) ? screenHeight : screenWidth;


    }

    private void buildViewForStartingAnimation() {

        puppyX = (sectionsWidth / 2) - (2 * puppyWidth / 3);
        puppyY = screenHeight - (2 * margin);

        // The image view is created once and added to mainLayout. Later calls only change its
        // drawable and layout.
        if (imgNumber == null) {
            imgNumber = new ImageView(getActivity());
            mainLayout.addView(imgNumber);
        }

        Drawable Dnumber = null;
        // Letter images use the lowercased name; number images use the name unchanged.
        if (typeOfItem.equals("alphabet")) {
            Dnumber = BackgroundHelper.getDrawableFromAssets(getActivity(), ADDRESS_OF_ALPHABET_OBJECTS + name.toLowerCase() + ".png");
        } else {
            Dnumber = BackgroundHelper.getDrawableFromAssets(getActivity(), ADDRESS_OF_NUMBERS_OBJECTS + name + ".png");
        }

        numberHeight = puppyHeight;
        numberWidth = (int) DisplayScreenUtils.getWidth(Dnumber, numberHeight);

        BackgroundHelper.setViewBackground(imgNumber, Dnumber);
        // The image has a fixed 75 x 150 dp size, for example 150 x 300 px at density 2, centred
        // in mainLayout.
        RelativeLayout.LayoutParams pensLayout = new RelativeLayout.LayoutParams(dpToPx(75), dpToPx(150));
        pensLayout.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        imgNumber.setLayoutParams(pensLayout);
    }

    /**
     * The fade into the drawing starts only when the name sound completes, so an item that is
     * neither "number" nor "alphabet" never reaches the drawing view.
     */
    private void startingAnimation() {
        buildViewForStartingAnimation();

        if (typeOfItem.equals("number")) {
            playNumberSound(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer MediaPlayer) {
                    startFirstAnimation();
                }
            });
        }
        if (typeOfItem.equals("alphabet")) {
            playAlphabetSound(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer MediaPlayer) {
                    startFirstAnimation();
                }
            });
        }

    }

    /**
     * Fades the item image out over 1000 ms. When the fade ends it reveals the drawing view,
     * creates the pointer on first use, places the pointer on the first point and starts the
     * teaching demo.
     */
    public void startFirstAnimation() {
        imgNumber.setVisibility(View.VISIBLE);
        imgNumber.setAlpha(1f);
        drawGameView.setAlpha(1f);
        PropertyValuesHolder holder = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);

        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(imgNumber, holder);
        anim.setDuration(1000);
        anim.start();
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                imgNumber.setVisibility(View.GONE);
                drawGameView.setVisibility(View.VISIBLE);
                //  second animation
                if (pointer != null) {
                    pointer.setVisibility(View.GONE);
                }
                // The image view is gone at this point, so reloading its drawable for the current
                // name does not show on screen.
                buildViewForStartingAnimation();
                if (pointer == null) {
                    pointer = new ImageView(getActivity());
                    // The pointer lives inside viewFrame with drawGameView, so its X and Y use the
                    // same origin as the scaled point coordinates.
                    viewFrame.addView(pointer);
                }
                pointer.setVisibility(View.GONE);
                Drawable pointerDrawable = BackgroundHelper.getDrawableFromAssets(getActivity(), ADDRESS_OF_WORD_GLOBAL_IMAGES + "pointer.png");
                // The pointer is half a margin tall; for example, margin 180 gives a 90 px
                // pointer, with its width taken from the image's aspect ratio.
                int pointerHeight = margin / 2;
                int pointerWidth = (int) DisplayScreenUtils.getWidth(pointerDrawable, pointerHeight);
                BackgroundHelper.setViewBackground(pointer, pointerDrawable);
                RelativeLayout.LayoutParams pensLayout = new RelativeLayout.LayoutParams(pointerWidth, pointerHeight);

                pointer.setLayoutParams(pensLayout);
                pointer.setX(points.get(0).getPoint().x * minSize);
                pointer.setY(points.get(0).getPoint().y * minSize);
                Log.i("getPoint", points.get(0).getPoint().x + "");
                pointer.setVisibility(View.VISIBLE);

                drawGameView.setVisibility(View.VISIBLE);
                // Demo mode first. onCorrectMove then skips touch tracking until teachToDraw's
                // final step sets this back to true.
                drawGameView.setIsNotTeaching(false);
                drawGameView.TeachtoDraw(points.get(0), 0);
                teachToDraw();

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * mainLayout fills the fragment. It has to exist before every build step that adds children to
     * it, and setImageBackground reads typeOfItem, so arguments must already be read.
     */
    private void buildParentLayout() {
        mainLayout = new RelativeLayout(getActivity());
        RelativeLayout.LayoutParams mainLayoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
        mainLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mainLayoutParams.setMargins(0, 0, 0, 0);
        mainLayout.setPadding(0, 0, 0, 0);
        mainLayout.setLayoutParams(mainLayoutParams);
        setImageBackground();
    }

    private void setImageBackground() {
        // Stays null when the type is neither "number" nor "alphabet", and that null is passed to
        // the background helper.
        String address = null;
        if (typeOfItem.equals("number")) {
            address = ADDRESS_OF_WORD_GLOBAL_IMAGES + "bg_number.png";
        }
        if (typeOfItem.equals("alphabet")) {
            address = ADDRESS_OF_WORD_GLOBAL_IMAGES + "bg_alphabet.png";
        }
        BackgroundHelper.setBackgroundFromAssets(mainLayout, address);
    }

    /**
     * builds next and previous buttons
     */
    private void buildButtons() {
        // For example, buttonWidth 270 gives buttonSize 270 / 1.25 = 216.
        int spaceBetweenButtonAndBounds = (int) (buttonWidth - (buttonWidth / BUTTONS_SCALE_FACTOR));
        int marginsBetweenButtons = spaceBetweenButtonAndBounds / 2;
        int buttonSize = (int) (buttonWidth / BUTTONS_SCALE_FACTOR);
        nextButton = new ImageButton(mContext);
        previousButton = new ImageButton(mContext);
        silentModeButton = new ImageButton(mContext);

        nextButton.setVisibility(View.GONE);
        previousButton.setVisibility(View.GONE);
        BackgroundHelper.setBackgroundFromAssets(nextButton, ADDRESS_OF_GLOBAL_IMAGES + NAME_OF_NEXT_BUTTON_IMAGE);
        BackgroundHelper.setBackgroundFromAssets(previousButton, ADDRESS_OF_GLOBAL_IMAGES + NAME_OF_PREVIOUS_BUTTON_IMAGE);
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        buttonParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // Fixed 108 px side margins keep the next button off the right edge and, below, the
        // previous button off the left edge.
        buttonParams.setMargins(108, BUTTON_MARGINS, 108, BUTTON_MARGINS);
        nextButton.setLayoutParams(buttonParams);
        mainLayout.addView(nextButton);

        RelativeLayout.LayoutParams buttonsParams2 = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
        buttonsParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        buttonsParams2.addRule(RelativeLayout.CENTER_VERTICAL);
        buttonsParams2.setMargins(108, BUTTON_MARGINS, 108, BUTTON_MARGINS);
        previousButton.setLayoutParams(buttonsParams2);
        mainLayout.addView(previousButton);


        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told first, so navigation is requested before any ad or dialog
                // appears.
                if (!isPlayingAnimation && gameEventListener != null) {
                    gameEventListener.onNextClick(TAG);

                    // When pTwoInternet is 1, being offline opens a blocking dialog. Otherwise an
                    // ad is only attempted while online, and offline clicks skip it quietly.
                    if (pTwoInternet == 1) {
                        if (!checkConnectivity()) {
                            noInternetDialog();
                        } else {
                            showAds();
                        }
                    } else {
                        if (checkConnectivity()) {
                            showAds();
                        }
                    }

                    // Music is re-enabled here because onCompleteGame turned it off for the
                    // finished round.
                    if (!isSilent) {
                        setShouldPlayBackgroundSound(true);
                        playBackgroundSound();
                    }
                    gameNavigationBar.hideBackButton();
                }
            }
        });
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isPlayingAnimation && gameEventListener != null) {
                    gameEventListener.onPreviousClick(TAG);

                    if (pTwoInternet == 1) {
                        if (!checkConnectivity()) {
                            noInternetDialog();
                        } else {
                            showAds();
                        }
                    } else {
                        if (checkConnectivity()) {
                            showAds();
                        }
                    }

                    if (!isSilent) {
                        setShouldPlayBackgroundSound(true);
                        playBackgroundSound();
                    }
                    gameNavigationBar.hideBackButton();
                }
            }
        });

        // Returning false lets the click listeners still receive the events. A press grows the
        // button to 1.1 and a release sets it back.
        View.OnTouchListener touchListener = (view, motionEvent) -> {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    changeButtonSizeWithAnimation(view, 1.1f);
                    break;
                case MotionEvent.ACTION_UP:
                    changeButtonSizeWithAnimation(view, 1f);
                    break;
            }
            return false;
        };
        nextButton.setOnTouchListener(touchListener);
        previousButton.setOnTouchListener(touchListener);
        silentModeButton.setOnTouchListener(touchListener);
    }

    /**
     * Each animation starts from scale 1, so the release call (1 to 1) returns the button to
     * normal size at once rather than shrinking it gradually.
     */
    private void changeButtonSizeWithAnimation(View view, float scaleFactor) {
        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 1f, scaleFactor);
        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 1f, scaleFactor);
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(view, scaleXHolder, scaleYHolder);
        anim.setDuration(100);
        anim.start();
    }

    /**
     * check if it's the first time that word screen is showed or not, increases score according to it.
     */
    private void increaseScore(int score) {


        // The first completion of a word gives 5 points and saves the cleared flag through
        // DataBaseTools; later completions give 2. The total returned by the listener becomes
        // gameScore.
        if (mWord.isFirstPlay()) {
            score = FIRST_PLAY_SCORE;
            mWord.setIsFirstPlay(false);
            DataBaseTools.WordTools.updateWord(mContext, mWord);
        } else {
            score = REPLAY_SCORE;
        }
        gameScore = gameEventListener.onSolved(TAG, score);
    }

    /**
     * calculate necessary height for buttons according to the screen
     */
    private void calculateButtonsHeight() {
        screenWidth = DisplayScreenUtils.getScreenSize(mContext).x;
        screenHeight = DisplayScreenUtils.getScreenSize(mContext).y;

        // Width and height are equal, so the buttons are square before buildButtons scales them
        // down.
        int height = screenHeight / HEIGHT_DIVIDE_PARENT_HEIGHT_FACTOR;
        buttonWidth = height;
        buttonHeight = height;
    }

    /**
     * Playback needs both sound to be on and the inherited should-play flag. The track loops until
     * stopBackgroundSound stops it by TAG.
     */
    public void playBackgroundSound() {
        if (isSilent) {
            return;
        }
        if (mMediaPlayerActions != null && shouldPlayBackgroundSound()) {
            mMediaPlayerActions.playLoopedSound(MediaSource.ASSETS, ADDRESS_OF_WORD_GLOBAL_SOUNDS + NAME_OF_BACKGROUND_SOUND, null, TAG);
        }
    }

    public void playApplauseSound() {
        if (mMediaPlayerActions != null) {
            mMediaPlayerActions.playSound(MediaSource.ASSETS, ADDRESS_OF_WORD_GLOBAL_SOUNDS + NAME_OF_APPLAUES_SOUND, null, TAG);
        }
    }

    /**
     * All voice clips go through this wrapper with the fragment's TAG and call the listener when
     * playback completes.
     */
    private void playVoice(MediaSource type, String path, MediaPlayer.OnCompletionListener listener, String tag) {
        mMediaPlayerActions.playVoice(type, path, listener, tag);
    }

    public void stopBackgroundSound() {
        if (mMediaPlayerActions != null) {
            mMediaPlayerActions.stopSound(TAG);
        }
    }

    public static int dpToPx(int dp) {
        // Uses the system display density and truncates the result; for example, 75 dp at density
        // 2.0 gives 150 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }


    /**
     * The dialog cannot be cancelled. "Try again" dismisses it and opens a new one while the
     * device is still offline, so it only goes away once a connection is found.
     */
    public void noInternetDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.interner_connection_dialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(R.color.colorPrimaryTransparent);
        TextView dialogText = dialog.findViewById(R.id.check_connection_tv);
        dialogText.setTypeface(FontManager.getTypeface(getActivity(), "font/iransans.ttf"));
        dialog.setCancelable(false);

        TextView tried = dialog.findViewById(R.id.try_again);
        tried.setTypeface(FontManager.getTypeface(getActivity(), "font/iransans.ttf"));

        tried.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (!checkConnectivity()) {
                    noInternetDialog();
                }
            }
        });
        dialog.show();
    }

    public Boolean checkConnectivity() {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A network that is still connecting counts as connected. The result is also kept in
        // isConnected.
        isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();
        return isConnected;
    }

    /**
     * Each call below the threshold only increments and persists the counter. For example, with
     * pTwoCnt 4, calls one to four move the counter from 0 to 4 without an ad, and the fifth call
     * tries one. While an ad is tried, mainLayout is disabled. When an ad is shown the counter
     * resets to 0. When neither ad is loaded the layout is re-enabled and the counter stays at the
     * threshold, so the next click tries again.
     */
    public void showAds() {
        RewardedAdCallback adCallback = new RewardedAdCallback() {
            @Override
            public void onRewardedAdOpened() {
                Log.d("adsLogs", "opened");
            }

            @Override
            public void onRewardedAdClosed() {
                mainLayout.setClickable(true);
                mainLayout.setEnabled(true);
                // After a rewarded ad closes, interstitials are preferred until addType reaches
                // intersAdCounter.
                isRewTurn = false;
                Log.d("adsLogs", "closed");
            }

            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                Log.d("adsLogs", "awarded " + rewardItem.getAmount() + " " + rewardItem.getType());
                // The reward amount from the ad is added to the stored game score.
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
                // A click on the interstitial adds 5 points to the stored score.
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
                addType++;
                // For example, with intersAdCounter 3, the third interstitial close resets addType
                // and makes rewarded ads preferred again.
                if(addType==intersAdCounter){
                    addType = 0;
                    isRewTurn=true;
                }

                Log.d("adsLog", "ads closed");
            }
        });

        Log.d("count", eventCount + "");
        if (eventCount < pTwoCnt) {
            eventCount = eventCount + 1;
            editor.putInt("counter", eventCount);
            editor.apply();
            editor.commit();
            mainLayout.setClickable(true);
            mainLayout.setEnabled(true);
        } else {
            // The counter is at or above the threshold here, so the layout is disabled until an ad
            // closes or no ad can be shown.
            if (eventCount >= pTwoCnt) {
                mainLayout.setClickable(false);
                mainLayout.setEnabled(false);

                // The preferred ad type is tried first, then the other. Whichever is shown resets
                // the persisted counter.
                if(isRewTurn){
                    if (rewardedAd.isLoaded()) {
                        eventCount = 0;
                        editor.putInt("counter", eventCount);
                        editor.apply();
                        Activity activityContext = getActivity();

                        rewardedAd.show(activityContext, adCallback);
                    } else if (mInterstitialAd.isLoaded()) {
                        eventCount = 0;
                        editor.putInt("counter", eventCount);
                        editor.apply();
                        mInterstitialAd.show();
                    } else {
                        mainLayout.setClickable(true);
                        mainLayout.setEnabled(true);
                    }
                }
                else {
                    if (mInterstitialAd.isLoaded()) {
                        eventCount = 0;
                        editor.putInt("counter", eventCount);
                        editor.apply();
                        mInterstitialAd.show();
                    } else  if (rewardedAd.isLoaded()) {
                        eventCount = 0;
                        editor.putInt("counter", eventCount);
                        editor.apply();
                        Activity activityContext = getActivity();

                        rewardedAd.show(activityContext, adCallback);
                    }
                    else {
                        mainLayout.setClickable(true);
                        mainLayout.setEnabled(true);
                    }
                }
            }
        }
    }

    /**
     * Creates new rewarded and interstitial objects on every call and starts loading both. Loading
     * finishes asynchronously, and its callbacks only log.
     */
    public void initAds() {
        rewardedAd = new RewardedAd(mContext,
                "ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd = new InterstitialAd(mContext);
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
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Reads the ad settings with defaults: no offline dialog, a threshold of 4, a click counter of
     * 0 and an interstitial count of 0. The editor kept here is the one showAds uses to persist
     * the counter.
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
