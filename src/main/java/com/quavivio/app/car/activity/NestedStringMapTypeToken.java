/*
 * TypeToken subclass that captures Map<String, Map<String, String>>, so Gson can deserialize JSON
 * into that nested generic type.
 */
package com.quavivio.app.car.activity;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class NestedStringMapTypeToken extends TypeToken<Map<String, Map<String, String>>> {
    final DeviceInfoSingleActivity activity;

    NestedStringMapTypeToken(DeviceInfoSingleActivity activity) {
        this.activity = activity;
    }
}
