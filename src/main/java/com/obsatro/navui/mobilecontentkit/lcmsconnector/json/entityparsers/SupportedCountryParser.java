/*
 * Turns a country object with code and name strings into a SupportedCountry. Both strings are
 * captured as they are met. buildEntity rejects either one when TextUtils.isEmpty reports it null
 * or of zero length, checking code before name, and clearState nulls both.
 */
package com.obsatro.navui.mobilecontentkit.lcmsconnector.json.entityparsers;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParser;
import com.google.common.collect.ImmutableSet;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.json.ObjectParser;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.json.ParseValidationException;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.json.util.SupportedCountry;

import java.io.IOException;

public class SupportedCountryParser extends ObjectParser {

    private static final ImmutableSet<String> keys = ImmutableSet.of("code", "name");
    private String code;
    private String name;

    public SupportedCountryParser() {
        super(keys, null);
    }

    @Override
    protected final void initState() {
        // This implementation does not use this method
    }

    @Override
    protected final void parseRequiredField(String field, JsonParser parser) throws IOException {
        if ("code".equals(field)) {
            code = parser.getText();
        } else if ("name".equals(field)) {
            name = parser.getText();
        }
    }

    @Override
    protected final void parseOptionalField(String field, JsonParser parser) {
        // No optional fields available
    }

    @Override
    protected final Object buildEntity() throws ParseValidationException {
        // An empty string fails here just as null does, e.g. a code of "" raises the code error
        // even when name is set.
        if (TextUtils.isEmpty(code)) {
            throw new ParseValidationException("SupportedCountryParser: country code cannot be null or empty");
        }
        if (TextUtils.isEmpty(name)) {
            throw new ParseValidationException("SupportedCountryParser: country name cannot be null or empty");
        }

        // EntitlementParser keeps only the name from this result.
        return new SupportedCountry(code, name);
    }

    @Override
    protected final void clearState() {
        code = null;
        name = null;

        super.clearState();
    }
}
