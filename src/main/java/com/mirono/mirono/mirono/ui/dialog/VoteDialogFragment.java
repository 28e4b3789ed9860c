/*
 * Builds a voting dialog entirely in code, with every size derived from the screen size, and shows
 * one of two messages depending on whether the user has voted. The host activity must implement
 * both OnVoteDialogButtonsClick and MediaPlayerHelper.MediaPlayerActions; onAttach enforces this
 * and stores both. On the first click while not voted, the host is notified, the vote is saved and
 * 25 points are added. Later clicks only notify the host. When the dialog starts, a voice clip
 * plays only if the user has not voted; it is stopped under the same tag when the dialog stops.
 */
package com.mirono.mirono.mirono.ui.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mirono.mirono.R;
import com.mirono.mirono.game.enumeration.Font;
import com.mirono.mirono.game.enumeration.MediaSource;
import com.mirono.mirono.game.util.BackgroundHelper;
import com.mirono.mirono.game.util.DisplayScreenUtils;
import com.mirono.mirono.game.util.FontUtils;
import com.mirono.mirono.game.util.FragmentManagerHelper;
import com.mirono.mirono.game.util.UnitConverter;
import com.mirono.mirono.game.util.audio.MediaPlayerHelper;
import com.mirono.mirono.mirono.util.GameScoreManager;
import com.mirono.mirono.mirono.util.SharedPreferencesTools;

public class VoteDialogFragment extends DialogFragment {
    /**
     * Asset folder prefix; each asset path below is this prefix joined with one of the file names
     * that follow.
     */
    static final String ADDRESS_OF_VOTE_DIALOG_RESOURCES = "game/vote_dialog/";
    static final String NAME_OF_BACKGROUND_IMAGE = "bg.jpg";
    static final String NAME_OF_YELLOW_PLANET_IMAGE = "yellow_planet.png";
    static final String NAME_OF_PINK_PLANET_IMAGE = "pink_planet.png";
    static final String NAME_OF_VOTE_DIALOG_SOUND = "vote_dialog_voice.mp3";
    /**
     * Key for the voted flag in the arguments bundle.
     */
    private static final String HAS_VOTED = "has_voted";
    public static final String TAG = "vote_dialog_fragment";

    /**
     * Screen size in pixels; calculateDimensions sets these fields before buildView reads them.
     */
    int width, height;
    int dialogHeight, dialogWidth, dialogButtonHeight;
    int margin;
    FrameLayout mainLayout, containerLayout;
    int textHeight, textWidth;
    private boolean hasVoted;
    private OnVoteDialogButtonsClick mListener;
    private Context mContext;

    protected MediaPlayerHelper.MediaPlayerActions mMediaPlayerActions;

    /**
     * objects[0] must be a Boolean. An empty array, a null element or a value of another type
     * throws before any fragment is returned.
     */
    public static VoteDialogFragment newInstance(Object... objects) {
        VoteDialogFragment fragment = new VoteDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean(HAS_VOTED, (Boolean) objects[0]);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * @param activity is the activity which loads this dialog fragment
     * @param hasVoted is true if the user has voted and false otherwise
     */
    public static VoteDialogFragment showVoteDialog(Activity activity, boolean hasVoted) {
        // Removes any dialog already shown under TAG, so only one vote dialog is on screen at a
        // time.
        Fragment prev = FragmentManagerHelper.findFragmentByTag(activity, TAG);
        if (prev != null)
            FragmentManagerHelper.removeFragment(activity, prev);

        FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
        ft.addToBackStack(null);
        VoteDialogFragment fragment = newInstance(hasVoted);
        // Hides the title bar and applies the app theme; this must happen before show().
        fragment.setStyle(STYLE_NO_TITLE, R.style.AppTheme);
        fragment.show(activity.getFragmentManager(), TAG);
        return fragment;
    }

    public static void dismissVoteDialog(Activity activity) {
        VoteDialogFragment fragment = (VoteDialogFragment) FragmentManagerHelper.findFragmentByTag(activity, TAG);
        if (fragment != null) {
            FragmentManagerHelper.removeFragment(activity, fragment);
            // The fragment is removed through the helper and then dismissed, so it leaves the
            // manager even if it is no longer showing.
            fragment.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity serves as the context for all view construction and for saving preferences.
        mContext = getActivity();
        // Without arguments, hasVoted keeps its default of false.
        if (getArguments() != null) {
            hasVoted = getArguments().getBoolean(HAS_VOTED);
            // the argument is overridden: the dialog always behaves as if the user has voted
            hasVoted = true;
        }
    }

    /**
     * The whole dialog scales from these values. For a 1080x1920 screen, dialogHeight = 2*(1920/3)
     * = 1280 and dialogWidth = 3*(1080/4) = 810. The button height is then 320 and the text height
     * 640. The division runs first, so remainders are lost before multiplying.
     */
    void calculateDimensions() {
        height = DisplayScreenUtils.getScreenSize(mContext).y;
        width = DisplayScreenUtils.getScreenSize(mContext).x;

        dialogHeight = 2 * (height / 3);
        dialogWidth = 3 * (width / 4);

        margin = (int) UnitConverter.convertDpToPixel(mContext, 12);
        dialogButtonHeight = dialogHeight / 4;
        textWidth = dialogWidth;
        textHeight = dialogHeight / 2;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Dimensions must exist before buildView, which reads every size field.
        calculateDimensions();
        buildView();


        // The window takes the computed size. With a transparent background, only the asset images
        // are visible.
        getDialog().getWindow().setLayout(dialogWidth, dialogHeight);
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        return containerLayout;
    }

    /**
     * containerLayout holds mainLayout, with the background image and the planet text area, plus
     * the pink planet button. The button lies over mainLayout and can extend below it.
     */
    private void buildView() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        containerLayout = new FrameLayout(mContext);
        containerLayout.setLayoutParams(layoutParams);


        FrameLayout.LayoutParams mainLayoutLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) (dialogHeight / 1.05));
        mainLayout = new FrameLayout(mContext);
        BackgroundHelper.setBackgroundFromAssets(mainLayout, ADDRESS_OF_VOTE_DIALOG_RESOURCES + NAME_OF_BACKGROUND_IMAGE);
        mainLayout.setLayoutParams(mainLayoutLayoutParams);
        containerLayout.addView(mainLayout);


