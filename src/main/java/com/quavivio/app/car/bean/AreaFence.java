package com.quavivio.app.car.bean;

import java.io.Serializable;

public class AreaFence implements Serializable{
    /**
     * Fixed version id keeps serialized copies readable after compatible changes.
     */
    private static final long serialVersionUID = -5777882719260133841L;
    public boolean flag;
    public String id;
    public String province;
    public String city;
    public String district;
    /** the area alarm switch of the newer API (1 on) */
    public int validate_flag;
    /** the newer API sends province, city and district inside shape_param */
    public AreaFence shape_param;

    /** where province, city and district are: shape_param, or this fence itself as the area picker gives it */
    public AreaFence getShape_param() {
        return shape_param != null ? shape_param : this;
    }
}
