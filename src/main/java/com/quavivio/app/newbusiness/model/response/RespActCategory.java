/*
 * Typed answer carrying an ArrayList of ActCategory as data; the list stays null until set.
 */
package com.quavivio.app.newbusiness.model.response;

import com.quavivio.app.car.bean.ActCategory;

import java.util.ArrayList;

public class RespActCategory extends RespBase {
    private ArrayList<ActCategory> data;

    public ArrayList<ActCategory> getData() {
        return data;
    }

    public void setData(ArrayList<ActCategory> data) {
        this.data = data;
    }
}
