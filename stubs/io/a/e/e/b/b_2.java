// RxJava 2's MaybeCallbackObserver (io.reactivex.internal.operators.maybe) under the shortened name
// the code uses; hands on to it.
package io.a.e.e.b;

import io.a.d.a_2;
import io.a.d.g;
import io.a.i_2;
import io.reactivex.internal.operators.maybe.MaybeCallbackObserver;

public final class b_2<T> implements i_2<T>, io.a.b.b_2 {
    private final MaybeCallbackObserver<T> observer;

    public b_2(final g<? super T> onSuccess, final g<? super Throwable> onError, final a_2 onComplete) {
        observer = new MaybeCallbackObserver<T>(onSuccess, onError, onComplete);
    }

    @Override
    public void a(final io.a.b.b_2 disposable) {
        observer.onSubscribe(disposable);
    }

    @Override
    public void a(final T value) {
        observer.onSuccess(value);
    }

    @Override
    public void a(final Throwable error) {
        observer.onError(error);
    }

    @Override
    public void b() {
        observer.onComplete();
    }

    @Override
    public void dispose() {
        observer.dispose();
    }

    @Override
    public boolean isDisposed() {
        return observer.isDisposed();
    }
}
