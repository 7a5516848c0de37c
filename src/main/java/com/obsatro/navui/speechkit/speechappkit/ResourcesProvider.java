package com.obsatro.navui.speechkit.speechappkit;

/**
 * Gives the speech framework the application's texts.
 */
public interface ResourcesProvider {

    /**
     * The texts the speech framework asks for.
     */
    enum ResourceType {
        BUTTON_OK_STRING
    }

    /**
     * @return the text of the resource, never null.
     */
    String getString(ResourceType resource);
}
