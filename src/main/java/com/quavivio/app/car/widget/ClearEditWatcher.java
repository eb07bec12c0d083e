/*
 * After each edit, passes ClearEditView's new text and whether its inner editText has focus to
 * updateClearIcon; the other two callbacks do nothing.
 */
package com.quavivio.app.car.widget;

import android.text.Editable;
import android.text.TextWatcher;

class ClearEditWatcher implements TextWatcher {
	
	final ClearEditView editView;
	
	
	ClearEditWatcher(ClearEditView editView) {
		this.editView = editView;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		editView.updateClearIcon(s.toString(), editView.editText.isFocused());
	}

}
