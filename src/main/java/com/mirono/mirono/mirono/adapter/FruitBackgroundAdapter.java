/*
 * Supplies a fixed number of full-screen pages that all show the same background image from the
 * app assets. The constructor reads the screen size once. onCreateViewHolder makes a FrameLayout
 * of exactly that size, and onBindViewHolder sets the asset image as its background through
 * BackgroundHelper.
 */
package com.mirono.mirono.mirono.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.mirono.mirono.game.util.BackgroundHelper;
import com.mirono.mirono.game.util.DisplayScreenUtils;

/**
 * The background pages scrolled behind the fruit list.
 */
public class FruitBackgroundAdapter extends RecyclerView.Adapter<FruitBackgroundAdapter.FruitBackgroundVH> {

    private static final String ADDRESS_OF_BACKGROUND_IMAGE = "game/coverflow_fruit/images/bg.jpg";

    private Context mContext;
    /**
     * The page count returned by getItemCount. It is fixed at construction and tied to no list.
     */
    private int size;
    private int screenWidth, screenHeight;

    public FruitBackgroundAdapter(Context context, int size) {
        mContext = context;
        this.size = size;
        screenHeight = DisplayScreenUtils.getScreenSize(mContext).y;
        screenWidth = DisplayScreenUtils.getScreenSize(mContext).x;
    }

    public class FruitBackgroundVH extends RecyclerView.ViewHolder {
        public FrameLayout backgroundLayout;

        public FruitBackgroundVH(View itemView) {
            super(itemView);
            backgroundLayout = (FrameLayout) itemView;
        }
    }

    @Override
    public FruitBackgroundVH onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout backgroundItem = new FrameLayout(mContext);
        backgroundItem.setLayoutParams(new RecyclerView.LayoutParams(screenWidth, screenHeight));
        return new FruitBackgroundVH(backgroundItem);
    }

    @Override
    public void onBindViewHolder(FruitBackgroundVH holder, int position) {
        // Every position gets the same asset path. The drawable is loaded from the assets again on
        // each bind and is not cached here.
        BackgroundHelper.setViewBackground(holder.backgroundLayout,
                BackgroundHelper.getDrawableFromAssets(mContext, ADDRESS_OF_BACKGROUND_IMAGE));
    }

    @Override
    public int getItemCount() {
        return size;
    }
}
