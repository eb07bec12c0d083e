/*
 * Holds one shape as a type code plus a text parameter that the reader parses according to that
 * code.
 */
package com.quavivio.app.newbusiness.model.response;

import java.io.Serializable;

/**
 * One fence or area of a route: shape_type 1 is a circle ("lng,lat,radius"), 2 a polygon
 * ("lng,lat;lng,lat;...") in shape_param.
 */
public class FenceInfo implements Serializable {
    private int shape_type;
    /**
     * For example, type 1 with "10,20,300" is a circle centred at lng 10, lat 20 with radius 300.
     */
    private String shape_param;

    public int getShape_type() {
        return shape_type;
    }

    public void setShape_type(int shape_type) {
        this.shape_type = shape_type;
    }

    public String getShape_param() {
        return shape_param;
    }

    public void setShape_param(String shape_param) {
        this.shape_param = shape_param;
    }
}
