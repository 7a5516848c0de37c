package com.obsatro.navui.mapappkit;

import com.obsatro.navui.appkit.AppScreen;

/**
 * The Screen shown for a corrupt map region.
 */
public interface CorruptMapRegionScreen extends AppScreen
{

}
