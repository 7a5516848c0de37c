// RxJava 2's MaybeOnErrorNext (io.reactivex.internal.operators.maybe) under the shortened name the
// code uses: on an error, the source the function gives is used instead; hands on to
// Maybe.onErrorResumeNext.
package io.a.e.e.b;

import io.a.d.h;
import io.a.h_2;
import io.a.j_2;
import io.reactivex.MaybeSource;
import io.reactivex.functions.Function;

public final class l<T> extends h_2<T> {
    public l(final j_2<T> source, final h<? super Throwable, ? extends j_2<? extends T>> resumeFunction) {
        super(real(source).onErrorResumeNext(new Function<Throwable, MaybeSource<T>>() {
            @Override
            @SuppressWarnings("unchecked")
            public MaybeSource<T> apply(final Throwable error) throws Exception {
                return real((j_2<T>) resumeFunction.apply(error));
            }
        }));
    }
}
