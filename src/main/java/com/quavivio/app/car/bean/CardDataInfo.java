/*
 * Serializable pair of a CardInfo and a ProductInfo, both public fields that stay null until
 * assigned.
 */
package com.quavivio.app.car.bean;

import java.io.Serializable;

public class CardDataInfo implements Serializable {
    private static final long serialVersionUID = 3654850074216505320L;
    public CardInfo card;
    public ProductInfo product;
}
