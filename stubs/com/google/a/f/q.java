// Guava's Closer (com.google.common.io.Closer) under the shortened name the code uses; hands on to
// it.
package com.google.a.f;

import com.google.common.io.Closer;

import java.io.Closeable;
import java.io.IOException;

public final class q implements Closeable {
    private final Closer closer;

    private q(final Closer closer) {
        this.closer = closer;
    }

    /** create() */
    public static q a() {
        return new q(Closer.create());
    }

    /** register(closeable) */
    public <C extends Closeable> C a(final C closeable) {
        return closer.register(closeable);
    }

    /** rethrow(e) */
    public RuntimeException a(final Throwable e) throws IOException {
        return closer.rethrow(e);
    }

    @Override
    public void close() throws IOException {
        closer.close();
    }
}
