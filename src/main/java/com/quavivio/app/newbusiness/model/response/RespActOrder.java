/*
 * Read-only answer: the nested Order has getters only and is Serializable by itself, so it can be
 * serialized without the outer answer.
 */
package com.quavivio.app.newbusiness.model.response;

import com.quavivio.app.car.bean.ImageInfo;

import java.util.ArrayList;

/**
 * An event order: what was signed up for, by whom, what it costs (fen), whether it is paid
 * (status 1) and how long it may still be paid (remain_time, seconds).
 */
public class RespActOrder extends RespBase {
    private Order data;

    public Order getData() {
        return data;
    }

    public static class Order implements java.io.Serializable {
        /**
         * Versions the Order's serialized form; changing it stops orders serialized earlier from
         * being read back.
         */
        private static final long serialVersionUID = 1L;
        private long order_id;
        private int activity_id;
        private String title;
        private String name;
        private String phone;
        /**
         * Whole fen stored in an int, so 1500 means 15.00.
         */
        private int total_fee;
        private int status;
        /**
         * Seconds stored as a long, so 90 means 1 minute 30 seconds left.
         */
        private long remain_time;
        private ArrayList<ImageInfo> images;

        public long getOrder_id() { return order_id; }
        public int getActivity_id() { return activity_id; }
        public String getTitle() { return title; }
        public String getName() { return name; }
        public String getPhone() { return phone; }
        public int getTotal_fee() { return total_fee; }
        public int getStatus() { return status; }
        public long getRemain_time() { return remain_time; }
        public ArrayList<ImageInfo> getImages() { return images; }
    }
}
