package com.obsatro.navui.mapappkit;

import com.obsatro.navui.appkit.AppScreen;

/**
 * Has no members of its own; it only types this screen as an AppScreen.
 */
public interface NotifyMapStatusChangedScreen extends AppScreen
{

    /**
     * The type of the screen to show for this NotifyMapStatusChangedScreen.
     */
    public enum ScreenType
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
}
