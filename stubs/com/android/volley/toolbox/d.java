// Volley's DiskBasedCache (com.android.volley.toolbox.DiskBasedCache) under the shortened name the
// code uses; it is the real cache, whose entries it gives and takes as c_2.
package com.android.volley.toolbox;

import com.android.volley.Cache;
import com.android.volley.c_2;

import java.io.File;

public class d extends DiskBasedCache {
    public d(final File rootDirectory) {
        super(rootDirectory);
    }

    @Override
    public synchronized c_2 get(final String key) {
        return c_2.of(super.get(key));
    }

    @Override
    public synchronized void put(final String key, final Cache.Entry entry) {
        if (entry instanceof c_2 && ((c_2) entry).a != null) {
            entry.data = ((c_2) entry).a;
        }
        super.put(key, entry);
    }
}
