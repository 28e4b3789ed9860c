/*
 * Builds a horizontal menu that, when collapsed, shows only the selected ColorItems button pulsing
 * in its top-left slot. When expanded, it widens to show every item, with the selected one moved
 * to the far right past a white separator. build(height) must run first: it sizes everything from
 * the height, creates one ImageButton per enum value in values() order plus the separator, and
 * starts the pulse. Each button's click handler expands a collapsed menu or collapses an expanded
 * one onto the clicked button, then records that item as selected. The item listener hears each
 * click only after the resize animation ends, and selectedViewAnimator holds the single pulse that
 * runs while collapsed.
 */
package com.mirono.mirono.mirono.element;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.mirono.mirono.game.util.BackgroundHelper;
import com.mirono.mirono.game.util.ResizeAnimation;
import com.mirono.mirono.game.util.UnitConverter;
import com.mirono.mirono.mirono.enumeration.ColorItems;

import java.util.ArrayList;

public class ColorItemsMenu extends FrameLayout {

    /**
     * Asset folder holding one PNG per color item, named by the item's lower-cased enum name.
     */
    final String ADDRESS_OF_RESOURCES = "game/global/color_items_menu/";

    /**
     * Pixel sizes derived from the height passed to build(); calculateDimensions gives the
     * formulas.
     */
    int menuHeight;
    int expandedMenuSize, collapsedMenuSize;
    int buttonMargin;
    /**
     * build() overwrites this with the number of ColorItems values before calculateDimensions
     * reads it.
     */
    int numberOfItems = 2;
    int buttonHeight, buttonWidth;
    int separatorLineWidth;

    /**
     * Decides what a button click does: expand when false, collapse onto the clicked button when
     * true.
     */
    private boolean isExpanded = false;

    /**
     * Buttons in ColorItems.values() order; lookups use selectedColorItem.getValue() as the index,
     * so getValue() must equal the item's position in values().
     */
    private ArrayList<ImageButton> menuItems;
    private View separatorLine;

    /**
     * The looping pulse on the selected button, kept so it can be ended before another starts or
     * before expanding.
     */
    ObjectAnimator selectedViewAnimator;
    OnItemClickListener onItemClickListener;

    /**
     * Item shown while collapsed; starts as BIRD and changes on every button click.
     */
    private ColorItems selectedColorItem = ColorItems.BIRD;

    public interface OnItemClickListener {
        void onItemClick(View view, ColorItems colorItem);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener){
        this.onItemClickListener = itemClickListener;
    }

    public ColorItemsMenu(Context context) {
        super(context);
    }

    /**
     * For height 100: margin 10, square buttons 80×80, separator width 5 (integer half of the
     * margin) and collapsed width 100; with three items the expanded width is 3×100+5+10 = 315.
     * Each item takes a slot one height wide, and the extra covers the separator and the gap after
     * it.
     */
    private void calculateDimensions(int height){
        this.menuHeight = height;
        this.buttonMargin = height/10;
        this.buttonHeight = height - (2 * buttonMargin);
        this.buttonWidth = buttonHeight;
        this.separatorLineWidth = 1 * (buttonMargin / 2);
        this.expandedMenuSize =
                (numberOfItems * height) + separatorLineWidth + buttonMargin;
        this.collapsedMenuSize = height;
    }

    /**
     * Must be called before expand or collapse, which use separatorLine and menuItems without
     * further checks. The view starts collapsed: its width equals its height and only the selected
     * button is visible.
     */
    public void build(int height){
        this.numberOfItems = ColorItems.values().length;
        calculateDimensions(height);
        // RelativeLayout params, so the top-aligned and centred rules take effect only inside a
        // RelativeLayout parent.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                collapsedMenuSize,
                menuHeight
        );
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        int margin = height / 8;;
        params.setMargins(margin, margin, margin, margin);
        setLayoutParams(params);

        int cornerRadius = (int) UnitConverter.convertDpToPixel(getContext(),10);

        GradientDrawable backDrawable = new GradientDrawable();
        backDrawable.setColor(Color.parseColor("#ed6a25"));
        backDrawable.setCornerRadius(cornerRadius);
        backDrawable.setStroke((int) UnitConverter.convertDpToPixel(getContext(),3), Color.WHITE);
        BackgroundHelper.setViewBackground(this,backDrawable);

