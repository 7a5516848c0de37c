// Volley's DefaultRetryPolicy (com.android.volley.DefaultRetryPolicy) under the shortened name the
// code uses.
package com.android.volley;

public class f extends DefaultRetryPolicy {
    public f(final int initialTimeoutMs, final int maxNumRetries, final float backoffMultiplier) {
        super(initialTimeoutMs, maxNumRetries, backoffMultiplier);
    }
}
