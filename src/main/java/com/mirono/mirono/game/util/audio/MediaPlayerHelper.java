/*
 * Stateless static helpers that drive caller-supplied MediaPlayer objects through reset, data
 * source, prepare and start, for audio and video taken from app assets or from a URI, and then
 * scale the volume to the system music-stream level. Each play path either resets an existing
 * player or creates one for the call, and on any failure it resets and releases that player, so a
 * player passed in cannot be used after an error. Silent mode is read and written through
 * SharedPreferencesTools rather than held here, and audio focus is requested separately through
 * gainAudioFocus.
 */
package com.mirono.mirono.game.util.audio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;

import com.mirono.mirono.game.enumeration.MediaSource;
import com.mirono.mirono.mirono.util.SharedPreferencesTools;

import java.io.IOException;

public class MediaPlayerHelper {

    /**
     * Callback contract for playing and stopping sounds, voices and videos, with an id string on
     * each call; nothing in this class calls it.
     */
    public interface MediaPlayerActions {
        void playSound(MediaSource mediaSource,String path,
            MediaPlayer.OnCompletionListener onCompletionListener,String id);
        void playLoopedSound(MediaSource mediaSource,String path,
                             MediaPlayer.OnCompletionListener onCompletionListener,String id);
        void playVoice(MediaSource mediaSource,String path,
                       MediaPlayer.OnCompletionListener onCompletionListener,String id);
        void stopVoice(String id);
        void playVideo(MediaSource mediaSource,String path,
                       SurfaceHolder surfaceHolder,
                       MediaPlayer.OnCompletionListener onCompletionListener,String id,boolean isFullScreen);
        void stopVideo(String id);
        void stopSound(String id);
    }

    /**
     * Single-method callback for a change of silent mode; this class never invokes it, so
     * setIsSilent does not notify anyone.
     */
    public interface OnSilentStateChanged{
        void onSilentStateChange(boolean isSilent);
    }

    /**
     * Reads the flag through SharedPreferencesTools on every call; nothing is cached in this
     * class.
     */
    public static boolean isSilent(Context context){
        return SharedPreferencesTools.getAppSilentModeState(context);
    }

    public static void setIsSilent(Context context,boolean isSilent){
        SharedPreferencesTools.saveAppSilentModeState(context,isSilent);
    }

    /**
     * Asks for permanent focus on the music stream and returns true only when the request is
     * granted; the listener receives later losses and regains of focus.
     */
    public static boolean gainAudioFocus(Context context,AudioManager.OnAudioFocusChangeListener listener) {

        AudioManager audioManager = (AudioManager) context.getSystemService( Context.AUDIO_SERVICE );

        int result = audioManager.requestAudioFocus(listener,
                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                // Request permanent focus.
                AudioManager.AUDIOFOCUS_GAIN);

        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;

    }

    /**
     * Picks the loader by source and then applies the system music volume. A source other than
     * ASSETS or STORAGE falls through to default and plays nothing, but the volume step still
     * runs. Volume is set after playback has started.
     */
    public static void playSound(Context context, MediaPlayer mediaPlayer, MediaSource mediaSource, String path,
                                 MediaPlayer.OnCompletionListener onCompletionListener, boolean isLooping){

        switch (mediaSource){

            case ASSETS:
                playSoundFromAssets(context,mediaPlayer,path,onCompletionListener,isLooping);
                break;

            case STORAGE:
                playSoundFromExternalStorage(context,mediaPlayer,path,onCompletionListener,isLooping);
                break;

            default:

        }

        setUserDefinedVolume(context,mediaPlayer);

    }

