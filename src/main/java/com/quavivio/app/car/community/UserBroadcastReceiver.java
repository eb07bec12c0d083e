/*
 * Applies user-marker change broadcasts to the user list fragment. The fragment's listType decides
 * whether the changed user is removed, updated in place, or the whole list is refreshed.
 */
package com.quavivio.app.car.community;

import android.content.Context;

import com.quavivio.app.util.CommunityBroadcastUtils;

import java.io.Serializable;

class UserBroadcastReceiver extends CommunityBroadcastUtils {
	final UserListFragment fragment;

	UserBroadcastReceiver(UserListFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	public void onOperation(com.quavivio.app.util.CommunityBroadcastUtils.OpType type, com.quavivio.app.util.CommunityBroadcastUtils.OpObj obj, String arg, Serializable serializable) {
		if(obj == OpObj.USER && type == OpType.MODIFY_USER_MARKER){
			int marker = (Integer) serializable;
			switch (fragment.listType) {
			case 0:
				// For type 0, any marker other than 1 removes the user, while marker 1 refreshes
				// the whole list and ignores refresh exceptions.
				if(marker != 1){
					fragment.removeUser(arg);
				}else{
					try {
						fragment.refresh();
					} catch (Exception e) {
					}
				}
				break;
			case 1:
				fragment.updateUserMarker(arg, marker);
				break; 
			case 2:
				if(marker != 1){
					fragment.removeUser(arg);
				}
				break;
			case 3:
				fragment.updateUserMarker(arg, marker);
				break;
			case 4:
				fragment.updateUserMarker(arg, marker);
				break;
			case 5:
				fragment.updateUserMarker(arg, marker);
				break;
			case 6:
				// Type 6 keeps only users whose marker is 2, and type 2 keeps only marker 1. Types
				// 1, 3, 4, 5 and 7 update the marker in place, and other types ignore the event.
				if(marker != 2){
					fragment.removeUser(arg);
				}
				break;
			case 7:
				fragment.updateUserMarker(arg, marker);
				break;
			default:
				break;
			}
		}
	}

}
