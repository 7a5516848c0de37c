// The receiving end of a single result under the shortened name the code uses: RxJava 2's
// SingleObserver and MaybeEmitter (io.reactivex) take the same calls, which are handed on to them.
package io.a;

import io.a.b.b_2;
import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeObserver;
import io.reactivex.SingleObserver;

public interface i_2<T> {
    /** onSubscribe(disposable) */
    void a(b_2 disposable);

    /** onSuccess(value) */
    void a(T value);

    /** onError(error) */
    void a(Throwable error);

    /** onComplete(): ends with no value */
    void b();

    /** A MaybeObserver under the shortened name. */
    static <T> i_2<T> of(final MaybeObserver<? super T> observer) {
        return new i_2<T>() {
            @Override
            public void a(final b_2 disposable) {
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
        };
    }

    /** A MaybeEmitter under the shortened name. */
    static <T> i_2<T> of(final MaybeEmitter<T> emitter) {
        return new i_2<T>() {
            @Override
            public void a(final b_2 disposable) {
                emitter.setDisposable(disposable);
            }

            @Override
            public void a(final T value) {
                emitter.onSuccess(value);
            }

            @Override
            public void a(final Throwable error) {
                emitter.onError(error);
            }

            @Override
            public void b() {
                emitter.onComplete();
            }
        };
    }

    /** A SingleObserver under the shortened name; it has no empty end. */
    static <T> i_2<T> of(final SingleObserver<? super T> observer) {
        return new i_2<T>() {
            @Override
            public void a(final b_2 disposable) {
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
                observer.onError(new java.util.NoSuchElementException());
            }
        };
    }
}
