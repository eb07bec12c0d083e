/*
 * Holds the paging cursor used by lists outside the community answers.
 */
package com.quavivio.app.car.bean;

import java.io.Serializable;

/**
 * Paging cursor of a list answer: the pointer and id of the last item read (0 / "" = from the
 * start), and whether nothing follows.
 */
public class Readpos implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * A long, unlike CommunityReadpos's double pointer.
     */
    private long pointer;
    /**
     * Starts non-null, so a new cursor can be sent without a null check.
     */
    private String id = "";
    private boolean end;

    public long getPointer() {
        return pointer;
    }

    public void setPointer(long pointer) {
        this.pointer = pointer;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }
}
