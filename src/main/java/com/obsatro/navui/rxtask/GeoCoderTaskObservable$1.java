/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.obsatro.navui.rxtask;

class GeoCoderTaskObservable$1 {}
