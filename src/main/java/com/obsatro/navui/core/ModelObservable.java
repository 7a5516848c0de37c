/*
 * Per subscriber, creates a listener, hands it to onSubscribe as the Disposable, and only then
 * registers it on the model for one key.
 */
package com.obsatro.navui.core;

import io.reactivex.Observable;
import io.reactivex.Observer;

class ModelObservable<K extends Enum<K> & Model$Attributes> extends
        Observable<Object> {

    final Model<K> model;
    final K key;

    ModelObservable(final K key, final Model<K> model) {
        this.model = model;
        this.key = key;
    }

    @Override
    protected final void subscribeActual(Observer emitter) {
        final ModelObservable$DisposableModelListener listener =
                new ModelObservable$DisposableModelListener(this, emitter, (byte) 0);
        emitter.onSubscribe(listener);
        // A subscriber that disposed inside onSubscribe gets no registration, so no listener is
        // left behind that nothing would remove.
        if (listener.isDisposed()) {
            return;
        }
        this.model.addModelChangedListener(this.key, listener);
    }
}
