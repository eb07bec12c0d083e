/*
 * An EditText that shows clearIcon as its right compound drawable. Focus changes call
 * updateClearIcon, ClearEditWatcher is added as the text watcher, and onTouchEvent treats a finger
 * lifted over the icon as a clear. The left, top and bottom drawables are preserved on every
 * update.
 */
package com.quavivio.app.car.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.quavivio.app.car.R;

/**
 * Text field with a clear icon at its right end: the icon shows while the field has focus and
 * holds text, and a tap on it empties the field.
 */
public class ClearEditView extends EditText {

    /** The field the text is typed in (this view). */
    final EditText editText = this;

    private Drawable clearIcon;

    public ClearEditView(Context context) {
        super(context);
        init();
    }

    public ClearEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        clearIcon = getResources().getDrawable(R.drawable.widget_clear_icon);
        // Bounds must be set here because setCompoundDrawables, unlike its WithIntrinsicBounds
        // variant, draws with the drawable's own bounds.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        setContentDescription(getResources().getString(R.string.widget_clear_text));
        addTextChangedListener(new ClearEditWatcher(this));
        setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                updateClearIcon(getText().toString(), hasFocus);
            }
        });
        // Runs once after setup, so the icon already matches any text the constructor took from
        // layout attributes.
        updateClearIcon(getText().toString(), isFocused());
    }

    /** Shows the clear icon only for a focused field that holds text. */
    void updateClearIcon(String text, boolean focused) {
        if (clearIcon == null) {
            return;
        }
        // Index 2 is the right drawable; indexes 0, 1 and 3 are passed back unchanged.
        Drawable[] drawables = getCompoundDrawables();
        Drawable right = focused && text != null && text.length() > 0 ? clearIcon : null;
        setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Counts only while the icon is shown, that is, while the same instance sits at index 2.
        // The finger must lift within one icon width of the right padding edge: with width 300,
        // padding 10 and icon 40, x must be at least 250. The lift is then consumed and normal
        // handling skipped.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] == clearIcon
                && clearIcon != null
                && event.getX() >= getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
