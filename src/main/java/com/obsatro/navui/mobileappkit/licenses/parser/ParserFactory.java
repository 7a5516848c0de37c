/*
 * Maps a parser type to a new parser instance; LICENSES gives a LicensesXMLParser.
 */
package com.obsatro.navui.mobileappkit.licenses.parser;

public abstract class ParserFactory {
    /**
     * The types of parsers.
     */
    public enum ParserType {
        LICENSES
    }

    public static RawXMLParser create(final ParserType parserType) {
        // Null is rejected with IllegalArgumentException before the switch, which would otherwise
        // throw NullPointerException on a null enum.
        if (null == parserType) {
            throw new IllegalArgumentException();
        }
        RawXMLParser result = null;
        switch (parserType) {
        case LICENSES:
            result = new LicensesXMLParser();
            break;
        default:
            throw new IllegalArgumentException();
        }
        return result;
    }
}
