/*
 * Shows a screen listing the drawing games: one tilting picture per DrawingGameType over a common
 * background and looping background sound, plus a navigation bar with silent and home buttons. The
 * host activity must implement OnSelectNumberGamesListener, which is captured in onAttach and
 * receives the tapped view and its game type. onCreateView measures the screen first, then adds
 * the game pictures and after them the navigation bar, so the bar is the later child of
 * mainLayout. The silent flag is shared with the base class and is read again in onResume to
 * decide whether to restart the sound. Every rotation animator is kept so onDestroyView can cancel
 * it.
 */
package com.mirono.mirono.mirono.ui.fragment;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mirono.mirono.game.ui.fragment.GameListFragment;
import com.mirono.mirono.game.util.BackgroundHelper;
import com.mirono.mirono.game.util.DisplayScreenUtils;
import com.mirono.mirono.mirono.element.GameNavigationBar;
import com.mirono.mirono.mirono.element.HelpButton;
import com.mirono.mirono.mirono.enumeration.DrawingGameType;
import com.mirono.mirono.mirono.model.Word;

import java.util.ArrayList;

public class DrawingGamesListFragment extends GameListFragment {

    public static final String TAG = "drawing_game_list_fragment";
    static final String ADDRESS_OF_GLOBAL_SOUNDS = "game/global_sounds/";
    static final String ADDRESS_OF_COVERFLOW_IMAGES = "game/drawing_game_list/";
    static final String ADDRESS_OF_COVERFLOW_SOUNDS = "game/coverflow_color/";
    static final String NAME_OF_BACKGROUND = "drawing_game_list.png";
    static final String NAME_OF_BACKGROUND_SOUND = "list_bg.mp3";
    public static final String START_VOICE_PREFIX = "chose_";
    public static final String START_VOICE_POSTFIX = ".mp3";

    /**
     * Set from the host activity in onAttach and cleared in onDetach, so click handlers check it
     * for null before forwarding.
     */
    private OnSelectNumberGamesListener mListener;

    private ArrayList mGamePackageViewsList;
    LinearLayout packagesContainerLayout;
    GameNavigationBar gameNavigationBar;
    HelpButton helpButton;
    private ArrayList<ImageView> numbersGameImageViewsList;
    /**
     * Holds every infinite rotation animator started by startButtonAnimation so they can all be
     * cancelled when the view is destroyed.
     */
    private final ArrayList<ObjectAnimator> buttonAnimators = new ArrayList<>();
    /**
     * One sixth of the screen height, set by calculateDimensions and used as the navigation bar's
     * height.
     */
    int navigationHeight;
    Point[] detailsOfItems;

    ArrayList<Point> numberGamePositions;
    ArrayList<Point> numberGamesDimentions;

    private ArrayList<Word> listOfItems;

