/*
 * Handles a tap in the popup's icon grid by running the tapped TextSet's own click listener, then
 * dismissing the popup if still showing; positions outside the list do nothing and leave the
 * window open.
 */
package com.quavivio.app.car.tabinfo;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.quavivio.app.car.bean.TextSet;

import java.util.ArrayList;

final class PopupItemClickListener implements AdapterView.OnItemClickListener{

	final ArrayList items;
	final PopupWindow window;
	
	PopupItemClickListener(ArrayList arraylist, PopupWindow popupwindow){
		items = arraylist;
		window = popupwindow;
	}
	@Override
	public void onItemClick(AdapterView<?> s, View view, int i, long l) {
		if(i >= 0  && i <= items.size()-1 ){
			((TextSet)items.get(i)).onClickListener.onClick(view);
		}else{
			return;
		}
		if(null != window && window.isShowing()){
			window.dismiss();
		}
	}
}
