package com.obsatro.navui.mapappkit;

/**
 * The type of the screen to show for this NotifyMapStatusChangedScreen.
 */
public enum NotifyMapStatusChangedScreen$ScreenType
{
    /** The map has been successfully installed. */
    INSTALLED,
    /** The map(s) has (have) been successfully deleted. */
    DELETED,
    /**
     * The map has been successfully updated.
     */
    UPDATED,
}
