/*
 * Declares an empty class with no fields or methods.
 */
package com.obsatro.mapviewer2.utils;

public class EGLLogWrapper {
}
