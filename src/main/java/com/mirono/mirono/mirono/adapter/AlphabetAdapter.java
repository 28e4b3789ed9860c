/*
 * Supplies views for an AdapterView that shows one letter per Alphabet entry, each on a full-size
 * FrameLayout with a repeating background and a lock image. setData must run before the adapter is
 * queried, because the count and the items come straight from that array. getView builds the
 * letter and lock views only for a new item view and keeps them in a ViewHolder tag. On every call
 * it rebinds the background, lock visibility, click behavior and letter.
 */
package com.mirono.mirono.mirono.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mirono.mirono.R;
import com.mirono.mirono.game.util.BackgroundHelper;
import com.mirono.mirono.game.util.DisplayScreenUtils;
import com.mirono.mirono.mirono.element.Letter;
import com.mirono.mirono.mirono.model.Alphabet;

public class AlphabetAdapter extends BaseAdapter {

    private Context mContext;
    private Alphabet[] mData;
    int screenHeight, screenWidth;

    static final String ADDRESS_OF_LOCK_IMAGES = "game/global/lock/lock.png";

    public void setData(Alphabet[] alphabet) {
        mData = alphabet;
    }

    private Drawable[] frameDrawable;

    public AlphabetAdapter(Context context, String[] addressOfBackgrounds) {
        mContext = context;
        // Backgrounds are loaded once here, so getView only indexes this array instead of reading
        // assets for each item.
        frameDrawable = new Drawable[addressOfBackgrounds.length];
        for (int i = 0; i < addressOfBackgrounds.length; i++) {
            frameDrawable[i] = BackgroundHelper.getDrawableFromAssets(mContext, addressOfBackgrounds[i]);
        }
        // Screen size is cached because every getView derives the letter box size from it.
        screenHeight = DisplayScreenUtils.getScreenSize(context).y;
        screenWidth = DisplayScreenUtils.getScreenSize(context).x;
    }

    @Override
    public int getCount() {
        return mData.length;
    }

    @Override
    public Object getItem(int i) {
        return mData[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View reuseView, ViewGroup viewGroup) {
        final Alphabet alphabet = mData[position];
        View viewItem = reuseView;
        // Only a new view gets its children built, because a recycled view already carries its
        // ViewHolder in the tag.
        if (reuseView == null) {
            // Normally View is initialized with XML layout and setContentView()
            viewItem = new FrameLayout(mContext);
            viewItem.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ViewHolder holder = new ViewHolder();
            holder.letter = new Letter(mContext);
            ((FrameLayout) viewItem).addView(holder.letter);
            holder.lockPicture = new ImageView(mContext);
            // The id lets the click listener find this lock starting from the clicked item view,
            // without holding the holder.
            holder.lockPicture.setId(R.id.lock_image);
            holder.lockPicture.setImageDrawable(BackgroundHelper.getDrawableFromAssets(mContext, ADDRESS_OF_LOCK_IMAGES));
            ((FrameLayout) viewItem).addView(holder.lockPicture);

            viewItem.setTag(holder);
        }
        // Backgrounds repeat every three positions, using only the first three entries: position 4
        // uses index 1 and position 5 uses index 2.
        BackgroundHelper.setViewBackground(viewItem, frameDrawable[position % 3]);
        if (alphabet.isLocked()) {
            // A locked item consumes the click and shakes its lock, rotating to 9, -7 and 5
            // degrees and settling at 0 within 300 ms.
            viewItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final View lock = v.findViewById(R.id.lock_image);
                    if (lock != null) {
                        ObjectAnimator rotation = ObjectAnimator.ofFloat(lock, "rotation", 9, -7, 5, 0);
                        rotation.setDuration(300);
                        rotation.start();
                    }

                }
            });
        } else {
            viewItem.setOnClickListener(null);
            // Setting a listener marks a view clickable, and clearing the listener does not undo
            // that. A recycled view that was locked must be reset here, or it would keep
            // swallowing taps.
            viewItem.setClickable(false);
        }
        ViewHolder holder = (ViewHolder) viewItem.getTag();
        holder.lockPicture.setVisibility(alphabet.isLocked() ? View.VISIBLE : View.GONE);
        // The letter box scales with the screen: on 1920 by 1080 it is 162 by 274 pixels, centered
        // in the item.
        FrameLayout.LayoutParams layoutParamsLetter = new FrameLayout.LayoutParams((int) (screenWidth / 11.8), (int) (screenHeight / 3.93));
        layoutParamsLetter.gravity = Gravity.CENTER;
        holder.letter.setId(R.id.lettersOnCoverFlow);


        holder.letter.setScaleType(ImageView.ScaleType.CENTER);
        holder.letter.setLayoutParams(layoutParamsLetter);
        holder.letter.build(mData[position].getLetter());

        return viewItem;
    }

    // holds references to views
    static class ViewHolder {
        public Letter letter;
        public ImageView lockPicture;
    }

}
