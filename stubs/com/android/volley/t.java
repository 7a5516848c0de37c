// Volley's Response (com.android.volley.Response) under the shortened name the code uses; hands on
// to it.
package com.android.volley;

public final class t<T> {
    final Response<T> response;

    private t(final Response<T> response) {
        this.response = response;
    }

    /** success(result, cacheEntry) */
    public static <T> t<T> a(final T result, final c_2 cacheEntry) {
        return new t<T>(Response.success(result, cacheEntry));
    }

    /** error(error) */
    public static <T> t<T> a(final aa error) {
        return new t<T>(Response.<T>error(error));
    }
}
