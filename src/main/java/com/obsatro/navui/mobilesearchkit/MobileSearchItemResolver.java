/*
 * Fills in locations for a search item's addresses. queryLocation streams the Addresses list,
 * resolves each address to at most one location through the text search and geocoder paths and
 * stores it on the address; addresses with no result are dropped. resolveAddresses runs this from
 * a looper thread and reports to a listener, tracking the subscription for releaseResources;
 * syncResolveAddresses blocks a background thread until done.
 */
package com.obsatro.navui.mobilesearchkit;

import android.os.Looper;

import com.obsatro.navui.mobilesearchkit.longrunningoperation.LongRunningOperationUtility;
import com.obsatro.navui.searchext.SearchItem;
import com.obsatro.navui.searchkit.MobileSearchAddress;
import com.obsatro.navui.searchkit.MobileSearchItem;
import com.obsatro.navui.searchkit.SearchItemResolver;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.location.GeoCoderTask;
import com.obsatro.navui.taskkit.search.LocationSearchTask;
import com.obsatro.navui.taskkit.search.SearchResult;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.ThreadRequirementsVerificationUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * Contains the logic for resolving the addresses of search items. (adds location info)
 */
class MobileSearchItemResolver implements SearchItemResolver {
    private final TaskContext taskContext;
    private final GeoCoderTask geoCoderTask;
    private final LocationSearchTask locationSearchTask;

    private CompositeDisposable disposables = new CompositeDisposable();

    public MobileSearchItemResolver(TaskContext taskContext, GeoCoderTask geoCoderTask, LocationSearchTask locationSearchTask) {
        this.taskContext = taskContext;
        this.geoCoderTask = geoCoderTask;
        this.locationSearchTask = locationSearchTask;
    }

    @Override
    public void releaseResources() {
        // Cancel everything that is currently being subscribed, to make sure that we don't get any callbacks after calling this method.
        disposables.dispose();
        // A disposed CompositeDisposable immediately disposes anything added later, so a fresh one
        // is needed for later resolutions. Disposing also skips the complete, error and terminate
        // actions, so a cancelled item is neither reported nor released here.
        disposables = new CompositeDisposable();
    }

    /**
     * Resolves the addresses (adds location info) for the provided search item.
     * @param mobileSearchItem The search item.
     * @param searchResolverListener Listener for receiving callbacks.
     */
    @Override
    public void resolveAddresses(MobileSearchItem mobileSearchItem,
                                 boolean oneline_addresses_first,
                                 final SearchItemResolver.SearchResolverListener searchResolverListener) {
        // The caller must own a Looper, since results are delivered back on Looper.myLooper().
        ThreadRequirementsVerificationUtil.verifyOnLooperThread();
        if (Log.debugEnabled) {
            new StringBuilder("resolveAddresses - item=").append(mobileSearchItem).append(", addressFirst=").append(oneline_addresses_first);
        }
        // addressCopier runs before observeOn, on the thread that emits the addresses; only the
        // callbacks after observeOn run on the caller's looper.
        Disposable disposable = queryLocation(mobileSearchItem, oneline_addresses_first)
            .doOnNext(addressCopier)
            // Deliver the results on the calling looper thread.
            .observeOn(AndroidSchedulers.from(Looper.myLooper()))
            .doOnError(new MobileSearchItemResolver$1(searchResolverListener))
            .doOnComplete(new MobileSearchItemResolver$2(mobileSearchItem, searchResolverListener))
            .doOnTerminate(new MobileSearchItemResolver$3(mobileSearchItem))
            .subscribe(new Consumer<MobileSearchAddress>() {
                @Override
                public void accept(MobileSearchAddress address) {
                    // Each address is already handled by addressCopier.
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    // The listener has already been told through doOnError.
                }
            });
        disposables.add(disposable);
    }

    @Override
    public void syncResolveAddresses(MobileSearchItem mobileSearchItem) throws InterruptedException {
        // queryLocation subscribes on the main thread, so blocking the main thread here would wait
        // on work that could never start.
        ThreadRequirementsVerificationUtil.verifyNotRunningOnMainThread();
        try {
            // Passes false, so the coordinate is geocoded first and the one line text is searched
            // only when that yields nothing.
            queryLocation(mobileSearchItem, false)
                .doOnNext(addressCopier)
                .blockingSubscribe();
        } catch (IllegalStateException e) {
            // throwIfInterrupted is consulted first so the method can end with its declared
            // InterruptedException; if it returns, the original exception is rethrown.
            LongRunningOperationUtility.throwIfInterrupted();
            throw e;
        }
    }

    public Observable<MobileSearchAddress> queryLocation(SearchItem item, final boolean oneline_text_first) {
        // The item's Addresses value must be an Iterable of MobileSearchAddress. flatMap emits
        // addresses as their lookups finish, not necessarily in list order, and the combiner pairs
        // each found location with its own address.
        return Observable.fromIterable((Iterable<MobileSearchAddress>) item.getValue("Addresses"))
            .flatMap(new MobileSearchItemResolver$4(taskContext, locationSearchTask, geoCoderTask, oneline_text_first),
                addressLocationCombiner)
            .subscribeOn(AndroidSchedulers.mainThread());
    }

    private static final BiFunction<MobileSearchAddress, Location2, MobileSearchAddress> addressLocationCombiner =
            new MobileSearchItemResolver$5();

    private static final Consumer<MobileSearchAddress> addressCopier = new MobileSearchItemResolver$6();

    static final Function<SearchResult, Location2> locationExtractor = new MobileSearchItemResolver$10();
}
