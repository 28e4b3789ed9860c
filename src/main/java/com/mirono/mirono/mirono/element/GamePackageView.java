/*
 * Renders one purchasable game package as a vertical card. The card holds an image chosen from the
 * package's SKU or category, a description, a price line and, for most paid packages, a hidden
 * discounted price. The constructor runs build once. build first resolves the image path and
 * background frame number, then sets the background from that frame, then adds the child views in
 * the order image, description, price, discounted price. Afterwards updatePrice rewrites the
 * description and price text for a new package object, and startDiscountAnimation reveals the
 * discounted price and strikes through the original. Ad packages take a separate path throughout,
 * and their description is split on ';' into a title and a second line.
 */
package com.mirono.mirono.mirono.element;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirono.mirono.R;
import com.mirono.mirono.game.enumeration.Font;
import com.mirono.mirono.game.util.BackgroundHelper;
import com.mirono.mirono.game.util.FontUtils;
import com.mirono.mirono.game.util.UnitConverter;
import com.mirono.mirono.mirono.model.GamePackage;
import com.mirono.mirono.mirono.util.GamePackageManager;

public class GamePackageView extends LinearLayout {
    /* CONSTS */
    final static String ADDRESS_OF_IMAGES = "game/game_package/";
    final static String NAME_OF_IMAGES = "package_";
    final static String NAME_OF_BACKGROUNDS = "item_bg_";
    private static final int PACKAGE_PRICE_TEXT_COLOR = Color.WHITE;
    private static final int PACKAGE_DESCRIPTION_TEXT_COLOR = Color.rgb(110, 76, 33);
    /**
     * Multiplier applied to the list price for the discounted line, so a price of 10000 becomes
     * 9000 before rounding.
     */
    private static final float GLOBAL_PRICE_AFTER_DISCOUNT_PERCENT = 0.90f;

    /**
     * Number of the item_bg_ background image. getImageDrawable overwrites it and buildBackground
     * reads it, so it stays 1 unless a case in the switch sets another value.
     */
    int backgroundFrame = 1;


    Context mContext;
    GamePackage mGamePackage;
    Drawable imageDrawable;

    ImageView packageImageView;
    TextView priceTextView;
    TextView discountedPriceTextView;
    TextView descriptionTextView;

    public GamePackageView(Context context, GamePackage mGamePackage, int buttonSize) {
        super(context);
        this.mContext = context;
        this.mGamePackage = mGamePackage;
        build(buttonSize);
    }

    /**
     * Replaces the held package and refreshes only the text views; the image, background and
     * discounted line keep what build made. For an ad package it blanks the price text and returns
     * before touching the description. Unlike build, a package that is not bought and has price 0
     * gets an empty price rather than "0" plus the unit.
     */
    public void updatePrice(GamePackage gamePackage) {
        mGamePackage = gamePackage;

        if(GamePackageManager.isAdPackage(mGamePackage)){
            priceTextView.setText(null);
            return;
        }

        if (descriptionTextView != null) {
            descriptionTextView.setText(gamePackage.getDescription());
        }

        if (priceTextView != null) {
            StringBuilder rialUnit = new StringBuilder();
            if (!mGamePackage.isBought()) {
                if(mGamePackage.getPrice() != 0) {
                    rialUnit.append(mGamePackage.getPrice()).append(" ").append(getResources().getString(R.string.toman_money_unit));
                }
            } else {
                rialUnit.append(getResources().getString(R.string.package_purchased));
            }
            priceTextView.setText(rialUnit.toString());
        }
    }

