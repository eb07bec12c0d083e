/*
 * Holds one event as it appears in the events list: plain fields copied from the answer with no
 * logic.
 */
package com.quavivio.app.car.bean;

import java.io.Serializable;

/**
 * A community event in the list: its title, picture, place, start time (opentime, seconds),
 * sign-up count and state (1 stopped, 2 full, 3 signing up, 5 pre-sign-up, others ended).
 */
public class CommunityAct implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private String title;
    private String img;
    private String address;
    /**
     * Given in seconds, so it must be multiplied by 1000 before passing it to a millisecond API
     * such as java.util.Date.
     */
    private long opentime;
    private int applynum;
    /**
     * Any value other than 1, 2, 3 or 5 counts as ended, so an unknown status shows as ended, not
     * as open.
     */
    private int status;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getImg() { return img; }
    public void setImg(String img) { this.img = img; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public long getOpentime() { return opentime; }
    public void setOpentime(long opentime) { this.opentime = opentime; }
    public int getApplynum() { return applynum; }
    public void setApplynum(int applynum) { this.applynum = applynum; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
}
