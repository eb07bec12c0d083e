/*
 * Answers which functions the account may use by testing one list of page names, and each public
 * check below is a lookup of one fixed name.
 */
package com.quavivio.app.car.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply of 1073: the functions the logged-in account may use, by name ("platrecharge" platform
 * recharge, "install" device installation, "sendcommand" sending device commands).
 */
public class AuthPages implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final String PAGE_PLAT_RECHARGE = "platrecharge";
    public static final String PAGE_INSTALL = "install";
    public static final String PAGE_SEND_COMMAND = "sendcommand";

    public ArrayList<String> pages = new ArrayList<String>();

    /**
     * pages is public and may be replaced with null, so has checks for null first and answers
     * false; the match is exact and case-sensitive, so "Install" does not grant "install".
     */
    private boolean has(String page) {
        return pages != null && pages.contains(page);
    }

    public boolean haPlatrechargeAuth() {
        return has(PAGE_PLAT_RECHARGE);
    }

    public boolean hasInstallAuth() {
        return has(PAGE_INSTALL);
    }

    public boolean hasSendCommandAuth() {
        return has(PAGE_SEND_COMMAND);
    }
}
