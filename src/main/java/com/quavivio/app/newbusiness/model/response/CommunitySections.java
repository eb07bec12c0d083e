/*
 * Pairs a list of community sections with a CommunityReadpos; both are plain nullable fields.
 */
package com.quavivio.app.newbusiness.model.response;

import com.quavivio.app.car.bean.CommunityReadpos;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Description：论坛分区列表
 */
public class CommunitySections implements Serializable {
    private static final long serialVersionUID = -4809468533046852973L;

    private CommunityReadpos readpos;
    private ArrayList<CommunitySection> sections;

    public CommunityReadpos getReadpos() {
        return readpos;
    }

    /**
     * Gives null when no list was set, so callers must check before iterating.
     */
    public ArrayList<CommunitySection> getSections() {
        return sections;
    }


    public void setReadpos(CommunityReadpos readpos) {
        this.readpos = readpos;
    }

    public void setSections(ArrayList<CommunitySection> sections) {
        this.sections = sections;
    }

}
