/*
 * Feeds a RecyclerView with full-screen pages, one per Word, that move from land to sea. Positions
 * up to 48 show large animals over earth backgrounds, and later positions show smaller animals
 * placed lower on sea backgrounds. Each bind sizes the animal from its own drawable's side ratio
 * and restarts a looping scale-and-tilt animation, cancelling the one the view held before. Taps
 * on the animal reach the registered OnItemClickListener. When the stored p_two_internet flag is
 * 1, taps need a network connection, and without one a retry dialog appears instead.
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

import com.mirono.mirono.R;
import com.mirono.mirono.game.util.BackgroundHelper;
import com.mirono.mirono.game.util.DisplayScreenUtils;
import com.mirono.mirono.game.util.FontManager;
import com.mirono.mirono.mirono.model.Word;
import com.mirono.mirono.mirono.util.GamePackageManager;

import java.util.ArrayList;

public class AnimalsAlphabetAdapter extends RecyclerView.Adapter<AnimalsAlphabetAdapter.AnimalsAlphabetVH> {

    /**
     * If this stays null, taps are dropped.
     */
    private OnItemClickListener mOnItemClickListener;

    private Context mContext;
    private ArrayList<Word> listItems;
    /**
     * itemWidth and smallItemWidth are rewritten on every bind, because each animal drawable has
     * its own side ratio.
     */
    private int screenHeight, screenWidth, itemWidth, itemHeight, itemImageY, animalInSeaY, smallItemHeight, smallItemWidth, smallLockPictureWidth, smallLockPictureHeight, lockPictureBottomMarginInSea;

    private static final int NUMBER_OF_EARTH_BACKGROUND_FRAMES = 7;
    private static final int NUMBER_OF_SEA_BACKGROUND_FRAMES = 7;
    /**
     * Position 48 is the last land page and position 49 the first sea page.
     */
    private final int INDEX_OF_CHANGING_BACKGROUNDS = 48;

    public interface OnItemClickListener {
        void onItemClick(RecyclerView.ViewHolder viewHolder, Word word);
    }

    public void setOnItemClickListener(AnimalsAlphabetAdapter.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public class AnimalsAlphabetVH extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnTouchListener {

        public FrameLayout backgroundLayout;
        public ImageView itemImage;
        public ImageView lockPicture;

        public AnimalsAlphabetVH(View itemView) {
            super(itemView);

            backgroundLayout = (FrameLayout) itemView;

            itemImage = new ImageView(mContext);

            itemImage.setOnClickListener(this);

            lockPicture = new ImageView(mContext);
            backgroundLayout.addView(itemImage);
            backgroundLayout.addView(lockPicture);
            // These touch listeners return false, so events are not consumed and the animal's
            // click still fires.
            backgroundLayout.setOnTouchListener(this);
            itemImage.setOnTouchListener(this);
            lockPicture.setOnTouchListener(this);
        }

        @Override
        public void onClick(View v) {
            // Only the stored value 1 turns on the connectivity check.
            if (pTwoInternet == 1) {
                if (!checkConnectivity()) {
                    // The dialog does not remember the tap: once the device is online it just
                    // closes, and the user taps again.
                    noInternetDialog();
                } else {
                    if (mOnItemClickListener != null) {
                        // The position is read at tap time, so it matches the item this holder
                        // currently shows.
                        int position = getAdapterPosition();
                        mOnItemClickListener.onItemClick(this, listItems.get(position));
                    }
                }
            } else {
                if (mOnItemClickListener != null) {
                    int position = getAdapterPosition();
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

    private static final String ADDRESS_OF_COVERFLOW_IMAGES = "game/coverflow_animals_alphabet/images/";
    private static final String PREFIX_OF_EARTH_BACKGROUNDS = "earth_bg_";
    private static final String PREFIX_OF_SEA_BACKGROUNDS = "sea_bg_";
    private static final String ADDRESS_OF_LOCK_IMAGES = "game/global/lock/lock.png";

    private static final String EXTENSION_OF_BACKGROUNDS = ".png";

    //internet and ad
    private boolean isConnected = false;

    private SharedPreferences mPrefs;
    private int pTwoInternet = 0;

    public AnimalsAlphabetAdapter(Context context, ArrayList<Word> listItems) {
        mContext = context;
        this.listItems = listItems;

        screenHeight = DisplayScreenUtils.getScreenSize(mContext).y;
        screenWidth = DisplayScreenUtils.getScreenSize(mContext).x;
        // On a 1080-pixel-high screen: itemHeight is 540 and smallItemHeight 360. itemImageY is
        // 1080 - 540 - 98 = 442 and animalInSeaY is 1080 - 360 - 63 = 657, so both animal sizes
        // end a little above the bottom edge.
        itemHeight = (screenHeight / 2);
        smallItemHeight = (screenHeight / 3);
        itemImageY = screenHeight - itemHeight - (screenHeight / 11);
        animalInSeaY = screenHeight - smallItemHeight - (screenHeight / 17);

        //internet
        mPrefs = mContext.getSharedPreferences("internet_ad", Context.MODE_PRIVATE);
        pTwoInternet = mPrefs.getInt("p_two_internet", 0);

        lockPictureBottomMarginInSea = (screenHeight / 6);
    }

    @Override
    public AnimalsAlphabetVH onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout backgroundItem = new FrameLayout(mContext);
        // Each page is sized to the whole screen.
        backgroundItem.setLayoutParams(new FrameLayout.LayoutParams(
                screenWidth, screenHeight));
        return new AnimalsAlphabetVH(backgroundItem);
    }

    @Override
    public void onBindViewHolder(AnimalsAlphabetVH holder, int position) {
        Drawable itemImageDrawable = GamePackageManager.getWordDrawable(mContext, listItems.get(position));
        // The drawable is set as the background, so it stretches to the layout size set below
        // instead of keeping its own size.
        BackgroundHelper.setViewBackground(holder.itemImage, itemImageDrawable);
        // Width is the drawable's side ratio times itemHeight. Sea pages keep two thirds of it
        // after integer division, so 400 becomes 133 * 2 = 266.
        itemWidth = (int) (DisplayScreenUtils.getImageSideRatio(itemImageDrawable) * itemHeight);
        smallItemWidth = (itemWidth / 3) * 2;

        FrameLayout.LayoutParams layoutParamsItemImage;
        Drawable bgDrawable;

        if (position < INDEX_OF_CHANGING_BACKGROUNDS) {
            // Earth backgrounds cycle from earth_bg_1 to earth_bg_7: position 7 gives earth_bg_1
            // and position 47 gives earth_bg_6.
            int backgroundNumber = position % NUMBER_OF_EARTH_BACKGROUND_FRAMES + 1;
            String backgroundAddress = ADDRESS_OF_COVERFLOW_IMAGES + PREFIX_OF_EARTH_BACKGROUNDS + backgroundNumber + EXTENSION_OF_BACKGROUNDS;
            bgDrawable = BackgroundHelper.getDrawableFromAssets(mContext, backgroundAddress);

            layoutParamsItemImage = new FrameLayout.LayoutParams(itemWidth, itemHeight);
            layoutParamsItemImage.gravity = Gravity.CENTER_HORIZONTAL;
            holder.itemImage.setY(itemImageY);

        } else if (position == INDEX_OF_CHANGING_BACKGROUNDS) {
            // The last land page is pinned to earth_bg_7.
            int backgroundNumber = NUMBER_OF_EARTH_BACKGROUND_FRAMES;
            String backgroundAddress = ADDRESS_OF_COVERFLOW_IMAGES + PREFIX_OF_EARTH_BACKGROUNDS + backgroundNumber + EXTENSION_OF_BACKGROUNDS;
            bgDrawable = BackgroundHelper.getDrawableFromAssets(mContext, backgroundAddress);

            layoutParamsItemImage = new FrameLayout.LayoutParams(itemWidth, itemHeight);
            layoutParamsItemImage.gravity = Gravity.CENTER_HORIZONTAL;
            holder.itemImage.setY(itemImageY);

        } else if (position == INDEX_OF_CHANGING_BACKGROUNDS + 1) {
            // The first sea page uses sea_bg_1.
            int backgroundNumber = 1;
            String backgroundAddress = ADDRESS_OF_COVERFLOW_IMAGES + PREFIX_OF_SEA_BACKGROUNDS + backgroundNumber + EXTENSION_OF_BACKGROUNDS;
            bgDrawable = BackgroundHelper.getDrawableFromAssets(mContext, backgroundAddress);

            layoutParamsItemImage = new FrameLayout.LayoutParams(smallItemWidth, smallItemHeight);
            layoutParamsItemImage.gravity = Gravity.CENTER_HORIZONTAL;
            holder.itemImage.setY(animalInSeaY);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(smallLockPictureWidth, smallLockPictureHeight);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            // The lock sits two thirds of the way down the small animal; in the 1080-pixel example
            // that is 657 + 240 = 897.
            holder.lockPicture.setY(animalInSeaY + ((smallItemHeight * 2) / 3));
        } else {
            int backgroundNumber = position % NUMBER_OF_SEA_BACKGROUND_FRAMES;

            // Every page after the first sea page uses sea_bg_2.
            String backgroundAddress = ADDRESS_OF_COVERFLOW_IMAGES + PREFIX_OF_SEA_BACKGROUNDS + 2 + EXTENSION_OF_BACKGROUNDS;
            bgDrawable = BackgroundHelper.getDrawableFromAssets(mContext, backgroundAddress);

            layoutParamsItemImage = new FrameLayout.LayoutParams(smallItemWidth, smallItemHeight);
            layoutParamsItemImage.gravity = Gravity.CENTER_HORIZONTAL;
            holder.itemImage.setY(animalInSeaY);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(smallLockPictureWidth, smallLockPictureHeight);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            holder.lockPicture.setY(animalInSeaY + ((smallItemHeight * 2) / 3));
        }

        BackgroundHelper.setViewBackground(holder.backgroundLayout, bgDrawable);
        // Runs on every bind; animators do not stack because startAnimalAnimation cancels the one
        // kept in the view's tag.
        startAnimalAnimation(holder.itemImage);
        holder.itemImage.setLayoutParams(layoutParamsItemImage);

        Word word = listItems.get(position);

    }

    @Override
    public int getItemCount() {
        return listItems.size();
    }

    private void startAnimalAnimation(View view) {
        //Rotation
        PropertyValuesHolder holderScaleX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.1f, 1.2f, 1.1f, 1.0f);
        PropertyValuesHolder holderScaleY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.1f, 1.2f, 1.1f, 1.0f);
        PropertyValuesHolder holderRotation = PropertyValuesHolder.ofFloat("rotation", 0, 5, 5, -5, -5, 0);

        // The running animator is kept in the view's tag, so a rebound or recycled view can stop
        // its old loop before a new one begins.
        if (view.getTag() instanceof ObjectAnimator) {
            ((ObjectAnimator) view.getTag()).cancel();
        }
        ObjectAnimator rotationAnimator = ObjectAnimator.ofPropertyValuesHolder(view, holderScaleX, holderScaleY, holderRotation);
        view.setTag(rotationAnimator);
        // One cycle, growing to 1.2 times and tilting 5 degrees each way, takes 1.5 seconds with
        // linear timing and repeats without end.
        rotationAnimator.setDuration(1500);
        rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.start();
    }

    /**
     * The dialog is not cancelable. Its retry button disables itself, dismisses the dialog, and
     * opens a new one only while the device is still offline.
     */
    public void noInternetDialog() {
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
                    noInternetDialog();
                }
            }
        });
        dialog.show();
    }

    public boolean checkConnectivity() {
        ConnectivityManager connManager = (ConnectivityManager)
                mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = connManager.getActiveNetworkInfo();
        // Stores the result in isConnected and returns it. No active network means offline, and a
        // network that is still connecting counts as online.
        return isConnected = net != null && net.isConnectedOrConnecting();
    }
}
