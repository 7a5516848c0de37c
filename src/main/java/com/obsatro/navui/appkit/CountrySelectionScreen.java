package com.obsatro.navui.appkit;

/**
 * Screen, which appears during rollout-phase of an update. It allows the user to change its map 
 * territory when moving to another country.
 */
public interface CountrySelectionScreen extends AppScreen {}
