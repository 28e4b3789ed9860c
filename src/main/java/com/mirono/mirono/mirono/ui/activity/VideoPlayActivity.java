/*
 * Plays one video full screen on a SurfaceView and closes itself when playback completes or back
 * is pressed. onCreate builds the layout and reads the video address and media source from the
 * intent extras. onStart then schedules playback through playVideo from MediaPlayableActivity
 * after 2.5 seconds, and onStop cancels that pending start.
 */
package com.mirono.mirono.mirono.ui.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.mirono.mirono.R;
import com.mirono.mirono.game.enumeration.MediaSource;
import com.mirono.mirono.game.ui.activity.MediaPlayableActivity;

public class VideoPlayActivity extends MediaPlayableActivity {

    String videoAddress;
    public static final String ADDRESS_OF_VIDEO_FILE_KEY="video_address_key";
    public static final String MEDIA_SOURCE_KEY="media_source_key";

    FrameLayout mainLayout;
    SurfaceView surfaceView;

    /**
     * Used when the intent has no extras. When extras exist, the intent's value replaces it, and
     * that value is null if MEDIA_SOURCE_KEY is absent.
     */
    MediaSource mediaSource = MediaSource.ASSETS;

    private final Handler playHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before buildSurfaceView, which adds the surface to mainLayout.
        createFullScreenFrameLayout(R.id.video_play_activity);

        buildSurfaceView();

        if (getIntent().getExtras() != null) {
            videoAddress = getIntent().getExtras().getString(ADDRESS_OF_VIDEO_FILE_KEY);
            mediaSource = (MediaSource)getIntent().getSerializableExtra(MEDIA_SOURCE_KEY);
        }
    }

    public void createFullScreenFrameLayout(final int layoutId) {
        mainLayout=new FrameLayout(this);
        mainLayout.setId(layoutId);
        FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        mainLayout.setLayoutParams(layoutParams);
        setContentView(mainLayout);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Every onStart posts this again, so returning to the activity starts playback again after
        // the delay.
        playHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                playVideoFile();
            }
        }, 2500L);
    }

    @Override
    protected void onStop() {
        // Removes every pending callback, so stopping within 2.5 seconds cancels playback.
        playHandler.removeCallbacksAndMessages(null);
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private void playVideoFile() {
        playVideo(mediaSource, videoAddress, surfaceView.getHolder(), new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
            finish();
            }
        }, null, false);
    }

    private void buildSurfaceView() {

        surfaceView = new SurfaceView(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        surfaceView.setLayoutParams(layoutParams);
        mainLayout.addView(surfaceView);
    }
}
