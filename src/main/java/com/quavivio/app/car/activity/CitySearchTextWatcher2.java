/*
 * Filters the offline map activity's city table by the typed text and switches the screen between
 * the grouped city list and the flat search result list.
 */
package com.quavivio.app.car.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.quavivio.app.car.bean.OfflineCityItem;

import java.util.ArrayList;

class CitySearchTextWatcher2 implements TextWatcher {

    private final OfflineBMapActivity activity;

    CitySearchTextWatcher2(OfflineBMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // editable 为输入框中的文字内容
        if (editable.length() > 0 && activity.cityStates != null && activity.cityStates.size() > 0) {
            ArrayList<OfflineCityItem> list = new ArrayList<>();
            OfflineCityItem cst;
            for (int i = 0; i < activity.cityStates.size(); i++) {
                // valueAt(i) reads entries by storage position, so the loop visits each stored
                // city once.
                cst = activity.cityStates.valueAt(i);
                if (cst != null) {
                    // Matching is a substring test against the lowercased query, so typing "AB"
                    // looks for "ab"; the city name itself is not lowercased.
                    if (cst.cityName.contains(editable.toString().toLowerCase())) {
                        list.add(cst);
                    }
                }
            }
            activity.searchAdapter.setCityItems(list);
            if (list.size() < 1) {//没搜索到城市 显示列表
                activity.expandableList.setVisibility(View.VISIBLE);
                activity.searchList.setVisibility(View.GONE);
            } else {//搜索到城市  显示数据
                activity.expandableList.setVisibility(View.GONE);
                activity.searchList.setVisibility(View.VISIBLE);
            }
        } else {//没搜索到城市  显示列表
            activity.expandableList.setVisibility(View.VISIBLE);
            activity.searchList.setVisibility(View.GONE);
            // Clearing the adapter's items drops results left over from an earlier query.
            activity.searchAdapter.setCityItems((ArrayList<OfflineCityItem>) null);
        }
    }
}
