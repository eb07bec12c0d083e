package com.quavivio.app.car.widget;

import android.view.View;

/**
 * Forwards the click to the listener of MessageDialog
 * */
class RegisterClickListener implements View.OnClickListener {
	final MessageDialog panel;

	RegisterClickListener(MessageDialog panel) {this.panel = panel;}

	@Override
	public void onClick(View v) {
		// The listener is optional; a click while none is set does nothing.
		if (panel.listener != null) {
			panel.listener.onRegisterClick();
		}
	}

}
