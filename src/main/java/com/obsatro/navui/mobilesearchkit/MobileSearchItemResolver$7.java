/*
 * Filter that passes an address only when it holds a non-null value under the given key, enabling
 * one lookup path.
 */
package com.obsatro.navui.mobilesearchkit;

import com.obsatro.navui.util.ReadOnlyBundle;

import io.reactivex.functions.Predicate;

final class MobileSearchItemResolver$7 implements Predicate<ReadOnlyBundle> {
    final String key;

    MobileSearchItemResolver$7(String bundleKey) {
        this.key = bundleKey;
    }

    @Override
    public final boolean test(ReadOnlyBundle address) {
        return address.getObject(this.key) != null;
    }
}