    /**
     * Only sets the data source, so the player must already be idle (new or reset), and the caller
     * still has to prepare and start it. An IOException from opening the asset is printed and
     * leaves the player without a source; other exceptions are not caught here.
     */
    public static void setMediaPlayerDateSourceFromAssets(Context context,MediaPlayer mediaPlayer,String path){

        try {
            AssetFileDescriptor afd = context.getAssets().openFd(path);
            mediaPlayer.setDataSource(afd.getFileDescriptor(),
                    afd.getStartOffset(), afd.getLength());

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public static void playSoundFromAssets(Context context,MediaPlayer mediaPlayer,String path,
                                            MediaPlayer.OnCompletionListener onCompletionListener,boolean isLooping){

        // A null context gives no way to open the source, so the call does nothing.
        if (context == null)
            return;

        try {

            // reset() returns a reused player to the idle state, the only state in which
            // setDataSource is allowed; a null argument gets a fresh player for this call.
            if (mediaPlayer == null)
                mediaPlayer = new MediaPlayer();
            else
                mediaPlayer.reset();

            // The offset and length are passed because the asset can sit inside the packaged
            // archive rather than in a file of its own.
            AssetFileDescriptor afd = context.getAssets().openFd(path);
            mediaPlayer.setDataSource(afd.getFileDescriptor(),
                    afd.getStartOffset(), afd.getLength());

            if (isLooping)
                mediaPlayer.setLooping(true);

            else mediaPlayer.setLooping(false);

            mediaPlayer.setOnCompletionListener(onCompletionListener);
            // prepare() blocks until the source is ready, so start() can follow directly on this
            // thread.
            mediaPlayer.prepare();
            mediaPlayer.start();

        } catch (Exception e) {

            // Any failure, such as a bad path or an illegal state, resets and releases the player,
            // so the caller's instance must not be reused; the inner catch keeps a second error
            // from escaping.
            try {
                mediaPlayer.reset();
                mediaPlayer.release();
            } catch (Exception ignored){}

            e.printStackTrace();
        }

    }

    public static void playSoundFromExternalStorage(Context context,MediaPlayer mediaPlayer,String path,
                                                     MediaPlayer.OnCompletionListener onCompletionListener,boolean isLooping){

        if (context == null)
            return;

        try {

            if (mediaPlayer == null)
                mediaPlayer = new MediaPlayer();
            else
                mediaPlayer.reset();

            // Unlike the asset variant, the path is parsed as a URI and resolved through the
            // context.
            mediaPlayer.setDataSource(context, Uri.parse(path));

            if (isLooping)
                mediaPlayer.setLooping(true);

            else mediaPlayer.setLooping(false);

            mediaPlayer.setOnCompletionListener(onCompletionListener);
            mediaPlayer.prepare();
            mediaPlayer.start();

        } catch (Exception e) {

            try {
                mediaPlayer.reset();
                mediaPlayer.release();
            } catch (Exception ignored){}

            e.printStackTrace();
        }

    }

    /**
     * Stops only a player that is currently playing, and leaves a paused or prepared player as it
     * is. If stop throws, the player is reset and released here and must be replaced.
     */
    public static void stopSound(Context context,MediaPlayer mediaPlayer){

        try{

            if (mediaPlayer != null && mediaPlayer.isPlaying())
                mediaPlayer.stop();

        }catch (Exception e){

            if (mediaPlayer != null) {
                mediaPlayer.reset();
                mediaPlayer.release();
            }

            e.printStackTrace();
        }

    }

    /**
     * Pauses only while playing, so a second call does nothing. On failure the player is reset and
     * released and must be replaced before the next play.
     */
    public static void pauseSound(MediaPlayer mediaPlayer){

        try{

            if (mediaPlayer != null && mediaPlayer.isPlaying())
                mediaPlayer.pause();

        }catch (Exception e){

            try{
                mediaPlayer.reset();
                mediaPlayer.release();
            }catch (Exception ignored){}

            e.printStackTrace();
        }

    }

    /**
     * Same dispatch as playSound with a surface added for the picture; an unknown source plays
     * nothing and the volume step still runs.
     */
    public static void playVideo(Context context,MediaPlayer mediaPlayer,MediaSource mediaSource,String path,
                                 SurfaceHolder surfaceHolder,MediaPlayer.OnCompletionListener onCompletionListener,boolean isLooping){


        switch (mediaSource){

            case ASSETS:
                playVideoFromAssets(context,mediaPlayer,path,surfaceHolder,onCompletionListener,isLooping);
                break;

            case STORAGE:
                playVideoFromExternalStorage(context,mediaPlayer,path,surfaceHolder,onCompletionListener,isLooping);
                break;

            default:

        }

        setUserDefinedVolume(context,mediaPlayer);

    }

    public static void playVideoFromAssets(Context context,MediaPlayer mediaPlayer,String path,
                                            SurfaceHolder surfaceHolder,MediaPlayer.OnCompletionListener onCompletionListener,boolean isLooping){

        if (context == null)
            return;

        try {

            if (mediaPlayer == null)
                mediaPlayer = new MediaPlayer();
            else
                mediaPlayer.reset();

            AssetFileDescriptor afd = context.getAssets().openFd(path);
            mediaPlayer.setDataSource(afd.getFileDescriptor(),
                    afd.getStartOffset(), afd.getLength());

            if (isLooping)
                mediaPlayer.setLooping(true);

            else mediaPlayer.setLooping(false);

            // A null holder leaves the video without a picture while its audio track still plays.
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setOnCompletionListener(onCompletionListener);
            // Playback starts from the prepared callback rather than straight after prepare(); the
            // listener is registered first so it is already in place when preparation completes.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                }
            });
            mediaPlayer.prepare();

        } catch (Exception e) {
            try{
                mediaPlayer.reset();
                mediaPlayer.release();
            }catch (Exception ignored){}
            e.printStackTrace();
        }

    }

