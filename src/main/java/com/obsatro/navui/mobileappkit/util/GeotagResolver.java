/*
 * Resolves the geotag of a content URI into an on-map location and reports the outcome through one
 * of three listener callbacks. The coordinates come first from a content resolver query, falling
 * back to reading EXIF data if that query fails; the coordinates found are then handed to a
 * geocoder task from the task context. The geocoder task is created once the task context is ready
 * and released when the context is lost or on destroy. A request made before readiness is held as
 * a pending URI and started later. Only one resolution runs at a time, since each new request
 * cancels the previous one.
 */
package com.obsatro.navui.mobileappkit.util;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore.Images;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.rxtask.GeoCoderTaskObservable;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.TaskContext$MapState;
import com.obsatro.navui.taskkit.location.GeoCoderTask;
import com.obsatro.navui.taskkit.location.Wgs84CoordinateImpl;
import com.obsatro.navui.util.Log;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.maybe.MaybeFlatten;
import io.reactivex.internal.operators.maybe.MaybeFromSingle;
import io.reactivex.internal.operators.maybe.MaybeOnErrorNext;
import io.reactivex.internal.operators.maybe.MaybePeek;
import io.reactivex.internal.operators.maybe.MaybeSubscribeOn;
import io.reactivex.internal.operators.maybe.MaybeCreate;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.Single;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.fuseable.FuseToMaybe;
import io.reactivex.internal.operators.maybe.MaybeCallbackObserver;
import io.reactivex.internal.operators.maybe.MaybeObserveOn;
import io.reactivex.schedulers.Schedulers;

public class GeotagResolver implements TaskContext.ContextStateListener {

    /**
     * Columns requested by the content query; only the latitude and longitude columns are read
     * from the result.
     */
    static final String[] projection = {Images.Media.DATA, Images.Media.LATITUDE, Images.Media.LONGITUDE};

    private final Context systemContext;
    final TaskContext taskContext;
    final GeotagResolver$GeotagResolvedListener listener;
    /**
     * Created when the task context becomes ready and null again after release; the geocoding step
     * uses whatever this holds when it runs.
     */
    GeoCoderTask geoCoderTask;
    /**
     * Non-null while a resolution is running; each result handler clears it before notifying the
     * listener.
     */
    Disposable geotagSubscription;
    /**
     * Holds the latest URI requested before the task context was ready; a later request replaces
     * an earlier one.
     */
    private Uri pendingUri;

    /**
     * Geocodes a found geotag with the geocoder task and keeps only the first result, so an empty
     * geocoder stream surfaces as an error and ends in the not-on-map callback.
     */
    private final Function<GeotagResolver$Geotag, MaybeSource<Location2>> geotagToLocation = new Function<GeotagResolver$Geotag, MaybeSource<Location2>>() {
        @Override
        public MaybeSource<Location2> apply(GeotagResolver$Geotag geotag) {
            Wgs84CoordinateImpl wgs84CoordinateImpl = new Wgs84CoordinateImpl(geotag.latitude, geotag.longitude);
            Single firstLocation = new GeoCoderTaskObservable(taskContext, geoCoderTask, wgs84CoordinateImpl).firstOrError();
            // Converts the single result into a source that may also complete empty
            return firstLocation instanceof FuseToMaybe
                    ? ((FuseToMaybe) firstLocation).fuseToMaybe()
                    : RxJavaPlugins.onAssembly(new MaybeFromSingle(firstLocation));
        }
    };

