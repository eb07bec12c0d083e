/*
 * Adds nothing to GMABase beyond a public constructor that takes no arguments.
 */
package net.garroria.im.chat.adapter;

/**
 * Native call manager handle.
 */
public class GMACallManager extends GMABase {
    public GMACallManager() {
    }
}
