/*
 * Declares an empty package-private class with no fields, methods or constructors.
 */
package com.quavivio.app.car.wxapi;

class PayOrderFromMap {
}
