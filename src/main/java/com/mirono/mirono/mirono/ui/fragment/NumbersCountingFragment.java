/*
 * Runs a counting round for a number from 1 to 10. A numeral image grows in while its clip plays,
 * then slides right, and that many copies of one randomly chosen object fade in to be tapped. Each
 * tap plays the next counting clip. When the tapped count reaches the number, a win sequence sends
 * the objects away, brings the numeral back and reveals pulsing next and previous buttons. Those
 * buttons may first show a rewarded or interstitial ad, based on a click counter and limits read
 * from SharedPreferences, and then report the move to the host activity through GameEventListener.
 * The animation and sound callbacks all read and change the shared fields number, numberGlob and
 * images, so onCreateView must build the views before onStart starts a round.
 */
package com.mirono.mirono.mirono.ui.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.mirono.mirono.game.interfaces.GameEventListener;
import com.mirono.mirono.game.ui.fragment.GameListFragment;
import com.mirono.mirono.game.util.BackgroundHelper;
import com.mirono.mirono.game.util.DisplayScreenUtils;
import com.mirono.mirono.game.util.FontManager;
import com.mirono.mirono.game.util.audio.MediaPlayerHelper;
import com.mirono.mirono.mirono.element.GameNavigationBar;
import com.mirono.mirono.mirono.model.Word;
import com.mirono.mirono.mirono.util.DataBaseTools;
import com.mirono.mirono.mirono.util.GameScoreManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Random;

import saman.zamani.persiandate.PersianDate;
import saman.zamani.persiandate.PersianDateFormat;

/**
 * Builds its whole view tree in code on mainLayout, which comes from GameListFragment, and lays it
 * out in screen thirds and sixths rather than from a layout file.
 */
public class NumbersCountingFragment extends GameListFragment {
    /**
     * Passed to playVoice and to the GameEventListener navigation calls so that the receiver can
     * tell which game sent them.
     */
    public static final String TAG = "number_counting_fragment";
    final String ADDRESS_OF_GLOBAL_RESOURCES = "game/global/";
    /**
     * Asset folder for the numeral images "1.png" to "10.png", the "obj_N.png" object images, the
     * "bg_1.png" to "bg_3.png" backgrounds and "win1.mp3".
     */
    static final String ADDRESS_OF_NUMBERS_OBJECTS = "game/numbers/";
    /**
     * Asset folder for the counting clips, one "N.mp3" per spoken number, chosen in
     * playNumberSound from numberGlob.
     */
    static final String ADDRESS_OF_NUMBERS_SONG_INFOS = "game/numbers_balloons/";
    static final String NAME_OF_PREVIOUS_BUTTON_IMAGE = "navigation/previous.png";
    static final String NAME_OF_NEXT_BUTTON_IMAGE = "navigation/next.png";
    GameNavigationBar gameNavigationBar;
    ImageButton previous, next;
    private GameEventListener gameEventListener;
    /**
     * Pixel geometry set by calculateDimensions and buildViewForNumbers. On a 1920 by 1080 screen,
     * sectionsWidth is 640 and margin and navigationHeight are 180, and the object area is rectX1
     * 320 to rectX2 1440 across, starting at rectY1 216.
     */
    int sectionsWidth, margin, navigationHeight,
            puppyHeight, numberHeight, objectHeight,
            numberWidth, objectWidth, imgNumberX,
            imgNumberY, objectX, objectY, numberToX, objectX2, rectX1, rectX2, rectY1, rectY2, areaX, areaY;
    ImageView imgNumber;
    /**
     * Raw list of the ImageViews for the current number. Null means updateObjectView must build a
     * fresh set, which is why buildNextGame and buildPreviousGame clear it.
     */
    ArrayList images;

    /**
     * number is the target count for the round and is kept between 1 and 10 by buildNextGame and
     * buildPreviousGame; objectNumber is only reset in winGame.
     */
    int number = 1, objectNumber = 1;
    boolean isClickDisabled = false;
    private ArrayList<Word> listOfItems;
    /**
     * Count whose clip plays next. It equals number during the intro clip, drops to 0 when the
     * intro clip ends, and rises by one per tap, so tapping the last object makes it equal number
     * and triggers winGame.
     */
    int numberGlob = 1;
    Random rnd = new Random();
    private InterstitialAd mInterstitialAd;
    /**
     * Static, so every instance of this fragment shares it for the life of the process: true makes
     * showAds try the rewarded ad first, false the interstitial first.
     */
    private static boolean isRewTurn = true;
    private RewardedAd rewardedAd;
    private boolean isConnected = false;
    private SharedPreferences mPrefs;
    /**
     * pTwoInternet of 1 makes navigation require a connection. pTwoCnt is the number of navigation
     * clicks allowed before an ad is tried. eventCount is the click counter, stored under
     * "counter" in the "AdCounter" preferences.
     */
    private int pTwoInternet = 0, pTwoCnt = 4, eventCount;
    private SharedPreferences eventPref;
    private SharedPreferences.Editor editor;
    private SharedPreferences adTypeCheck;
    /**
     * addType counts closed interstitials. When it reaches intersAdCounter it goes back to 0 and
     * the rewarded ad gets the next turn.
     */
    private int intersAdCounter = 3;
    private int addType = 0;

    public NumbersCountingFragment() {
        super();
    }

