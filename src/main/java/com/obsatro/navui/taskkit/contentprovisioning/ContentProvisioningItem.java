package com.obsatro.navui.taskkit.contentprovisioning;

/**
 * An item of content the navigation engine may use, such as the directory of a map.
 */
public interface ContentProvisioningItem {

    /**
     * @return The type of the content, for example "navigation/map".
     */
    String getContentType();

    /**
     * @return Where the content is.
     */
    String getContentURI();
}
