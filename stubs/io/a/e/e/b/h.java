// RxJava 2's MaybeObserveOn (io.reactivex.internal.operators.maybe) under the shortened name the code
// uses; hands on to Maybe.observeOn.
package io.a.e.e.b;

import io.a.h_2;
import io.a.j_2;
import io.a.t;

public final class h<T> extends h_2<T> {
    public h(final j_2<T> source, final t scheduler) {
        super(real(source).observeOn(scheduler.scheduler));
    }
}
