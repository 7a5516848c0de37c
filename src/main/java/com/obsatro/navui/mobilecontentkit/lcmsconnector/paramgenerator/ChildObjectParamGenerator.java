/*
 * Nests an ObjectParamGenerator under a field name. It writes the key, then lets the child emit
 * its own braces and fields, so chaining these builds objects of any depth.
 */
package com.obsatro.navui.mobilecontentkit.lcmsconnector.paramgenerator;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonGenerator;
import com.google.common.base.Preconditions;

import java.io.IOException;

/**
 * Json param generator for child objects
 */
public class ChildObjectParamGenerator implements ParamGenerator {

    private final String key;
    private final ObjectParamGenerator child;

    public ChildObjectParamGenerator(final String aKey, final ObjectParamGenerator aChild) {
        Preconditions.checkArgument(!TextUtils.isEmpty(aKey), "Key cannot be null or empty");
        // A null child fails here with NullPointerException rather than later inside writeOut.
        Preconditions.checkNotNull(aChild, "child object cannot be null");
        key = aKey;
        child = aChild;
    }

    @Override
    public void writeOut(final JsonGenerator aWriter) throws IOException {
        aWriter.writeFieldName(key);
        child.writeOut(aWriter);
    }
}
