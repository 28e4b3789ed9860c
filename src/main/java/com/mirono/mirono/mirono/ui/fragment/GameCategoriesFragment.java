/*
 * Shows the game-category picker: a horizontal list of ten category items over a background list
 * that scrolls in step with it, with settings and about icons in the bottom-left corner.
 * onCreateView sizes the screen and builds the root layout and both lists; onStart plays a welcome
 * voice or the looping background track through the host activity's media callbacks; onResume
 * creates and starts loading a fresh rewarded ad and a fresh interstitial ad. Tapping a category
 * maps its position to a GameCategories value for the host. The adapter's showAds hook decides
 * whether a game intent starts at once or after an ad, using a shared launch counter, a static
 * rewarded-turn flag and per-pattern settings read from the repository. The host activity must
 * implement both callback interfaces, or attaching fails.
 */
package com.mirono.mirono.mirono.ui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.mirono.mirono.R;
import com.mirono.mirono.adMobHandler.AdMobHandler;
import com.mirono.mirono.adMobHandler.adInterfaces.RewardedInterfaces;
import com.mirono.mirono.core.Core;
import com.mirono.mirono.dialogs.MironoDialogs;
import com.mirono.mirono.game.enumeration.MediaSource;
import com.mirono.mirono.game.util.BackgroundHelper;
import com.mirono.mirono.game.util.DisplayScreenUtils;
import com.mirono.mirono.game.util.audio.MediaPlayerHelper;
import com.mirono.mirono.mirono.adapter.CategoryAdapter;
import com.mirono.mirono.mirono.adapter.CategoryBackgroundAdapter;
import com.mirono.mirono.mirono.element.HelpButton;
import com.mirono.mirono.mirono.enumeration.GameCategories;
import com.mirono.mirono.mirono.model.GameScore;
import com.mirono.mirono.mirono.util.DataBaseTools;
import com.mirono.mirono.mirono.util.GameScoreManager;
import com.mirono.mirono.mirono.util.RecItemDecoration;
import com.mirono.mirono.mirono.util.SharedPreferencesTools;
import com.mirono.mirono.repository.BaseRepository;

import java.util.Calendar;
import java.util.List;

/**
 * Holds the ad objects, the sound flags and the two synchronized lists; the host activity supplies
 * category handling and sound playback through the interfaces cast in onAttach.
 */
public class GameCategoriesFragment extends Fragment implements RewardedInterfaces {

    /**
     * Also passed as the tag of every sound this fragment plays or stops, so stopBackgroundSound
     * targets only sounds started under it.
     */
    public static final String TAG = "game_categories";

    /**
     * Asset folder prefix joined with the background image, background sound and voice file names
     * below to form asset paths.
     */
    static final String ADDRESS_OF_COVERFLOW_ALPHABET_RESOURCES = "game/game_categories/";
    static final String ADDRESS_OF_IMAGES = "game/global/color_item_view/images/";

    static final String NAME_OF_BACKGROUND = "bg_sky.jpg";
    static final String NAME_OF_BACKGROUND_DAY = "bg_sky_day.png";
    static final String NAME_OF_BACKGROUND_SOUND = "game_categories_bg.mp3";

    static final String NAME_OF_EXPLODE_BACKGROUND_IMAGE = "ballon_explode_bg.png";

    static final String NAME_OF_START_VOICE = "choose_game_category.mp3";

    static final String NAME_OF_START_VOICE_BOY = "choose_game_categories_boy.mp3";
    static final String NAME_OF_START_VOICE_GIRL = "choose_game_category.mp3";
    List<String> baseUrl;
    int index = 0;
    /**
     * Refreshed in onCreateView and onStart; when true the background loop is never started,
     * though the start and help voices still play.
     */
    public boolean isSilent = false;

    // number of interstitial loads before the rewarded ad gets its turn again
    private int intersAdCounter = 3;

