/*
 * Filters cities as the search text changes. After each edit it scans every province's city list
 * for names containing the text, hands the matches to the search adapter and picks which list to
 * show. Only afterTextChanged does any work.
 */
package com.quavivio.app.car.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.amap.api.maps.offlinemap.OfflineMapCity;

import java.util.List;

/**
 * 城市搜索框文本监听，支持模糊搜索城市；
 */
class CitySearchTextWatcher implements TextWatcher {
    final OfflineAMapActivity activity;

    CitySearchTextWatcher(OfflineAMapActivity activity) {
        this.activity = activity;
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
        // Empty text, or no provinces loaded, brings back the expandable province list.
        if (s.length() > 0 && activity.provinces != null
                && activity.provinces.size() > 0) {
            // The shared result list is rebuilt from scratch on each edit.
            activity.cities.clear();
            for (int i = 0; i < activity.provinces.size(); i++) {
                List<OfflineMapCity> tempCities = activity.provinces.get(i)
                        .getCityList();
                if (tempCities != null && tempCities.size() > 0) {
                    for (int j = 0; j < tempCities.size(); j++) {
                        OfflineMapCity city = tempCities.get(j);
                        // A plain case-sensitive substring test; e.g. the text "hai" matches a
                        // city named "Shanghai".
                        if (city != null
                                && city.getCity().contains(
                                s.toString())) {
                            activity.cities.add(city);
                        }
                    }
                }
            }
            activity.searchAdapter.setCities(activity.cities);
            // With no match the expandable list stays visible instead of an empty search list.
            if (activity.cities.size() < 1) {
                activity.expandableList.setVisibility(View.VISIBLE);
                activity.searchList.setVisibility(View.GONE);
            } else {
                activity.expandableList.setVisibility(View.GONE);
                activity.searchList.setVisibility(View.VISIBLE);
            }
        } else {
            activity.expandableList.setVisibility(View.VISIBLE);
            activity.searchList.setVisibility(View.GONE);
        }
    }
}
