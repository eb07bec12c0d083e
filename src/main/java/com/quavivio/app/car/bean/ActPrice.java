/*
 * Describes how an event is priced: type selects which of the other fields apply, so fixed_price
 * is read only for type 1 and price_rule with price_index only for type 2.
 */
package com.quavivio.app.car.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What an event costs: type 0 paid on the spot, 1 a fixed price (fixed_price, fen), 2 one of
 * several prices (price_rule, the chosen one price_index), 3 free.
 */
public class ActPrice implements Serializable {
    private static final long serialVersionUID = 1L;

    private int type;
    private int fixed_price;
    private ArrayList<PriceRule> price_rule;
    /**
     * Index into price_rule, kept within its bounds by whoever sets it; with rules [1000, 2000]
     * fen and price_index 1, the chosen price is 2000 fen, that is 20.00.
     */
    private int price_index;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getFixed_price() { return fixed_price; }
    public void setFixed_price(int fixed_price) { this.fixed_price = fixed_price; }
    public ArrayList<PriceRule> getPrice_rule() { return price_rule; }
    public void setPrice_rule(ArrayList<PriceRule> price_rule) { this.price_rule = price_rule; }
    public int getPrice_index() { return price_index; }
    public void setPrice_index(int price_index) { this.price_index = price_index; }
}
