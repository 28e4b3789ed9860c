/*
 * Shows a full-screen splash built from image layers loaded from the assets folder, plays a
 * chained drop-and-fade animation with sounds, and then opens GameCategoriesActivity. onCreate
 * builds the views, records the characters' resting positions and chooses first-run or normal
 * setup; onResume starts the animation chain once. Each animator starts the next one from its end
 * listener, and the last one schedules the exit after SPLASH_TIME_OUT. The exit goes through
 * showGameActivity, which proceeds only when both isDoingOtherJobs and isUpdatingPurchaseInfo are
 * false, so each piece of startup work holds back the switch through its own flag.
 */
package com.mirono.mirono.mirono.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mirono.mirono.R;
import com.mirono.mirono.game.util.BackgroundHelper;
import com.mirono.mirono.game.util.DisplayScreenUtils;
import com.mirono.mirono.game.util.UnitConverter;
import com.mirono.mirono.game.util.audio.MediaPlayerHelper;
import com.mirono.mirono.mirono.model.GamePackage;
import com.mirono.mirono.mirono.util.SharedPreferencesTools;

import java.util.ArrayList;

public class SplashActivity extends Activity {

    private static final String TAG = "splash";

    /**
     * Folder inside assets that holds every splash image and the sound_N.mp3 files played by
     * playSound.
     */
    static final String ADDRESS_OF_SPLASH_SCREEN_IMAGES = "game/splash_screen/";
    static final String NAME_OF_BACKGROUND = "splash_bg.jpg";
    static final String NAME_OF_APP_NAME_IMAGE_ZA = "app_name_za.png";
    static final String NAME_OF_APP_NAME_IMAGE_BA = "app_name_ba.png";
    static final String NAME_OF_APP_NAME_IMAGE_KO = "app_name_ko.png";
    static final String NAME_OF_APP_NAME_IMAGE_CHO = "app_name_cho.png";
    static final String NAME_OF_APP_NAME_IMAGE_LO = "app_name_lo.png";
    static final String NAME_OF_APP_NAME_IMAGE_NON = "app_name_non.png";
    static final String NAME_OF_APP_DESCRIPTION_IMAGE = "app_description.png";
    static final String NAME_OF_STARS = "stars.png";
    static final String NAME_OF_APP_GREEN_CHARACTER = "app_green_character.png";
    static final String NAME_OF_APP_YELLOW_CHARACTER = "app_yellow_character.png";

    /**
     * Resting position of the green character. buildView computes it and animateView uses it as
     * the end point of the rise, so buildView must run first, as onCreate does before onResume.
     */
    int appGreenCharacterX;
    int appGreenCharacterY;

    /**
     * Resting position of the yellow character, used the same way as the green one.
     */
    int appYellowCharacterX;
    int appYellowCharacterY;

    /**
     * Holds back showGameActivity while true; finishPackageUpdateProccess clears it and retries
     * the switch.
     */
    boolean isUpdatingPurchaseInfo = false;
    /**
     * Set true in onCreate and cleared only in finishAnimationAndStartNextActivity, so
     * showGameActivity cannot leave the splash while the animation chain is still running.
     */
    boolean isDoingOtherJobs = false;
    boolean isSetupSuccessful = false;

    FrameLayout mainLayout;

    /**
     * Makes animateView run only on the first onResume; later resumes after a pause leave the
     * running or finished chain alone.
     */
    boolean isAnimationPlayed = false;
    MediaPlayer mediaPlayer;

    ImageView zaAppNameImageView;
    ImageView baAppNameImageView;
    ImageView koAppNameImageView;
    ImageView choAppNameImageView;
    ImageView loAppNameImageView;
    ImageView nonAppNameImageView;
    ImageView appDescriptionImageView;
    ImageView starsView;
    ImageView appGreenCharacterView;
    ImageView appYellowCharacterView;


    /**
     * Pause in milliseconds between the end of the description animation and the attempt to leave
     * the splash.
     */
    private static int SPLASH_TIME_OUT = 1000;

    private ArrayList<GamePackage> gamePackageArrayList;

