/*
 * Holds the answer to an event sign-up: the order that must be paid next, if any.
 */
package com.quavivio.app.newbusiness.model.response;

/**
 * The answer to an event sign-up: the order to pay (order_id 0 = nothing to pay).
 */
public class RespRegisterAct extends RespBase {
    private RegisterData data;

    public RegisterData getData() {
        return data;
    }

    public void setData(RegisterData data) {
        this.data = data;
    }

    public static class RegisterData implements java.io.Serializable {
        /**
         * Fixed explicitly so the serialized form doesn't depend on a value derived from the
         * class's shape.
         */
        private static final long serialVersionUID = 1L;
        /**
         * Check for 0 before starting any payment.
         */
        private long order_id;

        public long getOrder_id() {
            return order_id;
        }

        public void setOrder_id(long order_id) {
            this.order_id = order_id;
        }
    }
}
