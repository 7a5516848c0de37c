// Gson's GsonBuilder (com.google.gson.GsonBuilder) under the shortened name the code uses; hands on
// to it.
package com.google.b;

import com.google.gson.GsonBuilder;

public final class r {
    private final GsonBuilder builder = new GsonBuilder();

    /** disableHtmlEscaping() */
    public r a() {
        builder.disableHtmlEscaping();
        return this;
    }

    /** setFieldNamingPolicy(policy) */
    public r a(final d_2 policy) {
        builder.setFieldNamingPolicy(policy.real());
        return this;
    }

    /** create() */
    public k b() {
        return new k(k.withTrees(builder).create());
    }
}
