/*
 * Holds the answer of an address lookup on top of RespBase's errcode and msg; getData() stays null
 * when the answer carries no data object, so callers reach address only through a null check.
 */
package com.quavivio.app.newbusiness.model.response;

/**
 * Answer of the address lookup: data.address is the text of the place.
 */
public class RespAddress extends RespBase {
    private AddressBean data;

    public AddressBean getData() {
        return data;
    }

    public void setData(AddressBean data) {
        this.data = data;
    }

    /**
     * Only one field, read directly rather than through a getter; it may be null even when data is
     * present.
     */
    public static class AddressBean {
        public String address;
    }
}
