// Gson's JsonPrimitive (com.google.gson.JsonPrimitive) under the shortened name the code uses;
// hands on to it.
package com.google.b;

import com.google.gson.JsonPrimitive;

public final class ac extends w {
    ac(final JsonPrimitive primitive) {
        super(primitive);
    }
}
