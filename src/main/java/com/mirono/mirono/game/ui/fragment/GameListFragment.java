/*
 * Provides a base fragment for list screens that build their UI in code and route audio through
 * the host activity. Subclasses register a background image and sound name with
 * initialCommonAssets. onCreateView then measures the screen, reads the silent state, builds a
 * full-screen RelativeLayout once and sizes buttons from the screen height. onAttach requires the
 * host to implement MediaPlayerActions and OnSilentStateChanged, and onDetach clears both.
 * onResume and onPause open and close the window in which playBackgroundSound may start looped
 * audio, tagged with TAG so that stopBackgroundSound can stop it.
 */
package com.mirono.mirono.game.ui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mirono.mirono.game.enumeration.MediaSource;
import com.mirono.mirono.game.util.BackgroundHelper;
import com.mirono.mirono.game.util.DisplayScreenUtils;
import com.mirono.mirono.game.util.audio.MediaPlayerHelper;
import com.mirono.mirono.mirono.element.SilentButton;

public class GameListFragment extends Fragment {

    public static final String TAG = "Game_List_fragment";
    public static final String NAME_OF_START_VOICE = "start_voice.mp3";
    public static final String LIST_OF_ITEMS_KEY = "list_of_items";
    /**
     * Bundle key for the starting position read in onCreate; without arguments firstPosition stays
     * 0.
     */
    public static final String FIRST_POSITION_KEY = "first_position";
    protected RelativeLayout mainLayout;
    public Context mContext;
    protected SilentButton silentModeButton;
    public int screenWidth;
    public int screenHeight;
    /**
     * Set in onCreateView to one sixth of the screen height.
     */
    public int buttonWidth;
    public int firstPosition;
    public boolean isSilent = false;
    /**
     * Asset path for the layout background; while it is null no background is applied.
     */
    String BACKGROUND_IMAGE;
    /**
     * Asset name that playBackgroundSound plays in a loop.
     */
    String BACKGROUND_SOUND;
    /**
     * Set true in onResume and false in onPause, and checked by playBackgroundSound so audio is
     * not started while the fragment is paused.
     */
    private boolean shouldPlayBackgroundSound = true;
    private MediaPlayerHelper.MediaPlayerActions mMediaPlayerActions;
    private MediaPlayerHelper.OnSilentStateChanged onSilentStateChanged;

    public GameListFragment() {
    }

    public void setShouldPlayBackgroundSound(boolean shouldPlayBackgroundSound) {
        this.shouldPlayBackgroundSound = shouldPlayBackgroundSound;
    }

