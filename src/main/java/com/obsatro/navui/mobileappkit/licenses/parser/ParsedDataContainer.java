package com.obsatro.navui.mobileappkit.licenses.parser;

import java.util.List;

/**
 * MobileLicenseItemsFactory casts by this type string, so it must match the implementing class.
 */
public interface ParsedDataContainer {
    /**
     * Get the parsed data.
     *
     * @return an ordered list with the parsed data.
     */
    List<String> getData();

    /**
     * Get the type of the parsed data.
     *
     * @return String the type of data.
     */
    String getDataType();
}
