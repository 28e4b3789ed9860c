/*
 * Shows a horizontally scrolling list of Word items handed in as fragment arguments, with a
 * navigation bar and a looping background sound, and remembers which item to bring into view when
 * the list reappears. newInstance stores the list in a Bundle, onCreate reads it and sets up the
 * sound asset, and onCreateView builds the RecyclerView and then the navigation bar. Clicking an
 * item saves a WordIndex for the clicked and following positions through SharedPreferencesTools,
 * then notifies the hosting activity, which onAttach requires to implement
 * OnSelectWordListenerAnimalFragment. onResume reads that WordIndex back and scrolls the list to
 * match.
 */
package com.mirono.mirono.mirono.ui.fragment;

import android.app.Activity;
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
import com.mirono.mirono.game.util.DisplayScreenUtils;
import com.mirono.mirono.mirono.adapter.AnimalAdapter;
import com.mirono.mirono.mirono.element.GameNavigationBar;
import com.mirono.mirono.mirono.model.Word;
import com.mirono.mirono.mirono.model.WordIndex;
import com.mirono.mirono.mirono.util.SharedPreferencesTools;

import java.util.ArrayList;

public class AnimalFragment extends GameListFragment {

    public static final String TAG = "animal_fragment";
    /**
     * Delay in milliseconds that onResume waits before starting the animated scroll.
     */
    private static int SCROLL_TIME_OUT = 1000;
    GameNavigationBar gameNavigationBar;
    private OnSelectWordListenerAnimalFragment onSelectAnimalFragmentListener;
    RecyclerView.SmoothScroller smoothScroller;

    static final String ADDRESS_OF_COVERFLOW_SOUNDS = "game/global_sounds/";
    static final String NAME_OF_BACKGROUND_SOUND = "list_bg.mp3";
    /**
     * Last WordIndex read from preferences; the delayed runnable in onResume reads its
     * getNextIndex when it fires.
     */
    WordIndex nextWordSpecification;

    private ArrayList<Word> listOfItems;//This is argument
    private AnimalAdapter mAdapter;
    int navigationHeight;
    /**
     * Kept as a field so the delayed runnable in onResume can start a smooth scroll on the same
     * manager that buildList gives the RecyclerView.
     */
    RecyclerView.LayoutManager layoutManager;

    private RecyclerView mRecyclerView;





    /**
     * The bar is one sixth of the screen height and is added to mainLayout after the list. Only
     * the home and silent buttons do anything; previous, next, replay and gift are left empty.
     */
    private void buildGameNavigationBar() {
        calculateDimensions();
        FrameLayout.LayoutParams navigationLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, navigationHeight);

        gameNavigationBar = new GameNavigationBar(mContext, navigationHeight, isSilent);
        gameNavigationBar.setLayoutParams(navigationLayout);
        gameNavigationBar.hideNextAndPrevious();

