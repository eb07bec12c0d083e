/*
 * Response for a QR login call. Besides what RespBase supplies, it holds one RespQRLoginData
 * carrying an account string and an smdltk string, each set and read through plain accessors.
 */
package com.quavivio.app.car.bean;

import com.quavivio.app.newbusiness.model.response.RespBase;

import java.io.Serializable;

public class RespQRLogin extends RespBase implements Serializable {

    private static final long serialVersionUID = 1L;

    private RespQRLoginData data;

    public RespQRLoginData getData() {
        return data;
    }

    public void setData(RespQRLoginData data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing RespQRLogin instance.
     */
    public class RespQRLoginData implements Serializable {
        private static final long serialVersionUID = 1L;
        private String account;
        private String smdltk;

        public String getAccount() {
            return account;
        }

        public String getSmdltk() {
            return smdltk;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setSmdltk(String smdltk) {
            this.smdltk = smdltk;
        }
    }
}
