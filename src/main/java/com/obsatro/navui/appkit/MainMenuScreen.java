package com.obsatro.navui.appkit;

/**
 * The main menu of the application.
 */
public interface MainMenuScreen extends MenuScreen {
}
