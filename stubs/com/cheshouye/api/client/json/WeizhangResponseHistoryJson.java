// Stands in for com.cheshouye.api.client.json.WeizhangResponseHistoryJson (cheshouye SDK, not served):
// one violation: when, where, what, penalty points, fine, and whether it was dealt with.
package com.cheshouye.api.client.json;

public class WeizhangResponseHistoryJson {
    private String occur_date;
    private String occur_area;
    private String info;
    private int fen;
    private int money;
    private String status;

    public String getOccur_date() {
        return occur_date;
    }

    public String getOccur_area() {
        return occur_area;
    }

    public String getInfo() {
        return info;
    }

    public int getFen() {
        return fen;
    }

    public int getMoney() {
        return money;
    }

    public String getStatus() {
        return status;
    }
}
