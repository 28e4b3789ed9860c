/*
 * Abstract base fragment that builds a full-screen FrameLayout with a home button at top right, an
 * animated gift near the top left and a help button at bottom left, each sized to a sixth of the
 * screen height. Help taps play one of two shop-dialog voices through the host activity's
 * MediaPlayerActions, chosen by GameScoreManager.hasGift. Subclasses decide what the home button
 * does through setOnBackButtonClickListener. The lifecycle order matters: onAttach obtains the
 * player, onCreate stores the context, and onCreateView measures the screen and builds the views.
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

import com.mirono.mirono.game.enumeration.MediaSource;
import com.mirono.mirono.game.util.DisplayScreenUtils;
import com.mirono.mirono.game.util.audio.MediaPlayerHelper;
import com.mirono.mirono.mirono.element.Gift;
import com.mirono.mirono.mirono.element.HelpButton;
import com.mirono.mirono.mirono.element.HomeButton;
import com.mirono.mirono.mirono.util.GameScoreManager;

public abstract class BillingFragment extends Fragment {

    protected Context mContext;

    protected int screenHeight;
    protected int screenWidth;

    protected FrameLayout mainLayout;

    private static final String ADDRESS_OF_SHOP_DIALOG_RESOURCES = "game/shop_dialog/";
    static final String NAME_OF_SHOP_DIALOG_WINNING_SOUND = "shop_dialog_winning.mp3";
    static final String NAME_OF_SHOP_DIALOG_SIMPLE_SOUND = "shop_dialog_simple.mp3";

    public static final String TAG = "billing_fragment";

    protected MediaPlayerHelper.MediaPlayerActions mMediaPlayerActions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity serves as the Context for every view built later, so onCreateView depends
        // on onCreate having run.
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        screenHeight = DisplayScreenUtils.getScreenSize(mContext).y;
        screenWidth = DisplayScreenUtils.getScreenSize(mContext).x;

        buildParentLayout();

        buildButtons();

        return mainLayout;
    }

    private void buildParentLayout() {
        mainLayout = new FrameLayout(mContext);
        FrameLayout.LayoutParams mainLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mainLayout.setLayoutParams(mainLayoutParams);
    }


    private void buildButtons() {
//        BUTTON SIZE
        int buttonWidth = screenHeight / 6;
        // Example: a 720 px tall screen gives 120 px square buttons and a 24 px margin.
        int buttonHeight = screenHeight / 6;
        int margin = buttonHeight / 5;

        HomeButton homeButton = new HomeButton(mContext);
        homeButton.build(buttonWidth, buttonHeight, Gravity.TOP | Gravity.RIGHT, HomeButton.HomeIcon.MAIN_HOME_ICON);
        mainLayout.addView(homeButton);

        FrameLayout.LayoutParams giftParams = new FrameLayout.LayoutParams(
                buttonWidth, buttonHeight);
        giftParams = new FrameLayout.LayoutParams(
                buttonWidth, buttonHeight);
        Gift gift = new Gift(mContext);
        gift.setLayoutParams(giftParams);
        mainLayout.addView(gift);
        gift.startGiftAnimation();

        HelpButton helpButton = new HelpButton(mContext);
        helpButton.build(buttonWidth, buttonHeight, Gravity.BOTTOM | Gravity.LEFT);
        mainLayout.addView(helpButton);
        // Offsets the gift by the margin from the top-left corner, since its layout params set no
        // gravity.
        gift.setX(margin);
        gift.setY(margin);

        // Subclass hook that attaches the home button's behaviour once the button exists.
        setOnBackButtonClickListener(homeButton);

        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playHelpVoice();
            }
        });

    }

    public void playHelpVoice() {
        // The voice chosen depends on whether the player currently has a gift; both files sit
        // under the shop dialog asset folder.
        if (GameScoreManager.hasGift(getActivity())) {
            mMediaPlayerActions.playVoice(MediaSource.ASSETS, ADDRESS_OF_SHOP_DIALOG_RESOURCES + NAME_OF_SHOP_DIALOG_WINNING_SOUND, null, TAG);
        } else {
            mMediaPlayerActions.playVoice(MediaSource.ASSETS, ADDRESS_OF_SHOP_DIALOG_RESOURCES + NAME_OF_SHOP_DIALOG_SIMPLE_SOUND, null, TAG);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The host activity must implement MediaPlayerActions, otherwise attaching fails with
            // a ClassCastException naming the interface.
            mMediaPlayerActions = (MediaPlayerHelper.MediaPlayerActions) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement " + MediaPlayerHelper.MediaPlayerActions.class.getSimpleName());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        mMediaPlayerActions = null;
    }

    /**
     * Called on each onCreateView with the newly built home button.
     */
    protected abstract void setOnBackButtonClickListener(HomeButton homeButton);
}
