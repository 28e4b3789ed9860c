/*
 * Full-screen activity that shows a push message read from the launching intent, saves the message
 * to the database, and builds its whole view in code: a background image, a framed panel sized
 * from the frame image, and scrollable centred text inside it. Screen size is read first in
 * onCreate, and the layout and the exit animation both compute positions from it. Each resume
 * starts an endless small wobble on the panel. The first tap on the background, panel or text
 * starts an exit animation. When that animation ends, the message type decides whether to open the
 * splash screen or the message's launch URL, and both routes end by killing the process.
 */
package com.mirono.mirono.mirono.ui.activity;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mirono.mirono.mirono.onesignal.PushManager;
import com.mirono.mirono.mirono.onesignal.PushMessage;
import com.mirono.mirono.mirono.util.DataBaseTools;
import com.mirono.mirono.game.enumeration.Font;
import com.mirono.mirono.game.util.BackgroundHelper;
import com.mirono.mirono.game.util.DisplayScreenUtils;
import com.mirono.mirono.game.util.FontUtils;
import com.mirono.mirono.game.util.UnitConverter;
import com.mirono.mirono.splashScreen.SplashScreenActivity;

public class PushMessagesActivity extends Activity {
    private static final String TAG = "PushMessages";

    /**
     * Asset folder prefix; each file name below is appended to it when loading images.
     */
    static final String ADDRESS_OF_MESSAGE_SCREEN_IMAGES = "game/global/message_view/";
    static final String NAME_OF_MESSAGE_FRAME = "message_frame_1.png";
    static final String NAME_OF_BACKGROUND = "bg_1.jpg";
    static final String NAME_OF_APP_NAME_IMAGE = "app_name.png";

    /**
     * Pixel screen size, read once in onCreate before any layout or animation math uses it.
     */
    int screenWidth;
    int screenHeight;

    /**
     * Filled by calculateDimensions from tenths of the screen height.
     */
    int appNameWidth;
    int appNameHeight;
    int appNameY;
    int messageViewWidth;
    int messageViewHeight;
    int messageViewY;

    /**
     * Panel size set in buildView and reused by startClickAnimation to place the panel's start and
     * end points.
     */
    int textMessageLayoutWidth;
    int textMessageLayoutHeight;

    FrameLayout mainLayout;
    ImageView appNameImageView;
    LinearLayout textMessageLayout;
    TextView dialogTextView;

    /**
     * Latch shared by all three click listeners so only the first tap starts the exit animation;
     * onCreate resets it.
     */
    boolean isClickAnimationStarted = false;

    /**
     * Null when the intent carries no push message.
     */
    PushMessage message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        isClickAnimationStarted = false;

        screenWidth = DisplayScreenUtils.getScreenSize(this).x;
        screenHeight = DisplayScreenUtils.getScreenSize(this).y;

        message = PushManager.getPushMessageFromCheshmakNotification(getIntent());

        // With no message, startApplication opens the splash screen and kills this process;
        // otherwise the message is stored before it is displayed.
        if (message == null) {
            startApplication();
        } else {
            DataBaseTools.PushMessageTools.insert(this, message);
        }

        // requestWindowFeature must run before setContentView, so the window is configured before
        // the view is built and set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                , WindowManager.LayoutParams.FLAG_FULLSCREEN);

        calculateDimensions();

        // buildView assigns mainLayout, so it has to run before setContentView.
        buildView();
        setContentView(mainLayout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        animateView();
    }

    /**
     * Integer division happens before multiplying. For example, screenHeight 1920 gives
     * messageViewY 192, appNameHeight 2 * 192 = 384 and appNameY 8 * 192 = 1536.
     */
    private void calculateDimensions() {
        //set message view size
        messageViewWidth = screenWidth;
        messageViewHeight = screenHeight;
        messageViewY = screenHeight / 10;

        //set app name size
        appNameWidth = messageViewWidth;
        appNameHeight = 2 * (screenHeight / 10);
        appNameY = 8 * (screenHeight / 10);
    }

