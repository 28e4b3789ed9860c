/*
 * Shows up to ten game categories as image tiles in a RecyclerView and routes taps on them.
 * onCreateViewHolder builds each tile in code and appends ten drawables to imageDrawable, picking
 * a coloured or gray version from DataBaseTools.PackageTools.getPackageLocked; onBindViewHolder
 * then takes the drawable at the bound position. A touch-down wobbles the tile's image. A click
 * re-checks the same flag: a result of 1 stores that category's activity intent in the shared
 * gameIntent field and passes it to the subclass through startAds and showAds, and any other
 * result opens PaymentActivity.
 */
package com.mirono.mirono.mirono.adapter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.mirono.mirono.R;
import com.mirono.mirono.game.interfaces.GameEventListener;
import com.mirono.mirono.game.util.DisplayScreenUtils;
import com.mirono.mirono.mirono.enumeration.GameCategories;
import com.mirono.mirono.mirono.ui.PaymentActivity;
import com.mirono.mirono.mirono.ui.activity.AlphabetActivity;
import com.mirono.mirono.mirono.ui.activity.AnimalActivity;
import com.mirono.mirono.mirono.ui.activity.AnimalsAlphabetListActivity;
import com.mirono.mirono.mirono.ui.activity.BodyListActivity;
import com.mirono.mirono.mirono.ui.activity.ColorListActivity;
import com.mirono.mirono.mirono.ui.activity.DrawingGamesListActivity;
import com.mirono.mirono.mirono.ui.activity.FruitListActivity;
import com.mirono.mirono.mirono.ui.activity.MatchingGameListActivity;
import com.mirono.mirono.mirono.ui.activity.NumberGamesListActivity;
import com.mirono.mirono.mirono.ui.activity.ShapesGamesListActivity;
import com.mirono.mirono.mirono.util.DataBaseTools;

import java.util.ArrayList;

/**
 * Abstract because showAds has no body here, so a subclass decides what happens after a click on
 * an available category, receiving the prepared intent and the position.
 */
public abstract class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.categoryVH> {

    private static final String WAGONS_IMAGE_EXTENSION = ".png";
    private static final String WAGON_FIRST_PART_ADDRESS = "term_";
    private static final String ADDRESS_OF_GAME_CATEGORIES_IMAGES = "Images/Alphabet/GameCategories/";
    /**
     * Screen size in pixels, read once from DisplayScreenUtils in the constructor.
     */
    int screenHeight, screenWidth;
    protected GameEventListener gameEventListener;
    private int score;
    //ads:
    private InterstitialAd mInterstitialAd;
    private RewardedAd rewardedAd;
    private boolean userEarnedReward = false;
    /**
     * Returned by getItemCount; the switches below only handle positions 0 to 9, so any larger
     * count yields tiles with no category mapping and no click action.
     */
    private int mItem;
    private Context mContext;
    OnItemClickListener mOnItemClickListener;
    private Activity activity;
    /**
     * Written by categoryVH.onClick just before startAds reads it, so it always holds the intent
     * of the most recently clicked available category.
     */
    private Intent gameIntent;
    /**
     * Appended to by onCreateViewHolder and read by adapter position in onBindViewHolder.
     */
    private ArrayList<Drawable> imageDrawable = new ArrayList<>();
    /**
     * A field rather than a local, so it starts as null and a position outside 0 to 9 keeps
     * whatever value the previous bind set.
     */
    private GameCategories gameCategories = null;


    /**
     * The context supplies resources, the lock lookups and the startActivity calls used throughout
     * the adapter.
     */
    public CategoryAdapter(Context context, int numberOfItems, Activity activity) {
        mContext = context;
        mItem = numberOfItems;
        this.activity = activity;
        screenHeight = DisplayScreenUtils.getScreenSize(mContext).y;
        screenWidth = DisplayScreenUtils.getScreenSize(mContext).x;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }


