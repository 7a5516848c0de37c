/*
 * Reads a JSON object with two string fields, images and audioSamples, into an AssetsLocations
 * value. Each field's text is stored in its own member as it is met, buildEntity combines both
 * into the result, and clearState nulls them before delegating to the superclass.
 */
package com.obsatro.navui.mobilecontentkit.lcmsconnector.json.entityparsers;

import com.fasterxml.jackson.core.JsonParser;
import com.google.common.collect.ImmutableSet;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.AssetsLocations;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.json.ObjectParser;

import java.io.IOException;

public class AssetsLocationsParser extends ObjectParser {

    /**
     * Both names are passed as the first constructor set and are matched in parseRequiredField; no
     * second set is given.
     */
    private static final ImmutableSet<String> keys = ImmutableSet.of("images", "audioSamples");
    private String imagesLocation;
    private String audioSamplesLocation;

    public AssetsLocationsParser() {
        super(keys, null);
    }

    @Override
    protected final void initState() {
        // this implementation does not use this method
    }

    @Override
    protected final void parseRequiredField(String field, JsonParser parser) throws IOException {
        if ("images".equals(field)) {
            imagesLocation = parser.getText();
        } else if ("audioSamples".equals(field)) {
            audioSamplesLocation = parser.getText();
        }
    }

    @Override
    protected final void parseOptionalField(String field, JsonParser parser) {
        // No optional fields in this object
    }

    @Override
    protected final Object buildEntity() {
        // No null check is made here, so a field that was never read reaches AssetsLocations as
        // null.
        return new AssetsLocations(imagesLocation, audioSamplesLocation);
    }

    @Override
    protected final void clearState() {
        imagesLocation = null;
        audioSamplesLocation = null;

        super.clearState();
    }

}
