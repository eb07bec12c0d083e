/*
 * Response carrying one string, boudWay, that describes how a phone is bound. There is no setter,
 * so the value comes only from deserialization. toString chains through to the nested class for
 * logging.
 */
package com.quavivio.app.newbusiness.model.response;

import java.io.Serializable;

public class RespBondPhoneWay extends RespBase implements Serializable {

    private static final long serialVersionUID = 1L;
    private BondPhoneWay data;

    public BondPhoneWay getData() {
        return data;
    }

    public void setData(BondPhoneWay data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "RespBondPhoneWay{" +
                "data=" + data +
                '}';
    }

    /**
     * A non-static inner class, so it holds an implicit reference to the enclosing
     * RespBondPhoneWay.
     */
    public class BondPhoneWay implements Serializable {

        /**
         * The name is kept as spelled because deserialization matches the field by that exact
         * name.
         */
        private String boudWay;

        public String getBoudWay() {
            return boudWay;
        }

        @Override
        public String toString() {
            return "BondPhoneWay{" +
                    "boudWay=" + boudWay +
                    '}';
        }
    }
}
