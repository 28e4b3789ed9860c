/*
 * Supplies a RecyclerView with full-size background pages, one per position, each showing an asset
 * background image plus a set of decorative pictures chosen by position. The constructor loads six
 * background drawables from assets and records the page count and the night flag.
 * onCreateViewHolder builds a bare RelativeLayout, and the view holder fills it once with a fixed
 * set of ImageViews, most of them invisible. onBindViewHolder then sets the background by position
 * modulo six and, for positions 0 to 6, hides the pictures that page does not use and places and
 * shows the ones it does. dp2px converts the dp sizes and margins used throughout into pixels.
 */
package com.mirono.mirono.mirono.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.mirono.mirono.R;
import com.mirono.mirono.game.util.BackgroundHelper;
import com.mirono.mirono.game.util.DisplayScreenUtils;

import java.util.ArrayList;

/**
 * Item views are built only in code, with no layout inflated, so every size, rule, drawable and id
 * comes from this class and the R ids it assigns.
 */
public class CategoryBackgroundAdapter extends RecyclerView.Adapter<CategoryBackgroundAdapter.CategoryBackgroundVH> {

    /**
     * Held for the adapter's lifetime and used to create every RelativeLayout and ImageView and to
     * read drawables and display metrics.
     */
    private Context mContext;
    /**
     * Holds the strings "0" up to size-1; only its length is read, as the item count.
     */
    private ArrayList<String> listItems;
    private int screenWidth;
    private int screenHeight;
    /**
     * Boxed flag fixed at construction and unboxed in the holder constructor and in case 0 of
     * binding, so a null value throws NullPointerException there. True selects the lamp_0 drawable
     * for lamps and false the lamp_1 drawable.
     */
    private Boolean isNight;

    /**
     * Background drawables in asset order bg_0 to bg_5; index k serves every position whose
     * remainder by six is k.
     */
    private ArrayList<Drawable> backFrames;
    private ArrayList<Drawable> characterFrames;

    /**
     * Used both as the number of assets loaded and as the modulus in onBindViewHolder, so it must
     * match the count of bg_ files, since the constructor loads one file per index.
     */
    private final static int NUMBER_OF_BACKGROUND_FRAMES = 6;

    /**
     * Prefix of the asset path; the constructor appends the index and the extension, so index 3
     * gives game/game_categories/bg_3.png.
     */
    private final static String ADDRESS_OF_BACKGROUND_IMAGES = "game/game_categories/bg_";

    private final static String EXTENSION_OF_IMAGES = ".png";

    /**
     * size sets how many pages the list reports and may exceed six, in which case backgrounds
     * repeat; a size of zero gives an empty list but still loads all six backgrounds.
     */
    public CategoryBackgroundAdapter(Context context, int size,Boolean isNight){
        mContext = context;
        this.isNight = isNight;
        listItems = new ArrayList<String >();
        for (int i = 0; i < size; i++){
            listItems.add(String.valueOf(i));
        }

        screenHeight = DisplayScreenUtils.getScreenSize(mContext).y;
        screenWidth = DisplayScreenUtils.getScreenSize(mContext).x;

        backFrames = new ArrayList<Drawable>();
        characterFrames = new ArrayList<Drawable>();

        // All six backgrounds are loaded eagerly here, so binding only indexes this list and never
        // reads assets.
        for(int i = 0; i < NUMBER_OF_BACKGROUND_FRAMES;i++){
            backFrames.add(BackgroundHelper.getDrawableFromAssets(context, ADDRESS_OF_BACKGROUND_IMAGES + String.valueOf(i) + EXTENSION_OF_IMAGES));
        }
    }


    /**
     * Non-static inner class so it can read mContext and isNight of the adapter. Each holder owns
     * one RelativeLayout and the same sixteen ImageViews for its whole life; binding only changes
     * their drawables, layout params and visibility and never adds or removes views.
     */
    public class CategoryBackgroundVH extends RecyclerView.ViewHolder{

        /**
         * The item's root view itself; the cast holds because onCreateViewHolder always passes a
         * RelativeLayout.
         */
        public RelativeLayout backgroundLayout;
        /**
         * Added first, so it sits beneath every other picture in drawing order.
         */
        public ImageView characterImage;
        public ImageView tree_0,tree_1 ,lamp_0,lamp_1,balloon_0,
                circus, candy_0,candy_1 ,boat_0 ,birds ,
                rabbit,mill ,happyGirl,mom,dad;



