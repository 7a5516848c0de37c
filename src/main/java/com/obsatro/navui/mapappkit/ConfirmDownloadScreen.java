package com.obsatro.navui.mapappkit;

import com.obsatro.navui.appkit.AppScreen;

/**
 * The Screen that allows the user to confirm the map download for AutomaticMapUpdate.
 */
public interface ConfirmDownloadScreen extends AppScreen
{
}
