// Stands in for com.cheshouye.api.client.json.WeizhangResponseJson (cheshouye SDK, not served): the answer
// of a violation query: status 2000 no violations, 2001 violations found, 5000 and above an error
// (message), and the violations.
package com.cheshouye.api.client.json;

import java.util.List;

public class WeizhangResponseJson {
    private int status;
    private String message;
    private List<WeizhangResponseHistoryJson> historys;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<WeizhangResponseHistoryJson> getHistorys() {
        return historys;
    }
}
