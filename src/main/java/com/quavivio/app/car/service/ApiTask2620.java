/*
 * Defers one call: run() passes what, the ticket kept in text and the suggestion kept in text1 to
 * owner.dbHelper.requestApi2620, stamps apiCode 2620, and posts the Result with callbackWhat and
 * what.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

class ApiTask2620 implements Runnable {
    final DeviceService owner;
    final int what;
    final String text;
    final String text1;
    final int callbackWhat;

    ApiTask2620(DeviceService owner, int what, String ticket, String suggestion, int callbackWhat) {
        this.owner = owner;
        this.what = what;
        this.text = ticket;
        this.text1 = suggestion;
        this.callbackWhat = callbackWhat;
    }

    public void run() {
        Result r = owner.dbHelper.requestApi2620(what, text, text1);
        r.apiCode = 2620;
        owner.postResult(r, callbackWhat, what);
    }
}
