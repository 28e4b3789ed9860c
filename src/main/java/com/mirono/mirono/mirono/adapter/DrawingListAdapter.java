/*
 * BaseAdapter whose cells are built in code instead of inflated. Each cell is a FrameLayout of
 * itemWidth by itemHeight that holds the word's image, scaled to fit, and a lock badge a third
 * that size in the bottom-end corner. Each bind loads the image from assets, using the folder
 * prefix plus the lowercased word name plus .png.
 */
package com.mirono.mirono.mirono.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mirono.mirono.game.util.BackgroundHelper;
import com.mirono.mirono.mirono.element.Lock;
import com.mirono.mirono.mirono.model.Word;

/**
 * Grid of the letters or numbers to draw: the image of each word from the given assets folder,
 * with a lock on the locked ones.
 */
public class DrawingListAdapter extends BaseAdapter {

    private static final String EXTENSION_OF_IMAGES = ".png";

    private Context mContext;
    /**
     * Null until setData is called, so getCount reports 0 until then.
     */
    private Word[] mData;
    private String addressOfImages;
    private int itemWidth, itemHeight;

    public DrawingListAdapter(Context context, String addressOfImages, int itemWidth, int itemHeight) {
        mContext = context;
        this.addressOfImages = addressOfImages;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
    }

    /**
     * Stores the array reference without calling notifyDataSetChanged, so a list already on screen
     * keeps stale cells until the caller notifies.
     */
    public void setData(Word[] words) {
        mData = words;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.length;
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
    public View getView(int position, View reuseView, ViewGroup viewGroup) {
        ViewHolder holder;
        // Views are built only when no recycled one is offered; the holder stored in the tag lets
        // later binds skip building and lookups.
        if (reuseView == null) {
            FrameLayout viewItem = new FrameLayout(mContext);
            viewItem.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
            holder = new ViewHolder();
            holder.itemImage = new ImageView(mContext);
            holder.itemImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            holder.itemImage.setLayoutParams(new FrameLayout.LayoutParams(itemWidth, itemHeight));
            viewItem.addView(holder.itemImage);
            holder.lock = new Lock(mContext);
            // Integer division: a 100 by 90 cell gets a 33 by 30 lock.
            FrameLayout.LayoutParams lockParams = new FrameLayout.LayoutParams(itemWidth / 3, itemHeight / 3);
            lockParams.gravity = Gravity.BOTTOM | Gravity.END;
            holder.lock.setLayoutParams(lockParams);
            viewItem.addView(holder.lock);
            viewItem.setTag(holder);
            reuseView = viewItem;
        } else {
            holder = (ViewHolder) reuseView.getTag();
        }

        Word word = mData[position];
        // With a folder prefix of letters/ and the word A, this loads letters/a.png; no separator
        // is added, so the prefix must end with its own.
        holder.itemImage.setImageDrawable(BackgroundHelper.getDrawableFromAssets(mContext,
                addressOfImages + word.getWordName().toLowerCase() + EXTENSION_OF_IMAGES));
        // the word's lock flag is 1 on an open word, as WordTools.getWordLocked reads it
        holder.lock.setVisibility(word.isLocked() ? View.GONE : View.VISIBLE);
        return reuseView;
    }

    // holds references to views
    static class ViewHolder {
        ImageView itemImage;
        Lock lock;
    }
}
