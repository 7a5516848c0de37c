package com.obsatro.navui.appkit;

/**
 * Content information screen
 * <p>
 * Shows detailed information of a selected content (map or personality) to the user.
 * </p>
 */
public interface ContentSummaryScreen extends AppScreen {

}
