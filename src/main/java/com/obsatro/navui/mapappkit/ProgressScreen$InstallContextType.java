package com.obsatro.navui.mapappkit;

/**
 * @hide
 *
 * The type of the screen to show for this ProgressScreen.
 */
public enum ProgressScreen$InstallContextType
{
    /**
     * the install process was started manually by a driver.
     */
    INSTALL_MANUALLY,

    /**
     * the install process was started at application startup.
     */
    INSTALL_AT_STARTUP,

    /**
     * the install process was started at application shutdown.
     */
    INSTALL_AT_SHUTDOWN
}
