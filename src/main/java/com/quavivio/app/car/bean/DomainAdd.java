/*
 * Holds one domain lookup answer as public fields.
 */
package com.quavivio.app.car.bean;

import java.io.Serializable;

/**
 * Reply of the domain lookup (2280): the API host, the ad host, whether the API host speaks
 * https (1) or http (0), and the time the entry was issued.
 */
public class DomainAdd implements Serializable {
    private static final long serialVersionUID = 1L;

    public String domainMain;
    public String domainAd;
    /**
     * Only 1 selects https, and 0 selects http.
     */
    public int httpsFlag;
    public long timestamp;
}
