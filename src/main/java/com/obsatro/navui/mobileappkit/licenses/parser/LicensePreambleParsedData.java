/*
 * Accumulates a license document's preamble text piece by piece and exposes it as one string,
 * tagged LICENSE_PREAMBLE for the item factory.
 */
package com.obsatro.navui.mobileappkit.licenses.parser;

import java.util.ArrayList;
import java.util.List;

public class LicensePreambleParsedData implements ParsedDataContainer {
    private StringBuilder preamble = new StringBuilder();

    @Override
    public List<String> getData() {
        List<String> parsedData = new ArrayList<>();
        parsedData.add(preamble.toString());
        return parsedData;
    }

    @Override
    public String getDataType() {
        return "LICENSE_PREAMBLE";
    }

    /**
     * Appends without a separator, so pieces "a" and "b" read back as "ab".
     */
    public void addPreambleLine(final String text) {
        preamble.append(text);
    }

    public String getPreamble() {
        return preamble.toString();
    }
}
