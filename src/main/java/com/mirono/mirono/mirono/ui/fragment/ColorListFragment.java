/*
 * Lays out one ListColorItemView per word in two rows on the inherited main layout, with a
 * ColorItemsMenu that switches the kind of item shown (ColorItems). Picking a new kind updates the
 * shared selectedColorItem, tells the host through OnChangeColorItemListener, plays a
 * gender-specific prompt, swaps the background and rebuilds every item view. Tapping an item hands
 * its word and index to the host through OnSelectWordListener. onResume starts the item animations
 * and plays the prompt; only when that prompt finishes does background sound start, and only if
 * sound is not muted. The menu and item list are dropped in onDestroyView so the next onCreateView
 * builds them again.
 */
package com.mirono.mirono.mirono.ui.fragment;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.mirono.mirono.game.interfaces.OnSelectWordListener;
import com.mirono.mirono.game.ui.fragment.GameListFragment;
import com.mirono.mirono.game.util.BackgroundHelper;
import com.mirono.mirono.game.util.DisplayScreenUtils;
import com.mirono.mirono.mirono.element.ColorItemsMenu;
import com.mirono.mirono.mirono.element.GameNavigationBar;
import com.mirono.mirono.mirono.element.HelpButton;
import com.mirono.mirono.mirono.element.ListColorItemView;
import com.mirono.mirono.mirono.enumeration.ColorItems;
import com.mirono.mirono.mirono.model.Word;
import com.mirono.mirono.mirono.util.DataBaseTools;

import java.util.ArrayList;

public class ColorListFragment extends GameListFragment {
    //region CONST
    public static final String TAG = "color_list_fragment";
    /**
     * Items 0 to 6 form the first row; from index 7 onward X restarts from the left offset for the
     * second row.
     */
    public static final int MAX_ITEM_IN_ROW = 7;
    public static final String START_VOICE_PREFIX = "choose_";
    public static final String START_VOICE_POSTFIX = ".mp3";
    static final String EXTENSION_OF_BACKGROUNDS = ".png";
    static final String ADDRESS_OF_COVERFLOW_IMAGES = "game/coverflow_color/";
    static final String ADDRESS_OF_COVERFLOW_SOUNDS = "game/coverflow_color/11/";
    static final String ADDRESS_OF_GLOBAL_SOUNDS = "game/global_sounds/";
    /**
     * Joined with a number and .png: onCreate uses 0, and changeBackground uses the selected
     * item's value.
     */
    static final String NAME_OF_BACKGROUND = "color_list_bg_";
    static final String NAME_OF_BACKGROUND_SOUND = "list_bg.mp3";
    //endregion

    //region SAVED
    int navigationHeight;
    /**
     * Layout units filled by calculateDimensions and shared by both layout modes.
     */
    int simpleBalloonWidth;
    int firstRightMargin;
    int spaceX;
    int firstY;
    //endregion

    //region VIEWS
    HelpButton helpButton;
    GameNavigationBar gameNavigationBar;
    ColorItemsMenu menu;
    //endregion

    //region GAME
    private ArrayList<Word> listOfItems;
    private ArrayList<ListColorItemView> listOfListColorItemViews;
    private OnSelectWordListener onSelectWordListener;
    /**
     * Starting kind; it decides the first layout mode and the first prompt before the menu is
     * used.
     */
    private ColorItems selectedColorItem = ColorItems.BIRD;
    private OnChangeColorItemListener onChangeColorItemListener;
    /**
     * Written by the layout methods for each item in turn, so after buildColorItems they hold the
     * last item's coordinates, which the menu handler then passes to every view.
     */
    float itemPositionX, itemPositionY;
    //endregion

    public ColorListFragment() {

    }

