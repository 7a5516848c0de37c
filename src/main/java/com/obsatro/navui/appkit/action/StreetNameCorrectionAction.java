package com.obsatro.navui.appkit.action;

/**
 * Corrects a street name.
 */
public interface StreetNameCorrectionAction extends Action {}
