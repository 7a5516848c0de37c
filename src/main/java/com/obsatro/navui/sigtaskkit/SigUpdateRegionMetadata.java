/*
 * Holds one immutable record per country: a handle, a name, a numeric language code and three ISO
 * code strings. The constructor sets them once, and the UpdateRegionMetadata getters read them
 * back unchanged.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.UpdateRegionMetadata;

/**
 * The speech metadata of one country, as the engine reported it.
 */
public final class SigUpdateRegionMetadata implements UpdateRegionMetadata {

    private static final long serialVersionUID = 1L;

    private final long countryHandle;

    private final String countryName;

    private final long languageCode;

    private final String countryISOCode;

    private final String languageISOCode;

    private final String scriptISOCode;

    /**
     * Stores each argument as given, with no null checks or validation, so any of the string
     * fields may be null.
     */
    public SigUpdateRegionMetadata(final long countryHandle, final String countryName, final long languageCode,
            final String countryISOCode, final String languageISOCode, final String scriptISOCode) {
        this.countryHandle = countryHandle;
        this.countryName = countryName;
        this.languageCode = languageCode;
        this.countryISOCode = countryISOCode;
        this.languageISOCode = languageISOCode;
        this.scriptISOCode = scriptISOCode;
    }

    @Override
    public long getCountryHandle() {
        return countryHandle;
    }

    @Override
    public String getCountryName() {
        return countryName;
    }

    @Override
    public long getNdsInternalLanguageCode() {
        // The numeric languageCode from the constructor is what the interface exposes as the
        // internal language code; it is kept apart from the ISO language string.
        return languageCode;
    }

    @Override
    public String getCountryISOCode() {
        return countryISOCode;
    }

    @Override
    public String getLanguageISOCode() {
        return languageISOCode;
    }

    @Override
    public String getScriptISOCode() {
        return scriptISOCode;
    }

    @Override
    public String toString() {
        // String concatenation prints a null field as the text null, so this never throws on
        // missing values.
        return "SigUpdateRegionMetadata{countryHandle=" + countryHandle + ", countryName=" + countryName
                + ", languageCode=" + languageCode + ", countryISOCode=" + countryISOCode + ", languageISOCode="
                + languageISOCode + ", scriptISOCode=" + scriptISOCode + "}";
    }
}
