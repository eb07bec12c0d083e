/*
 * Typed answer whose data is a list of AccountDetail, with a getter and setter; data can be null,
 * so check it before iterating.
 */
package com.quavivio.app.newbusiness.model.response;

import com.quavivio.app.car.bean.AccountDetail;

import java.util.List;

/**
 * Answer of the Retrofit call that names it (see newbusiness.data); members are added as callers read them.
 */
public class RespAccountList extends RespBase {
    private List<AccountDetail> data;

    public List<AccountDetail> getData() {
        return data;
    }

    public void setData(List<AccountDetail> data) {
        this.data = data;
    }
}
