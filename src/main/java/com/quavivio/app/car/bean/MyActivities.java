/*
 * Holds one page of the user's events with the cursor for the next page.
 */
package com.quavivio.app.car.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of the events the user signed up for, and where the next page starts.
 */
public class MyActivities implements Serializable {
    private static final long serialVersionUID = 1L;

    private Readpos readpos;
    private ArrayList<MyActivity> activity;

    /**
     * When the field is null, both getters build a new empty object on each call and do not store
     * it, so changes made to that object are lost.
     */
    public Readpos getReadpos() { return readpos == null ? new Readpos() : readpos; }
    public ArrayList<MyActivity> getActivity() { return activity == null ? new ArrayList<MyActivity>() : activity; }
}
