package com.obsatro.navui.appkit;

/**
 * Route Alternatives Screen
 * 
 * This is a screen used within applications as part of Route Calculation and
 * displays an option for the user to find alternative routes to the one
 * already calculated.
 */
public interface FindAlternativeRouteScreen extends AppScreen {

}
