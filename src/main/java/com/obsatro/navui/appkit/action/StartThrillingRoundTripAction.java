package com.obsatro.navui.appkit.action;

/**
 * Starts a thrilling round trip.
 */
public interface StartThrillingRoundTripAction extends Action {}
