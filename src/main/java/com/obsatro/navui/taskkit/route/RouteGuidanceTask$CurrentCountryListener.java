package com.obsatro.navui.taskkit.route;

/**
 * Receives the country the vehicle is in.
 */
public interface RouteGuidanceTask$CurrentCountryListener {
    void onCurrentCountryChanged(Country newCountry);
}