        LinearLayout linePlanet = new LinearLayout(getActivity());
        Drawable drawablePlanet = BackgroundHelper.getDrawableFromAssets(getActivity(), ADDRESS_OF_VOTE_DIALOG_RESOURCES + NAME_OF_YELLOW_PLANET_IMAGE);
        BackgroundHelper.setViewBackground(linePlanet, drawablePlanet);
        linePlanet.setOrientation(LinearLayout.VERTICAL);
        // The planet height is dialogHeight/1.45, giving 882 for 1280. Its width comes from the
        // drawable's aspect ratio at that height.
        int heightPlanet = (int) (dialogHeight / 1.45);
        int widthPlanet = (int) DisplayScreenUtils.getWidth(drawablePlanet, heightPlanet);
        LinearLayout.LayoutParams dialogLinearLayoutParams = new LinearLayout.LayoutParams(widthPlanet, heightPlanet);
        dialogLinearLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        linePlanet.setLayoutParams(dialogLinearLayoutParams);
        linePlanet.setGravity(Gravity.CENTER_HORIZONTAL);
        // Centers the planet horizontally (405 - widthPlanet/2) and drops it by dialogHeight/11.5,
        // which is 111 for 1280.
        linePlanet.setX(dialogWidth / 2 - widthPlanet / 2);
        linePlanet.setY((int) (dialogHeight / 11.5));

        mainLayout.addView(linePlanet);

        FontUtils.setViewFont(mContext, linePlanet, Font.KOODAK, UnitConverter.convertSpToPixels(mContext, 8));

        int verticalPaddingMessage = (int) UnitConverter.convertDpToPixel(mContext, 8);
        // Horizontal padding is a fraction of the dialog width: 810/28 gives 28 px.
        int horizontalPaddingMessage = (dialogWidth / 28);

        linePlanet.setPadding(horizontalPaddingMessage, verticalPaddingMessage,
                horizontalPaddingMessage, verticalPaddingMessage);

        ScrollView scrollView = new ScrollView(getActivity());
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The scroll area is inset by one twelfth of the planet's size on each side.
        ll.setMargins(widthPlanet / 12, heightPlanet / 12, widthPlanet / 12, heightPlanet / 12);
        scrollView.setLayoutParams(ll);
        linePlanet.addView(scrollView);

        LinearLayout lineMasses = new LinearLayout(getActivity());
        LinearLayout.LayoutParams dialogLinearLayoutParamsMessages = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialogLinearLayoutParamsMessages.gravity = Gravity.CENTER;
        lineMasses.setLayoutParams(dialogLinearLayoutParamsMessages);
        scrollView.addView(lineMasses);
        lineMasses.setOrientation(LinearLayout.VERTICAL);


