/*
 * Lists the accounts found for one phone number, so one can be chosen to share a device with.
 */
package com.quavivio.app.newbusiness.model.response;

import java.util.List;

/**
 * Answer of the accounts registered with a phone number (to share a device with).
 */
public class RespgGetEnterpriseByPhone extends RespBase {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Each entry is one account that uses the number.
         */
        private List<Account> user_list;

        public List<Account> getUser_list() {
            return user_list;
        }
    }

    public static class Account {
        /**
         * An int, unlike the long ids used in the other answers.
         */
        private int id;
        private String login_name;
        private String phone;

        public int getId() {
            return id;
        }

        public String getLogin_name() {
            return login_name;
        }

        public String getPhone() {
            return phone;
        }

        /**
         * The only setter, so a caller can replace the phone shown for an account.
         */
        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
