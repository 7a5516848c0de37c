/*
 * Screen type that adds no members to the AppScreen contract it extends.
 */
package com.obsatro.navui.appkit;

public interface AppOutdatedScreen extends AppScreen {

}
