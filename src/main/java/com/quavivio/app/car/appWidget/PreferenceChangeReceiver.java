/*
 * Turns a broadcast into change callbacks for a MultiprocessSharedPreferences. When the intent's
 * name extra matches prefsName and its value extra holds a list of keys, every live registered
 * listener is told about every key.
 */
package com.quavivio.app.car.appWidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

class PreferenceChangeReceiver extends BroadcastReceiver {
	final MultiprocessSharedPreferences preferences;

	PreferenceChangeReceiver(MultiprocessSharedPreferences pref) {
		preferences = pref;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String name = intent.getStringExtra("name");
		@SuppressWarnings("unchecked")
		List<String> keys = (List<String>) intent
				.getSerializableExtra("value");

		if (preferences.prefsName.equals(name) && keys != null) {
			// A snapshot copy, so listeners added or removed during the callbacks don't disturb
			// this loop.
			List<SoftReference<SharedPreferences.OnSharedPreferenceChangeListener>> listeners = new ArrayList<SoftReference<SharedPreferences.OnSharedPreferenceChangeListener>>(
					preferences.listeners);

			// Keys are delivered last to first: for keys [a, b], every listener hears b, then a.
			for (int i = keys.size() - 1; i >= 0; i--) {
				String key = keys.get(i);

				for (SoftReference<SharedPreferences.OnSharedPreferenceChangeListener> listener : listeners) {
					SharedPreferences.OnSharedPreferenceChangeListener slistener = listener
							.get();
					// Listeners are held by SoftReference, and one the collector has cleared is
					// skipped.
					if (slistener != null) {
						slistener.onSharedPreferenceChanged(
								preferences, key);
					}
				}
			}
		}
	}
}
