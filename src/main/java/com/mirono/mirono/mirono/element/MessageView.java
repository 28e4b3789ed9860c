/*
 * Builds a message panel: a framed picture from the assets, centred in this frame, holding a
 * scroll view with a horizontal row that contains one centred text view. The constructor does all
 * the layout from the given width and height and fills the text from a string resource. setText
 * and setTextMessageClickListener later replace the text and attach a click handler.
 * startViewAnimation starts two endless animations together, a squash-and-stretch of the frame and
 * a slow swing of the scroll view. Touch events pass through this view's own onTouchEvent on their
 * way down, and the children still receive them.
 */
package com.mirono.mirono.mirono.element;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mirono.mirono.R;
import com.mirono.mirono.game.enumeration.Font;
import com.mirono.mirono.game.util.BackgroundHelper;
import com.mirono.mirono.game.util.DisplayScreenUtils;
import com.mirono.mirono.game.util.FontUtils;
import com.mirono.mirono.game.util.UnitConverter;

public class MessageView extends FrameLayout{
    public static final String ADDRESS_OF_IMAGE = "game/global/message_view/";
    static final String NAME_OF_MESSAGE_FRAME = "message_frame_1.png";

    public static final int TEXT_BORDER_COLOR = Color.rgb(17, 127, 218);
    public static final int TEXT_BACKGROUND_COLOR = Color.rgb(253, 240, 125);
    public static final int TEXT_COLOR = Color.rgb(2, 64, 149);


    FrameLayout birdImageView;
    ScrollView scrollView;
    TextView messageTextView;

    int birdImageWidth, birdImageHeight, width, height;


    public MessageView(Context context, int width, int height) {
        super(context);

        requestDisallowInterceptTouchEvent(false);
        this.width = width;
        this.height = height;

        // The margin is a twentieth of the width, so 400 gives 20 and the scroll view below is
        // narrowed by two margins to 360.
        int margin = width / 20;

        Drawable drawable = BackgroundHelper.getDrawableFromAssets(getContext(),ADDRESS_OF_IMAGE + NAME_OF_MESSAGE_FRAME);

        // The frame takes 1/1.3 of the height, so 650 gives 500.
        birdImageHeight = (int) (height / 1.3);

        birdImageWidth = width / 2 - margin * 2;

        // The frame's width comes from its height and the frame image's ratio as reported by
        // DisplayScreenUtils.
        birdImageWidth = (int) (birdImageHeight / DisplayScreenUtils.getImageSideRatio(drawable));

        LayoutParams layoutParams = new LayoutParams(birdImageWidth, birdImageHeight);
        layoutParams.gravity = Gravity.CENTER;
        birdImageView = new FrameLayout(getContext());
        birdImageView.setLayoutParams(layoutParams);


        BackgroundHelper.setViewBackground(birdImageView, drawable);







        addView(birdImageView);

        // The scroll view gets the height the frame leaves over, so 650 - 500 = 150, and it sits
        // centred inside the frame rather than beside it.
        int scrollViewHeight = height - birdImageHeight;

        // A thirtieth of the width, so 400 gives 13, used for the scroll view's padding and for
        // the text's margins and padding.
        int scrollMargin = width / 30;
        layoutParams = new LayoutParams(width - margin * 2, scrollViewHeight);
        layoutParams.gravity = Gravity.CENTER;
        scrollView = new ScrollView(getContext());
        scrollView.setLayoutParams(layoutParams);
        scrollView.setPadding(scrollMargin,scrollMargin, scrollMargin,scrollMargin);
        birdImageView.addView(scrollView);
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setLayoutParams(layoutParams);
        scrollView.addView(linearLayout);
        linearLayout.setBackgroundColor(Color.RED);

        LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        textLayoutParams.setMargins(scrollMargin, scrollMargin, scrollMargin, scrollMargin);
        textLayoutParams.gravity = Gravity.CENTER;
        messageTextView = new TextView(getContext());
        messageTextView.setLayoutParams(textLayoutParams);
        messageTextView.setPadding(scrollMargin, scrollMargin, scrollMargin, scrollMargin);
        messageTextView.setGravity(Gravity.CENTER);
        messageTextView.setTextColor(TEXT_COLOR);
        messageTextView.setLineSpacing(0, 1.15f);
        String message = getResources().getString(R.string.vote_dialog_when_has_voted);
        messageTextView.setText(message);
        // The text size is 18 dp converted to pixels for the current screen density.
        FontUtils.setViewFont(getContext(), messageTextView, Font.KOODAK, (int) UnitConverter.convertDpToPixel(getContext(), 18));

        linearLayout.addView(messageTextView);








    }

    public void setTextMessageClickListener(OnClickListener onClickListener){
        if (messageTextView != null) {
            messageTextView.setOnClickListener(onClickListener);
        }
    }

    public void setText(CharSequence text){
        if (messageTextView != null) {
            messageTextView.setText(text);
        }

    }


    /**
     * Each call builds and starts a new set, and nothing here stops an earlier one. The frame
     * scales through 1.01 and 0.99 on opposite axes every 1500 ms, and the scroll view rotates 3
     * degrees each way every 3000 ms.
     */
    public void startViewAnimation() {
        AnimatorSet animatorSet = new AnimatorSet();
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.01f, 0.99f, 1f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.99f, 1.01f, 1f);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(birdImageView, scaleX, scaleY);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);


        objectAnimator.setRepeatMode(ObjectAnimator.INFINITE);
        objectAnimator.setDuration(1500);
        // The frame's pivot is at its bottom edge, two-thirds of the way across (width 300 gives
        // 200), so the squash stays anchored at the base.
        birdImageView.setPivotY(birdImageHeight);
        birdImageView.setPivotX(birdImageWidth / 3 * 2);

        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(scrollView, "rotation", 0f, 3f, -3f, 0f);


        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.setRepeatMode(ObjectAnimator.INFINITE);
        rotationAnimator.setDuration(3000);
        // The scroll view swings from its top edge at three-fifths of this view's width, so 400
        // gives 240, measured in the scroll view's own coordinates.
        scrollView.setPivotY(0);
        scrollView.setPivotX(width / 5 * 3);
        animatorSet.play(objectAnimator).with(rotationAnimator);
        animatorSet.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent){
        this.onTouchEvent(motionEvent);
        return false;
    }


}
