/*
 * A coin badge: a FrameLayout with a background image from assets and a centred score TextView in
 * the game's font. build must run first, because it creates the text view that setScore writes to
 * and that setScoreWithAnimation animates. The animated setter shrinks the text to nothing, swaps
 * in the new number when the shrink ends, then grows it back.
 */
package com.mirono.mirono.mirono.element;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mirono.mirono.game.util.BackgroundHelper;
import com.mirono.mirono.game.util.FontManager;

public class Coin extends FrameLayout {

    // static members
    static final String NAME_OF_BACKGROUND_IMAGE = "coin/coin.png";
    /**
     * Parsed once when the class loads and shared by every coin.
     */
    static final int TEXT_COLOR = Color.parseColor("#b66529");

    /**
     * Created by build, and null before it runs.
     */
    TextView scoreTextView;

    Context mContext;
    final static String ADDRESS_OF_GLOBAL_IMAGES = "game/global/";

    /**
     * constructor
     * @param context context of the view
     */
    public Coin(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * building coin header
     * @param width of coin
     * @param height of coin
     */
    public void build(int width, int height) {
        // forming layout for self
        LayoutParams selfLayoutParams = new LayoutParams(width, height);
        // The coin takes exactly the size passed to build, with no margins.
        selfLayoutParams.setMargins(0, 0, 0, 0);
        this.setLayoutParams(selfLayoutParams);

        // setting background for self
        BackgroundHelper.setBackgroundFromAssets(this, ADDRESS_OF_GLOBAL_IMAGES + NAME_OF_BACKGROUND_IMAGE);

        // creating layout params
        LayoutParams textViewLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, height / 2);
        textViewLayoutParams.setMargins(0, 0, 0, 0);
        textViewLayoutParams.gravity = Gravity.CENTER;

        scoreTextView = new TextView(mContext);
        scoreTextView.setLayoutParams(textViewLayoutParams);
        scoreTextView.setGravity(Gravity.CENTER);
        scoreTextView.setTextColor(TEXT_COLOR);
        // Text size is in pixels, one third of the coin width, for example 30 px for a 90 px wide
        // coin.
        scoreTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, width / 3);
        // Loads the font from assets through FontManager.
        scoreTextView.setTypeface(FontManager.getTypeface(mContext, "font/BYekan.ttf"));

        // adding views
        this.addView(scoreTextView);
    }

    /**
     * seting coins score
     * @param score score to show
     */
    public void setScore(int score) {
        // Needs build to have run first, as it writes to the text view that build creates.
        scoreTextView.setText(String.valueOf(score));
    }

    /**
     * seting coins score with animation (shrinking and growing the score text)
     * @param newGameScore score to show
     * @param animationDuration total duration of the animation
     */
    public void setScoreWithAnimation(final int newGameScore, int animationDuration) {
        // Each phase gets half the duration by integer division, for example 600 ms gives 300 ms
        // each, while 601 ms also gives 300 ms each.
        final int harfOfTotalDuration = animationDuration / 2;
        // Before build, the call does nothing instead of failing.
        if (scoreTextView != null) {

            // defining self animation
            PropertyValuesHolder pvhScaleXOff = PropertyValuesHolder.ofFloat("scaleX", 1f, 0f);
            PropertyValuesHolder pvhScaleYOff = PropertyValuesHolder.ofFloat("scaleY", 1f, 0f);
            final ObjectAnimator decreaseScaleX_Y = ObjectAnimator.ofPropertyValuesHolder(scoreTextView, pvhScaleXOff, pvhScaleYOff);
            decreaseScaleX_Y.setDuration(harfOfTotalDuration);

            PropertyValuesHolder pvhScaleXOn = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f);
            PropertyValuesHolder pvhScaleYOn = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f);
            final ObjectAnimator increaseScale = ObjectAnimator.ofPropertyValuesHolder(scoreTextView, pvhScaleXOn, pvhScaleYOn);
            increaseScale.setDuration(harfOfTotalDuration);

            // attaching animation
            decreaseScaleX_Y.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The number changes only when the text has shrunk to scale 0, so the swap is
                    // never seen.
                    scoreTextView.setText(String.valueOf(newGameScore));
                    // The grow phase starts only after the shrink has finished, chaining the two
                    // phases.
                    increaseScale.start();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            // starting animation
            decreaseScaleX_Y.start();
        }
    }

    public int dp2px(float dps) {
        // Converts dp to pixels by scaling with densityDpi over 160 and truncating, for example 10
        // dp at 480 dpi gives 30 px.
        int rate1 = (int) (dps * mContext.getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
        return rate1;
    }
}
