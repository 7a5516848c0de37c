/*
 * Writes one numeric field into the generator as the key then the long value; the key is checked
 * at construction, so writeOut only has to emit the two tokens.
 */
package com.obsatro.navui.mobilecontentkit.lcmsconnector.paramgenerator;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonGenerator;
import com.google.common.base.Preconditions;

import java.io.IOException;

/**
 * Json param generator for longs
 */
public class LongParamGenerator implements ParamGenerator {

    private final String key;
    private final long value;

    public LongParamGenerator(final String aKey, final long aValue) {
        Preconditions.checkArgument(!TextUtils.isEmpty(aKey), "Key cannot be null or empty");
        key = aKey;
        value = aValue;
    }

    @Override
    public void writeOut(final JsonGenerator aWriter) throws IOException {
        aWriter.writeFieldName(key);
        // The value is written as a JSON number, not as a quoted string.
        aWriter.writeNumber(value);
    }
}
