package com.obsatro.navui.appkit;

/**
 * Screen displays information on download to be made.
 */
public interface ContentDownloadPreviewScreen extends AppScreen {

}
