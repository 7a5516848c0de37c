package com.obsatro.navui.appkit;

/**
 * An AppResource based progressscreen.
 */
public interface AppResourceContentDownloadProgressScreen extends AppScreen {

}