        for(int i = 0; i < numberOfItems; i++){
            if (menuItems == null)
                menuItems = new ArrayList<>();
            final ColorItems colorItem = ColorItems.values()[i];
            FrameLayout.LayoutParams buttonLayoutParams = new LayoutParams(buttonWidth, buttonHeight);
            ImageButton button = new ImageButton(getContext());
            button.setLayoutParams(buttonLayoutParams);
            // Every button starts hidden; only the selected one is shown after the loop.
            button.setVisibility(View.GONE);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // collapse(v, …) hides all buttons, so the clicked one is shown again right
                    // after. The selection is updated only after this branch, so expand arranges
                    // items around the previous selection, which is the clicked button since it
                    // was the only one visible.
                    if(isExpanded) {
                        collapse(v, colorItem);
                        v.setVisibility(VISIBLE);
                    }else{
                        expand(v, colorItem);
                    }
                    changeSelectedItem(colorItem);
                }
            });
            // For example, item BIRD loads game/global/color_items_menu/bird.png.
            BackgroundHelper.setBackgroundFromAssets(
                    button,
                    ADDRESS_OF_RESOURCES + colorItem.name().toLowerCase() + ".png"
            );

            addView(button);
            menuItems.add(button);
        }
        menuItems.get(selectedColorItem.getValue()).setVisibility(View.VISIBLE);
        menuItems.get(selectedColorItem.getValue()).setX(buttonMargin);
        menuItems.get(selectedColorItem.getValue()).setY(buttonMargin);

        FrameLayout.LayoutParams separatorLineLayoutParams = new LayoutParams(separatorLineWidth, menuHeight - (2 * buttonMargin));
        separatorLine = new View(getContext());
        separatorLine.setBackgroundColor(Color.WHITE);
        separatorLine.setLayoutParams(separatorLineLayoutParams);
        // Placed just after the n−1 unselected slots: for height 100 and three items, x = 10 +
        // 2×100 = 210.
        separatorLine.setX(buttonMargin + (ColorItems.values().length - 1) * menuHeight);
        separatorLine.setY(buttonMargin);
        addView(separatorLine);
        // Stays hidden until expand shows it.
        separatorLine.setVisibility(View.GONE);

        startSelectedViewAnimation(menuItems.get(selectedColorItem.getValue()));
    }

    /**
     * Unselected items fill slots 0 to n−2 in order, skipping the selected index: those before it
     * keep their index and those after shift left by one. With height 100, three items and index 1
     * selected, item 0 goes to x 10, item 2 to x 110, and the selected item to 10+10+5+200 = 225,
     * ending at 305 inside the 315-wide menu.
     */
    private void arrangeItems(){
        for(int i = 0; i < menuItems.size(); i++){
            if(i < selectedColorItem.getValue()) {
                menuItems.get(i).setX(buttonMargin + i * menuHeight);
                menuItems.get(i).setY(buttonMargin);
            }
            if(i > selectedColorItem.getValue()) {
                menuItems.get(i).setX(buttonMargin + ((i - 1) * menuHeight));
                menuItems.get(i).setY(buttonMargin);
            }
        }
        // The selected item sits last, right after the separator line
        menuItems.get(selectedColorItem.getValue()).setX(
                buttonMargin
                        + buttonMargin + separatorLineWidth
                        + ((ColorItems.values().length - 1) * menuHeight)
        );

        menuItems.get(selectedColorItem.getValue()).setY(buttonMargin);
    }

    /**
     * Moves a button into the single slot shown while collapsed.
     */
    private void arrangeSelectedItem(View selectedItem){
        selectedItem.setX(buttonMargin);
        selectedItem.setY(buttonMargin);
    }


    private void changeSelectedItem(ColorItems colorItem){
        this.selectedColorItem = colorItem;
    }

    /**
     * Stops the pulse, shows every button and the separator, widens the menu to expandedMenuSize
     * over 200 ms at its current height, and lays the items out. The listener gets the clicked
     * view and item only when the widening ends.
     */
    public void expand(final View clickedView, final ColorItems colorItem){
        stopSelectedViewAnimation();
        isExpanded = true;
        if(menuItems != null){
            for(int i = 0; i < menuItems.size(); i++)
                menuItems.get(i).setVisibility(View.VISIBLE);
        }

        separatorLine.setVisibility(View.VISIBLE);

        ResizeAnimation animation =
                new ResizeAnimation(
                        this,
                        expandedMenuSize,
                        this.getHeight()
                );
        animation.setDuration(200);
        startAnimation(animation);

        arrangeItems();

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                if(onItemClickListener != null){
                    onItemClickListener.onItemClick(clickedView, colorItem);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
    }

    /**
     * Closes the menu without a click. It returns at once if already collapsed; otherwise it
     * narrows the menu, moves the current selection back to the collapsed slot, and at the
     * animation's end shows that button and restarts its pulse. No listener is notified.
     */
    public void collapse(){
        if(!isExpanded)
            return;

        isExpanded = false;

        if(menuItems != null){
            for(int i = 0; i < menuItems.size(); i++)
                menuItems.get(i).setVisibility(View.GONE);
        }

        separatorLine.setVisibility(View.GONE);

        ResizeAnimation animation =
                new ResizeAnimation(
                        this,
                        collapsedMenuSize,
                        this.getHeight()
                );
        animation.setDuration(200);
        arrangeSelectedItem(menuItems.get(selectedColorItem.getValue()));

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                menuItems.get(selectedColorItem.getValue()).setVisibility(VISIBLE);
                startSelectedViewAnimation(menuItems.get(selectedColorItem.getValue()));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


        startAnimation(animation);
    }

    /**
     * Click-driven collapse that runs even if isExpanded is already false. It places the clicked
     * view, or the first button when null, in the collapsed slot, and after the 200 ms narrowing
     * notifies the listener and restarts the pulse. Unlike collapse(), it leaves every button
     * hidden, so the caller must show the kept button, as the click handler does.
     */
    public void collapse(final View clickedView, final ColorItems colorItem){
        final View finalClickedView = clickedView == null?menuItems.get(0):clickedView;
        isExpanded = false;

        if(menuItems != null){
            for(int i = 0; i < menuItems.size(); i++)
                menuItems.get(i).setVisibility(View.GONE);
        }

        separatorLine.setVisibility(View.GONE);
        ResizeAnimation animation =
                new ResizeAnimation(
                        this,
                        collapsedMenuSize,
                        this.getHeight()
                );
        animation.setDuration(200);
        arrangeSelectedItem(finalClickedView);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(finalClickedView, colorItem);
                }
                // Passes the original argument, so a null clickedView ends the old pulse without
                // starting a new one.
                startSelectedViewAnimation(clickedView);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


        startAnimation(animation);
    }

    /**
     * Ends any running pulse so only one animator drives a button, then loops a 1000 ms linear
     * cycle: scale 1.0→0.9→1.0 on both axes while rotating 0→5→0→−5→0 degrees. A null view only
     * stops the pulse.
     */
    private void startSelectedViewAnimation(View view){
        stopSelectedViewAnimation();
        if(view != null) {
            PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.9f, 1.0f);
            PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.9f, 1.0f);
            PropertyValuesHolder rotationHolder = PropertyValuesHolder.ofFloat("rotation", 0.0f, 5.0f,
                    0.0f, -5.0f, 0.0f);
            selectedViewAnimator =
                    ObjectAnimator.ofPropertyValuesHolder(
                            view,
                            scaleXHolder, scaleYHolder, rotationHolder
                    );
            selectedViewAnimator.setInterpolator(new LinearInterpolator());
            selectedViewAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            selectedViewAnimator.setRepeatMode(ObjectAnimator.INFINITE);
            selectedViewAnimator.setDuration(1000);
            selectedViewAnimator.start();
        }
    }

    /**
     * end() jumps the animator to its final values, scale 1 and rotation 0, so the button is left
     * at rest rather than mid-wobble.
     */
    private void stopSelectedViewAnimation(){
        if(selectedViewAnimator != null && selectedViewAnimator.isRunning())
            selectedViewAnimator.end();
    }

}
