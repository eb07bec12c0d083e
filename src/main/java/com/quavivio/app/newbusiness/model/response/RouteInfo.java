/*
 * Holds one route of the account, as an entry of RouteInfoList.
 */
package com.quavivio.app.newbusiness.model.response;

import java.io.Serializable;

/**
 * One route (line) of the account: lineno its number, linename its name.
 */
public class RouteInfo implements Serializable {
    /**
     * lineno is the key used to ask for the route's fences, and linename is only shown.
     */
    private int lineno;
    private String linename;

    public int getLineno() {
        return lineno;
    }

    public void setLineno(int lineno) {
        this.lineno = lineno;
    }

    public String getLinename() {
        return linename;
    }

    public void setLinename(String linename) {
        this.linename = linename;
    }
}
