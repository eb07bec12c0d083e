/*
 * Holds one event the user signed up for, with read-only getters over data filled by
 * deserialization.
 */
package com.quavivio.app.car.bean;

import java.io.Serializable;

/**
 * An event the user signed up for: its title, picture, place and time (begtime/endtime, seconds),
 * its state (general_status 2 = ended), its price and the sign-up's order.
 */
public class MyActivity implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private String title;
    private String pic;
    private String location;
    private long begtime;
    private long endtime;
    private int general_status;
    private ActPrice price;
    private Pay pay;

    public int getId() { return id; }
    public String getTitle() { return title; }
    public String getPic() { return pic; }
    public String getLocation() { return location; }
    public long getBegtime() { return begtime; }
    public long getEndtime() { return endtime; }
    public int getGeneral_status() { return general_status; }
    /**
     * Unlike getPay, this can return null, so check it before reading the price type.
     */
    public ActPrice getPrice() { return price; }
    /**
     * A missing pay gives a new empty Pay whose order_id is 0, the value meaning no order, so
     * callers need not check for null.
     */
    public Pay getPay() { return pay == null ? new Pay() : pay; }

    /** the order of the sign-up (order_id 0 = none), its time (seconds) and amount (fen) */
    public static class Pay implements Serializable {
        private static final long serialVersionUID = 1L;
        private long order_id;
        private long pay_order_create_time;
        /**
         * Fen as an int, while ActOrderInfo's total_fee is a long; 1999 is 19.99.
         */
        private int total_fee;

        public long getOrder_id() { return order_id; }
        public long getPay_order_create_time() { return pay_order_create_time; }
        public int getTotal_fee() { return total_fee; }
    }
}
