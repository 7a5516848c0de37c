// Volley's HttpHeaderParser (com.android.volley.toolbox.HttpHeaderParser) under the shortened name
// the code uses; hands on to it.
package com.android.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.c_2;

public final class i {
    private i() {
    }

    /** parseCacheHeaders(response) */
    public static c_2 a(final NetworkResponse response) {
        return c_2.of(HttpHeaderParser.parseCacheHeaders(response));
    }
}
