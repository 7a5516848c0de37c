// Volley's Response.ErrorListener under the shortened name the code uses: Volley calls the real
// method, which hands on to the one under the shortened error type.
package com.android.volley;

public interface u extends Response.ErrorListener {
    void onErrorResponse(aa error);

    @Override
    default void onErrorResponse(final VolleyError error) {
        onErrorResponse(aa.of(error));
    }
}
