/*
 * Adds nothing to GMABase beyond a public constructor that takes no arguments.
 */
package net.garroria.im.chat.adapter;

/**
 * Native group manager handle.
 */
public class GMAGroupManager extends GMABase {
    public GMAGroupManager() {
    }
}
