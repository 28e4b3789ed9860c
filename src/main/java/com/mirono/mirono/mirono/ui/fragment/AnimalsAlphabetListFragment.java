/*
 * Shows a horizontally scrolling list of words over a sky background with a navigation bar, and
 * hands the tapped word to the host activity. The word list arrives as a parcelable list in the
 * arguments. It is copied in onCreate, and copied again in onCreateView when onDestroyView has
 * cleared it, then fed to the adapter built in buildList. A WordIndex stored through
 * SharedPreferencesTools links visits: a tap stores the tapped and following positions, and
 * onResume reads them back to choose where to scroll. onCreateView marks the stored index as
 * first-show, so a freshly built screen jumps straight to the next index instead of animating
 * toward it.
 */
package com.mirono.mirono.mirono.ui.fragment;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.mirono.mirono.game.ui.fragment.GameListFragment;
import com.mirono.mirono.game.util.BackgroundHelper;
import com.mirono.mirono.game.util.DisplayScreenUtils;
import com.mirono.mirono.mirono.adapter.AnimalsAlphabetAdapter;
import com.mirono.mirono.mirono.element.GameNavigationBar;
import com.mirono.mirono.mirono.model.Word;
import com.mirono.mirono.mirono.model.WordIndex;
import com.mirono.mirono.mirono.util.SharedPreferencesTools;

import java.util.ArrayList;

public class AnimalsAlphabetListFragment extends GameListFragment {
    public static final String TAG = "animal_alphabet_fragment";

    private static final String ADDRESS_OF_SKY = "game/game_categories/bg_sky_day.png";
    static final String ADDRESS_OF_COVERFLOW_SOUNDS = "game/coverflow_animals_alphabet/sounds/";
    static final String NAME_OF_BACKGROUND_SOUND = "animals_alphabet_bg.mp3";

    /**
     * Delay in milliseconds that onResume passes to postDelayed before the smooth scroll toward
     * the next word starts.
     */
    private static int SCROLL_TIME_OUT = 1000;
    private OnSelectWordListener onSelectWordListener;

    /**
     * Index last read from preferences; the delayed runnable in onResume reads this field when it
     * fires, not when it was posted.
     */
    WordIndex nextWordPosition;

    RecyclerView.SmoothScroller smoothScroller;
    /**
     * Same instance that buildList sets on mRecyclerView, so smooth scrolls started through it
     * move the visible list.
     */
    RecyclerView.LayoutManager layoutManager;

    private ArrayList<Word> listOfItems;
    private RecyclerView mRecyclerView;
    private AnimalsAlphabetAdapter mAdapter;

    GameNavigationBar gameNavigationBar;
    int navigationHeight;

    /**
     * args[0] must be an ArrayList of Word; the elements must be Parcelable to go into the Bundle,
     * and an empty args array throws before any Bundle is made.
     */
    public static AnimalsAlphabetListFragment newInstance(Object... args) {
        AnimalsAlphabetListFragment fragment = new AnimalsAlphabetListFragment();

        ArrayList<Word> list = (ArrayList<Word>) args[0];

        Bundle args_ = new Bundle();
        args_.putParcelableArrayList("list_of_items", list);
        fragment.setArguments(args_);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The superclass builds mainLayout, which buildList adds the list and navigation bar to,
        // so this call must come first.
        View mainView = super.onCreateView(inflater, container, savedInstanceState);

        // onDestroyView sets listOfItems to null, so a view recreated for the same fragment
        // instance gets a fresh copy from the arguments here.
        if (listOfItems == null && getArguments() != null) {
            listOfItems = copyListOfItems();
        }

        buildView();
        bringToFrontButtons();

        gameNavigationBar.setScore();

        // The stored index is written back unchanged except for the first-show flag, which is set
        // to true; onResume, which runs after this, then jumps directly to the next index.
        nextWordPosition = SharedPreferencesTools.getNextAlphabetAnimalWordIndex(getActivity());
        SharedPreferencesTools.saveNextAlphabetAnimalWordIndex(getActivity(), new WordIndex(nextWordPosition.getIndex(), nextWordPosition.getNextIndex(), true));

        return mainView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (mAdapter != null) {
            mAdapter = null;
        }

        if (listOfItems != null) {
            listOfItems.clear();
            listOfItems = null;
        }

        if (mRecyclerView != null) {
            mRecyclerView = null;
        }

        System.gc();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            listOfItems = copyListOfItems();
        }

        // No background image is passed here; buildList sets the sky drawable on mainLayout
        // itself.
        initialCommonAssets(null, ADDRESS_OF_COVERFLOW_SOUNDS + NAME_OF_BACKGROUND_SOUND);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement OnSelectWordListener, otherwise attaching fails
            // with a ClassCastException.
            onSelectWordListener = (OnSelectWordListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnSelectWordListenerAnimalFragment");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isSilent) {
            playBackgroundSound();
        }
        gameNavigationBar.setScore();