        TextView header = new TextView(getActivity());
        header.setText("زبان کوچولو");
        header.setTextColor(getResources().getColor(R.color.vote_appName));
        FontUtils.setViewFont(getActivity(), header, Font.KOODAK, 0);
        // Text sizes are raw pixels tied to the planet height. For 882 this gives a header of 80
        // px, a body of 58 px and a button label of 73 px.
        header.setTextSize(TypedValue.COMPLEX_UNIT_PX, heightPlanet / 11);
        header.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        header.setPadding(0, dialogHeight / 22, 0, 0);
        lineMasses.addView(header);

        TextView vote_text_view = new TextView(mContext);
        vote_text_view.setGravity(Gravity.CENTER_HORIZONTAL);
        vote_text_view.setTextColor(Color.BLACK);
        FontUtils.setViewFont(getActivity(), vote_text_view, Font.KOODAK, 0);
        vote_text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, heightPlanet / 15);


        vote_text_view.setPadding((int) UnitConverter.convertDpToPixel(mContext, 5), 0,
                (int) UnitConverter.convertDpToPixel(mContext, 5), 0);

        // The message follows hasVoted as it stands after onCreate.
        vote_text_view.setText(hasVoted ? getResources().getString(R.string.vote_dialog_when_has_voted) :
                getResources().getString(R.string.vote_dialog_when_has_not_voted));

        vote_text_view.setLineSpacing(0, 1.25f);

        lineMasses.addView(vote_text_view);
        Button button = new Button(getActivity());
        BackgroundHelper.setBackgroundFromAssets(button, ADDRESS_OF_VOTE_DIALOG_RESOURCES + NAME_OF_PINK_PLANET_IMAGE);
        // The button is 810/6.2 = 130 px wide and 1280/4 = 320 px tall.
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
                (int) (dialogWidth / 6.2),
                dialogHeight / 4);

        // Places the button near the horizontal middle (x = 347) and low in the dialog (y = 984)
        // for an 810x1280 dialog.
        button.setX((int) (dialogWidth / 2.33));
        button.setY((int) (dialogHeight / 1.3));

        button.setLayoutParams(p);
        button.setText(getResources().getString(R.string.vote_button_label));
        button.setTextColor(Color.WHITE);
        FontUtils.setViewFont(getActivity(), button, Font.KOODAK, 0);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, heightPlanet / 12);
        containerLayout.addView(button);

        // The message area, the button and the background all lead to registerVote, so a tap
        // almost anywhere counts as accepting.
        lineMasses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerVote();
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerVote();
            }
        });

        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerVote();
            }
        });
    }

    /**
     * Does nothing while detached, because mListener is null then. Otherwise the host is notified
     * on every call. Only the first call while hasVoted is false saves the vote and adds 25
     * points. Setting the flag first stops repeat taps from scoring again.
     */
    private void registerVote() {
        if (mListener != null) {
            mListener.onSelectVoteDialogAcceptButton();
            if (!hasVoted) {
                hasVoted = true;
                SharedPreferencesTools.setUserVoteState(mContext, true);
                GameScoreManager.increaseScore(mContext, 25);
            }
        }
    }



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that lacks either interface fails at attach time with a message naming the
            // missing one.
            mListener = (OnVoteDialogButtonsClick) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnVoteDialogButtonsClick");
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
        // Clearing the references makes registerVote a no-op after detach.
        mListener = null;
        mMediaPlayerActions = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs each time the dialog starts, including after returning from the background.
        playGiftDialogSound(hasVoted);
    }



    @Override
    public void onStop() {
        super.onStop();
        // Stops the clip by TAG, the same tag passed to playVoice. It relies on
        // mMediaPlayerActions being set, which holds between onAttach and onDetach.
        mMediaPlayerActions.stopVoice(TAG);
    }

    /**
     * The parameter hides the field of the same name; only the value passed in decides whether the
     * clip plays.
     */
    public void playGiftDialogSound(boolean hasVoted) {
        if (!hasVoted) {
            mMediaPlayerActions.playVoice(MediaSource.ASSETS,
                    ADDRESS_OF_VOTE_DIALOG_RESOURCES + NAME_OF_VOTE_DIALOG_SOUND, null, TAG);
        }
    }

    /**
     * this interface handles the actions that are done when the buttons on the vote dialog are
     * selected.
     */
    public interface OnVoteDialogButtonsClick {
        /**
         * Called by registerVote on every accepted click while attached.
         */
        void onSelectVoteDialogAcceptButton();

        void onSelectVoteDialogCancelButton();
    }
}
