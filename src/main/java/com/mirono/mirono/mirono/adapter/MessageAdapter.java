/*
 * Binds rows of a message cursor to cards in a RecyclerView. Each row is wrapped in a PushMessage,
 * whose title, body, optional picture, type, launch URL and favorite flag decide what the card
 * shows. Pictures load through Glide, either from an http address or from a drawable resource
 * named by the stored string, sized to the screen width and a quarter of its height. Each view
 * holder wires its delete, share, favorite and link controls to move the shared cursor to the
 * holder's adapter position and then pass holder and cursor to the registered OnItemClickListener.
 */
package com.mirono.mirono.mirono.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mirono.mirono.R;
import com.mirono.mirono.game.adaptor.BaseCursorRecyclerAdapter;
import com.mirono.mirono.game.enumeration.Font;
import com.mirono.mirono.game.util.DisplayScreenUtils;
import com.mirono.mirono.game.util.FontUtils;
import com.mirono.mirono.game.util.UnitConverter;
import com.mirono.mirono.mirono.model.Word;
import com.mirono.mirono.mirono.onesignal.PushMessage;

public class MessageAdapter extends BaseCursorRecyclerAdapter<MessageAdapter.MessagesVH> {

    /**
     * Optional: every click handler checks it for null, so taps do nothing until
     * setOnItemClickListener is called.
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * Layout resource inflated for each row; it must contain every id MessagesVH looks up, or the
     * holder constructor fails on a null view.
     */
    private int mLayout;
    private Context mContext;

    /**
     * The cursor-taking callbacks receive the adapter's shared cursor already moved to the clicked
     * row, so it points at that row only during the call.
     */
    public interface OnItemClickListener {
        public void onItemClick(RecyclerView.ViewHolder item, Word obj);

        public void onDeleteButtonClick(MessagesVH viewHolder, Cursor cursor);

        public void onFavoriteMessageClick(MessagesVH item, Cursor cursor);

        public void onShareMessageClick(MessagesVH item, Cursor cursor);

        void onLinkMessageClick(MessagesVH item , Cursor cursor);
    }

    /**
     * The cursor and empty view go to the base class; the click handlers below reach the cursor
     * through the inherited mCursor field.
     */
    public MessageAdapter(Context context, Cursor cursor, View emptyView, int layout) {
        super(cursor, emptyView);
        this.mLayout = layout;
        mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    @Override
    public MessagesVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(mLayout, parent, false);
        // The Koodak font at 18 dp, converted to pixels, is applied once per created holder, not
        // on every bind.
        FontUtils.setViewGroupFont(mContext, Font.KOODAK, (int) UnitConverter.convertDpToPixel(mContext, 18), (ViewGroup) view);
        return new MessagesVH(view);
    }

    @Override
    public void onBindViewHolder(MessagesVH holder, Cursor cursor) {
        // PushMessage is built from whichever row the cursor is currently on.
        PushMessage pushMessage = new PushMessage(cursor);
        String title = pushMessage.getDesTitleMsg();
        String content = pushMessage.getDesBodyMsg();
        // A null body collapses the whole card, so title, picture, link button and favorite icon
        // are not set for that row.
        if (content == null)
            holder.lytBackground.setVisibility(View.GONE);
        else {
            holder.lytBackground.setVisibility(View.VISIBLE);
            holder.txtTitle.setText(title);
            holder.txtContent.setText(content);
            // A null picture hides the image container. Any non-null value shows it, but the
            // literal text "null" counts as no picture and loads nothing into contentImage.
            if (pushMessage.getDesBigPictureMsg() != null) {
                holder.imageContainer.setVisibility(View.VISIBLE);
                String url = pushMessage.getDesBigPictureMsg();
                // The target width is the screen width less 10 dp. For example, if 10 dp converts
                // to 30 pixels on a 1080 by 1920 screen, the image is requested at 1050 by 480
                // pixels.
                int rightMargin = (int) UnitConverter.convertDpToPixel(mContext, 10);
                if (!url.equals("null")) {
                    holder.contentImage.setVisibility(View.VISIBLE);
                    int width = DisplayScreenUtils.getScreenSize(mContext).x - rightMargin;
                    int height = DisplayScreenUtils.getScreenSize(mContext).y / 4;
                    // Strings starting with http, which includes https, go to Glide as URLs;
                    // anything else is treated as the name of a drawable resource in this package.
                    if (url.startsWith("http")) {
                        downloadUsingUrl(mContext, url, holder.contentImage, width, height);
                    } else {
                        downloadUsingId(mContext, url, holder.contentImage, width, height);
                    }
                }
            } else {
                holder.imageContainer.setVisibility(View.GONE);
            }

            // The link button shows when either a message type or a launch URL is present.
            if ((pushMessage.getTypTypeMsg() == null) && (pushMessage.getDesLaunchUrlMsg() == null))
                holder.linkButton.setVisibility(View.GONE);
            else
                holder.linkButton.setVisibility(View.VISIBLE);
            // Label choice: with no type, the generic link text is used when a URL exists; a
            // Discount type gets the purchase text; any other type gets the new-game text, even
            // without a launch URL.
            if (pushMessage.getTypTypeMsg() == null) {
                if (pushMessage.getDesLaunchUrlMsg() != null) {
                    String btnTxt = mContext.getString(R.string.message_with_link);
                    holder.linkButton.setText(btnTxt);
                }
            } else if (pushMessage.getTypTypeMsg() == PushMessage.PushMessageType.Discount) {
                String btnTxt = mContext.getString(R.string.message_purchase);
                holder.linkButton.setText(btnTxt);
            } else {
                String btnTxt = mContext.getString(R.string.message_new_game_link);
                holder.linkButton.setText(btnTxt);
            }

            // The icon is set in both branches on every bind, so a recycled holder does not keep
            // another row's favorite state.
            if (pushMessage.isFlgFavorite()) {
                holder.favoriteIcon.setImageResource(R.drawable.ic_favorite);
            } else {
                holder.favoriteIcon.setImageResource(R.drawable.ic_unfavorite);
            }

        }
    }

