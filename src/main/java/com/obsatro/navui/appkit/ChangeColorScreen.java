/*
 * Screen type that only extends AppScreen and declares nothing of its own.
 */
package com.obsatro.navui.appkit;

public interface ChangeColorScreen extends AppScreen {

}
