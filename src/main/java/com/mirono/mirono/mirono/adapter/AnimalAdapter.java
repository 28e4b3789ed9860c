/*
 * Feeds a RecyclerView with full-screen pages, one per Word. Each page shows the word's image
 * inside a framed box over one of seven cycling backgrounds, with a looping scale-and-tilt
 * animation. Layout sizes come from the screen size read in the constructor, while the frame width
 * is set when a holder is built and then used by every bind. A tap on the frame goes to the
 * registered OnItemClickListener. When the stored p_one_internet flag is 1, the device must first
 * have a network connection, and otherwise a retry dialog is shown that forwards the tap once
 * connectivity returns.
 */
package com.mirono.mirono.mirono.adapter;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mirono.mirono.R;
import com.mirono.mirono.game.util.BackgroundHelper;
import com.mirono.mirono.game.util.DisplayScreenUtils;
import com.mirono.mirono.game.util.FontManager;
import com.mirono.mirono.mirono.model.Word;
import com.mirono.mirono.mirono.util.GamePackageManager;

import java.util.ArrayList;

public class AnimalAdapter extends RecyclerView.Adapter<AnimalAdapter.AnimalsVH> {

    /**
     * Receives taps on item frames; if it stays null, direct taps are dropped.
     */
    private OnItemClickListener mOnItemClickListener;

    private Context mContext;
    private ArrayList<Word> listItems;
    private int screenHeight, screenWidth, itemWidth, itemHeight, itemX, itemY, downItemX, downItemY;

    private static final int NUMBER_OF_BACKGROUND_FRAMES = 7;

    private Drawable wordDrawable;

    private static final String ADDRESS_OF_BACKGROUND_IMAGES = "game/coverflow_animal/images/bg_";

    private static final String ADDRESS_OF_FRAME_IMAGES = "game/coverflow_animal/images/frame.png";
    private static final String ADDRESS_OF_LOCK_IMAGES = "game/global/lock/lock.png";

    private static final String EXTENSION_OF_BACKGROUNDS = ".png";

    //internet and ad
    private boolean isConnected = false;

    private SharedPreferences mPrefs;
    /**
     * Read from preferences in the constructor, where a missing key gives 0; only the value 1
     * makes taps depend on connectivity.
     */
    private int pOneInternet = 0;

    public interface OnItemClickListener {
        void onItemClick(RecyclerView.ViewHolder viewHolder, Word word);
    }