    @Override
    public categoryVH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each tile is a RelativeLayout built in code with a 50 px right margin; the categoryVH
        // constructor later replaces these params with WRAP_CONTENT ones.
        RelativeLayout relativeLayout = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(0, 0, 50, 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        relativeLayout.setLayoutParams(params);


        // A result of 1 selects the coloured term_ drawable and anything else the gray_ one. Every
        // call appends ten more entries, and binding reads the entry at the adapter position, so
        // positions 0 to 9 always show the images chosen during the first call.
        if (DataBaseTools.PackageTools.getPackageLocked(mContext, String.valueOf(0)) == 1)
            imageDrawable.add(mContext.getResources().getDrawable(R.drawable.term_0));
        else
            imageDrawable.add(mContext.getResources().getDrawable(R.drawable.gray_term_0));

        if (DataBaseTools.PackageTools.getPackageLocked(mContext, String.valueOf(1)) == 1)
            imageDrawable.add(mContext.getResources().getDrawable(R.drawable.term_1));
        else
            imageDrawable.add(mContext.getResources().getDrawable(R.drawable.gray_term_1));

        if (DataBaseTools.PackageTools.getPackageLocked(mContext, String.valueOf(2)) == 1)
            imageDrawable.add(mContext.getResources().getDrawable(R.drawable.term_2));
        else
            imageDrawable.add(mContext.getResources().getDrawable(R.drawable.gray_term_2));

        if (DataBaseTools.PackageTools.getPackageLocked(mContext, String.valueOf(3)) == 1)
            imageDrawable.add(mContext.getResources().getDrawable(R.drawable.term_3));
        else
            imageDrawable.add(mContext.getResources().getDrawable(R.drawable.gray_term_3));

        if (DataBaseTools.PackageTools.getPackageLocked(mContext, String.valueOf(4)) == 1)
            imageDrawable.add(mContext.getResources().getDrawable(R.drawable.term_4));
        else
            imageDrawable.add(mContext.getResources().getDrawable(R.drawable.gray_term_4));

        if (DataBaseTools.PackageTools.getPackageLocked(mContext, String.valueOf(5)) == 1)
            imageDrawable.add(mContext.getResources().getDrawable(R.drawable.term_5));
        else
            imageDrawable.add(mContext.getResources().getDrawable(R.drawable.gray_term_5));

        if (DataBaseTools.PackageTools.getPackageLocked(mContext, String.valueOf(6)) == 1)
            imageDrawable.add(mContext.getResources().getDrawable(R.drawable.term_6));
        else
            imageDrawable.add(mContext.getResources().getDrawable(R.drawable.gray_term_6));

        if (DataBaseTools.PackageTools.getPackageLocked(mContext, String.valueOf(7)) == 1)
            imageDrawable.add(mContext.getResources().getDrawable(R.drawable.term_7));
        else
            imageDrawable.add(mContext.getResources().getDrawable(R.drawable.gray_term_7));

        if (DataBaseTools.PackageTools.getPackageLocked(mContext, String.valueOf(8)) == 1)
            imageDrawable.add(mContext.getResources().getDrawable(R.drawable.term_8));
        else
            imageDrawable.add(mContext.getResources().getDrawable(R.drawable.gray_term_8));

        if (DataBaseTools.PackageTools.getPackageLocked(mContext, String.valueOf(9)) == 1)
            imageDrawable.add(mContext.getResources().getDrawable(R.drawable.term_9));
        else
            imageDrawable.add(mContext.getResources().getDrawable(R.drawable.gray_term_9));

        return new categoryVH(relativeLayout);
    }


    @Override
    public void onBindViewHolder(final categoryVH holder, int position) {

        // The image is 250 by 250 dp via dp2px, while the top margin of -45 is in raw pixels and
        // pulls the image above the tile's top edge.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dp2px(250), dp2px(250));
        params.setMargins(0, -45, 0, 0);
        holder.imageView.setImageDrawable(imageDrawable.get(position));

        // Maps positions 0 to 9 to a GameCategories value that feeds the image path built below.
        switch (position) {
            case 0: {
                gameCategories = GameCategories.FRUITS;
                break;
            }
            case 1: {
                gameCategories = GameCategories.ANIMALS_PUZZLE;
                break;
            }
            case 2: {
                gameCategories = GameCategories.NUMBERS;
                break;
            }
            case 3: {
                gameCategories = GameCategories.ALPHABET;
                break;
            }
            case 4: {
                gameCategories = GameCategories.ANIMALS_ALPHABET;
                break;
            }
            case 5: {
                gameCategories = GameCategories.COLORS;
                break;
            }
            case 6: {
                gameCategories = GameCategories.DRAWING;
                break;
            }
            case 7: {
                gameCategories = GameCategories.MATCHING;
                break;
            }
            case 8: {
                gameCategories = GameCategories.SHAPES;
                break;
            }
            case 9: {
                gameCategories = GameCategories.BODY;
                break;
            }


        }

        // If getValue() yields 3, the path becomes "Images/Alphabet/GameCategories/term_3.png".
        String imageURL = new StringBuilder().append(ADDRESS_OF_GAME_CATEGORIES_IMAGES).append(WAGON_FIRST_PART_ADDRESS).append(gameCategories.getValue()).append(WAGONS_IMAGE_EXTENSION).toString();

        // Set on every bind, so a recycled holder's ImageView gets fresh params instead of keeping
        // those from its earlier position.
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        holder.imageView.setLayoutParams(params);
    }

    @Override
    public int getItemCount() {
        return mItem;
    }

    /**
     * Rotates the view by +7, -5 and +3 degrees relative to its rotationY value, then back, over
     * 800 ms at constant speed; with rotationY 0 the angles run 0, 7, -5, 3, 0. Each call starts a
     * new animator without cancelling any earlier one.
     */
    public void startOnTouchDownAnimation(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", view.getRotationY(), view.getRotationY() + 7f, view.getRotationY() - 5f, view.getRotationY() + 3f, view.getRotationY());
        animator.setDuration(800);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }


    /**
     * Holder for the RelativeLayout from onCreateViewHolder with one ImageView added in code; the
     * layout and the image both listen for touches, but only the image listens for clicks.
     */
    public class categoryVH extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnTouchListener {
        public RelativeLayout backgroundLayout;
        public RelativeLayout.LayoutParams params;
        public ImageView imageView;


