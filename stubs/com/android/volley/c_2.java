// Volley's Cache.Entry (com.android.volley.Cache.Entry) under the shortened name the code uses; a is
// the entry's data.
package com.android.volley;

public class c_2 extends Cache.Entry {
    /** data */
    public byte[] a;

    /** A real entry under the shortened name; null stays null. */
    public static c_2 of(final Cache.Entry entry) {
        if (entry == null || entry instanceof c_2) {
            return (c_2) entry;
        }
        final c_2 result = new c_2();
        result.a = entry.data;
        result.data = entry.data;
        result.etag = entry.etag;
        result.serverDate = entry.serverDate;
        result.lastModified = entry.lastModified;
        result.ttl = entry.ttl;
        result.softTtl = entry.softTtl;
        result.responseHeaders = entry.responseHeaders;
        result.allResponseHeaders = entry.allResponseHeaders;
        return result;
    }
}