        /**
         * Builds every picture once per holder. None get layout params here, so after addView they
         * use RelativeLayout's default wrap-content params at the top-left corner until a binding
         * assigns their own.
         */
        public CategoryBackgroundVH(View itemView) {
            super(itemView);
            backgroundLayout = (RelativeLayout) itemView;
            characterImage = new ImageView(mContext);

            tree_0 = new ImageView(mContext);
            tree_1 = new ImageView(mContext);
            lamp_0 = new ImageView(mContext);
            lamp_1 = new ImageView(mContext);
            balloon_0 = new ImageView(mContext);
            balloon_0.setId(R.id.first_ballon_id);
            circus = new ImageView(mContext);
            candy_0 = new ImageView(mContext);
            candy_1 = new ImageView(mContext);
            boat_0 = new ImageView(mContext);
            birds = new ImageView(mContext);
            rabbit = new ImageView(mContext);
            mill = new ImageView(mContext);
            happyGirl = new ImageView(mContext);
            mom = new ImageView(mContext);
            dad = new ImageView(mContext);

            //set invisible
            tree_0.setVisibility(View.INVISIBLE);
            tree_1.setVisibility(View.INVISIBLE);
            lamp_0.setVisibility(View.INVISIBLE);
            lamp_1.setVisibility(View.INVISIBLE);
            balloon_0.setVisibility(View.INVISIBLE);
            candy_0.setVisibility(View.INVISIBLE);
            candy_1.setVisibility(View.INVISIBLE);
            circus.setVisibility(View.INVISIBLE);
            boat_0.setVisibility(View.INVISIBLE);
            rabbit.setVisibility(View.INVISIBLE);
            mill.setVisibility(View.INVISIBLE);
            candy_1.setVisibility(View.INVISIBLE);
            happyGirl.setVisibility(View.INVISIBLE);
            mom.setVisibility(View.INVISIBLE);
            dad.setVisibility(View.INVISIBLE);
            // Birds start GONE rather than INVISIBLE, so they take no space until a binding shows
            // them; INVISIBLE keeps the others measured but draws nothing. characterImage keeps
            // the default visibility.
            birds.setVisibility(View.GONE);

            // Ids are given to only some views; the rules set during binding use only parent
            // alignment and vertical centering, so no sibling ids are needed for them.
            circus.setId(R.id.circus);
            lamp_1.setId(R.id.lamp_1);
            balloon_0.setId(R.id.balloon);
            tree_0.setId(R.id.tree_0);
            rabbit.setId(R.id.rabbit);
            mom.setId(R.id.mom);
            dad.setId(R.id.dad);
            boat_0.setId(R.id.boat_0);
            birds.setId(R.id.birds);


            // Drawables that do not depend on position are set once here; binding later sets only
            // those of the balloon, lamp_0, candy_0, tree_0, rabbit, circus and mill.
            candy_1.setImageDrawable(mContext.getResources().getDrawable(R.drawable.candy_1));
            tree_1.setImageDrawable(mContext.getResources().getDrawable(R.drawable.tree_1));
            happyGirl.setImageDrawable(mContext.getResources().getDrawable(R.drawable.happy_girl));

            // isNight is fixed for the adapter, so lamp_1's drawable is chosen once per holder:
            // night gets the lamp_0 picture and day the lamp_1 picture, the same mapping case 0
            // uses for lamp_0.
            if(isNight) {
                lamp_1.setImageDrawable(mContext.getResources().getDrawable(R.drawable.lamp_0));
            }
            else{
                lamp_1.setImageDrawable(mContext.getResources().getDrawable(R.drawable.lamp_1));
            }

            mom.setImageDrawable(mContext.getResources().getDrawable(R.drawable.mom));
            dad.setImageDrawable(mContext.getResources().getDrawable(R.drawable.dad));
            boat_0.setImageDrawable(mContext.getResources().getDrawable(R.drawable.boat));
            birds.setImageDrawable(mContext.getResources().getDrawable(R.drawable.birds));


            // Children are drawn in the order they are added, so birds, added last, appear above
            // any earlier picture they overlap.
            backgroundLayout.addView(characterImage);
            backgroundLayout.addView(tree_0);
            backgroundLayout.addView(tree_1);
            backgroundLayout.addView(lamp_0);
            backgroundLayout.addView(lamp_1);
            backgroundLayout.addView(balloon_0);
            backgroundLayout.addView(candy_0);
            backgroundLayout.addView(candy_1);
            backgroundLayout.addView(circus);
            backgroundLayout.addView(boat_0);
            backgroundLayout.addView(rabbit);
            backgroundLayout.addView(mill);
            backgroundLayout.addView(happyGirl);
            backgroundLayout.addView(mom);
            backgroundLayout.addView(dad);
            backgroundLayout.addView(birds);

        }
    }