        public categoryVH(View itemView) {
            super(itemView);
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            backgroundLayout = (RelativeLayout) itemView;
            backgroundLayout.setLayoutParams(params);
            // The rule is added after setLayoutParams, but the layout holds this same params
            // object, so the rule still becomes part of its params.
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);


            imageView = new ImageView(mContext);
            backgroundLayout.addView(imageView);
            backgroundLayout.setOnTouchListener(this);
            imageView.setOnTouchListener(this);
            imageView.setOnClickListener(this);
        }

        /**
         * Opens PaymentActivity with the boolean extra "Activity" set to true; onClick falls back
         * to it whenever a category's flag is not 1.
         */
        private void showSettingsDialog() {
            Intent packagesIntent = new Intent(mContext, PaymentActivity.class);
            packagesIntent.putExtra("Activity", true);
            mContext.startActivity(packagesIntent);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the holder has no
            // current position; that value, like any position above 9, matches no case, so the
            // click does nothing.
            int position = getAdapterPosition();
            Log.i("", "onClick: ");
            // Each case reads the flag again at click time, so the decision follows its current
            // value rather than the drawable chosen when the tile was created.
            switch (position) {
                case 0: {
                    if (DataBaseTools.PackageTools.getPackageLocked(mContext, String.valueOf(position)) == 1) {
                        gameIntent = new Intent(mContext, AlphabetActivity.class);
                        startAds(position);
                    } else
                        showSettingsDialog();

                    break;
                }
                case 1: {
                    if (DataBaseTools.PackageTools.getPackageLocked(mContext, String.valueOf(position)) == 1) {
                        gameIntent = new Intent(mContext, AnimalActivity.class);
                        startAds(position);
                    } else
                        showSettingsDialog();

                    break;
                }
                case 2: {
                    if (DataBaseTools.PackageTools.getPackageLocked(mContext, String.valueOf(position)) == 1) {
                        gameIntent = new Intent(mContext, FruitListActivity.class);
                        startAds(position);
                    } else
                        showSettingsDialog();

                    break;
                }
                case 3: {
                    if (DataBaseTools.PackageTools.getPackageLocked(mContext, String.valueOf(position)) == 1) {
                        gameIntent = new Intent(mContext, ColorListActivity.class);
                        startAds(position);
                    } else
                        showSettingsDialog();

                    break;
                }
                case 4: {
                    if (DataBaseTools.PackageTools.getPackageLocked(mContext, String.valueOf(position)) == 1) {
                        gameIntent = new Intent(mContext, AnimalsAlphabetListActivity.class);
                        startAds(position);
                    } else
                        showSettingsDialog();

                    break;
                }
                case 5: {
                    if (DataBaseTools.PackageTools.getPackageLocked(mContext, String.valueOf(position)) == 1) {
                        gameIntent = new Intent(mContext, NumberGamesListActivity.class);
                        startAds(position);
                    } else
                        showSettingsDialog();

                    break;
                }

                case 6: {
                    if (DataBaseTools.PackageTools.getPackageLocked(mContext, String.valueOf(position)) == 1) {
                        gameIntent = new Intent(mContext, DrawingGamesListActivity.class);
                        startAds(position);
                    } else
                        showSettingsDialog();

                    break;
                }
                case 7: {
                    if (DataBaseTools.PackageTools.getPackageLocked(mContext, String.valueOf(position)) == 1) {
                        gameIntent = new Intent(mContext, MatchingGameListActivity.class);
                        startAds(position);
                    } else
                        showSettingsDialog();

                    break;
                }
                case 8: {
                    if (DataBaseTools.PackageTools.getPackageLocked(mContext, String.valueOf(position)) == 1) {
                        gameIntent = new Intent(mContext, ShapesGamesListActivity.class);
                        startAds(position);
                    } else
                        showSettingsDialog();

                    break;
                }
                case 9: {
                    if (DataBaseTools.PackageTools.getPackageLocked(mContext, String.valueOf(position)) == 1) {
                        gameIntent = new Intent(mContext, BodyListActivity.class);
                        startAds(position);
                    } else
                        showSettingsDialog();

                    break;
                }

            }

        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Animates the ImageView even when the touch lands on the surrounding layout.
            // Returning false leaves the event unconsumed, so the image's click handling still
            // runs onClick.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
                startOnTouchDownAnimation(imageView);
            return false;
        }


    }


    /**
     * Converts dp to pixels as dp × densityDpi / 160 (DENSITY_DEFAULT), truncated toward zero: 250
     * dp is 750 px at 480 dpi and 375 px at 240 dpi.
     */
    public int dp2px(float dpValue) {
        return (int) (dpValue * mContext.getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Forwards the intent stored by onClick, so a call made before any click passes null.
     */
    public void startAds(int position) {
        showAds(gameIntent, position);
    }

    public abstract void showAds(Intent intent, int position);


    public interface OnItemClickListener {
        void onItemClick(RecyclerView.ViewHolder itemView);
    }
}
