// RxAndroid's MainThreadDisposable (io.reactivex.android.MainThreadDisposable) under the shortened
// name the code uses; a() is its onDispose().
package io.a.a;

import io.a.b.b_2;
import io.reactivex.android.MainThreadDisposable;

public abstract class a_2 extends MainThreadDisposable implements b_2 {
    /** onDispose() */
    protected abstract void a();

    @Override
    protected final void onDispose() {
        a();
    }
}
