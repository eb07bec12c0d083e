/*
 * Response whose data is a list of dealers. Each DealerBean exposes public String fields that are
 * read and written directly, with no accessors or checks.
 */
package com.quavivio.app.newbusiness.model.response;

import java.util.List;

public class RespDealer extends RespBase {

    private List<DealerBean> data;

    public List<DealerBean> getData() {
        return data;
    }

    public void setData(List<DealerBean> data) {
        this.data = data;
    }

    /**
     * Fields left unset stay null.
     */
    public static class DealerBean {
        public String contact;
        public String name;
        public String renewal;
        public String phone;
        public String addr;
    }
}
