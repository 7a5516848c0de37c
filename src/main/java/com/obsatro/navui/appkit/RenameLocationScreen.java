/*
 * Empty interface that only combines AppScreen and Updatable.
 */
package com.obsatro.navui.appkit;

public interface RenameLocationScreen extends AppScreen, Updatable {

}