    // check if the turn of showing rewarded ads or not
    static boolean isRewTurn = true;
    /**
     * The extra arguments are not stored; the fragment always gets an empty argument bundle.
     */
    public static GameCategoriesFragment newInstance(Object... extra) {
        GameCategoriesFragment fragment = new GameCategoriesFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Flag used by onStart() to handle repeatedly launching of a sound
     */
    private boolean shouldPlayBackgroundSound = true;

    /**
     * Cleared in onStop and set again in onStart, so a voice completion callback that fires while
     * the fragment is stopped does not restart the loop.
     */
    public void setShouldPlayBackgroundSound(boolean shouldPlayBackgroundSound) {
        this.shouldPlayBackgroundSound = shouldPlayBackgroundSound;
    }

    public boolean shouldPlayBackgroundSound() {
        return shouldPlayBackgroundSound;
    }


    // counts interstitial loads
    private int addType = 0;
    private boolean isConnected = false;

    /**
     * Number of games launched directly since the last ad was shown; both ad patterns share it,
     * and it returns to 0 only when an ad is actually shown.
     */
    private int eventCount = 0;

    // ad pattern for categories 0..4
    private int pOneInternet = 0;
    /**
     * These pattern defaults only hold until the first category tap, because showAds overwrites
     * all four pattern fields from the repository on every call.
     */
    private int pOneCnt = 4;

    // ad pattern for categories above 4
    private int pTwoInternet = 0;
    private int pTwoCnt = 4;

    private boolean settingClicked = false;

    RelativeLayout mainLayout;
    private ImageView setting, aboutUs;

    /**
     * The main RecyclerView of this Fragment, Horizontal
     */
    private RecyclerView mRecyclerView;

    /**
     * The Adapter of the Main RecyclerView,
     * Created and Initialized in buildViews();
     */
    CategoryAdapter mAdapter;

    /**
     * The Background RecyclerView of this Fragment
     */
    private RecyclerView mBackgroundRecyclerView;

    /**
     * The Adapter of The Background RecyclerView
     * Created and Initialized in buildViews();
     */
    CategoryBackgroundAdapter mBackAdapter;

    /**
     * Flag used in onScrolledListener to handle mutual-scroll of RecyclerViews
     */
    boolean mRecyclerViewIsTouched = false;

    /**
     * Flag used in onScrolledListener to handle mutual-scroll of RecyclerViews
     */
    boolean mBackgroundRecyclerViewIsTouched = false;

    boolean shouldAnimating;

    HelpButton helpButton;

    Runnable loadAdRunnable;

    Handler loadAdHandler;
    /**
     * Dimensions
     */
    int screenHeight,
            screenWidth,
            helpButtonHeight,
            buttonHeight,
            buttonFlowerHeight,
            wagonHeight,
            buttonMargin,
            buttonWidth,
            firstMargin;

    /**
     * The activity captured in onCreate; used for views, preferences, connection checks and
     * starting game activities.
     */
    Context mContext;

    /**
     * Last category chosen by the item click listener; it is kept between taps, so a position with
     * no match passes the previous value on (null before the first match).
     */
    GameCategories gameCategories = null;

    /**
     * Both ad objects are recreated and reloaded in every onResume; the interstitial's listener is
     * whichever one showAds or the settings tap installed last.
     */
    private InterstitialAd mInterstitialAd;
    private RewardedAd rewardedAd;

    private GameScore gameScore;

    private SharedPreferences adTypeCheck;
    private SharedPreferences.Editor adTypeCheckEditor;
    private int score;

    /* CALL BACKS */

    public interface OnSelectGameCategoryListener {

        void onSelectGameCategory(GameCategories selectedCategory);
    }


    /**
     * Host activity cast in onAttach and cleared in onDetach; category clicks are ignored while it
     * is null.
     */
    private OnSelectGameCategoryListener mListener;

    /* END OF CALL BACKS */

    MediaPlayerHelper.MediaPlayerActions mMediaPlayerActions;
    MironoDialogs dialogs;

    private BaseRepository repository;

    /**
     * Creates the repository, dialogs and ad handler once per fragment instance, unlike the ad
     * objects, which are rebuilt in every onResume.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        repository = new BaseRepository(getActivity());
        dialogs = new MironoDialogs(getActivity());

        adMobHandler = new AdMobHandler(getActivity());
        adMobHandler.setRewardedAdCallBack();

    }

    /**
     * Picks the opening sound each time the fragment becomes visible: the start voice (which
     * chains into the loop) or the loop directly.
     */
    @Override
    public void onStart() {
        super.onStart();


        setShouldPlayBackgroundSound(true);
        // Read again on each start so a change to the silent setting takes effect when returning
        // to this screen.
        isSilent = MediaPlayerHelper.isSilent(getActivity());

        Log.i("gender" , "gender = " + DataBaseTools.InfoTools.getInfoValue(mContext , "gender"));
        // The stored flag is read first and then set to true; only the value read here decides
        // which sound plays now.
        boolean seeItFirstTime = SharedPreferencesTools.shouldPlayWelcomeVoice(getActivity());
        SharedPreferencesTools.setShouldPlayWelcomeVoice(getActivity(),true);


        // The start voice's completion callback starts the background loop, so both branches end
        // with the loop playing unless silent.
        if (seeItFirstTime) {

            playStartHelpVoice();
        } else {

            if (!isSilent) {
                playBackgroundSound();
            }

        }

    }


    /**
     * Blocks later playBackgroundSound calls until onStart runs again; it does not stop a sound
     * already playing.
     */
    @Override
    public void onStop() {
        super.onStop();

        setShouldPlayBackgroundSound(false);
    }

    private AdMobHandler adMobHandler;

    /**
     * Order matters: dimensions are computed first, buildMainLayout creates mainLayout, and
     * buildViews adds both lists to it, so buildViews cannot run before buildMainLayout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        gameScore=new GameScore();
        isSilent = MediaPlayerHelper.isSilent(getActivity());

        calculateDimensions();

        buildMainLayout();

        buildViews();

        activeViewsAnimation();

        return mainLayout;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Runs on every return to the foreground, so ads are requested again and the stored counter is
     * reset each time.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Fresh ad objects report isLoaded false until their asynchronous load completes, so a tap
        // before that takes the no-ad path.
        rewardedAd = new RewardedAd(mContext, "YOUR_REWARDED_AD_UNIT_ID");
        mInterstitialAd = new InterstitialAd(mContext);
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

        // The load callback only logs; whether an ad is shown is decided later by isLoaded checks
        // at tap time.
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

        // Writes 0 under intersAdCounter in the adIndicator preferences on each resume; apply
        // stores it asynchronously.
        adTypeCheckEditor = getActivity().getSharedPreferences("adIndicator", Context.MODE_PRIVATE).edit();
        adTypeCheck = getActivity().getSharedPreferences("adIndicator", Context.MODE_PRIVATE);
        adTypeCheckEditor.putInt("intersAdCounter", 0);
        adTypeCheckEditor.apply();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Fails fast with a ClassCastException naming the host if the activity does not implement both
     * OnSelectGameCategoryListener and MediaPlayerHelper.MediaPlayerActions.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            mListener = (OnSelectGameCategoryListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnSelectGameCategoryListener");
        }

        try {
            mMediaPlayerActions = (MediaPlayerHelper.MediaPlayerActions) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement MediaPlayerHelper.MediaPlayerActions");
        }

    }

    /**
     * Dropping the host references makes the null checks in the sound methods and the click
     * listener skip their work after detachment.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        mMediaPlayerActions = null;
    }

    /**
     * Builds the root RelativeLayout with the two corner icons and a day or night background
     * image, and wires the icon clicks.
     */
    private void buildMainLayout() {
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mainLayout = new RelativeLayout(mContext);
        mainLayout.setLayoutParams(rlp);

        setting = new ImageView(mContext);
        aboutUs = new ImageView(mContext);

        Glide.with(mContext).load(R.drawable.settings).into(setting);
        Glide.with(mContext).load(R.drawable.about_us).into(aboutUs);

        mainLayout.addView(setting);
        mainLayout.addView(aboutUs);
        // The settings icon is 50dp square and the about icon 70dp; both are anchored to the
        // parent's bottom-left corner.
        RelativeLayout.LayoutParams rlppp = new RelativeLayout.LayoutParams(dpToPx(50), dpToPx(50));
        RelativeLayout.LayoutParams rlppp2 = new RelativeLayout.LayoutParams(dpToPx(70), dpToPx(70));

        rlppp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rlppp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // These margins are raw pixels, not dp, unlike the icon sizes.
        rlppp.setMargins(25, 0, 0, 25);

        setting.setLayoutParams(rlppp);
        // setElevation exists only from API 21; with elevation 2 these icons draw above the
        // zero-elevation lists that are added to mainLayout later.
        if (Build.VERSION.SDK_INT >= 21) {
            setting.setElevation(2f);
        }
        setting.bringToFront();

        rlppp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rlppp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // A 60dp left margin places the about icon to the right of the settings icon, with no
        // bottom margin.
        rlppp2.setMargins(dpToPx(60), 0, 0, 0);

        aboutUs.setLayoutParams(rlppp2);
        if (Build.VERSION.SDK_INT >= 21) {
            aboutUs.setElevation(2f);
        }
        aboutUs.bringToFront();

        // The background is chosen once per view creation, from the hour at that moment.
        if (isNight()) {
            BackgroundHelper.setBackgroundFromAssets(mainLayout, ADDRESS_OF_COVERFLOW_ALPHABET_RESOURCES + NAME_OF_BACKGROUND);
        } else {
            BackgroundHelper.setBackgroundFromAssets(mainLayout, ADDRESS_OF_COVERFLOW_ALPHABET_RESOURCES + NAME_OF_BACKGROUND_DAY);

        }
        // Offline, or with neither ad loaded, the settings dialog opens directly; otherwise the
        // rewarded ad is preferred over the interstitial, and the settings callbacks handle what
        // follows.
        setting.setOnClickListener(view -> {
            settingClicked = true;
            SettingsRewardedAdCallback adCallback = new SettingsRewardedAdCallback(this);
            // Replaces any listener showAds installed; showAds installs its own again on every
            // call, so later category taps still launch games when their interstitial closes.
            mInterstitialAd.setAdListener(new SettingsInterstitialAdListener(this));
            if (Core.getInstance().getNetConnection().checkConnectionStatus(mContext)) {
                if (rewardedAd.isLoaded()) {
                    rewardedAd.show(getActivity(), adCallback);
                } else if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    dialogs.showSettingsDialog();
                }
            } else {
                dialogs.showSettingsDialog();
            }

        });


        aboutUs.setOnClickListener(view -> dialogs.showAboutUsDialog());
    }


