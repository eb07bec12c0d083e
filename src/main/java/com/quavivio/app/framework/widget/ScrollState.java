package com.quavivio.app.framework.widget;

/**
 * Direction of the last drag on an {@link ObservableListView}, reported when the finger is lifted.
 */
public enum ScrollState {
    /** The list did not move. */
    STOP,
    /** The content moved up (the finger went up, later rows came in). */
    UP,
    /** The content moved down (earlier rows came in). */
    DOWN
}