        // mRecyclerView is null after onDestroyView, so scrolling is skipped until a view exists
        // again.
        if (mRecyclerView != null) {
            nextWordPosition = SharedPreferencesTools.getNextAlphabetAnimalWordIndex(mContext);
            if (nextWordPosition.isFirstShowList()) {
                mRecyclerView.getLayoutManager().scrollToPosition(nextWordPosition.getNextIndex());
            } else {
                // Example: tapping item 3 stores index 3 and next index 4 with first-show false;
                // on return the list jumps to 3, then after 1000 ms scrolls smoothly to 4.
                mRecyclerView.getLayoutManager().scrollToPosition(nextWordPosition.getIndex());
                //        scroll smoothly to the next word after the timeout
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        smoothScroller = new LinearSmoothScroller(mContext) {
                            @Override
                            protected int getVerticalSnapPreference() {
                                return LinearSmoothScroller.SNAP_TO_ANY;
                            }

                            @Override
                            protected float calculateSpeedPerPixel
                                    (DisplayMetrics displayMetrics) {
                                // LinearSmoothScroller reads this as milliseconds per pixel, so a
                                // 1000 px distance takes about 500 ms.
                                return 0.5f;
                            }
                        };
                        smoothScroller.setTargetPosition(nextWordPosition.getNextIndex());
                        layoutManager.startSmoothScroll(smoothScroller);
                    }
                }, SCROLL_TIME_OUT);
            }

        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        onSelectWordListener = null;
    }

    /**
     * Implemented by the host activity; receives the tapped word and its adapter position.
     */
    public interface OnSelectWordListener {
        void onSelectWord(Word word, int index);
    }

    private void buildView() {
        buildList();
    }

    public void buildList() {
        mAdapter = new AnimalsAlphabetAdapter(getActivity(), listOfItems);
        mAdapter.setOnItemClickListener(new AnimalsAlphabetAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, Word pojo) {
                // The listener is null after onDetach; a tap then neither saves an index nor
                // notifies anyone.
                if (onSelectWordListener != null) {
                    WordIndex nextWordIndex;
                    // When the position equals the list size, the next index stays on the same
                    // position and first-show is true; otherwise the next index is position plus
                    // one and first-show is false, so onResume animates toward it.
                    if (viewHolder.getAdapterPosition() == listOfItems.size()) {
                        nextWordIndex = new WordIndex(viewHolder.getAdapterPosition(), viewHolder.getAdapterPosition(), true);
                    } else {
                        nextWordIndex = new WordIndex(viewHolder.getAdapterPosition(), viewHolder.getAdapterPosition() + 1, false);
                    }
                    // Saved before notifying the host, so the index is already stored when this
                    // fragment resumes.
                    SharedPreferencesTools.saveNextAlphabetAnimalWordIndex(mContext, nextWordIndex);

                    onSelectWordListener.onSelectWord(pojo, viewHolder.getAdapterPosition());
                }
            }
        });

        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView = new RecyclerView(getActivity());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(layoutManager);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mRecyclerView.setLayoutParams(layoutParams);

        Drawable backgroundDrawable = BackgroundHelper.getDrawableFromAssets(mContext, ADDRESS_OF_SKY);
        mainLayout.setBackground(backgroundDrawable);

        mainLayout.addView(mRecyclerView);

        // Added after the RecyclerView, so the FrameLayout draws the bar on top of the list.
        buildGameNavigationBar();

        gameNavigationBar.setScore();
    }

    private void buildGameNavigationBar() {
        calculateDimensions();

        FrameLayout.LayoutParams lbLayoutParams = new FrameLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, navigationHeight);

        gameNavigationBar = new GameNavigationBar(mContext, navigationHeight, isSilent);
        gameNavigationBar.setLayoutParams(lbLayoutParams);
        // The gift, next, previous and replay callbacks below are empty; only home and silent act
        // on this screen.
        gameNavigationBar.hideNextAndPrevious();
        mainLayout.addView(gameNavigationBar);

//        set listener for buttons
        gameNavigationBar.setOnNavigationButtonsClickListener(new GameNavigationBar.OnNavigationButtonsClickListener() {
            @Override
            public void onClickGiftButton(View v) {

            }

            @Override
            public void onClickNextButton(View v) {

            }

            @Override
            public void onClickHomeButton(View v) {
                getActivity().finish();
            }

            @Override
            public void onClickPreviousButton(View v) {

            }

            @Override
            public void onClickSilentButton(View v) {
                // isSilent is shared with onResume, which skips background music while it is true.
                isSilent = !isSilent;
                if (isSilent) {
                    gameNavigationBar.setSilentOffIcon();
//                    stop music
                    stopBackgroundSound();
                } else {
                    gameNavigationBar.setSilentOnIcon();
//                    play music
                    playBackgroundSound();
                }
            }

            @Override
            public void onClickReplayButton(View v) {

            }
        });
    }

    private void calculateDimensions() {
        screenHeight = DisplayScreenUtils.getScreenSize(mContext).y;
        screenWidth = DisplayScreenUtils.getScreenSize(mContext).x;
        // Example: a 1080 px tall screen gives a 180 px navigation bar.
        navigationHeight = screenHeight / 6;
    }

    private ArrayList<Word> copyListOfItems() {
        ArrayList<Word> items = getArguments().getParcelableArrayList("list_of_items");
        // Returns a new ArrayList, so the clear() in onDestroyView empties this copy rather than
        // the list taken from the arguments; null when the key is absent.
        return items != null ? new ArrayList<>(items) : null;
    }
}
