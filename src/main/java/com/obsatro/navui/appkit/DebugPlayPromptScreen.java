package com.obsatro.navui.appkit;

/**
 * A screen used specifically for automated debugging and testing with FitNesse.
 * The aim is to have a known UI such that we can check that FitNesse operates.
 */
public interface DebugPlayPromptScreen extends AppScreen {
}
