/*
 * Lists the enterprise accounts a pending device can be bound to, together with the server's
 * message.
 */
package com.quavivio.app.newbusiness.model.response;

import java.util.List;

/**
 * Answer of the enterprise accounts that a pending device can be bound to.
 */
public class RespGetEntList extends RespBase {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Text from the server sent alongside the list; it may be set even when eid_list is empty.
         */
        private String message;
        private List<AccountInfo> eid_list;

        public String getMessage() {
            return message;
        }

        public List<AccountInfo> getEid_list() {
            return eid_list;
        }
    }

    public static class AccountInfo {
        private long eid;
        private String login_name;

        /**
         * Lets code build an entry by hand, for example a default choice added to the list the
         * server returned.
         */
        public AccountInfo(long eid, String loginName) {
            this.eid = eid;
            this.login_name = loginName;
        }

        public long getEid() {
            return eid;
        }

        /**
         * Reads login_name; the getter's name differs from the JSON field it maps.
         */
        public String getLoginName() {
            return login_name;
        }
    }
}
