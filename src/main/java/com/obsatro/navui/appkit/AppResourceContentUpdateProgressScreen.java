package com.obsatro.navui.appkit;

/**
 * An AppResource based progressscreen.
 */
public interface AppResourceContentUpdateProgressScreen extends AppScreen{

}
