/*
 * Returns one query's notices as NoticeBean records under data.records; the nested bean is
 * Serializable so it can be passed on whole.
 */
package com.quavivio.app.newbusiness.model.response;

import com.quavivio.app.car.bean.NoticeBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the Retrofit call that names it (see newbusiness.data); members are added as callers read them.
 */
public class RespNoticeResult extends RespBase {
    private NoticeData data;

    public NoticeData getData() {
        return data;
    }

    public void setData(NoticeData data) {
        this.data = data;
    }

    /** the notices of one query */
    public static class NoticeData implements Serializable {
        /**
         * Starts as an empty list rather than null, so reading it without a check is fine until
         * setRecords(null) is called.
         */
        private List<NoticeBean> records = new ArrayList<>();

        public List<NoticeBean> getRecords() {
            return records;
        }

        public void setRecords(List<NoticeBean> records) {
            this.records = records;
        }
    }
}
