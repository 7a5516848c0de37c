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

import io.a.b.b_2;
import io.a.d.g;
import io.a.d.h;
import io.a.e.b.am;
import io.a.e.e.b.c_2;
import io.a.e.e.b.f;
import io.a.e.e.b.l;
import io.a.e.e.b.o;
import io.a.e.e.b.q;
import io.a.e.e.b.t;
import io.a.h.a_2;
import io.a.h_2;
import io.a.j_2;
import io.a.y;

/**
 * Resolves the geotag of a content URI and reports the outcome through one of the three listener
 * callbacks. Call onCreate before use and onDestroy when done.
 */
public class GeotagResolver implements TaskContext.ContextStateListener {

    /**
     * The content query looks up latitude and longitude by column name, so the order of this array
     * does not matter to it.
     */
    static final String[] projection = {Images.Media.DATA, Images.Media.LATITUDE, Images.Media.LONGITUDE};

    private final Context systemContext;
    final TaskContext taskContext;
    final GeotagResolver$GeotagResolvedListener listener;
    /**
     * Null until the task context is ready, and again after release. The geocoding step reads this
     * field when it runs, not when the chain is built.
     */
    GeoCoderTask geoCoderTask;
    /**
     * Non-null while a resolution runs. Each result handler clears it, so isInProgress turns false
     * once the listener is told.
     */
    b_2 geotagSubscription;
    /**
     * Holds the URI requested before the task context was ready. Only the latest request is kept.
     */
    private Uri pendingUri;

    private final h<GeotagResolver$Geotag, j_2<Location2>> geotagToLocation = new h<GeotagResolver$Geotag, j_2<Location2>>() {
        @Override
        public j_2<Location2> apply(GeotagResolver$Geotag geotag) {
            Wgs84CoordinateImpl wgs84CoordinateImpl = new Wgs84CoordinateImpl(geotag.latitude, geotag.longitude);
            y firstLocation = new GeoCoderTaskObservable(taskContext, geoCoderTask, wgs84CoordinateImpl).firstOrError();
            // Converts the single result into a source that may also complete empty
            return firstLocation instanceof io.a.e.c.a_2
                    ? ((io.a.e.c.a_2) firstLocation).a()
                    : a_2.a(new f(firstLocation));
        }
    };

    private final g<Throwable> noGeotagHandler = new g<Throwable>() {
        @Override
        public void accept(Throwable t) {
            // Cleared before notifying, so a resolveGeotag call made from inside the callback
            // keeps its new subscription instead of having it nulled here.
            geotagSubscription = null;
            listener.onNoGeotag();
        }
    };

    private final g<Throwable> notOnMapHandler = new g<Throwable>() {
        @Override
        public void accept(Throwable t) {
            geotagSubscription = null;
            listener.onGeotagNotOnMap();
        }
    };

    private final g<Location2> onMapHandler = new g<Location2>() {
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
        // Registering before the readiness check means a ready event arriving in between is not
        // missed.
        taskContext.addContextStateListener(this);
        if (taskContext.isReady()) {
            onTaskContextReady();
        }
    }

    /**
     * Releases all resources.
     */
    public void onDestroy() {
        // Cancels any running resolution and drops a pending URI before the geocoder task is
        // released.
        dispose();
        taskContext.removeContextStateListener(this);
        releaseTask();
    }

    @Override
    public void onTaskContextReady() {
        // A URI queued while the context was not ready is replayed once the geocoder exists.
        geoCoderTask = taskContext.newTask(GeoCoderTask.class);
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
        // Only the task is released here. A queued URI stays and is replayed on the next ready
        // call.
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

        // While the context is not ready, the URI is only stored, replacing any earlier one, and
        // no callback fires until it becomes ready.
        if (!taskContext.isReady()) {
            pendingUri = uri;
        } else {
            // A new request cancels the previous one, so only the latest URI reports a result.
            dispose();
            GeotagResolver$UriToGeotagUsingContentQuery contentQuery =
                    new GeotagResolver$UriToGeotagUsingContentQuery(systemContext, uri);
            // Wraps the content query as a source unless it already is one
            h_2 uriToGeotagUsingContentQuery;
            if ((Object) contentQuery instanceof h_2) {
                uriToGeotagUsingContentQuery = a_2.a((h_2) (Object) contentQuery);
            } else {
                am.a(contentQuery, "onSubscribe is null");
                uriToGeotagUsingContentQuery = a_2.a(new t(contentQuery));
            }
            // Falls back to the EXIF interface when the content query fails
            GeotagResolver$UriToGeotagUsingExifInterface exifQuery =
                    new GeotagResolver$UriToGeotagUsingExifInterface(systemContext, uri);
            am.a(exifQuery, "next is null");
            h resumeFunction = io.a.e.b.a_2.b(exifQuery);
            am.a(resumeFunction, "resumeFunction is null");
            // A content-query error switches to the EXIF source. Only a failure of that source
            // goes on to the no-geotag handler.
            h_2 uriToGeotag = a_2.a(new l(uriToGeotagUsingContentQuery, resumeFunction));
            io.a.t observeScheduler = io.a.a.b.a_2.a();
            am.a(observeScheduler, "scheduler is null");
            // A failure of both lookups is reported as onNoGeotag.
            h_2 observedGeotag = a_2.a(new io.a.e.e.b.h(uriToGeotag, observeScheduler)).a(noGeotagHandler).b();
            am.a(geotagToLocation, "mapper is null");
            // A geotag that cannot be geocoded is reported as onGeotagNotOnMap.
            h_2 geotagToLocationTask = a_2.a(new c_2(observedGeotag, geotagToLocation)).a(notOnMapHandler).b();
            // A geocoded location is reported as onGeotagOnMap.
            h_2 locationOnMap = a_2.a(new o(geotagToLocationTask, io.a.e.b.a_2.b(),
                    am.a(onMapHandler, "onSubscribe is null"), io.a.e.b.a_2.b(),
                    io.a.e.b.a_2.c, io.a.e.b.a_2.c, io.a.e.b.a_2.c));
            io.a.t subscribeScheduler = io.a.i.a_2.b();
            am.a(subscribeScheduler, "scheduler is null");
            h_2 subscribeOn = a_2.a(new q(locationOnMap, subscribeScheduler));
            g onSuccess = io.a.e.b.a_2.b();
            g onError = io.a.e.b.a_2.f;
            io.a.d.a_2 onComplete = io.a.e.b.a_2.c;
            am.a(onSuccess, "onSuccess is null");
            am.a(onError, "onError is null");
            am.a(onComplete, "onComplete is null");
            io.a.e.e.b.b_2 observer = new io.a.e.e.b.b_2<>(onSuccess, onError, onComplete);
            subscribeOn.subscribe(observer);
            this.geotagSubscription = (b_2) observer;
        }
    }

    /**
     * Checks whether a geotag resolution is in progress.
     *
     * @return Returns true if a geotag resolution is in progress; false otherwise.
     */
    public boolean isInProgress() {
        // A queued URI counts as in progress even though no lookup has started yet.
        return geotagSubscription != null || pendingUri != null;
    }

    /**
     * Cancels a potentially on-going geotag resolution.
     */
    public void dispose() {
        pendingUri = null;
        // Handlers null the field when a result arrives, so after completion there is nothing left
        // to dispose.
        if (geotagSubscription != null && !geotagSubscription.isDisposed()) {
            geotagSubscription.dispose();
            geotagSubscription = null;
        }
    }
}
