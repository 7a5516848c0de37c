/*
 * Maps the spoken POI category arguments to enum constants, each holding the exact string that
 * ArgumentsUtil matches when SearchPoiExtension parses its "category" parameter.
 */
package com.obsatro.navui.sigspeechappkit.extensions;

import com.obsatro.navui.util.ArgumentsUtil$Argument;

/**
 * POI category argument translation map.
 */
public enum SearchPoiExtension$PoiCategoryArgument implements ArgumentsUtil$Argument<String> {

    BRAND_NAME("brandName"),
    CAR_PARK("carPark"),
    PETROL_STATION("petrolStation");

    private final String value;

    @Override
    public final String getValue() {
        return value;
    }

    SearchPoiExtension$PoiCategoryArgument(final String value) {
        this.value = value;
    }
}
