// Volley's Response.Listener (com.android.volley.Response.Listener) under the shortened name the code
// uses.
package com.android.volley;

public interface v<T> extends Response.Listener<T> {
}
