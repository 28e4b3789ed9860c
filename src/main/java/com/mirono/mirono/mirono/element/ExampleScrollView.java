/*
 * Wraps a horizontal scroll view so that every change of scroll position is forwarded to one
 * registered listener, together with the view itself and the new and old horizontal and vertical
 * offsets.
 */
package com.mirono.mirono.mirono.element;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class ExampleScrollView extends HorizontalScrollView {

    public interface OnScrollViewListener {
        void onScrollChanged(ExampleScrollView scrollView, int l, int t, int oldl, int oldt);
    }

    private OnScrollViewListener mOnScrollViewListener;
    Context mContext;
    AttributeSet mAttrs;

    public ExampleScrollView(Context context) {
        super(context);
    }

    public ExampleScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExampleScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollViewListener(OnScrollViewListener l){
        mOnScrollViewListener = l;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt){
        // The listener is called first and the superclass afterwards; mOnScrollViewListener is
        // used directly, so setOnScrollViewListener has to be called before any scroll can happen.
        mOnScrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
