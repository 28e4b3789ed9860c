/*
 * Builds, entirely in code, a screen of purchasable game packages in a horizontal scroll strip,
 * with a home button, score coin, gift and help button placed over it on a FrameLayout. onCreate
 * takes the package list from the arguments, onCreateView lays out the strip and buttons, and
 * onResume refreshes the coin and starts discount animations whenever GameScoreManager reports a
 * gift. Package and home taps reach the host activity through OnSelectGamePackageListener, and
 * help sounds go through its MediaPlayerActions; onAttach requires both. updateUI later pushes new
 * prices into the existing views by index.
 */
package com.mirono.mirono.mirono.ui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.mirono.mirono.game.enumeration.MediaSource;
import com.mirono.mirono.game.util.DisplayScreenUtils;
import com.mirono.mirono.game.util.audio.MediaPlayerHelper;
import com.mirono.mirono.mirono.element.Coin;
import com.mirono.mirono.mirono.element.GamePackageView;
import com.mirono.mirono.mirono.element.Gift;
import com.mirono.mirono.mirono.element.HelpButton;
import com.mirono.mirono.mirono.element.HomeButton;
import com.mirono.mirono.mirono.model.GamePackage;
import com.mirono.mirono.mirono.util.GamePackageManager;
import com.mirono.mirono.mirono.util.GameScoreManager;

import java.util.ArrayList;

public class GamePackagesFragment extends Fragment {

    private static final String ADDRESS_OF_SHOP_DIALOG_RESOURCES = "game/shop_dialog/";
    public static final String TAG = "game_packages_fragment";
    static final String NAME_OF_SHOP_DIALOG_WINNING_SOUND = "shop_dialog_winning.mp3";
    static final String NAME_OF_SHOP_DIALOG_SIMPLE_SOUND = "shop_dialog_simple.mp3";
    private static final String GAME_PACKAGES_LIST_KEY = "game_packages_list";
    private OnSelectGamePackageListener mListener;
    private MediaPlayerHelper.MediaPlayerActions mMediaPlayerActions;
    /**
     * Index i here matches index i of mGamePackageViewsList, which updateUI depends on.
     */
    ArrayList<GamePackage> mGamePackagesList;
    Coin scoreCoin;

    LinearLayout packagesContainerLayout;
    FrameLayout mainLayout;
    Context mContext;
    int screenHeight, screenWidth;
    /**
     * Holds views in list order, not display order; display order is decided separately when they
     * are added to packagesContainerLayout.
     */
    ArrayList<GamePackageView> mGamePackageViewsList;


    /**
     * args[0] must be an ArrayList of GamePackage. It is stored in the arguments so that onCreate
     * can read it back.
     */
    public static GamePackagesFragment newInstance(Object... args) {
        GamePackagesFragment fragment = new GamePackagesFragment();
        Bundle args_ = new Bundle();
        args_.putParcelableArrayList(GAME_PACKAGES_LIST_KEY, (ArrayList<GamePackage>) args[0]);
        fragment.setArguments(args_);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is kept as the context for building views, so views can only be built after
        // onCreate.
        mContext = getActivity();
        if (getArguments() != null) {
            mGamePackagesList = getArguments().getParcelableArrayList(GAME_PACKAGES_LIST_KEY);
        }
    }