    /**
     * Expects objects[0] to be an Integer and objects[1] an ArrayList of Parcelables; anything
     * else fails with a ClassCastException or index error. Only "list_of_items" is read back, in
     * onCreate.
     */
    public static NumbersCountingFragment newInstance(Object... objects) {
        NumbersCountingFragment numbersCountingFragment = new NumbersCountingFragment();
        int firstPosition = (Integer) objects[0];
        ArrayList arrayList = (ArrayList) objects[1];
        Bundle bundle = new Bundle();
        bundle.putInt("first_position", firstPosition);
        bundle.putParcelableArrayList("list_of_items", arrayList);
        numbersCountingFragment.setArguments(bundle);
        return numbersCountingFragment;
    }

    /**
     * The host activity must implement GameEventListener; otherwise the cast failure is rethrown
     * with a message naming the activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            gameEventListener = (GameEventListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement GameEventListener");
        }
    }

    /**
     * Creates and loads fresh ad objects on every resume, so showAds only works after the fragment
     * has resumed at least once. The score is redrawn because ad rewards can change it while the
     * fragment is paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        initAds();
        gameNavigationBar.setScore();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the ad limits and the persisted click counter through mContext and getActivity, so
        // the fragment must already be attached here.
        setAdVars();
        if (getArguments() != null) {
            listOfItems = getArguments().getParcelableArrayList("list_of_items");
        }
    }

    /**
     * Order matters: buildParentLayout creates mainLayout, which the buttons, navigation bar and
     * numeral view are then added to. The numeral is added last, above the others.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        screenHeight = DisplayScreenUtils.getScreenSize(mContext).y;
        screenWidth = DisplayScreenUtils.getScreenSize(mContext).x;
        isSilent = MediaPlayerHelper.isSilent(getActivity());
        calculateDimensions();
        buildParentLayout();
        buildButtons();
        buildGameNavigationBar();
        buildViewForNumbers();
        gameNavigationBar.setScore();
        return mainLayout;
    }

    /**
     * Each start replays the intro for the current number; the views from onCreateView already
     * exist at this point.
     */
    @Override
    public void onStart() {
        super.onStart();
        startNumberCounting();
    }

    /**
     * Places a full-width bar navigationHeight tall (a sixth of the screen height) at the top of
     * mainLayout. Only the silent and home buttons do anything.
     */
    private void buildGameNavigationBar() {
        calculateDimensions();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                navigationHeight
        );
        gameNavigationBar = new GameNavigationBar(mContext, navigationHeight, isSilent);
        gameNavigationBar.setLayoutParams(layoutParams);
        // The bar's own arrows are hidden because this fragment adds its own next and previous
        // buttons in buildButtons.
        gameNavigationBar.hideNextAndPrevious();
        mainLayout.addView(gameNavigationBar);
        gameNavigationBar.setOnNavigationButtonsClickListener(new GameNavigationBar.OnNavigationButtonsClickListener() {
            @Override
            public void onClickReplayButton(View replayButton) {

            }

            @Override
            public void onClickSilentButton(View silentModeButton) {
                // Toggles sound for the fragment: going silent shows the silent-off icon and stops
                // the background sound; going back restores the icon and the sound.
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
            public void onClickGiftButton(View giftButton) {

            }

            @Override
            public void onClickHomeButton(View homeButton) {
                getActivity().finish();
            }

            @Override
            public void onClickNextButton(View nextButton) {

            }

            @Override
            public void onClickPreviousButton(View previousButton) {

            }
        });
    }

    /**
     * With a 1920 by 1080 screen: sectionsWidth = 1920 / 3 = 640, and navigationHeight and margin
     * are both 1080 / 6 = 180.
     */
    private void calculateDimensions() {
        screenHeight = DisplayScreenUtils.getScreenSize(mContext).y;
        screenWidth = DisplayScreenUtils.getScreenSize(mContext).x;
        sectionsWidth = screenWidth / 3;
        navigationHeight = screenHeight / 6;
        margin = screenHeight / 6;
    }

