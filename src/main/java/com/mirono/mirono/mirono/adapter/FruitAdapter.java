/*
 * Shows the fruit words as square image cells in a RecyclerView. The constructor sizes every cell
 * from the screen height, and onCreateViewHolder builds a FrameLayout of that size holding one
 * ImageView. onBindViewHolder loads the word's drawable through GamePackageManager and centres it
 * at a size fitted to the cell. A tap on a cell passes its holder and word to the listener given
 * to setOnItemClickListener.
 */
package com.mirono.mirono.mirono.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirono.mirono.game.util.DisplayScreenUtils;
import com.mirono.mirono.mirono.model.Word;
import com.mirono.mirono.mirono.util.GamePackageManager;

import java.util.List;

public class FruitAdapter extends RecyclerView.Adapter<FruitAdapter.FruitVH> {

    /**
     * Null until setOnItemClickListener is called; while it is null, taps on cells are ignored.
     */
    private OnItemClickListener mOnItemClickListener;

    private Context mContext;
    private List<Word> listItems;
    private int itemWidth, itemHeight;

    public interface OnItemClickListener {
        void onItemClick(RecyclerView.ViewHolder viewHolder, Word word);
    }

    public void setOnItemClickListener(FruitAdapter.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * An inner class rather than a static one, so each holder reads the adapter's context, word
     * list and listener directly.
     */
    public class FruitVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        public FrameLayout itemLayout;
        public ImageView fruitImageView;

        public FruitVH(View itemView) {
            super(itemView);

            // The cast holds because onCreateViewHolder always passes a FrameLayout. The ImageView
            // is added once here and reused by every later bind of this holder.
            itemLayout = (FrameLayout) itemView;
            fruitImageView = new ImageView(mContext);
            itemLayout.addView(fruitImageView);
            itemLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The word is looked up by the holder's adapter position at tap time, so the listener
            // gets the word bound now, not the first one bound to this holder.
            if (mOnItemClickListener != null)
                mOnItemClickListener.onItemClick(this, listItems.get(getAdapterPosition()));
        }
    }

    public FruitAdapter(Context context, List<Word> listItems) {
        mContext = context;
        this.listItems = listItems;

        // two rows of fruits in a list of (screen height / 1.48)
        int screenHeight = DisplayScreenUtils.getScreenSize(mContext).y;
        // Example: a screen height of 1920 px gives 1920 / 2.96 = 648.6, truncated to 648. The
        // width is set equal to it, so each cell is 648 x 648.
        itemHeight = (int) (screenHeight / 2.96);
        itemWidth = itemHeight;
    }

    @Override
    public FruitVH onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout itemLayout = new FrameLayout(mContext);
        itemLayout.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, itemHeight));
        return new FruitVH(itemLayout);
    }

    @Override
    public void onBindViewHolder(FruitVH holder, int position) {
        Drawable wordDrawable = GamePackageManager.getWordDrawable(mContext, listItems.get(position));
        // The image gets three quarters of the cell width: 648 * 3 / 4 = 486 in integer
        // arithmetic. wordHeight comes from DisplayScreenUtils.getHeight for that width. When it
        // is larger than 486, the height is set to 486 and the width is recomputed with
        // DisplayScreenUtils.getWidth at that height.
        int wordWidth = (itemWidth * 3) / 4;
        int wordHeight = (int) DisplayScreenUtils.getHeight(wordDrawable, wordWidth);
        if (wordHeight > wordWidth) {
            wordHeight = wordWidth;
            wordWidth = (int) DisplayScreenUtils.getWidth(wordDrawable, wordHeight);
        }

        FrameLayout.LayoutParams layoutParamsWord = new FrameLayout.LayoutParams(wordWidth, wordHeight);
        // New layout params are set on each bind because the image size changes with each
        // drawable; gravity keeps the image centred in the cell.
        layoutParamsWord.gravity = Gravity.CENTER;
        holder.fruitImageView.setLayoutParams(layoutParamsWord);
        holder.fruitImageView.setImageDrawable(wordDrawable);
    }

    @Override
    public int getItemCount() {
        return listItems.size();
    }
}
