/*
 * Shows one tappable ImageView per Alphabet in a RecyclerView and hands each tap to
 * bucketClickListner, which a subclass must implement. The row count comes from the Alphabet
 * array, but each background comes from the drawable list at the same index. So the two must be
 * aligned, and the list must hold at least as many entries as the array.
 */
package com.mirono.mirono.MironoAdapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirono.mirono.R;
import com.mirono.mirono.mirono.model.Alphabet;

import java.util.List;

public abstract class AlphabetBucketAdapter extends RecyclerView.Adapter<AlphabetBucketAdapter.BucketVH> {
    private Context context;
    private Alphabet[]listOfItems;
    private List<Drawable>drawables;

    public AlphabetBucketAdapter(Context context, Alphabet[] listOfItems, List<Drawable> drawables) {
        this.context=context;
        this.listOfItems=listOfItems;
        this.drawables=drawables;
    }

    @Override
    public BucketVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.alphabet_rec_items, parent, false);
        return new BucketVH(view);
    }

    @Override
    public void onBindViewHolder(BucketVH holder, final int position) {
        holder.item.setBackground(drawables.get(position));
        // The listener captures the position seen at bind time, so a row bound at 3 reports 3 and
        // listOfItems[3] until it is rebound, even if items shift.
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bucketClickListner(position,listOfItems[position]);
            }
        });

    }

    @Override
    public int getItemCount() {
        return listOfItems.length;
    }

    public class BucketVH extends RecyclerView.ViewHolder{
        private ImageView item;

        public BucketVH(View itemView) {
            super(itemView);
            this.item =itemView.findViewById(R.id.alphabet_bucket);
        }
    }

    //listner for bucket clicks
    public abstract void bucketClickListner(int position,Alphabet alphabet);

}
