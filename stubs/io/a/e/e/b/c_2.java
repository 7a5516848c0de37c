// RxJava 2's MaybeFlatten (io.reactivex.internal.operators.maybe) under the shortened name the code
// uses; hands on to Maybe.flatMap.
package io.a.e.e.b;

import io.a.d.h;
import io.a.h_2;
import io.a.j_2;
import io.reactivex.MaybeSource;
import io.reactivex.functions.Function;

public final class c_2<T, R> extends h_2<R> {
    public c_2(final j_2<T> source, final h<? super T, ? extends j_2<? extends R>> mapper) {
        super(real(source).flatMap(new Function<T, MaybeSource<R>>() {
            @Override
            @SuppressWarnings("unchecked")
            public MaybeSource<R> apply(final T value) throws Exception {
                return real((j_2<R>) mapper.apply(value));
            }
        }));
    }
}