    public void setOnItemClickListener(AnimalAdapter.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public class AnimalsVH extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnTouchListener {
        public FrameLayout backgroundLayout;
        public FrameLayout itemFrame;
        public ImageView animalImageView;
        public ImageView lockPicture;
        private boolean animationStarted;

        public AnimalsVH(View itemView) {
            super(itemView);

            backgroundLayout = (FrameLayout) itemView;
            itemFrame = new FrameLayout(mContext);
            Drawable frameDrawable = BackgroundHelper.getDrawableFromAssets(mContext, ADDRESS_OF_FRAME_IMAGES);
            BackgroundHelper.setViewBackground(itemFrame, frameDrawable);
            // Writes the shared itemWidth from the frame drawable's side ratio and the itemHeight
            // set in the adapter constructor. Every holder uses the same frame asset, so the value
            // is set before any bind runs.
            itemWidth = (int) (DisplayScreenUtils.getImageSideRatio(frameDrawable) * itemHeight);
            // Only the frame reacts to clicks; taps elsewhere on the full-screen page are not
            // forwarded.
            itemFrame.setOnClickListener(this);
            lockPicture = new ImageView(mContext);
            animalImageView = new ImageView(mContext);
            backgroundLayout.addView(itemFrame);
            itemFrame.addView(animalImageView);
            itemFrame.addView(lockPicture);
            // These touch listeners return false, so they never consume events and the frame's
            // click still fires.
            backgroundLayout.setOnTouchListener(this);
            itemFrame.setOnTouchListener(this);
            lockPicture.setOnTouchListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is captured now and reused by the retry dialog if the connection is
            // missing.
            int position = getAdapterPosition();
            if (pOneInternet == 1) {
                if (!checkConnectivity()) {
                    noInternetDialog(position, this);
                } else {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(this, listItems.get(position));
                    }
                }
            } else {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(this, listItems.get(position));
                }
            }

        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            event.getAction();
            return false;
        }
    }

    public AnimalAdapter(Context context, ArrayList<Word> listItems) {
        mContext = context;
        this.listItems = listItems;

        screenHeight = DisplayScreenUtils.getScreenSize(mContext).y;
        screenWidth = DisplayScreenUtils.getScreenSize(mContext).x;
        // On a 1920 by 1080 screen this gives item height 397, X 758 for every page, itemY 287 for
        // odd positions and downItemY 243 for even ones.
        itemHeight = (int) (screenHeight / 2.72);
        itemX = (int) (screenWidth / 2.53);
        itemY = (int) (screenHeight / 3.76);
        downItemX = (int) (screenWidth / 2.53);
        downItemY = (int) (screenHeight / 4.43);

        //internet
        mPrefs = mContext.getSharedPreferences("internet_ad", Context.MODE_PRIVATE);
        pOneInternet = mPrefs.getInt("p_one_internet", 0);
    }

    @Override
    public AnimalsVH onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout backgroundItem = new FrameLayout(mContext);
        backgroundItem.setLayoutParams(new FrameLayout.LayoutParams(
                screenWidth, screenHeight));
        return new AnimalsVH(backgroundItem);
    }

    @Override
    public void onBindViewHolder(AnimalsVH holder, int position) {
        // Backgrounds cycle from bg_1 to bg_7: position 0 gives bg_1, position 6 gives bg_7 and
        // position 7 gives bg_1 again.
        int backgroundNumber = position % NUMBER_OF_BACKGROUND_FRAMES + 1;
        String backgroundAddress = ADDRESS_OF_BACKGROUND_IMAGES + backgroundNumber + EXTENSION_OF_BACKGROUNDS;
        Drawable bgDrawable = BackgroundHelper.getDrawableFromAssets(mContext, backgroundAddress);

        BackgroundHelper.setViewBackground(holder.backgroundLayout, bgDrawable);

        FrameLayout.LayoutParams layoutParamsFrame = new FrameLayout.LayoutParams(itemWidth, itemHeight);
        holder.itemFrame.setLayoutParams(layoutParamsFrame);

        // Even and odd pages alternate the frame's vertical position, while the X offset is the
        // same for both.
        if (position % 2 == 0) {
            holder.itemFrame.setX(downItemX);
            holder.itemFrame.setY(downItemY);
        } else {
            holder.itemFrame.setX(itemX);
            holder.itemFrame.setY(itemY);
        }

        wordDrawable = GamePackageManager.getWordDrawable(mContext, listItems.get(position));

        // The word image is narrowed by about an eighth and a thirteenth of the frame width. With
        // itemWidth 400, a is 47.6 and b is 30 (integer division before widening), so wordWidth is
        // 322.
        double a = itemWidth / 8.4;
        double b = itemWidth / 13;
        int wordWidth = (int) (itemWidth - a - b);
        int wordHeight = (int) DisplayScreenUtils.getHeight(wordDrawable, wordWidth);

        FrameLayout.LayoutParams layoutParamsWord = new FrameLayout.LayoutParams(wordWidth, wordHeight);

        Glide.with(mContext).load(wordDrawable).into(holder.animalImageView);

        layoutParamsWord.gravity = Gravity.CENTER;
        // Unequal side margins, 44 and 30 for itemWidth 400, offset the centered image inside the
        // frame.
        layoutParamsWord.setMargins((itemWidth / 9), 0, (itemWidth / 13), 0);
        holder.animalImageView.setLayoutParams(layoutParamsWord);

        // Holders are rebound as they are recycled, and this flag keeps a holder from starting a
        // second endless animator on the same view.
        if (!holder.animationStarted) {
            holder.animationStarted = true;
            startAnimalAnimation(holder.animalImageView);
        }

    }

    @Override
    public int getItemCount() {
        return listItems.size();
    }

    /**
     * Grows to 1.2 times and back while tilting 5 degrees each way, once per second with linear
     * timing, repeating without end.
     */
    private void startAnimalAnimation(View view) {
        //Rotation
        PropertyValuesHolder holderScaleX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.1f, 1.2f, 1.1f, 1.0f);
        PropertyValuesHolder holderScaleY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.1f, 1.2f, 1.1f, 1.0f);
        PropertyValuesHolder holderRotation = PropertyValuesHolder.ofFloat("rotation", 0, 5, 5, -5, -5, 0);


        ObjectAnimator rotationAnimator = ObjectAnimator.ofPropertyValuesHolder(view, holderScaleX, holderScaleY, holderRotation);
        rotationAnimator.setDuration(1000);
        rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.start();
    }

    /**
     * The dialog is not cancelable, so it closes only through the retry button. That button
     * disables itself, dismisses the dialog, and then either opens a fresh dialog if still offline
     * or forwards the saved position and holder to the listener.
     */
    public void noInternetDialog(final int position, final AnimalAdapter.AnimalsVH holder) {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.interner_connection_dialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(R.color.colorPrimaryTransparent);

        TextView txt = (TextView) dialog.findViewById(R.id.check_connection_tv);
        txt.setTypeface(FontManager.getTypeface(mContext, "font/iransans.ttf"));
        dialog.setCancelable(false);

        final TextView ok = (TextView) dialog.findViewById(R.id.try_again);
        ok.setTypeface(FontManager.getTypeface(mContext, "font/iransans.ttf"));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ok.setClickable(false);
                dialog.dismiss();
                if (!checkConnectivity()) {
                    noInternetDialog(position, holder);
                } else {
                    mOnItemClickListener.onItemClick(holder, listItems.get(position));
                }
            }
        });
        dialog.show();
    }

    public boolean checkConnectivity() {
        ConnectivityManager connManager = (ConnectivityManager)
                mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = connManager.getActiveNetworkInfo();
        // Stores the result in isConnected and returns it. No active network counts as offline,
        // and a network that is still connecting counts as online.
        return isConnected = net != null && net.isConnectedOrConnecting();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
