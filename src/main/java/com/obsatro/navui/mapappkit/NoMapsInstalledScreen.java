package com.obsatro.navui.mapappkit;

import com.obsatro.navui.appkit.AppScreen;

/**
 * The Screen shown when no maps are installed.
 */
public interface NoMapsInstalledScreen extends AppScreen
{
}
