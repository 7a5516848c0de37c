/*
 * Reads the resources object of an entry into a ContentResources value. Its four optional members,
 * thumb, main, mainMask and audioSample, are each a nested file object. Each member present is
 * handed to one shared ResourceFileParser, whose result is cast to ResourceFile and stored, and
 * absent members stay null. initState and clearState both null all four.
 */
package com.obsatro.navui.mobilecontentkit.lcmsconnector.json.entityparsers;

import com.fasterxml.jackson.core.JsonParser;
import com.google.common.collect.ImmutableSet;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.json.ObjectParser;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.json.ParseValidationException;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.json.util.ContentResources;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.json.util.ResourceFile;

import java.io.IOException;

public class ContentResourcesParser extends ObjectParser {

    private static final ImmutableSet<String> keys = ImmutableSet.of("thumb", "main", "mainMask", "audioSample");
    private ResourceFile thumb;
    private ResourceFile main;
    private ResourceFile mainMask;
    private ResourceFile audioSample;

    /**
     * One nested parser serves all four members, parsing one member at a time.
     */
    private final ResourceFileParser resourceFileParser = new ResourceFileParser();

    public ContentResourcesParser() {
        // The keys go in as the second constructor set, matching that all of the work is done in
        // parseOptionalField.
        super(null, keys);
    }

    @Override
    protected final void initState() {
        main = null;
        mainMask = null;
        thumb = null;
        audioSample = null;
    }

    @Override
    protected final void parseRequiredField(String field, JsonParser parser) {
        // No required fields in this object
    }

    @Override
    protected final void parseOptionalField(String field, JsonParser parser) throws ParseValidationException,
            IOException {
        if ("thumb".equals(field)) {
            thumb = (ResourceFile) resourceFileParser.parse(parser);
        } else if ("main".equals(field)) {
            main = (ResourceFile) resourceFileParser.parse(parser);
        } else if ("mainMask".equals(field)) {
            mainMask = (ResourceFile) resourceFileParser.parse(parser);
        } else if ("audioSample".equals(field)) {
            audioSample = (ResourceFile) resourceFileParser.parse(parser);
        }
    }

    @Override
    protected final Object buildEntity() {
        // The constructor order is main, mainMask, thumb, audioSample, not the order of the keys.
        return new ContentResources(main, mainMask, thumb, audioSample);
    }

    @Override
    protected final void clearState() {
        main = null;
        mainMask = null;
        thumb = null;
        audioSample = null;

        super.clearState();
    }

}
