/*
 * Screen type with an empty body, inheriting everything from AppScreen.
 */
package com.obsatro.navui.mapappkit;

import com.obsatro.navui.appkit.AppScreen;

public interface NotifyMapStatusChangedScreen extends AppScreen
{

}
