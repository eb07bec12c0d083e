/*
 * Holds one page of the events list with the cursor for the next request and the share data for
 * the whole list.
 */
package com.quavivio.app.car.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of community events, where the next page starts, and what sharing the list shares.
 */
public class CommunityActs implements Serializable {
    private static final long serialVersionUID = 1L;

    private ArrayList<CommunityAct> activityList;
    /**
     * Send its pointer and id back to fetch the next page; when end is true, no further request is
     * needed.
     */
    private CommunityReadpos readpos;
    private CommunityShare share;

    public ArrayList<CommunityAct> getActivityList() { return activityList; }
    public void setActivityList(ArrayList<CommunityAct> activityList) { this.activityList = activityList; }
    public CommunityReadpos getReadpos() { return readpos; }
    public void setReadpos(CommunityReadpos readpos) { this.readpos = readpos; }
    public CommunityShare getShare() { return share; }
    public void setShare(CommunityShare share) { this.share = share; }
}
