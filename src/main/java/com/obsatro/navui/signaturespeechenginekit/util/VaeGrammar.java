/*
 * Holds the settings of one grammar: a path, map type, country and language codes, an update
 * region and an internal language code, all fixed at construction and returned unchanged by the
 * getters.
 */
package com.obsatro.navui.signaturespeechenginekit.util;

import com.obsatro.navui.taskkit.mapselection.MapDetails$MapType;

public class VaeGrammar {

    /**
     * Arguments are stored without checks, so null values are kept and returned as given.
     */
    public VaeGrammar(final String a_path, final MapDetails$MapType a_mapType, final String a_countryCode,
            final String a_languageCode, final long a_updateRegion, final long a_internalLanguageCode) {
        super();
        path = a_path;
        mapType = a_mapType;
        countryCode = a_countryCode;
        languageCode = a_languageCode;
        updateRegion = a_updateRegion;
        internalLanguageCode = a_internalLanguageCode;
    }

    public String getPath() {
        return path;
    }

    public MapDetails$MapType getMapType() {
        return mapType;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    /**
     * Both long values are kept as raw numbers; no range is enforced.
     */
    public long getUpdateRegion() {
        return updateRegion;
    }

    public long getInternalLanguageCode() {
        return internalLanguageCode;
    }

    private final String path;
    private final MapDetails$MapType mapType;
    private final String countryCode;
    private final String languageCode;
    private final long updateRegion;
    private final long internalLanguageCode;
}
