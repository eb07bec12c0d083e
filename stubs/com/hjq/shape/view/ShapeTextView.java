// Stands in for com.hjq.shape.view.ShapeTextView (ShapeView, JitPack only, not served): a plain TextView;
// the shape attributes of the original are left to the layout's background.
package com.hjq.shape.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ShapeTextView extends TextView {

    public ShapeTextView(Context context) {
        super(context);
    }

    public ShapeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
