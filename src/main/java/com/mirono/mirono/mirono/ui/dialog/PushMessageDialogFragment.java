/*
 * Shows a full-screen list of stored push messages, newest first, read from the push message
 * content URI through a CursorLoader and bound to a MessageAdapter inside a RecyclerView. onCreate
 * starts the loader, and onCreateView computes screen-based sizes and then builds the views in
 * code. The loader callbacks hand each new cursor to the adapter, which buildView creates. The
 * host activity must implement both OnPushMessageHomeClick and MediaPlayerActions: onAttach casts
 * to them and onDetach clears them. Row callbacks delete a message, toggle its favorite flag or
 * open its launch URL.
 */
package com.mirono.mirono.mirono.ui.dialog;

import android.app.Activity;
import android.app.Fragment;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirono.mirono.R;
import com.mirono.mirono.game.enumeration.Font;
import com.mirono.mirono.game.util.BackgroundHelper;
import com.mirono.mirono.game.util.DisplayScreenUtils;
import com.mirono.mirono.game.util.FontUtils;
import com.mirono.mirono.game.util.UnitConverter;
import com.mirono.mirono.game.util.audio.MediaPlayerHelper;
import com.mirono.mirono.mirono.adapter.MessageAdapter;
import com.mirono.mirono.mirono.db.GameContract;
import com.mirono.mirono.mirono.model.Word;
import com.mirono.mirono.mirono.onesignal.PushMessage;
import com.mirono.mirono.mirono.util.DataBaseTools;

