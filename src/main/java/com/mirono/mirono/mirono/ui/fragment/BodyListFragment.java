/*
 * Shows a horizontal row of cover images, one per BodyGames value, loaded from assets and placed
 * at absolute coordinates on the inherited main layout, plus a navigation bar for home and sound
 * control. Creation runs in order: onCreate reads the item list from the arguments and hands
 * background image and sound paths to the base class, then onCreateView measures the screen,
 * builds the covers and adds the navigation bar last so it draws above them. Tapping a cover sends
 * the matching BodyGames value to the hosting activity, which onAttach requires to implement
 * OnSelectBodyGamesListener. The shared isSilent flag decides whether background sound plays on
 * resume.
 */
package com.mirono.mirono.mirono.ui.fragment;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.mirono.mirono.game.ui.fragment.GameListFragment;
import com.mirono.mirono.game.util.BackgroundHelper;
import com.mirono.mirono.game.util.DisplayScreenUtils;
import com.mirono.mirono.game.util.UnitConverter;
import com.mirono.mirono.mirono.element.GameNavigationBar;
import com.mirono.mirono.mirono.enumeration.BodyGames;
import com.mirono.mirono.mirono.model.GamePackage;
import com.mirono.mirono.mirono.model.Word;
import com.mirono.mirono.mirono.util.DataBaseTools;
import com.mirono.mirono.mirono.util.GamePackageManager;

import java.util.ArrayList;

public class BodyListFragment extends GameListFragment {
    //region CONST
    public static final String TAG = "body_list_fragment";
    /**
     * Prefix and suffix that getAddressOfStartSound joins into one path under the coverflow sound
     * folder, with no item name between them.
     */
    public static final String START_VOICE_PREFIX = "chose_";
    public static final String START_VOICE_POSTFIX = ".mp3";
    static final String ADDRESS_OF_COVERFLOW_IMAGES = "game/body_games/";
    static final String ADDRESS_OF_COVERFLOW_SOUNDS = "game/coverflow_color/";
    static final String ADDRESS_OF_GLOBAL_SOUNDS = "game/global_sounds/";
    static final String NAME_OF_BACKGROUND = "bg.png";
    static final String NAME_OF_BACKGROUND_SOUND = "list_bg.mp3";
    static final String NAME_OF_CHARACTER = "character.png";
    //endregion

    //region SAVED
    int navigationHeight;
    int lockWidth;
    int lockHeight;
    //endregion

    //region VIEWS
    FrameLayout packagesContainerLayout;
    private ArrayList mGamePackageViewsList;
    GameNavigationBar gameNavigationBar;
    //endregion

    //region GAME
    private ArrayList<Word> listOfItems;
    /**
     * Set in onAttach and cleared in onDetach; the cover click handler checks it for null, so a
     * tap after detach does nothing.
     */
    private OnSelectBodyGamesListener mListener;
    /**
     * Cover frames in the same order as BodyGames.values(), so index i holds the view for the i-th
     * game.
     */
    private ArrayList<FrameLayout> shapesGameImageViewsList;
    //endregion

    int gamePackageId = 0;

    public BodyListFragment() {

    }

    /**
     * Expects params[0] to be an int start position and params[1] an ArrayList of Parcelable
     * items; other types fail with a ClassCastException at the cast. Both go into the arguments
     * bundle so they are kept when the fragment is recreated.
     */
    public static BodyListFragment newInstance(Object... params) {
        BodyListFragment fragment = new BodyListFragment();
        int firstPosition = (int) params[0];
        ArrayList listOfItems = (ArrayList) params[1];
        Bundle args = new Bundle();
        args.putInt("first_position", firstPosition);
        args.putParcelableArrayList("list_of_items", listOfItems);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments listOfItems stays null.
        if (getArguments() != null)
            listOfItems = getArguments().getParcelableArrayList("list_of_items");
        super.initialCommonAssets(ADDRESS_OF_COVERFLOW_IMAGES + NAME_OF_BACKGROUND, ADDRESS_OF_GLOBAL_SOUNDS + NAME_OF_BACKGROUND_SOUND);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base call runs first because the build steps below add children to the inherited
        // mainLayout.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        calculateDimensions();
        buildView();
        bringToFrontButtons();
        // Added after the covers so it is the topmost child of mainLayout and receives touches
        // that overlap them.
        buildGameNavigationBar();
        gameNavigationBar.setScore();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Background sound only restarts when the user has not muted it; the score is refreshed
        // every time the fragment returns.
        if (!isSilent)
            playBackgroundSound();
        gameNavigationBar.setScore();
    }

