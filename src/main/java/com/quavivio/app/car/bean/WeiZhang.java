/*
 * Groups the four numbers of a queried car into one serializable value built through its
 * constructor; AccountStore saves it keyed by chepai_number and rebuilds it in the same argument
 * order when reading.
 */
package com.quavivio.app.car.bean;

/**
 * A car queried for traffic violations, kept so the form can fill in its numbers next time: the
 * plate's short name (province character), the whole plate, the frame and the engine number.
 */
public class WeiZhang implements java.io.Serializable {
    public String short_name;
    public String chepai_number;
    public String chejia_number;
    public String engine_number;

    public WeiZhang(String short_name, String chepai_number, String chejia_number, String engine_number) {
        this.short_name = short_name;
        this.chepai_number = chepai_number;
        this.chejia_number = chejia_number;
        this.engine_number = engine_number;
    }
}
