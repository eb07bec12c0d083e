/*
 * Exposes getters over private fields that have no setters or constructor, so its values can only
 * be set by reflection, such as by a JSON parser.
 */
package com.quavivio.app.car.bean;

/**
 * Account details that may be read before login (password reset): the ids the reset call sends
 * back and the bound phone number.
 */
public class UnLoginDetail {
    private long lname_uid;
    private long school_id;
    private int lname_type;
    private String phone;

    public long getLname_uid() {
        return lname_uid;
    }

    public long getSchool_id() {
        return school_id;
    }

    public int getLname_type() {
        return lname_type;
    }

    public String getPhone() {
        return phone;
    }
}