public class PushMessageDialogFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    public static final String TAG = "push_message_dialog_fragment" ;
    private  Context mContext;
    private OnPushMessageHomeClick mListener;

    /**
     * Id of the single loader this fragment starts; the same id ties initLoader to the callbacks
     * below.
     */
    private static final int NOTIFICATION_LIST_LOADER = 1;


    /**
     * The screen height in Pixel.
     */
    public int screenHeight;

    /**
     * The screen width in Pixel.
     */
    public int screenWidth;

    /** The large button's width. */
    int largeButtonWidth;

    /** The margin between image and the bounds of its container. */
    int margin;

    /** The dialog button's height. */
    int dialogButtonHeight;

    /** The text's width. */
    int textWidth;

    /** The text's height. */
    int textHeight;

    /** The layout that is "in front" of this dialog. */
    FrameLayout containerLayout;

    /** The layout that holds the empty-list text and the message list. */
    FrameLayout mainLayout;

    /** The "Home" button. */
    ImageButton homeButton;

    /** The push message list adapter. */
    MessageAdapter mAdapter;

    /** The global images' path. */
    static final String ADDRESS_OF_GLOBAL_IMAGES = "game/global/";
    static final String NAME_OF_HOME_BUTTON_IMAGE = "navigation/main_home.png";

    /** The background image's path. */
    static final String ADDRESS_OF_MESSAGES_DIALOG_RESOURCES = "game/push_message/";
    static final String NAME_OF_BACKGROUND_IMAGE = "bg.jpg";

    /** The large buttons' scale factor (width and height will be divided by this value). */
    private static final float BUTTONS_SCALE_FACTOR = 1.25f;

    /**
     * The margins around the home button, in pixels.
     */
    static final int BUTTON_MARGINS = 8;

    /**
     * The factor that divides the screen height to get the dialog button's height.
     */
    static final int HEIGHT_DIVIDE_PARENT_HEIGHT_FACTOR = 4;

    /**
     * Set in onAttach and cleared in onDetach; onStop uses it to stop any voice playing under TAG.
     */
    protected MediaPlayerHelper.MediaPlayerActions mMediaPlayerActions;





    /**
     * A generic factory method that returns the fragment with an empty arguments bundle.
     *
     * @return A new instance of PushMessageDialogFragment.
     */
    public static PushMessageDialogFragment newInstance(Object... params) {

        // The params are ignored, so every instance gets an empty arguments bundle.
        PushMessageDialogFragment mFragment = new PushMessageDialogFragment();

        Bundle args = new Bundle();
        mFragment.setArguments(args);
        return mFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The activity serves as the context for calculateDimensions and buildView, so onCreate
        // must run before onCreateView.
        mContext = getActivity();
        // No arguments are passed, since onCreateLoader builds the same query every time;
        // initLoader reuses an existing loader with this id if there is one.
        getLoaderManager().initLoader(NOTIFICATION_LIST_LOADER, null, this);
    }

    /**
     * Calculates the object's properties (i.e. margins, dimensions) and their relations with screen size.
     */
     void calculateDimensions() {
        screenHeight = DisplayScreenUtils.getScreenSize(mContext).y;
        screenWidth = DisplayScreenUtils.getScreenSize(mContext).x;

        // Integer division runs first, then the float factor: a 1080 px tall screen gives 1080/4 =
        // 270, then 270/1.25 = 216 px.
        largeButtonWidth =  (int)(screenHeight / HEIGHT_DIVIDE_PARENT_HEIGHT_FACTOR / BUTTONS_SCALE_FACTOR);
        margin = (int) UnitConverter.convertDpToPixel(mContext, 12);
        // For a 1080 px tall screen this is 270 px, a quarter of the height.
        dialogButtonHeight = screenHeight / HEIGHT_DIVIDE_PARENT_HEIGHT_FACTOR;
        textWidth = screenWidth;
        textHeight = screenHeight / 2;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Calculate dimensions
        calculateDimensions();
        // Build the view
        buildView();

        // The root is built in code, so the inflater and container are not used.
        return containerLayout;
    }

    private void buildView() {

        // Both the container and the background layout fill the whole fragment area.
        FrameLayout.LayoutParams frameLayoutParamsMATCH_PARENT = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        // Create the layout that is located in front of this (i.e. DialogFragment).
        containerLayout = new FrameLayout(mContext);
        containerLayout.setLayoutParams(frameLayoutParamsMATCH_PARENT);

        // Create the main layout (i.e. the background).
        mainLayout = new FrameLayout(mContext);
        BackgroundHelper.setBackgroundFromAssets(mainLayout, ADDRESS_OF_MESSAGES_DIALOG_RESOURCES + NAME_OF_BACKGROUND_IMAGE);
        mainLayout.setLayoutParams(frameLayoutParamsMATCH_PARENT);
        // mainLayout is added before homeButton, so the FrameLayout draws the button on top of the
        // background.
        containerLayout.addView(mainLayout);

        /* Set home button. */
        homeButton = new ImageButton(mContext);
        BackgroundHelper.setBackgroundFromAssets(homeButton, ADDRESS_OF_GLOBAL_IMAGES + NAME_OF_HOME_BUTTON_IMAGE);
        // The button is a square with sides of largeButtonWidth, pinned to the top-right corner.
        // BUTTON_MARGINS is applied as raw pixels, not dp.
        FrameLayout.LayoutParams holderLP = new FrameLayout.LayoutParams(largeButtonWidth, largeButtonWidth);
        holderLP.gravity = Gravity.RIGHT | Gravity.TOP;
        holderLP.setMargins(BUTTON_MARGINS, BUTTON_MARGINS, BUTTON_MARGINS, BUTTON_MARGINS);
        homeButton.setLayoutParams(holderLP);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mListener is set in onAttach, so it is non-null whenever the view can receive
                // clicks.
                mListener.onPushMessageHomeClick();
            }
        });
        containerLayout.addView(homeButton);

        TextView description = new TextView(getActivity());
        String descText = getResources().getString(R.string.msg_empty_push_message);
        description.setText(descText);
        description.setTextColor(ContextCompat.getColor(getActivity(), R.color.message_empty_message_color));

        FontUtils.setViewFont(getActivity(),description, Font.KOODAK,  0);
        // The size is in pixels and scales with screen height: 1080/15 = 72 px.
        description.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight /15);
        FrameLayout.LayoutParams htp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        htp.gravity = Gravity.CENTER;
        description.setLayoutParams(htp);
        // The empty-list text sits centered in mainLayout and is also handed to the adapter below.
        mainLayout.addView(description);


        /* set message adapter */
        mAdapter =
                new MessageAdapter(getActivity(), null,description, R.layout.layout_notifications_list);
        // onItemClick and onShareMessageClick have empty bodies, so those clicks do nothing here.
        mAdapter.setOnItemClickListener(new MessageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, Word voteTextWord) {

            }

            @Override
            public void onDeleteButtonClick(MessageAdapter.MessagesVH holder, Cursor message) {
                // The cursor passed in is positioned on the clicked row, and a PushMessage is
                // built from that row to identify the record to delete.
                PushMessage mMessage = new PushMessage(message);
                DataBaseTools.PushMessageTools.deleteMessage(getActivity(), mMessage);
            }

            @Override
            public void onShareMessageClick(MessageAdapter.MessagesVH holder,Cursor message) {

            }

            @Override
            public void onLinkMessageClick(MessageAdapter.MessagesVH holder,Cursor message) {
                setOnLinkNotificationOpen(holder, message);
            }

            @Override
            public void onFavoriteMessageClick(MessageAdapter.MessagesVH holder, Cursor message) {
                PushMessage mMessage = new PushMessage(message);
                // Reads the current flag, inverts it and writes the whole message back, so each
                // click flips favorite on or off.
                mMessage.setFlgFavorite(!mMessage.isFlgFavorite());
                DataBaseTools.PushMessageTools.update(getActivity(), mMessage);
            }


        });

        LinearLayoutManager PlayerWordsLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        final RecyclerView rvLetterCursorContainer = new RecyclerView(getActivity());
        rvLetterCursorContainer.setAdapter(mAdapter);
        rvLetterCursorContainer.setLayoutManager(PlayerWordsLayoutManager);
        rvLetterCursorContainer.setPadding(0,0,0,0);

        // The list takes half the screen width (960 px on a 1920 px wide screen), is centered
        // horizontally and wraps its height.
        FrameLayout.LayoutParams htpRV = new FrameLayout.LayoutParams(screenWidth /  2, FrameLayout.LayoutParams.WRAP_CONTENT);
        htpRV.gravity = Gravity.CENTER_HORIZONTAL;
        rvLetterCursorContainer.setLayoutParams(htpRV);
        mainLayout.addView(rvLetterCursorContainer);


    }




    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A failed cast is rethrown with the activity's name, so attaching to an activity
            // without this interface fails immediately.
            mListener = (OnPushMessageHomeClick ) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnVoteDialogButtonsClick");
        }
        try {
            // The second required interface is checked the same way; both casts must succeed for
            // attachment to complete.
            mMediaPlayerActions = (MediaPlayerHelper.MediaPlayerActions) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement MediaPlayerActions");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Both references are cleared so the detached fragment keeps no hold on the activity.
        mListener = null;
        mMediaPlayerActions = null;
    }

    @Override
    public void onStop() {
        super.onStop();
        // This relies on mMediaPlayerActions still being set, which holds because onStop runs
        // while the fragment is attached.
        mMediaPlayerActions.stopVoice(TAG);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The received-date column is sorted descending, so the newest message comes first.
        String sortOrder = "dat_receivedate_msg DESC";
        // A null projection returns all columns, and a null selection returns every row of the
        // table.
        return new CursorLoader(
                getActivity(),
                GameContract.PushMessageTable.CONTENT_URI, // Table to query
                null,     // Projection to return
                null,            // No selection clause
                null,            // No selection arguments
                sortOrder             // Default sort order
        );
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The adapter switches to the freshly loaded cursor.
        mAdapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Passing null drops the adapter's reference to the cursor the loader is about to release.
        mAdapter.swapCursor(null);
    }

    /**
     * Opens the message's launch URL, if it has one.
     */
    public void setOnLinkNotificationOpen(RecyclerView.ViewHolder holder, Cursor cr){

        // The message is built from the clicked row of the cursor.
        final PushMessage mNotification = new PushMessage(cr);
        // Typed messages open a URL only when the type is NEW_APP and a launch URL exists; every
        // other type is ignored. Untyped messages open their URL whenever one is present.
        if (mNotification.getTypTypeMsg() != null) {
            switch (mNotification.getTypTypeMsg()){
                case NEW_APP:
                    if(mNotification.getDesLaunchUrlMsg() != null) {
                        Uri uri = Uri.parse(mNotification.getDesLaunchUrlMsg());
                        // ACTION_VIEW lets the system pick an app for the URI, such as a browser
                        // for a web link.
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    }
                    break;
                default:
                    break;
            }
        } else if (mNotification.getDesLaunchUrlMsg() != null) {
            Uri uri = Uri.parse(mNotification.getDesLaunchUrlMsg());
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    /**
     * Implemented by the activity that shows this fragment, to handle
     * the "Home" button click.
     */
    public interface OnPushMessageHomeClick {
        /**
         * Called when the home button in the top-right corner is clicked.
         */
        void onPushMessageHomeClick();


    }
}
