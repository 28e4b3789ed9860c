/*
 * Shows a grid of ten number items, five per row, built from the word list passed in the fragment
 * arguments, under a navigation bar with silent and home buttons. The host activity must implement
 * both OnSelectWordListener and OnChangeColorItemListener, and both are captured in onAttach.
 * Lifecycle order matters: onCreate reads the list, onCreateView computes every size from the
 * screen before building the grid and then the bar, and onResume relies on the bar and the item
 * list that onCreateView created. A tapped grid cell is forwarded to the word listener with its
 * position and the matching Word.
 */
package com.mirono.mirono.mirono.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.mirono.mirono.game.interfaces.OnSelectWordListener;
import com.mirono.mirono.game.ui.fragment.GameListFragment;
import com.mirono.mirono.game.util.DisplayScreenUtils;
import com.mirono.mirono.mirono.adapter.DrawingListAdapter;
import com.mirono.mirono.mirono.element.GameNavigationBar;
import com.mirono.mirono.mirono.element.ListDrawingItemView;
import com.mirono.mirono.mirono.enumeration.ColorItems;
import com.mirono.mirono.mirono.model.Word;
import com.mirono.mirono.mirono.ui.activity.DrawingGamesListActivity;

import java.util.ArrayList;
import java.util.Random;

public class DrawingNumbersListFragment extends GameListFragment {

    public static final String TAG = "drawing_numbers_list_fragment";
    static final String ADDRESS_OF_GLOBAL_SOUNDS = "game/global_sounds/";
    static final String ADDRESS_OF_COVERFLOW_IMAGES = "game/drawing_game_list/";
    static final String ADDRESS_OF_COVERFLOW_SOUNDS = "game/coverflow_color/";
    static final String NAME_OF_BACKGROUND = "drawing_number_list.png";
    static final String NAME_OF_BACKGROUND_SOUND = "list_bg.mp3";
    public static final String START_VOICE_PREFIX = "";
    public static final String START_VOICE_POSTFIX = "";

    private OnChangeColorItemListener onChangeColorItemListener;


    /**
     * Asset folder given to DrawingListAdapter for the number images.
     */
    String ADDRESS_OF_NUMBERS = "game/numbers/";
    DrawingListAdapter drawingListAdapter;
    private OnSelectWordListener onSelectWordListener;
    GameNavigationBar gameNavigationBar;
    int navigationHeight, gridWidth, gridHeight;
    GridView numberGrid;

    private ColorItems selectedColorItem = ColorItems.BALLOON;
    private ArrayList<ListDrawingItemView> listOfListColorItemViews;

    private ArrayList<Word> listOfItems;
    /**
     * Fixed ten slots filled from the first ten entries of listOfItems, which are the data handed
     * to the adapter.
     */
    private Word[] word = new Word[10];
    /**
     * Upper bounds for the random offsets used when placing balloons; a quarter of the grid width
     * and height.
     */
    int balloonsHorizontalMargin;
    int balloonsVerticalMargin;


