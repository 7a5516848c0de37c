package com.obsatro.navui.appkit;

/**
 * This interface needs to be implemented by screen which is suiting requirements of Map content
 * update.
 */
public interface MapContentUpdateProgressScreen extends AppScreen {

}
