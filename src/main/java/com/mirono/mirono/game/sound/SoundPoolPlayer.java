/*
 * Plays a raw sound resource through the shared SoundPoolCache on a background thread, retrying
 * until SoundPool accepts it. playReliably tries the cached sample first and falls back to
 * loadAndPlay, which reloads the resource and polls play for up to MAX_TIME_TO_RETRY milliseconds.
 */
package com.mirono.mirono.game.sound;

import android.app.Activity;
import android.media.SoundPool;

public class SoundPoolPlayer {

    private final Activity activity;
    public static final int MAX_TIME_TO_RETRY = 4000;

    public SoundPoolPlayer(Activity activity) {
        this.activity = activity;
    }

    private void loadAndPlay(SoundPool soundPool, int soundId) {
        // Dropping the mapping forces preLoad to issue a fresh load instead of returning the old
        // sample id.
        SoundPoolCache.INSTANCE.remove(soundId);
        // SoundPool loads asynchronously, so play keeps failing until the sample is ready, which
        // is why the loop below retries.
        Integer poolSoundId = SoundPoolCache.INSTANCE.preLoad(activity, soundId);

        long startTime = System.currentTimeMillis();
        while (playOrFail(soundPool, poolSoundId)) {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > MAX_TIME_TO_RETRY) {
                // this will prevent an infinite loop, if we can't play for whatever reason.
                break;
            }
        }
    }

    public void playReliably(final int soundId) {
        Thread thread = new Thread() {
            public void run() {
                SoundPool soundPool = SoundPoolCache.INSTANCE.getSoundPool();
                Integer poolSoundId = SoundPoolCache.INSTANCE.load(soundId);
                if (poolSoundId == null) {
                    loadAndPlay(soundPool, soundId);
                    return;
                }
                if (playOrFail(soundPool, poolSoundId)) {
                    loadAndPlay(soundPool, soundId);
                }
            }
        };
        thread.start();
    }

    private boolean playOrFail(SoundPool pool, int soundId) {
        float leftVolume = 0.9f;
        float rightVolume = 0.9f;
        int priority = 1;
        int loop = 0;
        float rate = 1.0f;

        int id = pool.play(soundId, leftVolume, rightVolume, priority, loop, rate);

        // SoundPool.play returns a positive stream id on success and 0 on failure, so true here
        // means playback did not start.
        return id < 1;
    }

}
