/*
 * Returns the bank card used for the account's last withdrawal, so a new withdrawal form can be
 * filled in from it.
 */
package com.quavivio.app.newbusiness.model.response;

/**
 * Answer of the bank card of the last withdrawal.
 */
public class RespLastedWithdrawInfo extends RespBase {
    private LatestWithdrawInfoMD data;

    public LatestWithdrawInfoMD getData() {
        return data;
    }

    /**
     * Serializable and mutable through setters, so it can be passed on as a whole and then edited,
     * for example when the user changes a field before submitting.
     */
    public static class LatestWithdrawInfoMD implements java.io.Serializable {
        private String user_name;
        private String bank_name;
        private String account;
        private String tel;

        /**
         * Empty constructor for deserialisers and for callers that fill the fields through the
         * setters.
         */
        public LatestWithdrawInfoMD() {
        }

        /**
         * Builds the same record from values entered locally; the camelCase arguments go into the
         * snake_case fields.
         */
        public LatestWithdrawInfoMD(String userName, String bankName, String account, String tel) {
            this.user_name = userName;
            this.bank_name = bankName;
            this.account = account;
            this.tel = tel;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getBank_name() {
            return bank_name;
        }

        public void setBank_name(String bank_name) {
            this.bank_name = bank_name;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }
    }
}