    /**
     * The parent and view type are ignored: every holder gets a new RelativeLayout that is
     * MATCH_PARENT on both axes, so each page fills the RecyclerView's area, and the holder
     * constructor then adds the children.
     */
    @Override
    public CategoryBackgroundVH onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Create a new view.
        RelativeLayout relativeLayout = new RelativeLayout(mContext);
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        return new CategoryBackgroundVH(relativeLayout);
    }

    /**
     * Holders are recycled between positions, so each case first hides the pictures its page does
     * not use, then sets the drawable, layout params and visibility of the ones it shows. Only
     * positions 0 to 6 have a case; a higher position changes only the background, so its pictures
     * keep the state left by the holder's previous position, or the hidden state from
     * construction.
     */
    @Override
    public void onBindViewHolder(CategoryBackgroundVH categoryBackgroundVH, int i) {
        // The background index wraps every six positions: position 7 gives 7 % 6 = 1, the bg_1
        // image, and position 6 wraps to bg_0.
        BackgroundHelper.setViewBackground(categoryBackgroundVH.backgroundLayout,backFrames.get(i % NUMBER_OF_BACKGROUND_FRAMES));

        // New params objects are built on every bind; addRule adds to the rules already on an
        // object, so reusing one would carry case 0's ALIGN_PARENT_LEFT on the balloon into case
        // 4, where the balloon is aligned right. Sizes are in dp through dp2px, so on a 480 dpi
        // screen tree_0 is 750 by 1140 pixels.
        RelativeLayout.LayoutParams treeLayoutParamsZero = new RelativeLayout.LayoutParams(dp2px(250), dp2px(380));
        RelativeLayout.LayoutParams lampLayoutParamsZero = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams balloonLayoutParams = new RelativeLayout.LayoutParams(dp2px(150), dp2px(120));
        RelativeLayout.LayoutParams circusLayoutParams = new RelativeLayout.LayoutParams(dp2px(280), dp2px(280));
        RelativeLayout.LayoutParams lamp1LayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams candy0LayoutParams = new RelativeLayout.LayoutParams(dp2px(50), dp2px(70));
        RelativeLayout.LayoutParams candy1LayoutParams = new RelativeLayout.LayoutParams(dp2px(50), dp2px(70));
        RelativeLayout.LayoutParams rabbitLayoutParams  = new RelativeLayout.LayoutParams(dp2px(120), dp2px(130));
        RelativeLayout.LayoutParams tree1LayoutParams = new RelativeLayout.LayoutParams(dp2px(300), dp2px(450));
        RelativeLayout.LayoutParams boat0LayoutParams = new RelativeLayout.LayoutParams(dp2px(280), dp2px(150));
        RelativeLayout.LayoutParams birdsLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams millLayoutParams = new RelativeLayout.LayoutParams(dp2px(200), dp2px(450));
        RelativeLayout.LayoutParams happyGirlLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams dadLayoutParams = new RelativeLayout.LayoutParams(dp2px(60), dp2px(180));
        RelativeLayout.LayoutParams momLayoutParams = new RelativeLayout.LayoutParams(dp2px(50), dp2px(140));



        switch (i){

            // Page 0 shows the balloon near the top left, a lamp centered vertically at the left
            // and candy_0 at the bottom right; every other picture except characterImage is set
            // GONE.
            case 0:
                //hide all
                categoryBackgroundVH.tree_0.setVisibility(View.GONE);
                categoryBackgroundVH.tree_1.setVisibility(View.GONE);
                categoryBackgroundVH.lamp_1.setVisibility(View.GONE);
                categoryBackgroundVH.candy_1.setVisibility(View.GONE);
                categoryBackgroundVH.birds.setVisibility(View.GONE);
                categoryBackgroundVH.circus.setVisibility(View.GONE);
                categoryBackgroundVH.boat_0.setVisibility(View.GONE);
                categoryBackgroundVH.rabbit.setVisibility(View.GONE);
                categoryBackgroundVH.mill.setVisibility(View.GONE);
                categoryBackgroundVH.candy_1.setVisibility(View.GONE);
                categoryBackgroundVH.happyGirl.setVisibility(View.GONE);
                categoryBackgroundVH.mom.setVisibility(View.GONE);
                categoryBackgroundVH.dad.setVisibility(View.GONE);

                //set resources
                categoryBackgroundVH.balloon_0.setImageDrawable(mContext.getResources().getDrawable(R.drawable.balloon));
                //set layout params
                balloonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                balloonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                // The 250 dp left margin sets the balloon's offset from the left edge; at 320 dpi
                // dp2px turns it into 500 pixels.
                balloonLayoutParams.setMargins(dp2px(250), dp2px(15), 0, 0);
                //draw changes
                categoryBackgroundVH.balloon_0.setLayoutParams(balloonLayoutParams);
                categoryBackgroundVH.balloon_0.setVisibility(View.VISIBLE);

                //set layout params
                lampLayoutParamsZero.addRule(RelativeLayout.CENTER_VERTICAL);
                lampLayoutParamsZero.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                lampLayoutParamsZero.setMargins(dp2px(45), 0, 0, 0);
                //set resources
                if (isNight) {
                    // lamp_0's drawable is set only on this page, with the same night and day
                    // choice the holder constructor makes for lamp_1.
                    categoryBackgroundVH.lamp_0.setImageDrawable(mContext.getResources().getDrawable(R.drawable.lamp_0));
                }
                else{
                    categoryBackgroundVH.lamp_0.setImageDrawable(mContext.getResources().getDrawable(R.drawable.lamp_1));
                }
                //draw changes
                categoryBackgroundVH.lamp_0.setLayoutParams(lampLayoutParamsZero);
                categoryBackgroundVH.lamp_0.setVisibility(View.VISIBLE);

                //set layout params _ candy
                candy0LayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                candy0LayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                // Right and bottom margins of 30 dp and 60 dp keep the candy inset from the
                // bottom-right corner.
                candy0LayoutParams.setMargins(0, 0, dp2px(30), dp2px(60));
                //set resources
                categoryBackgroundVH.candy_0.setImageDrawable(mContext.getResources().getDrawable(R.drawable.candy_0));
                //draw changes
                categoryBackgroundVH.candy_0.setLayoutParams(candy0LayoutParams);
                categoryBackgroundVH.candy_0.setVisibility(View.VISIBLE);
                break;

            // Page 1 shows tree_0 at the top right, birds near the top right and the rabbit at the
            // bottom left; although it has no hide-all marker, it still hides every other picture
            // except characterImage.
            case 1:
                categoryBackgroundVH.tree_1.setVisibility(View.GONE);
                categoryBackgroundVH.lamp_0.setVisibility(View.GONE);
                categoryBackgroundVH.lamp_1.setVisibility(View.GONE);
                categoryBackgroundVH.candy_0.setVisibility(View.GONE);
                categoryBackgroundVH.candy_1.setVisibility(View.GONE);
                categoryBackgroundVH.circus.setVisibility(View.GONE);
                categoryBackgroundVH.boat_0.setVisibility(View.GONE);
                categoryBackgroundVH.balloon_0.setVisibility(View.GONE);
                categoryBackgroundVH.mill.setVisibility(View.GONE);
                categoryBackgroundVH.candy_1.setVisibility(View.GONE);
                categoryBackgroundVH.happyGirl.setVisibility(View.GONE);
                categoryBackgroundVH.mom.setVisibility(View.GONE);
                categoryBackgroundVH.dad.setVisibility(View.GONE);
                //set resources
                categoryBackgroundVH.tree_0.setImageDrawable(mContext.getResources().getDrawable(R.drawable.tree_0));

                //set layout params Tree_0
                treeLayoutParamsZero.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                treeLayoutParamsZero.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                // The -70 dp top margin places the tree's top 70 dp above the page's top edge,
                // outside the page.
                treeLayoutParamsZero.setMargins(0, dp2px(-70), dp2px(25), 0);

                //set layout params Birds
                birdsLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                birdsLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                birdsLayoutParams.setMargins(dp2px(70), dp2px(25), 0, 0);

                //draw changes Tree_0
                categoryBackgroundVH.tree_0.setLayoutParams(treeLayoutParamsZero);
                categoryBackgroundVH.tree_0.setVisibility(View.VISIBLE);

                //draw changes Birds
                categoryBackgroundVH.birds.setVisibility(View.VISIBLE);
                categoryBackgroundVH.birds.setLayoutParams(birdsLayoutParams);

                //set resources _ rabbit
                categoryBackgroundVH.rabbit.setImageDrawable(mContext.getResources().getDrawable(R.drawable.rabbit));

                //set layout params _ rabbit
                rabbitLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                rabbitLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                rabbitLayoutParams.setMargins(0, 0, 0, dp2px(15));
                //draw changes
                categoryBackgroundVH.rabbit.setLayoutParams(rabbitLayoutParams);
                categoryBackgroundVH.rabbit.setVisibility(View.VISIBLE);
                break;
            // Page 2 shows the circus centered vertically at the right edge and dad near the
            // bottom right. Mom gets her placement, but the case ends by setting her GONE, so she
            // does not show.
            case 2:
                //hide all
                categoryBackgroundVH.tree_0.setVisibility(View.GONE);
                categoryBackgroundVH.tree_1.setVisibility(View.GONE);
                categoryBackgroundVH.lamp_0.setVisibility(View.GONE);
                categoryBackgroundVH.lamp_1.setVisibility(View.GONE);
                categoryBackgroundVH.balloon_0.setVisibility(View.GONE);
                categoryBackgroundVH.candy_0.setVisibility(View.GONE);
                categoryBackgroundVH.candy_1.setVisibility(View.GONE);
                categoryBackgroundVH.boat_0.setVisibility(View.GONE);
                categoryBackgroundVH.birds.setVisibility(View.GONE);
                categoryBackgroundVH.mill.setVisibility(View.GONE);
                categoryBackgroundVH.candy_1.setVisibility(View.GONE);
                categoryBackgroundVH.happyGirl.setVisibility(View.GONE);
                categoryBackgroundVH.rabbit.setVisibility(View.GONE);

                //set resources
                categoryBackgroundVH.circus.setImageDrawable(mContext.getResources().getDrawable(R.drawable.circus));

                //set layout params _ circus
                circusLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                circusLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                circusLayoutParams.setMargins(0, 0, 0, 0);
                //draw changes
                categoryBackgroundVH.circus.setLayoutParams(circusLayoutParams);
                categoryBackgroundVH.circus.setVisibility(View.VISIBLE);


                //set layout params _ dad
                dadLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                dadLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                // With a 160 dp right margin and a 60 dp width, dad spans 160 to 220 dp from the
                // right edge; mom's 110 dp margin and 50 dp width give her slot 110 to 160 dp,
                // right beside him.
                dadLayoutParams.setMargins(0, 0, dp2px(160), dp2px(50));
                //draw changes
                categoryBackgroundVH.dad.setLayoutParams(dadLayoutParams);
                categoryBackgroundVH.dad.setVisibility(View.VISIBLE);

                //set layout params _ mom
                momLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                momLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                momLayoutParams.setMargins(0, 0, dp2px(110), dp2px(50));
                //draw changes
                categoryBackgroundVH.mom.setLayoutParams(momLayoutParams);
                categoryBackgroundVH.mom.setVisibility(View.GONE);
                break;
            // Page 3 shows the mill and candy_1; candy_1 already has its drawable from the holder
            // constructor, so only its params and visibility are set here.
            case 3:
                //hide all
                categoryBackgroundVH.tree_0.setVisibility(View.GONE);
                categoryBackgroundVH.tree_1.setVisibility(View.GONE);
                categoryBackgroundVH.lamp_0.setVisibility(View.GONE);
                categoryBackgroundVH.lamp_1.setVisibility(View.GONE);
                categoryBackgroundVH.balloon_0.setVisibility(View.GONE);
                categoryBackgroundVH.birds.setVisibility(View.GONE);
                categoryBackgroundVH.candy_0.setVisibility(View.GONE);
                categoryBackgroundVH.candy_1.setVisibility(View.GONE);
                categoryBackgroundVH.circus.setVisibility(View.GONE);
                categoryBackgroundVH.boat_0.setVisibility(View.GONE);
                categoryBackgroundVH.rabbit.setVisibility(View.GONE);
                categoryBackgroundVH.happyGirl.setVisibility(View.GONE);
                categoryBackgroundVH.mom.setVisibility(View.GONE);
                categoryBackgroundVH.dad.setVisibility(View.GONE);

                //set resources _ mill
                categoryBackgroundVH.mill.setImageDrawable(mContext.getResources().getDrawable(R.drawable.mill));
                //set layout params _ mill
                millLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                millLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                // The 450 dp left margin is a fixed offset, not a share of the screen width, so at
                // 160 dpi the mill starts 450 pixels from the left on every screen size, 50 dp
                // above the bottom.
                millLayoutParams.setMargins(dp2px(450), 0, 0, dp2px(50));
                //draw changes
                categoryBackgroundVH.mill.setVisibility(View.VISIBLE);
                categoryBackgroundVH.mill.setLayoutParams(millLayoutParams);

                //set layout params _ candy
                candy1LayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                candy1LayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                candy1LayoutParams.setMargins(0, 0, 0, dp2px(35));
                //draw changes
                categoryBackgroundVH.candy_1.setVisibility(View.VISIBLE);
                categoryBackgroundVH.candy_1.setLayoutParams(candy1LayoutParams);
                break;
            // Page 4 shows tree_1 at the top left, the boat at the bottom right and the balloon at
            // the top right. tree_1 and boat_0 use drawables from the holder constructor, while
            // the balloon's drawable is set again here, as in case 0.
            case 4:
                //hide all
                categoryBackgroundVH.tree_0.setVisibility(View.GONE);
                categoryBackgroundVH.lamp_0.setVisibility(View.GONE);
                categoryBackgroundVH.lamp_1.setVisibility(View.GONE);
                categoryBackgroundVH.balloon_0.setVisibility(View.GONE);
                categoryBackgroundVH.candy_0.setVisibility(View.GONE);
                categoryBackgroundVH.candy_1.setVisibility(View.GONE);
                categoryBackgroundVH.birds.setVisibility(View.GONE);
                categoryBackgroundVH.circus.setVisibility(View.GONE);
                categoryBackgroundVH.rabbit.setVisibility(View.GONE);
                categoryBackgroundVH.mill.setVisibility(View.GONE);
                categoryBackgroundVH.candy_1.setVisibility(View.GONE);
                categoryBackgroundVH.happyGirl.setVisibility(View.GONE);
                categoryBackgroundVH.mom.setVisibility(View.GONE);
                categoryBackgroundVH.dad.setVisibility(View.GONE);

                //set layout params _ tree_1
                tree1LayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                tree1LayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                tree1LayoutParams.setMargins(dp2px(180), 0, 0, dp2px(100));
                //set layout params _ boat_0
                boat0LayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                boat0LayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                boat0LayoutParams.setMargins(dp2px(40), 0, 0, 0);
                //draw changes
                categoryBackgroundVH.boat_0.setVisibility(View.VISIBLE);
                categoryBackgroundVH.tree_1.setVisibility(View.VISIBLE);
                categoryBackgroundVH.tree_1.setLayoutParams(tree1LayoutParams);
                categoryBackgroundVH.boat_0.setLayoutParams(boat0LayoutParams);

                //set resources _ balloon
                categoryBackgroundVH.balloon_0.setImageDrawable(mContext.getResources().getDrawable(R.drawable.balloon));
                //set layout params
                balloonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                balloonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                balloonLayoutParams.setMargins(0, dp2px(30), dp2px(10), 0);
                //draw changes
                categoryBackgroundVH.balloon_0.setLayoutParams(balloonLayoutParams);
                categoryBackgroundVH.balloon_0.setVisibility(View.VISIBLE);
                break;
            // Page 5 shows lamp_1 and the happy girl, both centered vertically at the right edge.
            // The lamp's params have no margins; the girl's 110 dp right margin keeps her that far
            // in from the edge where the lamp sits. Both drawables come from the holder
            // constructor.
            case 5:
                //hide all
                categoryBackgroundVH.tree_0.setVisibility(View.GONE);
                categoryBackgroundVH.tree_1.setVisibility(View.GONE);
                categoryBackgroundVH.lamp_0.setVisibility(View.GONE);
                categoryBackgroundVH.balloon_0.setVisibility(View.GONE);
                categoryBackgroundVH.candy_0.setVisibility(View.GONE);
                categoryBackgroundVH.candy_1.setVisibility(View.GONE);
                categoryBackgroundVH.circus.setVisibility(View.GONE);
                categoryBackgroundVH.boat_0.setVisibility(View.GONE);
                categoryBackgroundVH.rabbit.setVisibility(View.GONE);
                categoryBackgroundVH.mill.setVisibility(View.GONE);
                categoryBackgroundVH.candy_1.setVisibility(View.GONE);
                categoryBackgroundVH.mom.setVisibility(View.GONE);
                categoryBackgroundVH.birds.setVisibility(View.GONE);
                categoryBackgroundVH.dad.setVisibility(View.GONE);

                //draw changes
                categoryBackgroundVH.lamp_1.setVisibility(View.VISIBLE);

                //set layout params _ lamp_1
                lamp1LayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lamp1LayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                //draw changes
                categoryBackgroundVH.lamp_1.setLayoutParams(lamp1LayoutParams);

                //set layout params _ happyGirl
                happyGirlLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                happyGirlLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                happyGirlLayoutParams.setMargins(0, 0, dp2px(110), 0);


                //draw changes
                categoryBackgroundVH.happyGirl.setVisibility(View.VISIBLE);
                categoryBackgroundVH.happyGirl.setLayoutParams(happyGirlLayoutParams);
                break;
            // Page 6 hides every picture but characterImage, leaving the background, which the
            // modulo wraps back to bg_0.
            case 6:
                //hide all
                categoryBackgroundVH.tree_0.setVisibility(View.GONE);
                categoryBackgroundVH.tree_1.setVisibility(View.GONE);
                categoryBackgroundVH.lamp_0.setVisibility(View.GONE);
                categoryBackgroundVH.lamp_1.setVisibility(View.GONE);
                categoryBackgroundVH.balloon_0.setVisibility(View.GONE);
                categoryBackgroundVH.candy_0.setVisibility(View.GONE);
                categoryBackgroundVH.candy_1.setVisibility(View.GONE);
                categoryBackgroundVH.circus.setVisibility(View.GONE);
                categoryBackgroundVH.boat_0.setVisibility(View.GONE);
                categoryBackgroundVH.rabbit.setVisibility(View.GONE);
                categoryBackgroundVH.mill.setVisibility(View.GONE);
                categoryBackgroundVH.candy_1.setVisibility(View.GONE);
                categoryBackgroundVH.happyGirl.setVisibility(View.GONE);
                categoryBackgroundVH.mom.setVisibility(View.GONE);
                categoryBackgroundVH.dad.setVisibility(View.GONE);
                categoryBackgroundVH.birds.setVisibility(View.GONE);
                break;

        }


    }

    /**
     * Equals the size passed to the constructor.
     */
    @Override
    public int getItemCount() {
        return listItems.size();
    }

    /**
     * The position itself is the id, so ids run from 0 to size-1 and differ for each position.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Scales by densityDpi/160, where 160 dpi is Android's baseline density: at 480 dpi the factor
     * is 3, so dp2px(250) returns 750. The product is truncated toward zero, so at 420 dpi
     * dp2px(15) is 39.375 and returns 39; negative inputs such as -70 also truncate toward zero.
     */
    public int dp2px(float value)
    {
        final float scale =  mContext.getResources().getDisplayMetrics().densityDpi;
        return (int)(value * (scale/160));
    }

    /**
     * Unlike dp2px, this truncates both the input and the density factor to integers before
     * dividing: at 420 dpi the factor 2.625 becomes 2, so px2dp(750) returns 375. Below 160 dpi
     * the factor truncates to 0, and the integer division throws ArithmeticException.
     */
    public int px2dp(float value)
    {
        final float scale =  mContext.getResources().getDisplayMetrics().densityDpi;
        return (int)value/(int)(scale/160);
    }


}
