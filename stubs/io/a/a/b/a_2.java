// RxAndroid's AndroidSchedulers (io.reactivex.android.schedulers.AndroidSchedulers) under the
// shortened name the code uses; hands on to it.
package io.a.a.b;

import io.a.t;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class a_2 {
    private a_2() {
    }

    /** mainThread() */
    public static t a() {
        return new t(AndroidSchedulers.mainThread());
    }
}
