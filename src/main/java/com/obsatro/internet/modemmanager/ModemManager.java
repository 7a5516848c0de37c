/*
 * Declares a final class with no fields or methods.
 */
package com.obsatro.internet.modemmanager;

public final class ModemManager {
}
