/*
 * Shows the alphabet letters as a three-column grid, nine letters per page, with pulsing next and
 * previous buttons to move between pages 0, 1 and 2. The last page holds eight letters, so the
 * item list must hold at least 26 words. The page index, the current word array and the full item
 * list are shared by the build code and the two paging handlers, and each page change copies a
 * slice of the list into a new array for the adapter. A tap on a cell reports the word's absolute
 * index to the host's OnSelectWordListener. A navigation bar offers Home, which reopens
 * DrawingGamesListActivity, and a silent toggle that stops or restarts the background sound.
 */
package com.mirono.mirono.mirono.ui.fragment;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mirono.mirono.game.interfaces.OnSelectWordListener;
import com.mirono.mirono.game.ui.fragment.GameListFragment;
import com.mirono.mirono.game.util.BackgroundHelper;
import com.mirono.mirono.game.util.DisplayScreenUtils;
import com.mirono.mirono.mirono.adapter.DrawingListAdapter;
import com.mirono.mirono.mirono.element.ColorItemsMenu;
import com.mirono.mirono.mirono.element.GameNavigationBar;
import com.mirono.mirono.mirono.element.ListDrawingItemView;
import com.mirono.mirono.mirono.enumeration.ColorItems;
import com.mirono.mirono.mirono.model.Word;
import com.mirono.mirono.mirono.ui.activity.DrawingGamesListActivity;

import java.util.ArrayList;

public class DrawingAlphabetListFragment extends GameListFragment {

    public static final String TAG = "drawing_numbers_list_fragment";
    static final String NAME_OF_BACKGROUND = "drawing_alphabet_list.png";
    static final String ADDRESS_OF_GLOBAL_IMAGES = "game/global/navigation/";
    static final String ADDRESS_OF_Alphabet_OBJECTS = "game/drawing_alphabet/";
    static final String NAME_OF_BACKGROUND_SOUND = "list_bg.mp3";
    static final String ADDRESS_OF_COVERFLOW_IMAGES = "game/drawing_game_list/";
    static final String ADDRESS_OF_COVERFLOW_SOUNDS = "game/coverflow_color/";
    static final String ADDRESS_OF_GLOBAL_SOUNDS = "game/global_sounds/";
    String ADDRESS_OF_ALPHABETS = "game/global/letter/images/letters/";
    /**
     * Holds the letters for the current page. It is replaced on each page change: nine slots for
     * pages 0 and 1, eight for page 2.
     */
    private Word[] word = new Word[9];
    /**
     * Current page, from 0 to 2. The buttons stay in this range by hiding previous on page 0 and
     * next on page 2.
     */
    int page = 0;
    GridView alphabetGrid;
    DrawingListAdapter drawingListAdapter;

    int balloonsHorizontalMargin;
    int balloonsVerticalMargin;

    GameNavigationBar gameNavigationBar;

    int navigationHeight;
    int gridHeight;
    int gridWidth;
    ImageView nextButton;
    ImageView previousButton;
    ColorItemsMenu menu;

    private ArrayList<ListDrawingItemView> listOfListColorItemViews;

    private OnSelectWordListener onSelectWordListener;
    private OnChangeColorItemListener onChangeColorItemListener;
    private ArrayList<Word> listOfItems;

    public interface OnChangeColorItemListener {
        public void onChangeColorItem(ColorItems colorItem);
    }

    /**
     * args[0] must be an Integer and args[1] an ArrayList of Word. Each is cast directly, so wrong
     * types throw here. Both are stored in the arguments Bundle under fixed keys.
     */
    public static DrawingAlphabetListFragment newInstance(Object... args) {
        int first_position = (Integer)args[0];
        ArrayList<Word> alphabetItemModels = (ArrayList<Word>)args[1];
        DrawingAlphabetListFragment fragment = new DrawingAlphabetListFragment();
        Bundle data = new Bundle();
        data.putInt("first_position", first_position);
        data.putParcelableArrayList("list_of_items", alphabetItemModels);
         fragment.setArguments(data);
        return fragment;
    }