    /**
     * Plays game/splash_screen/sound_<index>.mp3, so index 3 gives game/splash_screen/sound_3.mp3.
     * completeListener may be null, or it may chain another sound, as the lo step does.
     */
    void playSound(int index, MediaPlayer.OnCompletionListener completeListener) {
        // The field is created once here and later passed to stopSound and release, while each
        // sound starts on the separate player created in the helper call below.
        if (mediaPlayer == null)
            mediaPlayer = new MediaPlayer();
        String soundAssetsPath = ADDRESS_OF_SPLASH_SCREEN_IMAGES + "sound_"+String.valueOf(index)+".mp3";
        MediaPlayerHelper.playSoundFromAssets(SplashActivity.this, new MediaPlayer(), soundAssetsPath, completeListener, false);
    }

    // Called when the activity is first created.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because window features cannot be requested once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // buildView creates mainLayout, so it has to run before setContentView uses it.
        buildView();

        setContentView(mainLayout);

//        We should copy game resources if we are in first run mode
        boolean isFirstRun = SharedPreferencesTools.getFirstRunState(this);

//        preparePackage() is called only on the app's first run
        isDoingOtherJobs = true;

        // On first run the background preparation task runs, and it saves the first-run flag as
        // false only on success; later runs update package information directly.
        if (isFirstRun) {
            preparePackage();
        } else {
            updatePackageInformation();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (!isAnimationPlayed) {
            isAnimationPlayed = true;
            animateView();
        }
    }