    /**
     * Builds the asset path of the package image and picks the background frame in the same pass.
     * The checks run in the order ad package, second complete package SKU, first complete package
     * SKU, then category, so a SKU match wins over the category. The SKU comparison ignores case
     * and is skipped when the SKU is null. A category not listed in the switch appends no file
     * name, so the path is only the folder and backgroundFrame keeps its current value.
     */
    private void getImageDrawable() {
        StringBuilder addresOfPackageImage = new StringBuilder();
        addresOfPackageImage.append(ADDRESS_OF_IMAGES);

        if(GamePackageManager.isAdPackage(mGamePackage)){
            addresOfPackageImage.append(NAME_OF_IMAGES).append("all").append(".png");
            backgroundFrame = 1;
        }else if(mGamePackage.getSku() != null && mGamePackage.getSku().equalsIgnoreCase(GamePackageManager.getCompletePackage_2_SKU())){
            addresOfPackageImage.append(NAME_OF_IMAGES).append("all_2").append(".png");
            backgroundFrame = 1;
        }else if(mGamePackage.getSku() != null && mGamePackage.getSku().equalsIgnoreCase(GamePackageManager.getCompletePackage_1_SKU())){
            addresOfPackageImage.append(NAME_OF_IMAGES).append("all").append(".png");
            backgroundFrame = 1;
        }else {
            switch (mGamePackage.getCategory()) {
                case ALPHABET:
                    addresOfPackageImage.append(NAME_OF_IMAGES).append("1").append(".png");
                    backgroundFrame = 2;
                    break;
                case ANIMALS_PUZZLE:
                    addresOfPackageImage.append(NAME_OF_IMAGES).append("2").append(".png");
                    backgroundFrame = 3;
                    break;
                case FRUITS:
                    addresOfPackageImage.append(NAME_OF_IMAGES).append("3").append(".png");
                    backgroundFrame = 4;
                    break;
                case COLORS:
                    addresOfPackageImage.append(NAME_OF_IMAGES).append("4").append(".png");
                    backgroundFrame = 5;
                    break;
                case ANIMALS_ALPHABET:
                    addresOfPackageImage.append(NAME_OF_IMAGES).append("5").append(".png");
                    backgroundFrame = 6;
                    break;
                case DRAWING:
                    addresOfPackageImage.append(NAME_OF_IMAGES).append("6").append(".png");
                    backgroundFrame = 7;
                    break;
                case MATCHING:
                    addresOfPackageImage.append(NAME_OF_IMAGES).append("7").append(".png");
                    backgroundFrame = 8;
                    break;
                case SHAPES:
                    addresOfPackageImage.append(NAME_OF_IMAGES).append("8").append(".png");
                    backgroundFrame = 9;
                    break;
                // BODY reuses background frame 3, the same as ANIMALS_PUZZLE, while its image is
                // package_9.
                case BODY:
                    addresOfPackageImage.append(NAME_OF_IMAGES).append("9").append(".png");
                    backgroundFrame = 3;
                    break;
            }
        }
        // The loaded drawable is kept in a field so getImageSideRatio can read its intrinsic size
        // later.
        imageDrawable = BackgroundHelper.getDrawableFromAssets(mContext, addresOfPackageImage.toString());
    }

