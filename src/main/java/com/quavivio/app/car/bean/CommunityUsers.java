/*
 * Holds one page of a user list, with the cursor for the next page and the count of new fans.
 */
package com.quavivio.app.car.bean;

import com.quavivio.app.newbusiness.model.response.CommunityUser;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of a user list (follows, fans, blacklist, search): the users, the paging cursor and the
 * number of new fans.
 */
public class CommunityUsers implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Send it back to fetch the next page; when end is true, the list is complete.
     */
    private CommunityReadpos readpos;
    private ArrayList<CommunityUser> users;
    /**
     * Defaults to 0 when the answer omits it, which looks the same as having no new fans.
     */
    private int new_fans_count;

    public CommunityReadpos getReadpos() { return readpos; }
    public void setReadpos(CommunityReadpos readpos) { this.readpos = readpos; }
    public ArrayList<CommunityUser> getUsers() { return users; }
    public void setUsers(ArrayList<CommunityUser> users) { this.users = users; }
    public int getNew_fans_count() { return new_fans_count; }
    public void setNew_fans_count(int new_fans_count) { this.new_fans_count = new_fans_count; }
}
