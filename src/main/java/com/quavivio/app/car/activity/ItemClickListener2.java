/*
 * Fills the login form with the tapped saved account, then closes and drops the account list
 * dialog.
 */
package com.quavivio.app.car.activity;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener2 implements AdapterView.OnItemClickListener {

	final LogInInnerActivity activity;

	ItemClickListener2(LogInInnerActivity logInInnerActivity) {
		this.activity=logInInnerActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows past the end of users, such as footer rows, fill nothing but still close the
		// dialog.
		if (position < activity.users.size()) {
			activity.fillAccount(activity.users.get(position));
		}
		activity.userListDialog.dismiss();
		// Clearing the reference lets later code detect that no list dialog is open.
		activity.userListDialog=null;
	}

}
