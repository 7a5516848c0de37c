// Volley's NetworkResponse (com.android.volley.NetworkResponse) under the shortened name the code
// uses; b is the response's data.
package com.android.volley;

public class m extends NetworkResponse {
    /** data */
    public final byte[] b;

    public m(final NetworkResponse response) {
        super(response.statusCode, response.data, response.notModified, response.networkTimeMs, response.allHeaders);
        b = response.data;
    }
}
