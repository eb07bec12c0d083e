/*
 * Holds a single int code exposed only through getCode, so a new instance reports 0.
 */
package com.quavivio.app.car.service;

/**
 * The answer of a withdrawal (api 2602): code 0 when it was accepted, 10002 when the balance is
 * too low.
 */
public class Error {
    private int code;

    public int getCode() {
        return code;
    }
}
