/*
 * Gson type token for List<TabServiceItem>, which keeps the element type that erasure would lose;
 * it also holds the activity it was given.
 */
package com.quavivio.app.car.tabservice;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class TabServiceListToken extends TypeToken<List<TabServiceItem>> {

    TabServiceListToken(TabServiceActivity activity) {
        this.activity = activity;
    }

    final TabServiceActivity activity;
}
