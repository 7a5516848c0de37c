/*
 * Immutable holder of a country's numeric id, ISO code and display name as given; nothing is
 * checked or defaulted, so null strings pass through, and equality is by identity since equals is
 * not overridden.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.CountryInfo;

/**
 * A country as the engine's speech location interface reports it.
 */
public final class SigCountryInfo implements CountryInfo {

    /**
     * Explicit serialization version id for the instance fields below.
     */
    private static final long serialVersionUID = 1L;

    private final long id;

    private final String isoCode;

    private final String displayName;

    public SigCountryInfo(final long id, final String isoCode, final String displayName) {
        this.id = id;
        this.isoCode = isoCode;
        this.displayName = displayName;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String getIsoCode() {
        return isoCode;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public String toString() {
        return "SigCountryInfo{id=" + id + ", isoCode=" + isoCode + ", displayName=" + displayName + "}";
    }
}
