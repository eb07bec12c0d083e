// Stands in for com.hjq.shape.view.ShapeButton (ShapeView, JitPack only, not served): a plain Button; the
// shape attributes of the original are left to the layout's background.
package com.hjq.shape.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class ShapeButton extends Button {

    public ShapeButton(Context context) {
        super(context);
    }

    public ShapeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
