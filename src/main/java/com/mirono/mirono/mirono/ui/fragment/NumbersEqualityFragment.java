/*
 * Runs one counting round: a random count from 1 to 10 of the same object image drops onto the
 * screen, the player taps each object to hear it counted, then picks the matching numeral out of
 * four numerals that drop in. onCreateView sizes a grid from the screen, builds the layout, the
 * buttons and the navigation bar, then calls startGame to drop the objects. A listener on one
 * object's drop calls buildViewForNumbers, and the end of the fourth numeral's drop makes the
 * numerals tappable. A correct pick enlarges that numeral, plays sounds and reveals replay, next
 * and previous buttons through startWiningAction, and build tears the screen down and starts a new
 * round. Next and previous go through connectivity checks and showAds, which counts rounds in
 * shared preferences and shows a rewarded or interstitial ad once that count reaches a stored
 * threshold; many boolean fields carry round state between these callbacks, and build resets them
 * together.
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
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Random;

import saman.zamani.persiandate.PersianDate;
import saman.zamani.persiandate.PersianDateFormat;

public class NumbersEqualityFragment extends GameListFragment implements View.OnClickListener{

    /**
     * Passed as the tag argument of every playVoice call in this class, so all of this fragment's
     * sounds share one tag.
     */
    public static final String TAG = "color_list_fragment";
    protected GameEventListener gameEventListener;
    static final String ADDRESS_OF_GLOBAL_IMAGES = "game/global/";
    static final String ADDRESS_OF_NUMBERS_SONG_RESOURCES = "game/numbers_balloons/";
    static final String NAME_OF_RESTART_BUTTON_IMAGE = "navigation/restart.png";
    static final String NAME_OF_NEXT_BUTTON_IMAGE = "navigation/next.png";
    static final String NAME_OF_PREVIOUS_BUTTON_IMAGE = "navigation/previous.png";
    static final String ADDRESS_OF_NUMBERS_EQUALITY_GAME_RESOURCES = "game/numbers/";
    static final String NAME_OF_NUMBERS_EQUALITY_GAME_BACKGROUND = "bg.jpg";
    static final int WORD_IMAGE_APEAR_TIME = 500;
    /**
     * Divisor of the screen height used by startWiningAction for button size; an 800 px tall
     * screen gives 200 px buttons.
     */
    static final int HEIGHT_DIVIDE_PARENT_HEIGHT_FACTOR = 4;
    /**
     * Plain pixel margins, not dp, unlike the dpToPx(40) left margin of the replay button.
     */
    static final int BUTTON_MARGINS = 8;
    GameNavigationBar gameNavigationBar;
    private ArrayList<Word> listOfItems;
    AnimatorSet navigationAnimatorSet;
    /**
     * Buttons are drawn at buttonWidth divided by this factor, and startWiningAction uses it again
     * to center the sliding buttons vertically.
     */
    private static final float BUTTONS_SCALE_FACTOR = 1.25f;
    ImageView imgNumber1, imgNumber2, imgNumber3, imgNumber4, imgEqualSign;
    ImageView imgObjects;
    /**
     * Width of one of seven equal columns; objects sit in the left columns and numerals around
     * columns five and six.
     */
    int sectionsWidth;
    /**
     * Height of one of four equal rows; numerals are one row tall and the equal sign is half a
     * row.
     */
    int sectionsHeight;
    int equalX;
    int objectHeight;
    int objectWidth;
    int navigationHeight;
    /**
     * Count of distinct objects tapped this round; onClick raises it before the tap animation
     * starts, so it is also the numeral voiced for that tap.
     */
    int currentSelectedObject = 0;
    /**
     * The round's answer, 1 to 10: both how many objects buildObjects places and the value the
     * correct numeral must show.
     */
    int randomNumber;
    int randomImage;
    int buttonHeight;

    int number1Height;
    int number1Width;

    int numberX;
    int numberY;

    int margin;
    boolean isClickDisabled = false;
    /**
     * Stays true until the count reaches randomNumber; after that the object tap animation no
     * longer plays a count sound.
     */
    boolean isFirstTimeClick = true;
    boolean changeRandomNumber = false;
    boolean isFirstShowButtons = true;
    /**
     * Set on the first correct numeral tap so the enlarge-and-move sequence runs only once; later
     * correct taps take the wiggle branch instead.
     */
    boolean firstObjectAnimationFinish = false;
    /**
     * Set only when startWiningAction first shows the buttons; until then extra correct taps on
     * the chosen numeral do nothing.
     */
    boolean secondObjectAnimationStart = false;
    /**
     * False until the last numeral has dropped and the equal sign is built; onClick ignores object
     * taps while it is false.
     */
    boolean buildAllView = false;
    /**
     * Indexed by object tag (1 to randomNumber), slot 0 unused; true once that object has been
     * counted so repeat taps are ignored.
     */
    boolean[] objectClickCheck;
    ImageButton replayButton;
    ImageButton nextButton, previousButton;
    ImageView imgNumber = null;

    private boolean isConnected=false;
    private SharedPreferences mPrefs;
    /**
     * Read from preferences; when it is 1, next and previous demand a network connection and open
     * the no-internet dialog when offline.
     */
    private int pTwoInternet=0;
    /**
     * Number of rounds showAds lets through before it tries to show an ad; defaults to 4 here and
     * in setAdVars.
     */
    private int pTwoCnt=4;

    private SharedPreferences eventPref;
    /**
     * Rounds passed since the last ad attempt, mirrored to the "counter" key so it survives new
     * fragment instances.
     */
    private int eventCount;

    private SharedPreferences.Editor editor;

    /**
     * Static, so it is shared by every instance of this fragment for the life of the process
     * rather than reset per screen.
     */
    private static boolean isRewTurn=true;

    private InterstitialAd mInterstitialAd;
    /**
     * Counts closed interstitials; when it equals intersAdCounter it returns to 0 and isRewTurn
     * becomes true again.
     */
    private int addType=0;
    private RewardedAd rewardedAd;

    private SharedPreferences adTypeCheck;
    /**
     * Overwritten in setAdVars from the "intersAdCounter" preference, whose default there is 0.
     */
    private int intersAdCounter=3;
    int equalWidth;
    int equalHeight;

    int number2X;
    int number1X;
    int number1Y;
    int number3Y;
    int equalY;

    int penguinWidth;
    int penguinHeight;
    int penguinX;
    int penguinY;

    int objectX;
    int objectY;

    /**
     * The four numeral values in on-screen order (top-left, top-right, bottom-left, bottom-right);
     * exactly one of them equals randomNumber.
     */
    Integer[] randomNumbersArray;

    /**
     * 1-based slot of the last tapped numeral, which indexes randomNumbersArray after subtracting
     * one.
     */
    int clickedNumber;

    /**
     * True while the correct-answer sequence runs; onClick ignores object taps while it is set.
     */
    boolean isPlayingAnimation = false;

    /**
     * Expects datas[0] to be an int and datas[1] an ArrayList of Word; any other types make the
     * casts throw ClassCastException, and an array shorter than two throws on indexing.
     */
    public static NumbersEqualityFragment newInstance(Object... datas) {
        NumbersEqualityFragment fragment = new NumbersEqualityFragment();
        int first_position = (int) datas[0];
        ArrayList<Word> list_items = (ArrayList<Word>) datas[1];
        Bundle args = new Bundle();
        args.putInt("first_position", first_position);
        args.putParcelableArrayList("list_of_items", list_items);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * setAdVars runs before the arguments are read, so it depends on mContext and getActivity()
     * already being set when onCreate runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAdVars();

        if (getArguments() != null) {
            // Only the item list is read back; the stored "first_position" value is not used
            // anywhere in this class.
            listOfItems = getArguments().getParcelableArrayList("list_of_items");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        screenHeight = DisplayScreenUtils.getScreenSize(mContext).y;
        screenWidth = DisplayScreenUtils.getScreenSize(mContext).x;
        isSilent = MediaPlayerHelper.isSilent(getActivity());
        // Picks the answer for the first round, 1 to 10 inclusive; later rounds get a new value
        // only through build(true).
        randomNumber = new Random().nextInt(10) + 1;

        // Order matters: dimensions must exist before layout, mainLayout must exist before buttons
        // and the bar are added to it, and startGame comes last so objects stack above them.
        calculateDimensions();
        buildParentLayout();
        buildButtons();
        buildGameNavigationBar();
        gameNavigationBar.setScore();
        startGame();
        return mainLayout;
    }

    /**
     * With a 1400 x 800 screen this gives sectionsWidth 200, sectionsHeight 200, and
     * navigationHeight and margin both 133 (integer division).
     */
    private void calculateDimensions() {
        screenHeight = DisplayScreenUtils.getScreenSize(mContext).y;
        screenWidth = DisplayScreenUtils.getScreenSize(mContext).x;
        sectionsWidth = screenWidth / 7;
        sectionsHeight = screenHeight / 4;
        navigationHeight = screenHeight / 6;
        margin = screenHeight / 6;
    }

    /**
     * Called again by build after mainLayout.removeAllViews(), so each round gets a fresh bar with
     * a fresh listener.
     */
    private void buildGameNavigationBar() {
        // Recomputes the grid so navigationHeight is set even when this runs outside onCreateView.
        calculateDimensions();
        FrameLayout.LayoutParams gameNavigationBarLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, navigationHeight);
        gameNavigationBar = new GameNavigationBar(mContext, navigationHeight, isSilent);
        gameNavigationBar.setLayoutParams(gameNavigationBarLayoutParams);
        // The bar's own next and previous are hidden; round navigation uses the buttons made in
        // buildButtons instead.
        gameNavigationBar.hideNextAndPrevious();
        mainLayout.addView(gameNavigationBar);

        gameNavigationBar.setOnNavigationButtonsClickListener(new GameNavigationBar.OnNavigationButtonsClickListener() {
            @Override
            public void onClickNextButton(View view) {

            }

            @Override
            public void onClickGiftButton(View view) {

            }

            @Override
            public void onClickReplayButton(View view) {

            }

            @Override
            public void onClickPreviousButton(View view) {

            }

            @Override
            public void onClickHomeButton(View view) {
                // Back is disabled first so repeated taps during the 1500 ms delay cannot trigger
                // a second exit.
                gameNavigationBar.disableBackButton();
                // The Handler posts to the thread that created it; if the fragment detaches within
                // 1500 ms, getActivity() returns null when the runnable runs.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        getActivity().finish();
                    }
                }, 1500);
            }

            @Override
            public void onClickSilentButton(View view) {
                // isSilent is flipped before the branch, so the icon and the background sound
                // follow the new state: muting stops the music and unmuting restarts it.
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
     * Creates a new root layout each time; onCreateView returns this view, and build refills it
     * without replacing it.
     */
    private void buildParentLayout() {
        mainLayout = new RelativeLayout(getActivity());
        RelativeLayout.LayoutParams mainLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        mainLayoutParams.setMargins(0, 0, 0, 0);
        mainLayout.setPadding(0, 0, 0, 0);
        mainLayout.setLayoutParams(mainLayoutParams);
        // A local that shadows the round's randomNumber field; it only picks one of three
        // backgrounds, bg_1.png to bg_3.png.
        int randomNumber = new Random().nextInt(3) + 1;
        BackgroundHelper.setBackgroundFromAssets(mainLayout, ADDRESS_OF_NUMBERS_EQUALITY_GAME_RESOURCES + "bg_" + randomNumber + ".png");
    }

    /**
     * Builds the replay, next and previous buttons hidden (GONE); startWiningAction makes them
     * visible after a correct answer.
     */
    private void buildButtons() {

        buttonWidth = screenHeight / 6;
        // On an 800 px tall screen buttonWidth is 133 and the drawn size is (int)(133 / 1.25) =
        // 106 px square.
        int buttonSize = (int) (buttonWidth / BUTTONS_SCALE_FACTOR);
        replayButton = new ImageButton(mContext);
        BackgroundHelper.setBackgroundFromAssets(replayButton, ADDRESS_OF_GLOBAL_IMAGES + NAME_OF_RESTART_BUTTON_IMAGE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The dp margin is converted to pixels so the replay button's horizontal offset matches
        // across screen densities.
        layoutParams.setMargins(dpToPx(40), BUTTON_MARGINS, BUTTON_MARGINS, BUTTON_MARGINS);
        replayButton.setLayoutParams(layoutParams);
        mainLayout.addView(replayButton);
        replayButton.setVisibility(View.GONE);

        nextButton = new ImageButton(mContext);
        previousButton = new ImageButton(mContext);
        BackgroundHelper.setBackgroundFromAssets(nextButton, ADDRESS_OF_GLOBAL_IMAGES + NAME_OF_NEXT_BUTTON_IMAGE);
        BackgroundHelper.setBackgroundFromAssets(previousButton, ADDRESS_OF_GLOBAL_IMAGES + NAME_OF_PREVIOUS_BUTTON_IMAGE);

        RelativeLayout.LayoutParams nextButtonLayoutParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
        nextButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        nextButtonLayoutParams.setMargins(68, BUTTON_MARGINS, 68, BUTTON_MARGINS);
        nextButton.setLayoutParams(nextButtonLayoutParams);
        // Vertically centers the button using the unscaled buttonWidth: 400 - 66 = 334 on an 800
        // px screen. startWiningAction later animates the same y property.
        nextButton.setY(screenHeight / 2 - (buttonWidth / 2));
        mainLayout.addView(nextButton);
        nextButton.setVisibility(View.GONE);

        RelativeLayout.LayoutParams previousButtonLayoutParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
        previousButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        previousButtonLayoutParams.setMargins(68, BUTTON_MARGINS, 68, BUTTON_MARGINS);
        previousButton.setLayoutParams(previousButtonLayoutParams);
        previousButton.setY(screenHeight / 2 - (buttonWidth / 2));
        mainLayout.addView(previousButton);
        previousButton.setVisibility(View.GONE);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When a connection is required, an offline tap only opens the dialog; the round
                // stays as it is until a later tap finds a connection.
                if (pTwoInternet==1) {

                    if (!checkConnectivity()) {
                        noInternetDialog();
                    } else

                        showAds();

                } else if (checkConnectivity()) {

                    showAds();

                } else {

                    // Offline without the requirement skips ads and always starts a round with a
                    // new random count.
                    build(true);

                }

            }
        });

        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (pTwoInternet==1) {

                    if (!checkConnectivity()) {
                        noInternetDialog();
                    } else {
                        showAds();
                    }

                } else if (checkConnectivity()) {

                    showAds();

                } else {

                    // Unlike next, the offline path keeps the current count unless an ad callback
                    // or showAds has set changeRandomNumber to true.
                    build(changeRandomNumber);

                }

            }
        });

        replayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replay always keeps randomNumber, so the same count is shown again; buildObjects
                // still picks a new object image and buildViewForNumbers reshuffles the numerals.
                changeRandomNumber = false;
                build(changeRandomNumber);
            }
        });

        // Shared press feedback for all three buttons: scale up to 1.1 on press and back to 1 on
        // release.
        View.OnTouchListener onButtonTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int eventAction = motionEvent.getAction();
                switch (eventAction) {
                    case MotionEvent.ACTION_DOWN:
                        changeButtonSizeWithAnimation(view, 1.1f);
                        break;
                    case MotionEvent.ACTION_UP:
                        changeButtonSizeWithAnimation(view, 1f);
                        break;
                }
                // Returns false so the event is not consumed and the buttons' click listeners
                // still fire.
                return false;
            }
        };
        replayButton.setOnTouchListener(onButtonTouchListener);
        nextButton.setOnTouchListener(onButtonTouchListener);
        previousButton.setOnTouchListener(onButtonTouchListener);
    }

    /**
     * The sign is centered in the parent, between the objects on the left and the numeral grid on
     * the right.
     */
    private void buildEqualSign(){

        imgEqualSign = new ImageView(mContext);
        mainLayout.addView(imgEqualSign);

        // Half a row tall; the width comes from DisplayScreenUtils.getWidth for this drawable and
        // that height.
        equalHeight = sectionsHeight/2;
        Drawable drawableEqual = BackgroundHelper.getDrawableFromAssets(getActivity(), ADDRESS_OF_NUMBERS_EQUALITY_GAME_RESOURCES + "equals.png");
        equalWidth = (int) DisplayScreenUtils.getWidth(drawableEqual,equalHeight);
        BackgroundHelper.setViewBackground(imgEqualSign,drawableEqual);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(equalWidth,equalHeight);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
        imgEqualSign.setLayoutParams(layoutParams);

    }


    /**
     * Runs when an object drop animation ends, so the numerals appear only after the objects are
     * on screen.
     */
    private void buildViewForNumbers() {

        Integer[] randomNumbers = {0, 0, 0, 0};
        // randomNumbersArray refers to the same array as the local, so filling randomNumbers
        // through either name fills both.
        randomNumbersArray = randomNumbers;

        Random number = new Random();

        // Each loop retries until it draws a value in 1 to 10 that is neither the answer nor an
        // earlier pick, giving three distinct wrong choices.
        while (randomNumbersArray[0] == 0) {
            int n = number.nextInt(10) + 1;
            if (n != randomNumber)
                randomNumbersArray[0] = n;
        }

        while (randomNumbersArray[1] == 0) {
            int n = number.nextInt(10) + 1;
            if ((n != randomNumber) && (n != randomNumbersArray[0]))
                randomNumbersArray[1] = n;
        }

        while (randomNumbersArray[2] == 0) {
            int n = number.nextInt(10) + 1;
            if ((n != randomNumber) && (n != randomNumbersArray[0]) && (n != randomNumbersArray[1]))
                randomNumbersArray[2] = n;
        }

        // The answer goes last, then the shuffle moves it to a random slot.
        randomNumbersArray[3] = randomNumber;

        // Arrays.asList is backed by the array, so shuffling the list reorders randomNumbersArray
        // itself.
        Collections.shuffle(Arrays.asList(randomNumbersArray));

        imgNumber1 = new ImageView(getActivity());
        imgNumber2 = new ImageView(getActivity());
        imgNumber3 = new ImageView(getActivity());
        imgNumber4 = new ImageView(getActivity());

        mainLayout.addView(imgNumber1);
        mainLayout.addView(imgNumber2);
        mainLayout.addView(imgNumber3);
        mainLayout.addView(imgNumber4);

        // The image file is named by the numeral's value, so the slot order on screen follows the
        // shuffled array.
        Drawable number_drawable1 = BackgroundHelper.getDrawableFromAssets(getActivity(), ADDRESS_OF_NUMBERS_EQUALITY_GAME_RESOURCES + randomNumbersArray[0] + ".png");
        Drawable number_drawable2 = BackgroundHelper.getDrawableFromAssets(getActivity(), ADDRESS_OF_NUMBERS_EQUALITY_GAME_RESOURCES + randomNumbersArray[1] + ".png");
        Drawable number_drawable3 = BackgroundHelper.getDrawableFromAssets(getActivity(), ADDRESS_OF_NUMBERS_EQUALITY_GAME_RESOURCES + randomNumbersArray[2] + ".png");
        Drawable number_drawable4 = BackgroundHelper.getDrawableFromAssets(getActivity(), ADDRESS_OF_NUMBERS_EQUALITY_GAME_RESOURCES + randomNumbersArray[3] + ".png");

        // All four numerals share one row height; only the widths differ, each taken from its own
        // drawable.
        number1Height = sectionsHeight;
        number1Width = (int) DisplayScreenUtils.getWidth(number_drawable1, number1Height);
        int number2Width = (int) DisplayScreenUtils.getWidth(number_drawable2, number1Height);
        int number3Width = (int) DisplayScreenUtils.getWidth(number_drawable3, number1Height);
        int number4Width = (int) DisplayScreenUtils.getWidth(number_drawable4, number1Height);

        BackgroundHelper.setViewBackground(imgNumber1, number_drawable1);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(number1Width, number1Height);
        layoutParams1.setMargins(20, 10, 20, 10);
        imgNumber1.setLayoutParams(layoutParams1);
        imgNumber1.setId(R.id.image_number_1);
        // With sectionsWidth 200, sectionsHeight 200, number1Width 100 and an 800 px tall screen,
        // number1X = 1000 - 50 - 25 = 925 and number1Y = 400 - 25 - 200 = 175.
        number1X = sectionsWidth * 5 - number1Width / 2 - sectionsWidth/8;
        number1Y = (screenHeight / 2) - sectionsHeight/8 - number1Height;
        imgNumber1.setX(number1X);
        imgNumber1.setY(number1Y);

        BackgroundHelper.setViewBackground(imgNumber2, number_drawable2);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(number2Width, number1Height);
        layoutParams2.setMargins(20, 10, 20, 10);
        imgNumber2.setLayoutParams(layoutParams2);
        // The right column sits one section to the right of the left column, at 1125 in that
        // example, whatever each numeral's width.
        number2X = number1X + sectionsWidth;
        imgNumber2.setX(number2X);
        imgNumber2.setY(number1Y);

        BackgroundHelper.setViewBackground(imgNumber3, number_drawable3);
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(number3Width, number1Height);
        layoutParams3.setMargins(20, 10, 20, 10);
        imgNumber3.setLayoutParams(layoutParams3);
        // The bottom row begins a quarter row below the center line, at 425 in the example,
        // mirroring the top row's gap above it.
        number3Y = screenHeight/2 + sectionsHeight/8;
        imgNumber3.setX(number1X);
        imgNumber3.setY(number3Y);

        BackgroundHelper.setViewBackground(imgNumber4, number_drawable4);
        RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(number4Width, number1Height);
        layoutParams4.setMargins(20, 10, 20, 10);
        imgNumber4.setLayoutParams(layoutParams4);
        imgNumber4.setX(number2X);
        imgNumber4.setY(number3Y);

        // Each numeral falls from just above the top edge to its resting y with a bounce over 1500
        // ms; the four drops start together.
        PropertyValuesHolder propertyValuesHolder = PropertyValuesHolder.ofFloat("Y", -number1Height, number1Y);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(imgNumber1, propertyValuesHolder);
        objectAnimator.setInterpolator(new BounceInterpolator());
        objectAnimator.setDuration(1500);
        objectAnimator.start();

        PropertyValuesHolder propertyValuesHolder5 = PropertyValuesHolder.ofFloat("Y", -number1Height, number1Y);
        ObjectAnimator objectAnimator5 = ObjectAnimator.ofPropertyValuesHolder(imgNumber2, propertyValuesHolder5);
        objectAnimator5.setInterpolator(new BounceInterpolator());
        objectAnimator5.setDuration(1500);
        objectAnimator5.start();

        PropertyValuesHolder propertyValuesHolder6 = PropertyValuesHolder.ofFloat("Y", -number1Height, number3Y);
        ObjectAnimator objectAnimator6 = ObjectAnimator.ofPropertyValuesHolder(imgNumber3, propertyValuesHolder6);
        objectAnimator6.setInterpolator(new BounceInterpolator());
        objectAnimator6.setDuration(1500);
        objectAnimator6.start();

        PropertyValuesHolder propertyValuesHolder7 = PropertyValuesHolder.ofFloat("Y", -number1Height, number3Y);
        ObjectAnimator objectAnimator7 = ObjectAnimator.ofPropertyValuesHolder(imgNumber4, propertyValuesHolder7);
        objectAnimator7.setInterpolator(new BounceInterpolator());
        objectAnimator7.setDuration(1500);


        // Only the fourth numeral's animator carries this listener, and all four share one
        // duration, so it marks the end of the whole drop.
        objectAnimator7.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Numeral taps are wired only here, so taps during the drop do nothing;
                // buildAllView also unlocks object taps in onClick.
                buildEqualSign();
                buildAllView = true;
                onNumberClicked();

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        objectAnimator7.start();
    }

    /**
     * Fresh ads are created and loaded on every resume, so showAds always uses objects made here;
     * the score shown on the bar is refreshed as well.
     */
    @Override
    public void onResume() {
        super.onResume();
        initAds();
        gameNavigationBar.setScore();
    }

    /**
     * Places randomNumber copies of one randomly chosen image. The layout is hand-tuned per count,
     * and many slots take their y from the previous slot through the shared objectY field.
     */
    private void buildObjects() {

        Random random = new Random();

        // Chooses one of 20 object images; setDrawables maps the value to a drawable resource.
        randomImage = random.nextInt(20) + 1;
        // 1 or 2; only the three-object layout reads it, to choose between a single column and a
        // two-plus-one arrangement.
        int randomPosition = random.nextInt(2) + 1;

        // Sized randomNumber + 1 so tags 1 to randomNumber index it directly; for a count of 3 the
        // array has 4 slots.
        objectClickCheck = new boolean[randomNumber + 1];

        String nameOfObject = ADDRESS_OF_NUMBERS_EQUALITY_GAME_RESOURCES + "obj_" + randomImage + ".png";

        int nImage = 1;

        for (int i = 1; i <= randomNumber; i++) {

            imgObjects = new ImageView(getActivity());
            // The tag is the object's 1-based index; onClick reads it to mark that object as
            // counted, and this fragment handles every object's click.
            imgObjects.setTag(i);
            imgObjects.setOnClickListener(this);
            imgObjects.setId(R.id.images_objs);

            mainLayout.addView(imgObjects);

            objectClickCheck[i] = false;

            // The outer switch picks size and arrangement by total count; nImage picks the slot
            // for the object being placed.
            switch (randomNumber) {
                case 1:
                    objectHeight = (screenHeight / 3) + (sectionsHeight / 8);
                    objectWidth = (int) DisplayScreenUtils.getWidth(setDrawables(randomImage), objectHeight);
                    BackgroundHelper.setViewBackground(imgObjects, setDrawables(randomImage));
                    RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(objectWidth, objectHeight);
                    layoutParams1.setMargins(0, 0, 25, 0);
                    imgObjects.setLayoutParams(layoutParams1);

                    // With sectionsWidth 200 and a 150 px wide object, objectX = 400 + 66 - 75 =
                    // 391, centering the single large object a third of a column past column two.
                    objectX = (sectionsWidth * 2) + (sectionsWidth / 3) - (objectWidth / 2);
                    objectY = (screenHeight / 2) - objectHeight/2 - sectionsHeight/4;

                    imgObjects.setX(objectX);
                    imgObjects.setY(objectY);
                    break;

                case 2:
                    objectHeight = screenHeight / 4;
                    objectWidth = (int) DisplayScreenUtils.getWidth(setDrawables(randomImage), objectHeight);
                    BackgroundHelper.setViewBackground(imgObjects, setDrawables(randomImage));
                    RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(objectWidth, objectHeight);
                    imgObjects.setLayoutParams(layoutParams2);

                    // Two objects share an x and are placed above and below the screen's middle;
                    // nImage picks which slot.
                    switch (nImage) {

                        case 1: {
                            objectX = (screenHeight / 3) + (sectionsHeight / 4);
                            objectY = (screenHeight / 2) - sectionsHeight - objectHeight / 2;
                            break;
                        }

                        case 2: {
                            objectX = (screenHeight / 3) + (sectionsHeight / 4);
                            objectY = (screenHeight / 2) + objectHeight / 8;
                            break;
                        }
                    }
                    imgObjects.setX(objectX);
                    imgObjects.setY(objectY);
                    nImage++;
                    break;

                case 3:
                    // Arrangement 1 uses slightly smaller objects stacked in one column;
                    // arrangement 2 uses a taller pair and a smaller third object off to the left.
                    if (randomPosition == 1) {
                        objectHeight = screenHeight / 5;
                        objectWidth = (int) DisplayScreenUtils.getWidth(setDrawables(randomImage), objectHeight);
                    }

                    else {
                        objectHeight = (screenHeight / 5) + (sectionsHeight / 8);
                        objectWidth = (int) DisplayScreenUtils.getWidth(setDrawables(randomImage), objectHeight);
                    }

                    switch (nImage) {

                        case 1: {
                            if (randomPosition == 1) {

                                objectX = (sectionsWidth * 2) + (sectionsWidth / 2) - (objectWidth / 3);
                                objectY = sectionsHeight / 2;
                            }

                            else {

                        objectX = (sectionsWidth * 2) + (sectionsWidth / 2) - objectWidth / 3;
                        objectY = (screenHeight / 2) - sectionsHeight - objectHeight / 2;
                            }

                        }
                        break;

                        case 2: {
                            if (randomPosition == 1) {

                                objectX = (sectionsWidth * 2) + (sectionsWidth / 2) - (objectWidth / 3);
                                // Stacks below the previous object: objectY still holds the
                                // previous slot's value, plus one object height and a quarter-row
                                // gap.
                                objectY = objectY + objectHeight +  sectionsHeight / 4 ;
                            }

                            else {
                                objectX = (sectionsWidth * 2) + (sectionsWidth / 2) - (objectWidth / 2);
                                objectY = (screenHeight / 2) + objectHeight / 8;
                            }
                            break;
                        }

                        case 3: {

                            if (randomPosition == 1) {
                                objectX = (sectionsWidth * 2) + (sectionsWidth / 2) - (objectWidth / 3);
                                objectY = objectY + objectHeight + sectionsHeight / 4;

                            }

                            else {

                        // This slot shrinks the object, so the layout params built after the
                        // switch use the smaller size for the third object only.
                        objectHeight = (screenHeight / 6) + (sectionsHeight / 8);
                objectWidth = (int) DisplayScreenUtils.getWidth(setDrawables(randomImage), objectHeight);
                        objectX = (sectionsWidth / 2) + (sectionsWidth / 6);
                        objectY = (sectionsHeight / 4) + objectHeight / 2;
                            }

                        }
                        break;

                    }

                    // Background and size are set after the inner switch here because one slot
                    // changes objectHeight inside it.
                    BackgroundHelper.setViewBackground(imgObjects, setDrawables(randomImage));
                    RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(objectWidth, objectHeight);
                    imgObjects.setLayoutParams(layoutParams3);

                    imgObjects.setX(objectX);
                    imgObjects.setY(objectY);
                    nImage++;

                    break;

                case 4:

                    objectHeight = screenHeight / 5;
                    objectWidth = (int) DisplayScreenUtils.getWidth(setDrawables(randomImage), objectHeight);
                    BackgroundHelper.setViewBackground(imgObjects, setDrawables(randomImage));
                    RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(objectWidth, objectHeight);
                    imgObjects.setLayoutParams(layoutParams4);

                    // Three stack in one column and the fourth starts a second column. With an 800
                    // px screen, sectionsHeight 200 and objectHeight 160, y runs 100, 310, 520,
                    // then resets to 100 + 80 = 180 for the fourth.
                    switch (nImage) {

                        case 1: {

                            objectX = (sectionsWidth * 2) + (sectionsWidth / 2) - (objectWidth / 3);
                            objectY = sectionsHeight / 2;
                        }
                        break;

                        case 2: {
                            objectX = (sectionsWidth * 2) + (sectionsWidth / 2) - (objectWidth / 3);
                            objectY = objectY + objectHeight + sectionsHeight / 4;
                            break;
                        }

                        case 3: {
                            objectX = (sectionsWidth * 2) + (sectionsWidth / 2) - (objectWidth / 3);
                            objectY = objectY + objectHeight + sectionsHeight / 4;
                            break;
                        }

                        case 4: {
                            objectX = (sectionsWidth / 2) + (objectWidth / 2) -(objectWidth/3);
                            objectY = (sectionsHeight / 2) + objectHeight / 2;
                            break;
                        }
                    }

                    imgObjects.setX(objectX);
                    imgObjects.setY(objectY);
                    nImage++;

                    break;

                case 5:

                    objectHeight = screenHeight/5;
                    objectWidth = (int) DisplayScreenUtils.getWidth(setDrawables(randomImage), objectHeight);

                    switch (nImage) {

                        case 1: {
                            objectX = (sectionsWidth * 2) + (sectionsWidth / 2) - (objectWidth / 3);
                            objectY = sectionsHeight / 2;
                        }
                        break;

                        case 2: {
                            objectX = (sectionsWidth * 2) + (sectionsWidth / 2) - (objectWidth / 3);
                            objectY = objectY + objectHeight + sectionsHeight / 4;
                            break;
                        }

                        case 3: {
                            objectX = (sectionsWidth * 2) + (sectionsWidth / 2) - (objectWidth / 3);
                            objectY = objectY + objectHeight + sectionsHeight / 4;
                            break;
                        }

                        case 4: {

                            // The two objects of the second column are smaller (one sixth of the
                            // screen height); that is why the background and layout params are
                            // applied after this switch.
                            objectHeight = screenHeight/6;
                            objectWidth = (int) DisplayScreenUtils.getWidth(setDrawables(randomImage),objectHeight);
                            objectX = (sectionsWidth / 2) + (sectionsWidth / 3);
                            objectY = sectionsHeight/2;
                            break;
                        }

                        case 5:{

                            objectHeight = screenHeight/6;
                            objectWidth = (int) DisplayScreenUtils.getWidth(setDrawables(randomImage),objectHeight);
                            objectX = (sectionsWidth / 2) + (sectionsWidth / 3);
                            objectY = objectY + objectHeight + sectionsHeight/4;
                            break;
                        }
                    }

                    BackgroundHelper.setViewBackground(imgObjects, setDrawables(randomImage));
                    RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(objectWidth, objectHeight);
                    imgObjects.setLayoutParams(layoutParams5);

                    imgObjects.setX(objectX);
                    imgObjects.setY(objectY);

                    nImage++;

                    break;

                case 6:

                    objectHeight = screenHeight/7;
                    // Width for counts 6 to 8 comes from DisplayScreenUtils.getHeight rather than
                    // getWidth; the rest of the layout is built from the value it returns.
                    objectWidth = (int) DisplayScreenUtils.getHeight(setDrawables(randomImage),objectHeight);
                    BackgroundHelper.setViewBackground(imgObjects, setDrawables(randomImage));
                    RelativeLayout.LayoutParams layoutParams6 = new RelativeLayout.LayoutParams(objectWidth, objectHeight);
                    imgObjects.setLayoutParams(layoutParams6);

                    switch (nImage) {

                        case 1: {
                            objectX = (sectionsWidth * 2) + (sectionsWidth / 3) + (sectionsWidth / 3);
                            objectY = sectionsHeight / 2;
                        }
                        break;

                        case 2: {
                            objectX = (sectionsWidth * 2) + (sectionsWidth / 3) + (sectionsWidth / 3);
                            objectY = objectY + objectHeight + sectionsHeight / 2;
                            break;
                        }

                        case 3: {
                            objectX = (sectionsWidth * 2) + (sectionsWidth / 3) + (sectionsWidth / 3);
                            objectY = objectY + objectHeight + sectionsHeight / 2;
                            break;
                        }

                        case 4: {
                            objectX = (sectionsWidth * 2) -(sectionsWidth/5);
                            objectY = sectionsHeight/2;
                            break;
                        }

                        case 5:{

                            objectX = (sectionsWidth * 2) - (sectionsWidth/5);
                            objectY = objectY + objectHeight + sectionsHeight/2;
                            break;
                        }

                        case 6 : {
                            objectX = (sectionsWidth * 2) - (sectionsWidth/5);
                            objectY = objectY + objectHeight + sectionsHeight/2;
                            break;

                        }
                    }

                    imgObjects.setX(objectX);
                    imgObjects.setY(objectY);
                    nImage++;

                    break;

                case 7:

                    objectHeight = screenHeight / 7;
                    objectWidth = (int) DisplayScreenUtils.getHeight(setDrawables(randomImage), objectHeight);
                    BackgroundHelper.setViewBackground(imgObjects, setDrawables(randomImage));
                    RelativeLayout.LayoutParams layoutParams7 = new RelativeLayout.LayoutParams(objectWidth, objectHeight);
                    imgObjects.setLayoutParams(layoutParams7);

                    switch (nImage) {

                        case 1: {
                            objectX = (sectionsWidth * 2) + (sectionsWidth / 3) + (sectionsWidth / 3);
                            objectY = sectionsHeight / 2;
                        }
                        break;

                        case 2: {
                            objectX = (sectionsWidth * 2) + (sectionsWidth / 3) + (sectionsWidth / 3);
                            objectY = objectY + objectHeight + sectionsHeight / 2;
                            break;
                        }

                        case 3: {
                            objectX = (sectionsWidth * 2) + (sectionsWidth / 3) + (sectionsWidth / 3);
                            objectY = objectY + objectHeight + sectionsHeight / 2;
                            break;
                        }

                        case 4: {
                            objectX = (sectionsWidth * 2) - (sectionsWidth / 5);
                            objectY = sectionsHeight / 2;
                            break;
                        }

                        case 5: {

                            objectX = (sectionsWidth * 2) - (sectionsWidth / 5);
                            objectY = objectY + objectHeight + sectionsHeight / 2;
                            break;
                        }

                        case 6: {
                            objectX = (sectionsWidth * 2) - (sectionsWidth / 5);
                            objectY = objectY + objectHeight + sectionsHeight / 2;
                            break;

                        }

                        case 7: {
                            objectX = (sectionsWidth / 2) + (sectionsWidth / 3) + sectionsWidth / 8;
                            objectY = sectionsHeight / 2;
                            break;

                        }
                    }

                    imgObjects.setX(objectX);
                    imgObjects.setY(objectY);
                    nImage++;

                    break;

                case 8:

                    objectHeight = screenHeight/7;
                    objectWidth = (int) DisplayScreenUtils.getHeight(setDrawables(randomImage),objectHeight);
                    BackgroundHelper.setViewBackground(imgObjects, setDrawables(randomImage));
                    RelativeLayout.LayoutParams layoutParams8 = new RelativeLayout.LayoutParams(objectWidth, objectHeight);
                    imgObjects.setLayoutParams(layoutParams8);

                    switch (nImage) {

                        case 1: {
                            objectX = (sectionsWidth * 2) + (sectionsWidth / 3) + (sectionsWidth / 3);
                            objectY = sectionsHeight / 2;
                        }
                        break;

                        case 2: {
                            objectX = (sectionsWidth * 2) + (sectionsWidth / 3) + (sectionsWidth / 3);
                            objectY = objectY + objectHeight + sectionsHeight / 2;
                            break;
                        }

                        case 3: {
                            objectX = (sectionsWidth * 2) + (sectionsWidth / 3) + (sectionsWidth / 3);
                            objectY = objectY + objectHeight + sectionsHeight / 2;
                            break;
                        }

                        case 4: {
                            objectX = (sectionsWidth * 2) - (sectionsWidth/5);
                            objectY = sectionsHeight/2;
                            break;
                        }

                        case 5:{

                            objectX = (sectionsWidth * 2) - (sectionsWidth/5);
                            objectY = objectY + objectHeight + sectionsHeight/2;
                            break;
                        }

                        case 6 : {
                            objectX = (sectionsWidth * 2) - (sectionsWidth/5);
                            objectY = objectY + objectHeight + sectionsHeight/2;
                            break;

                        }

                        case 7 : {
                            objectX = (sectionsWidth / 2) + (sectionsWidth / 3) + sectionsWidth / 8;
                            objectY = sectionsHeight / 2;
                            break;

                        }
                        case 8 : {
                            objectX = (sectionsWidth / 2) + (sectionsWidth / 3) + sectionsWidth / 8;
                            objectY = objectY + objectHeight + sectionsHeight / 2;
                            break;

                        }
                    }

                    imgObjects.setX(objectX);
                    imgObjects.setY(objectY);
                    nImage++;

                    break;

                case 9:

                    objectHeight = screenHeight/8;
                    objectWidth = (int) DisplayScreenUtils.getWidth(setDrawables(randomImage),objectHeight);
                    BackgroundHelper.setViewBackground(imgObjects, setDrawables(randomImage));
                    RelativeLayout.LayoutParams layoutParams9 = new RelativeLayout.LayoutParams(objectWidth, objectHeight);
                    imgObjects.setLayoutParams(layoutParams9);

                    switch (nImage) {

                        case 1: {
                            objectX = (sectionsWidth * 2) + (sectionsWidth / 2) + sectionsWidth/4;
                            objectY = sectionsHeight / 2;
                        }
                        break;

                        case 2: {
                            objectX = (sectionsWidth * 2) + (sectionsWidth / 2) + (sectionsWidth / 4);
                            objectY = objectY + objectHeight + sectionsHeight/3;
                            break;
                        }

                        case 3: {
                            objectX = (sectionsWidth * 2) + (sectionsWidth / 2) + (sectionsWidth / 4);
                            objectY = objectY + objectHeight + sectionsHeight / 3;
                            break;
                        }

                        case 4: {
                            objectX = (sectionsWidth * 2) + (sectionsWidth / 4);
                            objectY = objectY + objectHeight/2 + sectionsWidth/2;
                            break;
                        }

                        case 5:{

                            objectX = (sectionsWidth * 2) - (sectionsWidth / 4);
                            objectY = sectionsHeight/2;
                            break;
                        }

                        case 6 : {
                            objectX = (sectionsWidth * 2) - (sectionsWidth / 4);
                            objectY = objectY + objectHeight + sectionsHeight / 3;
                            break;

                        }

                        case 7 : {
                            objectX = (sectionsWidth * 2) - (sectionsWidth / 4);
                            objectY = objectY + objectHeight + sectionsHeight / 3;
                            break;

                        }
                        case 8 : {
                            objectX = (sectionsWidth) - (sectionsWidth / 6);
                            objectY = (sectionsHeight/2) + (objectHeight/2);
                            break;
                        }

                        case 9 : {
                            objectX = (sectionsWidth) - (sectionsWidth / 6);
                            objectY = objectY + objectHeight + sectionsWidth/2;
                            break;

                        }
                    }

                    imgObjects.setX(objectX);
                    imgObjects.setY(objectY);
                    nImage++;

                    break;

                case 10:

                    objectHeight = screenHeight/8;
                    objectWidth = (int) DisplayScreenUtils.getWidth(setDrawables(randomImage),objectHeight);

                    switch (nImage) {

                        case 1: {
                            objectX = (sectionsWidth * 2) + (sectionsWidth / 2) + (sectionsWidth / 4);
                            objectY = sectionsHeight / 2;
                        }
                        break;

                        case 2: {
                            objectX = (sectionsWidth * 2) + (sectionsWidth / 2) + (sectionsWidth / 4);
                            objectY = objectY + objectHeight + sectionsHeight / 3;
                            break;
                        }

                        case 3: {
                            objectX = (sectionsWidth * 2) + (sectionsWidth / 2) + (sectionsWidth / 4);
                            objectY = objectY + objectHeight + sectionsHeight / 3;
                            break;
                        }

                        case 4: {
                            objectX = (sectionsWidth * 2) + (sectionsWidth / 4);
                            objectY = objectY + objectHeight / 2 + sectionsWidth / 2;
                            break;
                        }

                        case 5: {

                            objectX = (sectionsWidth * 2) - (sectionsWidth / 4);
                            objectY = sectionsHeight / 2;
                            break;
                        }

                        case 6: {
                            objectX = (sectionsWidth * 2) - (sectionsWidth / 4);
                            objectY = objectY + objectHeight + sectionsHeight / 3;
                            break;

                        }

                        case 7: {
                            objectX = (sectionsWidth * 2) - (sectionsWidth / 4);
                            objectY = objectY + objectHeight + sectionsHeight / 3;
                            break;

                        }
                        case 8: {
                            objectX = (sectionsWidth) - (sectionsWidth / 6);
                            objectY = (sectionsHeight  / 2) ;
                            break;
                        }

                        case 9: {
                            objectX = (sectionsWidth) - (sectionsWidth / 6);
                            objectY = objectY + objectHeight + sectionsHeight / 3;
                            break;
                        }
                        case 10: {
                            // The tenth object alone is shrunk to a ninth of the screen height,
                            // and its y is taken upward from the ninth object's position.
                            objectHeight = screenHeight/9;
                            objectWidth = (int) DisplayScreenUtils.getWidth(setDrawables(randomImage),objectHeight);
                            objectX = (sectionsWidth / 2) - (objectHeight /2);
                            objectY = objectY  - (objectHeight/2) - sectionsHeight/5;

                            break;
                        }
                    }

                    // Applied after the switch so the smaller tenth object's size reaches its
                    // layout params.
                    BackgroundHelper.setViewBackground(imgObjects, setDrawables(randomImage));
                    RelativeLayout.LayoutParams layoutParams10 = new RelativeLayout.LayoutParams(objectWidth, objectHeight);
                    imgObjects.setLayoutParams(layoutParams10);

                    imgObjects.setX(objectX);
                    imgObjects.setY(objectY);
                    nImage++;

                    break;
            }

            // Each object falls from just above the top edge to the objectY computed for it, with
            // a bounce over 1500 ms.
            PropertyValuesHolder propertyValuesHolder = PropertyValuesHolder.ofFloat("Y", -objectHeight, objectY);
            ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(imgObjects, propertyValuesHolder);
            objectAnimator.setInterpolator(new BounceInterpolator());
            objectAnimator.setDuration(1500);
            objectAnimator.start();

            // Once the objects have dropped in, show the number choices
            if (nImage == randomNumber) {
                // nImage is raised inside every branch except count 1, so this matches the single
                // object for a count of 1 and, for larger counts, the object placed when nImage
                // reaches randomNumber; that object's drop end calls buildViewForNumbers.
                objectAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        buildViewForNumbers();

                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
            }
            // start() is called on this animator a second time, after the listener has been
            // attached.
            objectAnimator.start();
        }
    }

    /**
     * Entry point for each round's visuals: objects first, and numerals follow from the drop
     * listeners.
     */
    public void startGame() {

        buildObjects();
    }

    /**
     * Handles taps on the counting objects only; numerals, buttons and the navigation bar use
     * their own listeners.
     */
    @Override
    public void onClick(View view) {

        // A 500 ms grow to 1.2x that stays enlarged, so counted objects remain visibly marked.
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.2f),
                PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.2f));
        objectAnimator.setDuration(500);

        // Every object carries an Integer tag from buildObjects, so this unboxing cast holds for
        // all views routed here.
        final int tag = (int) view.getTag();


        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

                // currentSelectedObject is already raised by the time the animation starts, so the
                // first tap voices 1, the second 2, and so on, whichever object is tapped.
                if (isFirstTimeClick && currentSelectedObject <= randomNumber)
                    playNumberSound(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {

                            // After the last object has been counted, the first-time flag is
                            // cleared, so no further count sounds play this round.
                            if (currentSelectedObject == randomNumber) {
                                disableClick();
                                isFirstTimeClick = false;
                            } else
                                enableClick();
                        }
                    }, currentSelectedObject);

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


        // Counts a tap only if the object is new, no win sequence is running and the numerals are
        // fully built; otherwise nothing happens.
        if (!objectClickCheck[tag] && !isPlayingAnimation && buildAllView) {

            // The counter rises before the tag range check; tags set in buildObjects always fall
            // within 1 to 10.
            currentSelectedObject++;

            if (tag > 0 && tag <= 10) {

                objectAnimator.start();
                // Marked only after the animation is started, so the same object cannot add to the
                // count twice.
                objectClickCheck[tag] = true;

            }
        }
    }


    /**
     * Binds each numeral view to its fixed slot 1 to 4, which matches its index in
     * randomNumbersArray plus one.
     */
    private void onNumberClicked() {
        imgNumber1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                clickedNumber = 1;
                imgNumbersOnClickListener(clickedNumber);
            }
        });

        imgNumber2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickedNumber = 2;
                imgNumbersOnClickListener(clickedNumber);
            }
        });

        imgNumber3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickedNumber = 3;
                imgNumbersOnClickListener(clickedNumber);
            }
        });

        imgNumber4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickedNumber = 4;
                imgNumbersOnClickListener(clickedNumber);
            }
        });
    }

    /**
     * Checks the tapped slot against the answer. The first correct tap runs the enlarge and win
     * sequence, later correct taps wiggle it once the buttons are shown, and a wrong tap only
     * plays a sound.
     */
    private void imgNumbersOnClickListener(final int clickedNumber){

        PropertyValuesHolder propertyValuesHolder1 = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.5f);
        PropertyValuesHolder propertyValuesHolder2 = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 2.0f);
        PropertyValuesHolder propertyValuesHolder3 = PropertyValuesHolder.ofFloat("rotation",0f ,-7f,7f,-5f,5f,0f);

        // With sectionsWidth 200, number1Width 100 and an 800 px screen, the chosen numeral moves
        // to x = 1200 - 50 - 100 = 1050 and y = 400 - 100 = 300.
        numberX = (sectionsWidth * 6) - number1Width/2 - sectionsWidth/2;
        numberY = (screenHeight/2) - sectionsHeight/2;


        if (randomNumbersArray[clickedNumber-1] == randomNumber){

            // Blocks object taps in onClick from here until startWiningAction or a wiggle's end
            // clears it.
            isPlayingAnimation = true;

            // firstObjectAnimationFinish is set before the animation starts, so a second quick
            // correct tap goes to the else branch instead of restarting the sequence.
            if (!firstObjectAnimationFinish){

                firstObjectAnimationFinish = true;

                switch (clickedNumber){

                    case 1:
                        // imgNumber keeps the chosen view for later correct taps, which skip this
                        // switch.
                        imgNumber = imgNumber1;
                        break;
                    case 2:
                        imgNumber = imgNumber2;
                        break;
                    case 3:
                        imgNumber = imgNumber3;
                        break;
                    case 4:
                        imgNumber = imgNumber4;
                        break;
                }

                // Stretches the chosen numeral to 1.5x wide and 2x tall over 1300 ms.
                ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(imgNumber,propertyValuesHolder1,propertyValuesHolder2);
                objectAnimator.setDuration(1300);
                objectAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                        // All four numerals are moved one screen width off the left edge, then
                        // only the chosen one is brought back to the center-right spot.
                        imgNumber1.setX(-screenWidth);
                        imgNumber2.setX(-screenWidth);
                        imgNumber3.setX(-screenWidth);
                        imgNumber4.setX(-screenWidth);
                        imgNumber.setX(numberX);
                        imgNumber.setY(numberY);


                        // Plays the win sound, then the chosen number's voice, and only after both
                        // finish does startWiningAction show the buttons.
                        playVoice(MediaSource.ASSETS, ADDRESS_OF_NUMBERS_EQUALITY_GAME_RESOURCES + "win1.mp3",
                                new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer meadiaPlayer) {

                                playNumberSound(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mediaPlayer) {

                                        isPlayingAnimation = true;
                                        startWiningAction();
                                    }
                                },randomNumbersArray[clickedNumber-1]);

                            }
                        }, TAG);

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Repeats the flag already set before the start; the effect is the same
                        // either way.
                        firstObjectAnimationFinish = true;
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });

                objectAnimator.start();

            }

            else {

                // Before the buttons have been revealed, further correct taps fall through
                // silently.
                if (secondObjectAnimationStart){

                    // Rotates through -7, 7, -5 and 5 degrees back to 0 over 1800 ms while the
                    // number is voiced again.
                    ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(imgNumber,propertyValuesHolder3);
                    objectAnimator.setInterpolator(new LinearInterpolator());
                    objectAnimator.setDuration(1800);
                    objectAnimator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                            playNumberSound(null, randomNumbersArray[clickedNumber-1]);
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            // Clearing the flag here re-enables object taps after each wiggle.
                            isPlayingAnimation = false;
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });

                    objectAnimator.start();

                }

            }

        }

        else {

            // A wrong pick changes no state, so the player can keep choosing.
            playVoice(MediaSource.ASSETS, ADDRESS_OF_NUMBERS_EQUALITY_GAME_RESOURCES + "no.mp3",
                    null, TAG);

        }
    }


    /**
     * Reveals the round-end buttons: next and previous slide up from the bottom while replay grows
     * from nothing with a bounce, then next and previous start pulsing.
     */
    private void startWiningAction() {
        disableClick();

        // Width is also overwritten here, replacing the value buildButtons set; the button views
        // keep the layout size they were given there.
        buttonHeight = screenHeight / HEIGHT_DIVIDE_PARENT_HEIGHT_FACTOR;
        buttonWidth = screenHeight / HEIGHT_DIVIDE_PARENT_HEIGHT_FACTOR;

        AnimatorSet animatorSet = new AnimatorSet();
        // On an 800 px screen buttonHeight is 200, so the buttons stop at 400 - 200 / 1.25 / 2 =
        // 400 - 80 = 320.
        float nextButtonDestinationPoint = screenHeight / 2 - (buttonHeight / BUTTONS_SCALE_FACTOR / 2);
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(nextButton, "y", screenHeight, nextButtonDestinationPoint);
        objectAnimator1.setDuration(500);
        objectAnimator1.setInterpolator(new AccelerateInterpolator(1.5f));

        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(previousButton, "y", screenHeight, nextButtonDestinationPoint);
        objectAnimator2.setDuration(500);
        objectAnimator2.setInterpolator(new AccelerateInterpolator(1.5f));

        PropertyValuesHolder propertyValuesHolder1 = PropertyValuesHolder.ofFloat("scaleX", 0, 1);
        PropertyValuesHolder propertyValuesHolder2 = PropertyValuesHolder.ofFloat("scaleY", 0, 1);

        // Replay scales from 0 to 1 over 2000 ms; it is the longest animator in the set, so its
        // end starts the pulsing.
        ObjectAnimator objectAnimator3 = ObjectAnimator.ofPropertyValuesHolder(replayButton, propertyValuesHolder1,
                propertyValuesHolder2);
        objectAnimator3.setDuration(2000);
        objectAnimator3.setInterpolator(new BounceInterpolator());
        objectAnimator3.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {
                // Visibility is switched on at the start, so the buttons are hidden until the
                // animation begins and cannot be tapped earlier.
                replayButton.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.VISIBLE);
                previousButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Pulsing begins only after the entrance, so the two animations on next and
                // previous do not overlap.
                startNavigationIconsAnimations();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        // Guarded so the buttons animate in only once per round; build resets the flag.
        if (isFirstShowButtons) {
            isPlayingAnimation = true;
            animatorSet.play(objectAnimator1).with(objectAnimator2).with(objectAnimator3);
            animatorSet.start();
            isFirstShowButtons = false;
            secondObjectAnimationStart = true;
            // The set runs asynchronously, so this flag is already false while the buttons
            // animate, and object taps are open again right away.
            isPlayingAnimation = false;
        }
    }

    /**
     * Starts a new round inside the existing mainLayout. useRandomTextAndImage chooses whether to
     * draw a new count; the object image and numeral order change either way.
     */
    public void build(boolean useRandomTextAndImage) {

        // Removes the bar, buttons, objects, numerals and equal sign together, which is why every
        // one of them is rebuilt below.
        mainLayout.removeAllViews();

        // Every round flag goes back to its start value; any flag missed here would carry the
        // previous round's state into the new one.
        currentSelectedObject = 0;
        isFirstTimeClick = true;
        isFirstShowButtons = true;
        firstObjectAnimationFinish = false;
        isPlayingAnimation = false;
        buildAllView = false;
        secondObjectAnimationStart = false;
        buildGameNavigationBar();
        // These calls act on the previous round's buttons; the new ones from buildButtons start
        // hidden anyway.
        replayButton.setVisibility(View.GONE);
        nextButton.setVisibility(View.GONE);
        previousButton.setVisibility(View.GONE);
        gameNavigationBar.setScore();

        // A new count from 1 to 10; changeRandomNumber is cleared so a later offline previous does
        // not draw again unless an ad sets it.
        if (useRandomTextAndImage) {
            randomNumber = new Random().nextInt(10) + 1;
            changeRandomNumber = false;
        }

        enableClick();
        // Buttons are rebuilt after the bar and before the objects, keeping the same stacking
        // order as onCreateView.
        buildButtons();
        startGame();
    }

    /**
     * Always animates from scale 1.0 to the target, so releasing starts from 1.0 instead of from
     * the pressed size.
     */
    private void changeButtonSizeWithAnimation(View view, float scale) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("scaleX", 1.0f, scale),
                PropertyValuesHolder.ofFloat("scaleY", 1.0f, scale));
        objectAnimator.setDuration(100);
        objectAnimator.start();
    }

    private void disableClick() {
        isClickDisabled = true;
    }

    private void enableClick() {
        isClickDisabled = false;
    }

    /**
     * Number voices live under the balloons folder: number 7 plays game/numbers_balloons/7.mp3.
     */
    private void playNumberSound(MediaPlayer.OnCompletionListener onCompletionListener, int nNumberSound) {

        String song = ADDRESS_OF_NUMBERS_SONG_RESOURCES + nNumberSound + ".mp3";

        playVoice(MediaSource.ASSETS, song, onCompletionListener,TAG);

    }

    /**
     * Loops forever in reverse mode; the X and Y keyframes move in opposite directions, so the
     * buttons squash and stretch. The set is kept in navigationAnimatorSet.
     */
    private void startNavigationIconsAnimations() {
        if (nextButton == null || previousButton == null)
            return;
        navigationAnimatorSet = new AnimatorSet();

        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.1f, 0.9f, 1.0f);
        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.9f, 1.1f, 1.0f);

        ObjectAnimator scaleAnimatorNext = ObjectAnimator.ofPropertyValuesHolder(nextButton, scaleYHolder, scaleXHolder);
        scaleAnimatorNext.setInterpolator(new LinearInterpolator());
        scaleAnimatorNext.setRepeatCount(ValueAnimator.INFINITE);
        scaleAnimatorNext.setRepeatMode(ValueAnimator.REVERSE);
        scaleAnimatorNext.setDuration(750);

        ObjectAnimator scaleAnimatorPrevious = ObjectAnimator.ofPropertyValuesHolder(previousButton, scaleYHolder, scaleXHolder);
        scaleAnimatorPrevious.setInterpolator(new LinearInterpolator());
        scaleAnimatorPrevious.setRepeatCount(ValueAnimator.INFINITE);
        scaleAnimatorPrevious.setRepeatMode(ValueAnimator.REVERSE);
        scaleAnimatorPrevious.setDuration(750);

        navigationAnimatorSet.play(scaleAnimatorNext).with(scaleAnimatorPrevious);
        navigationAnimatorSet.start();
    }

    /**
     * Maps 1 to 20 to the matching obj_ drawable, and any other value to obj_20. Each call loads a
     * new Drawable, and buildObjects calls it several times per object.
     */
    public Drawable setDrawables(int random) {
        Drawable drawable = getActivity().getResources().getDrawable(R.drawable.obj_1);
        switch (random) {
            case 1:
                drawable = getActivity().getResources().getDrawable(R.drawable.obj_1);
                break;
            case 2:
                drawable = getActivity().getResources().getDrawable(R.drawable.obj_2);
                break;
            case 3:
                drawable = getActivity().getResources().getDrawable(R.drawable.obj_3);
                break;
            case 4:
                drawable = getActivity().getResources().getDrawable(R.drawable.obj_4);
                break;
            case 5:
                drawable = getActivity().getResources().getDrawable(R.drawable.obj_5);
                break;
            case 6:
                drawable = getActivity().getResources().getDrawable(R.drawable.obj_6);
                break;
            case 7:
                drawable = getActivity().getResources().getDrawable(R.drawable.obj_7);
                break;
            case 8:
                drawable = getActivity().getResources().getDrawable(R.drawable.obj_8);
                break;
            case 9:
                drawable = getActivity().getResources().getDrawable(R.drawable.obj_9);
                break;
            case 10:
                drawable = getActivity().getResources().getDrawable(R.drawable.obj_10);
                break;
            case 11:
                drawable = getActivity().getResources().getDrawable(R.drawable.obj_11);
                break;
            case 12:
                drawable = getActivity().getResources().getDrawable(R.drawable.obj_12);
                break;
            case 13:
                drawable = getActivity().getResources().getDrawable(R.drawable.obj_13);
                break;
            case 14:
                drawable = getActivity().getResources().getDrawable(R.drawable.obj_14);
                break;
            case 15:
                drawable = getActivity().getResources().getDrawable(R.drawable.obj_15);
                break;
            case 16:
                drawable = getActivity().getResources().getDrawable(R.drawable.obj_16);
                break;
            case 17:
                drawable = getActivity().getResources().getDrawable(R.drawable.obj_17);
                break;
            case 18:
                drawable = getActivity().getResources().getDrawable(R.drawable.obj_18);
                break;
            case 19:
                drawable = getActivity().getResources().getDrawable(R.drawable.obj_19);
                break;
            case 20:
                drawable = getActivity().getResources().getDrawable(R.drawable.obj_20);
                break;
            default: {
                drawable = getActivity().getResources().getDrawable(R.drawable.obj_20);
            }

        }
        return drawable;
    }

    /**
     * Records a solved level: looks up the level id for the word's id, then stores a Gregorian
     * timestamp and a compact Solar Hijri date string.
     */
    public void insertLevelSuccess(Word mWord) {

        // Integer.parseInt throws NumberFormatException if the lookup returns null or non-numeric
        // text.
        int levelID = Integer.parseInt(DataBaseTools.LevelsTools.getLevelID(mContext, String.valueOf(mWord.getId())));

        Calendar cal = Calendar.getInstance();
        // Uses the default locale and time zone, so the stored timestamp is device-local time.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String successDate = sdf.format(cal.getTime());

        String yearDate, monthDate, dayDate;

        PersianDate pDate = new PersianDate();
        PersianDateFormat pDateFormat = new PersianDateFormat();
        pDateFormat.format(pDate);


        String farDate;

        // Month and day are zero-padded to two digits: month 3 becomes "03" and day 12 stays "12",
        // giving a fixed-width year-month-day string.
        if (pDate.getShMonth() < 10) {
            monthDate = "0" + String.valueOf(pDate.getShMonth());
        } else
            monthDate = String.valueOf(pDate.getShMonth());

        if (pDate.getShDay() < 10) {
            dayDate = "0" + String.valueOf(pDate.getShDay());
        } else
            dayDate = String.valueOf(pDate.getShDay());

        yearDate = String.valueOf(pDate.getShYear());


        farDate = yearDate + monthDate + dayDate;

        DataBaseTools.StoreLevelTools.insertLevelSuccess(mContext, levelID, successDate, farDate);
    }

    /**
     * Uses the system display density: at density 2.0, 40 dp becomes 80 px. The cast truncates
     * fractions.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }


    private void startPenguinAnimation() {
    }

    /**
     * Shows a dialog that cannot be cancelled; its button closes it, and if the device is still
     * offline a new copy opens, so it stays up until a connection exists.
     */
    public void noInternetDialog(){

        final Dialog dialogInternet=new Dialog(getActivity());
        dialogInternet.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogInternet.setContentView(R.layout.interner_connection_dialog);
        dialogInternet.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogInternet.getWindow().setBackgroundDrawableResource(R.color.colorPrimaryTransparent);

        TextView tvMsg=(TextView)dialogInternet.findViewById(R.id.check_connection_tv);
        tvMsg.setTypeface(FontManager.getTypeface(getActivity(),"font/iransans.ttf"));

        dialogInternet.setCancelable(false);

        TextView tvOk=(TextView) dialogInternet.findViewById(R.id.try_again);
        tvOk.setTypeface(FontManager.getTypeface(getActivity(),"font/iransans.ttf"));
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialogInternet.dismiss();

                // Once connected the dialog only closes; the player has to tap next or previous
                // again to continue.
                if (!checkConnectivity()){

                    noInternetDialog();

                }

            }
        });


        dialogInternet.show();

    }

    /**
     * Counts connected or connecting as online, and also caches the result in isConnected.
     */
    public Boolean checkConnectivity(){

        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        if (networkInfo != null && networkInfo.isConnectedOrConnecting())
        {
            isConnected=true;
        } else {
            isConnected=false;
        }

        return isConnected;
    }

    /**
     * Gate for changing rounds: the first pTwoCnt calls just build a new round and count up. After
     * that each call tries a rewarded ad, then an interstitial, and builds a round directly only
     * when neither is loaded.
     */
    public void showAds() {

        RewardedAdCallback adCallback = new RewardedAdCallback() {
            @Override
            public void onRewardedAdOpened() {
                // Ad opened.

                Log.d("adsLogs","opened");
            }

            @Override
            public void onRewardedAdClosed() {
                // Ad closed.
                changeRandomNumber = true;
                // After a rewarded ad closes, the static isRewTurn is cleared and the round is not
                // rebuilt here; the next button tap continues.
                isRewTurn=false;
                Log.d("adsLogs","closed");

            }

            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                // User earned reward.
                Log.d("adsLogs","awarded "+rewardItem.getAmount()+" "+rewardItem.getType());

                // The reward amount reported by the ad is added directly to the stored game score.
                GameScoreManager.increaseScore(mContext, rewardItem.getAmount());
            }

            @Override
            public void onRewardedAdFailedToShow(int errorCode) {
                // Ad failed to display.

                Log.d("adsLogs","failed to show,error : "+errorCode);

            }
        };

        // The listener is replaced on each call, so it always refers to this fragment's current
        // fields.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                Log.d("adsLog","ads loaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                Log.d("adsLog","ads failed to load");
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
                Log.d("adsLog","ads opened");
            }

            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
                Log.d("adsLog","ads clicked");
                // Each interstitial click adds a fixed 5 points to the score.
                GameScoreManager.increaseScore(mContext, 5);
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
                Log.d("adsLog","ads left app");
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the interstitial ad is closed.
                addType+=1;

                // isRewTurn returns to true after intersAdCounter interstitial closes; with that
                // counter at 3, the third close resets addType to 0.
                if (addType==intersAdCounter){

                    addType=0;
                    isRewTurn=true;

                }

                changeRandomNumber=true;

                Log.d("adsLog","ads closed");

            }
        });

        Log.d("count",""+eventCount);


        // With the default pTwoCnt of 4, calls raise the counter 0 to 1, 1 to 2, 2 to 3 and 3 to 4
        // with no ad; the fifth call tries an ad and resets it to 0.
        if (eventCount<pTwoCnt){

            eventCount+=1;
            editor.putInt("counter",eventCount);
            editor.apply();
            editor.commit();
            changeRandomNumber=true;

            build(true);

        }

        else if (eventCount>=pTwoCnt){

            // Both branches take the same steps (rewarded first, then interstitial, then a plain
            // new round), so isRewTurn does not change the result here.
            if (isRewTurn){

                if (rewardedAd.isLoaded()) {

                    eventCount=0;
                    editor.putInt("counter",eventCount);
                    editor.apply();

                    // The round is not rebuilt while an ad shows; the ad callbacks only set flags
                    // and the counter is already 0, so the next tap builds a new round.
                    rewardedAd.show(getActivity(), adCallback);
                } else if (mInterstitialAd.isLoaded()) {

                    eventCount=0;
                    editor.putInt("counter",eventCount);
                    editor.apply();

                    mInterstitialAd.show();

                } else {

                    // No ad is ready, so the counter still resets and the player moves on at once
                    // with a new count.
                    eventCount=0;
                    editor.putInt("counter",0);
                    editor.apply();
                    changeRandomNumber=true;
                    build(true);


                }

            }

            else {

                if (rewardedAd.isLoaded()) {

                    eventCount=0;
                    editor.putInt("counter",0);
                    editor.apply();
                    rewardedAd.show(getActivity(), adCallback);

                } else if (mInterstitialAd.isLoaded()) {

                    eventCount=0;
                    editor.putInt("counter",0);
                    editor.apply();
                    mInterstitialAd.show();

                } else {

                    eventCount=0;
                    editor.putInt("counter",0);
                    editor.apply();
                    changeRandomNumber=true;
                    build(true);


                }
            }
        }

    }

    /**
     * Replaces both ad objects and starts loading them; showAds depends on the fields set here,
     * and onResume runs before any button can be tapped.
     */
    public void initAds(){

        rewardedAd = new RewardedAd(mContext, "YOUR_REWARDED_AD_UNIT_ID");

        mInterstitialAd = new InterstitialAd(mContext);
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

        final RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                // Ad successfully loaded.
                Log.d("adsLog","rewarded loaded");

            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                // Ad failed to load.
                Log.d("adsLog","rewarded failed to load");

            }
        };

        // Loading is asynchronous, so isLoaded() in showAds stays false until these requests
        // finish.
        rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);

        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void setAdVars(){

        // Server-style settings: whether next and previous require a network connection (default
        // 0, not required) and how many rounds pass between ads (default 4).
        mPrefs=mContext.getSharedPreferences("internet_ad", Context.MODE_PRIVATE);
        pTwoInternet=mPrefs.getInt("p_two_internet",0);
        pTwoCnt=mPrefs.getInt("p_two_count",4);

        // The round counter is kept in its own preference file and edited through one shared
        // editor.
        eventPref=mContext.getSharedPreferences("AdCounter", Context.MODE_PRIVATE);
        editor=eventPref.edit();
        eventCount=eventPref.getInt("counter",0);

        // Read through getActivity() rather than mContext; with no stored value the counter is 0.
        adTypeCheck=getActivity().getSharedPreferences("adIndicator", Context.MODE_PRIVATE);
        intersAdCounter=adTypeCheck.getInt("intersAdCounter",0);

    }
}
