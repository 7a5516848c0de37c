// Gson's JsonArray (com.google.gson.JsonArray) under the shortened name the code uses; hands on to
// it.
package com.google.b;

import com.google.gson.JsonArray;

public final class t extends w {
    t(final JsonArray array) {
        super(array);
    }
}
