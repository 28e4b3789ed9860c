/*
 * An image view that carries a shape name, fixed at construction and read through a getter, plus
 * two integer coordinates set from outside.
 */
package com.mirono.mirono.mirono.element;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A shape of the shape-finding game, known by its shape name.
 */
@SuppressLint("ViewConstructor")
public class ShapeView extends AppCompatImageView {

    private String name;

    /**
     * Both coordinates stay at zero until set. Only the x value has a getter in this class.
     */
    private int xOnShape;

    private int yOnShape;

    public ShapeView(Context context, String name) {
        super(context);
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getXonShape() {
        return xOnShape;
    }

    public void setXonShape(int xOnShape) {
        this.xOnShape = xOnShape;
    }

    public void setYonShape(int yOnShape) {
        this.yOnShape = yOnShape;
    }
}
