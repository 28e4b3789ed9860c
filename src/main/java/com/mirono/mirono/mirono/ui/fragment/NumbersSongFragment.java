/*
 * Plays a looping counting song for the numbers one to ten. For the current number it shows a
 * digit image, a picture of matching objects and a character, each entering and leaving with view
 * animations while that number's audio clip plays from assets. The shared field number drives
 * everything: startNextAnimation picks the animation for it, plays its sound and blocks taps until
 * the clip ends, then the completion listener advances it and wraps 10 back to 1. Each tap on the
 * background goes through a connectivity check and showAds, which counts taps in shared
 * preferences and shows a rewarded or interstitial ad before the song resumes once the stored
 * threshold is reached. Every number shown also records a level success in the database with a
 * Gregorian timestamp and a Persian calendar date key.
 */
package com.mirono.mirono.mirono.ui.fragment;

import android.animation.Animator;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.mirono.mirono.R;
import com.mirono.mirono.game.enumeration.MediaSource;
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
import java.util.Calendar;
import java.util.Random;

import saman.zamani.persiandate.PersianDate;
import saman.zamani.persiandate.PersianDateFormat;

public class NumbersSongFragment extends GameListFragment {
    /**
     * Identifier handed to playVoice together with every number clip.
     */
    public static final String TAG = "color_list_fragment";
    static final String NAME_OF_VIDEO_FILE = "song.mp4";
    /**
     * Asset folder holding the character image and the per-number audio clips; for example, number
     * 3 plays game/numbers_song/3.mp3.
     */
    static final String ADDRESS_OF_NUMBERS_SONG_RESOURCES = "game/numbers_song/";
    /**
     * Asset folder holding the backgrounds bg_1.png to bg_3.png and the digit images; for example,
     * number 7 loads game/numbers/7.png.
     */
    static final String ADDRESS_OF_NUMBERS_SONG_IMAGES = "game/numbers/";
    static final String EXTENSION_OF_CHARACTER_RESOURCE = ".png";
    /**
     * Set to one sixth of the screen height by calculateDimensions. Three margins are subtracted
     * from the screen height to get puppyHeight, which in turn sizes the digit and object images.
     */
    int margin;
    int navigationHeight;
    int numberWidth;
    int numberHeight;
    int objectWidth;
    int objectHeight;
    int puppyWidth;
    int puppyHeight;
    int sectionsWidth;
    ImageView imgNumber;
    ImageView imgObjects;
    ImageView imgPuppy;
    /**
     * The number currently being sung, kept between 1 and 10 by increaseNumber. startNextAnimation
     * reads it to choose the animation, the clip and the list item to record, and only the sound's
     * completion listener advances it.
     */
    int number = 1;
    /**
     * Full-screen view added to mainLayout before any other child, so it lies beneath the images
     * and the navigation bar.
     */
    SurfaceView surfaceView;
    GameNavigationBar gameNavigationBar;
    /**
     * Items passed in through the arguments. Item number - 1 is the Word recorded as a level
     * success for each number, so the list needs at least ten entries.
     */
    private ArrayList<Word> listOfItems;
    /**
     * True from the start of a number's clip until the clip finishes; background taps are ignored
     * while it is set.
     */
    boolean isClickDisabled = false;
    private SharedPreferences.Editor editor;
    private SharedPreferences eventPref;
    /**
     * Taps counted since the last ad. It is persisted under "counter" in the AdCounter
     * preferences, so the count carries over to later instances of this fragment.
     */
    private int eventCount;
    /**
     * Result of the most recent checkConnectivity call.
     */
    private boolean isConnected = false;
    private RewardedAd rewardedAd;
    private InterstitialAd mInterstitialAd;
    /**
     * A value of 1, read from preferences, makes taps require a connection and shows the
     * no-internet dialog when offline. Any other value lets offline taps advance the song without
     * ads.
     */
    private int pTwoInternet = 0;
    /**
     * Number of counted taps allowed before showAds tries to show an ad. It defaults to 4 unless
     * the internet_ad preferences hold p_two_count.
     */
    private int pTwoCnt = 4;
    private SharedPreferences mPrefs;
    /**
     * Guards onStart so the song starts once per created view; onCreateView resets it to false.
     */
    private boolean isSongStarted = false;

    /**
     * Converts dp to pixels using the activity's densityDpi over the 160 dpi baseline and returns
     * the result unrounded. For example, 10 dp on a 480 dpi screen gives 10 * 3 = 30 px.
     */
    public float convertDpToPixel(float dp) {
        Resources resources = getActivity().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return dp * (metrics.densityDpi / 160f);
    }

    /**
     * Packs the factory arguments into a Bundle. parameter[0] must be an Integer and parameter[1]
     * an ArrayList of Word, otherwise the casts throw ClassCastException, and fewer than two
     * arguments throws ArrayIndexOutOfBoundsException. Word is Parcelable, as
     * putParcelableArrayList requires.
     */
    public static NumbersSongFragment newInstance(Object... parameter) {
        NumbersSongFragment gameListFragment = new NumbersSongFragment();
        int first_position = (int) parameter[0];
        ArrayList<Word> list_of_items = (ArrayList<Word>) parameter[1];
        Bundle args = new Bundle();
        args.putInt("first_position", first_position);
        args.putParcelableArrayList("list_of_items", list_of_items);
        gameListFragment.setArguments(args);
        return gameListFragment;
    }