    /**
     * 0 => first position  /
     * 1 => list of items (Word) /
     */
    public static ColorListFragment newInstance(Object... params) {
        ColorListFragment fragment = new ColorListFragment();

        int firstPosition = (int) params[0];
        ArrayList listOfItems = (ArrayList) params[1];
        Bundle args = new Bundle();
        args.putInt("first_position", firstPosition);
        args.putParcelableArrayList("list_of_items", listOfItems);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement both interfaces; each cast fails with its own message.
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
            listOfItems = getArguments().getParcelableArrayList("list_of_items");
        // The first background is always color_list_bg_0.png, whatever selectedColorItem holds.
        super.initialCommonAssets(ADDRESS_OF_COVERFLOW_IMAGES + NAME_OF_BACKGROUND + 0 + EXTENSION_OF_BACKGROUNDS, ADDRESS_OF_GLOBAL_SOUNDS + NAME_OF_BACKGROUND_SOUND);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Dimensions must be computed before the bar and the items are built, because these read
        // navigationHeight, simpleBalloonWidth and the spacing fields.
        calculateDimensions();
        buildGameNavigationBar();
        buildView();
        gameNavigationBar.setScore();

        // Tapping the empty background collapses the menu.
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
        // Clearing these lets the next onCreateView create a new menu and item list instead of
        // reusing views that belong to the destroyed hierarchy.
        menu = null;
        if (listOfListColorItemViews != null) {
            listOfListColorItemViews.clear();
            listOfListColorItemViews = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Items already animating are skipped, so repeated resumes do not restart them.
        startBalloonAnimation();
        gameNavigationBar.setScore();
        // Background sound waits until the prompt finishes, and is still skipped when muted.
        playStartVoice(getAddressOfStartSound(), new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                if (!isSilent)
                    playBackgroundSound();
            }
        });
    }

    private String getAddressOfStartSound() {
        Log.i("Selected Item", "getAddressOfStartSound: " + selectedColorItem.toString().toLowerCase());
        StringBuilder builder = new StringBuilder();

        // Gender value 1 adds _boy, value 2 adds _girl, and anything else adds no suffix. Example:
        // if the selected item's toString is BIRD and gender is 1, the path is
        // game/coverflow_color/11/choose_bird_boy.mp3.
        if (DataBaseTools.InfoTools.getInfoValue(mContext, "gender").equals("1")) {
            builder.append(ADDRESS_OF_COVERFLOW_SOUNDS);
            builder.append(START_VOICE_PREFIX);
            builder.append(selectedColorItem.toString().toLowerCase());
            builder.append("_boy");
            builder.append(START_VOICE_POSTFIX);
        } else if (DataBaseTools.InfoTools.getInfoValue(mContext, "gender").equals("2")) {
            builder.append(ADDRESS_OF_COVERFLOW_SOUNDS);
            builder.append(START_VOICE_PREFIX);
            builder.append(selectedColorItem.toString().toLowerCase());
            builder.append("_girl");
            builder.append(START_VOICE_POSTFIX);
        } else {
            builder.append(ADDRESS_OF_COVERFLOW_SOUNDS);
            builder.append(START_VOICE_PREFIX);
            builder.append(selectedColorItem.toString().toLowerCase());
            builder.append(START_VOICE_POSTFIX);
        }
        return builder.toString();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Item clicks check onSelectWordListener for null before using it.
        onSelectWordListener = null;
        onChangeColorItemListener = null;
    }

    private void buildView() {
        buildColorItems(selectedColorItem);
        buildColorItemsMenu(mainLayout, buttonWidth);
    }

    public void buildColorItemsMenu(final RelativeLayout root, int width) {
        // Built only once per view; onDestroyView resets menu so it is rebuilt for the next view.
        if (menu == null) {
            menu = new ColorItemsMenu(mContext);
            menu.build(width);
            root.addView(menu);
            menu.setOnItemClickListener(new ColorItemsMenu.OnItemClickListener() {
                @Override
                public void onItemClick(View view, ColorItems colorItem) {
                    // Choosing the kind already selected does nothing. Otherwise the new kind is
                    // stored first, because getAddressOfStartSound and buildColorItems both read
                    // it.
                    if (selectedColorItem != colorItem) {
                        selectedColorItem = colorItem;
                        onChangeColorItemListener.onChangeColorItem(selectedColorItem);
                        // No completion listener is passed here, unlike in onResume.
                        playStartVoice(getAddressOfStartSound(), null);
                        changeBackground(selectedColorItem);
                        buildColorItems(selectedColorItem);
                        // The new item views were added after the menu, so the menu is moved back
                        // on top.
                        root.bringChildToFront(menu);
                        root.bringChildToFront(helpButton);
                        // Each view gets the coordinates left in itemPositionX and itemPositionY
                        // by the rebuild, which are those of the last item.
                        for (ListColorItemView colorItemView : listOfListColorItemViews) {
                            colorItemView.changeItemDrawable(colorItem, itemPositionX, itemPositionY);
                        }
                    }
                }
            });
        }
    }

    private void changeBackground(ColorItems item) {
        // Example: an item whose getValue() is 3 loads game/coverflow_color/color_list_bg_3.png.
        String name = ADDRESS_OF_COVERFLOW_IMAGES + NAME_OF_BACKGROUND + item.getValue() + EXTENSION_OF_BACKGROUNDS;
        BackgroundHelper.setBackgroundFromAssets(mainLayout, name);
    }

    private void buildGameNavigationBar() {
        // Height comes from navigationHeight, so calculateDimensions must run before this method.
        FrameLayout.LayoutParams gameNavigationBarParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, navigationHeight);
        gameNavigationBar = new GameNavigationBar(mContext, navigationHeight, isSilent);
        gameNavigationBar.setLayoutParams(gameNavigationBarParams);
        gameNavigationBar.hideNextAndPrevious();
        mainLayout.addView(gameNavigationBar);
        gameNavigationBar.setOnNavigationButtonsClickListener(new GameNavigationBar.OnNavigationButtonsClickListener() {
            @Override
            public void onClickHomeButton(View v) {
                getActivity().finish();
            }

            @Override
            public void onClickNextButton(View v) {

            }

            @Override
            public void onClickPreviousButton(View v) {

            }

            @Override
            public void onClickReplayButton(View v) {

            }

            @Override
            public void onClickSilentButton(View v) {
                // Flips the shared mute flag, then swaps the icon and stops or restarts the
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

            @Override
            public void onClickGiftButton(View v) {

            }
        });
    }

    private void calculateDimensions() {
        // Example for 1920x1080: navigation 180, balloon width 213, left offset 87, spaceX 48,
        // firstY 216.
        screenHeight = DisplayScreenUtils.getScreenSize(mContext).y;
        screenWidth = DisplayScreenUtils.getScreenSize(mContext).x;
        //Navigation Bar
        navigationHeight = screenHeight / 6;
        //Simple balloon
        simpleBalloonWidth = screenWidth / 9;
        firstRightMargin = screenWidth / 22;
        spaceX = screenWidth / 40;
        firstY = screenHeight / 5;
    }

    private void buildColorItems(ColorItems selectedColorItem) {
        ColorItems colorItem = selectedColorItem;
        // Removes the previous set from mainLayout first, so switching kinds does not stack views.
        // The loop count is listOfItems.size(), which matches how many views the last build
        // created.
        if (listOfListColorItemViews != null) {
            for (int i = 0; i < listOfItems.size(); i++) {
                mainLayout.removeView(listOfListColorItemViews.get(i));
            }
            listOfListColorItemViews.clear();
            listOfListColorItemViews = null;
        }
        listOfListColorItemViews = new ArrayList<>();
        // One view per word, built at simpleBalloonWidth in the selected kind.
        for (int i = 0; i < listOfItems.size(); i++) {
            ListColorItemView listColorItemView = new ListColorItemView(mContext);
            listColorItemView.build(listOfItems.get(i), colorItem, simpleBalloonWidth);
            mainLayout.addView(listColorItemView);
            listOfListColorItemViews.add(listColorItemView);

            // Bird, ball and butterfly use the alternating zigzag layout; every other kind uses
            // the first layout.
            if (colorItem == ColorItems.BIRD || colorItem == ColorItems.BALL || colorItem == ColorItems.BUTTERFLY)
                setSecondModeOfItemLayout(listColorItemView, i);
            else
                setFirstModeOfItemLayout(listColorItemView, i);

            final int indexOfWord = i;
            listColorItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onSelectWordListener != null) {
                        // Keeps background sound from restarting while the chosen word is shown,
                        // then reports the index twice along with the word.
                        setShouldPlayBackgroundSound(false);
                        onSelectWordListener.onSelectWord(null, view,
                                indexOfWord, indexOfWord, listOfItems.get(indexOfWord));
                        if (menu != null) {
                            menu.collapse();
                        }
                    }
                }
            });
        }
    }

    private void setFirstModeOfItemLayout(ListColorItemView listColorItemView, int indexOfItem) {
        // Both branches equal firstRightMargin + column * (balloon width + spaceX), where column
        // is the index, or index - 7 in row two. With the 1920 numbers, index 2 and index 9 both
        // land at 87 + 2 * 261 = 609.
        if (indexOfItem < MAX_ITEM_IN_ROW)
            itemPositionX = firstRightMargin + simpleBalloonWidth * (indexOfItem) + spaceX * indexOfItem;
        else
            itemPositionX = firstRightMargin + (indexOfItem - MAX_ITEM_IN_ROW) * (simpleBalloonWidth + spaceX);
        // Row one sits at firstY, with items 1 and 5 dropped by screenHeight/15; row two sits at
        // screenHeight/1.9, with 8 and 12 dropped. On a 1080 px screen that gives 216, 288, about
        // 568.4 and about 640.4. Any index not listed, including 14 and beyond, uses the
        // second-row base.
        if (indexOfItem == 1 || indexOfItem == 5)
            itemPositionY = firstY + (screenHeight / 15);
        else if (indexOfItem == 8 || indexOfItem == 12)
            itemPositionY = ((float) (screenHeight / 1.9)) + (screenHeight / 15);
        else if (indexOfItem == 0 || indexOfItem == 2 || indexOfItem == 3 || indexOfItem == 4 || indexOfItem == 6) {
            itemPositionY = firstY;
        } else {
            float tempY = ((float) (screenHeight / 1.9));
            itemPositionY = tempY;
        }

        listColorItemView.setX(itemPositionX);
        listColorItemView.setY(itemPositionY);
    }

    private void setSecondModeOfItemLayout(ListColorItemView listColorItemView, int indexOfItem) {
        if (indexOfItem < MAX_ITEM_IN_ROW)
            itemPositionX = firstRightMargin + simpleBalloonWidth * (indexOfItem) + spaceX * indexOfItem;
        else
            itemPositionX = firstRightMargin + (indexOfItem - MAX_ITEM_IN_ROW) * (simpleBalloonWidth + spaceX);
        // Heights alternate. In row one even indices sit screenHeight/9 lower (336 against 216 on
        // a 1080 px screen); in row two the odd indices 7 to 13 sit lower (600 against 480). For
        // index 14 or more no branch matches, so itemPositionY keeps the previous item's value.
        if (indexOfItem == 0 || indexOfItem == 2 || indexOfItem == 4 || indexOfItem == 6) {
            itemPositionY = firstY + (screenHeight / 9);
        } else if (indexOfItem == 1 | indexOfItem == 3 || indexOfItem == 5) {
            itemPositionY = firstY;
        } else if (indexOfItem == 7 || indexOfItem == 9 || indexOfItem == 11 || indexOfItem == 13)
            itemPositionY = (float) (screenHeight / 2.25 + (screenHeight / 9));
        else if (indexOfItem == 8 || indexOfItem == 10 || indexOfItem == 12) {
            float tempY = ((float) (screenHeight / 2.25));
            itemPositionY = tempY;
        }
        listColorItemView.setX(itemPositionX);
        listColorItemView.setY(itemPositionY);
    }

    private void startBalloonAnimation() {
        for (int i = 0; i < listOfListColorItemViews.size(); i++) {
            if (!listOfListColorItemViews.get(i).isAnimated())
                listOfListColorItemViews.get(i).startSimpleBallonAnimation();
        }
    }

    //region INTERFACE
    public interface OnChangeColorItemListener {

        /**
         * Called with the newly chosen kind, after selectedColorItem is updated and before the
         * items are rebuilt.
         */
        void onChangeColorItem(ColorItems item);
    }
}
