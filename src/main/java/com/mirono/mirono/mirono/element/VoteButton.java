/*
 * Horizontal pill-shaped button: a pink rounded rectangle with a white border, holding a heart
 * image on the left and a text label to its right. The constructor only sets the orientation;
 * build creates the background, both children and the touch listener. build must run before
 * startAnimation, which pulses the heart and does nothing while the heart is null. Touching
 * anywhere on the button grows the whole row to 110%, and releasing restores it.
 */
package com.mirono.mirono.mirono.element;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirono.mirono.game.enumeration.Font;
import com.mirono.mirono.game.util.BackgroundHelper;
import com.mirono.mirono.game.util.FontUtils;
import com.mirono.mirono.game.util.UnitConverter;

public class VoteButton extends LinearLayout {

    ImageView heartImageView;
    TextView textView;

    final String ADDRESS_OF_RESOURCES = "game/global/vote/";
    final String NAME_OF_BACK_IMAGE = "heart.png";

    public VoteButton(Context context) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    private void changeSizeWithAnimation(float fromValue, float toValue) {
        ObjectAnimator scaleDown = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat("scaleX", fromValue, toValue),
                PropertyValuesHolder.ofFloat("scaleY", fromValue, toValue));
        scaleDown.setDuration(100);
        scaleDown.start();
    }

    public void build(int buttonWidth, int buttonHeight, String text) {
        //region MAIN LAYOUT SETTINGS
        int halfWidth = buttonWidth / 2;
        int halfHeight = buttonHeight / 2;
        int margin = buttonWidth / 6;
        // The 10 dp corner radius and 2 dp border are converted to pixels, so they look the same
        // across screen densities.
        int borderRadius = (int) UnitConverter.convertDpToPixel(getContext(), 10);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.rgb(255, 0, 127));
        int strokeSize = (int) UnitConverter.convertDpToPixel(getContext(), 2);
        drawable.setStroke(strokeSize, Color.WHITE);
        drawable.setCornerRadius(borderRadius);
        // setBackground exists from API 16; older devices use the earlier setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(drawable);
        } else {
            setBackgroundDrawable(drawable);
        }
        //endregion
        //region HEART IMAGE VIEW
        LayoutParams heartParams = new LayoutParams(halfWidth, halfHeight);
        heartParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        heartParams.setMargins(margin, margin, margin, margin);
        // The ImageButton is made non-clickable and non-focusable so it does not take touches away
        // from this row.
        heartImageView = new ImageButton(getContext());
        heartImageView.setLayoutParams(heartParams);
        heartImageView.setClickable(false);
        heartImageView.setFocusable(false);
        int padding = (int) UnitConverter.convertDpToPixel(getContext(), 2);
        heartImageView.setPadding(0, padding, 0, 0);
        BackgroundHelper.setBackgroundFromAssets(heartImageView, ADDRESS_OF_RESOURCES + NAME_OF_BACK_IMAGE);
        addView(heartImageView);
        // Returning false leaves the event unconsumed, so other handling of the row still runs; a
        // release animates 1.0 to 1.0, back to normal size.
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        changeSizeWithAnimation(1.0f, 1.1f);
                        break;
                    case MotionEvent.ACTION_UP:
                        changeSizeWithAnimation(1.0f, 1.0f);
                        break;
                }
                return false;
            }
        });
        //endregion
        //region TEXT VIEW
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.CENTER_VERTICAL;
        textParams.setMargins(margin, margin, margin, margin);
        textView = new TextView(getContext());
        textView.setLayoutParams(textParams);
        // Right padding equal to the margin keeps the text away from the rounded edge.
        textView.setPadding(0, 0, margin, 0);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setClickable(false);
        textView.setFocusable(false);
        // Text size is tied to half the button height, so the label and the heart scale together.
        FontUtils.setViewFont(getContext(), textView, Font.KOODAK, halfHeight);
        addView(textView);
        //endregion
    }

    /**
     * A 2000 ms cycle of scale 1 → 0.8 → 1 and alpha 1 → 0.2 → 1, repeated forever; each call
     * starts another animator on the same heart.
     */
    public void startAnimation() {
        if (heartImageView != null) {
            PropertyValuesHolder w = PropertyValuesHolder.ofFloat("scaleX", 1, 0.8f, 1);
            PropertyValuesHolder h = PropertyValuesHolder.ofFloat("scaleY", 1, 0.8f, 1);
            PropertyValuesHolder a = PropertyValuesHolder.ofFloat("alpha", 1, 0.2f, 1);
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(heartImageView, w, h, a);
            animator.setRepeatCount(ObjectAnimator.INFINITE);
            animator.setDuration(2000);
            animator.start();
        }
    }

}
