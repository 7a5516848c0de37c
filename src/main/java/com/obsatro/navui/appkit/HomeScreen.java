/*
 * Home screen type, both an AppScreen and Updatable, with no members.
 */
package com.obsatro.navui.appkit;

public interface HomeScreen extends AppScreen, Updatable {

}
