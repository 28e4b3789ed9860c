/*
 * Shows a full-screen splash with a background image, a styled loading label and a progress bar,
 * while a SplashScreenPresenter drives the work. Views and the presenter are built in onCreate.
 * The update check starts on each resume, progress arrives through setLoadingProgress, and the
 * presenter is told when the activity is destroyed.
 */
package com.mirono.mirono.splashScreen;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.mirono.mirono.R;
import com.mirono.mirono.game.util.FontManager;

public class SplashScreenActivity extends Activity implements SplashScreenView {

    @BindView(R.id.loading_wheel)
    RoundCornerProgressBar loadingProgressbar;
    @BindView(R.id.bg_image)
    ImageView bg_view;
    @BindView(R.id.loading_tv)
    TextView loadingTV;
    private SplashScreenPresenter presenter;
    private int loadingProgress = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_layout);

        // Must follow setContentView, since binding looks up the IDs in the inflated layout; using
        // loadingTV before this would hit a null field.
        ButterKnife.bind(this);

        // The activity is passed both as the Android context and as the SplashScreenView that
        // receives callbacks.
        presenter = new SplashScreenPresenter(this, this);

        loadingTV.setTypeface(FontManager.getTypeface(this, "font/inkfree.ttf"));

        bg_view.setBackground(getResources().getDrawable(R.drawable.dog_loading));



    }

    @Override
    protected void onResume() {
        super.onResume();

        // The immersive flags are set again on every resume because coming back to the activity
        // can bring the system bars back.
        getWindow().getDecorView().setSystemUiVisibility(View. SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        // Runs on each resume, not only at first launch.
        presenter.checkUpdate();

    }

    @Override
    public void showLoading() {

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void setToast() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();

    }

    @Override
    public void setLoadingProgress(int loadingProgress) {
        // Passes the value straight to the bar without clamping.
        loadingProgressbar.setProgress(loadingProgress);
    }
}