    public DrawingAlphabetListFragment() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // This listener is required, and a host without it fails at attach time with a
            // descriptive ClassCastException.
            onSelectWordListener = (OnSelectWordListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnSelectWordListenerAnimalFragment");
        }
        try {
            // This listener is optional, so a failed cast only leaves the field null.
            onChangeColorItemListener = (OnChangeColorItemListener) activity;
        } catch (ClassCastException e) {
            // optional listener
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Without arguments, listOfItems stays null.
            listOfItems = getArguments().getParcelableArrayList("list_of_items");
        }
        // The background image comes from the coverflow images folder and the looping sound from
        // the global sounds folder.
        super.initialCommonAssets(ADDRESS_OF_COVERFLOW_IMAGES + NAME_OF_BACKGROUND,
                ADDRESS_OF_GLOBAL_SOUNDS + NAME_OF_BACKGROUND_SOUND);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The parent's view is created first and returned unchanged. The steps below add the grid,
        // buttons and navigation bar to mainLayout.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        calculateDimensions();
        buildView();
        buildGameNavigationBar();
        gameNavigationBar.setScore();

        // A tap on the empty background collapses the color menu when one exists.
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menu != null) {
                    menu.collapse();
                }
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Nulling the list matters because buildColorItems builds the grid only when this list is
        // null, so a recreated view gets a fresh grid.
        if(listOfListColorItemViews != null) {
            listOfListColorItemViews.clear();
            listOfListColorItemViews = null;
        }
    }

    @Override
    public void onResume() {
        // The score is refreshed before the parent resumes. The balloon animation and background
        // sound start after it.
        gameNavigationBar.setScore();
        super.onResume();
        startBalloonAnimation();
        if(!isSilent) {
            playBackgroundSound();
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        onSelectWordListener = null;
        onChangeColorItemListener = null;
    }

    private void buildView() {

        // The grid is added before the buttons, so the buttons are drawn over it. buildColorItems
        // reads nextButton only when page is 2.
        buildColorItems();
        buildButtons();

    }
    public void buildButtons()
    {
        nextButton = new ImageView(mContext);

        previousButton=new ImageView(mContext);

        Drawable nextIcon = BackgroundHelper.getDrawableFromAssets(getActivity(),ADDRESS_OF_GLOBAL_IMAGES+"next.png");
        Drawable previousIcon = BackgroundHelper.getDrawableFromAssets(getActivity(),ADDRESS_OF_GLOBAL_IMAGES+"previous.png");

        // Initial visibility follows the current page: previous is hidden on the first page and
        // next on the last.
        previousButton.setVisibility(page == 0 ? View.INVISIBLE : View.VISIBLE);
        nextButton.setVisibility(page == 2 ? View.INVISIBLE : View.VISIBLE);

        // One square size, worked out from the next icon and one eighth of the screen height, is
        // used for both buttons. The margin is a thirtieth of the screen height, plus 100 px at
        // the sides: on a 1080 px tall screen that is 36 px at top and bottom and 136 px at the
        // sides.
        int iconSize = (int)DisplayScreenUtils.getWidth(nextIcon,screenHeight/8);
        int iconMargin = screenHeight/30;
        BackgroundHelper.setViewBackground(nextButton, nextIcon);
        RelativeLayout.LayoutParams nextParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        nextParams.addRule(RelativeLayout.CENTER_VERTICAL);
        nextParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        nextParams.setMargins(iconMargin+100,iconMargin,iconMargin+100,iconMargin);
        nextButton.setLayoutParams(nextParams);
        BackgroundHelper.setViewBackground(previousButton, previousIcon);
        RelativeLayout.LayoutParams previousParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        previousParams.addRule(RelativeLayout.CENTER_VERTICAL);
        previousParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        previousParams.setMargins(iconMargin+100,iconMargin,iconMargin+100,iconMargin);
        previousButton.setLayoutParams(previousParams);

        mainLayout.addView(nextButton);
        mainLayout.addView(previousButton);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves one page forward and copies that page's slice of listOfItems into a new
                // array. From page 0 it copies indices 9 to 17. From page 1 the end becomes 27 - 1
                // = 26, so indices 18 to 25 fill an eight-slot array, and next is hidden.
                word=new Word[9];

                previousButton.setVisibility(View.VISIBLE);
                page = page+1 ;
                int end = ((page+1) *9) ;
                // the last page holds only eight letters
                if(page == 2){
                    nextButton.setVisibility(View.INVISIBLE);
                    end =end -1;
                    word =new Word[8];
                }

                for(int i = page*9 ; i < end ; i++)
                {

                    word[i-(page*9)] = listOfItems.get(i);


                }
                // The adapter gets the new array, is notified, and is set on the grid again so the
                // cells redraw with the new page.
                drawingListAdapter.setData(word);
                drawingListAdapter.notifyDataSetChanged();
                alphabetGrid.setAdapter(drawingListAdapter);

            }
        });
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves one page back. The target is always page 0 or 1, both full, so a nine-slot
                // array is used; going from page 1 to 0 copies indices 0 to 8 and hides previous.
                word=new Word[9];
                nextButton.setVisibility(View.VISIBLE);
                page = page-1 ;
                int end = ((page+1) *9) ;
                if(page == 0){
                    previousButton.setVisibility(View.INVISIBLE);
                }
                for(int i = page*9 ; i < end ; i++)
                {

                    word[i-(page*9)] = listOfItems.get(i);


                }
                drawingListAdapter.setData(word);
                drawingListAdapter.notifyDataSetChanged();
                alphabetGrid.setAdapter(drawingListAdapter);

            }
        });

        // Each one-second cycle widens the button while flattening it, then the reverse, and
        // repeats forever. The same two holders drive both buttons, so they pulse in step.
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.1f,0.9f,1.0f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1.00f,0.9f,1.1f,1.0f );

        ObjectAnimator nextScaleAnim = ObjectAnimator.ofPropertyValuesHolder(nextButton, scaleX, scaleY);
        nextScaleAnim.setDuration(1000);
        nextScaleAnim.setRepeatCount(ValueAnimator.INFINITE);
        nextScaleAnim.start();

        ObjectAnimator previousScaleAnim = ObjectAnimator.ofPropertyValuesHolder(previousButton, scaleX, scaleY);
        previousScaleAnim.setDuration(1000);
        previousScaleAnim.setRepeatCount(ValueAnimator.INFINITE);
        previousScaleAnim.start();


    }


    private void buildGameNavigationBar() {

        // Recomputed so navigationHeight, one sixth of the screen height, matches the current
        // screen.
        calculateDimensions();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, navigationHeight);
        gameNavigationBar = new GameNavigationBar(mContext, navigationHeight, isSilent);
        gameNavigationBar.setLayoutParams(params);
        // The bar's own next and previous buttons are hidden because paging uses the fragment's
        // buttons.
        gameNavigationBar.hideNextAndPrevious();

        mainLayout.addView(gameNavigationBar);

        gameNavigationBar.setOnNavigationButtonsClickListener(new GameNavigationBar.OnNavigationButtonsClickListener() {
            @Override
            public void onClickPreviousButton(View v) {
            }

            @Override
            public void onClickNextButton(View v) {
            }

            @Override
            public void onClickHomeButton(View v) {
                // Home opens the drawing games list and finishes the host activity, so Back does
                // not return to this list.
                Intent intent = new Intent(getActivity().getApplication(), DrawingGamesListActivity.class);
                startActivity(intent);
                getActivity().finish();
            }

            @Override
            public void onClickReplayButton(View v) {
            }

            @Override
            public void onClickGiftButton(View v) {

            }

            @Override
            public void onClickSilentButton(View v) {
                // Flips the shared silent flag, then swaps the icon and stops or restarts the
                // background sound to match.
                isSilent = !isSilent;
                if (isSilent) {
                    gameNavigationBar.setSilentOffIcon();
                    stopBackgroundSound();
                } else {
                    gameNavigationBar.setSilentOnIcon();
                    playBackgroundSound();
                }
            }
        });
    }
    private void calculateDimensions() {

        // Example for a 1920x1080 screen: gridWidth 900, gridHeight 270, navigationHeight 180, and
        // balloon margins 225 horizontal and 67 vertical after integer division.
        screenHeight = DisplayScreenUtils.getScreenSize(mContext).y;
        screenWidth = DisplayScreenUtils.getScreenSize(mContext).x;
        gridWidth = screenHeight*5/6;
        gridHeight = screenHeight/4;
        navigationHeight = screenHeight/6;
        balloonsHorizontalMargin = gridWidth/4;
        balloonsVerticalMargin = gridHeight/4;


    }

    private void buildColorItems() {

        // The grid is built at most once per view lifetime, and onDestroyView resets the list to
        // allow a rebuild.
        if(listOfListColorItemViews == null)
        {
        listOfListColorItemViews = new ArrayList<>();
        listOfListColorItemViews.clear();

        alphabetGrid= new GridView(mContext);
        alphabetGrid.setColumnWidth(gridWidth);
        alphabetGrid.setGravity(Gravity.CENTER);
        alphabetGrid.setNumColumns(3);
        alphabetGrid.setVerticalSpacing(screenHeight/30);
        alphabetGrid.setHorizontalSpacing(screenHeight/30);
        // The grid is gridWidth wide and as tall as the screen. On a 1920x1080 screen X is 960 -
        // 450 = 510, which centers it, and Y is 1080/11 = 98.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(gridWidth,screenHeight);
        alphabetGrid.setLayoutParams(layoutParams);
        alphabetGrid.setX(screenWidth/2-gridWidth/2);
        alphabetGrid.setY(screenHeight/11);

        // Fills the word array for the current page in the same way as the paging handlers:
        // indices page*9 up to the end, with the eight-letter case on page 2.
        int end = ((page+1) *9) ;
        if(page == 2){
            nextButton.setVisibility(View.INVISIBLE);
            end =end -1;
            word =new Word[8];
        }
        for(int i = page*9 ; i < end ; i++)
        {
            word[i-(page*9)] = listOfItems.get(i);
            Log.i("page",""+"iuikj"+page);
        }
        // Cells are a quarter of the screen height in each direction, and images come from the
        // letters folder.
        drawingListAdapter= new DrawingListAdapter(mContext,ADDRESS_OF_ALPHABETS , screenHeight/4 , screenHeight/4);
        drawingListAdapter.setData(word);
        alphabetGrid.setAdapter(drawingListAdapter);
            // A transparent selector, so pressed cells show no highlight.
            alphabetGrid.setSelector(new ColorDrawable(0));
        mainLayout.addView(alphabetGrid);
            alphabetGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Converts the in-page position to an absolute index, page*9 + position; for
                    // example, cell 4 on page 1 gives 13. That index is passed twice, along with
                    // the Word at it.
                    onSelectWordListener.onSelectWord(null, view, position+ (page * 9)
                            , (page * 9) + position, listOfItems.get(position + (page * 9)));
                    Log.i("girrr","ggg");

                }
            });

        }
    }
    /**
     * Starts only views that are not already animating, so repeated onResume calls do not restart
     * running animations.
     */
    private void startBalloonAnimation()
    {
        for(int i = 0; i<listOfListColorItemViews.size(); i++)
        {
            if(!listOfListColorItemViews.get(i).isAnimated())
            {
                listOfListColorItemViews.get(i).startSimpleBallonAnimation();
            }
        }
    }

}