    /**
     * Stacks every splash layer in one FrameLayout in the order added, so later views draw on top:
     * description, the six name pieces, the stars, then the two characters. The name pieces and
     * the stars are MATCH_PARENT, so they overlap completely and only their drawable content sets
     * them apart on screen.
     */
    private void buildView() {

        int screen_height = DisplayScreenUtils.getScreenSize(this).y;
        int screen_width = DisplayScreenUtils.getScreenSize(this).x;

        int appGreenCharacterHeight=0;
        int appGreenCharacterWidth=0;

        int appYellowCharacterHeight=0;
        int appYellowCharacterWidth=0;

        Drawable appDescriptionDrawable= BackgroundHelper.getDrawableFromAssets(SplashActivity.this, ADDRESS_OF_SPLASH_SCREEN_IMAGES+NAME_OF_APP_DESCRIPTION_IMAGE);
        Drawable appNameImageZa_Drawable = BackgroundHelper.getDrawableFromAssets(SplashActivity.this, ADDRESS_OF_SPLASH_SCREEN_IMAGES + NAME_OF_APP_NAME_IMAGE_ZA);
        Drawable appNameImageBa_Drawable = BackgroundHelper.getDrawableFromAssets(SplashActivity.this, ADDRESS_OF_SPLASH_SCREEN_IMAGES+NAME_OF_APP_NAME_IMAGE_BA);
        Drawable appNameImageNon_Drawable = BackgroundHelper.getDrawableFromAssets(SplashActivity.this, ADDRESS_OF_SPLASH_SCREEN_IMAGES+NAME_OF_APP_NAME_IMAGE_NON);
        Drawable appNameImageKo_Drawable = BackgroundHelper.getDrawableFromAssets(SplashActivity.this, ADDRESS_OF_SPLASH_SCREEN_IMAGES+NAME_OF_APP_NAME_IMAGE_KO);
        Drawable appNameImageCho_Drawable = BackgroundHelper.getDrawableFromAssets(SplashActivity.this, ADDRESS_OF_SPLASH_SCREEN_IMAGES+NAME_OF_APP_NAME_IMAGE_CHO);
        Drawable appNameImageLo_Drawable = BackgroundHelper.getDrawableFromAssets(SplashActivity.this, ADDRESS_OF_SPLASH_SCREEN_IMAGES+NAME_OF_APP_NAME_IMAGE_LO);
        Drawable starsImage_Drawable = BackgroundHelper.getDrawableFromAssets(SplashActivity.this, ADDRESS_OF_SPLASH_SCREEN_IMAGES+NAME_OF_STARS);

        Drawable appGreenCharImage_Drawable = BackgroundHelper.getDrawableFromAssets(SplashActivity.this, ADDRESS_OF_SPLASH_SCREEN_IMAGES+NAME_OF_APP_GREEN_CHARACTER);
        Drawable appYellowCharImage_Drawable = BackgroundHelper.getDrawableFromAssets(SplashActivity.this, ADDRESS_OF_SPLASH_SCREEN_IMAGES+NAME_OF_APP_YELLOW_CHARACTER);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mainLayout = new FrameLayout(SplashActivity.this);
        mainLayout.setLayoutParams(params);

        BackgroundHelper.setBackgroundFromAssets(mainLayout, ADDRESS_OF_SPLASH_SCREEN_IMAGES + NAME_OF_BACKGROUND);

        LinearLayout.LayoutParams paramsAppDescription = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        paramsAppDescription.gravity = Gravity.CENTER_HORIZONTAL;
        appDescriptionImageView = new ImageView(SplashActivity.this);
        appDescriptionImageView.setLayoutParams(paramsAppDescription);
        appDescriptionImageView.setImageDrawable(appDescriptionDrawable);
        mainLayout.addView(appDescriptionImageView);


        LinearLayout.LayoutParams paramsAppNameImageZa = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        zaAppNameImageView = new ImageView(SplashActivity.this);
        zaAppNameImageView.setLayoutParams(paramsAppNameImageZa);
        zaAppNameImageView.setImageDrawable(appNameImageZa_Drawable);
        mainLayout.addView(zaAppNameImageView);


        LinearLayout.LayoutParams paramsAppNameImageBa = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        baAppNameImageView = new ImageView(SplashActivity.this);
        baAppNameImageView.setLayoutParams(paramsAppNameImageBa);
        baAppNameImageView.setImageDrawable(appNameImageBa_Drawable);
        mainLayout.addView(baAppNameImageView);

        LinearLayout.LayoutParams paramsAppNameImageNon = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        nonAppNameImageView = new ImageView(SplashActivity.this);
        nonAppNameImageView.setLayoutParams(paramsAppNameImageNon);
        nonAppNameImageView.setImageDrawable(appNameImageNon_Drawable);
        mainLayout.addView(nonAppNameImageView);

        LinearLayout.LayoutParams paramsAppNameImageKo = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        koAppNameImageView = new ImageView(SplashActivity.this);
        koAppNameImageView.setLayoutParams(paramsAppNameImageKo);
        koAppNameImageView.setImageDrawable(appNameImageKo_Drawable);
        mainLayout.addView(koAppNameImageView);

        LinearLayout.LayoutParams paramsAppNameImageCho = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        choAppNameImageView = new ImageView(SplashActivity.this);
        choAppNameImageView.setLayoutParams(paramsAppNameImageCho);
        choAppNameImageView.setImageDrawable(appNameImageCho_Drawable);
        mainLayout.addView(choAppNameImageView);

        LinearLayout.LayoutParams paramsAppNameImageLo = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        loAppNameImageView = new ImageView(SplashActivity.this);
        loAppNameImageView.setLayoutParams(paramsAppNameImageLo);
        loAppNameImageView.setImageDrawable(appNameImageLo_Drawable);
        mainLayout.addView(loAppNameImageView);

        LinearLayout.LayoutParams paramsStars = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        starsView = new ImageView(SplashActivity.this);
        starsView.setLayoutParams(paramsStars);
        starsView.setImageDrawable(starsImage_Drawable);
        mainLayout.addView(starsView);


        // Each character is one fifth of the screen height, which is 384 px on a 1920 px tall
        // screen. Its width is derived from its drawable for that height.
        appYellowCharacterHeight = screen_height/5;
        appYellowCharacterWidth = (int)DisplayScreenUtils.getWidth(appYellowCharImage_Drawable,appYellowCharacterHeight);

        LinearLayout.LayoutParams paramsAppYellowCharacter = new LinearLayout.LayoutParams(appYellowCharacterWidth, appYellowCharacterHeight);
        paramsAppYellowCharacter.setMargins((int)UnitConverter.convertDpToPixel(SplashActivity.this, 16), 0, 0, 0);
        appYellowCharacterView = new ImageView(SplashActivity.this);
        appYellowCharacterView.setLayoutParams(paramsAppYellowCharacter);
        appYellowCharacterView.setImageDrawable(appYellowCharImage_Drawable);
        mainLayout.addView(appYellowCharacterView);
        // The resting place sits a tenth of the screen above the bottom edge: 1920 - 384 - 192 =
        // 1344 px. The same value is kept in appYellowCharacterY because the animation later
        // overwrites Y.
        appYellowCharacterView.setY(screen_height-appYellowCharacterHeight-(screen_height/10));
        appYellowCharacterY=screen_height-appYellowCharacterHeight-(screen_height/10);
        // Target X is a 25th of the screen width, which is 43 px on a 1080 px wide screen. The X
        // animator applies it, and the view's final X no longer depends on the margin.
        appYellowCharacterX =  screen_width/25;


        appGreenCharacterHeight = screen_height/5;
        appGreenCharacterWidth = (int)DisplayScreenUtils.getWidth(appGreenCharImage_Drawable, appGreenCharacterHeight);

        LinearLayout.LayoutParams paramsAppGreenCharacter = new LinearLayout.LayoutParams(appGreenCharacterWidth, appGreenCharacterHeight);
        paramsAppGreenCharacter.setMargins((screen_width/7)-(appGreenCharacterWidth/4),0,0,0);
        appGreenCharacterView = new ImageView(SplashActivity.this);
        appGreenCharacterView.setLayoutParams(paramsAppGreenCharacter);
        appGreenCharacterView.setImageDrawable(appGreenCharImage_Drawable);
        mainLayout.addView(appGreenCharacterView);
        // The green character rests on the bottom edge (Y = 1920 - 384 = 1536 on a 1920 px
        // screen), at an eighth of the width (135 px on a 1080 px screen).
        appGreenCharacterX=screen_width/8;
        appGreenCharacterY = screen_height-appGreenCharacterHeight;
        appGreenCharacterView.setY(screen_height-appGreenCharacterHeight);




        // ba and cho stay in the layout but transparent, because they appear through alpha fades
        // rather than visibility changes.
        baAppNameImageView.setAlpha(0F);
        choAppNameImageView.setAlpha(0F);

        // These layers stay GONE until the step before them, or the start of their own animator,
        // makes them visible; the stars view is never hidden.
        appDescriptionImageView.setVisibility(View.GONE);
        zaAppNameImageView.setVisibility(View.GONE);
        nonAppNameImageView.setVisibility(View.GONE);
        koAppNameImageView.setVisibility(View.GONE);
        loAppNameImageView.setVisibility(View.GONE);
        appGreenCharacterView.setVisibility(View.GONE);
        appYellowCharacterView.setVisibility(View.GONE);

    }

