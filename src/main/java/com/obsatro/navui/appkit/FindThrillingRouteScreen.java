package com.obsatro.navui.appkit;

/**
 * Screen used within applications as part of Route Calculation to find a thrilling route.
 */
public interface FindThrillingRouteScreen extends AppScreen, Updatable {

}
