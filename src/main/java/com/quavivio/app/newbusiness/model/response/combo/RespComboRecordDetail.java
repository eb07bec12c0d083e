/*
 * Holds the details of one use of an alarm combo: a title plus field and value rows.
 */
package com.quavivio.app.newbusiness.model.response.combo;

import com.quavivio.app.newbusiness.model.response.RespBase;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of one use of an alarm combo (an SMS or a phone call): its title and field / value rows.
 */
public class RespComboRecordDetail extends RespBase {
    private RecordDetail data;

    public RecordDetail getData() {
        return data;
    }

    /**
     * Serializable so the detail can be passed on in an Intent extra.
     */
    public static class RecordDetail implements Serializable {
        private String title;
        private List<Detail> detail;

        public String getTitle() {
            return title;
        }

        public List<Detail> getDetail() {
            return detail;
        }
    }

    /**
     * One row of the detail: a field name and its value, both shown as text.
     */
    public static class Detail implements Serializable {
        private String field;
        private String value;

        public String getField() {
            return field;
        }

        public String getValue() {
            return value;
        }
    }
}
