package com.obsatro.navui.appkit;

/**
 * Screen displays information during download to be made.
 */
public interface ContentDownloadProgressScreen extends AppScreen {

}
