/*
 * Declares a public class with no fields or methods.
 */
package com.obsatro.internet.modemmanager;

public class Factory {
}
