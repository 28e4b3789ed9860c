/*
 * Adds horizontal spacing around RecyclerView items: each item gets the full offset on its left
 * and half of it, rounded down, on its right. For example, an offset of 5 gives 5 on the left and
 * 2 on the right.
 */
package com.mirono.mirono.mirono.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecItemDecoration extends RecyclerView.ItemDecoration {
    private int itemOffset;

    public RecItemDecoration(int itemOffset) {
        this.itemOffset = itemOffset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.set(itemOffset, 0, itemOffset / 2, 0);
    }
}
