// RxJava 2's Schedulers (io.reactivex.schedulers.Schedulers) under the shortened name the code uses;
// hands on to it.
package io.a.i;

import io.a.t;
import io.reactivex.schedulers.Schedulers;

public final class a_2 {
    private a_2() {
    }

    /** io() */
    public static t b() {
        return new t(Schedulers.io());
    }
}
