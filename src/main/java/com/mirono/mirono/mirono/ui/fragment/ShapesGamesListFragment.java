/*
 * Shows a screen of shapes-game tiles in two rows over a background, and reports the tapped game
 * to the hosting activity through OnSelectShapesGamesListener. onCreate reads the item list and
 * gives the background image and sound paths to the base GameListFragment. onCreateView then
 * measures the screen, places the tiles and adds a navigation bar: its home button finishes the
 * activity and its silent button toggles the background sound. onResume reloads an integer
 * preference that decides whether a tap needs an active network; without one, a dialog that cannot
 * be cancelled is shown again on each retry while still offline.
 */
package com.mirono.mirono.mirono.ui.fragment;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirono.mirono.R;
import com.mirono.mirono.game.ui.fragment.GameListFragment;
import com.mirono.mirono.game.util.BackgroundHelper;
import com.mirono.mirono.game.util.DisplayScreenUtils;
import com.mirono.mirono.game.util.FontManager;
import com.mirono.mirono.game.util.UnitConverter;
import com.mirono.mirono.mirono.element.GameNavigationBar;
import com.mirono.mirono.mirono.element.HelpButton;
import com.mirono.mirono.mirono.enumeration.ShapesGames;
import com.mirono.mirono.mirono.model.GamePackage;
import com.mirono.mirono.mirono.model.Word;
import com.mirono.mirono.mirono.util.DataBaseTools;
import com.mirono.mirono.mirono.util.GamePackageManager;

import java.util.ArrayList;

public class ShapesGamesListFragment extends GameListFragment {

    public static final String TAG = "shapes_list_fragment";
    public static final String START_VOICE_PREFIX = "chose_";
    public static final String START_VOICE_POSTFIX = ".mp3";

