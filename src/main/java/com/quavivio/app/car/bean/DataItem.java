/*
 * Holds one data bundle as public fields read directly.
 */
package com.quavivio.app.car.bean;

import java.io.Serializable;

/**
 * A data bundle that can be bought for a SIM card: its id, name, data amount (MB) and price in
 * cents.
 */
public class DataItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public long bundleid;
    public String name;
    public float data_mb;
    /**
     * Cents, so a price of 1500 is 15.00.
     */
    public long price;
}