    /**
     * Runs the splash as one chain in which each animator's end listener starts the next one and
     * plays its sound, so the listeners below set the order, not start times. The order is: za
     * drops with sound 1, ba fades in (2), non drops (3), ko drops (1), cho fades in (2), lo drops
     * (3, then 4), green rises, yellow rises, the description fades and stretches, then the exit
     * after SPLASH_TIME_OUT.
     */
    private void animateView() {

        int screen_height = DisplayScreenUtils.getScreenSize(this).y;

        PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 1f);
        // The description stretches horizontally from zero width through half to full width, while
        // its vertical scale stays at 1.
        PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofFloat("scaleX", 0, 0.5F, 1f);
        // Pins X at 0 during the drop, so the name pieces fall straight down.
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("X", 0, 0);
        // Drop path: start half a screen above, land, bounce up a fifteenth of the screen, land
        // again. On a 1920 px screen the keyframes are -960, 0, -128, 0.
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("Y", -screen_height / 2, 0 , -screen_height / 15, 0);

        PropertyValuesHolder pvhXGreenCharacter = PropertyValuesHolder.ofFloat("X", appGreenCharacterX, appGreenCharacterX);
        // Characters start a fifth of the screen below the bottom edge (2304 px on a 1920 px
        // screen) and rise to their stored resting Y.
        PropertyValuesHolder pvhYGreenCharacter = PropertyValuesHolder.ofFloat("Y", screen_height + screen_height / 5, appGreenCharacterY);

