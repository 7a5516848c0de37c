// Volley's Volley (com.android.volley.toolbox.Volley) under the shortened name the code uses; hands
// on to it.
package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.RequestQueue;

public final class y {
    private y() {
    }

    /** newRequestQueue(context) */
    public static RequestQueue a(final Context context) {
        return Volley.newRequestQueue(context);
    }
}
