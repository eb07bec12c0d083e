/*
 * Marks the app as open in shared preferences while the activity is resumed, and obtains a map
 * from the fragment with id map_view once a layout is set. Subclasses call setContentView first,
 * then use the protected map field; a toast reports when no map was returned.
 */
package com.quavivio.app.car.tbhost;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.quavivio.app.car.R;
import com.quavivio.app.framework.app.BaseActivity;
import com.quavivio.app.framework.util.PreferenceUtils;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

public class BaseGoogleMapActivity extends BaseActivity {

	protected GoogleMap map;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PreferenceUtils.init(this);
	}
	
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Looks the map up only once, so a later setContentView keeps the first map.
		if(map==null)
			map=((SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.map_view)).getMap();
		if(map==null){
			Toast.makeText(getApplicationContext(), "Sorry! unable to create maps", Toast.LENGTH_SHORT).show();
		}
			
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The flag is true only between onResume and onPause; onDestroy clears it again.
		PreferenceUtils.putBoolean("app_is_open", true);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		PreferenceUtils.putBoolean("app_is_open", false);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		PreferenceUtils.putBoolean("app_is_open", false);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		try {
			super.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
		}
	}
}
