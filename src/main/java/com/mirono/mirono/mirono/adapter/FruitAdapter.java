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
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirono.mirono.R;
import com.mirono.mirono.game.util.DisplayScreenUtils;
import com.mirono.mirono.game.util.FontManager;
import com.mirono.mirono.mirono.model.Word;
import com.mirono.mirono.mirono.util.GamePackageManager;

import java.util.List;

public class FruitAdapter extends RecyclerView.Adapter<FruitAdapter.FruitVH> {

    private OnItemClickListener mOnItemClickListener;

    private Context mContext;
    private List<Word> listItems;
    private int itemWidth, itemHeight;

    //internet and ad
    private SharedPreferences mPrefs;
    private int pOneInternet = 0;

    public interface OnItemClickListener {
        void onItemClick(RecyclerView.ViewHolder viewHolder, Word word);
    }

    public void setOnItemClickListener(FruitAdapter.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public class FruitVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        public FrameLayout itemLayout;
        public ImageView fruitImageView;

        public FruitVH(View itemView) {
            super(itemView);

            itemLayout = (FrameLayout) itemView;
            fruitImageView = new ImageView(mContext);
            itemLayout.addView(fruitImageView);
            itemLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (pOneInternet == 1 && !checkConnectivity()) {
                noInternetDialog(position, this);
            } else if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(this, listItems.get(position));
            }
        }
    }

    public FruitAdapter(Context context, List<Word> listItems) {
        mContext = context;
        this.listItems = listItems;

        // two rows of fruits in a list of (screen height / 1.48)
        int screenHeight = DisplayScreenUtils.getScreenSize(mContext).y;
        itemHeight = (int) (screenHeight / 2.96);
        itemWidth = itemHeight;

        //internet
        mPrefs = mContext.getSharedPreferences("internet_ad", 0);
        pOneInternet = mPrefs.getInt("p_one_internet", 0);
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
        int wordWidth = (itemWidth * 3) / 4;
        int wordHeight = (int) DisplayScreenUtils.getHeight(wordDrawable, wordWidth);
        if (wordHeight > wordWidth) {
            wordHeight = wordWidth;
            wordWidth = (int) DisplayScreenUtils.getWidth(wordDrawable, wordHeight);
        }

        FrameLayout.LayoutParams layoutParamsWord = new FrameLayout.LayoutParams(wordWidth, wordHeight);
        layoutParamsWord.gravity = Gravity.CENTER;
        holder.fruitImageView.setLayoutParams(layoutParamsWord);
        holder.fruitImageView.setImageDrawable(wordDrawable);

        startFruitAnimation(holder.fruitImageView);
    }

    @Override
    public int getItemCount() {
        return listItems.size();
    }

    private void startFruitAnimation(View view) {
        PropertyValuesHolder holderRotation = PropertyValuesHolder.ofFloat("rotation", 0, 5, 5, -5, -5, 0);

        ObjectAnimator rotationAnimator = ObjectAnimator.ofPropertyValuesHolder(view, holderRotation);
        rotationAnimator.setDuration(1500);
        rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.start();
    }

    public void noInternetDialog(final int position, final FruitAdapter.FruitVH holder) {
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
                } else if (mOnItemClickListener != null) {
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
        return net != null && net.isConnectedOrConnecting();
    }
}
