/*
 * Holds one named price of an event with several prices.
 */
package com.quavivio.app.car.bean;

import java.io.Serializable;

/**
 * One price of an event with several (type 2): its name and price in fen.
 */
public class PriceRule implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    /**
     * Fen as an int, so 2500 is 25.00.
     */
    private int price;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getPrice() { return price; }
    public void setPrice(int price) { this.price = price; }
}
