// Volley's VolleyError (com.android.volley.VolleyError) under the shortened name the code uses.
package com.android.volley;

public class aa extends VolleyError {
    private static final long serialVersionUID = 1L;

    public aa(final Throwable cause) {
        super(cause);
    }

    public aa(final NetworkResponse response) {
        super(response);
    }

    /** A real VolleyError under the shortened name. */
    public static aa of(final VolleyError error) {
        if (error instanceof aa) {
            return (aa) error;
        }
        final aa result = error.networkResponse != null ? new aa(error.networkResponse) : new aa(error);
        if (error.networkResponse != null) {
            result.initCause(error);
        }
        return result;
    }
}
