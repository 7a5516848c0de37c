// Guava's MoreExecutors (com.google.common.util.concurrent.MoreExecutors) under the shortened name
// the code uses; hands on to it.
package com.google.a.k.a;

import com.google.common.util.concurrent.MoreExecutors;

import java.util.concurrent.Executor;

public final class am {
    private am() {
    }

    /** directExecutor() */
    public static Executor a() {
        return MoreExecutors.directExecutor();
    }
}
