/*
 * Image button that toggles a silent flag on each click, swapping its asset background between the
 * sound-off and sound-on pictures and reporting the new state to an optional callback. The
 * constructor paints the first picture from the passed flag and wires two listeners: a touch
 * listener that scales the button up while pressed, and a click listener that flips the flag.
 * setIsSilent changes the flag and picture from code without calling the callback, and build
 * places the button in a FrameLayout parent.
 */
package com.mirono.mirono.mirono.element;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageButton;

import com.mirono.mirono.game.util.BackgroundHelper;
import com.mirono.mirono.game.util.audio.MediaPlayerHelper;

public class SilentButton extends AppCompatImageButton {

    private boolean isSilent;
    private MediaPlayerHelper.OnSilentStateChanged onSilentStateChanged;

    static final String NAME_OF_SOUND_ON_BUTTON_IMAGE = "sound_on.png";
    static final String NAME_OF_SOUND_OFF_BUTTON_IMAGE = "sound_off.png";

    /**
     * Folder prefix joined with either image name to form the asset path, e.g.
     * "game/global/navigation/sound_off.png".
     */
    final String ADDRESS_OF_RESOURCES = "game/global/navigation/";

    public SilentButton(Context context, boolean isSilentOn) {
        super(context);
        this.isSilent = isSilentOn;
        if (isSilent)
            BackgroundHelper.setBackgroundFromAssets(this, ADDRESS_OF_RESOURCES + NAME_OF_SOUND_OFF_BUTTON_IMAGE);
        else
            BackgroundHelper.setBackgroundFromAssets(this, ADDRESS_OF_RESOURCES + NAME_OF_SOUND_ON_BUTTON_IMAGE);

        // Returning false leaves the event unconsumed, so the view's own touch handling still runs
        // and the click listener below still fires.
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        changeSizeWithAnimation(1.2f);
                        break;
                    case MotionEvent.ACTION_UP:
                        changeSizeWithAnimation(1.0f);
                        break;
                }
                return false;
            }
        });

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped before the picture is chosen, so the image always matches
                // the new state.
                isSilent = !isSilent;
                if (isSilent)
                    BackgroundHelper.setBackgroundFromAssets(SilentButton.this, ADDRESS_OF_RESOURCES + NAME_OF_SOUND_OFF_BUTTON_IMAGE);
                else
                    BackgroundHelper.setBackgroundFromAssets(SilentButton.this, ADDRESS_OF_RESOURCES + NAME_OF_SOUND_ON_BUTTON_IMAGE);

                // The callback is optional; with none set, a click only changes the flag and the
                // picture.
                if (onSilentStateChanged != null)
                    onSilentStateChanged.onSilentStateChange(isSilent);
            }
        });
    }

    public MediaPlayerHelper.OnSilentStateChanged getOnSilentStateChanged() {
        return onSilentStateChanged;
    }

    public void setOnSilentStateChanged(MediaPlayerHelper.OnSilentStateChanged onSilentStateChanged) {
        this.onSilentStateChanged = onSilentStateChanged;
    }

    public boolean isSilent() {
        return isSilent;
    }

    /**
     * Updates the flag and picture only; unlike a click, it does not notify the callback.
     */
    public void setIsSilent(boolean isSilent) {
        this.isSilent = isSilent;
        if (isSilent)
            BackgroundHelper.setBackgroundFromAssets(this, ADDRESS_OF_RESOURCES + NAME_OF_SOUND_OFF_BUTTON_IMAGE);
        else
            BackgroundHelper.setBackgroundFromAssets(this, ADDRESS_OF_RESOURCES + NAME_OF_SOUND_ON_BUTTON_IMAGE);
    }

    /**
     * Animates both scales from 1.0 to the given value over 100 ms; a press grows the button to
     * 120%, and a release animates 1.0 to 1.0, leaving it at normal size.
     */
    private void changeSizeWithAnimation(float value) {
        ObjectAnimator scaleDown = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat("scaleX", 1.0f, value),
                PropertyValuesHolder.ofFloat("scaleY", 1.0f, value));
        scaleDown.setDuration(100);
        scaleDown.start();
    }

    public void build(int buttonWidth, int buttonHeight, int gravity) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(buttonWidth, buttonHeight);
        params.gravity = gravity;
        // The margin on every side is a fifth of the width, e.g. 100 px wide gives 20 px margins.
        int margin = buttonWidth / 5;
        params.setMargins(margin, margin, margin, margin);
        setLayoutParams(params);
    }

}
