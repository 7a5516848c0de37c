// RxJava 2's Observable (io.reactivex.Observable) under the shortened name the code uses: a()
// is its subscribeActual, and the operators hand on to a real Observable.
package io.a;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.functions.Function;

import java.util.List;

public abstract class l<T> {
    /** subscribeActual(observer) */
    protected abstract void a(s<? super T> observer);

    /** This source as a real Observable. */
    public final Observable<T> toObservable() {
        return new Observable<T>() {
            @Override
            protected void subscribeActual(final Observer<? super T> observer) {
                l.this.a(s.of(observer));
            }
        };
    }

    public static <T> l<T> fromIterable(final Iterable<? extends T> source) {
        return wrap(Observable.<T>fromIterable(source));
    }

    public final l<T> concatWith(final l<? extends T> other) {
        return wrap(toObservable().concatWith(other.toObservable()));
    }

    public final <R> Observable<R> map(final Function<? super T, ? extends R> mapper) {
        return toObservable().map(mapper);
    }

    public final y<List<T>> toList() {
        return new y<List<T>>(toObservable().toList());
    }

    public final y<T> firstOrError() {
        return new y<T>(toObservable().firstOrError());
    }

    private static <T> l<T> wrap(final Observable<T> observable) {
        return new l<T>() {
            @Override
            protected void a(final s<? super T> observer) {
                observable.subscribe(new Observer<T>() {
                    @Override
                    public void onSubscribe(final io.reactivex.disposables.Disposable d) {
                        observer.a(io.a.b.b_2.of(d));
                    }

                    @Override
                    public void onNext(final T value) {
                        observer.b(value);
                    }

                    @Override
                    public void onError(final Throwable e) {
                        observer.a(e);
                    }

                    @Override
                    public void onComplete() {
                        observer.a();
                    }
                });
            }
        };
    }
}