    /**
     * Ads are recreated and reloaded on every resume, so showAds after returning from an ad uses
     * freshly requested ones. When internet is required and the device is offline, the
     * non-cancelable dialog appears. The score bar is refreshed so that rewards earned from ads
     * are shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        initAds();
        if (pTwoInternet == 1) {
            if (!checkConnectivity()) {
                noInternetDialog();
            }
        }
        gameNavigationBar.setScore();
    }

    /**
     * setAdVars runs here, before any view exists, so the ad counter and thresholds are ready
     * before the first tap; it reads preferences through mContext, which must already be set at
     * this point. The list is read only when arguments exist; otherwise listOfItems stays null and
     * the first recorded success throws NullPointerException.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAdVars();
        if (getArguments() != null) {
            listOfItems = getArguments().getParcelableArrayList("list_of_items");
        }
    }

    /**
     * Builds the top bar at one sixth of the screen height and adds it to mainLayout last, so it
     * draws over the images. Next and previous are hidden, and their callbacks, along with replay
     * and gift, do nothing.
     */
    private void buildGameNavigationBar() {
        calculateDimensions();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, navigationHeight);
        gameNavigationBar = new GameNavigationBar(mContext, navigationHeight, isSilent);
        gameNavigationBar.setLayoutParams(layoutParams);
        gameNavigationBar.hideNextAndPrevious();
        mainLayout.addView(gameNavigationBar);
        gameNavigationBar.setOnNavigationButtonsClickListener(new GameNavigationBar.OnNavigationButtonsClickListener() {
            @Override
            public void onClickHomeButton(View view) {
                // Home closes the whole hosting activity, not just this fragment.
                getActivity().finish();
            }

            @Override
            public void onClickPreviousButton(View view) {
            }

            @Override
            public void onClickNextButton(View view) {
            }

            @Override
            public void onClickSilentButton(View view) {
                // Flips the inherited isSilent flag, then switches the bar icon and starts or
                // stops background music to match the new state.
                isSilent = !isSilent;
                // get Silent State
                if (isSilent) {
                    gameNavigationBar.setSilentOffIcon();
                    stopBackgroundSound();
                } else {
                    gameNavigationBar.setSilentOnIcon();
                    playBackgroundSound();
                }
            }

            @Override
            public void onClickReplayButton(View view) {
            }

            @Override
            public void onClickGiftButton(View view) {
            }
        });
    }

    /**
     * The order of steps matters. Dimensions are computed before any view because
     * buildViewForNumbers sizes images from margin and screenHeight, and mainLayout is created
     * before the other builders add children to it. Children are then added with the surface view
     * first, the images next and the navigation bar last, which sets the drawing order from back
     * to front.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        screenHeight = DisplayScreenUtils.getScreenSize(mContext).y;
        screenWidth = DisplayScreenUtils.getScreenSize(mContext).x;
        isSilent = MediaPlayerHelper.isSilent(getActivity());
        calculateDimensions();
        buildParentLayout();
        buildSurfaceView();
        buildViewForNumbers();
        buildGameNavigationBar();
        gameNavigationBar.setScore();
        // Reset so that onStart starts the song for this newly built view, continuing from
        // whatever value number holds.
        isSongStarted = false;
        return mainLayout;
    }


    /**
     * Sized to the full measured screen and hidden at once; as the first child of mainLayout it
     * lies under the images and the bar.
     */
    private void buildSurfaceView() {
        surfaceView = new SurfaceView(getActivity());
        RelativeLayout.LayoutParams sfvParam = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
        surfaceView.setLayoutParams(sfvParam);
        mainLayout.addView(surfaceView);
        surfaceView.setVisibility(View.INVISIBLE);
    }

    /**
     * Starts singing the current number the first time the fragment becomes visible after its view
     * is built. Later onStart calls, for example after returning from an ad or from the
     * background, skip this because isSongStarted stays true.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!isSongStarted) {
            isSongStarted = true;
            startNextAnimation();
        }
    }

    /**
     * Worked numbers: a 1920 x 1080 screen gives navigationHeight = 1080 / 6 = 180, margin = 180
     * and sectionsWidth = 1920 / 3 = 640. Integer division drops remainders, so a height of 1000
     * gives 166 for both values.
     */
    private void calculateDimensions() {
        screenHeight = DisplayScreenUtils.getScreenSize(mContext).y;
        screenWidth = DisplayScreenUtils.getScreenSize(mContext).x;
        navigationHeight = screenHeight / 6;
        sectionsWidth = screenWidth / 3;
        margin = screenHeight / 6;
    }

    /**
     * Creates mainLayout to fill its parent, gives it one of three random backgrounds and makes it
     * the tap target that moves the song forward.
     */
    private void buildParentLayout() {
        //region Build Parent layout, all views should place in this layout
        mainLayout = new RelativeLayout(getActivity());
        RelativeLayout.LayoutParams relativeParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        relativeParam.setMargins(0, 0, 0, 0);
        mainLayout.setPadding(0, 0, 0, 0);
        mainLayout.setLayoutParams(relativeParam);
        //endregion

        int index = new Random().nextInt(3) + 1;
        // nextInt(3) yields 0 to 2, so the index is 1 to 3, picking bg_1.png, bg_2.png or
        // bg_3.png.
        String image_index = "bg_" + index + ".png";
        String fileDir = ADDRESS_OF_NUMBERS_SONG_IMAGES + image_index;
        // The background is loaded from assets; for example, index 2 gives game/numbers/bg_2.png.
        BackgroundHelper.setBackgroundFromAssets(mainLayout, String.valueOf(fileDir));

        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps during a clip are dropped; the sound completion listener enables them
                // again.
                if (!isClickDisabled) {

                    // With internet required, an offline tap only shows the dialog and does not
                    // advance the song. An online tap goes through showAds, which decides between
                    // advancing the song and showing an ad.
                    if (pTwoInternet == 1) {
                        if (!checkConnectivity()) {
                            noInternetDialog();
                        } else {
                            showAds();
                        }
                    } else {
                        // When internet is optional, only a connected tap can lead to an ad,
                        // through showAds.
                        if (checkConnectivity()) {
                            showAds();
                        } else {
                            // Offline with internet optional, the song advances directly and
                            // eventCount is left unchanged.
                            startNextAnimation();
                        }
                    }

                }
            }
        });

    }

    /**
     * Advances to the next number and wraps 11 back to 1, so number stays within 1 to 10 after
     * each call. Starting from 0, as set by the completion listener after 10, it yields 1.
     */
    private void increaseNumber() {
        number++;
        if (number > 10)
            number = 1;
    }

    private void disableClick() {
        isClickDisabled = true;
    }

    private void enableClick() {
        isClickDisabled = false;
    }

    /**
     * Creates the three image views once, guarded by null checks so a second call reuses them
     * instead of adding duplicates, and fills them for the current number. The character is laid
     * out at a fixed 160 by 210 dp on the left and the object picture at 130 by 130 dp on the
     * right, both vertically centred with 50 dp side margins.
     */
    private void buildViewForNumbers() {

        if (imgPuppy == null) {
            imgPuppy = new ImageView(getActivity());
            mainLayout.addView(imgPuppy);
            String path = ADDRESS_OF_NUMBERS_SONG_RESOURCES + "character" + EXTENSION_OF_CHARACTER_RESOURCE;
            Drawable drawableImage = BackgroundHelper.getDrawableFromAssets(getActivity(), path);
            // With screenHeight 1080 and margin 180 this gives 1080 - 3 * 180 = 540 px, the height
            // the digit and object computations below reuse.
            puppyHeight = screenHeight - margin * 3;
            puppyWidth = (int) DisplayScreenUtils.getWidth(drawableImage, puppyHeight);
            BackgroundHelper.setViewBackground(imgPuppy, drawableImage);

            // The character's own layout size is fixed in dp and does not depend on puppyHeight or
            // puppyWidth.
            RelativeLayout.LayoutParams imgPuppyParam = new RelativeLayout.LayoutParams(dpToPx(160), dpToPx(210));
            imgPuppyParam.addRule(RelativeLayout.CENTER_VERTICAL);
            imgPuppyParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            imgPuppyParam.setMargins(dpToPx(50), 0, 0, 0);
            imgPuppy.setLayoutParams(imgPuppyParam);
        }

        if (imgNumber == null) {
            imgNumber = new ImageView(getActivity());
            mainLayout.addView(imgNumber);
        }
        String path = ADDRESS_OF_NUMBERS_SONG_IMAGES + number + ".png";
        Drawable drawableImage = BackgroundHelper.getDrawableFromAssets(getActivity(), path);
        // The digit view is numberHeight tall, with the width DisplayScreenUtils.getWidth returns
        // for the drawable at that height. These params carry no rule, so the digit sits at the
        // layout's top left until updateNumberView centres it.
        numberHeight = puppyHeight;
        numberWidth = (int) DisplayScreenUtils.getWidth(drawableImage, numberHeight);
        BackgroundHelper.setViewBackground(imgNumber, drawableImage);

        RelativeLayout.LayoutParams imgNumberParam = new RelativeLayout.LayoutParams(numberWidth, numberHeight);
        imgNumber.setLayoutParams(imgNumberParam);

        if (imgObjects == null) {
            imgObjects = new ImageView(getActivity());
            mainLayout.addView(imgObjects);
        }
        String address_image = ADDRESS_OF_NUMBERS_SONG_RESOURCES + "obj_" + number + ".png";
        // The switch picks obj_1 to obj_10 from the app resources for the current number. obj_1 is
        // loaded first, so values outside 1 to 10 still get an image.
        Drawable drawableImg = getActivity().getResources().getDrawable(R.drawable.obj_1);
        switch (number) {
            case 1:
                drawableImg = getActivity().getResources().getDrawable(R.drawable.obj_1);
                break;
            case 2:
                drawableImg = getActivity().getResources().getDrawable(R.drawable.obj_2);
                break;
            case 3:
                drawableImg = getActivity().getResources().getDrawable(R.drawable.obj_3);
                break;
            case 4:
                drawableImg = getActivity().getResources().getDrawable(R.drawable.obj_4);
                break;
            case 5:
                drawableImg = getActivity().getResources().getDrawable(R.drawable.obj_5);
                break;
            case 6:
                drawableImg = getActivity().getResources().getDrawable(R.drawable.obj_6);
                break;
            case 7:
                drawableImg = getActivity().getResources().getDrawable(R.drawable.obj_7);
                break;
            case 8:
                drawableImg = getActivity().getResources().getDrawable(R.drawable.obj_8);
                break;
            case 9:
                drawableImg = getActivity().getResources().getDrawable(R.drawable.obj_9);
                break;
            case 10:
                drawableImg = getActivity().getResources().getDrawable(R.drawable.obj_10);
                break;
        }
        objectHeight = puppyHeight;
        objectWidth = (int) DisplayScreenUtils.getWidth(drawableImg, objectHeight);
        BackgroundHelper.setViewBackground(imgObjects, drawableImg);

        RelativeLayout.LayoutParams imgObjectParam = new RelativeLayout.LayoutParams(dpToPx(130), dpToPx(130));
        imgObjectParam.addRule(RelativeLayout.CENTER_VERTICAL);
        imgObjectParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imgObjectParam.setMargins(0, 0, dpToPx(50), 0);
        imgObjects.setLayoutParams(imgObjectParam);

    }

    /**
     * Reloads the digit image for the current number from assets and sizes it from puppyHeight, as
     * buildViewForNumbers does; the animations call it when a number's digit appears, so the digit
     * matches number.
     */
    private void updateNumberView() {
        String path = ADDRESS_OF_NUMBERS_SONG_IMAGES + number + ".png";
        Drawable drawableImage = BackgroundHelper.getDrawableFromAssets(getActivity(), path);
        numberHeight = puppyHeight;
        numberWidth = (int) DisplayScreenUtils.getWidth(drawableImage, numberHeight);
        BackgroundHelper.setViewBackground(imgNumber, drawableImage);

        RelativeLayout.LayoutParams imgNumberParam = new RelativeLayout.LayoutParams(numberWidth, numberHeight);
        // Unlike buildViewForNumbers, these params centre the digit in mainLayout, so from the
        // first update onward it sits between the character on the left and the objects on the
        // right.
        imgNumberParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        imgNumber.setLayoutParams(imgNumberParam);

    }

    /**
     * Does the same work as the object part of buildViewForNumbers but draws from the song_obj_1
     * to song_obj_10 resources. It falls back to song_obj_1 outside 1 to 10 and keeps the 130 dp
     * square on the right with a 50 dp margin.
     */
    private void updateObjectView() {
        String address_image = ADDRESS_OF_NUMBERS_SONG_RESOURCES + "obj_" + number + ".png";
        Drawable drawableImg = getActivity().getResources().getDrawable(R.drawable.song_obj_1);
        switch (number) {
            case 1:
                drawableImg = getActivity().getResources().getDrawable(R.drawable.song_obj_1);
                break;
            case 2:
                drawableImg = getActivity().getResources().getDrawable(R.drawable.song_obj_2);
                break;
            case 3:
                drawableImg = getActivity().getResources().getDrawable(R.drawable.song_obj_3);
                break;
            case 4:
                drawableImg = getActivity().getResources().getDrawable(R.drawable.song_obj_4);
                break;
            case 5:
                drawableImg = getActivity().getResources().getDrawable(R.drawable.song_obj_5);
                break;
            case 6:
                drawableImg = getActivity().getResources().getDrawable(R.drawable.song_obj_6);
                break;
            case 7:
                drawableImg = getActivity().getResources().getDrawable(R.drawable.song_obj_7);
                break;
            case 8:
                drawableImg = getActivity().getResources().getDrawable(R.drawable.song_obj_8);
                break;
            case 9:
                drawableImg = getActivity().getResources().getDrawable(R.drawable.song_obj_9);
                break;
            case 10:
                drawableImg = getActivity().getResources().getDrawable(R.drawable.song_obj_10);
                break;
        }
        objectHeight = puppyHeight;
        objectWidth = (int) DisplayScreenUtils.getWidth(drawableImg, objectHeight);
        BackgroundHelper.setViewBackground(imgObjects, drawableImg);

        RelativeLayout.LayoutParams imgObjectParam = new RelativeLayout.LayoutParams(dpToPx(130), dpToPx(130));
        imgObjectParam.addRule(RelativeLayout.CENTER_VERTICAL);
        imgObjectParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imgObjectParam.setMargins(0, 0, dpToPx(50), 0);
        imgObjects.setLayoutParams(imgObjectParam);

    }

    /**
     * Runs one step of the song. The switch starts the transition for number, using the first
     * number's animation for anything outside 1 to 10; then the clip for the same number plays and
     * taps stay disabled until it ends.
     */
    private void startNextAnimation() {

        switch (number) {
            case 1:
                startNumber1Animation();
                break;
            case 2:
                startNumber2Animation();
                break;
            case 3:
                startNumber3Animation();
                break;
            case 4:
                startNumber4Animation();
                break;
            case 5:
                startNumber5Animation();
                break;
            case 6:
                startNumber6Animation();
                break;
            case 7:
                startNumber7Animation();
                break;
            case 8:
                startNumber8Animation();
                break;
            case 9:
                startNumber9Animation();
                break;
            case 10:
                startNumber10Animation();
                break;
            default:
                startNumber1Animation();
                break;
        }

        // When the clip ends, taps are enabled again and number advances. For 10 it is first set
        // to 0 so that increaseNumber yields 1, tracing 10 -> 0 -> 1, while 5 simply becomes 6.
        playNumberSound(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                if (number == 10) {
                    number = 0;
                    enableClick();
                } else
                    enableClick();
                increaseNumber();

            }
        });
        disableClick();
    }

    /**
     * Builds the clip path from the current number and plays it from assets through playVoice; for
     * example, number 4 plays game/numbers_song/4.mp3. The listener is handed to playVoice as the
     * MediaPlayer completion callback.
     */
    private void playNumberSound(MediaPlayer.OnCompletionListener listener) {
        String path = ADDRESS_OF_NUMBERS_SONG_RESOURCES + number + ".mp3";
        this.playVoice(
                MediaSource.ASSETS,
                path,
                listener,
                NumbersSongFragment.TAG);

    }

    /**
     * Does nothing here; the navigation bar, added last in onCreateView, already sits above the
     * other children in drawing order.
     */
    @Override
    public void bringToFrontButtons() {

    }

    /**
     * First number: all three views are hidden at once and refreshed for number 1, then revealed
     * when the digit's fade-in starts. The objects slide in from the right and the character from
     * the left over the same 1500 ms. There is no fade-out phase; any images left from number 10
     * simply vanish.
     */
    private void startNumber1Animation() {

        imgObjects.setVisibility(View.GONE);
        imgPuppy.setVisibility(View.GONE);
        imgNumber.setVisibility(View.GONE);

        updateNumberView();
        updateObjectView();

        // Number fades in while objects and puppy slide in from the sides
        YoYo.with(Techniques.FadeIn)
                .duration(1500)
                .onStart(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                        imgNumber.setVisibility(View.VISIBLE);
                        imgObjects.setVisibility(View.VISIBLE);
                        imgPuppy.setVisibility(View.VISIBLE);
                        YoYo.with(Techniques.SlideInRight).duration(1500).playOn(imgObjects);
                        YoYo.with(Techniques.SlideInLeft).duration(1500).playOn(imgPuppy);
                    }
                })
                .onEnd(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {

                    }
                })
                .playOn(imgNumber);

        // With number 1 this reads index number - 1 = 0 of listOfItems.
        insertLevelSuccess(listOfItems.get(number - 1));
    }

    /**
     * Numbers 2 to 10 share one pattern. First the success is recorded; then the old digit fades
     * out while the objects and character leave, and a fade-in on the same digit view starts right
     * after, not chained to the fade-out's end. The fade-in's start swaps in the new digit and its
     * end swaps in the new objects and plays entry effects; only the exit and entry techniques
     * differ per number.
     */
    private void startNumber2Animation() {
        // For number 2 this records listOfItems.get(1).
        insertLevelSuccess(listOfItems.get(number - 1));
        //First number will hide with shift to right verticals
        YoYo.with(Techniques.FadeOut)
                .duration(1500)
                .onStart(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                        imgNumber.setVisibility(View.INVISIBLE);
                        YoYo.with(Techniques.SlideOutRight).duration(1500).playOn(imgObjects);
                        YoYo.with(Techniques.SlideOutLeft).duration(1500).playOn(imgPuppy);
                    }
                })
                .onEnd(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                        imgObjects.setVisibility(View.INVISIBLE);
                        imgPuppy.setVisibility(View.INVISIBLE);
                    }
                })
                .playOn(imgNumber);

        //Second number will appear ,from center obvious in move ,Also objects will appear in verticals
        YoYo.with(Techniques.FadeIn)
                .duration(1500)
                .onStart(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                        // number still holds the value that chose this animation, since the
                        // completion listener advances it only after the clip ends.
                        updateNumberView();
                        imgNumber.setVisibility(View.VISIBLE);
                    }
                })
                .onEnd(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                        // The new object picture is loaded only when the 1500 ms fade-in ends, so
                        // it enters after the new digit is already visible.
                        updateObjectView();
                        imgObjects.setVisibility(View.VISIBLE);
                        imgPuppy.setVisibility(View.VISIBLE);
                        YoYo.with(Techniques.SlideInRight).duration(1500).playOn(imgObjects);
                        YoYo.with(Techniques.SlideInLeft).duration(1500).playOn(imgPuppy);
                    }
                })
                .playOn(imgNumber);

    }

    /**
     * Number 3 records listOfItems index 2. The objects leave upward and the character downward,
     * and they return with SlideInUp and SlideInDown.
     */
    private void startNumber3Animation() {
        insertLevelSuccess(listOfItems.get(number - 1));
        //First number will hide with shift to up and down verticals
        YoYo.with(Techniques.FadeOut)
                .duration(1500)
                .onStart(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                        imgNumber.setVisibility(View.INVISIBLE);
                        YoYo.with(Techniques.SlideOutUp).duration(1500).playOn(imgObjects);
                        YoYo.with(Techniques.SlideOutDown).duration(1500).playOn(imgPuppy);
                    }
                })
                .onEnd(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                        imgObjects.setVisibility(View.INVISIBLE);
                        imgPuppy.setVisibility(View.INVISIBLE);
                    }
                })
                .playOn(imgNumber);

        //Second number will appear ,from center obvious in move ,Also objects will appear in verticals
        YoYo.with(Techniques.FadeIn)
                .duration(1500)
                .onStart(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                        updateNumberView();
                        imgNumber.setVisibility(View.VISIBLE);
                    }
                })
                .onEnd(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                        updateObjectView();
                        imgObjects.setVisibility(View.VISIBLE);
                        imgPuppy.setVisibility(View.VISIBLE);
                        YoYo.with(Techniques.SlideInUp).duration(1500).playOn(imgObjects);
                        YoYo.with(Techniques.SlideInDown).duration(1500).playOn(imgPuppy);
                    }
                })
                .playOn(imgNumber);

    }

    /**
     * Number 4 records listOfItems index 3 before any animation starts, then uses rotate-out exits
     * downward and rotate-in entries.
     */
    private void startNumber4Animation() {
        insertLevelSuccess(listOfItems.get(number - 1));

        //First number will hide with shift to down verticals
        YoYo.with(Techniques.FadeOut)
                .duration(1500)
                .onStart(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                        imgNumber.setVisibility(View.INVISIBLE);
                        YoYo.with(Techniques.RotateOutDownLeft).duration(1500).playOn(imgObjects);
                        YoYo.with(Techniques.RotateOutDownRight).duration(1500).playOn(imgPuppy);
                    }
                })
                .onEnd(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                        imgObjects.setVisibility(View.INVISIBLE);
                        imgPuppy.setVisibility(View.INVISIBLE);
                    }
                })
                .playOn(imgNumber);

        //Second number will appear ,from center obvious in move ,Also objects will appear in verticals
        YoYo.with(Techniques.FadeIn)
                .duration(1500)
                .onStart(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                        updateNumberView();
                        imgNumber.setVisibility(View.VISIBLE);
                    }
                })
                .onEnd(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                        updateObjectView();
                        imgObjects.setVisibility(View.VISIBLE);
                        imgPuppy.setVisibility(View.VISIBLE);
                        YoYo.with(Techniques.RotateInDownRight).duration(1500).playOn(imgObjects);
                        YoYo.with(Techniques.RotateInDownLeft).duration(1500).playOn(imgPuppy);
                    }
                })
                .playOn(imgNumber);

    }

    /**
     * Number 5 records listOfItems index 4. The objects and character fade out to the right and
     * left, and both entering views play DropOut after being made visible.
     */
    private void startNumber5Animation() {

        insertLevelSuccess(listOfItems.get(number - 1));

        YoYo.with(Techniques.FadeOut)
                .duration(1500)
                .onStart(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                        imgNumber.setVisibility(View.INVISIBLE);
                        YoYo.with(Techniques.FadeOutRight).duration(1500).playOn(imgObjects);
                        YoYo.with(Techniques.FadeOutLeft).duration(1500).playOn(imgPuppy);
                    }
                })
                .onEnd(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                        imgObjects.setVisibility(View.INVISIBLE);
                        imgPuppy.setVisibility(View.INVISIBLE);
                    }
                })
                .playOn(imgNumber);

        //Second number will appear ,from center obvious in move ,Also objects will appear in verticals
        YoYo.with(Techniques.FadeIn)
                .duration(1500)
                .onStart(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                        updateNumberView();
                        imgNumber.setVisibility(View.VISIBLE);
                    }
                })
                .onEnd(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                        updateObjectView();
                        imgObjects.setVisibility(View.VISIBLE);
                        imgPuppy.setVisibility(View.VISIBLE);
                        YoYo.with(Techniques.DropOut).duration(1500).playOn(imgObjects);
                        YoYo.with(Techniques.DropOut).duration(1500).playOn(imgPuppy);
                    }
                })
                .playOn(imgNumber);

    }

    /**
     * Number 6 records listOfItems index 5 and uses rotate-out exits upward and rotate-in entries
     * from above.
     */
    private void startNumber6Animation() {
        insertLevelSuccess(listOfItems.get(number - 1));

        //First number will hide with shift to up verticals
        YoYo.with(Techniques.FadeOut)
                .duration(1500)
                .onStart(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                        imgNumber.setVisibility(View.INVISIBLE);
                        YoYo.with(Techniques.RotateOutUpRight).duration(1500).playOn(imgObjects);
                        YoYo.with(Techniques.RotateOutUpLeft).duration(1500).playOn(imgPuppy);
                    }
                })
                .onEnd(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                        imgObjects.setVisibility(View.INVISIBLE);
                        imgPuppy.setVisibility(View.INVISIBLE);
                    }
                })
                .playOn(imgNumber);

        //Second number will appear ,from center obvious in move ,Also objects will appear in verticals
        YoYo.with(Techniques.FadeIn)
                .duration(1500)
                .onStart(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                        updateNumberView();
                        imgNumber.setVisibility(View.VISIBLE);
                    }
                })
                .onEnd(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                        updateObjectView();
                        imgObjects.setVisibility(View.VISIBLE);
                        imgPuppy.setVisibility(View.VISIBLE);
                        YoYo.with(Techniques.RotateInUpRight).duration(1500).playOn(imgObjects);
                        YoYo.with(Techniques.RotateInUpLeft).duration(1500).playOn(imgPuppy);
                    }
                })
                .playOn(imgNumber);

    }

    /**
     * Number 7 records listOfItems index 6. The objects fade out downward and the character
     * upward, and they return with bounce-in effects from the right and the left.
     */
    private void startNumber7Animation() {
        insertLevelSuccess(listOfItems.get(number - 1));

        YoYo.with(Techniques.FadeOut)
                .duration(1500)
                .onStart(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                        imgNumber.setVisibility(View.INVISIBLE);
                        YoYo.with(Techniques.FadeOutDown).duration(1500).playOn(imgObjects);
                        YoYo.with(Techniques.FadeOutUp).duration(1500).playOn(imgPuppy);
                    }
                })
                .onEnd(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                        imgObjects.setVisibility(View.INVISIBLE);
                        imgPuppy.setVisibility(View.INVISIBLE);
                    }
                })
                .playOn(imgNumber);

        //Second number will appear ,from center obvious in move ,Also objects will appear in verticals
        YoYo.with(Techniques.FadeIn)
                .duration(1500)
                .onStart(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                        updateNumberView();
                        imgNumber.setVisibility(View.VISIBLE);
                    }
                })
                .onEnd(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                        updateObjectView();
                        imgObjects.setVisibility(View.VISIBLE);
                        imgPuppy.setVisibility(View.VISIBLE);
                        YoYo.with(Techniques.BounceInRight).duration(1500).playOn(imgObjects);
                        YoYo.with(Techniques.BounceInLeft).duration(1500).playOn(imgPuppy);
                    }
                })
                .playOn(imgNumber);

    }

    /**
     * Number 8 records listOfItems index 7. The exits mirror number 7's, and the entries zoom in
     * from the right and the left.
     */
    private void startNumber8Animation() {
        insertLevelSuccess(listOfItems.get(number - 1));

        YoYo.with(Techniques.FadeOut)
                .duration(1500)
                .onStart(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                        imgNumber.setVisibility(View.INVISIBLE);
                        YoYo.with(Techniques.FadeOutUp).duration(1500).playOn(imgObjects);
                        YoYo.with(Techniques.FadeOutDown).duration(1500).playOn(imgPuppy);
                    }
                })
                .onEnd(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                        imgObjects.setVisibility(View.INVISIBLE);
                        imgPuppy.setVisibility(View.INVISIBLE);
                    }
                })
                .playOn(imgNumber);

        //Second number will appear ,from center obvious in move ,Also objects will appear in verticals
        YoYo.with(Techniques.FadeIn)
                .duration(1500)
                .onStart(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                        updateNumberView();
                        imgNumber.setVisibility(View.VISIBLE);
                    }
                })
                .onEnd(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                        updateObjectView();
                        imgObjects.setVisibility(View.VISIBLE);
                        imgPuppy.setVisibility(View.VISIBLE);
                        YoYo.with(Techniques.ZoomInRight).duration(1500).playOn(imgObjects);
                        YoYo.with(Techniques.ZoomInLeft).duration(1500).playOn(imgPuppy);
                    }
                })
                .playOn(imgNumber);

    }

    /**
     * Number 9 records listOfItems index 8. The objects zoom out downward and the character
     * upward, and they bounce back in from the top and the bottom.
     */
    private void startNumber9Animation() {
        insertLevelSuccess(listOfItems.get(number - 1));
        YoYo.with(Techniques.FadeOut)
                .duration(1500)
                .onStart(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                        imgNumber.setVisibility(View.INVISIBLE);
                        YoYo.with(Techniques.ZoomOutDown).duration(1500).playOn(imgObjects);
                        YoYo.with(Techniques.ZoomOutUp).duration(1500).playOn(imgPuppy);
                    }
                })
                .onEnd(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                        imgObjects.setVisibility(View.INVISIBLE);
                        imgPuppy.setVisibility(View.INVISIBLE);
                    }
                })
                .playOn(imgNumber);

        //Second number will appear ,from center obvious in move ,Also objects will appear in verticals
        YoYo.with(Techniques.FadeIn)
                .duration(1500)
                .onStart(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                        updateNumberView();
                        imgNumber.setVisibility(View.VISIBLE);
                    }
                })
                .onEnd(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                        updateObjectView();
                        imgObjects.setVisibility(View.VISIBLE);
                        imgPuppy.setVisibility(View.VISIBLE);
                        YoYo.with(Techniques.BounceInDown).duration(1500).playOn(imgObjects);
                        YoYo.with(Techniques.BounceInUp).duration(1500).playOn(imgPuppy);
                    }
                })
                .playOn(imgNumber);

    }

    /**
     * Number 10 records listOfItems index 9, so the list must hold ten items. After its clip ends,
     * the completion listener wraps number to 1, and the next tap returns to the first number's
     * animation.
     */
    private void startNumber10Animation() {
        insertLevelSuccess(listOfItems.get(number - 1));
        YoYo.with(Techniques.FadeOut)
                .duration(1500)
                .onStart(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                        imgNumber.setVisibility(View.INVISIBLE);
                        YoYo.with(Techniques.ZoomOutRight).duration(1500).playOn(imgObjects);
                        YoYo.with(Techniques.ZoomOutLeft).duration(1500).playOn(imgPuppy);
                    }
                })
                .onEnd(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                        imgObjects.setVisibility(View.INVISIBLE);
                        imgPuppy.setVisibility(View.INVISIBLE);
                    }
                })
                .playOn(imgNumber);

        //Second number will appear ,from center obvious in move ,Also objects will appear in verticals
        YoYo.with(Techniques.FadeIn)
                .duration(1500)
                .onStart(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                        updateNumberView();
                        imgNumber.setVisibility(View.VISIBLE);
                    }
                })
                .onEnd(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                        updateObjectView();
                        imgObjects.setVisibility(View.VISIBLE);
                        imgPuppy.setVisibility(View.VISIBLE);
                        YoYo.with(Techniques.ZoomInUp).duration(1500).playOn(imgObjects);
                        YoYo.with(Techniques.ZoomInDown).duration(1500).playOn(imgPuppy);
                    }
                })
                .playOn(imgNumber);

    }

    /**
     * Looks up the level id for the word's id and stores a success row with two time values. One
     * is a Gregorian "yyyy-MM-dd HH:mm:ss" string from the device clock; the other is a Persian
     * calendar date key made of year, month and day digits.
     */
    public void insertLevelSuccess(Word word) {
        // The word id is passed as a string. The returned id is later parsed with
        // Integer.parseInt, which throws NumberFormatException if it is null or not numeric.
        String levelId = DataBaseTools.LevelsTools.getLevelID(mContext, String.valueOf(word.getId()));
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String timeStamp = df.format(c.getTime());
        String fixedTimeStamp = "";
        PersianDate pdate = new PersianDate();
        PersianDateFormat pdformater1 = new PersianDateFormat();
        pdformater1.format(pdate);
        String month, day, year;
        // Month and day are zero-padded to two digits each. For example, month 3 and day 12 give
        // "03" and "12", which are appended after the year digits to form the key.
        if (pdate.getShMonth() < 10) {
            month = "0" + String.valueOf(pdate.getShMonth());
        } else {
            month = String.valueOf(pdate.getShMonth());
        }
        if (pdate.getShDay() < 10) {
            day = "0" + String.valueOf(pdate.getShDay());
        } else {
            day = String.valueOf(pdate.getShDay());
        }
        year = String.valueOf(pdate.getShYear());
        fixedTimeStamp = year + month + day;
        DataBaseTools.StoreLevelTools.insertLevelSuccess(mContext, Integer.parseInt(levelId), timeStamp, fixedTimeStamp);


    }

    /**
     * Uses the system display density rather than the activity's resources and truncates toward
     * zero. For example, 50 dp at density 2.75 gives 137.5, stored as 137.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Shows a titleless, non-cancelable dialog with the connection message, so back presses and
     * outside taps do not dismiss it; only Try again closes it.
     */
    public void noInternetDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.interner_connection_dialog);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(R.color.colorPrimaryTransparent);

        TextView textView = (TextView) dialog.findViewById(R.id.check_connection_tv);
        textView.setTypeface(FontManager.getTypeface(getActivity(), "font/iransans.ttf"));
        dialog.setCancelable(false);

        TextView tryAgain = (TextView) dialog.findViewById(R.id.try_again);
        tryAgain.setTypeface(FontManager.getTypeface(getActivity(), "font/iransans.ttf"));
        tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses the dialog, then rechecks the connection; if the device is still
                // offline, a new dialog opens, so the user loops here until connected. A
                // successful retry does not advance the song; the next tap does.
                dialog.dismiss();
                if (!checkConnectivity()) {
                    noInternetDialog();
                }

            }
        });

        dialog.show();
    }

    public Boolean checkConnectivity() {
        // getActiveNetworkInfo returns null when no network is active, which gives false. A
        // network that is still connecting counts as connected, and the result is also stored in
        // isConnected.
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
        return isConnected;
    }

    /**
     * Counts taps and decides whether this tap advances the song or shows an ad. Below pTwoCnt the
     * song advances and the counter rises. At or above it, a loaded rewarded ad is preferred, then
     * a loaded interstitial. If neither is ready, the song advances and the counter keeps rising.
     * For example, with pTwoCnt 4 and a stored counter of 0, four taps advance the song and raise
     * the counter to 4, and the fifth tap tries an ad.
     */
    public void showAds() {

        // When the rewarded ad closes, this callback resets the counter, turns taps on mainLayout
        // back on and continues the song; the reward amount is added to the score.
        RewardedAdCallback rewardedAdCallback = new RewardedAdCallback() {
            @Override
            public void onRewardedAdOpened() {
                Log.d("adsLogs", "opened");
            }

            @Override
            public void onRewardedAdClosed() {
                // The counter is zeroed again and saved on close; the show path already zeroed it
                // before the ad appeared.
                eventCount = 0;
                editor.putInt("counter", eventCount);
                editor.apply();
                mainLayout.setClickable(true);
                Log.d("adsLogs", "closed");
                startNextAnimation();
            }

            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                Log.d("adsLogs", "awarded " + rewardItem.getAmount() + " " + rewardItem.getType());
                // Adds the ad's reward amount to the stored score; onResume refreshes the score
                // bar.
                GameScoreManager.increaseScore(mContext, rewardItem.getAmount());
            }

            @Override
            public void onRewardedAdFailedToShow(int i) {
                Log.d("adsLogs", "failed to show,error : " + i);
            }
        };

        // Interstitial listener: closing mirrors the rewarded close path, and a click on the ad
        // adds 5 to the score.
        AdListener adListener = new AdListener() {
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
                eventCount = 0;
                editor.putInt("counter", eventCount);
                editor.apply();
                mainLayout.setClickable(true);
                startNextAnimation();
                Log.d("adsLog", "ads closed");
            }
        };

        // The listener is attached on each call because initAds replaces mInterstitialAd on every
        // resume.
        mInterstitialAd.setAdListener(adListener);

        // Below the threshold the tap advances the song and the raised counter is persisted at
        // once through the shared editor.
        if (eventCount < pTwoCnt) {
            startNextAnimation();
            eventCount++;
            editor.putInt("counter", eventCount);
            editor.apply();
            editor.apply();
        } else if (eventCount >= pTwoCnt) {
            // Clicks on mainLayout are turned off while an ad shows, and the counter is zeroed and
            // saved before the ad appears; the close callbacks turn clicks back on and resume the
            // song.
            if (rewardedAd.isLoaded()) {
                mainLayout.setClickable(false);
                eventCount = 0;
                editor.putInt("counter", eventCount);
                editor.apply();
                rewardedAd.show(getActivity(), rewardedAdCallback);
            } else {
                if (mInterstitialAd.isLoaded()) {
                    mainLayout.setClickable(false);
                    eventCount = 0;
                    editor.putInt("counter", eventCount);
                    editor.apply();
                    mInterstitialAd.show();
                } else {
                    // Neither ad has loaded yet. The song advances and the counter grows past
                    // pTwoCnt, so every later tap retries an ad until one is ready.
                    mainLayout.setClickable(true);
                    startNextAnimation();
                    eventCount++;
                    editor.putInt("counter", eventCount);
                    editor.apply();
                }
            }
        } else {
            mainLayout.setClickable(true);
            startNextAnimation();
            eventCount++;
            editor.putInt("counter", eventCount);
            editor.apply();
        }
    }

    /**
     * Creates a new rewarded ad and a new interstitial ad and starts loading both. Loading is
     * asynchronous, so a tap soon after may find neither ad loaded, and showAds then falls back to
     * advancing the song; load results are only logged.
     */
    public void initAds() {
        rewardedAd = new RewardedAd(mContext, "YOUR_REWARDED_AD_UNIT_ID");
        mInterstitialAd = new InterstitialAd(mContext);
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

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
     * Reads the internet requirement flag and the tap threshold from the internet_ad preferences,
     * defaulting to 0 and 4, and the persisted tap counter from AdCounter. It keeps the one editor
     * through which showAds and the ad close callbacks write the counter.
     */
    public void setAdVars() {
        String name1 = "internet_ad";
        mPrefs = mContext.getSharedPreferences(name1, Context.MODE_PRIVATE);
        pTwoInternet = mPrefs.getInt("p_two_internet", 0);
        pTwoCnt = mPrefs.getInt("p_two_count", 4);
        String name = "AdCounter";
        eventPref = mContext.getSharedPreferences(name, Context.MODE_PRIVATE);
        editor = eventPref.edit();
        eventCount = eventPref.getInt("counter", 0); // 0 is the default value

    }

}
