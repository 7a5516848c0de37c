/*
 * Parses a session object into a DAMSessionInformationImpl from a string session id and a list of
 * supported service names. The id is read as text. The service list is read by an ArrayParser that
 * applies a StringParser to each element. buildEntity passes both values on unchecked, and
 * clearState nulls them.
 */
package com.obsatro.navui.mobilecontentkit.lcmsconnector.json.entityparsers;

import com.fasterxml.jackson.core.JsonParser;
import com.google.common.collect.ImmutableSet;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.DAMSessionInformationImpl;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.json.ArrayParser;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.json.ObjectParser;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.json.ParseValidationException;

import java.io.IOException;
import java.util.List;

public class DAMSessionInformationParser extends ObjectParser {

    private static final ImmutableSet<String> keys = ImmutableSet.of("damSessionId", "supportedServices");
    private String damSessionId;
    private List<String> supportedServices;

    public DAMSessionInformationParser() {
        super(keys, null);
    }

    @Override
    protected final void initState() {
        // this implementation does not use this method
    }

    @Override
    protected final void parseRequiredField(String field, JsonParser parser) throws ParseValidationException, IOException {
        if ("damSessionId".equals(field)) {
            damSessionId = parser.getText();
        } else if ("supportedServices".equals(field)) {
            // A new ArrayParser and StringParser are made for each occurrence of the field, so no
            // list state carries over from one object to the next.
            supportedServices = new ArrayParser<>(new StringParser()).parse(parser);
        }
    }

    @Override
    protected final void parseOptionalField(String field, JsonParser parser) {
        // all fields are required
    }

    @Override
    protected final Object buildEntity() {
        // Neither value is checked for null before construction.
        return new DAMSessionInformationImpl(damSessionId, supportedServices);
    }

    @Override
    protected final void clearState() {
        damSessionId = null;
        supportedServices = null;

        super.clearState();
    }
}
