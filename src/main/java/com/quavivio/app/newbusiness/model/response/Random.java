/*
 * Holds one public random string, read directly rather than through a getter; serialVersionUID
 * fixes the serialized form.
 */
package com.quavivio.app.newbusiness.model.response;

import java.io.Serializable;

/**
 * The random value (RespRandom's data) that the SMS-code request signs together with the phone.
 */
public class Random implements Serializable {
    private static final long serialVersionUID = 1L;

    public String random;
}
