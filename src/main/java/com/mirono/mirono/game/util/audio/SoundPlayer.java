/*
 * Plays one sound at a time through a single MediaPlayer held in a field and reused across calls:
 * each play resets it, sets an asset or URI source, prepares it and registers a start callback.
 * Stop, pause and volume calls act only while it is playing, and release nulls the field so the
 * next play builds a new player.
 */
package com.mirono.mirono.game.util.audio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.mirono.mirono.game.enumeration.MediaSource;

import java.io.IOException;

public class SoundPlayer {

    private MediaPlayer mediaPlayer = new MediaPlayer();

    public boolean gainAudioFocus(Context context,AudioManager.OnAudioFocusChangeListener listener) {

        AudioManager audioManager = (AudioManager) context.getSystemService( Context.AUDIO_SERVICE );

        int result = audioManager.requestAudioFocus(listener,
                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                // Request permanent focus.
                AudioManager.AUDIOFOCUS_GAIN);

        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;

    }

    public void playSound(Context context,MediaSource audioSource,boolean isLooping,String resourcePath){

        // getValue() is used as an index into values(), which picks the right constant only when
        // each constant's value equals its position; otherwise it takes the wrong branch or
        // throws. An unknown source falls to default and does nothing.
        switch (MediaSource.values()[audioSource.getValue()]){

            case ASSETS:
                playSoundFromAssets(isLooping, resourcePath,context);
                break;

            case STORAGE:
                playSoundFromExternalStorage(isLooping, resourcePath,context);
                break;

            default:

        }

    }

    private void playSoundFromAssets(boolean isLooping,String resourcePath,Context context){

        if (context == null)
            return;

        if (mediaPlayer == null)
            mediaPlayer = new MediaPlayer();

        // Resetting returns a used or stopped player to the idle state so a new data source can be
        // set.
        mediaPlayer.reset();

        try {
            AssetFileDescriptor afd = context.getAssets().openFd(resourcePath);
            mediaPlayer.setDataSource(afd.getFileDescriptor(),
                    afd.getStartOffset(), afd.getLength());
            if (isLooping)
                mediaPlayer.setLooping(true);
            else mediaPlayer.setLooping(false);
            // Only IOException is caught; other exceptions from the player reach the caller.
            mediaPlayer.prepare();
            // The callback starts the player held in the field, not the one passed to it.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    SoundPlayer.this.mediaPlayer.start();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private void playSoundFromExternalStorage(boolean isLooping,String resourcePath,Context context){

        if (context == null)
            return;

        if (mediaPlayer == null)
            mediaPlayer = new MediaPlayer();

        mediaPlayer.reset();

        // The path is parsed as a URI and resolved through the context.
        Uri uri = Uri.parse(resourcePath);
        try {
            mediaPlayer.setDataSource(context, uri);
            if (isLooping)
                mediaPlayer.setLooping(true);
            else mediaPlayer.setLooping(false);
            mediaPlayer.prepare();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    SoundPlayer.this.mediaPlayer.start();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * A stopped player needs a reset before it can play again, which the play methods do first.
     */
    public void stopSound(){
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            mediaPlayer.stop();
    }

    /**
     * There is no resume; the next play call resets the player and starts again from the source.
     */
    public void pauseSound(){
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            mediaPlayer.pause();
    }

    /**
     * Nulling the field lets a later play call create a fresh player.
     */
    public void release(){
        if (mediaPlayer != null){
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Ignored unless the player is playing; each channel takes 0.0 to 1.0.
     */
    public void setVolume(float leftVolume,float rightVolume){

        if (mediaPlayer != null && mediaPlayer.isPlaying()){
            mediaPlayer.setVolume(leftVolume,rightVolume);
        }

    }

    /**
     * Sets the music-stream level over its maximum, e.g. 9 of 15 gives 0.6; skipped unless the
     * player is playing.
     */
    public void setUserDefinedVolume(Context context){

        if (mediaPlayer != null && mediaPlayer.isPlaying()){
            // get audio manager to setup system default volume to media player
            final AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
            final float streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            final float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            final float volume = streamVolume/maxVolume;
            mediaPlayer.setVolume(volume,volume);
        }

    }

}
