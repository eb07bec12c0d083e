/*
 * Response for a one-click phone binding whose payload carries only the bound phone number.
 * toString prints data through the nested class's own toString, which yields a readable line for
 * logs.
 */
package com.quavivio.app.newbusiness.model.response;

import java.io.Serializable;

public class RespBindEntPhoneByOneClick extends RespBase implements Serializable {
    private static final long serialVersionUID = 1L;
    private BindEntPhoneByOneClick data;

    public BindEntPhoneByOneClick getData() {
        return data;
    }

    public void setData(BindEntPhoneByOneClick data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "RespBindEntPhoneByOneClick{" +
                "data=" + data +
                '}';
    }

    /**
     * A non-static inner class, so each instance holds an implicit reference to its enclosing
     * response. Java serialization of it also writes that outer object.
     */
    public class BindEntPhoneByOneClick implements Serializable {

        /**
         * Has no setter, so code outside this class can fill it only through reflection-based
         * deserialization.
         */
        private String phone;

        public String getPhone() {
            return phone;
        }

        @Override
        public String toString() {
            return "BindEntPhoneByOneClick{" +
                    "phone=" + phone +
                    '}';
        }
    }
}
