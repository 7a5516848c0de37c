package com.obsatro.navui.systemport;

/**
 * Application configuration settings specific to the app.
 * 
 *
 */
public interface ApplicationConfiguration {

    /**
     * Returns the main menu resource reference, depending on the variant.
     * 
     * @return the main menu resource reference, depending on the variant.
     */
    public String getMainMenuResourceReference();

    /**
     * Returns the shortcut menu resource reference, depending on the variant.
     * 
     * @return the shortcut menu resource reference, depending on the variant.
     */
    public String getShortcutMenuResourceReference();

    /**
     * Returns the product theme resource, depending on the variant.
     * 
     * @return the product theme resource depending on the variant.
     */
    public int getProductTheme();

    /**
     * Returns the settings resource depending on the variant.
     * 
     * @return the settings resource depending on the variant.
     */
    public int getSettingResourceId();

    /**
     * Returns the theme resource depending on the variant.
     * 
     * @return the theme resource depending on the variant.
     */
    public int getThemeResourceId();

}
