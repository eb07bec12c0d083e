/*
 * An empty package-private class with no fields or methods.
 */
package com.quavivio.app.car.activity;

class CommandListPlaceholder {
}