        PropertyValuesHolder pvhXYellowCharacter = PropertyValuesHolder.ofFloat("X", appYellowCharacterX, appYellowCharacterX);
        PropertyValuesHolder pvhYYellowCharacter = PropertyValuesHolder.ofFloat("Y", screen_height + screen_height / 5, appYellowCharacterY);

        // Animates the za name piece, not the description view, and is the first link of the
        // chain.
        ObjectAnimator appDescriptionAnimator = ObjectAnimator.ofPropertyValuesHolder(zaAppNameImageView, pvhX, pvhY);
        appDescriptionAnimator.setDuration(700);

        ObjectAnimator appNameBaAnimator = ObjectAnimator.ofFloat(baAppNameImageView, "alpha", 0F, 1F);
        appNameBaAnimator.setDuration(700);

        ObjectAnimator appNameNonAnimator = ObjectAnimator.ofPropertyValuesHolder(nonAppNameImageView, pvhX, pvhY);
        appNameNonAnimator.setDuration(700);

        ObjectAnimator appNameKoAnimator = ObjectAnimator.ofPropertyValuesHolder(koAppNameImageView, pvhX, pvhY);
        appNameKoAnimator.setDuration(700);

        ObjectAnimator appNameChoAnimator = ObjectAnimator.ofFloat(choAppNameImageView, "alpha", 0F,1F);
        appNameChoAnimator.setDuration(700);

        ObjectAnimator appNameLoAnimator = ObjectAnimator.ofPropertyValuesHolder(loAppNameImageView, pvhX, pvhY);
        appNameLoAnimator.setDuration(700);



        final ObjectAnimator appGreenCharacterAnimator = ObjectAnimator.ofPropertyValuesHolder(appGreenCharacterView, pvhXGreenCharacter,pvhYGreenCharacter);
        // OvershootInterpolator carries the character past its resting Y and then settles it back.
        appGreenCharacterAnimator.setInterpolator(new OvershootInterpolator());
        appGreenCharacterAnimator.setDuration(1500);

        final ObjectAnimator appYellowCharacterAnimator = ObjectAnimator.ofPropertyValuesHolder(appYellowCharacterView, pvhXYellowCharacter,pvhYYellowCharacter);
        appYellowCharacterAnimator.setInterpolator(new OvershootInterpolator());
        appYellowCharacterAnimator.setDuration(1500);


        // Both of these animators target the description view, and the set below runs them
        // together for 5000 ms.
        final ObjectAnimator ring_AlphaAnimator = ObjectAnimator.ofFloat(appDescriptionImageView, "alpha", 0F, 1F);

        final ObjectAnimator ring_ScaleAnimator = ObjectAnimator.ofPropertyValuesHolder(appDescriptionImageView, pvhScaleY, pvhScaleX);

