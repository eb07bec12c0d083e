/*
 * Closes the instructions screen on click.
 */
package com.quavivio.app.car.activity;

import android.view.View;

class FinishClickListener3 implements View.OnClickListener {

	final InstructionsActivity activity;

	FinishClickListener3(InstructionsActivity instructionsActivity) {
		this.activity=instructionsActivity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
