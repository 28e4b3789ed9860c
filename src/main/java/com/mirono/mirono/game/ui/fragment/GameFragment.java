/*
 * Serves as a base fragment for game screens that depend on their host activity for events and
 * audio. onAttach casts the activity to three callback interfaces and fails at once if any is
 * missing. onDetach clears them, so the null-guarded helpers do nothing once detached. onCreate
 * caches the activity as context, the screen size, the Word passed under WORD_PARAMETER_KEY and
 * the silent state. onStart and onStop bracket the background-sound flag, and insertLevelSuccess
 * records a completed level with both a Gregorian timestamp and a compact Persian calendar date.
 */
package com.mirono.mirono.game.ui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;

import com.mirono.mirono.game.enumeration.MediaSource;
import com.mirono.mirono.game.interfaces.GameEventListener;
import com.mirono.mirono.game.util.DisplayScreenUtils;
import com.mirono.mirono.game.util.audio.MediaPlayerHelper;
import com.mirono.mirono.mirono.model.GameScore;
import com.mirono.mirono.mirono.model.Word;
import com.mirono.mirono.mirono.util.DataBaseTools;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import saman.zamani.persiandate.PersianDate;
import saman.zamani.persiandate.PersianDateFormat;

public class GameFragment extends Fragment {

    /**
     * Bundle key under which a parcelable Word is read in onCreate; mWord stays null when the
     * fragment was created without arguments.
     */
    public static final String WORD_PARAMETER_KEY = "word_parameter";
    protected GameEventListener gameEventListener;
    public Context mContext;
    protected GameScore gameScore;
    public Word mWord;
    public int screenWidth;
    public int screenHeight;
    /**
     * Snapshot of the helper's silent setting, read in onCreate and read again in every onStart.
     */
    public boolean isSilent;
    public static final String NAME_OF_START_VOICE = "start_voice.mp3";
    public static final String NAME_OF_START_VOICE_GIRL = "start_voice_girl.mp3";
    public static final String NAME_OF_START_VOICE_BOY = "start_voice_boy.mp3";
    /**
     * Set true in onStart and false in onStop; callers read it through shouldPlayBackgroundSound()
     * to decide whether background audio may start.
     */
    private boolean shouldPlayBackgroundSound = true;
    protected MediaPlayerHelper.MediaPlayerActions mMediaPlayerActions;
    protected MediaPlayerHelper.OnSilentStateChanged onSilentStateChanged;
    public static final String TAG = "Game_fragment_tag";


    public GameFragment() {
    }

    public boolean shouldPlayBackgroundSound() {
        return shouldPlayBackgroundSound;
    }

    public void setShouldPlayBackgroundSound(boolean shouldPlayBackgroundSound) {
        this.shouldPlayBackgroundSound = shouldPlayBackgroundSound;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cached context is used later by insertLevelSuccess, so that method must not run
        // before onCreate.
        mContext = getActivity();
        screenHeight = DisplayScreenUtils.getScreenSize(mContext).y;
        screenWidth = DisplayScreenUtils.getScreenSize(mContext).x;

        if (getArguments() != null) {
            mWord = getArguments().getParcelable(WORD_PARAMETER_KEY);
        }

        isSilent = MediaPlayerHelper.isSilent(getActivity());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Each cast fails fast with a message naming the missing interface. The checks run in the
        // order GameEventListener, MediaPlayerActions, OnSilentStateChanged, and the first miss
        // aborts attachment.
        try {
            gameEventListener = (GameEventListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement GameEventListener");
        }

        try {
            mMediaPlayerActions = (MediaPlayerHelper.MediaPlayerActions) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement MediaPlayerHelper.MediaPlayerActions");
        }

        try {
            onSilentStateChanged = (MediaPlayerHelper.OnSilentStateChanged) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement MediaPlayerHelper.OnSilentStateChanged");
        }

    }


    @Override
    public void onStart() {
        super.onStart();
        setShouldPlayBackgroundSound(true);
        // Re-read here so the flag reflects any change made while the fragment was stopped.
        isSilent = MediaPlayerHelper.isSilent(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        setShouldPlayBackgroundSound(false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the references stops the fragment from holding the old activity, and makes the
        // null-guarded calls below silently skip after detachment.
        gameEventListener = null;
        mMediaPlayerActions = null;
        onSilentStateChanged = null;
    }

    /**
     * Asks the host to show the gift dialog only when a score exists, it reports shouldShowGift,
     * and the fragment is attached. In every other case nothing happens.
     */
    public void checkScoreForShowingGiftDialog() {
        if (gameScore != null) {
            if (gameScore.shouldShowGift()) {
                if (gameEventListener != null) {
                    gameEventListener.onGiftButtonClick(TAG);
                }
            }
        }
    }

    /**
     * Plays a named asset file as a voice tagged with TAG, and the listener fires on completion.
     * While the fragment is detached the call is ignored.
     */
    public void playHelpVoice(String name, MediaPlayer.OnCompletionListener listener) {
        if (mMediaPlayerActions != null)
            mMediaPlayerActions.playVoice(MediaSource.ASSETS, name, listener, TAG);
    }

    public void insertLevelSuccess(Word word) {
        // The word's numeric id is passed as a string to look up its level id, which is later
        // parsed as an int. A null or non-numeric result makes Integer.parseInt throw
        // NumberFormatException before anything is stored.
        String levelId = DataBaseTools.LevelsTools.getLevelID(mContext, String.valueOf(word.getId()));
        Calendar c = Calendar.getInstance();
        // Current device time in the default time zone, written as year-month-day followed by
        // 24-hour time.
        SimpleDateFormat df= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String currentDate = df.format(c.getTime());
        PersianDate pdate = new PersianDate();

        PersianDateFormat pdformater1 = new PersianDateFormat();
        pdformater1.format(pdate);
        String month;
        // Month and day are zero-padded to two digits so the concatenated date has a fixed width.
        // For example, month 3 becomes 03 and day 12 stays 12, giving the year followed by 0312.
        if (pdate.getShMonth() < 10)
            month = "0" + String.valueOf(pdate.getShMonth());
        else
            month = String.valueOf(pdate.getShMonth());

        String day;
        if (pdate.getShDay() < 10)
            day = "0" + String.valueOf(pdate.getShDay());
        else
            day = String.valueOf(pdate.getShDay());

        String persianDate = String.valueOf(pdate.getShYear()) + month + day;

        // Stores the parsed level id together with both date forms.
        DataBaseTools.StoreLevelTools.insertLevelSuccess(mContext, Integer.parseInt(levelId), currentDate, persianDate);

    }

}
