/*
 * Offers a choice between playing a game package normally or with advertisements, showing the
 * given package and the ad package as two square tiles side by side. The package travels as a
 * Parcelable argument and is read back in onCreate. The host activity becomes the
 * OnSelectGameModeListener in onAttach and is released in onDetach. Tapping a tile reports the
 * package with a flag for the chosen mode, and the dialog can be cancelled by back or by touching
 * outside.
 */
package com.mirono.mirono.mirono.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.mirono.mirono.R;
import com.mirono.mirono.game.enumeration.Font;
import com.mirono.mirono.game.util.BackgroundHelper;
import com.mirono.mirono.game.util.DisplayScreenUtils;
import com.mirono.mirono.game.util.FontUtils;
import com.mirono.mirono.game.util.FragmentManagerHelper;
import com.mirono.mirono.game.util.UnitConverter;
import com.mirono.mirono.mirono.element.GamePackageView;
import com.mirono.mirono.mirono.model.GamePackage;
import com.mirono.mirono.mirono.util.GamePackageManager;

public class GamePlayModeDialog extends DialogFragment {
    /**
     * Joined with the asset folder below to load the close button image.
     */
    static final String NAME_OF_EXIT_ICON = "close.png";
    static final String ADDRESS_OF_COVERFLOW_ALPHABET_RESOURCES = "game/game_categories/";

    public static final String TAG = GamePlayModeDialog.class.getSimpleName();
    public static final String GAME_PACKAGE_KEY = "game_package";

    int height;
    int width;
    int dialogHeight;
    int dialogWidth;

    OnSelectGameModeListener onSelectGameModeListener;
    GamePackage gamePackage;
    int contentHeight;


    /**
     * Storing the package in the arguments bundle lets onCreate read it back, including when the
     * fragment is recreated.
     */
    public static GamePlayModeDialog newInstance(GamePackage level) {
        GamePlayModeDialog dialog = new GamePlayModeDialog();

        Bundle bundle = new Bundle();
        bundle.putParcelable(GAME_PACKAGE_KEY, level);
        dialog.setArguments(bundle);

        return dialog;
    }

    /**
     * Removes any dialog already under TAG before showing a new one for the given package.
     */
    public static GamePlayModeDialog showDialog(Activity activity, GamePackage level) {
        Fragment existingFragment = FragmentManagerHelper.findFragmentByTag(activity, TAG);

        if (existingFragment != null) {
            FragmentManagerHelper.removeFragment(activity, existingFragment);

        }

        activity.getFragmentManager().beginTransaction().addToBackStack(null);

        GamePlayModeDialog dialog = newInstance(level);

        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme);
        dialog.show(activity.getFragmentManager(), TAG);

        return dialog;
    }

    public static void dismissDialog(Activity activity) {
        GamePlayModeDialog dialog = (GamePlayModeDialog) FragmentManagerHelper.findFragmentByTag(activity, TAG);

        if (dialog != null) {
            FragmentManagerHelper.removeFragment(activity, dialog);
            dialog.dismiss();
        }
    }

    void calculateDimensions() {
        height = DisplayScreenUtils.getScreenSize(getActivity()).y;
        width = DisplayScreenUtils.getScreenSize(getActivity()).x;

        // Integer division runs first. A 1080 by 1920 px screen gives dialogHeight 216 * 4 = 864,
        // dialogWidth 274 * 6 = 1644 and contentHeight 28 * 23 = 644 px, which is the side of each
        // square tile.
        dialogHeight = height / 5 * 4;
        dialogWidth = width / 7 * 6;
        contentHeight = dialogHeight / 30 * 23;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), getTheme()) {

        };

        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // gamePackage stays null when no arguments were set, as when the fragment is created
            // without newInstance.
            gamePackage = (GamePackage) getArguments().getParcelable(GAME_PACKAGE_KEY);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The host activity must implement the listener; any other activity fails at attach
            // time with a ClassCastException naming it.
            onSelectGameModeListener = (OnSelectGameModeListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnSelectGameModeListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Cleared so that tile clicks after detachment hit the null check and are ignored.
        onSelectGameModeListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        calculateDimensions();

        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.dialog_game_play_mode, container, false);
        getDialog().getWindow().setLayout(dialogWidth, dialogHeight);

        FontUtils.setViewGroupFont(getActivity(), Font.KOODAK, (int) UnitConverter.convertDpToPixel(getActivity(), 18), rootView);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Back presses and outside touches both cancel this dialog.
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        BackgroundHelper.setBackgroundFromAssets((LinearLayout) getView().findViewById(R.id.container), "game/matching_game/matching_bg.png");

        LinearLayout content = (LinearLayout) getView().findViewById(R.id.content);
        // The package view receives half the tile side, 644 / 2 = 322 px, as its third argument.
        GamePackageView pv = new GamePackageView(getActivity(), gamePackage, (int) (contentHeight/2f));
        LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(contentHeight , contentHeight);
        // This right margin plus the left margin on the ad tile leave a 16 dp gap between the two
        // tiles.
        contentLayoutParams.rightMargin = (int) UnitConverter.convertDpToPixel(getActivity(), 8);
        pv.setLayoutParams(contentLayoutParams);
        content.addView(pv);

        pv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSelectGameModeListener != null) {
                    // false reports the normal mode for the package passed to the dialog.
                    onSelectGameModeListener.onSelectGameMode(gamePackage, false);
                }
            }
        });

        // The ad package is loaded here only to build the second tile.
        GamePackage adGamePackage = GamePackageManager.getAdGamePackage(getActivity());
        GamePackageView adPackageView = new GamePackageView(getActivity(), adGamePackage, (int) (contentHeight/2f));
        LinearLayout.LayoutParams adContentLayoutParams = new LinearLayout.LayoutParams(contentHeight , contentHeight);
        adContentLayoutParams.leftMargin = (int) UnitConverter.convertDpToPixel(getActivity(), 8);
        adPackageView.setLayoutParams(adContentLayoutParams);

        content.addView(adPackageView);


        adPackageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSelectGameModeListener != null) {
                    // The ad tile reports the dialog's own gamePackage, not adGamePackage, with
                    // the flag set to true.
                    onSelectGameModeListener.onSelectGameMode(gamePackage, true);
                }
            }
        });

        ImageButton exitButton = (ImageButton) getView().findViewById(R.id.close);
        BackgroundHelper.setBackgroundFromAssets(exitButton, ADDRESS_OF_COVERFLOW_ALPHABET_RESOURCES + NAME_OF_EXIT_ICON);
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(getActivity());
            }
        });
    }

    /**
     * Implemented by the host activity; PlayWithAdvertisement is true only when the ad tile is
     * tapped.
     */
    public interface OnSelectGameModeListener {
        public void onSelectGameMode(GamePackage gamePackage, boolean PlayWithAdvertisement);
    }
}