    /**
     * Buttons are square, a sixth of the screen height on each side. They are created only once,
     * but their listeners are reattached on each call.
     */
    private void buildButtons() {
        buttonWidth = screenHeight / 6;
        View.OnTouchListener onTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        changeSizeWithAnimation(v, 1.1f);
                        break;
                    case MotionEvent.ACTION_UP:
                        changeSizeWithAnimation(v, 1f);
                        break;
                }
                // Returning false lets the event reach the click listener after the press
                // animation starts.
                return false;
            }
        };
        if (next == null) {
            next = new ImageButton(mContext);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(buttonWidth, buttonWidth);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // For a button 180 pixels wide the margins are 136 on the sides and 36 above and
            // below, which pushes the arrow in from the screen edge.
            layoutParams.setMargins(buttonWidth / 5 + 100, buttonWidth / 5, buttonWidth / 5 + 100, buttonWidth / 5);
            next.setLayoutParams(layoutParams);
            mainLayout.addView(next);
            BackgroundHelper.setBackgroundFromAssets(next, ADDRESS_OF_GLOBAL_RESOURCES + NAME_OF_NEXT_BUTTON_IMAGE);
        }
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When a connection is required, an offline click only opens the retry dialog and
                // does not navigate. When online, showAds runs and then the host is told to move
                // on.
                if (pTwoInternet == 1) {
                    if (checkConnectivity() == false) {
                        noInternetDialog();
                    } else {
                        showAds();
                        gameEventListener.onNextClick(TAG);
                    }
                } else {
                    // Without the requirement, navigation always happens; the ad logic runs only
                    // when a network is available.
                    if (checkConnectivity()) {
                        showAds();
                        gameEventListener.onNextClick(TAG);
                    } else {
                        gameEventListener.onNextClick(TAG);
                    }
                }
            }
        });
        next.setOnTouchListener(onTouchListener);
        if (previous == null) {
            previous = new ImageButton(mContext);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(buttonWidth, buttonWidth);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.setMargins(buttonWidth / 5 + 100, buttonWidth / 5, buttonWidth / 5 + 100, buttonWidth / 5);
            previous.setLayoutParams(layoutParams);
            mainLayout.addView(previous);
            BackgroundHelper.setBackgroundFromAssets(previous, ADDRESS_OF_GLOBAL_RESOURCES + NAME_OF_PREVIOUS_BUTTON_IMAGE);
        }
        // Same rules as the next button, but it calls onPreviousClick.
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pTwoInternet == 1) {
                    if (checkConnectivity() == false) {
                        noInternetDialog();
                    } else {
                        showAds();
                        gameEventListener.onPreviousClick(TAG);
                    }
                } else {
                    if (checkConnectivity()) {
                        showAds();
                        gameEventListener.onPreviousClick(TAG);
                    } else {
                        gameEventListener.onPreviousClick(TAG);
                    }
                }

            }
        });
        previous.setOnTouchListener(onTouchListener);
    }

    /**
     * Always animates from scale 1.0 to c over 100 ms. A press grows the view to 1.1, and a
     * release, going from 1.0 to 1.0, simply shows it at normal size again.
     */
    private void changeSizeWithAnimation(View view, float c) {
        ObjectAnimator s = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("scaleX", 1.0f, c),
                PropertyValuesHolder.ofFloat("scaleY", 1.0f, c));
        s.setDuration(100);
        s.start();
    }

    @Override
    public void bringToFrontButtons() {
        if (silentModeButton != null) {
            silentModeButton.bringToFront();
        }
    }

    /**
     * Must run before the other build steps, because they all add their views to the mainLayout
     * created here.
     */
    private void buildParentLayout() {
        mainLayout = new RelativeLayout(getActivity());
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, 0, 0, 0);
        mainLayout.setPadding(0, 0, 0, 0);
        mainLayout.setLayoutParams(layoutParams);
        setBackImage();
    }

    private void setBackImage() {
        Random rand = new Random();
        // Picks one of three background images, bg_1 to bg_3, each time the layout is built.
        int n = rand.nextInt(3) + 1;
        String st = ADDRESS_OF_NUMBERS_OBJECTS + "bg_" + n + ".png";
        BackgroundHelper.setBackgroundFromAssets(mainLayout, st);
    }

    private void increaseNumber() {
        numberGlob++;
    }

    private void disableClick() {
        isClickDisabled = true;
    }

    private void enableClick() {
        isClickDisabled = false;
    }

    /**
     * Sets up the numeral view and the geometry of the object area. The numeral is twice margin
     * tall and centred in the middle third, with its top at two margins down.
     */
    private void buildViewForNumbers() {
        puppyHeight = margin * 2;
        if (imgNumber == null) {
            imgNumber = new ImageView(getActivity());
            mainLayout.addView(imgNumber);
        }
        Drawable numberDrawable = BackgroundHelper
                .getDrawableFromAssets(getActivity(), ADDRESS_OF_NUMBERS_OBJECTS + number + ".png");
        numberHeight = puppyHeight;
        numberWidth = (int) DisplayScreenUtils.getWidth(numberDrawable, numberHeight);
        BackgroundHelper.setViewBackground(imgNumber, numberDrawable);
        RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(numberWidth, numberHeight);
        imgNumber.setLayoutParams(viewParams);
        // Centres the numeral across the screen: with sectionsWidth 640, the left edge is 960
        // minus half the numeral's width.
        imgNumberX = sectionsWidth * 3 / 2 - numberWidth / 2;
        imgNumberY = margin * 2;
        imgNumber.setX(imgNumberX);
        imgNumber.setY(imgNumberY);

        int n = number;


        Drawable objectDrawable = BackgroundHelper
                .getDrawableFromAssets(getActivity(), ADDRESS_OF_NUMBERS_OBJECTS + "obj_" + n + ".png");
        objectHeight = puppyHeight;
        objectWidth = (int) DisplayScreenUtils.getWidth(objectDrawable, objectHeight);
        // objectX and numberToX both mark the centre of the right third (1600 for a 1920-wide
        // screen), where the numeral moves once the intro clip ends.
        objectX = sectionsWidth * 2 + sectionsWidth / 2 - objectWidth / 2;
        objectY = margin * 2;
        objectX2 = sectionsWidth - objectWidth / 3;
        numberToX = sectionsWidth * 2 + sectionsWidth / 2 - objectWidth / 2;
        // Object area in pixels: with sectionsWidth 640 and margin 180, rectX1 = 320, rectX2 =
        // 1440, rectY1 = 216 and rectY2 = 900.
        rectX1 = sectionsWidth / 2;
        rectX2 = sectionsWidth * 9 / 4;
        rectY1 = margin * 6 / 5;
        rectY2 = margin * 5;
        // areaX is 1440 - 320 = 1120. areaY is rectY2 minus rectX1, here 900 - 320 = 580; it sets
        // both object height and row spacing.
        areaX = rectX2 - rectX1;
        areaY = rectY2 - rectX1;

    }

    /**
     * Loads the numeral image for the current number and returns the view to its stored start
     * point, which undoes any move left by earlier animations.
     */
    private void updateNumberView() {
        Drawable numberDrawable = BackgroundHelper
                .getDrawableFromAssets(getActivity(), ADDRESS_OF_NUMBERS_OBJECTS + number + ".png");
        numberHeight = puppyHeight;
        numberWidth = (int) DisplayScreenUtils.getWidth(numberDrawable, numberHeight);
        BackgroundHelper.setViewBackground(imgNumber, numberDrawable);
        RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(numberWidth, numberHeight);
        imgNumber.setLayoutParams(viewParams);
        imgNumber.setX(imgNumberX);
        imgNumber.setY(imgNumberY);
    }

    /**
     * Creates the object views for the current number when images is null, then hides them all so
     * the intro can fade them in. The count of views made equals number for every value from 1 to
     * 10.
     */
    private void updateObjectView() {
        // One random sprite from 1 to 20 is used for every object in this round; it matters only
        // when a new set is built.
        int n = rnd.nextInt(20) + 1;
        String s = ADDRESS_OF_NUMBERS_OBJECTS + "obj_" + n + ".png";

        objectX = sectionsWidth * 2 + sectionsWidth / 2 - objectWidth / 2;
        objectY = margin * 2;

        if (images == null) {
            images = new ArrayList();
            // Up to five objects are laid out in columns of two, six to ten in columns of three
            if (number <= 5) {
                // number / 2 columns of two objects each. Every call to setDrawables loads the
                // drawable again from resources.
                for (int i = 0; i < number / 2; i++) {
                    for (int j = 0; j < 2; j++) {
                        ImageView imgObjectN = new ImageView(getActivity());
                        BackgroundHelper.setViewBackground(imgObjectN, setDrawables(n));
                        objectHeight = areaY / 3;
                        // Objects are a third of areaY tall for counts up to 3 and a quarter for 4
                        // and 5; with areaY 580 that is 193 or 145 pixels.
                        if (number > 3) objectHeight = areaY / 4;
                        objectWidth = (int) DisplayScreenUtils.getWidth(setDrawables(n), objectHeight);
                        RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(objectWidth, objectHeight);
                        imgObjectN.setLayoutParams(viewParams);
                        // Column step is areaX / (number / 2 + number % 2 + 1). For number 5 that
                        // is 1120 / 4 = 280, so the pair columns are centred at 600 and 880.
                        imgObjectN.setX(rectX1 + areaX / (number / 2 + number % 2 + 1) * (i + 1) - objectWidth / 2);
                        // Row j of a pair is centred at rectY1 + areaY / 2 * j + margin / 2 * (j +
                        // 1). With the example values, row 0 is at 306 and row 1 at 686.
                        imgObjectN.setY(rectY1 + areaY / 2 * j + margin / 2 * (j + 1) - objectHeight / 2);
                        imgObjectN.setAlpha(0);
                        mainLayout.addView(imgObjectN);
                        images.add(imgObjectN);
                        Log.i("size", images.size() + "");
                    }

                }
                // An odd count gets one extra object in its own column after the pairs.
                for (int i = 0; i < number % 2; i++) {
                    ImageView imgObjectN = new ImageView(getActivity());
                    BackgroundHelper.setViewBackground(imgObjectN, setDrawables(n));
                    objectHeight = areaY / 3;
                    if (number > 3) objectHeight = areaY / 4;
                    objectWidth = (int) DisplayScreenUtils.getWidth(setDrawables(n), objectHeight);
                    RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(objectWidth, objectHeight);
                    imgObjectN.setLayoutParams(viewParams);
                    // The single object sits one column step past the last pair column. For number
                    // 5 that is 320 + 280 + 560 = 1160; for number 1 it is 320 + 560 = 880.
                    imgObjectN.setX(rectX1 + areaX / (number / 2 + number % 2 + 1) * (i + 1) + areaX / (number / 2 + number % 2 + 1) * (number / 2) - objectWidth / 2);
                    // It is centred between the two pair rows, at rectY1 + areaY / 2, which is 506
                    // in the example.
                    imgObjectN.setY(rectY1 + areaY / 2 * (i + 1) - objectHeight / 2);
                    imgObjectN.setAlpha(0);
                    mainLayout.addView(imgObjectN);
                    images.add(imgObjectN);
                    Log.i("size", images.size() + "");
                }
            }
            // Six to ten objects use number / 3 columns of three, plus number % 3 leftover
            // objects.
            if (number > 5 && number <= 10) {
                for (int i = 0; i < number / 3; i++) {
                    for (int j = 0; j < 3; j++) {
                        ImageView imgObjectN = new ImageView(getActivity());
                        BackgroundHelper.setViewBackground(imgObjectN, setDrawables(n));
                        objectHeight = areaY / 4;
                        objectWidth = (int) DisplayScreenUtils.getWidth(setDrawables(n), objectHeight);
                        RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(objectWidth, objectHeight);
                        imgObjectN.setLayoutParams(viewParams);
                        // Column step divides areaX by number / 3 + number % 3, plus 1 unless two
                        // are left over. Number 8 gives 4 parts (step 280); number 10 gives 5
                        // parts (step 224).
                        imgObjectN.setX(rectX1 + areaX / (number / 3 + number % 3 + (number % 3 !=2 ? 1:0)) * (i + 1) - objectWidth / 2);
                        // Row j is centred at rectY1 + j * (areaY / 3 + margin / 2). With areaY
                        // 580 and margin 180, rows sit at 216, 499 and 782, each less half of the
                        // 145-pixel height.
                        imgObjectN.setY(rectY1 + areaY / 3 * j + margin / 2 * j - objectHeight / 2);
                        imgObjectN.setAlpha(0);
                        mainLayout.addView(imgObjectN);
                        images.add(imgObjectN);
                        Log.i("size", images.size() + "");
                    }

                }
                // Leftover objects share one column after the full columns, stacked in rows 1 and
                // 2 of the grid.
                for (int i = 0; i < number % 3; i++) {
                    ImageView imgObjectN = new ImageView(getActivity());
                    BackgroundHelper.setViewBackground(imgObjectN, setDrawables(n));
                    objectHeight = areaY / 4;
                    objectWidth = (int) DisplayScreenUtils.getWidth(setDrawables(n), objectHeight);
                    RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(objectWidth, objectHeight);
                    imgObjectN.setLayoutParams(viewParams);
                    // The x does not depend on i. For number 10 the leftover is at 320 + 224 + 672
                    // = 1216; for number 7 it is at 1160.
                    imgObjectN.setX(rectX1 + areaX / (number / 3 + number % 3 + (number % 3 !=2 ? 1:0))  + areaX / (number / 3 + number % 3 + (number % 3 !=2 ? 1:0)) * (number / 3) - objectWidth / 2);
                    // Leftover i is centred on grid row i + 1, so it lines up with the full
                    // columns' second and third rows.
                    imgObjectN.setY(rectY1 + areaY / 3 * (i + 1) + margin / 2 * (i + 1) - objectHeight / 2);
                    imgObjectN.setAlpha(0);
                    mainLayout.addView(imgObjectN);
                    images.add(imgObjectN);
                    Log.i("size", images.size() + "");
                }
            }
        }
        // Both reused and new object views start hidden and transparent; the intro animation makes
        // them visible.
        for (Iterator<ImageView> it = images.iterator(); it.hasNext(); ) {
            ImageView imgObjectN = it.next();

            imgObjectN.setVisibility(View.INVISIBLE);
            imgObjectN.setAlpha(0f);
        }
    }

    private void startNumberCounting() {
        startNumber1Animation();
    }

    /**
     * Plays the clip named after numberGlob, so callers must set numberGlob before calling. The
     * listener runs when the clip finishes.
     */
    private void playNumberSound(MediaPlayer.OnCompletionListener l) {
        String fileName = ADDRESS_OF_NUMBERS_SONG_INFOS + numberGlob + ".mp3";
        playVoice(MediaSource.ASSETS, fileName, l, TAG);
    }

    private void playWinSound(MediaPlayer.OnCompletionListener l) {
        String filName = ADDRESS_OF_NUMBERS_OBJECTS + "win1.mp3";
        playVoice(MediaSource.ASSETS, filName, l, TAG);
    }

    /**
     * Moves to the next number, wrapping 10 back to 1, and forces a new object set for the new
     * count.
     */
    public void buildNextGame() {
        number += 1;
        if (number > 10) {
            number = 1;
        }
        images = null;
        numberGlob = number;
        startNumberCounting();
    }

    /**
     * Moves to the previous number, wrapping 1 round to 10.
     */
    public void buildPreviousGame() {
        number -= 1;
        if (number < 1) {
            number = 10;
        }
        images = null;
        numberGlob = number;
        startNumberCounting();
    }

    /**
     * Replays the current number with the existing object views and sprite.
     */
    public void repeatGame() {
        numberGlob = number;
        startNumberCounting();
    }

    /**
     * Intro sequence. The numeral grows in for 1300 ms while its clip plays. When the clip ends,
     * the numeral moves right over 1000 ms, and when that move ends, the objects fade in. The next
     * and previous buttons stay hidden until winGame shows them.
     */
    private void startNumber1Animation() {
        updateNumberView();
        updateObjectView();
        // The numeral starts invisible and at zero size so the entrance animation below can grow
        // it.
        imgNumber.setScaleX(0);
        imgNumber.setScaleY(0);
        imgNumber.setAlpha(0);
        // Sets numberGlob to number so the intro clip speaks the round's number.
        numberGlob = number;
        imgNumber.bringToFront();
        next.setVisibility(View.GONE);
        previous.setVisibility(View.GONE);
        for (ImageView img : (ArrayList<ImageView>) images) {
            // Gives each object a one-time tap handler. All handlers share numberGlob, so the
            // order of taps does not matter, only how many there are.
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Removing the listener makes each object count once; it gets a new one at the
                    // next start.
                    v.setOnClickListener(null);

                    // Raised before the clip plays, so the first tap (after numberGlob was set to
                    // 0) plays 1.mp3 and the fifth plays 5.mp3.
                    increaseNumber();
                    final PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 1.25f, 2f);
                    final PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 1.25f, 2f);
                    ObjectAnimator objectAnimatorGrow = ObjectAnimator.ofPropertyValuesHolder(img, pvhX, pvhY);
                    objectAnimatorGrow.setDuration(300);
                    objectAnimatorGrow.start();

                    playNumberSound(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // Checked when each counting clip finishes. Only the clip for the
                            // final count, where numberGlob equals number, starts the win
                            // sequence.
                            if (numberGlob == number) {
                                winGame();
                            }
                        }
                    });
                }

            });
        }
        PropertyValuesHolder pvhRise = null;
        playNumberSound(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // objectHeight is reset to the numeral height here and serves as the numeral's
                // target y, 360 in the example. onWinAnimations later reads it as the return start
                // point.
                objectHeight = puppyHeight;
                PropertyValuesHolder pvhRise = PropertyValuesHolder.ofFloat("scaleX", 1.75f, 1.25f);
                PropertyValuesHolder pvhRise2 = PropertyValuesHolder.ofFloat("scaleY", 1.75f, 1.25f);
                PropertyValuesHolder pvhRise3 = PropertyValuesHolder.ofFloat("X", imgNumberX, numberToX);
                PropertyValuesHolder pvhRise4 = PropertyValuesHolder.ofFloat("Y", imgNumberY, objectHeight);
                // For 10, the wider numeral shrinks to scale 1 instead of 1.25 and stops a tenth
                // of margin further left.
                if (number == 10) {
                    pvhRise = PropertyValuesHolder.ofFloat("scaleX", 1.75f, 1f);
                    pvhRise2 = PropertyValuesHolder.ofFloat("scaleY", 1.75f, 1f);
                    pvhRise3 = PropertyValuesHolder.ofFloat("X", imgNumberX, numberToX - margin / 10);
                }

                ObjectAnimator objectAnimatorRisePuppyHaveToBeShrinked = ObjectAnimator.ofPropertyValuesHolder(imgNumber, pvhRise, pvhRise2, pvhRise3, pvhRise4);
                objectAnimatorRisePuppyHaveToBeShrinked.setDuration(1000);
                objectAnimatorRisePuppyHaveToBeShrinked.start();
                // Reset to 0 as soon as the move starts, so the tap count that follows starts from
                // 1.
                numberGlob = 0;
                objectAnimatorRisePuppyHaveToBeShrinked.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {

                        // Fades in exactly number objects at scale 1.25 over 700 ms. This relies
                        // on images holding at least number views, as updateObjectView builds
                        // them.
                        for (int i = 0; i < number; i++) {
                            ImageView img = (ImageView) images.get(i);
                            img.getY();
                            img.setAlpha(0);
                            img.setVisibility(View.VISIBLE);
                            img.setScaleX(1.25f);
                            img.setScaleY(1.25f);
                            ObjectAnimator objectAnimatorObjectEntranceAnimation = ObjectAnimator.ofPropertyValuesHolder(img, PropertyValuesHolder.ofFloat("alpha", 0f, 1f));
                            objectAnimatorObjectEntranceAnimation.setDuration(700);
                            objectAnimatorObjectEntranceAnimation.start();
                            Log.i("size", images.size() + "");
                        }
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
        // Entrance: scale 0 to 1.75 with alpha 0 to 1. It runs at the same time as the intro clip
        // started above, not after it.
        pvhRise = PropertyValuesHolder.ofFloat("scaleX", 0f, 1.75f);
        PropertyValuesHolder pvhRise2 = PropertyValuesHolder.ofFloat("scaleY", 0f, 1.75f);
        PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
        ObjectAnimator objectAnimatorBallEntranceAnimation = ObjectAnimator.ofPropertyValuesHolder(imgNumber, pvhRise, pvhRise2, pvhAlpha);
        objectAnimatorBallEntranceAnimation.setDuration(1300);
        objectAnimatorBallEntranceAnimation.start();
        objectAnimatorBallEntranceAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Win sequence: the objects leave while win1.mp3 plays. A counting clip follows, and then the
     * navigation buttons appear and pulse so the next step can be picked.
     */
    private void winGame() {
        objectNumber = 1;
        // Setting numberGlob to 1 here, and back to number in onWinAnimations after its 3000 ms of
        // animation, means the clip played after the win sound depends on which finishes first.
        numberGlob = 1;
        onWinAnimations();
        playWinSound(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playNumberSound(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // The buttons hidden at the start of the round come back only here, after
                        // both clips have finished.
                        next.setVisibility(View.VISIBLE);
                        previous.setVisibility(View.VISIBLE);
                        PropertyValuesHolder pvh = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.1f, 0.9f, 1f);
                        PropertyValuesHolder pvh3 = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.9f, 1.1f, 1f);
                        ObjectAnimator scaling = ObjectAnimator.ofPropertyValuesHolder(next, pvh);
                        scaling.setDuration(1000);
                        // Only the scaleX holder is used. The button stretches 1 to 1.1 to 0.9 to
                        // 1 each second, repeating until the view is changed again.
                        scaling.setRepeatCount(ValueAnimator.INFINITE);
                        scaling.start();
                        ObjectAnimator scaling3 = ObjectAnimator.ofPropertyValuesHolder(previous, pvh);
                        scaling3.setDuration(1000);
                        scaling3.setRepeatCount(ValueAnimator.INFINITE);
                        scaling3.start();

                    }
                });
            }
        });
    }

    /**
     * Sends every object away using one effect chosen at random for the whole set. After each
     * exit, the object's position is restored and the numeral is animated back to its centre start
     * point.
     */
    private void onWinAnimations() {
        // 0 slides the objects off the left edge to -objectX, 1 slides them above the top to
        // -objectHeight, and 2 fades them out.
        int n = rnd.nextInt(3);
        for (int i = 0; i < number; i++) {
            ImageView img = (ImageView) images.get(i);
            // Original coordinates are saved so each view can be put back once hidden, ready for
            // repeatGame.
            final float y = img.getY(), x = img.getX();

            PropertyValuesHolder pvh = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
            if (n == 0)
                pvh = PropertyValuesHolder.ofFloat("X", img.getX(), -objectX);
            if (n == 1)
                pvh = PropertyValuesHolder.ofFloat("Y", img.getY(), -objectHeight);
            ObjectAnimator objRun = ObjectAnimator.ofPropertyValuesHolder(img, pvh);
            objRun.setDuration(2000);
            objRun.start();
            Log.i("size", images.size() + "");

            final ImageView finalImg = img;
            objRun.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Hidden first, so the jump back to the saved spot is not seen;
                    // updateObjectView resets alpha on the next start.
                    finalImg.setVisibility(View.INVISIBLE);
                    finalImg.setX(x);
                    finalImg.setY(y);
                    // Reverses the intro move: from numberToX and objectHeight back to imgNumberX
                    // and imgNumberY, scale 1.25 to 1.75. It starts once for each object, so for
                    // number 5 five animators drive the numeral together.
                    PropertyValuesHolder pvhRise = PropertyValuesHolder.ofFloat("scaleX", 1.25f, 1.75f);
                    PropertyValuesHolder pvhRise2 = PropertyValuesHolder.ofFloat("scaleY", 1.25f, 1.75f);
                    PropertyValuesHolder pvhRise3 = PropertyValuesHolder.ofFloat("X", numberToX, imgNumberX);
                    PropertyValuesHolder pvhRise4 = PropertyValuesHolder.ofFloat("Y", objectHeight, imgNumberY);
                    // The 10 case starts from scale 1, matching the intro's end scale for 10, and
                    // ends a third of margin to the left.
                    if (number == 10) {
                        pvhRise = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.75f);
                        pvhRise2 = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.75f);
                        pvhRise3 = PropertyValuesHolder.ofFloat("X", numberToX, imgNumberX - margin / 3);
                    }

                    ObjectAnimator objectAnimatorGoingBackAnimation = ObjectAnimator.ofPropertyValuesHolder(
                            imgNumber, pvhRise, pvhRise2, pvhRise3, pvhRise4);
                    objectAnimatorGoingBackAnimation.setDuration(1000);
                    objectAnimatorGoingBackAnimation.start();
                    objectAnimatorGoingBackAnimation.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            // Puts numberGlob back to the round's number once the numeral has
                            // returned.
                            numberGlob = number;

                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }
    }

    /**
     * Maps 1 to 20 to the obj_1 to obj_20 drawables and falls back to obj_20 for any other value.
     * Each call loads a new drawable from resources.
     */
    public Drawable setDrawables(int n) {
        Drawable mDrawable = getActivity().getResources().getDrawable(R.drawable.obj_1);
        switch (n) {
            case 1:
                mDrawable = getActivity().getResources().getDrawable(R.drawable.obj_1);
                break;
            case 2:
                mDrawable = getActivity().getResources().getDrawable(R.drawable.obj_2);
                break;
            case 3:
                mDrawable = getActivity().getResources().getDrawable(R.drawable.obj_3);
                break;
            case 4:
                mDrawable = getActivity().getResources().getDrawable(R.drawable.obj_4);
                break;
            case 5:
                mDrawable = getActivity().getResources().getDrawable(R.drawable.obj_5);
                break;
            case 6:
                mDrawable = getActivity().getResources().getDrawable(R.drawable.obj_6);
                break;
            case 7:
                mDrawable = getActivity().getResources().getDrawable(R.drawable.obj_7);
                break;
            case 8:
                mDrawable = getActivity().getResources().getDrawable(R.drawable.obj_8);
                break;
            case 9:
                mDrawable = getActivity().getResources().getDrawable(R.drawable.obj_9);
                break;
            case 10:
                mDrawable = getActivity().getResources().getDrawable(R.drawable.obj_10);
                break;
            case 11:
                mDrawable = getActivity().getResources().getDrawable(R.drawable.obj_11);
                break;
            case 12:
                mDrawable = getActivity().getResources().getDrawable(R.drawable.obj_12);
                break;
            case 13:
                mDrawable = getActivity().getResources().getDrawable(R.drawable.obj_13);
                break;
            case 14:
                mDrawable = getActivity().getResources().getDrawable(R.drawable.obj_14);
                break;
            case 15:
                mDrawable = getActivity().getResources().getDrawable(R.drawable.obj_15);
                break;
            case 16:
                mDrawable = getActivity().getResources().getDrawable(R.drawable.obj_16);
                break;
            case 17:
                mDrawable = getActivity().getResources().getDrawable(R.drawable.obj_17);
                break;
            case 18:
                mDrawable = getActivity().getResources().getDrawable(R.drawable.obj_18);
                break;
            case 19:
                mDrawable = getActivity().getResources().getDrawable(R.drawable.obj_19);
                break;
            case 20:
                mDrawable = getActivity().getResources().getDrawable(R.drawable.obj_20);
                break;
            default:
                mDrawable = getActivity().getResources().getDrawable(R.drawable.obj_20);
                break;
        }

        return mDrawable;
    }

    /**
     * Records a level success: the level id is looked up from the Word's id, and the current time
     * is stored in two forms.
     */
    public void insertLevelSuccess(Word selectedItem) {
        String levelID = DataBaseTools.LevelsTools.getLevelID(mContext, String.valueOf(selectedItem.getId()));
        Calendar cal = Calendar.getInstance();
        // The Gregorian timestamp is formatted in the default time zone and locale as "yyyy-MM-dd
        // HH:mm:ss".
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String secondDate = dateFormat.format(cal.getTime());
        PersianDate pdate = new PersianDate();
        PersianDateFormat pdformater1 = new PersianDateFormat();
        pdformater1.format(pdate);
        String month, day;

        // Month and day are padded to two digits, so month 7 becomes "07", keeping the Persian
        // date at a fixed eight digits.
        if (pdate.getShMonth() < 10) month = String.valueOf("0" + pdate.getShMonth());
        else month = String.valueOf(pdate.getShMonth());

        if (pdate.getShDay() < 10) day = String.valueOf("0" + pdate.getShDay());
        else day = String.valueOf(pdate.getShDay());

        // Year, month and day are joined with no separators into a yyyyMMdd string.
        String firstDate = String.valueOf(pdate.getShYear()) + month + day;
        // Integer.parseInt throws NumberFormatException if the looked-up level id is not a plain
        // integer.
        DataBaseTools.StoreLevelTools.insertLevelSuccess(mContext, Integer.parseInt(levelID), secondDate, firstDate);
    }

    /**
     * Shows a title-less, non-cancelable dialog telling the user to check the connection. Its only
     * way out is the try-again text.
     */
    public void noInternetDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.interner_connection_dialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(R.color.colorPrimaryTransparent);
        TextView checkConnectionTextView = dialog.findViewById(R.id.check_connection_tv);
        checkConnectionTextView.setTypeface(FontManager.getTypeface(getActivity(), "font/iransans.ttf"));
        // Back and outside taps cannot close it, so navigation waits on a working connection.
        dialog.setCancelable(false);
        final TextView tryAgainTextView = dialog.findViewById(R.id.try_again);
        tryAgainTextView.setTypeface(FontManager.getTypeface(getActivity(), "font/iransans.ttf"));
        tryAgainTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the dialog and opens a new one if still offline, so it keeps coming
                // back until a network is found.
                dialog.dismiss();
                if (checkConnectivity() == false) {
                    noInternetDialog();
                }
            }
        });
        dialog.show();
    }

    /**
     * Also stores the result in isConnected. A network that is still connecting counts as
     * connected, and no active network counts as offline.
     */
    public Boolean checkConnectivity() {
        ConnectivityManager connManager = (ConnectivityManager)
                mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        isConnected = false;
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            isConnected = true;
        } else
            isConnected = false;

        return isConnected;
    }

    /**
     * Called on each navigation click. Below the pTwoCnt limit it only advances the persisted
     * counter. At the limit it blocks mainLayout, shows whichever ad is loaded in the preferred
     * order, resets the counter to 0 and unblocks on close. If no ad is loaded, it unblocks
     * straight away and leaves the counter at the limit.
     */
    public void showAds() {
        RewardedAdCallback adCallback = new RewardedAdCallback() {
            @Override
            public void onRewardedAdOpened() {
                Log.d("adsLogs", "opened");
            }

            @Override
            public void onRewardedAdClosed() {
                // After a rewarded ad, interstitials get priority until intersAdCounter of them
                // have been closed.
                isRewTurn = false;
                mainLayout.setClickable(true);
                mainLayout.setEnabled(true);
                Log.d("adsLogs", "closed");

            }

            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                Log.d("adsLogs", "awarded " + rewardItem.getAmount() + " " + rewardItem.getType());
                // The score grows by the reward amount the ad reports; onResume later redraws it.
                GameScoreManager.increaseScore(mContext, rewardItem.getAmount());
            }

            @Override
            public void onRewardedAdFailedToShow(int i) {
                Log.d("adsLogs", "failed to show,error : " + i);
            }
        };

        // Replaces any listener set by an earlier call, so only one set of callbacks is active per
        // ad object.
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
                // Clicking the interstitial adds a fixed 5 points.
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
                // With intersAdCounter 3, the third interstitial close resets addType to 0 and
                // gives the rewarded ad the next turn.
                addType += 1;
                if (addType == intersAdCounter) {
                    addType = 0;
                    isRewTurn = true;
                }
                Log.d("adsLog", "ads closed");
            }
        });
        Log.d("count", String.valueOf(eventCount));
        // With the default limit of 4, clicks at counter values 0 to 3 raise it to 4, and the
        // fifth click is the first to try an ad.
        if (eventCount < pTwoCnt) {
            mainLayout.setClickable(true);
            mainLayout.setEnabled(true);
            eventCount += 1;
            editor.putInt("counter", eventCount);
            editor.apply();
            editor.commit();
        } else if (eventCount >= pTwoCnt) {
            // mainLayout is disabled while an ad is shown; the close callbacks, or the no-ad
            // branches below, enable it again.
            mainLayout.setClickable(false);
            mainLayout.setEnabled(false);
            // On the rewarded turn the rewarded ad is tried first and then the interstitial;
            // otherwise the order is reversed.
            if (isRewTurn) {
                if (rewardedAd.isLoaded()) {
                    // The counter goes back to 0 only when an ad is actually shown.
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
                    // With neither ad loaded, the counter stays at the limit, so the next click
                    // tries again.
                    mainLayout.setClickable(true);
                    mainLayout.setEnabled(true);
                }

            } else {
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
                    mainLayout.setClickable(true);
                    mainLayout.setEnabled(true);
                }
            }

        }
    }

    /**
     * Creates new ad objects on each resume and starts loading both at once. isLoaded stays false
     * until loading completes, and the load callbacks only log.
     */
    public void initAds() {
        rewardedAd = new RewardedAd(mContext, "ca-app-pub-XXXXXXXXXXXXXXXX/REWARDED_AD_UNIT_ID");
        mInterstitialAd = new InterstitialAd(mContext);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_AD_UNIT_ID");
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
     * Defaults when keys are missing: no connection requirement, a limit of 4 clicks and a counter
     * of 0. The counter is reloaded here, so it carries across fragment instances.
     */
    public void setAdVars() {
        mPrefs = mContext.getSharedPreferences("internet_ad", Context.MODE_PRIVATE);
        pTwoInternet = mPrefs.getInt("p_two_internet", 0);
        pTwoCnt = mPrefs.getInt("p_two_count", 4);

        eventPref = mContext.getSharedPreferences("AdCounter", Context.MODE_PRIVATE);
        editor = eventPref.edit();
        eventCount = eventPref.getInt("counter", 0);

        adTypeCheck = getActivity().getSharedPreferences("adIndicator", Context.MODE_PRIVATE);
        // With no stored value intersAdCounter becomes 0, while addType starts counting from 1
        // after the first close.
        intersAdCounter = adTypeCheck.getInt("intersAdCounter", 0);

    }
}
