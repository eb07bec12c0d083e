/*
 * Wraps one page of wallet records as TransactionRecords.
 */
package com.quavivio.app.newbusiness.model.response;

/**
 * Answer of a page of the wallet's transaction records.
 */
public class RespTradeHistory extends RespBase {
    private TransactionRecords data;

    public TransactionRecords getData() {
        return data;
    }
}