    @Override
    public void onResume() {
        // Runs before super.onResume and needs scoreCoin, which onCreateView builds.
        scoreCoin.setScore(GameScoreManager.getGameScore(mContext).getScore());
        super.onResume();
        // Each package view starts its discount animation with 1000, and only while a gift is
        // available.
        if (GameScoreManager.hasGift(getActivity() )) {
            if (mGamePackageViewsList != null) {
                for (int i = 0; i < mGamePackageViewsList.size(); i++)
                    mGamePackageViewsList.get(i).startDiscountAnimation(1000);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The screen size must be read before any builder runs, because all sizes below are
        // fractions of it. buildParentLayout must come next, because the other builders add views
        // to mainLayout.
        screenHeight = DisplayScreenUtils.getScreenSize(mContext).y;
        screenWidth = DisplayScreenUtils.getScreenSize(mContext).x;
        buildParentLayout();
        buildGamePackagesList();
        buildButtons();

        return mainLayout;
    }

    @Override
    public void onStart() {
        super.onStart();
        // When a gift is available, the winning help voice plays on every start, not only on help
        // taps.
        if (GameScoreManager.hasGift(getActivity()))
            playHelpVoice();
    }

    private void buildParentLayout() {
        mainLayout = new FrameLayout(mContext);
        FrameLayout.LayoutParams frameParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mainLayout.setLayoutParams(frameParam);
    }


    private void buildButtons() {
        // On a 1080 px tall screen, buttonSize is 180 and buttonPadding is 180 / 5 = 36.
        int buttonSize = screenHeight / 6;
        int buttonPadding = buttonSize / 5;
        HomeButton homeButton = new HomeButton(mContext);
        homeButton.build(buttonSize, buttonSize, Gravity.TOP | Gravity.RIGHT, HomeButton.HomeIcon.MAIN_HOME_ICON);
        mainLayout.addView(homeButton);


        //build score coin
        FrameLayout.LayoutParams frameParam2 = new FrameLayout.LayoutParams(
                buttonSize, buttonSize);
        this.scoreCoin = new Coin(mContext);
        this.scoreCoin.setLayoutParams(frameParam2);
        this.scoreCoin.build(buttonSize, buttonSize);
        this.scoreCoin.setScore(GameScoreManager.getGameScore(mContext).getScore());
        mainLayout.addView(this.scoreCoin);

        FrameLayout.LayoutParams giftParams = new FrameLayout.LayoutParams(buttonSize, buttonSize);
        Gift gift = new Gift(mContext);
        gift.setLayoutParams(giftParams);
        mainLayout.addView(gift);
        gift.startGiftAnimation();


        HelpButton helpButton = new HelpButton(mContext);
        helpButton.build(buttonSize, buttonSize, Gravity.BOTTOM | Gravity.LEFT);
        mainLayout.addView(helpButton);

        // The coin is placed at x = screenWidth − 432, for example 1488 on a 1920 px wide screen.
        // That is 72 px left of the 180 px home button at the top right. The gift sits at the top
        // left, inset 36 px.
        this.scoreCoin.setX(screenWidth - (buttonSize * 2 + buttonPadding * 2));
        this.scoreCoin.setY(buttonPadding);
        gift.setX(buttonPadding);
        gift.setY(buttonPadding);

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    // mListener is null after onDetach, so the tap is then ignored.
                    mListener.onBackFromGamePackagesList(view);
                }
            }
        });
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playHelpVoice();
            }
        });
    }

    /**
     * Picks the winning or the simple sound using the same gift check as onStart. It needs
     * mMediaPlayerActions, which is set in onAttach and cleared in onDetach.
     */
    public void playHelpVoice() {
        if (GameScoreManager.hasGift(getActivity()))
            mMediaPlayerActions.playVoice(MediaSource.ASSETS, ADDRESS_OF_SHOP_DIALOG_RESOURCES +
                    NAME_OF_SHOP_DIALOG_WINNING_SOUND, null, TAG);
        else
            mMediaPlayerActions.playVoice(MediaSource.ASSETS, ADDRESS_OF_SHOP_DIALOG_RESOURCES +
                    NAME_OF_SHOP_DIALOG_SIMPLE_SOUND, null, TAG);
    }


    private void buildGamePackagesList() {
        // The division happens before the multiplication. A 1080 px screen gives 1080 / 15 = 72,
        // times 4 = 288 for itemSize, and 28 for the margin. Each view's square box is
        // screenHeight / 1.62, about 666 px, independent of itemSize.
        int itemSize = screenHeight / 15 * 4;
        int itemPadding = itemSize / 10;
        HorizontalScrollView scrollView = new HorizontalScrollView(mContext);
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        frameParams.gravity = Gravity.CENTER;
        scrollView.setLayoutParams(frameParams);
        mainLayout.addView(scrollView);


        packagesContainerLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linearParams.gravity = Gravity.CENTER;
        packagesContainerLayout.setLayoutParams(linearParams);
        packagesContainerLayout.setGravity(Gravity.CENTER);
        packagesContainerLayout.setOrientation(LinearLayout.HORIZONTAL);
        scrollView.addView(packagesContainerLayout);


        mGamePackageViewsList = new ArrayList<GamePackageView>();
        // Creates one view per package before any is added, so the display order below can be
        // chosen freely. mGamePackagesList must be set, or this throws a NullPointerException.
        for (final GamePackage gamePackage : mGamePackagesList) {
            double width = (double) screenHeight / 1.62;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) width, (int) width);
            params.gravity = Gravity.CENTER;
            params.setMargins(itemPadding, itemPadding, itemPadding, itemPadding);
            GamePackageView gamePackageView = new GamePackageView(mContext, gamePackage, itemSize);
            gamePackageView.setPadding(0, 0, 0, 0);
            gamePackageView.setLayoutParams(params);
            mGamePackageViewsList.add(gamePackageView);
            gamePackageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null)
                        mListener.onSelectGamePackage(gamePackage);
                }
            });
        }

        // packages with id 100 and above, in reverse order
        for (int i = mGamePackagesList.size() - 1; i >= 0; i--) {
            // Example: packages with ids 1 (bought), 2, 100 and 101, in that list order, are shown
            // as 101, 100, 2, 1.
            if (mGamePackagesList.get(i).getId() >= 100) {
                packagesContainerLayout.addView(mGamePackageViewsList.get(i));
                // The package whose SKU matches the complete package 1 is added to the strip but
                // stays GONE, taking no space, until it is bought.
                if (mGamePackagesList.get(i).getSku().equalsIgnoreCase(GamePackageManager.getCompletePackage_1_SKU()))
                    mGamePackageViewsList.get(i).setVisibility(mGamePackagesList.get(i).isBought() ? View.VISIBLE : View.GONE);
            }
        }

        // then the remaining packages, not bought ones before bought ones
        for (int i = 0; i < mGamePackagesList.size(); i++) {
            // isBought splits the ids below 100 across this loop and the next, so each such view
            // is added once.
            if (mGamePackagesList.get(i).getId() < 100 && !mGamePackagesList.get(i).isBought()) {
                packagesContainerLayout.addView(mGamePackageViewsList.get(i));
            }
        }
        for (int i = 0; i < mGamePackagesList.size(); i++) {
            if (mGamePackagesList.get(i).getId() < 100 && mGamePackagesList.get(i).isBought())
                packagesContainerLayout.addView(mGamePackageViewsList.get(i));
        }
    }

    /**
     * Replaces the list and updates each existing view with the package at the same index. Each
     * view takes the price of whatever package sits at its index. If the new list is shorter than
     * the views list, an IndexOutOfBoundsException is thrown. Display order and visibility are not
     * recomputed.
     */
    public void updateUI(ArrayList<GamePackage> gamePackages) {
        mGamePackagesList = gamePackages;
        if (mGamePackageViewsList != null) {
            for (int i = 0; i < mGamePackageViewsList.size(); i++) {
                mGamePackageViewsList.get(i).updatePrice(gamePackages.get(i));
            }
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement both interfaces. If either is missing, the attach fails with
            // a ClassCastException that names it.
            mListener = (OnSelectGamePackageListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException
                    (activity.toString() + " must implement OnSelectGamePackageListener");
        }

        try {
            mMediaPlayerActions = (MediaPlayerHelper.MediaPlayerActions) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement MediaPlayerActions");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        mMediaPlayerActions = null;

    }

    /**
     * Callbacks to the host activity for a chosen package and for the home button.
     */
    public interface OnSelectGamePackageListener {
        void onSelectGamePackage(GamePackage gamePackage);

        void onBackFromGamePackagesList(View view);
    }
}
