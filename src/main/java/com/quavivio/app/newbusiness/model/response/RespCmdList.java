/*
 * Lists the commands a device type supports; each CmdBean is Serializable so the list can be
 * handed on whole.
 */
package com.quavivio.app.newbusiness.model.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the Retrofit call that names it (see newbusiness.data); members are added as callers read them.
 */
public class RespCmdList extends RespBase {
    /**
     * Starts as an empty list rather than null, so getData() on a fresh object needs no null
     * check; setData(null) would still make it null.
     */
    private List<CmdBean> data = new ArrayList<>();

    public List<CmdBean> getData() {
        return data;
    }

    public void setData(List<CmdBean> data) {
        this.data = data;
    }

    /** one command of the device type: its id (sent as order_id) and name */
    public static class CmdBean implements Serializable {
        private String id;
        private String name;

        /**
         * Kept as a string and sent back as order_id when a command is sent, so it should be
         * passed on unchanged rather than parsed.
         */
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
