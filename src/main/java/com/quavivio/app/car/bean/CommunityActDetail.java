/*
 * Gathers everything an event's detail screen needs in one object: the content blocks, the sign-up
 * form, the price, the chat room and the share data each come as their own nested type. Every
 * field is plain data with no checks, so objects and lists are null and numbers are 0 whenever the
 * answer omits them.
 */
package com.quavivio.app.car.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A community event's detail: its blocks of text and pictures (contents), its sign-up form's fields
 * (display), its chat room, price, start time
 * (opentime, seconds), whether it takes pre-sign-up and how many did, whether the user signed up
 * (signed 1), its state (1 stopped, 2 full, 3 signing up, 5 pre-sign-up, 0 and 4 ended) and what
 * sharing it shares.
 */
public class CommunityActDetail implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The event id, the same value that identifies it in the events list.
     */
    private int id;
    private String title;
    /** the sign-up form's fields (empty: the plain name-and-phone form) */
    private ArrayList<ActCommitItem> display;
    /** the page's blocks of text and pictures */
    private CommunityActContents contents;
    /** the event's chat room (0 = none) */
    private long room_id;
    /**
     * The pricing of the event; read its type before reading its fixed price or price rules.
     */
    private ActPrice price;
    private long opentime;
    /**
     * Non-zero when the event takes pre-sign-up; it matters only while the status is 5.
     */
    private int preapply;
    /**
     * How many people pre-signed up; it is shown next to the pre-sign-up state.
     */
    private int preapplynum;
    /**
     * Only the value 1 means the user is signed up; 0 or any other value means not signed up.
     */
    private int signed;
    /**
     * Uses the same state numbers as CommunityAct.status, so one mapping from state to label
     * serves both the list and the detail screen.
     */
    private int status;
    /**
     * Null when the answer gives no share data, so share actions must check it first.
     */
    private CommunityShare share;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public ArrayList<ActCommitItem> getDisplay() { return display; }
    public void setDisplay(ArrayList<ActCommitItem> display) { this.display = display; }
    public CommunityActContents getContents() { return contents; }
    public void setContents(CommunityActContents contents) { this.contents = contents; }
    public long getRoom_id() { return room_id; }
    public void setRoom_id(long room_id) { this.room_id = room_id; }
    public ActPrice getPrice() { return price; }
    public void setPrice(ActPrice price) { this.price = price; }
    public long getOpentime() { return opentime; }
    public void setOpentime(long opentime) { this.opentime = opentime; }
    public int getPreapply() { return preapply; }
    public void setPreapply(int preapply) { this.preapply = preapply; }
    public int getPreapplynum() { return preapplynum; }
    public void setPreapplynum(int preapplynum) { this.preapplynum = preapplynum; }
    public int getSigned() { return signed; }
    public void setSigned(int signed) { this.signed = signed; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public CommunityShare getShare() { return share; }
    public void setShare(CommunityShare share) { this.share = share; }
}
