// RxJava 2's Maybe (io.reactivex.Maybe) under the shortened name the code uses; each one hands on
// to a real Maybe.
package io.a;

import io.a.b.b_2;
import io.a.d.g;
import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.disposables.Disposable;

public abstract class h_2<T> implements j_2<T> {
    final Maybe<T> maybe;

    protected h_2(final Maybe<T> maybe) {
        this.maybe = maybe;
    }

    /** The real Maybe of a source under the shortened name. */
    protected static <T> Maybe<T> real(final j_2<T> source) {
        return j_2.toMaybe(source);
    }

    @Override
    public final void subscribe(final i_2<? super T> observer) {
        maybe.subscribe(new MaybeObserver<T>() {
            @Override
            public void onSubscribe(final Disposable d) {
                observer.a(b_2.of(d));
            }

            @Override
            public void onSuccess(final T value) {
                observer.a(value);
            }

            @Override
            public void onError(final Throwable e) {
                observer.a(e);
            }

            @Override
            public void onComplete() {
                observer.b();
            }
        });
    }

    /** doOnError(onError) */
    public final h_2<T> a(final g<? super Throwable> onError) {
        return new Wrapped<T>(maybe.doOnError(onError));
    }

    /** onErrorComplete() */
    public final h_2<T> b() {
        return new Wrapped<T>(maybe.onErrorComplete());
    }

    private static final class Wrapped<T> extends h_2<T> {
        Wrapped(final Maybe<T> maybe) {
            super(maybe);
        }
    }
}
