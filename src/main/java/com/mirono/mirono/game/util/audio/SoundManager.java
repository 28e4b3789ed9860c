/*
 * Loads short clips into a SoundPool and plays them by a string key the caller chooses. One map
 * turns each key into the sample id returned by load, and the other keeps the stream id of the
 * latest play of that key so stopSound can stop it. Clip volume follows the current music-stream
 * level. The pool is built only in the constructor, so release ends the object's use.
 */
package com.mirono.mirono.game.util.audio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import java.io.IOException;
import java.util.HashMap;

public class SoundManager {

    private static final int DEFAULT_SOUND_PRIORITY = 1;
    private Context mContext;
    private SoundPool mSoundPool;
    /**
     * Load map: key to sample id. Play map: key to the most recent stream id.
     */
    private HashMap<String, Integer> msoundpoolLoadmap,msoundpoolPlaymap;
    private AudioManager mAudioManager;
    private boolean loaded = false;
    int maxStream;

    public SoundManager(Context appContext, int maxStream){
        mContext = appContext;
        this.maxStream = maxStream;
        buildSoundPool(maxStream);
    }

    @SuppressWarnings("deprecation")
    private void buildSoundPool(int maxStream) {

        // Below API 21 the older constructor is used with the music stream and quality 0; newer
        // versions use the builder with game-usage attributes. In both paths, maxStream caps how
        // many clips sound at once.
        if (Build.VERSION.SDK_INT < 21) {
            mSoundPool = new SoundPool(maxStream, AudioManager.STREAM_MUSIC, 0);
        }else {
            SoundPool.Builder builder = new SoundPool.Builder();
            AudioAttributes.Builder abuilder = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION);
            AudioAttributes attributes = abuilder.build();
            builder.setAudioAttributes(attributes);
            builder.setMaxStreams(maxStream);
            mSoundPool  = builder.build();
        }

        msoundpoolPlaymap = new HashMap<>();
        msoundpoolLoadmap = new HashMap<>();
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        loaded = false;

        mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // Becomes true when any sample finishes loading, whatever its status, so it tells
                // neither which key is ready nor whether loading succeeded.
                loaded = true;
            }
        });

    }

    /**
     * Loads from a raw resource id. A key used twice is overwritten with the new sample id, and
     * the earlier sample stays in the pool.
     */
    public void addSound(String Index,int SoundID) {
        int id = mSoundPool.load(mContext, SoundID, 1);
        msoundpoolLoadmap.put(Index, id);
    }

    public void addSound(String index,String assetPathName){

        AssetManager assetManager = mContext.getAssets();
        int soundId;

        try {

            if (mSoundPool != null){
                AssetFileDescriptor afd = assetManager.openFd(assetPathName);
                // load is asynchronous, so the id is recorded before decoding ends; an asset that
                // cannot be opened is printed and no key is added.
                soundId = mSoundPool.load(afd, 1);
                msoundpoolLoadmap.put(index, soundId);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * True once a load has been requested for the key, not once decoding has finished; false after
     * release.
     */
    public boolean isSoundLoaded(String index){
        if (msoundpoolLoadmap != null)
            return msoundpoolLoadmap.containsKey(index);
        else return false;
    }

    public void playSound(String Index) {

        float streamVolumeCurrent = mAudioManager.getStreamVolume( AudioManager.STREAM_MUSIC );
        float streamVolumeMax = mAudioManager.getStreamMaxVolume( AudioManager.STREAM_MUSIC );
        float volume = streamVolumeCurrent / streamVolumeMax;

        int streamId;

        try {

            if (mSoundPool != null){
                // For a key that was never added, get returns null, and unboxing it throws; the
                // exception is caught below. Loop 0 plays the clip once at normal rate 1f. The new
                // stream id replaces the previous one for this key, so only the latest play can be
                // stopped.
                streamId = mSoundPool.play(msoundpoolLoadmap.get(Index), volume, volume, DEFAULT_SOUND_PRIORITY, 0, 1f);
                msoundpoolPlaymap.put(Index, streamId);
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void playLoopedSound(String Index) {
        float streamVolumeCurrent = mAudioManager.getStreamVolume( AudioManager.STREAM_MUSIC );
        float streamVolumeMax = mAudioManager.getStreamMaxVolume( AudioManager.STREAM_MUSIC );
        float volume = streamVolumeCurrent / streamVolumeMax;
        int streamId;
        try {
            // Loop -1 repeats until stopSound. There is no null check on the pool, so after
            // release the exception is caught and printed.
            streamId = mSoundPool.play(msoundpoolLoadmap.get(Index), volume, volume, DEFAULT_SOUND_PRIORITY, -1, 1f);
            msoundpoolPlaymap.put(Index, streamId);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void stopSound(String Index) {
        // Stops only the latest stream for the key, and its entry stays in the map.
        if (mSoundPool != null && msoundpoolPlaymap.containsKey(Index))
            mSoundPool.stop(msoundpoolPlaymap.get(Index));
    }

    public void release() {

        if (mSoundPool != null) {
            mSoundPool.release();
            mSoundPool = null;
        }

        if (msoundpoolPlaymap != null) {
            msoundpoolPlaymap.clear();
            msoundpoolPlaymap = null;
        }

        if (msoundpoolLoadmap != null) {
            msoundpoolLoadmap.clear();
            msoundpoolLoadmap = null;
        }

    }

}