    /**
     * Recomputes the sizes first so navigationHeight is set even if this runs before other
     * measuring code.
     */
    private void buildGameNavigationBar() {
        calculateDimensions();
        FrameLayout.LayoutParams lp_navigation_bar = new FrameLayout.LayoutParams
                (FrameLayout.LayoutParams.MATCH_PARENT, navigationHeight);

        // The bar gets the current isSilent so its silent icon starts in the matching state.
        gameNavigationBar = new GameNavigationBar(mContext, navigationHeight, isSilent);
        gameNavigationBar.setLayoutParams(lp_navigation_bar);
        gameNavigationBar.hideNextAndPrevious();
        mainLayout.addView(gameNavigationBar);

        gameNavigationBar.setOnNavigationButtonsClickListener(new GameNavigationBar.OnNavigationButtonsClickListener() {
            @Override
            public void onClickSilentButton(View view) {
                // Flips the base class flag that onResume also reads, so a muted screen stays
                // muted after returning to it.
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
                // Home closes the hosting activity rather than starting another screen.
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

    /**
     * Expects parameters[0] to be an Integer (unboxed by the cast) and parameters[1] to be an
     * ArrayList of Word; other types or fewer arguments throw at run time.
     */
    public static DrawingGamesListFragment newInstance(Object... parameters) {
        DrawingGamesListFragment frag = new DrawingGamesListFragment();
        int pos = (int) parameters[0];
        ArrayList<Word> listOfItems = (ArrayList<Word>) parameters[1];
        Bundle bundle = new Bundle();
        bundle.putInt("first_position", pos);
        // Stored as a parcelable list so the items survive the fragment being recreated from its
        // arguments.
        bundle.putParcelableArrayList("list_of_items", listOfItems);
        frag.setArguments(bundle);
        return frag;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            listOfItems = getArguments().getParcelableArrayList("list_of_items");
        }
        // Paths are built from the asset folder plus file name, e.g. the background image
        // "game/drawing_game_list/drawing_game_list.png".
        super.initialCommonAssets(ADDRESS_OF_COVERFLOW_IMAGES + NAME_OF_BACKGROUND,
                ADDRESS_OF_GLOBAL_SOUNDS + NAME_OF_BACKGROUND_SOUND);

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Screen sizes must be known before buildView, because the picture height is derived from
        // screenHeight.
        calculateDimensions();
        buildView();
        bringToFrontButtons();
        // The bar is added after the pictures, so it is the later child of mainLayout and is drawn
        // above them in the default child order.
        buildGameNavigationBar();
        gameNavigationBar.setScore();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sound restarts on every resume unless the user muted it with the silent button.
        if (!isSilent)
            playBackgroundSound();
        gameNavigationBar.setScore();

    }

    @Override
    public void onDestroyView() {
        // The animators repeat forever, so without cancelling here they would keep running and
        // keep references to the destroyed views.
        for (ObjectAnimator animator : buttonAnimators) {
            animator.cancel();
        }
        buttonAnimators.clear();
        super.onDestroyView();
    }

    private String getAddressOfStartSound() {
        return ADDRESS_OF_COVERFLOW_SOUNDS + START_VOICE_PREFIX + START_VOICE_POSTFIX;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails at attach time with a descriptive ClassCastException if the activity does not
            // implement the listener, instead of failing later on a click.
            mListener = (OnSelectNumberGamesListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnSelectNumberGamesListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    private void buildView() {
        buildGamePackagesList();
    }

    /**
     * Only the first call builds and adds the button; later calls are ignored even when they pass
     * another position, rotation or listener.
     */
    public void buildHelpButton(ViewGroup parent, int x, int y, int rotation, View.OnClickListener listener) {
        if (helpButton == null) {
            helpButton = new HelpButton(mContext);
            helpButton.build(x, y, rotation);
            helpButton.setOnClickListener(listener);
            parent.addView(helpButton);
        }
    }


    private void calculateDimensions() {
        this.screenHeight = DisplayScreenUtils.getScreenSize(mContext).y;
        this.screenWidth = DisplayScreenUtils.getScreenSize(mContext).x;
        // With a 1920x1080 screen this gives screenHeight 1080 and navigationHeight 180.
        this.navigationHeight = screenHeight / 6;
    }

    @Override
    public void bringToFrontButtons() {
        // silentModeButton belongs to the base class and may not exist, hence the null check.
        if (silentModeButton != null)
            silentModeButton.bringToFront();
    }

    private void startButtonAnimation(View view) {
        // Rotates back and forth through 0, 1, -1, 0.5, -0.5 and 0 degrees; with five equal steps
        // over 2000 ms and a linear interpolator each step takes 400 ms.
        ObjectAnimator animator = ObjectAnimator
                .ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat("rotation",
                        0, 1.0F, -1.0F, 0.5F, -0.5F, 0.0F))
                .setDuration(2000);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        buttonAnimators.add(animator);
        animator.start();
    }

    private void buildGamePackagesList() {
        // For a 1080 px tall screen the picture height is (int)(1080 / 1.47) = 734 px.
        int imageHeight = (int) ((double)screenHeight / 1.47);
        int imageWidth = -1;
        numbersGameImageViewsList = new ArrayList<>();
        definePositionOfItems();

        RelativeLayout mainRelativeLayout = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        for (int index = 0; index < DrawingGameType.values().length; index++) {
              // Asset names are 1-based, so index 0 loads game_1.png and index 1 loads game_2.png.
              Drawable image = BackgroundHelper.getDrawableFromAssets(getActivity(), ADDRESS_OF_COVERFLOW_IMAGES + "game_" + (index + 1) + ".png");
            // Width is computed by DisplayScreenUtils.getWidth from the loaded drawable and the
            // fixed height.
            imageWidth = (int) DisplayScreenUtils.getWidth(image, imageHeight);
            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
            ImageView numberGameImageView = new ImageView(mContext);
            numberGameImageView.setPadding(0,0,0,0);
            // Index 0 sits at the bottom left, 100 px from the left edge and 150 px above the
            // bottom; every other index uses the same bottom-right spot with a 100 px right
            // margin.
            if (index == 0) {
                layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams1.setMargins(100, 0, 0, 150);        // add margin

            } else {
                layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams1.setMargins(0, 0, 100, 150);

            }
            BackgroundHelper.setViewBackground(numberGameImageView, image);
            numberGameImageView.setLayoutParams(layoutParams1);
            mainRelativeLayout.addView(numberGameImageView);
            numbersGameImageViewsList.add(numberGameImageView);
            startButtonAnimation(numberGameImageView);
            // Captured per iteration, so each picture's click reports its own game type.
            DrawingGameType drawingGames = DrawingGameType.values()[index];
            numberGameImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onSelectNumberGame(view, drawingGames);
                    }
                }
            });
            numberGameImageView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Returning false leaves the touch unconsumed, so the click listener above
                    // still fires.
                    motionEvent.getAction();
                    return false;
                }
            });
        }
        mainLayout.addView(mainRelativeLayout);
    }


    private void definePositionOfItems() {

    }

    /**
     * Callback that the host activity implements to start the selected drawing game.
     */
    public interface OnSelectNumberGamesListener {
        void onSelectNumberGame(View view, DrawingGameType gameType);
    }


}
