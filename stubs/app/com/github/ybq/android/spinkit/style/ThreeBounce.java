// Stand-in for Android-SpinKit's ThreeBounce: three still dots in a row, centred in the bounds.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class ThreeBounce extends Sprite {

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float cell = bounds.width() / 3f;
        float radius = Math.min(cell, bounds.height()) / 4f;
        for (int i = 0; i < 3; i++) {
            canvas.drawCircle(bounds.left + cell * i + cell / 2, bounds.exactCenterY(), radius, paint);
        }
    }
}
