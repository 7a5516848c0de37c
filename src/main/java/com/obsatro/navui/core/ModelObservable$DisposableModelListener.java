/*
 * Turns model change notifications for one key into RxJava emissions and doubles as the
 * subscription's Disposable. Each change reads the key's current object from the owning
 * ModelObservable's model and emits it if non-null. Disposal sets an atomic flag once and
 * unregisters the listener.
 */
package com.obsatro.navui.core;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.atomic.AtomicBoolean;

class ModelObservable$DisposableModelListener implements Model.ModelChangedListener, Disposable {
    private final Observer emitter;
    private final AtomicBoolean disposed;

    final ModelObservable observable;

    /**
     * The byte argument is ignored; this package-visible constructor only forwards to the private
     * one.
     */
    ModelObservable$DisposableModelListener(final ModelObservable observable, final Observer emitter,
            final byte unused) {
        this(observable, emitter);
    }

    private ModelObservable$DisposableModelListener(final ModelObservable observable, final Observer emitter) {
        this.observable = observable;
        this.disposed = new AtomicBoolean(false);
        this.emitter = emitter;
    }

    @Override
    public void onModelChanged() {
        // Changes arriving after dispose are dropped.
        if (!isDisposed()) {
            final Object value = observable.model.getObject(observable.key);
            // RxJava 2 rejects null items, so an absent value emits nothing.
            if (value != null) {
                emitter.onNext(value);
            }
        }
    }

    @Override
    public void dispose() {
        // compareAndSet limits unregistering to one call, even when dispose runs repeatedly or
        // concurrently.
        if (this.disposed.compareAndSet(false, true)) {
            this.observable.model.removeModelChangedListener(this.observable.key, this);
        }
    }

    @Override
    public boolean isDisposed() {
        return this.disposed.get();
    }
}
