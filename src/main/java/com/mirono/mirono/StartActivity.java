/*
 * Start screen, driven by stored client data. It plays looping background audio, keeps the window
 * immersive, and on a tap of the start area checks the stored client id. With no id it shows an
 * exit dialog. With an unlocked package it opens GameCategoriesActivity. Otherwise it shows a
 * payment dialog whose button opens a browser payment page carrying a base64 JSON payload. The
 * about and second-color buttons open a settings dialog that shows the phone number and can copy
 * it. Two back presses within two seconds end the process.
 */
package com.mirono.mirono;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.github.ybq.android.spinkit.sprite.Sprite;
import com.github.ybq.android.spinkit.style.ThreeBounce;
import com.mirono.mirono.dialogs.LoadingDialog;
import com.mirono.mirono.game.util.FontManager;
import com.mirono.mirono.mirono.rest.ApiService;
import com.mirono.mirono.mirono.rest.MyConstant;
import com.mirono.mirono.mirono.ui.activity.GameCategoriesActivity;
import com.mirono.mirono.mirono.util.DataBaseTools;
import com.mirono.mirono.repository.BaseRepository;

import io.reactivex.disposables.CompositeDisposable;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StartActivity extends Activity {
    /**
     * Views bound by ButterKnife in onCreate; they are null until bind runs.
     */
    @BindView(R.id.color_1_layout)
    RelativeLayout startLayout;

    @BindView(R.id.color_2_IV)
    ImageView secColors;
    @BindView(R.id.about_us_btn)
    TextView aboutUs;
    @BindView(R.id.version_tv)
    TextView version;
    @BindView(R.id.start_tv)
    TextView startTV;

    /**
     * Shared by the payment dialog and the settings dialog; whichever opened last is the one this
     * field refers to.
     */
    private Dialog dialog;


    private int index = 0;
    /**
     * Set by the first back press and cleared 2000 ms later by a posted Handler callback; a second
     * press while it is set exits.
     */
    boolean doubleBackToExitPressedOnce = false;
    private List<String> baseUrl;
    private SharedPreferences mPrefs;




    private ApiService apiService;
    /**
     * Recreated in every onResume and released in onDestroy; onPause only stops it.
     */
    private MediaPlayer mediaPlayer;


    private SharedPreferences adTypeCheck;
    private int intersAdCounter = 3;
    private CompositeDisposable compositeDisposable;
    private BaseRepository repository;
    private LoadingDialog loadingDialog;

    private String packageID;


    @Override
    protected void onPause() {
        super.onPause();
        // A stopped MediaPlayer cannot start again without being prepared, which is why onResume
        // builds a fresh one instead of calling start.
        mediaPlayer.stop();

    }

    @Override
    protected void onResume() {

        super.onResume();

        // onResume also runs right after onCreate, so the player created there is stopped and
        // replaced here at once; the field is never null on this path.
        mediaPlayer.stop();
        mediaPlayer.release();
        mediaPlayer = MediaPlayer.create(this, R.raw.start_bg_media);
        mediaPlayer.start();
        mediaPlayer.setLooping(true);
        // The flags are set again on resume because the system can show the bars while the
        // activity is paused. IMMERSIVE_STICKY makes bars that the user swipes in hide again on
        // their own.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, otherwise the @BindView lookups find no
        // views.
        setContentView(R.layout.loading_layout);

        ButterKnife.bind(this);

        // "PaymentTitle" preferences are read later by restartAppDialog.
        mPrefs = getSharedPreferences("PaymentTitle", MODE_PRIVATE);

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);


        // Disposed in onDestroy.
        compositeDisposable = new CompositeDisposable();
        repository = new BaseRepository(this);
        mediaPlayer = MediaPlayer.create(this, R.raw.start_bg_media);
        mediaPlayer.seekTo(0);
        mediaPlayer.setLooping(true);
        mediaPlayer.start();

        version.setTypeface(FontManager.getTypeface(this, "font/iransans.ttf"));
        startTV.setTypeface(FontManager.getTypeface(this, "font/centurybold.ttf"));
        aboutUs.setTypeface(FontManager.getTypeface(this, "font/centurybold.ttf"));


        loadingDialog = new LoadingDialog(this);
        // The visible version label comes from this literal, not from the package info.
        version.setText("3.1.0");


    }


    //------------- start button click listener -------------

    @OnClick(R.id.color_1_layout)
    void startLayoutClicked() {


        // The null check comes first so that equals is only called on a non-null value. A missing
        // or empty client id both lead to the exit dialog.
        if (DataBaseTools.InfoTools.getInfoValue(this, Constants.CLIENT_ID) == null || DataBaseTools.InfoTools.getInfoValue(this, Constants.CLIENT_ID).equals("")) {
            restartAppDialog();
        } else {
            // The loading dialog is dismissed on both following branches before anything else is
            // shown.
            loadingDialog.dismiss();
            if (DataBaseTools.PackageTools.isUnLock(this)) {

                        Intent intent = new Intent(StartActivity.this, GameCategoriesActivity.class);
                        // CLEAR_TOP with finish on the next lines leaves GameCategoriesActivity
                        // without this screen beneath it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        // The music is stopped before leaving, since onPause would otherwise run
                        // on a player that is about to be released.
                        mediaPlayer.stop();

                        finish();


            } else {
                //show payment dialog
                dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.first_payment_dialog);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setBackgroundDrawableResource(R.color.colorPrimaryTransparent);
                // Not cancelable, so back and outside taps do nothing; only the close icon or the
                // payment button leaves the dialog.
                dialog.setCancelable(false);

                TextView paymentPrice = dialog.findViewById(R.id.payment_title);
                RelativeLayout paymentLayout = dialog.findViewById(R.id.first_go_payment_layout);
                TextView paymentTV = dialog.findViewById(R.id.fist_go_payment);
                TextView paymentHeader = dialog.findViewById(R.id.fist_payment_header);
                ImageView close = dialog.findViewById(R.id.first_payment_close);

                paymentPrice.setTypeface(FontManager.getTypeface(this, "font/iransans.ttf"));

                paymentHeader.setTypeface(FontManager.getTypeface(this, "font/iransans.ttf"));
                // The header text comes from the repository, so it can change without a layout
                // change.
                paymentHeader.setText(repository.getPaymentText());


                paymentTV.setTypeface(FontManager.getTypeface(this, "font/iransans.ttf"));
                // The payment button hands off to setClick, which also finishes this activity.
                paymentLayout.setOnClickListener(v -> {
                    setClick();
                });

                // cancel, unlike dismiss, also fires any cancel listener; none is set here, so
                // both end the dialog the same way.
                close.setOnClickListener(v -> {
                    loadingDialog.dismiss();
                    dialog.cancel();
                });

                dialog.show();
            }
        }
    }

    //------------- about us button click listener -------------

    @OnClick(R.id.about_us_btn)
    void aboutUsClicked() {
        // Clickability is turned off here and only turned back on inside showSettingsDialog. If
        // the client id is null, the second-color image stays unclickable.
        secColors.setClickable(false);
        // Only null is checked here; an empty id still opens settings, unlike the start button.
        if (DataBaseTools.InfoTools.getInfoValue(this, Constants.CLIENT_ID) != null) {
            showSettingsDialog();
        }

    }

    //------------- second color button click listener -------------

    @OnClick(R.id.color_2_IV)
    void secColorClicked() {
        // Same null-only guard as the about button, without changing clickability.
        if (DataBaseTools.InfoTools.getInfoValue(this, Constants.CLIENT_ID) != null) {
            showSettingsDialog();
        }

    }


    //------------- start button press listener -------------

    @OnTouch(R.id.color_1_layout)
    boolean startTouched(View v, MotionEvent event) {
        // Only the press starts the wobble; move and up events are ignored.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            startOnTouchDownAnimation(startLayout);
        }
        // Returning false leaves the event unconsumed, so the view still delivers the click to
        // startLayoutClicked.
        return false;
    }

    //------------- animations -------------

    //start button animation
    private void startOnTouchDownAnimation(View v) {
        // Keyframes are spread evenly over the duration. With a base of 0 the view rotates 0, 7,
        // -5, 3, 0 degrees, one step every 200 ms of the 800 ms run.
        ObjectAnimator animator = ObjectAnimator.ofFloat(v, "rotation",
                v.getRotationY(),
                v.getRotationY() + 7,
                v.getRotationY() - 5,
                v.getRotationY() + 3,
                v.getRotationY()
        );
        animator.setDuration(800);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();

    }

    //------------- on back pressed listener -------------

    @Override
    public void onBackPressed() {
        // Only a second press inside the two-second window reaches this branch.
        if (doubleBackToExitPressedOnce) {
            mediaPlayer.stop();
            finish();
            // System.exit ends the whole process, not just this activity, so no other activity in
            // the task survives.
            System.exit(0);
        } else {
            LayoutInflater inflater = LayoutInflater.from(this);
            // The custom toast layout is inflated with the container view as root, which gives it
            // layout parameters.
            View toastLayout = inflater.inflate(R.layout.custom_toast, (ViewGroup) findViewById(R.id.custom_toast_container));
            TextView tv2 = (TextView) toastLayout.findViewById(R.id.txtvw);
            tv2.setText(" برای خروج دوبار بر روی دکمه بازگشت کلیک نمایید . ");
            tv2.setTypeface(FontManager.getTypeface(getApplicationContext(), "font/iransans.ttf"));

            Toast toast = new Toast(getApplicationContext());
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(toastLayout);
            toast.show();
            doubleBackToExitPressedOnce = true;
            // The Handler is created on the main thread, so the reset runs there after 2000 ms and
            // a slower second press only shows the toast again.
            new Handler().postDelayed(() -> doubleBackToExitPressedOnce = false, 2000);
        }
    }


    //----------- no connection dialog ------------

    public void noInternetDialog(RelativeLayout startLayout, TextView startTV) {
        // A local Dialog, separate from the shared field, so this dialog does not replace the one
        // stored there. The two parameters are not read.
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.interner_connection_dialog);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(R.color.colorPrimaryTransparent);

        TextView tryAgain = dialog.findViewById(R.id.check_connection_tv);
        tryAgain.setTypeface(FontManager.getTypeface(this, "font/iransans.ttf"));

        // Only the try-again text closes it; back and outside taps are blocked.
        dialog.setCancelable(false);
        TextView tv = dialog.findViewById(R.id.try_again);
        tv.setTypeface(FontManager.getTypeface(this, "font/iransans.ttf"));
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    //----------- broken server dialog -------------

    public void brokenServerDialog() {
        // Reuses the connection dialog layout and overrides both texts to serve as a server-error
        // notice.
        Dialog brock_server = new Dialog(this);
        brock_server.requestWindowFeature(Window.FEATURE_NO_TITLE);
        brock_server.setContentView(R.layout.interner_connection_dialog);
        brock_server.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        brock_server.getWindow().setBackgroundDrawableResource(R.color.colorPrimaryTransparent);

        TextView tryAgain = brock_server.findViewById(R.id.check_connection_tv);
        TextView tryAgainTV = brock_server.findViewById(R.id.try_again);

        tryAgain.setTypeface(FontManager.getTypeface(this, "font/iransans.ttf"));
        tryAgain.setText("لطفا چند دقیقه دیگر مجددا تلاش فرمایید ... ");

        tryAgainTV.setTypeface(FontManager.getTypeface(this, "font/iransans.ttf"));
        tryAgainTV.setText(" تایید ");
        brock_server.setCancelable(false);
        // Confirming also finishes this activity, unlike the plain connection dialog.
        tryAgainTV.setOnClickListener(v -> {
            brock_server.dismiss();
            finish();
        });

        brock_server.show();
    }

    //----------- first payment dialog -------------

    private void setClick() {
        // Builds {"client_id": <id>, "package_id": "0"}, encodes it as UTF-8 and base64 with
        // Android's DEFAULT flags, and appends the result to the payment path.
        JSONObject jObj = new JSONObject();
        String finalBase64 = "";
        try {
            jObj.put(Constants.CLIENT_ID, repository.getClientId());
            jObj.put("package_id", "0");
            byte[] nameBytes = null;
            // getBytes with a charset name declares UnsupportedEncodingException, which is why the
            // second catch exists.
            nameBytes = jObj.toString().getBytes("UTF-8");
            finalBase64 = Base64.encodeToString(nameBytes, Base64.DEFAULT);
            Log.i("Base64", finalBase64);

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // If either step above throws, the URL is built with finalBase64 still holding its initial
        // value.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(MyConstant.baseUrl + "payment/" + finalBase64));
        startActivity(browserIntent);
        // The activity finishes after handing off to the browser, so returning from the payment
        // page does not come back to this screen.
        finish();

    }

    //----------- settings dialog -------------

    private void showSettingsDialog() {
        // Undoes the setClickable(false) from aboutUsClicked.
        secColors.setClickable(true);
        // Stored in the shared field, replacing any earlier payment dialog reference.
        dialog = new Dialog(StartActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.setting_screen_layout);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(R.color.colorPrimaryTransparent);

        ProgressBar loadingWheel = dialog.findViewById(R.id.loading_wheel);
        // The ThreeBounce sprite replaces the progress bar's default spinner as its indeterminate
        // drawable.
        Sprite threeBounce = new ThreeBounce();
        loadingWheel.setIndeterminateDrawable(threeBounce);

        RelativeLayout copyRipple = dialog.findViewById(R.id.copyRipple);
        TextView copyToClipboard = dialog.findViewById(R.id.copy_to_clipboard);
        TextView settingTitle = dialog.findViewById(R.id.setting_title);
        TextView username_title = dialog.findViewById(R.id.username_title);
        final TextView username = dialog.findViewById(R.id.username);

        settingTitle.setTypeface(FontManager.getTypeface(this, "font/iransans.ttf"));
        copyToClipboard.setTypeface(FontManager.getTypeface(this, "font/iransans.ttf"));
        username_title.setTypeface(FontManager.getTypeface(this, "font/iransans.ttf"));
        username.setTypeface(FontManager.getTypeface(this, "font/iransans.ttf"));
        // The field labelled as the username shows the stored phone number.
        username.setText(repository.getPhoneNumber());
        copyRipple.setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip copies whatever the username view shows at tap time, under the label
            // "client ID".
            ClipData clip = ClipData.newPlainText("client ID", username.getText());
            // getSystemService can return null, so the copy is skipped then, but the confirmation
            // toast still shows.
            if (clipboard != null) {
                clipboard.setPrimaryClip(clip);
            }
            LayoutInflater inflater = LayoutInflater.from(this);
            View toastLayout = inflater.inflate(R.layout.custom_toast, (ViewGroup) findViewById(R.id.custom_toast_container));
            TextView tv2 = (TextView) toastLayout.findViewById(R.id.txtvw);
            tv2.setText(" ذخیره در کلیپ بورد ");
            tv2.setTypeface(FontManager.getTypeface(this, "font/iransans.ttf"));

            Toast toast = new Toast(this);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(toastLayout);
            toast.show();
        });

        dialog.show();

    }


    //----------- on destroy -------------

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing cancels any subscriptions added to the container.
        compositeDisposable.dispose();
        // Releases the player last created in onResume; it is not used after this.
        mediaPlayer.release();
    }


    //----------- restart app dialog -------------

    public void restartAppDialog() {
        // Shown when no client id is stored; its only way out ends the process.
        Dialog restartAppDialog = new Dialog(this);
        restartAppDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        restartAppDialog.setContentView(R.layout.interner_connection_dialog);
        restartAppDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        restartAppDialog.getWindow().setBackgroundDrawableResource(R.color.colorPrimaryTransparent);

        TextView tryAgain = restartAppDialog.findViewById(R.id.check_connection_tv);
        // The message comes from the "PaymentTitle" preferences under the INTRO_PIC_1 key, or is
        // empty when that key is absent.
        tryAgain.setText(mPrefs.getString(Constants.INTRO_PIC_1, ""));
        tryAgain.setTypeface(FontManager.getTypeface(this, "font/iransans.ttf"));

        restartAppDialog.setCancelable(false);
        TextView tv = restartAppDialog.findViewById(R.id.try_again);
        tv.setTypeface(FontManager.getTypeface(this, "font/iransans.ttf"));
        // Confirming finishes this activity and then calls System.exit, so the next launch starts
        // from a new process.
        tv.setOnClickListener(v -> {
            restartAppDialog.dismiss();
            finish();
            System.exit(0);
        });
        restartAppDialog.show();
    }
}
