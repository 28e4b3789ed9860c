/*
 * Holds one shared SoundPool and a map from raw resource ids to the sample ids that SoundPool.load
 * returned. Every accessor calls checkInitialized first, so the pool and map are created lazily on
 * first use and recreated after release. preLoad loads a resource once and then reuses its sample
 * id; load only looks the id up and gives null when it is absent. remove forgets a mapping, so the
 * next preLoad loads the resource again.
 */
package com.mirono.mirono.game.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.Map;

/**
 * A class that keeps track of a SoundPool
 * and maintains a cache of Raw Resource Id to sound pool sample Ids
 */
public enum SoundPoolCache {

    INSTANCE;

    private SoundPool soundPool;
    private Map<Integer, Integer> rawResourceToPoolResource;

    private void checkInitialized() {
        if (rawResourceToPoolResource == null || soundPool == null) {
            initialize();
        }
    }

    public SoundPool getSoundPool() {
        checkInitialized();
        return soundPool;
    }

    public SoundPool initialize() {
        // Releasing first means a repeated initialize frees the previous pool before replacing it.
        release();

        rawResourceToPoolResource = new HashMap<Integer, Integer>();
        // At most five streams play at once on the music stream; quality 0 is the documented
        // default.
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);

        return soundPool;
    }

    public Integer load(int soundResourceId) {
        checkInitialized();
        return rawResourceToPoolResource.get(soundResourceId);
    }

    public Integer preLoad(Context context, int soundResourceId) {
        checkInitialized();

        if (rawResourceToPoolResource.containsKey(soundResourceId))
            return rawResourceToPoolResource.get(soundResourceId);
        else {
            int soundId = soundPool.load(context, soundResourceId, 1);
            rawResourceToPoolResource.put(soundResourceId, soundId);
            return soundId;
        }
    }

    public void release() {
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }

    public void remove(int soundResourceId) {
        checkInitialized();
        rawResourceToPoolResource.remove(soundResourceId);
    }
}