    /**
     * Night covers hours 20 through 6 of the device's default time zone: 19:30 gives hour 19 and
     * counts as day, 20:00 counts as night.
     */
    public boolean isNight() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        return hour < 7 || hour > 19;
    }

    /**
     * Derives layout sizes from the shorter screen side. For a 1080x1920 screen: height 1080,
     * helpButtonHeight 154, firstMargin 30, buttonHeight (int)76.0 = 76, buttonMargin 9,
     * buttonFlowerHeight (int)138.1 = 138.
     */
    private void calculateDimensions() {
        screenHeight = DisplayScreenUtils.getScreenSize(mContext).y; // we take the height
        screenWidth = DisplayScreenUtils.getScreenSize(mContext).x;

        // Swaps the values so screenHeight is always the shorter side, as in landscape, whatever
        // orientation the device reports.
        if (screenHeight > screenWidth) { // for unchanged orientation device !!!

            int t = screenHeight;
            screenHeight = screenWidth;
            screenWidth = t;
        }

        helpButtonHeight = screenHeight / 7;

        firstMargin = helpButtonHeight / 5;

        buttonHeight = (int) (screenHeight / 14.21);
        buttonMargin = buttonHeight / 8;

        // Four fifths of the height left after two help-button heights, with integer division
        // first: for 1080, (1080 - 308) / 5 = 154, times 4 gives 616.
        wagonHeight = 4 * ((screenHeight - helpButtonHeight * 2) / 5);
        buttonFlowerHeight = (int) (screenHeight / 7.82);
        buttonWidth = buttonHeight;
    }

    /**
     * Builds the background list and the category list, hooks the ad decision and click mapping
     * into the category adapter, and links their scrolling.
     */
    private void buildViews() {


        // Main Background RecyclerView
        mBackAdapter = new CategoryBackgroundAdapter(getActivity(), 6, isNight());
        // The background list is added to mainLayout before the category list, so the category
        // list draws above it.
        LinearLayoutManager mAnotherLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mBackgroundRecyclerView = new RecyclerView(getActivity());
        mBackgroundRecyclerView.setAdapter(mBackAdapter);
        mBackgroundRecyclerView.setLayoutManager(mAnotherLayoutManager);

        RelativeLayout.LayoutParams mBackgroundLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        mBackgroundRecyclerView.setLayoutParams(mBackgroundLayoutParams);

        mainLayout.addView(mBackgroundRecyclerView);

        // Main RecyclerView
        (mAdapter = new CategoryAdapter(getActivity(), 10, getActivity()) {


            // Called with the game intent and the category's ad pattern id; it either starts the
            // intent now, shows an ad that starts it when closed, or shows the no-internet dialog.
            // Any show resets eventCount, so the counting of free launches starts over.
            @Override
            public void showAds(Intent gameActivityIntent, int categoryAdPatternId) {

                // Closing the rewarded ad starts the game and clears the static isRewTurn, so the
                // next ad slot prefers the interstitial; an earned reward adds its amount to the
                // stored score.
                RewardedAdCallback adCallback = new RewardedAdCallback() {


                    @Override
                    public void onRewardedAdOpened() {
                        // Ad opened.
                    }

                    @Override
                    public void onRewardedAdClosed() {
                        // Ad closed, so launch the game without showing ad
                        // next iteration isn't show reward ads
                        isRewTurn = false;
                        mContext.startActivity(gameActivityIntent);
                    }

                    @Override
                    public void onUserEarnedReward(RewardItem reward) {
                        // User earned reward.
                        GameScoreManager.increaseScore(mContext, reward.getAmount());
                    }

                    // A failure to show is only logged; the game intent is not started from this
                    // callback.
                    @Override
                    public void onRewardedAdFailedToShow(int errorCode) {
                        // Ad failed to display.
                        Log.d("adsLogs", "failed to show,error : " + errorCode);
                    }
                };


                // Each load this listener sees increments addType; the third (intersAdCounter)
                // wraps it to 0 and gives the turn back to the rewarded ad. Loads one and two
                // leave addType at 1 and 2; load three resets it and sets isRewTurn.
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        Log.d("adsLog", "ads loaded");
                        addType++;
                        if (addType == intersAdCounter) {
                            addType = 0;
                            isRewTurn = true;
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {

                        // Code to be executed when an ad request fails.
                        Log.d("adsLog", "ads failed to load");
                    }

                    @Override
                    public void onAdOpened() {

                        // Code to be executed when the ad is displayed.
                    }

                    // A click on the interstitial adds 5 to the stored score.
                    @Override
                    public void onAdClicked() {
                        GameScoreManager.increaseScore(mContext, 5);

                    }

                    @Override
                    public void onAdLeftApplication() {

                        // Code to be executed when the user has left the app.
                    }

                    // The game starts only when the interstitial closes, so showing it defers the
                    // launch until then.
                    @Override
                    public void onAdClosed() {
                        // Code to be executed when the interstitial ad is closed.
                        mContext.startActivity(gameActivityIntent);
                    }
                });


                // Pattern values are read again on every tap, so a repository change applies from
                // the next tap.
                pOneInternet = repository.getPOneInternet();
                pTwoInternet = repository.getPTwoInternet();
                pOneCnt = repository.getPOneCount();
                pTwoCnt = repository.getPTwoCount();

                // Ids up to 4 use pattern one and higher ids pattern two; the two branches follow
                // the same steps with their own count and connection setting.
                if (categoryAdPatternId <= 4) {
                    // A value of 1 makes this pattern need a connection: offline, the no-internet
                    // dialog appears, the game does not start and eventCount stays as it is.
                    if (pOneInternet == 1) {
                        if (Core.getInstance().getNetConnection().checkConnectionStatus(mContext)) {
                            // With pOneCnt 4 and eventCount at 0, taps one to four start the game
                            // directly and raise eventCount to 4; tap five reaches the ad branch.
                            if (eventCount < pOneCnt) {
                                eventCount++;
                                mContext.startActivity(gameActivityIntent);
                            } else if (eventCount >= pOneCnt) {
                                if (Core.getInstance().getNetConnection().checkConnectionStatus(mContext)) {
                                    // isRewTurn picks the order, rewarded first when true and
                                    // interstitial first when false. If neither ad is loaded the
                                    // game starts, eventCount stays at its limit and the next tap
                                    // tries an ad again.
                                    if (isRewTurn) {
                                        if (rewardedAd.isLoaded()) {
                                            eventCount = 0;
                                            rewardedAd.show(getActivity(), adCallback);
                                        } else if (mInterstitialAd.isLoaded()) {
                                            eventCount = 0;
                                            mInterstitialAd.show();
                                        } else {
                                            mContext.startActivity(gameActivityIntent);
                                        }
                                    } else {
                                        if (mInterstitialAd.isLoaded()) {
                                            eventCount = 0;
                                            mInterstitialAd.show();
                                        } else if (rewardedAd.isLoaded()) {
                                            eventCount = 0;
                                            rewardedAd.show(getActivity(), adCallback);
                                        } else {
                                            mContext.startActivity(gameActivityIntent);
                                        }
                                    }
                                } else {
                                    mContext.startActivity(gameActivityIntent);
                                }
                            }
                        } else {
                            dialogs.showNoInternetDialog();
                        }
                    } else {
                        // Without the connection requirement, free launches happen offline too;
                        // once the count is reached, an offline tap starts the game with no ad.
                        if (eventCount < pOneCnt) {
                            eventCount++;
                            mContext.startActivity(gameActivityIntent);
                        } else if (Core.getInstance().getNetConnection().checkConnectionStatus(mContext)) {
                            if (isRewTurn) {
                                if (rewardedAd.isLoaded()) {
                                    eventCount = 0;
                                    rewardedAd.show(getActivity(), adCallback);
                                } else if (mInterstitialAd.isLoaded()) {
                                    eventCount = 0;
                                    mInterstitialAd.show();
                                } else {
                                    mContext.startActivity(gameActivityIntent);
                                }
                            } else {
                                if (mInterstitialAd.isLoaded()) {
                                    eventCount = 0;
                                    mInterstitialAd.show();
                                } else if (rewardedAd.isLoaded()) {
                                    eventCount = 0;
                                    rewardedAd.show(getActivity(), adCallback);
                                } else {
                                    mContext.startActivity(gameActivityIntent);
                                }
                            }
                        } else {
                            mContext.startActivity(gameActivityIntent);
                        }
                    }
                } else if (categoryAdPatternId > 4) {
                    // Pattern two shares eventCount with pattern one: after three free launches
                    // from category 0, a tap on category 5 with pTwoCnt 4 launches freely and
                    // raises the count to 4.
                    if (pTwoInternet == 1) {
                        if (Core.getInstance().getNetConnection().checkConnectionStatus(mContext)) {
                            if (eventCount < pTwoCnt) {
                                eventCount++;
                                mContext.startActivity(gameActivityIntent);
                            } else if (eventCount >= pTwoCnt) {
                                if (Core.getInstance().getNetConnection().checkConnectionStatus(mContext)) {
                                    if (isRewTurn) {
                                        if (rewardedAd.isLoaded()) {
                                            eventCount = 0;
                                            rewardedAd.show(getActivity(), adCallback);
                                        } else if (mInterstitialAd.isLoaded()) {
                                            mInterstitialAd.show();
                                            eventCount = 0;
                                        } else {
                                            mContext.startActivity(gameActivityIntent);
                                        }
                                    } else {
                                        if (mInterstitialAd.isLoaded()) {
                                            eventCount = 0;
                                            mInterstitialAd.show();
                                        } else if (rewardedAd.isLoaded()) {
                                            eventCount = 0;
                                            rewardedAd.show(getActivity(), adCallback);
                                        } else {
                                            mContext.startActivity(gameActivityIntent);
                                        }
                                    }
                                } else {
                                    mContext.startActivity(gameActivityIntent);
                                }
                            }
                        } else {
                            dialogs.showNoInternetDialog();
                        }
                    } else {
                        if (eventCount < pTwoCnt) {
                            eventCount++;
                            mContext.startActivity(gameActivityIntent);
                        } else if (Core.getInstance().getNetConnection().checkConnectionStatus(mContext)) {
                            if (isRewTurn) {
                                if (rewardedAd.isLoaded()) {
                                    eventCount = 0;
                                    rewardedAd.show(getActivity(), adCallback);
                                } else if (mInterstitialAd.isLoaded()) {
                                    mInterstitialAd.show();
                                    eventCount = 0;
                                } else {
                                    mContext.startActivity(gameActivityIntent);
                                }
                            } else {
                                if (mInterstitialAd.isLoaded()) {
                                    eventCount = 0;
                                    mInterstitialAd.show();
                                } else if (rewardedAd.isLoaded()) {
                                    eventCount = 0;
                                    rewardedAd.show(getActivity(), adCallback);
                                } else {
                                    mContext.startActivity(gameActivityIntent);
                                }
                            }
                        } else {
                            mContext.startActivity(gameActivityIntent);
                        }
                    }
                }
            }
        }).setOnItemClickListener(holder -> {


            // item click listener for ballons(GameCategories)
            if (mListener != null) {

                // Adapter positions 0 to 9 map to the ten categories in display order. Any other
                // position, such as RecyclerView.NO_POSITION (-1), keeps the previous
                // gameCategories value, and the listener is still called with it.
                switch (holder.getAdapterPosition()) {
                    case 0:
                        gameCategories = GameCategories.ALPHABET;
                        break;
                    case 1:
                        gameCategories = GameCategories.ANIMALS_PUZZLE;
                        break;
                    case 2:
                        gameCategories = GameCategories.FRUITS;
                        break;
                    case 3:
                        gameCategories = GameCategories.COLORS;
                        break;
                    case 4:
                        gameCategories = GameCategories.ANIMALS_ALPHABET;
                        break;
                    case 5:
                        gameCategories = GameCategories.NUMBERS;
                        break;
                    case 6:
                        gameCategories = GameCategories.DRAWING;
                        break;
                    case 7:
                        gameCategories = GameCategories.MATCHING;
                        break;
                    case 8:
                        gameCategories = GameCategories.SHAPES;
                        break;
                    case 9:
                        gameCategories = GameCategories.BODY;
                        break;
                    default:
                        break;

                }

                mListener.onSelectGameCategory(gameCategories);
            }

        });

        // Main RecyclerView + Its LayoutManager
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView = new RecyclerView(getActivity());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setPadding(0, 0, 0, 0);
        FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);


        // The decoration spacing and the negative left margin are fixed pixel values, not scaled
        // by density.
        RecItemDecoration mRecMargins = new RecItemDecoration(250);
        mLayoutParams.setMargins(-150, 0, 0, 0);
        mRecyclerView.addItemDecoration(mRecMargins);
        mRecyclerView.setLayoutParams(mLayoutParams);
        // added last, so it is the topmost layout
        mainLayout.addView(mRecyclerView);


        // When these to Recyclerviews : Main RecyclerView & Background RecyclerView must be synchronize,
        // so we should add OnScrollListener to both of them

        // MAIN RecyclerView OnScrollListener
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Forwards scrolls of the category list to the background list. The flag dance stops
            // an echo: the forwarded scroll reports back to the other listener, which must not
            // scroll this list in return.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Cleared before forwarding, so when scrollBy makes the background list report its
                // own scroll, that listener sees this flag false and does not scroll this list
                // back.
                mRecyclerViewIsTouched = false;

                if (mBackgroundRecyclerViewIsTouched) {

                    // The background moves 1.66 times as far: a 30px scroll here moves it
                    // (int)49.8 = 49px.
                    mBackgroundRecyclerView.scrollBy((int) (1.66 * dx), (int) (1.66 * dy));

                }

                // Set again after forwarding, so a scroll the background list reports on its own
                // is forwarded back to this list.
                mRecyclerViewIsTouched = true;

            }
        });


        // BACKGROUND RecyclerView OnScrollListener
        mBackgroundRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Mirror of the category listener. Both flags start false, so neither list forwards
            // anything until the other list has reported a scroll of its own.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                mBackgroundRecyclerViewIsTouched = false;

                if (mRecyclerViewIsTouched) {

                    // Forwarded at 1.1 times: a 30px background scroll moves the category list
                    // 33px.
                    mRecyclerView.scrollBy((int) (1.1 * dx), (int) (1.1 * dy));

                }

                mBackgroundRecyclerViewIsTouched = true;

            }
        });

    }

    private void activeViewsAnimation() {
        shouldAnimating = true;

    }

    /**
     * Drops the adapter and the category list so they can be collected with the old view;
     * System.gc only suggests a collection to the runtime.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (mAdapter != null) {
            mAdapter = null;
        }

        if (mRecyclerView != null) {

            mRecyclerView = null;

        }

        System.gc();

    }

    /**
     * Starts the looped background track through the host only while attached and not stopped;
     * isSilent is checked by the callers, not here.
     */
    public void playBackgroundSound() {

        if (mMediaPlayerActions != null && shouldPlayBackgroundSound) {
            mMediaPlayerActions.playLoopedSound(MediaSource.ASSETS,
                    ADDRESS_OF_COVERFLOW_ALPHABET_RESOURCES + NAME_OF_BACKGROUND_SOUND,
                    null, TAG);
        }

    }

    /**
     * Asks the host to stop the sound registered under TAG; does nothing after detachment.
     */
    public void stopBackgroundSound() {
        if (mMediaPlayerActions != null) {

            mMediaPlayerActions.stopSound(TAG);

        }

    }

    /**
     * Gender value 2 picks the girl voice; 1 and any other value pick the boy voice. No completion
     * callback is passed, so the background loop does not start afterwards.
     */
    public void playHelpVoice() {
        if (mMediaPlayerActions != null) {

            if (DataBaseTools.InfoTools.getInfoValue(mContext , "gender").equals("1")){

                mMediaPlayerActions.playVoice(MediaSource.ASSETS,
                        ADDRESS_OF_COVERFLOW_ALPHABET_RESOURCES + NAME_OF_START_VOICE_BOY,
                        null, TAG);
            }
            else if (DataBaseTools.InfoTools.getInfoValue(mContext , "gender").equals("2")){
                mMediaPlayerActions.playVoice(MediaSource.ASSETS,
                        ADDRESS_OF_COVERFLOW_ALPHABET_RESOURCES + NAME_OF_START_VOICE_GIRL,
                        null, TAG);
            }
            else {
                mMediaPlayerActions.playVoice(MediaSource.ASSETS,
                        ADDRESS_OF_COVERFLOW_ALPHABET_RESOURCES + NAME_OF_START_VOICE_BOY,
                        null, TAG);
            }


        }

    }

    /**
     * Gender value 1 picks the boy voice; 2 and any other value play NAME_OF_START_VOICE. Each
     * branch passes a callback that starts the background loop when the voice ends, unless silent,
     * and playBackgroundSound then also checks shouldPlayBackgroundSound.
     */
    public void playStartHelpVoice() {
        if (mMediaPlayerActions != null) {

            if (DataBaseTools.InfoTools.getInfoValue(mContext , "gender").equals("1")){
                mMediaPlayerActions.playVoice(MediaSource.ASSETS,
                        ADDRESS_OF_COVERFLOW_ALPHABET_RESOURCES + NAME_OF_START_VOICE_BOY,
                        new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                if (!isSilent) {
                                    playBackgroundSound();
                                }
                            }
                        }, TAG);
            }
            else if (DataBaseTools.InfoTools.getInfoValue(mContext , "gender").equals("2")){
                mMediaPlayerActions.playVoice(MediaSource.ASSETS,
                        ADDRESS_OF_COVERFLOW_ALPHABET_RESOURCES + NAME_OF_START_VOICE,
                        mp -> {
                            if (!isSilent) {
                                playBackgroundSound();
                            }
                        }, TAG);
            }
            else {
                mMediaPlayerActions.playVoice(MediaSource.ASSETS,
                        ADDRESS_OF_COVERFLOW_ALPHABET_RESOURCES + NAME_OF_START_VOICE,
                        mp -> {
                            if (!isSilent) {
                                playBackgroundSound();
                            }
                        }, TAG);
            }


        }

    }

    /**
     * Uses the system display density and truncates: at density 2.0, 50dp gives 100px; at density
     * 1.5, 25dp gives 37px.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * RewardedInterfaces callbacks; the rewarded flows in this class use their own callback
     * objects, and these four methods do nothing.
     */
    @Override
    public void rewardedAdFailedToShow(int errorCode) {

    }

    @Override
    public void rewardedAdOpened() {

    }

    @Override
    public void rewardedAdClosed() {

    }

    @Override
    public void userEarnedReward(RewardItem reward) {

    }
}
