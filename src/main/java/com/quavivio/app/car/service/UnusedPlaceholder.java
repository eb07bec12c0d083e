/*
 * Declares an empty package-private class with no members.
 */
package com.quavivio.app.car.service;

class UnusedPlaceholder {}
