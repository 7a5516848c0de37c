/*
 * Wraps a location search task as an RxJava Observable that emits the address and city results for
 * one search string. On subscription it checks the calling thread and the task context first. It
 * then creates a Listener, registers it for context state, starts a search session with the
 * listener as callback, and stores the session on it. Only after that is the listener handed to
 * the observer as its Disposable. Completion or an error ends the stream and disposes the
 * listener, which cancels the session; each subscription starts its own session.
 */
package com.obsatro.navui.mobilesearchkit.rx;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchStringResultListener;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchSession;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchResultCode;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchInformation;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchError;

import com.obsatro.navui.mobilesearchkit.AddressSearchQuery;
import com.obsatro.navui.rxtask.Preconditions;
import com.obsatro.navui.rxtask.TaskContextDisposable;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.search.AddressSearchResult;
import com.obsatro.navui.taskkit.search.CitySearchResult;
import com.obsatro.navui.taskkit.search.LocationSearchTask;
import com.obsatro.navui.taskkit.search.PoiCategorySearchResult;
import com.obsatro.navui.taskkit.search.PoiSearchResult;
import com.obsatro.navui.taskkit.search.SearchResult;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Observer;

public class AddressSearchTaskObservable extends Observable<SearchResult> {

    private final LocationSearchTask searchTask;

    private final TaskContext taskContext;

    /**
     * Built once in the constructor and reused by every subscription.
     */
    private final LocationSearchTask$SearchQuery query;

    public AddressSearchTaskObservable(final TaskContext taskContext, final LocationSearchTask searchTask, final String searchString) {
        this.query = new AddressSearchQuery(searchString);
        this.taskContext = taskContext;
        this.searchTask = searchTask;
    }

    @Override
    protected final void subscribeActual(Observer<? super SearchResult> observer) {
        // If either check fails, no listener is registered and no search is started.
        if (Preconditions.checkMainThread(observer) && Preconditions.checkTaskContextReady(observer, taskContext)) {
            Listener listener = new Listener(observer, taskContext);
            // Registered before the search starts, so context state changes during the search
            // reach the listener.
            taskContext.addContextStateListener(listener);
            LocationSearchTask$SearchSession session = searchTask.queryFromSearchString(query, listener);
            listener.setSession(session);
            observer.onSubscribe(listener);
        }
    }

    private static class Listener extends TaskContextDisposable implements LocationSearchTask$SearchStringResultListener {

        private final Observer<? super SearchResult> observer;

        /**
         * Null until setSession runs, and cleared on dispose, so cancel is called at most once.
         */
        private LocationSearchTask$SearchSession session;

        private Listener(Observer<? super SearchResult> observer, TaskContext context) {
            super(observer, context);
            this.observer = observer;
        }

        final void setSession(LocationSearchTask$SearchSession session) {
            this.session = session;
        }

        @Override
        protected final void onDispose() {
            // The base class's dispose handling runs first; the search session is cancelled after
            // it.
            super.onDispose();
            if (session != null) {
                this.session.cancel();
                this.session = null;
            }
        }

        @Override
        public void onSearchAddressResult(LocationSearchTask$SearchQuery query, List<AddressSearchResult> addresses) {
            if (!isDisposed()) {
                // Each result becomes its own onNext; an empty list emits nothing.
                for (AddressSearchResult addr : addresses) {
                    observer.onNext(addr);
                }
            }
        }

        @Override
        public void onSearchCityResult(LocationSearchTask$SearchQuery query, List<CitySearchResult> cities) {
            if (!isDisposed()) {
                for (CitySearchResult city : cities) {
                    observer.onNext(city);
                }
            }
        }

        @Override
        public void onSearchPoiResult(LocationSearchTask$SearchQuery query, List<PoiSearchResult> pois) {
            // POI results are not expected for an address query, so they raise an exception on the
            // callback's thread instead of being emitted.
            throw new IllegalStateException("PoiCategorySearchResult results for search address!");
        }

        @Override
        public void onSearchPoiCategoryResult(LocationSearchTask$SearchQuery query, List<PoiCategorySearchResult> poiCategories) {
            throw new IllegalStateException("PoiCategorySearchResult results for search address!");
        }

        @Override
        public void onSearchInformation(LocationSearchTask$SearchQuery query, LocationSearchTask$SearchInformation searchInfo, String additionalInfo, SearchResult hint) {
            // search information is ignored
        }

        @Override
        public void onSearchError(LocationSearchTask$SearchQuery query, LocationSearchTask$SearchError error) {
            // An error is reported to the observer before dispose.
            if (!isDisposed()) {
                // The search error is passed on only through its string form in the message.
                observer.onError(new IllegalStateException("Search error: " + error));
                dispose();
            }
        }

        @Override
        public void onSearchComplete(LocationSearchTask$SearchQuery query, int resultCount, LocationSearchTask$SearchResultCode code) {
            if (!isDisposed()) {
                // The result count and code are not used; completion is signalled, then dispose
                // cancels the finished session.
                observer.onComplete();
                dispose();
            }
        }

    }

}