    private final Consumer<Throwable> noGeotagHandler = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable t) {
            geotagSubscription = null;
            listener.onNoGeotag();
        }
    };

    private final Consumer<Throwable> notOnMapHandler = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable t) {
            geotagSubscription = null;
            listener.onGeotagNotOnMap();
        }
    };

    private final Consumer<Location2> onMapHandler = new Consumer<Location2>() {
        @Override
        public void accept(Location2 location) {
            geotagSubscription = null;
            listener.onGeotagOnMap(location);
        }
    };

    /**
     * Creates a GeotagResolver object.
     *
     * @param appContext Application context.
     * @param listener Callback to notify when the resolving of the geotag is complete.
     */
    public GeotagResolver(AppContext appContext, GeotagResolver$GeotagResolvedListener listener) {
        systemContext = appContext.getSystemPort().getApplicationContext();
        taskContext = appContext.getTaskKit();
        this.listener = listener;
    }

    /**
     * Initializes the Geotag Resolver.
     */
    public void onCreate() {
        // Registers first, then checks readiness, so a context that is already ready still gets
        // its geocoder task created.
        taskContext.addContextStateListener(this);
        if (taskContext.isReady()) {
            onTaskContextReady();
        }
    }

    /**
     * Releases all resources.
     */
    public void onDestroy() {
        // Cancels any running pipeline before the geocoder task it uses is released.
        dispose();
        taskContext.removeContextStateListener(this);
        releaseTask();
    }

    @Override
    public void onTaskContextReady() {
        geoCoderTask = taskContext.newTask(GeoCoderTask.class);
        // Replays a request that arrived before the context was ready, then forgets it.
        if (pendingUri != null) {
            resolveGeotag(pendingUri);
            pendingUri = null;
        }
    }

    @Override
    public void onTaskContextMapStateChange(TaskContext$MapState state) {
        // unused
    }

    @Override
    public void onTaskContextLost(Boolean endOfLife, TaskContext.ContextStateListener.ErrorCode errorCode) {
        releaseTask();
    }

    private void releaseTask() {
        if (geoCoderTask != null) {
            geoCoderTask.release();
            geoCoderTask = null;
        }
    }

    /**
     * Asynchronously starts resolving the geotag associated with an input URI. The GeotagResolvedListener is used to receive the callbacks.
     *
     * @param uri The URI pointing to the content for which the geotag will be resolved.
     */
    public void resolveGeotag(final Uri uri) {
        if (Log.debugEnabled) {
            new StringBuilder("Starting to resolve the geotag for URI: ").append(uri);
        }

        // Without a ready context there is no geocoder task, so the URI is only stored and
        // resolved later from onTaskContextReady.
        if (!taskContext.isReady()) {
            pendingUri = uri;
        } else {
            // Cancels any earlier resolution so that at most one runs at a time.
            dispose();
            GeotagResolver$UriToGeotagUsingContentQuery contentQuery =
                    new GeotagResolver$UriToGeotagUsingContentQuery(systemContext, uri);
            // Wraps the content query as a source unless it already is one
            Maybe uriToGeotagUsingContentQuery;
            if ((Object) contentQuery instanceof Maybe) {
                uriToGeotagUsingContentQuery = RxJavaPlugins.onAssembly((Maybe) (Object) contentQuery);
            } else {
                ObjectHelper.requireNonNull(contentQuery, "onSubscribe is null");
                uriToGeotagUsingContentQuery = RxJavaPlugins.onAssembly(new MaybeCreate(contentQuery));
            }
            // Falls back to the EXIF interface when the content query fails
            GeotagResolver$UriToGeotagUsingExifInterface exifQuery =
                    new GeotagResolver$UriToGeotagUsingExifInterface(systemContext, uri);
            ObjectHelper.requireNonNull(exifQuery, "next is null");
            Function resumeFunction = Functions.justFunction(exifQuery);
            ObjectHelper.requireNonNull(resumeFunction, "resumeFunction is null");
            Maybe uriToGeotag = RxJavaPlugins.onAssembly(new MaybeOnErrorNext(uriToGeotagUsingContentQuery, resumeFunction, true));
            Scheduler observeScheduler = AndroidSchedulers.mainThread();
            ObjectHelper.requireNonNull(observeScheduler, "scheduler is null");
            // Both lookups failing ends in onNoGeotag, and turning the error into an empty
            // completion skips the geocoding step and keeps later handlers from firing.
            Maybe observedGeotag = RxJavaPlugins.onAssembly(new MaybeObserveOn(uriToGeotag, observeScheduler)).doOnError(noGeotagHandler).onErrorComplete();
            ObjectHelper.requireNonNull(geotagToLocation, "mapper is null");
            // A geocoder failure is reported as onGeotagNotOnMap and is likewise converted into an
            // empty completion.
            Maybe geotagToLocationTask = RxJavaPlugins.onAssembly(new MaybeFlatten(observedGeotag, geotagToLocation)).doOnError(notOnMapHandler).onErrorComplete();
            // The third argument is the success callback, so only a geocoded location reaches
            // onGeotagOnMap; the other hooks do nothing.
            Maybe locationOnMap = RxJavaPlugins.onAssembly(new MaybePeek(geotagToLocationTask, Functions.emptyConsumer(),
                    ObjectHelper.requireNonNull(onMapHandler, "onSubscribe is null"), Functions.emptyConsumer(),
                    Functions.EMPTY_ACTION, Functions.EMPTY_ACTION, Functions.EMPTY_ACTION));
            Scheduler subscribeScheduler = Schedulers.io();
            ObjectHelper.requireNonNull(subscribeScheduler, "scheduler is null");
            // The two lookups run on the io scheduler, while everything after the observeOn step,
            // including starting the geocoding, continues on the Android main thread.
            Maybe subscribeOn = RxJavaPlugins.onAssembly(new MaybeSubscribeOn(locationOnMap, subscribeScheduler));
            Consumer onSuccess = Functions.emptyConsumer();
            Consumer onError = Functions.ON_ERROR_MISSING;
            Action onComplete = Functions.EMPTY_ACTION;
            ObjectHelper.requireNonNull(onSuccess, "onSuccess is null");
            ObjectHelper.requireNonNull(onError, "onError is null");
            ObjectHelper.requireNonNull(onComplete, "onComplete is null");
            // The final observer needs no work of its own, since each outcome is reported by the
            // handlers further up the chain.
            MaybeCallbackObserver observer = new MaybeCallbackObserver<>(onSuccess, onError, onComplete);
            subscribeOn.subscribe(observer);
            // The observer is kept as the disposable that dispose() cancels.
            this.geotagSubscription = observer;
        }
    }

    /**
     * Checks whether a geotag resolution is in progress.
     *
     * @return Returns true if a geotag resolution is in progress; false otherwise.
     */
    public boolean isInProgress() {
        // A queued URI counts as in progress even though nothing has started yet.
        return geotagSubscription != null || pendingUri != null;
    }

    /**
     * Cancels a potentially on-going geotag resolution.
     */
    public void dispose() {
        pendingUri = null;
        // A cancelled resolution reaches no listener callback, since cancelling fires none of the
        // success or error handlers.
        if (geotagSubscription != null && !geotagSubscription.isDisposed()) {
            geotagSubscription.dispose();
            geotagSubscription = null;
        }
    }
}
