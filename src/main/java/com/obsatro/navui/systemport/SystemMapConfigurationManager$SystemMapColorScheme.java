package com.obsatro.navui.systemport;

import com.obsatro.navui.appkit.ThemeDetails;

/**
 * SystemColorScheme Interface
 */
public interface SystemMapConfigurationManager$SystemMapColorScheme {

    /**
     * Get the URI to the color scheme configuration file.
     * 
     * @param runningOnTablet
     *                {@code true} if a color scheme file optimized for tablet platforms should be returned, {@code false}
     *                otherwise.
     * @param nightMode
     *                {@code true} if a color scheme file appropriate for night mode should be returned, {@code false}
     *                otherwise.
     * @return the color scheme configuration file URI.
     */
    String getColorSchemeUri(boolean runningOnTablet, boolean nightMode);

    /**
     * Get the {@link ThemeDetails details} object pertaining to this map color scheme.
     * 
     * @return the theme details.
     */
    ThemeDetails getThemeDetails();
}
