/*
 * Holds one page of wallet records plus the position from which the next page is read.
 */
package com.quavivio.app.newbusiness.model.response;

import com.quavivio.app.car.bean.Readpos;

import java.util.List;

/**
 * A page of wallet transaction records and the read position of the next page.
 */
public class TransactionRecords {
    /**
     * Send this back to get the following page.
     */
    private Readpos readpos;
    private List<TransactionRecord> trade_records;

    public Readpos getReadpos() {
        return readpos;
    }

    public List<TransactionRecord> getTrade_records() {
        return trade_records;
    }
}
