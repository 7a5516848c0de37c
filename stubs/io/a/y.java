// RxJava 2's Single (io.reactivex.Single) under the shortened name the code uses; hands on to a real
// Single.
package io.a;

import io.reactivex.Single;

public class y<T> {
    public final Single<T> single;

    public y(final Single<T> single) {
        this.single = single;
    }

    /** blockingGet() */
    public final T a() {
        return single.blockingGet();
    }
}
