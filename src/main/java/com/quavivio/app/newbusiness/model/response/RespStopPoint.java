/*
 * Holds a parsed stop-point response made of three parts: a StatisticsSummary, a StopPointKeys
 * object of named int fields, and data rows stored as lists of strings. Getters and setters pass
 * these through unchanged, and toString prints all three.
 */
package com.quavivio.app.newbusiness.model.response;

import com.quavivio.app.car.bean.StatisticsSummary;

import java.io.Serializable;
import java.util.ArrayList;

public class RespStopPoint extends RespBase implements Serializable {

    /**
     * Changing this value makes previously serialized instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 2215204658051868229L;

    private StatisticsSummary summary;
    private StopPointKeys keys;
    private ArrayList<ArrayList<String>> data;

    public ArrayList<ArrayList<String>> getData() {
        return data;
    }

    public StatisticsSummary getSummary() {
        return summary;
    }

    public StopPointKeys getKeys() {
        return keys;
    }

    public void setSummary(StatisticsSummary summary) {
        this.summary = summary;
    }

    public void setKeys(StopPointKeys keys) {
        this.keys = keys;
    }

    public void setData(ArrayList<ArrayList<String>> data) {
        this.data = data;
    }

    /**
     * The summary field is a StatisticsSummary, not this type. This class's public int fields are
     * read and written directly.
     */
    public class StopPointSummary implements Serializable {
        public int pagecount;
        public int pagesize;
        public int dataflag;
    }

    public class StopPointKeys implements Serializable {
        public int begintime;
        public int endtime;
        public int lat;
        public int lon;
        public int locate;
        public int stoptime;
    }

    @Override
    public String toString() {
        // The printed label is "RespStatistics", not this class's name, so log lines from this
        // type appear under that label.
        return "RespStatistics{" + "summary=" + summary + ", keys=" + keys + ", data=" + data + '}';
    }
}
