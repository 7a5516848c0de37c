package com.obsatro.navui.appkit;

/**
 * A screen showing the introductory video.
 */
public interface IntroVideoScreen extends AppScreen {
}
