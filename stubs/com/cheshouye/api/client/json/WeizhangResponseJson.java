// Stands in for com.cheshouye.api.client.json.WeizhangResponseJson (cheshouye SDK, not served): the answer
// of a violation query.
package com.cheshouye.api.client.json;

import java.util.List;
import java.util.Map;

public class WeizhangResponseJson {
    private int status;
    private List<Map<String, Object>> historys;

    public int getStatus() {
        return status;
    }

    /** One map per violation, as the server sent it. */
    public List<Map<String, Object>> getHistorys() {
        return historys;
    }
}
