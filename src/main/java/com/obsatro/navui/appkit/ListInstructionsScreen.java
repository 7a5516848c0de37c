package com.obsatro.navui.appkit;

/**
 * Provides a screen which combines a menu list with preview header.
 */
public interface ListInstructionsScreen extends AppScreen {}
