/*
 * Reverses one register call: it stores the key collection, observable and listener that call
 * used, and release unregisters that listener from each key. The collection is kept by reference,
 * so it must not change after registration.
 */
package com.obsatro.navui.sigappkit.featurecontrol;

import com.obsatro.navui.core.SettingKeyValueObservable;
import com.obsatro.navui.util.Releasable;

import java.util.Collection;
import com.obsatro.navui.core.SettingKeyValueObservable$OnValueChangedListener;

final class ListenerRegistration implements Releasable {

    final Collection keys;

    final SettingKeyValueObservable observable;

    final SettingKeyValueObservable$OnValueChangedListener listener;

    ListenerRegistration(Collection keys, SettingKeyValueObservable observable,
            SettingKeyValueObservable$OnValueChangedListener listener) {
        this.keys = keys;
        this.observable = observable;
        this.listener = listener;
    }

    @Override
    public final void release() {
        // The raw collection is cast to String elements; a non-String element fails with
        // ClassCastException during release.
        for(String key : (Collection<String>) keys) {
            observable.unregister(listener, key);
        }
    }

}
