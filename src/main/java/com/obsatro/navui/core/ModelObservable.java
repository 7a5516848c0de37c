package com.obsatro.navui.core;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import java.util.concurrent.atomic.AtomicBoolean;

class ModelObservable<K extends Enum<K> & Model.Attributes> extends
        Observable<Object> {

    final Model<K> model;
    final K key;

    /**
     * Creating the observable registers nothing. Each subscription adds its own listener.
     */
    ModelObservable(final K key, final Model<K> model) {
        this.model = model;
        this.key = key;
    }

    @Override
    protected final void subscribeActual(Observer emitter) {
        final ModelObservable.DisposableModelListener listener =
                new ModelObservable.DisposableModelListener(this, emitter, (byte) 0);
        // Handed to the observer before registration, so the observer can dispose before any
        // change is delivered.
        emitter.onSubscribe(listener);
        // Uses the single-owner overload, so the listener is filed under the model's listenerKey.
        this.model.addModelChangedListener(this.key, listener);
    }

    static class DisposableModelListener implements Model.ModelChangedListener, Disposable {
        private final Observer emitter;
        private final AtomicBoolean disposed;

        final ModelObservable observable;

        DisposableModelListener(final ModelObservable observable, final Observer emitter,
                final byte unused) {
            this(observable, emitter);
        }

        private DisposableModelListener(final ModelObservable observable, final Observer emitter) {
            this.observable = observable;
            this.disposed = new AtomicBoolean(false);
            this.emitter = emitter;
        }

        @Override
        public void onModelChanged() {
            if (!isDisposed()) {
                // Reads the current value when notified rather than receiving it with the event, so
                // two changes in a row can emit the same value twice.
                final Object value = observable.model.getObject(observable.key);
                // Null values are skipped, since RxJava does not allow null in onNext.
                if (value != null) {
                    emitter.onNext(value);
                }
            }
        }

        @Override
        public void dispose() {
            // compareAndSet lets only the first dispose call deregister, even when calls race across
            // threads.
            if (this.disposed.compareAndSet(false, true)) {
                this.observable.model.removeModelChangedListener(this.observable.key, this);
            }
        }

        @Override
        public boolean isDisposed() {
            return this.disposed.get();
        }
    }
}
