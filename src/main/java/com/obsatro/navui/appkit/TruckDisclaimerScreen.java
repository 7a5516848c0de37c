/*
 * Empty interface extending AppScreen; it adds no members of its own.
 */
package com.obsatro.navui.appkit;

public interface TruckDisclaimerScreen  extends AppScreen {
}