    private void buildView() {


        BackgroundHelper.getDrawableFromAssets(this, ADDRESS_OF_MESSAGE_SCREEN_IMAGES + NAME_OF_APP_NAME_IMAGE);

        LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        mainLayout = new FrameLayout(this);
        mainLayout.setLayoutParams(mainLayoutParams);

        BackgroundHelper.setBackgroundFromAssets(mainLayout, ADDRESS_OF_MESSAGE_SCREEN_IMAGES + NAME_OF_BACKGROUND);

        textMessageLayout = new LinearLayout(this);

        // Panel height is the screen height divided by 1.1 and truncated. For example, 1920 / 1.1
        // = 1745.45, which becomes 1745.
        textMessageLayoutHeight = (int) (screenHeight / 1.1);

        Drawable messageBackground = BackgroundHelper.getDrawableFromAssets(this, ADDRESS_OF_MESSAGE_SCREEN_IMAGES + NAME_OF_MESSAGE_FRAME);
        BackgroundHelper.setViewBackground(textMessageLayout, messageBackground);

        textMessageLayout.setOrientation(LinearLayout.VERTICAL);
        // The width comes from the frame drawable and the panel height, so the panel follows the
        // frame image rather than the screen width.
        textMessageLayoutWidth = (int) DisplayScreenUtils.getWidth(messageBackground, textMessageLayoutHeight);

        LinearLayout.LayoutParams textMessageLayoutParams = new LinearLayout.LayoutParams(textMessageLayoutWidth, textMessageLayoutHeight);
        textMessageLayoutParams.gravity = Gravity.CENTER;

        textMessageLayout.setLayoutParams(textMessageLayoutParams);
        textMessageLayout.setGravity(Gravity.CENTER);
        // Centres the panel horizontally by setting X directly. For example, screenWidth 1080 and
        // panel width 900 give X = 540 - 450 = 90.
        textMessageLayout.setX((screenWidth / 2) - (textMessageLayoutWidth / 2));

        mainLayout.addView(textMessageLayout);


        ScrollView scrollView = new ScrollView(this);

        LinearLayout.LayoutParams scrollViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Margins keep the text inside the frame's inner area: a tenth of the width on each side,
        // height / 2.5 at the top and height / 7 at the bottom. For example, width 900 and height
        // 1745 give 90 on each side, 698 at the top and 249 at the bottom.
        scrollViewParams.setMargins(textMessageLayoutWidth / 10,
                (int) (textMessageLayoutHeight / 2.5),
                textMessageLayoutWidth / 10,
                textMessageLayoutHeight / 7);
        scrollViewParams.gravity = Gravity.CENTER;

        scrollView.setLayoutParams(scrollViewParams);

        textMessageLayout.addView(scrollView);

        FrameLayout scrollViewChild = new FrameLayout(this);
        FrameLayout.LayoutParams scrollViewChildParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        scrollViewChildParams.gravity = Gravity.CENTER;
        scrollViewChild.setLayoutParams(scrollViewChildParams);

        scrollView.addView(scrollViewChild);

        dialogTextView = new TextView(this);

        dialogTextView.setGravity(Gravity.CENTER);
        dialogTextView.setTextColor(Color.BLACK);
        FontUtils.setViewFont(this, dialogTextView, Font.KOODAK, Typeface.NORMAL);
        // Text size is in raw pixels and scales with the panel. For example, 1745 / 16 is 109 px
        // after integer division.
        dialogTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textMessageLayoutHeight / 16);
        dialogTextView.setPadding((int) (UnitConverter.convertDpToPixel(this, 5)), 0, (int) (UnitConverter.convertDpToPixel(this, 5)), 0);
        // Guarded because message can be null at this point; the body text is also written to the
        // debug log.
        if (message != null) {
            dialogTextView.setText(message.getDesBodyMsg());
            Log.d("cheshmak_push", message.getDesBodyMsg());
        }

        scrollViewChild.addView(dialogTextView);


