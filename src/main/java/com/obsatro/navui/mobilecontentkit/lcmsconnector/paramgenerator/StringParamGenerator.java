/*
 * Writes one string field into the generator. Only the key is required, and a null value becomes
 * JSON null rather than being rejected.
 */
package com.obsatro.navui.mobilecontentkit.lcmsconnector.paramgenerator;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonGenerator;
import com.google.common.base.Preconditions;

import java.io.IOException;

/**
 * Json param generator for Strings
 */
public class StringParamGenerator implements ParamGenerator {

    private final String key;
    private final String value;

    public StringParamGenerator(final String aKey, final String aValue) {
        Preconditions.checkArgument(!TextUtils.isEmpty(aKey), "Key cannot be null or empty");
        key = aKey;
        value = aValue;
    }

    @Override
    public void writeOut(final JsonGenerator aWriter) throws IOException {
        aWriter.writeFieldName(key);
        // For example, value "abc" gives "key":"abc", while null gives "key":null.
        if (value != null) {
            aWriter.writeString(value);
        } else {
            aWriter.writeNull();
        }
    }
}
