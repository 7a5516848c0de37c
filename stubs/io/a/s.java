// RxJava 2's Observer (io.reactivex.Observer) under the shortened name the code uses; each call is
// handed on to a real Observer.
package io.a;

import io.a.b.b_2;
import io.reactivex.Observer;

public interface s<T> {
    /** onSubscribe(disposable) */
    void a(b_2 disposable);

    /** onNext(value) */
    void b(T value);

    /** onError(error) */
    void a(Throwable error);

    /** onComplete() */
    void a();

    /** A real Observer under the shortened name. */
    static <T> s<T> of(final Observer<? super T> observer) {
        return new s<T>() {
            @Override
            public void a(final b_2 disposable) {
                observer.onSubscribe(disposable);
            }

            @Override
            public void b(final T value) {
                observer.onNext(value);
            }

            @Override
            public void a(final Throwable error) {
                observer.onError(error);
            }

            @Override
            public void a() {
                observer.onComplete();
            }
        };
    }
}
