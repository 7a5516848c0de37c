/*
 * Maps the spoken search vicinity strings to enum constants; SearchPoiExtension looks them up from
 * its "vicinity" parameter and chooses search options and theme radius from the constant.
 */
package com.obsatro.navui.sigspeechappkit.extensions;

import com.obsatro.navui.util.ArgumentsUtil$Argument;

/**
 * POI search vicinity translation map.
 */
public enum SearchPoiExtension$PoiSearchVicinityArgument implements ArgumentsUtil$Argument<String> {
    SEARCH_NEAR_DESTINATION("nearDestination"),

    SEARCH_NEAR_CURRENT_LOCATION("nearMe"),

    SEARCH_ALONG_ROUTE("alongRoute"),

    SEARCH_WHOLE_MAP("wholeMap");

    private final String value;

    @Override
    public final String getValue() {
        return value;
    }

    SearchPoiExtension$PoiSearchVicinityArgument(final String value) {
        this.value = value;
    }
}
