// Volley's ParseError (com.android.volley.ParseError) under the shortened name the code uses.
package com.android.volley;

public class o extends aa {
    private static final long serialVersionUID = 1L;

    public o(final Throwable cause) {
        super(cause);
    }

    public o(final NetworkResponse response) {
        super(response);
    }
}
