/*
 * Holds one selectable option of a sign-up field as an id and a name, with next_level nesting the
 * options one level down, so region choices form a tree that is read level by level.
 */
package com.quavivio.app.car.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One choice of a sign-up field; a region choice holds the choices of the next level.
 */
public class ActCommitItemOption implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private ArrayList<ActCommitItemOption> next_level;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public ArrayList<ActCommitItemOption> getNext_level() { return next_level; }
    public void setNext_level(ArrayList<ActCommitItemOption> next_level) { this.next_level = next_level; }

    /**
     * Returns only the name, so any list or picker that shows options through toString displays
     * the option's name, or "null" when none was set.
     */
    @Override
    public String toString() {
        return name;
    }
}
