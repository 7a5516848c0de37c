/*
 * Empty interface; RoutePlanningUtils starts it by simple name and checks for it with instanceof.
 */
package com.obsatro.navui.appkit;

public interface VehicleProfileScreen extends AppScreen {
}
