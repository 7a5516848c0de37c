/*
 * Reads a url and a size into a ResourceFile, the value used for each member of a resources
 * object. buildEntity requires a non-null url and takes size as it is.
 */
package com.obsatro.navui.mobilecontentkit.lcmsconnector.json.entityparsers;

import com.fasterxml.jackson.core.JsonParser;
import com.google.common.collect.ImmutableSet;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.json.ObjectParser;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.json.ParseValidationException;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.json.util.ResourceFile;

import java.io.IOException;

public class ResourceFileParser extends ObjectParser {

    /**
     * Uses the same names as ContentFileParser, but without the internal flag and without turning
     * the url into a Uri.
     */
    private static final ImmutableSet<String> keys = ImmutableSet.of("url", "size");
    private String url;
    private long size;

    public ResourceFileParser() {
        super(keys, null);
    }

    @Override
    protected final void initState() {
        // this implementation does not use this method
    }

    @Override
    protected final void parseRequiredField(String field, JsonParser parser) throws IOException {
        if ("url".equals(field)) {
            url = parser.getText();
        } else if ("size".equals(field)) {
            size = parser.getLongValue();
        }
    }

    @Override
    protected final void parseOptionalField(String field, JsonParser parser) {
        // no optional fields to parse
    }

    @Override
    protected final Object buildEntity() throws ParseValidationException {
        // Only a null url is rejected; an empty string passes.
        if (url == null) {
            throw new ParseValidationException("ResourceFileParser: url cannot be null");
        }
        return new ResourceFile(url, size);
    }

    @Override
    protected final void clearState() {
        // Only url is reset; size keeps the last value read.
        url = null;
        super.clearState();
    }
}
