/*
 * Error callback for resolveAddresses: turns an RxJava error into a listener onError call, with
 * the original throwable as the cause of a new RuntimeException.
 */
package com.obsatro.navui.mobilesearchkit;

import com.obsatro.navui.searchkit.SearchItemResolver;

import io.reactivex.functions.Consumer;

final class MobileSearchItemResolver$1 implements Consumer<Throwable> {
    final SearchItemResolver.SearchResolverListener listener;

    MobileSearchItemResolver$1(SearchItemResolver.SearchResolverListener searchResolverListener) {
        this.listener = searchResolverListener;
    }

    @Override
    public final void accept(Throwable throwable) {
        this.listener.onError(new RuntimeException(throwable));
    }
}
