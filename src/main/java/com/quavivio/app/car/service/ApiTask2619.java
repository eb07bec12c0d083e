/*
 * Defers one call carrying four strings: run() passes what and text through text3 to
 * owner.dbHelper.requestApi2619, sets apiCode 2619 and posts the Result with callbackWhat and
 * what.
 */
package com.quavivio.app.car.service;

import com.quavivio.app.framework.app.Result;

class ApiTask2619 implements Runnable {
    final DeviceService owner;
    final int what;
    /**
     * Takes the constructor's ticket; text1, text2 and text3 take contactName, phone and remark in
     * that order.
     */
    final String text;
    final String text1;
    final String text2;
    final String text3;
    final int callbackWhat;

    ApiTask2619(DeviceService owner, int what, String ticket, String contactName, String phone, String remark, int callbackWhat) {
        this.owner = owner;
        this.what = what;
        this.text = ticket;
        this.text1 = contactName;
        this.text2 = phone;
        this.text3 = remark;
        this.callbackWhat = callbackWhat;
    }

    public void run() {
        Result r = owner.dbHelper.requestApi2619(what, text, text1, text2, text3);
        r.apiCode = 2619;
        owner.postResult(r, callbackWhat, what);
    }
}
