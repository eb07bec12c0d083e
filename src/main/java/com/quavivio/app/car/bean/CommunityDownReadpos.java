/*
 * Adds no fields; a type of its own keeps the downward cursor apart from the upward one.
 */
package com.quavivio.app.car.bean;

/**
 * Cursor of the replies below the ones shown (paging a topic's replies in both directions).
 */
public class CommunityDownReadpos extends CommunityReadpos {
    private static final long serialVersionUID = 1L;
}