        // This listener and the two below share the same latch, so a tap anywhere on the screen
        // starts the exit animation once.
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isClickAnimationStarted) {
                    startClickAnimation();
                    isClickAnimationStarted = true;
                }
            }
        });
        textMessageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isClickAnimationStarted) {
                    startClickAnimation();
                    isClickAnimationStarted = true;
                }
            }
        });

        dialogTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isClickAnimationStarted) {
                    startClickAnimation();
                    isClickAnimationStarted = true;
                }
            }
        });

    }

    private void animateView() {
        startViewAnimation();
    }

    /**
     * Over 3000 ms with accelerate-decelerate easing, the panel scales 1 → 0.2 → 0.6 while moving
     * off to the left and down, and the app-name image fades out over the first 400 ms. For
     * example, with a 1080×1920 screen and a 900×1745 panel, translationX goes from 90 to -1080.
     * translationY goes from 960 - (int)(1745 / 1.8) = 960 - 969 = -9 to 1745 + 96 = 1841.
     */
    public void startClickAnimation() {
        AnimatorSet set = new AnimatorSet();

        PropertyValuesHolder scaleXPropertyValuesHolder = PropertyValuesHolder.ofFloat("scaleX", 1f, .2f, .6f);
        PropertyValuesHolder scaleYPropertyValuesHolder = PropertyValuesHolder.ofFloat("scaleY", 1f, .2f, .6f);
        PropertyValuesHolder translateXPropertyValuesHolder = PropertyValuesHolder.ofFloat("translationX", (screenWidth / 2) - (textMessageLayoutWidth / 2), -screenWidth);
        PropertyValuesHolder translateYPropertyValuesHolder = PropertyValuesHolder.ofFloat("translationY", (screenHeight / 2) - ((int) (textMessageLayoutHeight / 1.8)), textMessageLayoutHeight + (screenHeight / 20));

        ObjectAnimator closeButtonAnimator = ObjectAnimator.ofPropertyValuesHolder(textMessageLayout, translateXPropertyValuesHolder, translateYPropertyValuesHolder, scaleXPropertyValuesHolder, scaleYPropertyValuesHolder);
        closeButtonAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        closeButtonAnimator.setDuration(3000);

        ObjectAnimator appNameAlphaAnimator = ObjectAnimator.ofFloat(appNameImageView, "alpha", 1f, 0f);
        appNameAlphaAnimator.setDuration(400);


        set.play(closeButtonAnimator).with(appNameAlphaAnimator);
        set.start();

        // The listener is added after start but still receives the end event, since the set
        // finishes 3000 ms later; openNextActivity runs from onAnimationEnd.
        set.addListener(new AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                openNextActivity();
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
     * Rotation keyframes of 0, 1, -1, 0.5, -0.5 and 0 degrees over 1200 ms form a small damped
     * wobble. It returns to 0 each cycle, so the infinite linear repeat has no jump.
     */
    public void startViewAnimation() {
        PropertyValuesHolder rotatePropertyValuesHolder = PropertyValuesHolder.ofFloat("rotation", 0f, 1f, -1f, 0.5f, -0.5f, 0f);

        ObjectAnimator rotateObjectAnimator = ObjectAnimator.ofPropertyValuesHolder(textMessageLayout, rotatePropertyValuesHolder);
        rotateObjectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateObjectAnimator.setInterpolator(new LinearInterpolator());
        rotateObjectAnimator.setDuration(1200);
        rotateObjectAnimator.start();
    }

    /**
     * Left empty, so the back key does nothing and the screen is left only through the tap
     * animation.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Discount always opens the splash screen. NEW_APP opens the launch URL when there is one and
     * falls back to the splash screen otherwise. Any other type takes no action, and the screen
     * stays shown.
     */
    private void openNextActivity() {

        switch (message.getTypTypeMsg()) {

            case Discount:
                startApplication();

                break;
            case NEW_APP:
                if (message.getDesLaunchUrlMsg() != null) {
                    openLaunchUrl();
                } else {
                    startApplication();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Hands the URL to any app that handles ACTION_VIEW, then kills this process right after the
     * request.
     */
    void openLaunchUrl() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(message.getDesLaunchUrlMsg())));
        android.os.Process.killProcess(android.os.Process.myPid());

    }

    /**
     * Requests the splash screen and then kills this process, so nothing after this call in the
     * caller is meant to run.
     */
    void startApplication() {
        startActivity(new Intent(this, SplashScreenActivity.class));
        android.os.Process.killProcess(android.os.Process.myPid());
    }

}
