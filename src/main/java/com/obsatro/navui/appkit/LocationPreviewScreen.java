/*
 * Empty interface that only combines AppScreen and Updatable.
 */
package com.obsatro.navui.appkit;

public interface LocationPreviewScreen extends AppScreen, Updatable {

}
