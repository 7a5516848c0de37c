// Jackson's JsonToken (com.fasterxml.jackson.core.JsonToken) under the shortened name the code
// uses; each constant stands for the real one of its name.
package com.a.a.a;

import com.fasterxml.jackson.core.JsonToken;

public enum m {
    NOT_AVAILABLE,
    START_OBJECT,
    END_OBJECT,
    START_ARRAY,
    END_ARRAY,
    FIELD_NAME,
    VALUE_EMBEDDED_OBJECT,
    VALUE_STRING,
    VALUE_NUMBER_INT,
    VALUE_NUMBER_FLOAT,
    VALUE_TRUE,
    VALUE_FALSE,
    VALUE_NULL;

    static m of(final JsonToken token) {
        return token == null ? null : valueOf(token.name());
    }
}
