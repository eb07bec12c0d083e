/*
 * A clickable text view that copies its own text to the system clipboard on every tap, then tells
 * an optional OnCopyListener what was copied.
 */
package com.quavivio.app.car.widget;

import android.content.Context;
import android.text.ClipboardManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class TextViewEx extends TextView {

	private ClipboardManager clipboard;
	private OnCopyListener copyListener;

	public TextViewEx(Context context) {
        super(context);

        init(context);
    }

    public TextViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
   	}
    
    private void init(final Context context) {
    	this.setClickable(true);
        clipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
    	// Copying happens before the listener is called, so the listener runs after the text is on
    	// the clipboard.
    	this.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						copyText();
						if (copyListener != null) {
							copyListener.onCopy(v, getText());
						}
					}
				});   	
    }
      
    public void copyText() {
    	// Re-sets the current text with a spannable buffer, then copies what getText returns after
    	// that.
    	this.setText(this.getText(), BufferType.SPANNABLE);
        clipboard.setText(this.getText());
    }
    
    public void setOnCopyListener(OnCopyListener listener) {
    	copyListener = listener;
    }
    
    public static interface OnCopyListener {
    	void onCopy(View copyView, CharSequence text);
    }
}
