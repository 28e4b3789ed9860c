/*
 * Shows one tappable image per MatchingGameType in a horizontal scroll strip over a matching-game
 * background and reports the chosen type to the host activity. Images are loaded from assets named
 * by enum position, each at a fixed height, and wobble briefly when touched before the click
 * passes the view and type to the listener. The main view and the strip are kept in fields:
 * onCreateView reuses mainView, and buildGamePackagesList builds the strip only while scrollView
 * is null. A navigation bar on top offers silent toggling and a home button that finishes the
 * activity.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mirono.mirono.game.ui.fragment.GameListFragment;
import com.mirono.mirono.game.util.BackgroundHelper;
import com.mirono.mirono.game.util.DisplayScreenUtils;
import com.mirono.mirono.mirono.element.GameNavigationBar;
import com.mirono.mirono.mirono.enumeration.MatchingGameType;
import com.mirono.mirono.mirono.model.Word;

import java.util.ArrayList;

public class BodyCardsTypeFragment extends GameListFragment {

    public static final String TAG = "body_carts_type_fragment";

    static final String ADDRESS_OF_GLOBAL_SOUNDS = "game/global_sounds/";
    static final String ADDRESS_OF_SCREEN_IMAGES = "game/matching_game/";

    static final String NAME_OF_BACKGROUND_SOUND = "list_bg.mp3";

    static final String NAME_OF_BACKGROUND = "matching_type_bg.png";

    private ArrayList<Word> listOfItems;

    private OnSelectMatchingGameTypeFragmentListener mListener;

    //    NavigationViews
    GameNavigationBar gameNavigationBar;
    /**
     * Height of the navigation bar, one sixth of the screen height, set by calculateDimensions.
     */
    int navigationHeight;

    LinearLayout packagesContainerLayout;
    HorizontalScrollView scrollView;

    /**
     * Holds the type images in enum order, so entry i belongs to MatchingGameType.values()[i].
     */
    private ArrayList<ImageView> bodyGameNameViewsList;

    View mainView;

    /**
     * args[0] must be an Integer first position and args[1] an ArrayList of Word; a null args[0]
     * throws when unboxed.
     */
    public static BodyCardsTypeFragment newInstance(Object... args) {
        BodyCardsTypeFragment fragment = new BodyCardsTypeFragment();

        int firstPosition = (Integer) args[0];
        ArrayList<Word> arrayList = (ArrayList<Word>) args[1];

        Bundle args_ = new Bundle();
        args_.putInt("first_position", firstPosition);
        args_.putParcelableArrayList("list_of_items", arrayList);
        fragment.setArguments(args_);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            listOfItems = getArguments().getParcelableArrayList("list_of_items");
        }

        // Background image and looping list music, both resolved as asset paths.
        initialCommonAssets(ADDRESS_OF_SCREEN_IMAGES + NAME_OF_BACKGROUND, ADDRESS_OF_GLOBAL_SOUNDS + NAME_OF_BACKGROUND_SOUND);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view tree built on the first call is returned again on later calls instead of being
        // rebuilt.
        if (mainView == null) {
            mainView = super.onCreateView(inflater, container, savedInstanceState);
        }

        // Screen sizes must be known before buildView derives the image heights from them.
        calculateDimensions();

        buildView();