    static final String ADDRESS_OF_COVERFLOW_SOUNDS = "game/coverflow_color/";
    static final String ADDRESS_OF_GLOBAL_SOUNDS = "game/global_sounds/";
    static final String ADDRESS_OF_COVERFLOW_IMAGES = "game/shape_games_list/";
    static final String NAME_OF_BACKGROUND = "shape_games_List.png";
    static final String NAME_OF_BACKGROUND_SOUND = "list_bg.mp3";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: screenHeight and screenWidth must be measured before the tiles are
        // placed, and the navigation bar must exist before setScore is called on it, since the
        // field is null until then. The bar is added after the tiles.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        calculateDimensions();
        buildView();
        bringToFrontButtons();
        buildGameNavigationBar();
        gameNavigationBar.setScore();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isSilent)
            playBackgroundSound();
        gameNavigationBar.setScore();
        // The preference is read again on every resume, so a value changed while this screen was
        // hidden takes effect on return. A missing key gives 0, and 0 lets taps through without
        // any network check.
        mPrefs = mContext.getSharedPreferences("internet_ad", Context.MODE_PRIVATE);
        pTwoInternet = mPrefs.getInt("p_two_internet", 0);
    }

    private OnSelectShapesGamesListener mListener;
    private ArrayList<Word> listOfItems;
    private ArrayList<FrameLayout> shapesGameImageViewsList;
    FrameLayout packagesContainerLayout;

    GameNavigationBar gameNavigationBar;
    HelpButton helpButton;
    int gamePackageId = 0;
    private boolean isConnected = false;
    FrameLayout.LayoutParams LockImageLP;
    int lockWidth;
    int lockHeight;
    int navigationHeight;
    private SharedPreferences mPrefs;

    /**
     * A value of 1 makes each tile tap require connectivity. Any other value opens the game
     * directly.
     */
    private int pTwoInternet = 0;

    /**
     * args[0] must be an Integer, because it is unboxed through the cast, and args[1] an ArrayList
     * of Word. Fewer arguments throw ArrayIndexOutOfBoundsException, and other types throw
     * ClassCastException. "first_position" is stored, but onCreate here reads only the list.
     */
    public static ShapesGamesListFragment newInstance(Object... args) {
        ShapesGamesListFragment fragment = new ShapesGamesListFragment();
        int firstPositionIndex = (int) args[0];
        ArrayList<Word> listOfItems = (ArrayList<Word>) args[1];
        Bundle args2 = new Bundle();
        args2.putInt("first_position", firstPositionIndex);
        args2.putParcelableArrayList("list_of_items", listOfItems);
        fragment.setArguments(args2);
        return fragment;
    }

    /**
     * Concatenates to "game/coverflow_color/chose_.mp3".
     */
    private String getAddressOfStartSound() {
        return ADDRESS_OF_COVERFLOW_SOUNDS + START_VOICE_PREFIX + START_VOICE_POSTFIX;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, listOfItems stays null.
        if (getArguments() != null) {
            listOfItems = getArguments().getParcelableArrayList("list_of_items");
        }
        super.initialCommonAssets(ADDRESS_OF_COVERFLOW_IMAGES + NAME_OF_BACKGROUND,
                ADDRESS_OF_GLOBAL_SOUNDS + NAME_OF_BACKGROUND_SOUND);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the interface fails here, at attach time, with a
            // message naming the activity.
            mListener = (OnSelectShapesGamesListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnSelectShapesGamesListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that the tile click handlers, which check for null, call nothing once the
        // fragment is detached.
        mListener = null;
    }

    private void buildView() {
        buildShapesPackagesList();
    }

    public interface OnSelectShapesGamesListener {
        public void onSelectShapesGame(View v, ShapesGames shapesGame);
    }

    /**
     * The button is created and added only on the first call. Later calls are ignored, even with
     * different position, size or listener.
     */
    public void buildHelpButton(ViewGroup parentLayout, int y, int position, int size, View.OnClickListener clickListener) {
        if (helpButton == null) {
            helpButton = new HelpButton(mContext);
            helpButton.build(y, position, size);
            helpButton.setOnClickListener(clickListener);
            parentLayout.addView(helpButton);
        }
    }

    private void buildGameNavigationBar() {
        // navigationHeight comes from this call and is one sixth of the screen height.
        calculateDimensions();
        FrameLayout.LayoutParams linearLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, navigationHeight);

        gameNavigationBar = new GameNavigationBar(mContext, navigationHeight, isSilent);
        gameNavigationBar.setLayoutParams(linearLayoutParams);

        // Next and previous are hidden, and their handlers below do nothing. Only home and silent
        // act.
        gameNavigationBar.hideNextAndPrevious();

        mainLayout.addView(gameNavigationBar);

        gameNavigationBar.setOnNavigationButtonsClickListener(new GameNavigationBar.OnNavigationButtonsClickListener() {
            @Override
            public void onClickReplayButton(View v) {
            }

            @Override
            public void onClickPreviousButton(View v) {
            }

            @Override
            public void onClickGiftButton(View view) {
            }

            @Override
            public void onClickNextButton(View v) {
            }

            @Override
            public void onClickHomeButton(View v) {
                getActivity().finish();
            }

            @Override
            public void onClickSilentButton(View v) {
                isSilent = !isSilent;
                if (isSilent) {
                    // The game was in sound mode and now set into silent mode
                    gameNavigationBar.setSilentOffIcon();
                    stopBackgroundSound();
                } else {
                    // The game was in silent mode and now set into sound mode
                    gameNavigationBar.setSilentOnIcon();
                    playBackgroundSound();
                }
            }
        });
    }

    private void calculateDimensions() {
        // Example: a 1920x1080 screen gives navigationHeight = 1080 / 6 = 180 by integer division.
        screenHeight = DisplayScreenUtils.getScreenSize(mContext).y;
        screenWidth = DisplayScreenUtils.getScreenSize(mContext).x;
        navigationHeight = screenHeight / 6;
    }

    @Override
    public void bringToFrontButtons() {
        // Only the silent button is raised. It may be null if the base class has not created it.
        if (silentModeButton != null)
            silentModeButton.bringToFront();
    }

    /**
     * Wiggles the view through 0, 5, -5 and back to 0 degrees over 300 ms.
     */
    private void startButtonAnimation(View v) {
        ObjectAnimator rotation = ObjectAnimator.ofPropertyValuesHolder(v,
                PropertyValuesHolder.ofFloat("rotation", 0, 5, -5, 0));
        rotation.setDuration(300);
        rotation.start();
    }


    private void buildShapesPackagesList() {

        // Each tile is a quarter of the screen height tall, e.g. 1080 gives 270.
        int itemHeight = screenHeight / 4;
        int space = itemHeight / 10;
        LockImageLP = new FrameLayout.LayoutParams(lockWidth, lockHeight);
        LockImageLP.gravity = Gravity.CENTER;
        // The 8dp gap, converted to pixels, separates the lower row from the screen's vertical
        // centre.
        int margin = (int) UnitConverter.convertDpToPixel(mContext, 8);

        packagesContainerLayout = new FrameLayout(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        packagesContainerLayout.setLayoutParams(params);

        // Horizontal spacing is worked out once, from the first tile's image scaled to itemHeight,
        // for three tiles per row. Example: screenWidth 1920 and width 400 give extraSpace 720,
        // left 480 and space_between 120. Tiles then start at x 240, 760 and 1280, and the last
        // ends at 1680, leaving 240 on both sides.
        final Drawable background_drawable = BackgroundHelper.getDrawableFromAssets(getActivity(), ADDRESS_OF_COVERFLOW_IMAGES + "game_" + 1 + ".png");
        int width = (int) DisplayScreenUtils.getWidth(background_drawable, itemHeight);
        int extraSpace = (screenWidth - (width * 3));
        int left = 2 * extraSpace / 3;
        int space_between = extraSpace / 6;

        shapesGameImageViewsList = new ArrayList<>();

        for (int index = 0; index < ShapesGames.values().length; index++) {
            final Drawable drawable = BackgroundHelper.getDrawableFromAssets(getActivity(), ADDRESS_OF_COVERFLOW_IMAGES + "game_" + (index + 1) + ".png");
            // Each tile takes its own image's scaled width, but the spacing stays the one computed
            // from the first image.
            width = (int) DisplayScreenUtils.getWidth(drawable, itemHeight);
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(width, itemHeight);

            FrameLayout item = new FrameLayout(mContext);
            item.setPadding(0, 0, 0, 0);
            BackgroundHelper.setViewBackground(item, drawable);

            // First half of the games goes in the upper row, the rest in the lower row
            if (index < ShapesGames.values().length / 2) {
                // The upper row's bottom edge sits on the vertical centre of the screen.
                item.setX(left / 2 + ((width + space_between) * index));
                item.setY(screenHeight / 2 - itemHeight);
            } else {
                // Subtracting 3 restarts the lower row at the first column, e.g. index 4 lands in
                // column 1.
                item.setX(left / 2 + ((width + space_between) * ((index - 3))));
                item.setY(screenHeight / 2 + margin);
            }
            linearLayoutParams.setMargins(35, -50, 0, 0);
            item.setLayoutParams(linearLayoutParams);

            mainLayout.addView(item);
            shapesGameImageViewsList.add(item);

            // Copied to a final local so that each click listener reports its own game rather than
            // the loop's last one.
            final ShapesGames shapesGames = ShapesGames.values()[index];
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // When the "p_two_internet" preference is set, a game opens only while online
                    if (pTwoInternet == 1) {
                        if (!checkConnectivity()) {
                            noInternetDialog();
                        } else {
                            if (mListener != null) {
                                mListener.onSelectShapesGame(v, shapesGames);
                            }
                        }
                    } else {
                        if (mListener != null) {
                            mListener.onSelectShapesGame(v, shapesGames);
                        }
                    }


                }
            });

            // SHAPES_LEARNING maps to package 16 and every other game to 17. The package is then
            // loaded from the database by that id.
            if (shapesGames == (ShapesGames.SHAPES_LEARNING)) {
                gamePackageId = 16;
            } else {
                gamePackageId = 17;
            }
            GamePackage gamePackage = DataBaseTools.PackageTools.getPackageById(mContext, gamePackageId);

            if (!GamePackageManager.isValidPackage(mContext, gamePackage)) {
                if (GamePackageManager.isValidPackage(mContext, gamePackage)) {
                }
            }

            // Returning false leaves the event unconsumed, so the click listener above still
            // fires. The wiggle runs on both press and release.
            item.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            startButtonAnimation(v);
                            break;
                        case MotionEvent.ACTION_UP:
                            startButtonAnimation(v);
                            break;
                    }
                    return false;
                }
            });

        }
    }

    /**
     * The dialog cannot be dismissed by back or an outside touch, so "try again" is the only way
     * out. The connectivity check runs after dismissal: if still offline, a fresh dialog appears.
     * If online, it simply closes and the user must tap the tile again.
     */
    public void noInternetDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.interner_connection_dialog);

        try {
            // Only the layout call is wrapped, and any exception there is printed and ignored.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.getWindow().setBackgroundDrawableResource(R.color.colorPrimaryTransparent);

        TextView tv_check_connection = (TextView) dialog.findViewById(R.id.check_connection_tv);
        tv_check_connection.setTypeface(FontManager.getTypeface(getActivity(), "font/iransans.ttf"));
        dialog.setCancelable(false);

        TextView try_again = (TextView) dialog.findViewById(R.id.try_again);
        try_again.setTypeface(FontManager.getTypeface(getActivity(), "font/iransans.ttf"));
        try_again.setOnClickListener(v -> {
            dialog.dismiss();

            if (!checkConnectivity()) {
                noInternetDialog();
            }
        });

        dialog.show();
    }

    /**
     * getActiveNetworkInfo returns null when no network is active, which counts as offline. A
     * network that is still connecting counts as online. The result is also stored in isConnected.
     */
    public boolean checkConnectivity() {
        ConnectivityManager connec = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connec.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
            isConnected = true;
        } else {
            isConnected = false;
        }
        return isConnected;
    }

}
