// RxJava 2's RxJavaPlugins (io.reactivex.plugins.RxJavaPlugins) under the shortened name the code
// uses: onAssembly hands a source on as it is, as it does with no hooks set.
package io.a.h;

import io.a.h_2;

public final class a_2 {
    private a_2() {
    }

    /** onAssembly(source) */
    public static <T> h_2<T> a(final h_2<T> source) {
        return source;
    }
}
