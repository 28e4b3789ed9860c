/*
 * Shows a horizontally scrolling two-row grid of Word items over a separate background strip, and
 * scrolls the two strips together at different speeds for a parallax effect. onCreateView builds
 * both RecyclerViews and the navigation bar into the inherited mainLayout, then saves the stored
 * WordIndex again with its third argument set to true. onResume reads that index back and scrolls
 * the grid to it. Tapping an item stores the following position as the next WordIndex and hands
 * the word to the host activity, which must implement onSelectFruitItemListener. The stored
 * WordIndex is the state shared by taps, view creation and resume.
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.mirono.mirono.game.ui.fragment.GameListFragment;
import com.mirono.mirono.game.util.DisplayScreenUtils;
import com.mirono.mirono.mirono.adapter.FruitAdapter;
import com.mirono.mirono.mirono.adapter.FruitBackgroundAdapter;
import com.mirono.mirono.mirono.element.GameNavigationBar;
import com.mirono.mirono.mirono.model.Word;
import com.mirono.mirono.mirono.model.WordIndex;
import com.mirono.mirono.mirono.util.SharedPreferencesTools;

import java.util.ArrayList;

public class FruitListFragment extends GameListFragment {

    public static final String TAG = "fruit_fragment";
    static final String ADDRESS_OF_COVERFLOW_IMAGES = "game/coverflow_fruit/images/";
    static final String ADDRESS_OF_COVERFLOW_SOUNDS = "game/global_sounds/";
    static final String NAME_OF_BACKGROUND = "bg.jpg";
    static final String NAME_OF_BACKGROUND_SOUND = "list_bg.mp3";
    RecyclerView.LayoutManager layoutManager;
    FruitBackgroundAdapter mBackAdapter;
    FruitAdapter mAdapter;
    GridLayoutManager gridLayoutManager;
    private RecyclerView mRecyclerView;
    private RecyclerView mBackgroundRecyclerView;
    private onSelectFruitItemListener onSelectFruitItemListener;
    private ArrayList<Word> listOfItems;
    GameNavigationBar gameNavigationBar;
    RecyclerView.SmoothScroller smoothScroller;
    /**
     * Each scroll listener clears its own flag before it forwards a scroll and sets it again
     * afterwards, so a forwarded scroll does not bounce back. Both flags start false, so neither
     * strip drives the other until each has scrolled once.
     */
    boolean mRecyclerViewIsTouched = false;
    boolean mBackgroundRecyclerViewIsTouched = false;
    /**
     * onResume's delayed runnable reads this field when it fires, about SCROLL_TIME_OUT
     * milliseconds later, rather than the value at the time it was posted.
     */
    WordIndex nextWordPosition;
    /**
     * Delay in milliseconds between jumping to the stored index on resume and starting the smooth
     * scroll toward the next index.
     */
    private static int SCROLL_TIME_OUT = 1000;
    int navigationHeight;


    /**
     * Reads the screen size into the inherited screenHeight and screenWidth and makes the
     * navigation bar a sixth of the height, for example 180 px on a 1080 px tall screen.
     */
    private void calculateDimensions() {
        screenHeight = DisplayScreenUtils.getScreenSize(mContext).y;
        screenWidth = DisplayScreenUtils.getScreenSize(mContext).x;
        navigationHeight = screenHeight / 6;
    }


    /**
     * The bar is full width and navigationHeight tall. It is added after both lists, so the
     * FrameLayout draws it above them. Previous and next are hidden, and their callbacks, like
     * gift and replay, do nothing.
     */
    private void buildGameNavigationBar() {
        calculateDimensions();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, navigationHeight);
        gameNavigationBar = new GameNavigationBar(mContext, navigationHeight, isSilent);
        gameNavigationBar.setLayoutParams(layoutParams);
        gameNavigationBar.hideNextAndPrevious();
        mainLayout.addView(gameNavigationBar);
        gameNavigationBar.setOnNavigationButtonsClickListener(new GameNavigationBar.OnNavigationButtonsClickListener() {
            @Override
            public void onClickHomeButton(View view) {
                // Home closes the whole host activity, not only this fragment.
                getActivity().finish();
            }

            @Override
            public void onClickSilentButton(View view) {
                // Toggling mute swaps the icon and stops or restarts the background sound that was
                // handed to the base class in onCreate.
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
            public void onClickGiftButton(View view) {
            }

            @Override
            public void onClickReplayButton(View view) {

            }

            @Override
            public void onClickPreviousButton(View view) {

            }

            @Override
            public void onClickNextButton(View view) {
            }
        });
    }


    /**
     * Expects args[0] to be an Integer position and args[1] an ArrayList of Word. Fewer arguments
     * or other types throw at the casts. Both are put in the arguments Bundle, which the framework
     * keeps when the fragment is recreated.
     */
    public static FruitListFragment newInstance(Object... args) {
        FruitListFragment fragment = new FruitListFragment();
        int position = (int) args[0];
        ArrayList<Word> objectsList = (ArrayList<Word>) args[1];
        Bundle args_ = new Bundle();
        args_.putInt("first_position", position);
        args_.putParcelableArrayList("list_of_items", objectsList);
        fragment.setArguments(args_);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Copies the argument list so that onDestroyView's clear() empties only this copy, and the
        // list in the arguments is still whole when the view is built again. When no list is
        // found, listOfItems keeps the value from onCreate.
        ArrayList<Word> items = getArguments() != null ? getArguments().<Word>getParcelableArrayList("list_of_items") : null;
        if (items != null) listOfItems = new ArrayList<Word>(items);
            // buildView must run after listOfItems is set, because FruitAdapter is created from
            // it.
            buildView();
            bringToFrontButtons();

        // Saves the stored WordIndex back with the same two positions and its third argument set
        // to true. A later tap on an item overwrites it.
        nextWordPosition = SharedPreferencesTools.getNextFruitWordIndex(getActivity());
           SharedPreferencesTools.saveNextFruitWordIndex(getActivity(), new WordIndex(
                nextWordPosition.getIndex(),nextWordPosition.getNextIndex(),true));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the adapter, list and grid references so they can be collected. The copied list is
        // cleared first, and System.gc() only requests a collection.
        if (mAdapter != null) mAdapter = null;
        if (listOfItems != null) {
            listOfItems.clear();
            listOfItems = null;
        }
        if (mRecyclerView != null) mRecyclerView = null;

        System.gc();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Takes the list exactly as stored in the arguments; onCreateView later replaces it
            // with a copy. The background sound path is given to the base class here, before
            // onResume or the mute button can play it.
            listOfItems = getArguments().getParcelableArrayList("list_of_items");
        }
        super.initialCommonAssets(null, ADDRESS_OF_COVERFLOW_SOUNDS + NAME_OF_BACKGROUND_SOUND);

    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement onSelectFruitItemListener; otherwise attaching fails
        // with a ClassCastException that names the activity.
        try {
            onSelectFruitItemListener = (onSelectFruitItemListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException
                    (activity.toString() + " must implement OnFruitSelectItemListener");
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        if (!isSilent) playBackgroundSound();
        // Relies on onCreateView having built gameNavigationBar. The score is refreshed on every
        // resume.
        gameNavigationBar.setScore();
        if (mRecyclerView != null) {
            nextWordPosition = SharedPreferencesTools.getNextFruitWordIndex(mContext);
            // If isFirstShowList is false, the grid jumps to getIndex and a second later
            // smooth-scrolls toward getNextIndex. Otherwise it jumps straight to getNextIndex with
            // no animation. Example: with (3, 4, false) stored by a tap, the grid shows item 3 and
            // then glides to item 4.
            if (!nextWordPosition.isFirstShowList()) {
                mRecyclerView.getLayoutManager().scrollToPosition(nextWordPosition.getIndex());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                          smoothScroller = new LinearSmoothScroller(mContext) {
                            @Override
                            protected int getVerticalSnapPreference() {
                                return SNAP_TO_ANY;
                            }
                            @Override
                            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                                // calculateSpeedPerPixel returns milliseconds per pixel, so 1.5f /
                                // 3 = 0.5 ms per pixel, and a 1000 px scroll takes about 500 ms.
                                return 1.5f / 3;

                            }
                        };

                          // No smooth scroll starts when the next index is 0 or below.
                          if(nextWordPosition.getNextIndex()>0){
                              smoothScroller.setTargetPosition(nextWordPosition.getNextIndex());
                              gridLayoutManager.startSmoothScroll(smoothScroller);
                          }

                    }
                }, SCROLL_TIME_OUT);

            } else {
                mRecyclerView.getLayoutManager().scrollToPosition(nextWordPosition.getNextIndex());
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        onSelectFruitItemListener = null;
    }

    private void buildView() {
        buildCoverflow();
    }

    /**
     * The background strip is added first, then the item grid and the navigation bar, so later
     * views draw on top in the FrameLayout. The two strips are linked only through their scroll
     * listeners.
     */
    public void buildCoverflow() {

        mBackAdapter = new FruitBackgroundAdapter(getActivity(),5);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mBackgroundRecyclerView = new RecyclerView(getActivity());
        mBackgroundRecyclerView.setAdapter(mBackAdapter);
        mBackgroundRecyclerView.setLayoutManager(layoutManager);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mBackgroundRecyclerView.setLayoutParams(layoutParams);
        mainLayout.addView(mBackgroundRecyclerView);

        mAdapter = new FruitAdapter(getActivity(), listOfItems);
        mAdapter.setOnItemClickListener(new FruitAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, Word word) {
                // The listener is null after onDetach, so taps made then are ignored.
                if (onSelectFruitItemListener != null) {
                    int position = viewHolder.getAdapterPosition();
                    WordIndex wordPosition;
                    // A position equal to the list size gets a WordIndex pointing at itself with
                    // the flag true. Any other position points one further with the flag false.
                    // With 10 words, tapping position 3 stores (3, 4, false) and position 10
                    // stores (10, 10, true).
                    if (position == listOfItems.size())
                        wordPosition = new WordIndex(position, position, true);
                    else
                        wordPosition = new WordIndex(position, position + 1, false);
                    SharedPreferencesTools.saveNextFruitWordIndex(mContext, wordPosition);
                    onSelectFruitItemListener.onSelectWord(word, viewHolder.getAdapterPosition());
                }
            }
        });
         // With two spans laid out horizontally, items fill columns of two and the grid scrolls
         // sideways.
         gridLayoutManager = new GridLayoutManager(getActivity(), 2,GridLayoutManager.HORIZONTAL, false);
        mRecyclerView = new RecyclerView(getActivity());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setPadding(0, 0, 0, 0);
        // The grid's height is screenHeight / 1.48, truncated, for example 729 px on a 1080 px
        // tall screen.
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, (int) ((double) screenHeight /1.48) );
        mRecyclerView.setLayoutParams(layoutParams1);
        mainLayout.addView(mRecyclerView);

        // Forwards the grid's movement to the background at 0.35 of its distance, truncated to
        // int. 100 px becomes 35 px, while 2 px becomes 0 and is lost.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The flag is cleared before scrollBy, so the background's listener, which runs
                // during that call, does not scroll the grid back.
                mRecyclerViewIsTouched = false;
                if (mBackgroundRecyclerViewIsTouched)
                    mBackgroundRecyclerView.scrollBy((int) ((double) dx * 0.35), (int) ((double) dy * 0.35));
                mRecyclerViewIsTouched = true;
            }
        });
        // Forwards background movement to the grid at 2.85 times its distance, close to the
        // inverse of 0.35 (0.35 × 2.85 ≈ 0.998). A 35 px move scrolls the grid 99 px.
        mBackgroundRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mBackgroundRecyclerViewIsTouched = false;
                if (mRecyclerViewIsTouched)
                    mRecyclerView.scrollBy((int) ((double) dx * 2.85), (int) ((double) dy * 2.85));
                mBackgroundRecyclerViewIsTouched = true;
            }
        });

        buildGameNavigationBar();
        gameNavigationBar.setScore();
    }

    /**
     * Callback for the host activity, receiving the tapped word and its adapter position.
     */
    public interface onSelectFruitItemListener {
        void onSelectWord(Word word, int position);
    }
}