    private String getAddressOfStartSound() {
        StringBuilder builder = new StringBuilder();
        builder.append(ADDRESS_OF_COVERFLOW_SOUNDS);
        builder.append(START_VOICE_PREFIX);
        builder.append(START_VOICE_POSTFIX);
        return builder.toString();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails at once, with a clearer message, when the host activity does not implement the
        // listener interface.
        try {
            mListener = (OnSelectBodyGamesListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnSelectShapesGamesListener");
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
    private void buildView() {

        buildShapesPackagesList();
    }

    private void buildGameNavigationBar() {
        // Recomputes navigationHeight from the screen size, so the bar height does not depend on
        // an earlier call.
        calculateDimensions();
        FrameLayout.LayoutParams gameNavigationBarParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, navigationHeight);
        gameNavigationBar = new GameNavigationBar(mContext, navigationHeight, isSilent);
        gameNavigationBar.setLayoutParams(gameNavigationBarParams);
        gameNavigationBar.hideNextAndPrevious();
        mainLayout.addView(gameNavigationBar);
        gameNavigationBar.setOnNavigationButtonsClickListener(new GameNavigationBar.OnNavigationButtonsClickListener() {
            @Override
            public void onClickHomeButton(View v) {
                // Home closes the whole hosting activity, not only this fragment.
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
        // Example: a 1920x1080 screen gives a navigation bar height of 180 pixels.
        screenHeight = DisplayScreenUtils.getScreenSize(mContext).y;
        screenWidth = DisplayScreenUtils.getScreenSize(mContext).x;
        //Navigation Bar
        navigationHeight = screenHeight / 6;
    }

    private void buildCharacter() {
    }

    public void buildHelpButton(ViewGroup root, int buttonsSpaceX, int buttonsSpaceY, final int width, View.OnClickListener helpClickListener) {
    }

    @Override
    public void bringToFrontButtons() {
        if (silentModeButton != null) {
            silentModeButton.bringToFront();
        }
    }

    private void startButtonAnimation(View v) {
        // Tilts the view to +5 degrees, then -5, then back to level over 300 ms. It runs on both
        // press and release, so one tap wobbles twice.
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(v,
                PropertyValuesHolder.ofFloat("rotation", 0f, 5f, -5f, 0f));
        objectAnimator.setDuration(300);
        objectAnimator.start();
    }

    private void buildShapesPackagesList() {

        // Cover height is the screen height divided by 1.8, for example 600 px on a 1080 px tall
        // screen.
        int preferredItemParamsHeight = (int) (screenHeight / 1.8);

        HorizontalScrollView horizontalScrollView = new HorizontalScrollView(mContext);
        FrameLayout.LayoutParams scrollViewLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        scrollViewLayoutParams.gravity = Gravity.CENTER;
        horizontalScrollView.setLayoutParams(scrollViewLayoutParams);
        mainLayout.addView(horizontalScrollView);

        UnitConverter.convertDpToPixel(mContext, 27f);
        UnitConverter.convertDpToPixel(mContext, 8f);

        packagesContainerLayout = new FrameLayout(mContext);
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        packagesContainerLayout.setLayoutParams(containerParams);

        // The first cover image sets the reference width used to split the free horizontal space.
        Drawable drawable = BackgroundHelper.getDrawableFromAssets(getActivity(),
                ADDRESS_OF_COVERFLOW_IMAGES + "game_" + String.valueOf(1) + ".png");
        int preferredItemWidth = (int) DisplayScreenUtils.getWidth(drawable, preferredItemParamsHeight);
        // Free space is the width left after three reference-width covers. Example: screen width
        // 1920 and reference width 450 give spaceOfUnit 570, spaceAfter 380 and spaceBetween 81.
        int spaceOfUnit = (screenWidth - preferredItemWidth * 3);
        int spaceAfter = spaceOfUnit * 2 / 3;
        int spaceBetween = spaceOfUnit / 7;
        shapesGameImageViewsList = new ArrayList<>();
        // One cover per BodyGames value, loaded from game_1.png, game_2.png and so on in enum
        // order.
        for (int i = 0; i < BodyGames.values().length; i++) {
            drawable = BackgroundHelper.getDrawableFromAssets(getActivity(),
                    ADDRESS_OF_COVERFLOW_IMAGES + "game_" + String.valueOf(i + 1) + ".png");
            int itemWidth = (int) DisplayScreenUtils.getWidth(drawable, preferredItemParamsHeight);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, preferredItemParamsHeight);


            final FrameLayout frameLayout = new FrameLayout(mContext);
            frameLayout.setPadding(0, 0, 0, 0);

            BackgroundHelper.setViewBackground(frameLayout, drawable);
            // The X position uses half of spaceAfter as the left margin, then adds one item width
            // plus spaceBetween per index. With the numbers above and 450 px items, the covers
            // start at 190, 721 and 1252.
            frameLayout.setX(spaceAfter / 2 + (itemWidth + spaceBetween) * i);

            // Centres the cover on 1/2.2 of the screen height: 1080/2.2 - 300 is about 190.9.
            float positionY = ((float) (screenHeight / 2.2 - (preferredItemParamsHeight / 2)));
            frameLayout.setY(positionY);
            frameLayout.setLayoutParams(layoutParams);

            mainLayout.addView(frameLayout);
            shapesGameImageViewsList.add(frameLayout);

            // Captured as final so each click listener reports its own game.
            final BodyGames bodyGame = BodyGames.values()[i];
            frameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onSelectBodyGame(v, bodyGame);
                    }
                }
            });

            gamePackageId = 18;
            GamePackage gamePackage = DataBaseTools.PackageTools.getPackageById(mContext, gamePackageId);
            if (!GamePackageManager.isValidPackage(mContext, gamePackage)) {
                GamePackageManager.isValidPackage(mContext, gamePackage);
            }

            frameLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            startButtonAnimation(v);
                            break;
                        case MotionEvent.ACTION_UP:
                            startButtonAnimation(v);
                            break;

                    }
                    // Returning false leaves the event unconsumed, so the click listener still
                    // fires after the wobble.
                    return false;
                }
            });
        }
    }

    //region INTERFACE
    public interface OnSelectBodyGamesListener {
        /**
         * Receives the tapped cover view and the game it stands for.
         */
        void onSelectBodyGame(View view, BodyGames bodyGame);
    }
}
