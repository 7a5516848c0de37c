// RxJava 2's Disposable (io.reactivex.disposables.Disposable) under the shortened name the code uses.
package io.a.b;

import io.reactivex.disposables.Disposable;

public interface b_2 extends Disposable {
    /** A real Disposable under the shortened name. */
    static b_2 of(final Disposable disposable) {
        if (disposable instanceof b_2) {
            return (b_2) disposable;
        }
        return new b_2() {
            @Override
            public void dispose() {
                disposable.dispose();
            }

            @Override
            public boolean isDisposed() {
                return disposable.isDisposed();
            }
        };
    }
}
