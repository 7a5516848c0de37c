package com.obsatro.navui.systemport;

import com.obsatro.navui.appkit.ThemeDetails;

import java.util.List;

/**
 * SystemMapConfigurationManager provides the map configuration data API.
 */

public interface SystemMapConfigurationManager {

    /**
     * Get a color scheme of the model identified by the specified name, or NULL if no such color scheme is available.
     * 
     * @param type The type of the model (map-color-scheme)
     * @param name The name of the color scheme model
     * @return the color scheme of the given model and name, or null if no such color scheme is available.
     */
    SystemMapConfigurationManager$SystemMapColorScheme getColorScheme(SystemMapConfigurationManager$SystemMapColorScheme$ColorSchemeType type, String name);

    /**
     * Get the default color scheme of the model identified by the specified model model id, or NULL if no such color scheme is
     * available.
     * 
     * @param type The type of the map color scheme we want to get.
     * @return the default color scheme of the given model, or null if no such color scheme is available.
     */
    SystemMapConfigurationManager$SystemMapColorScheme getDefaultColorScheme(SystemMapConfigurationManager$SystemMapColorScheme$ColorSchemeType type);

    /**
     * Get the color schemes of the model identified by the specified model id.
     * 
     * @param type The type of the color scheme models that we want to get.
     * @return A List of color scheme, or an empty list if no color schemes are available.
     */
    List<SystemMapConfigurationManager$SystemMapColorScheme> getRegisteredColorSchemes(SystemMapConfigurationManager$SystemMapColorScheme$ColorSchemeType type);

    /**
     * Register a color scheme of the model identified by the specified model id.
     * 
     * @param type The type of the color scheme model where we register our color scheme
     * @param colorScheme The color scheme specifying the details for the profile to be added.
     */
    void registerMapColorScheme(SystemMapConfigurationManager$SystemMapColorScheme$ColorSchemeType type,
                    SystemMapConfigurationManager$SystemMapColorScheme colorScheme);

    /**
     * Create a new color scheme.
     * 
     * @param themeDetails The details of the theme that the new color scheme belongs to.
     * @param fileNameDay The file name for the day scheme for NDS
     * @param fileNameNight The file name for the night scheme for NDS
     * @param fileNameDayTTC The file name for the day scheme for TTC
     * @param fileNameNightTTC The file name for the night scheme for TTC
     * @return The newly created color scheme or null if the color scheme cannot be created.
     */
    SystemMapConfigurationManager$SystemMapColorScheme createNewColorScheme(ThemeDetails themeDetails, String fileNameDay, String fileNameNight,
                    String fileNameDayTTC, String fileNameNightTTC);
}
