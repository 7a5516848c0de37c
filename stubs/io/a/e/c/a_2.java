// RxJava 2's FuseToMaybe (io.reactivex.internal.fuseable.FuseToMaybe) under the shortened name the
// code uses.
package io.a.e.c;

import io.a.h_2;

public interface a_2<T> {
    /** fuseToMaybe() */
    h_2<T> a();
}