    /**
     * Must run before the first onCreateView for the image to take effect, because the background
     * is applied only when mainLayout is first created.
     */
    public void initialCommonAssets(String backgroundImage, String backgroundSound) {
        BACKGROUND_IMAGE = backgroundImage;
        BACKGROUND_SOUND = backgroundSound;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Relies on mContext set in onCreate, which the fragment lifecycle runs before
        // onCreateView.
        screenHeight = DisplayScreenUtils.getScreenSize(mContext).y;
        screenWidth = DisplayScreenUtils.getScreenSize(mContext).x;
        isSilent = MediaPlayerHelper.isSilent(getActivity());

        // On later calls this returns the same layout instance, so a recreated view reuses the
        // existing hierarchy instead of rebuilding it.
        buildCommonView();
        return mainLayout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = getActivity();

        if (getArguments() != null) {
            firstPosition = getArguments().getInt(FIRST_POSITION_KEY);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        setShouldPlayBackgroundSound(true);

        // Re-reads the silent setting on each resume and pushes it to the button, if one exists,
        // so the button matches changes made while paused.
        isSilent = MediaPlayerHelper.isSilent(getActivity());
        if (silentModeButton != null)
            silentModeButton.setIsSilent(isSilent);

    }

    @Override
    public void onPause() {
        super.onPause();
        setShouldPlayBackgroundSound(false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Fails fast with a message naming the missing interface; the media-actions check runs
        // first.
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
    public void onDetach() {
        super.onDetach();
        // After this, the guarded audio helpers do nothing, while the unguarded ones below would
        // throw NullPointerException.
        mMediaPlayerActions = null;
        onSilentStateChanged = null;
    }

    private void buildCommonView() {

        buildParentLayout();
        buildButtons();
    }

    public void bringToFrontButtons() {
    }

    private void buildButtons() {
        // Integer division truncates. For example, a 1080 pixel tall screen gives 180 and a 1000
        // pixel one gives 166.
        buttonWidth = screenHeight / 6;
    }

    public void setHomeButtonOnClickListener(View.OnClickListener listener) {

    }

    public void setSilentModeButtonOnClickListener(View.OnClickListener listener) {
        if (silentModeButton != null)
            silentModeButton.setOnClickListener(listener);
    }

    private void buildParentLayout() {
        // The null check builds the layout only once per fragment instance, so a second
        // onCreateView neither replaces it nor reloads the background.
        if (mainLayout == null) {
            mainLayout = new RelativeLayout(getActivity());

            // Fills the parent in both directions with no margin or padding, so the background
            // covers the whole area.
            RelativeLayout.LayoutParams frameLayoutParams = new RelativeLayout.LayoutParams
                    (RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);

            frameLayoutParams.setMargins(0, 0, 0, 0);
            mainLayout.setPadding(0, 0, 0, 0);
            mainLayout.setLayoutParams(frameLayoutParams);

            setImageBackground();
        }
    }

    private void setImageBackground() {
        // Skipped when no image was registered; an asset that fails to load leaves the layout with
        // a null background through BackgroundHelper.
        if (BACKGROUND_IMAGE != null)
            BackgroundHelper.setBackgroundFromAssets(mainLayout, BACKGROUND_IMAGE);
    }


    public void playBackgroundSound() {

        // Starts only while the fragment is attached and between onResume and onPause.
        if (mMediaPlayerActions != null && shouldPlayBackgroundSound) {
            mMediaPlayerActions.playLoopedSound(MediaSource.ASSETS, BACKGROUND_SOUND, null, TAG);
        }
    }

    public void stopBackgroundSound() {

        if (mMediaPlayerActions != null) {
            // Stops whatever sound the host holds under this fragment's TAG, which includes the
            // looped background.
            mMediaPlayerActions.stopSound(TAG);
        }
    }


    public void playStartVoice(String name, MediaPlayer.OnCompletionListener listener) {
        if (mMediaPlayerActions != null)
            mMediaPlayerActions.playVoice(MediaSource.ASSETS, name, listener, TAG);
    }

    /**
     * Unlike the helpers above, these calls are not null-guarded and must run only while the
     * fragment is attached. isLooped is unboxed, so a null value throws. True selects looped
     * playback and false selects one-shot playback.
     */
    public void playSound(MediaSource mMediaSource, String source, MediaPlayer.OnCompletionListener listener, String tag, Boolean isLooped) {

        if (isLooped) {
            mMediaPlayerActions.playLoopedSound(mMediaSource, source, listener, tag);
        } else {
            mMediaPlayerActions.playSound(mMediaSource, source, listener, tag);
        }

    }

    /**
     * Forwards with the caller's tag, so stopVoice must be given the same tag to stop this voice.
     */
    public void playVoice(MediaSource mMediaSource, String source, MediaPlayer.OnCompletionListener listener, String tag) {

        mMediaPlayerActions.playVoice(mMediaSource, source, listener, tag);

    }

    /**
     * Stops by tag; passing TAG also stops the background loop started by playBackgroundSound.
     */
    public void stopSound(String tag) {

        mMediaPlayerActions.stopSound(tag);
    }

    public void stopVoice(String tag) {

        mMediaPlayerActions.stopVoice(tag);
    }


}