//        BRING BUTTONS TO FRONT
        bringToFrontButtons();

        // Added after the strip, so the bar is drawn over it.
        buildGameNavigationBar();

        gameNavigationBar.setScore();

        return mainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reports this fragment's TAG so the host can tell which screen's home button was pressed.
        setHomeButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onHomeButtonClick(TAG);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isSilent) {
            playBackgroundSound();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The host activity must implement OnSelectMatchingGameTypeFragmentListener, otherwise
            // attaching fails with a ClassCastException.
            mListener = (OnSelectMatchingGameTypeFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnSelectMatchingGamesListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        mListener = null;
    }

    /**
     * Implemented by the host activity: one call for a chosen game type, one for the home button.
     */
    public interface OnSelectMatchingGameTypeFragmentListener {
        void onSelectMatchingGameTypeFragmentListener(View view, MatchingGameType matchingGameType);

        void onHomeButtonClick(String fragmentTag);
    }

    private void buildView() {
        buildGamePackagesList();
    }


    private void buildGameNavigationBar() {
        calculateDimensions();

        FrameLayout.LayoutParams lbLayoutParams = new FrameLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, navigationHeight);

        gameNavigationBar = new GameNavigationBar(mContext, navigationHeight, isSilent);
        gameNavigationBar.setLayoutParams(lbLayoutParams);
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
                // Unlike the inherited home button, which goes through mListener, this one closes
                // the activity directly.
                getActivity().finish();
            }

            @Override
            public void onClickPreviousButton(View v) {

            }

            @Override
            public void onClickSilentButton(View v) {
                // isSilent is also read by onResume, so the choice carries over when the screen
                // resumes.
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

    private void startButtonAnimation(View view) {
        // Rotates 0, 5, -5 and back to 0 degrees over 300 ms, a short shake around the view's
        // pivot.
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("rotation", 0f, 5f, -5f, 0f));
        anim.setDuration(300);
        anim.start();
    }

    private void buildGamePackagesList() {

        // Example: a 1080 px tall screen gives images 308 px tall with 30 px margins on every
        // side.
        int puzzleNameHeight = (int) (screenHeight / 3.5);
        int puzzleNameWidth = 0;

        int puzzleNamePadding = puzzleNameHeight / 10;

        // Builds the strip only once; later calls with an existing scrollView leave it and its
        // listeners as they are.
        if (scrollView == null) {
            scrollView = new HorizontalScrollView(mContext);
            RelativeLayout.LayoutParams scrollViewParam = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            scrollViewParam.addRule(RelativeLayout.CENTER_IN_PARENT);
            scrollView.setLayoutParams(scrollViewParam);
            mainLayout.addView(scrollView);

            packagesContainerLayout = new LinearLayout(mContext);
            LinearLayout.LayoutParams packagesContainerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            packagesContainerLayoutParams.gravity = Gravity.CENTER;
            // Fixed 130 px left margin in raw pixels, not scaled to the screen.
            packagesContainerLayoutParams.setMargins(130, 0, 0, 0);
            packagesContainerLayout.setLayoutParams(packagesContainerLayoutParams);
            packagesContainerLayout.setGravity(Gravity.CENTER);
            packagesContainerLayout.setOrientation(LinearLayout.HORIZONTAL);

            scrollView.addView(packagesContainerLayout);

            bodyGameNameViewsList = new ArrayList<>();
            for (int i = 0; i < MatchingGameType.values().length; i++) {

//                set background for title of body cards
                Drawable backgroundDrawable =
                        BackgroundHelper.getDrawableFromAssets(getActivity(), ADDRESS_OF_SCREEN_IMAGES + "puzzle_type_" + (i + 1) + ".png");

                // Width is computed by DisplayScreenUtils.getWidth from the drawable and the fixed
                // height, so each image can have its own width.
                puzzleNameWidth =
                        (int) DisplayScreenUtils.getWidth(backgroundDrawable, puzzleNameHeight);

                LinearLayout.LayoutParams puzzleNameLayoutParam = new LinearLayout.LayoutParams(puzzleNameWidth, puzzleNameHeight);
                puzzleNameLayoutParam.gravity = Gravity.CENTER;
                puzzleNameLayoutParam.setMargins(puzzleNamePadding, puzzleNamePadding, puzzleNamePadding, puzzleNamePadding);
                ImageView bodyGamesName = new ImageView(mContext);

                bodyGamesName.setPadding(0, 0, 0, 0);

                BackgroundHelper.setViewBackground(bodyGamesName, backgroundDrawable);

                bodyGamesName.setLayoutParams(puzzleNameLayoutParam);

                packagesContainerLayout.addView(bodyGamesName);

                bodyGameNameViewsList.add(bodyGamesName);

                // Final copy of this iteration's type, captured by the click listener below.
                final MatchingGameType matchingGameType = MatchingGameType.values()[i];

                bodyGamesName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onSelectMatchingGameTypeFragmentListener(v, matchingGameType);
                        }
                    }
                });
                bodyGamesName.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Shakes on both press and release; other actions such as ACTION_CANCEL do
                        // nothing here.
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                startButtonAnimation(v);
                                break;
                            case MotionEvent.ACTION_UP:
                                startButtonAnimation(v);
                                break;
                        }
                        // Returning false leaves the event unconsumed, so the click listener still
                        // fires and reports the type.
                        return false;
                    }
                });
            }
        }
    }

    @Override
    public void onDestroy() {
        // Adds nothing beyond the superclass teardown.
        super.onDestroy();
    }

    public void buildHelpButton(ViewGroup parent, int parentHeight, int margin, int padding, View.OnClickListener onClickListener) {

    }
}
