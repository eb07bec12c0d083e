/*
 * Empty class with no fields, methods or behaviour of its own.
 */
package com.quavivio.app.car.wxapi;

public class EmptyPlaceholder {
}
