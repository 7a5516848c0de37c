// RxJava 2's Scheduler (io.reactivex.Scheduler) under the shortened name the code uses; hands on to
// it.
package io.a;

import io.reactivex.Scheduler;

public final class t {
    public final Scheduler scheduler;

    public t(final Scheduler scheduler) {
        this.scheduler = scheduler;
    }
}
