/*
 * Writes one boolean field into a Jackson JsonGenerator as its key followed by true or false, for
 * use inside an enclosing object generator.
 */
package com.obsatro.navui.mobilecontentkit.lcmsconnector.paramgenerator;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonGenerator;
import com.google.common.base.Preconditions;

import java.io.IOException;

/**
 * Json param generator for Booleans
 */
public class BooleanParamGenerator implements ParamGenerator {

    private final String key;
    private final boolean value;

    public BooleanParamGenerator(final String aKey, final boolean aValue) {
        // TextUtils.isEmpty covers both null and "", so either key throws IllegalArgumentException
        // here, because an unnamed field cannot be written.
        Preconditions.checkArgument(!TextUtils.isEmpty(aKey), "Key cannot be null or empty");
        key = aKey;
        value = aValue;
    }

    @Override
    public void writeOut(final JsonGenerator aWriter) throws IOException {
        aWriter.writeFieldName(key);
        aWriter.writeBoolean(value);
    }
}