    /**
     * The name is resolved to a drawable id, and Glide loads that resource resized to width by
     * height.
     */
    private void downloadUsingId(Context context, String id, ImageView img, int width, int height) {
        Glide.with(context)
                .load(getImage(id, context))
                .apply(new RequestOptions()
                        .override(width, height))
                .into(img);

    }

    /**
     * Glide fetches the URL asynchronously and scales the result to width by height before placing
     * it in img.
     */
    private void downloadUsingUrl(Context context, String url, ImageView img, int width, int height) {
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions()
                        .override(width, height))
                .into(img);


    }

    /**
     * Searches only the drawable resources of the app's own package; getIdentifier returns 0 when
     * no resource has that name.
     */
    private int getImage(String imageName, Context context) {
        return context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
    }


    /**
     * Holds one card's views and turns taps on its action controls into listener calls, with the
     * cursor moved to this card's row.
     */
    public class MessagesVH extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnTouchListener {
        public ViewGroup lytBackground;
        public TextView txtTitle;
        public TextView txtContent;
        public ImageView contentImage;
        public ImageView deleteIcon;
        public ImageView shareIcon;
        public ImageView favoriteIcon;
        public Button linkButton;
        FrameLayout imageContainer;

        public MessagesVH(View v) {
            super(v);
            lytBackground = (ViewGroup) v.findViewById(R.id.grp_notification_list_container);

            txtTitle = (TextView) v.findViewById(R.id.txt_title_txt);
            txtContent = (TextView) v.findViewById(R.id.txt_content_txt);
            contentImage = (ImageView) v.findViewById(R.id.img_push_message_image);
            deleteIcon = (ImageView) v.findViewById(R.id.img_push_message_delete);
            shareIcon = (ImageView) v.findViewById(R.id.img_push_message_share);
            favoriteIcon = (ImageView) v.findViewById(R.id.img_push_message_favorite);
            linkButton = (Button) v.findViewById(R.id.btn_push_message_register);
            imageContainer = (FrameLayout) v.findViewById(R.id.frm_push_message_image_container);
            // The image container starts hidden until onBindViewHolder finds a picture for the
            // row.
            imageContainer.setVisibility(View.GONE);
            v.setOnClickListener(this);
            deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // All holders share one cursor, so it is moved to this holder's current
                    // adapter position right before the callback; the listener then sees the
                    // tapped row, not the row that was bound last.
                    if (mOnItemClickListener != null) {
                        int pos = getAdapterPosition();
                        mCursor.moveToPosition(pos);
                        mOnItemClickListener.onDeleteButtonClick(MessagesVH.this, mCursor);
                    }
                }
            });

            shareIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        int pos = getAdapterPosition();
                        mCursor.moveToPosition(pos);
                        mOnItemClickListener.onShareMessageClick(MessagesVH.this, mCursor);
                    }
                }
            });

            favoriteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        int pos = getAdapterPosition();
                        mCursor.moveToPosition(pos);
                        // The icon switches to the favorite drawable immediately, before the
                        // listener is told, whatever its previous state was.
                        favoriteIcon.setImageResource(R.drawable.ic_favorite);
                        mOnItemClickListener.onFavoriteMessageClick(MessagesVH.this, mCursor);
                    }
                }
            });
            // Like the other controls, the link button passes the repositioned cursor, whose type
            // and launch URL also chose the button label in onBindViewHolder.
            linkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        int pos = getAdapterPosition();
                        mCursor.moveToPosition(pos);
                        mOnItemClickListener.onLinkMessageClick(MessagesVH.this, mCursor);
                    }
                }
            });


        }

        @Override
        public void onClick(View view) {
            if (mOnItemClickListener != null) {
                int pos = getAdapterPosition();
            }
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            int action = motionEvent.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:

                    break;

                case MotionEvent.ACTION_UP:

                    break;
                case MotionEvent.ACTION_MOVE:

                    break;
            }
            // Returning false leaves the touch unconsumed, so normal click handling on the view
            // still runs.
            return false;
        }


    }
}
