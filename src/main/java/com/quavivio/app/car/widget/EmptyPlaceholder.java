/*
 * Declares a package-private class with no fields, methods or behavior.
 */
package com.quavivio.app.car.widget;

class EmptyPlaceholder {

}
