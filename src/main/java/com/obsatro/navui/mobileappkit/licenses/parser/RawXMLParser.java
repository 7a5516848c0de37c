package com.obsatro.navui.mobileappkit.licenses.parser;

import java.io.InputStreamReader;
import java.util.List;

/**
 * LicensesXMLParser returns a possibly partial list, never null, on malformed input.
 */
public interface RawXMLParser {
    /**
     * Parse the received raw text.
     *
     * @param rawText
     *            the raw text which need to be parsed.
     *
     * @return a list of object containers which have parsed data.
     */
    List<ParsedDataContainer> parse(final InputStreamReader rawText);
}
