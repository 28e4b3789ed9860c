/*
 * Owns two MediaPlayer instances and forwards the MediaPlayerActions calls to MediaPlayerHelper:
 * sound effects, looped sounds and video share soundMediaPlayer, while voice clips use
 * voiceMediaPlayer. The sound player is created in onCreate, where audio focus is requested and
 * the volume keys are tied to the music stream. The voice player is created on the first playVoice
 * call. Both players are stopped in onStop and released in onDestroy or killProcess.
 */
package com.mirono.mirono.game.ui.activity;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;

import com.mirono.mirono.game.enumeration.MediaSource;
import com.mirono.mirono.game.util.audio.MediaPlayerHelper;

public class MediaPlayableActivity extends Activity implements AudioManager.OnAudioFocusChangeListener,
        MediaPlayerHelper.MediaPlayerActions, MediaPlayerHelper.OnSilentStateChanged {

    public static final String TAG = "game_base_activity";
    protected MediaPlayer soundMediaPlayer;
    /**
     * Null until the first playVoice call.
     */
    protected MediaPlayer voiceMediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        soundMediaPlayer = new MediaPlayer();
        MediaPlayerHelper.gainAudioFocus(this, this);
        // Makes the hardware volume keys adjust the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    protected void onStop() {
        super.onStop();
        MediaPlayerHelper.stopSound(this, soundMediaPlayer);
        MediaPlayerHelper.stopSound(this, voiceMediaPlayer);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MediaPlayerHelper.release(soundMediaPlayer);
        MediaPlayerHelper.release(voiceMediaPlayer);
    }

    @Override
    public void playLoopedSound(MediaSource source, String path, MediaPlayer.OnCompletionListener listener, String viewTag) {
        // The user-defined volume is applied before each sound or video start.
        MediaPlayerHelper.setUserDefinedVolume(this, soundMediaPlayer);
        // The final true makes the helper loop the sound; playSound passes false.
        MediaPlayerHelper.playSound(this, soundMediaPlayer, source, path, listener, true);
    }

    @Override
    public void playSound(MediaSource source, String path, MediaPlayer.OnCompletionListener listener, String viewTag) {
        MediaPlayerHelper.setUserDefinedVolume(this, soundMediaPlayer);
        MediaPlayerHelper.playSound(this, soundMediaPlayer, source, path, listener, false);
    }

    @Override
    public void stopSound(String viewTag) {
        MediaPlayerHelper.stopSound(this, soundMediaPlayer);
    }

    @Override
    public void playVideo(MediaSource source, String path, SurfaceHolder holder, MediaPlayer.OnCompletionListener listener, String viewTag, boolean useSurface) {

        MediaPlayerHelper.setUserDefinedVolume(this, soundMediaPlayer);
        MediaPlayerHelper.playVideo(this, soundMediaPlayer, source, path, holder, listener, useSurface);
    }

    @Override
    public void stopVideo(String viewTag) {
        MediaPlayerHelper.stopSound(this, soundMediaPlayer);
    }

    @Override
    public void playVoice(MediaSource source, String path, MediaPlayer.OnCompletionListener listener, String viewTag) {
        // Created lazily, so activities that never play a voice do not hold a second player.
        if (voiceMediaPlayer == null) voiceMediaPlayer = new MediaPlayer();
        MediaPlayerHelper.playSound(this, voiceMediaPlayer, source, path, listener, false);
    }

    @Override
    public void stopVoice(String viewTag) {
        MediaPlayerHelper.stopSound(this, voiceMediaPlayer);
    }

    @Override
    public void onSilentStateChange(boolean silent) {
        // Forwards the silent setting to MediaPlayerHelper together with this context.
        MediaPlayerHelper.setIsSilent(this, silent);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
    }

    public void killProcess() {
        MediaPlayerHelper.release(soundMediaPlayer);
        MediaPlayerHelper.release(voiceMediaPlayer);
        // The players are released before the process is killed, since no lifecycle callbacks run
        // afterward.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
