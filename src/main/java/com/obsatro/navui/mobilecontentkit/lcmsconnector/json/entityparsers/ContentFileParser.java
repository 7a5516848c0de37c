/*
 * Maps a JSON file entry with url, size and an extra internal flag to a ContentFileImpl holding an
 * Android Uri. url and size come in through parseRequiredField and internal through
 * parseOptionalField. buildEntity rejects a missing url before parsing it with Uri.parse.
 */
package com.obsatro.navui.mobilecontentkit.lcmsconnector.json.entityparsers;

import android.net.Uri;

import com.fasterxml.jackson.core.JsonParser;
import com.google.common.collect.ImmutableSet;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.ContentFileImpl;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.json.ObjectParser;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.json.ParseValidationException;

import java.io.IOException;

public class ContentFileParser extends ObjectParser {

    private static final ImmutableSet<String> keys = ImmutableSet.of("url", "size");
    /**
     * Passed as the second constructor set; internal is the only field that parseOptionalField
     * handles.
     */
    private static final ImmutableSet<String> internalKeys = ImmutableSet.of("internal");
    private String url;
    private long size;
    private boolean internal;

    public ContentFileParser() {
        super(keys, internalKeys);
    }

    @Override
    protected final void initState() {
        // size and internal get their defaults here, while clearState resets only url.
        size = 0x0L;
        internal = false;
    }

    @Override
    protected final void parseRequiredField(final String field, final JsonParser parser)
            throws IOException {
        if ("url".equals(field)) {
            url = parser.getText();
        } else if ("size".equals(field)) {
            // getLongValue keeps file sizes that lie beyond the int range.
            size = parser.getLongValue();
        }
    }

    @Override
    protected final void parseOptionalField(final String field, final JsonParser parser)
            throws IOException {
        if ("internal".equals(field)) {
            internal = parser.getBooleanValue();
        }
    }

    @Override
    protected final Object buildEntity() throws ParseValidationException {
        // url is the one field checked before building; a null url ends the parse with a
        // ParseValidationException.
        if (url == null) {
            throw new ParseValidationException("ContentFileParser: url cannot be null");
        }
        final Uri uri = Uri.parse(url);
        return new ContentFileImpl(uri, size, internal);
    }

    @Override
    protected final void clearState() {
        url = null;
        super.clearState();
    }

}
