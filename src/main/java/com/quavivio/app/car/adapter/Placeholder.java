/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.quavivio.app.car.adapter;

class Placeholder {
}
