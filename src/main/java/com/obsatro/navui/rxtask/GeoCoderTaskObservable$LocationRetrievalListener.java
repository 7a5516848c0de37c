/*
 * Forwards geocoder results to an Rx observer: each retrieved location is emitted in list order,
 * then the stream completes and this disposable is released. An empty list completes the stream
 * with no items. Loss of the task context is handled by the parent class and reaches the observer
 * as an error.
 */
package com.obsatro.navui.rxtask;

import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.location.GeoCoderTask$LocationListener;

import io.reactivex.Observer;

import java.util.List;

class GeoCoderTaskObservable$LocationRetrievalListener
            extends TaskContextDisposable
            implements GeoCoderTask$LocationListener {

        private final Observer<? super Location2> observer2;

        GeoCoderTaskObservable$LocationRetrievalListener(
                Observer<? super Location2> observer2,
                TaskContext taskContext) {

            super(observer2, taskContext);

            this.observer2 = observer2;
        }

        @Override
        public void onLocationsRetrieved(final List<Location2> locations) {
            // Results that arrive after disposal, or after a context-lost error, are dropped here.
            if (!isDisposed()) {
                for (Location2 l : locations) {
                    observer2.onNext(l);
                }

                observer2.onComplete();

                // Disposing also removes this listener from the task context, so no later
                // context-lost event can signal the finished observer.
                dispose();
            }
        }
    }