    private void build(int size) {
        // Must run before buildBackground, which reads the backgroundFrame this call sets.
        getImageDrawable();
        buildBackground();
        // Six dp converted to pixels, used as the side margin of the image, description and
        // discounted price.
        int margin = (int) UnitConverter.convertDpToPixel(mContext, 6);
        this.setOrientation(LinearLayout.VERTICAL);

        // Image height is size/1.4, so a size of 140 gives 100 px; ad packages use size/2 instead,
        // which is 70 px for the same size.
        android.widget.LinearLayout.LayoutParams packageImageParams = new LayoutParams(
                LayoutParams.MATCH_PARENT
                , (int) (size/1.4));

        if(GamePackageManager.isAdPackage(mGamePackage)){
            packageImageParams =  new LayoutParams(
                    LayoutParams.MATCH_PARENT
                    , size/2);
        }

        packageImageParams.setMargins(margin, 0, margin, 0);
        packageImageParams.gravity = Gravity.CENTER_HORIZONTAL;


        packageImageView = new ImageView(mContext);
        packageImageParams.gravity = Gravity.CENTER_HORIZONTAL;
        packageImageView.setLayoutParams(packageImageParams);
        packageImageView.setImageDrawable(imageDrawable);
        this.addView(packageImageView);


        // Description ************************************************************************************************
        LinearLayout.LayoutParams packageDescriptionTextViewParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        packageDescriptionTextViewParams.setMargins(margin, 0, margin, 0);
        packageDescriptionTextViewParams.gravity = Gravity.CENTER_HORIZONTAL;

        descriptionTextView = new TextView(mContext);
        descriptionTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        descriptionTextView.setLayoutParams(packageDescriptionTextViewParams);
        descriptionTextView.setTextColor(PACKAGE_DESCRIPTION_TEXT_COLOR);
        FontUtils.setViewFont(mContext, descriptionTextView, Font.HOMA, 20);
        descriptionTextView.setPadding(0, 0, 0, 0);

        // Ad package descriptions must contain a ';': the part before it goes here and the part
        // after it goes to the price view, else the [1] index below throws. Text sizes are in
        // pixels derived from size: with size 90, the ad title is 30 px and other descriptions are
        // 20 px.
        if(GamePackageManager.isAdPackage(mGamePackage)) {
            descriptionTextView.setText(mGamePackage.getDescription().split(";")[0]);
            descriptionTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) size / 3);
        }else{
            descriptionTextView.setText(mGamePackage.getDescription());
            descriptionTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) size / 4.5f);
        }
        descriptionTextView.setLineSpacing(0, 0.9f);
        this.addView(descriptionTextView);

        // Price ******************************************************************************************************

        LinearLayout.LayoutParams packagePriceTextViewParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        packagePriceTextViewParams.setMargins(0, 0, 0, 0);
        packagePriceTextViewParams.gravity = Gravity.CENTER;


        // For ad packages the price slot shows the second part of the description, in the
        // description colour, instead of a price.
        if(GamePackageManager.isAdPackage(mGamePackage)) {
            priceTextView = new TextView(mContext);
            priceTextView.setLayoutParams(packagePriceTextViewParams);
            priceTextView.setText(mGamePackage.getDescription().split(";")[1]);
            priceTextView.setTextColor(PACKAGE_DESCRIPTION_TEXT_COLOR);
            FontUtils.setViewFont(mContext, priceTextView, Font.HOMA, 18);
            priceTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) size / 4.5f);
            priceTextView.setGravity(Gravity.CENTER);
            priceTextView.setLineSpacing(0, 0.9f);
            this.addView(priceTextView);
        }else {
            // Bought packages show the purchased label; otherwise the price and currency unit are
            // shown, including when the price is 0.
            StringBuilder rialUnit = new StringBuilder();
            if (mGamePackage.isBought()) {
                rialUnit.append(getResources().getString(R.string.package_purchased));
            } else {
                rialUnit.append(mGamePackage.getPrice()).append(" ").append(getResources().getString(R.string.toman_money_unit));
            }

            priceTextView = new TextView(mContext);
            priceTextView.setLayoutParams(packagePriceTextViewParams);
            priceTextView.setGravity(Gravity.CENTER);
            priceTextView.setText(rialUnit.toString());
            priceTextView.setTextColor(PACKAGE_PRICE_TEXT_COLOR);
            priceTextView.setPadding(0, 0, 0, 0);
            priceTextView.setLineSpacing(0, 0.8f);
            FontUtils.setViewFont(mContext, priceTextView, Font.HOMA, 18);
            // With size 110, this price text is 20 px.
            priceTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) size / 5.5f);
            this.addView(priceTextView);

            // The discounted line is only made for packages that are neither complete package. For
            // those and for ad packages, discountedPriceTextView stays null and
            // startDiscountAnimation then does nothing.
            if(!GamePackageManager.isCompletePackage1(mGamePackage) && !GamePackageManager.isCompletePackage2(mGamePackage)) {
                int priceAfterDiscount = roundPrice(mGamePackage.getPrice() * GLOBAL_PRICE_AFTER_DISCOUNT_PERCENT);
                String rialCurrency = getResources().getString(R.string.toman_money_unit);

                LinearLayout.LayoutParams packagePriceAfterDiscountTextViewParams = new LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                packagePriceAfterDiscountTextViewParams.setMargins(margin, 0, margin, 0);
                packagePriceAfterDiscountTextViewParams.gravity = Gravity.CENTER_HORIZONTAL;

                discountedPriceTextView = new TextView(mContext);
                discountedPriceTextView.setLayoutParams(packagePriceAfterDiscountTextViewParams);
                discountedPriceTextView.setGravity(Gravity.CENTER_HORIZONTAL);
                discountedPriceTextView.setText(priceAfterDiscount + " " + rialCurrency);
                discountedPriceTextView.setTextColor(PACKAGE_PRICE_TEXT_COLOR);
                discountedPriceTextView.setPadding(0, 0, 0, 0);
                discountedPriceTextView.setLineSpacing(0, 0.8f);
                FontUtils.setViewFont(mContext, discountedPriceTextView, Font.HOMA, 18);
                discountedPriceTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) size / 5.5f);
                this.addView(discountedPriceTextView);

                // INVISIBLE rather than GONE keeps the line's space in the layout, so revealing it
                // later does not shift the card's other children.
                discountedPriceTextView.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * Shows the discounted price by scaling it from 0 to 1 over the given milliseconds, then marks
     * the original price as struck through and gray. Bought packages and packages without a
     * discounted line are skipped. Each call starts a new animator and ORs into the paint flags,
     * so repeat calls leave the strike-through in place.
     */
    public void startDiscountAnimation(int duration) {
        if(!mGamePackage.isBought()) {
            if (discountedPriceTextView != null) {
                discountedPriceTextView.setVisibility(VISIBLE);
                PropertyValuesHolder propertyValuesHolderX = PropertyValuesHolder.ofFloat("scaleX", 0, 1);
                PropertyValuesHolder propertyValuesHolderY = PropertyValuesHolder.ofFloat("scaleY", 0, 1);
                ObjectAnimator scaleAnimation = ObjectAnimator
                        .ofPropertyValuesHolder(discountedPriceTextView, propertyValuesHolderX, propertyValuesHolderY);
                scaleAnimation.setDuration(duration);
                scaleAnimation.start();

                // The listener is attached after start but still receives the end callback, since
                // the animation finishes on a later frame. Android also calls onAnimationEnd after
                // a cancel, so the price is restyled either way.
                scaleAnimation.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        priceTextView.setPaintFlags(priceTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        priceTextView.setTextColor(Color.GRAY);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }
        }
    }

    /**
     * Loads item_bg_<backgroundFrame>.png from the package folder as this view's background; with
     * frame 4 the path ends in item_bg_4.png.
     */
    private void buildBackground(){
        StringBuilder addressOfBackgroundImage = new StringBuilder();
        addressOfBackgroundImage.append(ADDRESS_OF_IMAGES);
        addressOfBackgroundImage.append(NAME_OF_BACKGROUNDS);
        addressOfBackgroundImage.append(backgroundFrame);
        addressOfBackgroundImage.append(".png");
        BackgroundHelper.setBackgroundFromAssets(this, String.valueOf(addressOfBackgroundImage));
    }

    /**
     * Width over height of the package image, for example 0.75 for a 300 by 400 drawable; returns
     * 0 when no drawable was loaded.
     */
    public float getImageSideRatio(){
        if(imageDrawable != null) {
            return (float) imageDrawable.getIntrinsicWidth() / imageDrawable.getIntrinsicHeight();
        }
        return 0;
    }


    // Rounds the price to the nearest hundred
    private int roundPrice(float price){
        // Divides by 100, adds 1 when the remainder is 50 or more, truncates to int and multiplies
        // back. For example, 11250 gives 113.5, truncated to 113, so 11300; 11240 gives 112.4, so
        // 11200.
        return (int) ((price % 100 >= 50) ? (price/100 + 1) : (price/100)) * 100;
    }
}