    /**
     * Expects parameters[0] to be an Integer and parameters[1] an ArrayList of Word; wrong types
     * or fewer arguments throw at run time.
     */
    public static DrawingNumbersListFragment newInstance(Object... parameters) {
        DrawingNumbersListFragment frag = new DrawingNumbersListFragment();
        int pos = (int) parameters[0];
        ArrayList<Word> listOfItems = (ArrayList<Word>) parameters[1];
        Bundle bundle = new Bundle();
        bundle.putInt("first_position", pos);
        bundle.putParcelableArrayList("list_of_items", listOfItems);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both casts fail fast with a descriptive ClassCastException, so the activity must
        // implement both listener interfaces.
        try {
            onSelectWordListener = (OnSelectWordListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnSelectWordListenerAnimalFragment");
        }
        try {
            onChangeColorItemListener = (OnChangeColorItemListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnChangeColorItemListener");
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            listOfItems = getArguments().getParcelableArrayList("list_of_items");
        }
        super.initialCommonAssets(ADDRESS_OF_COVERFLOW_IMAGES + NAME_OF_BACKGROUND,
                ADDRESS_OF_GLOBAL_SOUNDS + NAME_OF_BACKGROUND_SOUND);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        calculateDimensions();
        // Sizes must be computed first because the grid's column width, spacing, size and offsets
        // all come from them.
        buildView();
        buildGameNavigationBar();
        gameNavigationBar.setScore();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the list lets buildColorItems rebuild the grid when the view is created again.
        if (listOfListColorItemViews != null) {
            listOfListColorItemViews.clear();
            listOfListColorItemViews = null;
        }
    }

    @Override
    public void onResume() {
        // gameNavigationBar is created in onCreateView, which runs before onResume, so it is set
        // by now.
        gameNavigationBar.setScore();
        super.onResume();
        // Starts only items that are not already animating, so repeated resumes do not restart
        // running animations.
        startBalloonAnimation();
        if (!isSilent)
            playBackgroundSound();
    }


    @Override
    public void onDetach() {
        super.onDetach();
        onSelectWordListener = null;
        onChangeColorItemListener = null;
    }

    private void buildView() {
        buildColorItems();
    }

    private void buildGameNavigationBar() {
        calculateDimensions();
        FrameLayout.LayoutParams lp_navigation_bar = new FrameLayout.LayoutParams
                (FrameLayout.LayoutParams.MATCH_PARENT, navigationHeight);

        gameNavigationBar = new GameNavigationBar(mContext, navigationHeight, isSilent);
        gameNavigationBar.setLayoutParams(lp_navigation_bar);
        gameNavigationBar.hideNextAndPrevious();
        mainLayout.addView(gameNavigationBar);

        gameNavigationBar.setOnNavigationButtonsClickListener(new GameNavigationBar.OnNavigationButtonsClickListener() {
            @Override
            public void onClickSilentButton(View view) {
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
            public void onClickHomeButton(View view) {
                // Home opens the drawing games list and closes this activity, so back does not
                // return here.
                Intent intent = new Intent(getActivity().getApplication(), DrawingGamesListActivity.class);
                startActivity(intent);
                getActivity().finish();

            }

            @Override
            public void onClickGiftButton(View view) {

            }

            @Override
            public void onClickReplayButton(View view) {

            }

            @Override
            public void onClickNextButton(View view) {

            }

            @Override
            public void onClickPreviousButton(View view) {

            }
        });
    }

    private void calculateDimensions() {
        this.screenHeight = DisplayScreenUtils.getScreenSize(mContext).y;
        this.screenWidth = DisplayScreenUtils.getScreenSize(mContext).x;
        // For a 1080 px tall screen: gridWidth 900, gridHeight 270, navigationHeight 180,
        // horizontal balloon margin 225 and vertical margin 67.
        this.gridWidth = screenHeight * 5 / 6;
        this.gridHeight = screenHeight / 4;
        this.navigationHeight = screenHeight / 6;
        this.balloonsHorizontalMargin = gridWidth / 4;
        this.balloonsVerticalMargin = gridHeight / 4;
    }

    private void buildColorItems() {
        // Builds the grid only once per view; onDestroyView resets the list to null so a new view
        // builds it again.
        if (listOfListColorItemViews == null) {
            listOfListColorItemViews = new ArrayList<>();
            listOfListColorItemViews.clear();
            numberGrid = new GridView(mContext);
            numberGrid.setColumnWidth(gridWidth);
            numberGrid.setGravity(Gravity.CENTER);
            // Five columns for the ten items give two rows.
            numberGrid.setNumColumns(5);
            numberGrid.setVerticalSpacing(screenHeight / 50);
            numberGrid.setHorizontalSpacing(screenHeight / 50);

            // Width is the screen minus a thirtieth, and the x offset below is a sixtieth, so the
            // grid is centred; on a 1920 px wide screen it is 1856 px wide at x 32.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(screenWidth - screenWidth / 30
                    , screenHeight);
            numberGrid.setLayoutParams(layoutParams);
            numberGrid.setX(screenWidth / 60);
            // Starts a quarter of the screen down, e.g. 270 px on a 1080 px tall screen.
            numberGrid.setY((screenHeight / 4) );
            // Requires listOfItems to hold at least ten entries; fewer throws
            // IndexOutOfBoundsException.
            for (int i = 0; i < 10; i++) {
                word[i] = listOfItems.get(i);

            }
            // Each cell is sized to about a sixth of the screen width and a quarter of its height,
            // e.g. (1920 - 96) / 6 = 304 by 270 px.
            drawingListAdapter = new DrawingListAdapter(mContext,ADDRESS_OF_NUMBERS ,(screenWidth - screenWidth / 20)/6,screenHeight/4 );
            drawingListAdapter.setData(word);
            numberGrid.setAdapter(drawingListAdapter);
            // A transparent selector hides the default highlight when a cell is pressed.
            numberGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
            mainLayout.addView(numberGrid);
            numberGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Grid positions match listOfItems indexes because word[i] was copied from
                    // listOfItems.get(i), so position i maps to the same Word.
                    onSelectWordListener.onSelectWord(null, view, i,
                            i, listOfItems.get(i));
                    Log.i("girrr", i + "");
                }
            });


        }

    }

    /**
     * Three bands by index: 0 to 2 on the first row, 3 to 5 one gridHeight lower, 6 and above two
     * gridHeights lower, each shifted right by gridWidth per item plus a random jitter below the
     * balloon margins.
     */
    private void setBallonPosition(ListDrawingItemView imageView, int itemIndex) {
        Random random = new Random();
        int shiftX = (gridWidth / 3) * 2;
        int shiftY = (gridHeight / 3);
        if (itemIndex <= 2) {
            imageView.setX(shiftX + gridWidth / 2 + gridWidth * itemIndex + random.nextInt(balloonsHorizontalMargin));
            imageView.setY(shiftY + random.nextInt(balloonsVerticalMargin));
        }
        if (itemIndex >= 3 && itemIndex <= 5) {
            imageView.setX(shiftX + (itemIndex - 2) * gridWidth + random.nextInt(balloonsHorizontalMargin));
            imageView.setY(shiftY + random.nextInt(balloonsVerticalMargin) + gridHeight);
        }
        if (itemIndex >= 6) {
            imageView.setX(shiftX - gridWidth / 2 + (itemIndex - 5) * gridWidth
                    + random.nextInt(balloonsHorizontalMargin));
            imageView.setY(shiftY + random.nextInt(balloonsVerticalMargin) + gridHeight * 2);
        }
    }

    private void startBalloonAnimation() {
        for (int i = 0; i < listOfListColorItemViews.size(); i++) {
            if (!listOfListColorItemViews.get(i).isAnimated()) {

                listOfListColorItemViews.get(i).startSimpleBallonAnimation();

            }

        }
    }

    /**
     * Callback for the host activity to react when a colour item is chosen.
     */
    public interface OnChangeColorItemListener {
        void onChangeColorItem(ColorItems colorItem);
    }
}
