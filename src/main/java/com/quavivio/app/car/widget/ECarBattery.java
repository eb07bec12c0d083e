/*
 * Holds only the two View constructors, one for code and one for layout inflation, and adds no
 * drawing of its own.
 */
package com.quavivio.app.car.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The battery level view of an electric car in the monitor's info panel.
 */
public class ECarBattery extends View {
    public ECarBattery(Context context) {
        super(context);
    }

    public ECarBattery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
