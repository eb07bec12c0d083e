/*
 * Declares an empty package-private class with no members or behaviour.
 */
package com.quavivio.app.car.adapter;

class AdapterPlaceholder {
}
