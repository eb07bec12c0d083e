/*
 * Each setter sets the line limit and the ellipsis before the text, so a reused view never keeps a
 * limit from an earlier call.
 */
package com.quavivio.app.car.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view for topic and reply text (with emoji spans). setMText(text, lines) limits the text
 * to that many lines and ends it with "…"; setMText(text) shows it whole.
 */
public class MTextView extends TextView {

    public MTextView(Context context) {
        super(context);
    }

    public MTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMText(CharSequence text) {
        // Integer.MAX_VALUE with no ellipsis lifts any limit that an earlier setMText(text, lines)
        // left.
        setMaxLines(Integer.MAX_VALUE);
        setEllipsize(null);
        setText(text);
    }

    public void setMText(CharSequence text, int maxLines) {
        setMaxLines(maxLines);
        setEllipsize(TextUtils.TruncateAt.END);
        setText(text);
    }
}
