// RxJava 2's Disposables (io.reactivex.disposables.Disposables) under the shortened name the code
// uses; hands on to it.
package io.a.b;

import io.reactivex.disposables.Disposables;

public final class c_2 {
    private c_2() {
    }

    /** empty() */
    public static b_2 a() {
        return b_2.of(Disposables.empty());
    }
}
