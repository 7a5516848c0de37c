package com.obsatro.navui.mapappkit;

import com.obsatro.navui.appkit.AppScreen;

/**
 * The screen that shows the list of regions that are available for installation.
 */
public interface RegionListScreen extends AppScreen
{

}
