/*
 * Toast-like popup that can take clicks. The constructor inflates layout_clickable_toast and
 * prepares the window layout params. show() adds the view directly to the WindowManager and posts
 * this object as a Runnable, so run() removes it 5000 ms later. setGravity and setText take effect
 * only if called before show(), because the params are handed to addView there.
 */
package com.quavivio.app.car.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.quavivio.app.car.R;

public class ClickableToast implements Runnable {

	static final String TAG = "ClickableToast";
	WindowManager.LayoutParams params;
	View view;
	WindowManager windowManager;
	Context context;

	public ClickableToast(Context context) {
		this.context = context;
		this.params = new WindowManager.LayoutParams();
		params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		params.x = 0;
		params.y = 0;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		// No FLAG_NOT_TOUCHABLE is set, so touches reach the view. FLAG_NOT_FOCUSABLE keeps key
		// input going to the window below.
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		params.format = PixelFormat.TRANSLUCENT;
		params.windowAnimations = android.R.style.Animation_Toast;
		// The vertical margin is a fraction of the screen height, so 0.7 pushes the top-gravity
		// view down by 70% of it. setGravity resets this to 0 so only its offsets place the view.
		params.verticalMargin = 0.7F;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.layout_clickable_toast, null);
	}

	/** Places the toast like Toast.setGravity: gravity with x/y offsets in pixels. */
	public void setGravity(int gravity, int xOffset, int yOffset) {
		params.gravity = gravity;
		params.x = xOffset;
		params.y = yOffset;
		params.verticalMargin = 0;
	}

	/** Sets the toast's text (the TextView of layout_clickable_toast). */
	public void setText(int resId) {
		android.widget.TextView text = (android.widget.TextView) view.findViewById(R.id.toast_text);
		if (text != null) {
			text.setText(resId);
		}
	}

	public void setClickListener(View.OnClickListener listener) {
		view.setOnClickListener(listener);
	}

	public void show() {
		// The Handler binds to the calling thread's Looper, so show() must run on a thread that
		// has one, normally the main thread.
		Handler handler = new Handler();
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(view, params);
		handler.postDelayed(this, 5000);
	}

	public void dismiss() {
		// getParent is non-null only while the view is attached. A dismiss after the timeout, a
		// second dismiss, or a dismiss before show therefore does nothing.
		if (view != null && view.getParent() != null) {
			windowManager.removeView(view);
		}
	}

	@Override
	public void run() {
		dismiss();
	}

}
