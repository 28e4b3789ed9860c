/*
 * Adds an optional empty-state view to the cursor adapter and shows or hides it whenever a new
 * cursor is swapped in.
 */
package com.mirono.mirono.game.adaptor;

import android.database.Cursor;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseCursorRecyclerAdapter<VH extends RecyclerView.ViewHolder>
        extends CursorRecyclerAdapter<VH> {

    /**
     * May be null, in which case swapping cursors never touches any view.
     */
    private View mEmptyView;

    public BaseCursorRecyclerAdapter(Cursor cursor, View emptyView) {
        super(cursor);

        mEmptyView = emptyView;
    }

    @Override
    public Cursor swapCursor(Cursor cursor) {
        Cursor oldCursor = super.swapCursor(cursor);

        // The count is taken after the parent swap, so a null or empty new cursor with zero items
        // shows the empty view and any nonzero count hides it.
        if (mEmptyView != null) {
            int count = getItemCount();
            mEmptyView.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
        }

        return oldCursor;
    }
}
