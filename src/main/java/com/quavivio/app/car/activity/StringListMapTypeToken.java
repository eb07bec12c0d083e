/*
 * TypeToken subclass that captures Map<String, ArrayList<String>>, so Gson can read JSON into a
 * map of string lists.
 */
package com.quavivio.app.car.activity;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Map;

class StringListMapTypeToken extends TypeToken<Map<String, ArrayList<String>>> {
    final DeviceInfoSingleActivity activity;

    StringListMapTypeToken(DeviceInfoSingleActivity activity) {
        this.activity = activity;
    }
}
