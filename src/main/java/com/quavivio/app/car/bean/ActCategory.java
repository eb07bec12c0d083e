package com.quavivio.app.car.bean;

import java.io.Serializable;

/**
 * A category of community events (id 0 = all).
 */
public class ActCategory implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private String name;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    @Override
    public String toString() {
        return name;
    }
}
