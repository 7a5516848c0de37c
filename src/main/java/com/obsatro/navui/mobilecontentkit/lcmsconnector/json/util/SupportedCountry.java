/*
 * Pairs a country code with a display name; both are set once by the constructor, stored without
 * checks, and only read afterwards.
 */
package com.obsatro.navui.mobilecontentkit.lcmsconnector.json.util;

/**
 * Encapsulates a country code with it's name.
 */
public class SupportedCountry {

    private final String code;

    private final String name;

    public SupportedCountry(String aCode, String aName) {
        code = aCode;
        name = aName;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
