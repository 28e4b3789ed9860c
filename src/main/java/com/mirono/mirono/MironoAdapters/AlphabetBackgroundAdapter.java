/*
 * Supplies a RecyclerView with one row per drawable in bgDrawables: each row is inflated from
 * alphabet_bg_rec_items, and its bg_item LinearLayout gets the drawable at that row's position as
 * its background. The list is kept by reference, so its current size is the item count.
 */
package com.mirono.mirono.MironoAdapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.mirono.mirono.R;

import java.util.List;

public class AlphabetBackgroundAdapter extends RecyclerView.Adapter<AlphabetBackgroundAdapter.AlphaBackVH> {

    private Context context;
    private List<Drawable> bgDrawables;

    public AlphabetBackgroundAdapter(Context context, List<Drawable> bgDrawables) {
        this.context=context;
        this.bgDrawables =bgDrawables;
    }

    @Override
    public AlphaBackVH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView adds the row to its parent itself;
        // passing parent still applies its layout params.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.alphabet_bg_rec_items, parent, false);
        return new AlphaBackVH(view);
    }

    @Override
    public void onBindViewHolder(AlphaBackVH holder, int position) {
        // Position indexes the list directly; if the list shrinks without the adapter being told,
        // this throws IndexOutOfBoundsException.
        holder.bgImage.setBackground(bgDrawables.get(position));
    }

    @Override
    public int getItemCount() {
        return bgDrawables.size();
    }


    public class AlphaBackVH extends RecyclerView.ViewHolder{
        private LinearLayout bgImage;

        public AlphaBackVH(View itemView) {
            super(itemView);
            this.bgImage = itemView.findViewById(R.id.bg_item);
        }
    }

}