    public static void playVideoFromExternalStorage(Context context,MediaPlayer mediaPlayer,String path,
                                                     SurfaceHolder surfaceHolder,MediaPlayer.OnCompletionListener onCompletionListener,boolean isLooping){

        if (context == null)
            return;

        try {

            if (mediaPlayer == null)
                mediaPlayer = new MediaPlayer();
            else
                mediaPlayer.reset();

            mediaPlayer.setDataSource(context, Uri.parse(path));

            if (isLooping)
                mediaPlayer.setLooping(true);

            else mediaPlayer.setLooping(false);

            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setOnCompletionListener(onCompletionListener);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                }
            });
            mediaPlayer.prepare();

        } catch (Exception e) {
            try{
                mediaPlayer.reset();
                mediaPlayer.release();
            }catch (Exception ignored){}
            e.printStackTrace();
        }

    }

    /**
     * Frees the player's native resources, after which it cannot be played again; a null player is
     * ignored.
     */
    public static void release(MediaPlayer mediaPlayer){

        try{

            if (mediaPlayer != null)
                mediaPlayer.release();

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Applies only while the player is playing, so a call on a paused or not-yet-started player is
     * dropped; each channel takes a scalar from 0.0 (silent) to 1.0 (full).
     */
    public static void setVolume(MediaPlayer mediaPlayer,float leftVolume,float rightVolume){

        try{

            if (mediaPlayer != null && mediaPlayer.isPlaying())
                mediaPlayer.setVolume(leftVolume,rightVolume);

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public static void setMaxVolume(MediaPlayer mediaPlayer){

        try{
            if (mediaPlayer != null && mediaPlayer.isPlaying()){
                // 1f is full scale, the highest value MediaPlayer.setVolume accepts.
                float maxVolume = 1f;
                mediaPlayer.setVolume(maxVolume,maxVolume);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Matches the player to the device's music-stream level as a fraction of its maximum; for
     * example, stream level 9 of 15 gives 0.6 on both channels. Unlike setVolume, this applies
     * whether or not the player is playing.
     */
    public static void setUserDefinedVolume(Context context,MediaPlayer mediaPlayer){

        try{

            // get audio manager to setup system default volume to media player
            final AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
            final float streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            final float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Both values are floats, so the division is not truncated; with ints, 9/15 would be 0
            // and the player would be silent.
            final float volume = streamVolume/maxVolume;
            mediaPlayer.setVolume(volume,volume);

        }catch (Exception e){
            e.printStackTrace();
        }

    }

}
