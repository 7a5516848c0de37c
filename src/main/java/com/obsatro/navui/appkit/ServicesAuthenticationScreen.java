package com.obsatro.navui.appkit;

/**
 * The services authentication screen.
 */
public interface ServicesAuthenticationScreen extends AppScreen {
}