        mainLayout.addView(gameNavigationBar);
        gameNavigationBar.setOnNavigationButtonsClickListener(new GameNavigationBar.OnNavigationButtonsClickListener() {
            @Override
            public void onClickHomeButton(View v) {
                getActivity().finish();
            }

            @Override
            public void onClickPreviousButton(View v) {

            }

            @Override
            public void onClickNextButton(View v) {

            }

            @Override
            public void onClickReplayButton(View v) {

            }

            @Override
            public void onClickSilentButton(View v) {
                // Flips the shared isSilent flag, and the icon and background sound follow the new
                // value: silent shows the off icon and stops the sound.
                isSilent = !isSilent;
                if (isSilent) {
                    gameNavigationBar.setSilentOffIcon();
                    stopBackgroundSound();
                } else {
                    gameNavigationBar.setSilentOnIcon();
                    playBackgroundSound();
                }
            }

            @Override
            public void onClickGiftButton(View v) {

            }
        });
    }

    private void calculateDimensions() {
        screenHeight = DisplayScreenUtils.getScreenSize(mContext).y;
        screenWidth = DisplayScreenUtils.getScreenSize(mContext).x;
        // Integer division, so a screen 1920 pixels high gives a bar of 320 pixels.
        navigationHeight = screenHeight / 6;
    }


    /**
     * Only the first vararg is used and it is cast unchecked to ArrayList<Word>; any further
     * arguments are ignored, and calling with no arguments throws ArrayIndexOutOfBoundsException.
     */
    public static AnimalFragment newInstance(Object... list) {
        AnimalFragment fragment = new AnimalFragment();
        ArrayList<Word> wrdList = (ArrayList<Word>) list[0];
        Bundle args = new Bundle();
        args.putParcelableArrayList("list_of_items", wrdList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Replaces the list read in onCreate with a new ArrayList, so the clear() in onDestroyView
        // empties this copy rather than the list object returned from the arguments.
        ArrayList<Word> items = getArguments() != null ? getArguments().<Word>getParcelableArrayList("list_of_items") : null;
        if (items != null) listOfItems = new ArrayList<Word>(items);
        // Order matters: the list is built before the bar, and buildGameNavigationBar must run
        // before setScore because it creates gameNavigationBar.
        buildList();
        bringToFrontButtons();
        buildGameNavigationBar();
        gameNavigationBar.setScore();
        nextWordSpecification = SharedPreferencesTools.getNextAnimalWordIndex(getActivity());
        // Re-saves the same two indexes with the flag set to true, so the onResume that follows
        // jumps straight to getNextIndex without animating, until an item click saves the flag as
        // false.
        SharedPreferencesTools.saveNextAnimalWordIndex(getActivity(),
                new WordIndex(nextWordSpecification.getIndex(),
                        nextWordSpecification.getNextIndex(),
                        true));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Drops the view-bound references; onCreateView builds a new adapter and RecyclerView when
        // the view is created again.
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
            listOfItems = getArguments().getParcelableArrayList("list_of_items");
        }
        // Background sound path becomes "game/global_sounds/list_bg.mp3"; null is passed as the
        // first argument.
        super.initialCommonAssets(null, ADDRESS_OF_COVERFLOW_SOUNDS + NAME_OF_BACKGROUND_SOUND);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host activity that does not implement the interface fails here with a
            // ClassCastException carrying a clearer message.
            onSelectAnimalFragmentListener = (OnSelectWordListenerAnimalFragment) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnAnimalSelectItemListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setShouldPlayBackgroundSound(true);

        if (!isSilent) {
            playBackgroundSound();
        }

        // Relies on onCreateView having created gameNavigationBar before the fragment resumes.
        gameNavigationBar.setScore();
        if (mRecyclerView != null) {
            nextWordSpecification = SharedPreferencesTools.getNextAnimalWordIndex(mContext);
            // A false flag means an item was clicked after the list was shown. Example: clicking
            // position 3 saves (3, 4, false), so on return the list jumps to 3 and, after one
            // second, animates to 4.
            if (!nextWordSpecification.isFirstShowList()) {
                mRecyclerView.getLayoutManager().scrollToPosition(nextWordSpecification.getIndex());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        smoothScroller = new LinearSmoothScroller(mContext) {
                            @Override protected int getVerticalSnapPreference() {
                                return LinearSmoothScroller.SNAP_TO_ANY;
                            }

                            @Override
                            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                                // Returns milliseconds per pixel, so a 400-pixel scroll takes
                                // about 200 ms.
                                return 0.5f;
                            }
                        };

                        smoothScroller.setTargetPosition(nextWordSpecification.getNextIndex());
                        layoutManager.startSmoothScroll(smoothScroller);
                    }
                }, SCROLL_TIME_OUT);
            } else {
                // Flag true: jump straight to the saved next index with no delayed animation.
                mRecyclerView.getLayoutManager().scrollToPosition(nextWordSpecification.getNextIndex());
            }

        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the click handler in buildList, which checks for null, stops forwarding
        // selections once the fragment is detached.
        onSelectAnimalFragmentListener = null;
    }


    public void buildList() {
        mAdapter = new AnimalAdapter(getActivity(), listOfItems);
        mAdapter.setOnItemClickListener(new AnimalAdapter.OnItemClickListener() {
            @Override public void onItemClick(RecyclerView.ViewHolder holder, Word item) {
                if (onSelectAnimalFragmentListener != null) {
                    int position = holder.getAdapterPosition();
                    WordIndex nextReference;
                    // A position equal to listOfItems.size() stores the same index twice with the
                    // flag true, so onResume jumps there without animating. Any other position
                    // points next at position + 1, so 5 gives (5, 6, false).
                    if (position == listOfItems.size()) {
                        nextReference = new WordIndex(position, position, true);
                    } else {
                        nextReference = new WordIndex(position, position + 1, false);
                    }

                    // Saved before the host is notified, so the stored index is already in place
                    // when the host handles the selection.
                    SharedPreferencesTools.saveNextAnimalWordIndex(mContext, nextReference);
                    onSelectAnimalFragmentListener.onSelectWord(item, holder.getAdapterPosition());
                }
            }
        });
        // Horizontal and not reversed, so position 0 is at the start edge.
        layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        mRecyclerView = new RecyclerView(getActivity());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(layoutManager);
        FrameLayout.LayoutParams recyclerViewLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mRecyclerView.setLayoutParams(recyclerViewLayout);
        mainLayout.addView(mRecyclerView);
    }


    /**
     * Contract for the hosting activity; id receives the clicked item's adapter position.
     */
    public interface OnSelectWordListenerAnimalFragment {
        void onSelectWord(Word word, int id);
    }

}
