package com.obsatro.navui.appkit;

/**
 * Initial screen to display the list of updates before applying them to the system
 */
public interface ContentUpdatePreviewScreen extends AppScreen {

}
