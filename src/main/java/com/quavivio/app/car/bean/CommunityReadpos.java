package com.quavivio.app.car.bean;

import java.io.Serializable;

/**
 * Paging cursor of a community list answer: the pointer and id of the last item read, and whether
 * the list has no more items.
 */
public class CommunityReadpos implements Serializable {
    /**
     * Holds the paging cursor that community lists send back and forth.
     */
    private static final long serialVersionUID = 1L;

    /**
     * A double, unlike Readpos's long pointer, so a community cursor cannot be stored in a Readpos
     * without losing its fraction.
     */
    private double pointer;
    private String id;
    private boolean end;

    public CommunityReadpos() {
    }

    public CommunityReadpos(double pointer, String id, boolean end) {
        this.pointer = pointer;
        this.id = id;
        this.end = end;
    }

    public double getPointer() { return pointer; }
    public void setPointer(double pointer) { this.pointer = pointer; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    /**
     * Named getEnd, not isEnd, so a bean tool that expects the is-prefix for booleans will not
     * find this property.
     */
    public boolean getEnd() { return end; }
    public void setEnd(boolean end) { this.end = end; }
}