        final AnimatorSet appDescription_AnimatorSet = new AnimatorSet();
        appDescription_AnimatorSet.play(ring_AlphaAnimator).with(ring_ScaleAnimator);
        appDescription_AnimatorSet.setDuration(5000);
        // Once the description finishes, waits SPLASH_TIME_OUT before clearing isDoingOtherJobs
        // and trying to open the next screen.
        appDescription_AnimatorSet.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        finishAnimationAndStartNextActivity();
                    }
                }, SPLASH_TIME_OUT);
            }

        });

        // The green character becomes visible when its rise starts; when it lands, the yellow
        // character is shown and started.
        appGreenCharacterAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                appGreenCharacterView.setVisibility(View.VISIBLE);
            }

            public void onAnimationEnd(Animator animation) {
                appYellowCharacterView.setVisibility(View.VISIBLE);
                appYellowCharacterAnimator.start();
            }

        });

        appYellowCharacterAnimator.addListener(new AnimatorListenerAdapter() {

            public void onAnimationEnd(Animator animation) {
                appDescriptionImageView.setVisibility(View.VISIBLE);
                appDescription_AnimatorSet.start();
            }

        });

        appDescriptionAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                zaAppNameImageView.setVisibility(View.VISIBLE);
            }

            public void onAnimationEnd(Animator animation) {
                appNameBaAnimator.start();
                playSound(2, null);
            }
        });

        appNameBaAnimator.addListener(new AnimatorListenerAdapter() {

            public void onAnimationEnd(Animator animation) {
                nonAppNameImageView.setVisibility(View.VISIBLE);
                appNameNonAnimator.start();
                playSound(3, null);
            }
        });

        appNameNonAnimator.addListener(new AnimatorListenerAdapter() {

            public void onAnimationEnd(Animator animation) {
                koAppNameImageView.setVisibility(View.VISIBLE);
                appNameKoAnimator.start();
                playSound(1, null);
            }
        });

        appNameKoAnimator.addListener(new AnimatorListenerAdapter() {

            public void onAnimationEnd(Animator animation) {
                appNameChoAnimator.start();
                playSound(2, null);
            }
        });

        appNameChoAnimator.addListener(new AnimatorListenerAdapter() {

            public void onAnimationEnd(Animator animation) {
                loAppNameImageView.setVisibility(View.VISIBLE);
                appNameLoAnimator.start();
                // Sound 4 starts only after sound 3 completes, so the two play back to back
                // instead of overlapping.
                playSound(3, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        playSound(4, null);
                    }
                });
            }
        });

        appNameLoAnimator.addListener(new AnimatorListenerAdapter() {

            public void onAnimationEnd(Animator animation) {
                appGreenCharacterAnimator.start();
            }
        });

        // Starts the chain with sound 1; every later step runs from the listeners above.
        appDescriptionAnimator.start();
        playSound(1, null);
    }

    private void updatePackagesPriceInAvalMarket() {}

    /**
     * Clears the animation flag before calling showGameActivity so that its check can pass.
     */
    private void finishAnimationAndStartNextActivity() {
        isDoingOtherJobs = false;
        showGameActivity();
    }

    /**
     * Preparation runs through an AsyncTask, and its result is handled in onPostExecute on the
     * main thread.
     */
    private void preparePackage() {
        new preparePackagesTask().execute();
    }

    /**
     * Opens GameCategoriesActivity and closes the splash only when neither flag is set; otherwise
     * it does nothing. Both the animation end and finishPackageUpdateProccess call it, so
     * whichever of them finishes last triggers the switch.
     */
    private void showGameActivity() {
        if (!isDoingOtherJobs && !isUpdatingPurchaseInfo) {
            Intent intent = new Intent(SplashActivity.this, GameCategoriesActivity.class);
            startActivity(intent);
            finish();
            MediaPlayerHelper.stopSound(this, mediaPlayer);
            finish();
        }
    }

    void updatePackageInformation() {}

    @Override
    protected void onDestroy() {
        super.onDestroy();

        mediaPlayer.release();
    }

    /**
     * Back presses are ignored, so the user cannot leave during the splash sequence.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Clears the purchase-update flag and retries the switch, which succeeds only if the animation
     * has also finished.
     */
    void finishPackageUpdateProccess() {
        isUpdatingPurchaseInfo = false;
        showGameActivity();
    }

    /**
     * Ends the whole app process by killing its own pid, not just this activity.
     */
    public void killProcess() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Prepares game packages on first run: doInBackground returns the outcome, and onPostExecute
     * acts on it on the main thread.
     */
    class preparePackagesTask extends AsyncTask<Void, Integer, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... args) {
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // On success, marks first run as done so later launches skip this task, then tries to
            // open the next screen. On failure, shows the resource-copy error and closes the
            // splash.
            if (result) {
                updatePackageInformation();
                SharedPreferencesTools.saveFirstRunState(SplashActivity.this, false);
                showGameActivity();
            } else {
                Toast.makeText(SplashActivity.this, getResources().getString(R.string.ERROR_IN_COPY_RESOURCES), Toast.LENGTH_LONG).show();
                SplashActivity.this.finish();
            }
        }
    }

    private void checkMarketLoginState() {}

    private void startBillingSetup() {}

    private void hideSinglePackages() {}
}
