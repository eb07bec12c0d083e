/*
 * Holds a page of thread replies together with three read-position objects, typed
 * CommunityReadpos, CommunityDownReadpos and CommunityUpReadpos, each of which may be null.
 */
package com.quavivio.app.newbusiness.model.response;

import com.quavivio.app.car.bean.CommunityDownReadpos;
import com.quavivio.app.car.bean.CommunityReadpos;
import com.quavivio.app.car.bean.CommunityUpReadpos;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Description：论坛回复列表
 */
public class CommunityReplys implements Serializable {
    private static final long serialVersionUID = -5368707043018252774L;

    private CommunityReadpos readpos;
    private CommunityDownReadpos down_readpos;
    private CommunityUpReadpos up_readpos;

    private ArrayList<CommunityReply> reply;

    public CommunityDownReadpos getDown_readpos() {
        return down_readpos;
    }

    public CommunityReadpos getReadpos() {
        return readpos;
    }

    public ArrayList<CommunityReply> getReply() {
        // Creates and stores an empty list when none was set, so callers never get null and
        // anything they add stays in this object.
        if (reply == null) {
            reply = new ArrayList<CommunityReply>();
        }
        return reply;
    }

    public CommunityUpReadpos getUp_readpos() {
        return up_readpos;
    }

    public void setDown_readpos(CommunityDownReadpos down_readpos) {
        this.down_readpos = down_readpos;
    }

    public void setReadpos(CommunityReadpos readpos) {
        this.readpos = readpos;
    }

    /**
     * Accepts null; the next getReply() then replaces it with a fresh empty list.
     */
    public void setReply(ArrayList<CommunityReply> reply) {
        this.reply = reply;
    }

    public void setUp_readpos(CommunityUpReadpos up_readpos) {
        this.up_readpos = up_readpos;
    }

}
