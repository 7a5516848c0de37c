package com.obsatro.navui.appkit;

/**
 * Export screen
 * <p>
 * This is a screen used within application to export data to a storage location, such as an SD
 * card or the internal storage.
 * </p>
 */
public interface ExportScreen extends AppScreen {

}
