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
}
