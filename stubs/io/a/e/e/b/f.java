// RxJava 2's MaybeFromSingle (io.reactivex.internal.operators.maybe) under the shortened name the
// code uses; hands on to Single.toMaybe.
package io.a.e.e.b;

import io.a.h_2;
import io.a.y;

public final class f<T> extends h_2<T> {
    public f(final y<T> source) {
        super(source.single.toMaybe());
    }
}
