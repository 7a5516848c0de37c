/*
 * Lets the user pick a JPEG from the device gallery, reads the photo's geotag and shows one of
 * three outcomes in a single view model: a Navigate button when an address was found on the map, a
 * Maps button when the location is not on the map, or a Cancel button when there is no geotag.
 * onResume either launches the picker through cancelPendingTasks or re-resolves the current photo.
 * The picker result comes back through the activity-result port into onActivityResult, which
 * passes the URI to GeotagResolver. The resolver answers through onNoGeotag, onGeotagNotOnMap or
 * onGeotagOnMap. requestCode, photoUri, analyticsEventSent and photoReceived are saved and
 * restored so the flow survives recreation.
 */
package com.obsatro.navui.mobileappkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.analyticskit.AnalyticsContext;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.HomeScreen;
import com.obsatro.navui.appkit.MapListScreen;
import com.obsatro.navui.appkit.NavigateToPhotoScreen;
import com.obsatro.navui.appkit.action.Action;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.mobileappkit.util.GeotagResolver;
import com.obsatro.navui.mobileappkit.util.GeotagResolver$GeotagResolvedListener;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.stocksystemport.StockSystemContext;
import com.obsatro.navui.systemport.extsystemport.ActivityResultExtSystemPort;
import com.obsatro.navui.systemport.extsystemport.ActivityResultExtSystemPort$ActivityResultListener;
import com.obsatro.navui.systemport.extsystemport.ExtSystemPortProvider;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.util.AddressFormattingUtil;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Theme;
import com.obsatro.navui.viewkit.NavNavigateToPhotoView;
import com.obsatro.navui.viewkit.NavNavigateToPhotoView$Attributes;
import com.obsatro.navui.viewkit.Visibility;

import java.util.List;

public class MobileNavigateToPhotoScreen extends MobileAppScreen implements NavigateToPhotoScreen,
        GeotagResolver$GeotagResolvedListener, ActivityResultExtSystemPort$ActivityResultListener {

    final AppContext appContext;
    private final StockSystemContext systemContext;
    private final ActivityResultExtSystemPort activityResultPort;
    private final GeotagResolver geotagResolver;
    private Model<NavNavigateToPhotoView$Attributes> model;
    private Context context;

    /**
     * -1 means no picker request is outstanding; any other value is the code onActivityResult
     * waits for.
     */
    private int requestCode = -1;

    private Uri photoUri;

    /**
     * Guards trackOnce so only one outcome event is sent per chosen photo; it is reset to false
     * when a new photo arrives.
     */
    private boolean analyticsEventSent = false;

    /**
     * Set once a picker result has been handled, even a cancelled one, so onResume redraws the
     * current state instead of reopening the picker.
     */
    private boolean photoReceived;

    /**
     * Copy owned by this screen; it is released before being replaced and in onDestroy.
     */
    Location2 location;

    /**
     * Both casts of the system port must hold for the given context, or construction fails with
     * ClassCastException.
     */
    public MobileNavigateToPhotoScreen(final SigAppContext appCon) {
        super(appCon);
        this.appContext = appCon;
        systemContext = (StockSystemContext) appCon.getSystemPort();
        activityResultPort = ((ExtSystemPortProvider) systemContext)
                .getExtSystemPort(ActivityResultExtSystemPort.class);
        // This screen is the resolver's listener, so resolution results arrive through the three
        // geotag callbacks below.
        geotagResolver = new GeotagResolver(appCon, this);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        geotagResolver.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (location != null) {
            location.release();
            location = null;
        }
        geotagResolver.onDestroy();
        // Unregisters so a picker result that arrives after destruction is not delivered to this
        // instance.
        activityResultPort.removeActivityResultListener(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {

        // Later model updates use this context, so resolveGeotag and the geotag callbacks rely on
        // onCreateView having run first.
        context = container.getContext();
        final NavNavigateToPhotoView view = getContext().getViewKit()
                .newView(NavNavigateToPhotoView.class, context, null);
        model = view.getModel();

        model.putCharSequence(NavNavigateToPhotoView$Attributes.CHANGE_BUTTON_TEXT,
                context.getString(R.string.er));
        // The change button reopens the picker for another photo.
        model.addModelCallback(NavNavigateToPhotoView$Attributes.CHANGE_BUTTON_CLICK_LISTENER, new NavOnClickListener() {
            @Override
            public void onClick(final View v) {
                cancelPendingTasks();
            }
        });
        // All three action buttons start hidden; each outcome method makes at most one of them
        // visible.
        model.putEnum(NavNavigateToPhotoView$Attributes.CANCEL_BUTTON_VISIBILITY, Visibility.GONE);
        model.putCharSequence(NavNavigateToPhotoView$Attributes.CANCEL_BUTTON_TEXT,
                context.getString(R.string.L));
        model.addModelCallback(NavNavigateToPhotoView$Attributes.CANCEL_BUTTON_CLICK_LISTENER, new NavOnClickListener() {
            @Override
            public void onClick(@SuppressWarnings("unused") final View v) {
                finish();
            }
        });

        model.putEnum(NavNavigateToPhotoView$Attributes.MAPS_BUTTON_VISIBILITY, Visibility.GONE);
        model.putCharSequence(NavNavigateToPhotoView$Attributes.MAPS_BUTTON_TEXT,
                context.getString(R.string.es));
        model.addModelCallback(NavNavigateToPhotoView$Attributes.MAPS_BUTTON_CLICK_LISTENER, new NavOnClickListener() {
            @Override
            public void onClick(@SuppressWarnings("unused") final View v) {
                // FLAG_ACTIVITY_SINGLE_TOP lets an existing map list screen on top be reused
                // rather than stacked.
                Intent mapsIntent = new Intent(MapListScreen.class.getSimpleName());
                mapsIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startIntent(mapsIntent);
            }
        });

        model.putEnum(NavNavigateToPhotoView$Attributes.NAVIGATE_BUTTON_VISIBILITY, Visibility.GONE);
        model.putCharSequence(NavNavigateToPhotoView$Attributes.NAVIGATE_BUTTON_TEXT, context.getString(Theme
                .getResourceId(context, R.attr.aF)));
        model.addModelCallback(NavNavigateToPhotoView$Attributes.NAVIGATE_BUTTON_CLICK_LISTENER, new NavOnClickListener() {
            @Override
            public void onClick(@SuppressWarnings("unused") final View v) {
                TaskContext taskKit = appContext.getTaskKit();
                // Does nothing until a location has been resolved and the task kit reports ready.
                if (location != null && taskKit.isReady()) {
                    sendAnalyticsEvent("Navigate to Photo route planned", "Route planned");

                    final Action startDriveTo = getContext().newAction(
                            Uri.parse("action://StartDriveTo"));
                    // Parameters are the persisted location, the HomeScreen name and the
                    // no-history flag, in that order.
                    startDriveTo.addParameter(location.persist());
                    startDriveTo.addParameter(HomeScreen.class.getSimpleName());
                    startDriveTo.addParameter(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    startDriveTo.dispatchAction();
                }
            }
        });

        // Restores the fields written by onSaveInstanceState; the keys must match on both sides.
        if (savedInstanceState != null) {
            requestCode = savedInstanceState.getInt("key-request-code");
            final String photoPath = savedInstanceState.getString("key-photo-file-path");
            photoUri = photoPath != null ? Uri.parse(photoPath) : null;
            analyticsEventSent = savedInstanceState.getBoolean("key-analytics-event-sent");
            photoReceived = savedInstanceState.getBoolean("key-photo-received");

            // A picker request that was outstanding before recreation must still reach this new
            // instance, so the listener is registered again.
            if (requestCode != -1) {
                activityResultPort.addActivityResultListener(this);
            }
        }
        return view.getView();
    }

    @Override
    public void onCreateTasks(final TaskContext taskKit) {
        // just to make it explicit that we do not create any tasks here
    }

    @Override
    public void onReleaseTasks() {
        // just to make it explicit that this is called but we do not release any tasks here
    }

    @Override
    public void onResume() {
        super.onResume();

        // On first open all fields hold their defaults, so the picker is launched. With a request
        // outstanding, a photo held or a result handled, the photo is resolved again unless the
        // resolver is busy. With only a request outstanding, resolveGeotag changes nothing.
        if (requestCode != -1 || photoUri != null || photoReceived) {
            if (!geotagResolver.isInProgress()) {
                resolveGeotag();
            }
        } else {
            cancelPendingTasks();
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("key-request-code", requestCode);
        // A missing photo is stored as a null string and read back as a null URI.
        outState.putString("key-photo-file-path", photoUri != null ? photoUri.toString() : null);
        outState.putBoolean("key-analytics-event-sent", analyticsEventSent);
        outState.putBoolean("key-photo-received", photoReceived);
    }

    /**
     * A fresh request code is generated and the listener is registered before the picker starts,
     * so the result cannot arrive unobserved. The picker shows JPEG images from external media.
     */
    final void cancelPendingTasks() {
        requestCode = activityResultPort.generateRequestCode();
        activityResultPort.addActivityResultListener(this);

        photoReceived = false;

        final Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/jpeg");
        systemContext.getActivityContext().startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(final int requestCodeIn, final int resultCode, final Intent data) {
        // Results for other request codes are ignored.
        if (requestCodeIn == requestCode) {
            // The request is cleared and the listener removed before processing, so a second
            // delivery with the same code is ignored.
            requestCode = -1;
            activityResultPort.removeActivityResultListener(this);

            photoReceived = true;

            // On a cancelled or empty pick, the previous photo stays shown if there is one; with
            // no photo at all, the screen closes.
            if (resultCode != Activity.RESULT_OK || data == null) {
                if (photoUri == null) {
                    finish();
                }
                return;
            }

            // A new photo resets the flag so trackOnce reports this photo's outcome.
            analyticsEventSent = false;
            photoUri = data.getData();
            if (Log.debugEnabled) {
                new StringBuilder("Selected photo's URI: ").append(photoUri);
            }

            resolveGeotag();
        }
    }

    /**
     * With a photo, the view is blanked and the buttons are hidden while the resolver works. With
     * no photo but a handled result, the no-geotag state is shown. Otherwise nothing changes.
     */
    public void resolveGeotag() {
        if (photoUri != null) {
            model.putObject(NavNavigateToPhotoView$Attributes.PHOTO_URI, null);
            model.putCharSequence(NavNavigateToPhotoView$Attributes.TITLE, "");
            model.putCharSequence(NavNavigateToPhotoView$Attributes.ADDRESS_PREVIEW_TEXT, "");
            model.putEnum(NavNavigateToPhotoView$Attributes.CANCEL_BUTTON_VISIBILITY, Visibility.GONE);
            model.putEnum(NavNavigateToPhotoView$Attributes.MAPS_BUTTON_VISIBILITY, Visibility.GONE);
            model.putEnum(NavNavigateToPhotoView$Attributes.NAVIGATE_BUTTON_VISIBILITY, Visibility.GONE);

            geotagResolver.resolveGeotag(photoUri);
        } else if (photoReceived) {
            updateDirectiveSetActive();
        }
    }

    @Override
    public void onNoGeotag() {
        updateDirectiveSetActive();
    }

    @Override
    public void onGeotagNotOnMap() {
        releaseTasks();
    }

    /**
     * Joins the first two formatted address lines with ", " when both are non-empty. For example,
     * "Main St 1" and "Springfield" give "Main St 1, Springfield", and only "Springfield" gives
     * "Springfield". An empty result is treated like a location that is not on the map.
     */
    @Override
    public void onGeotagOnMap(final Location2 locationIn) {
        String addressText = null;
        final List<String> addressLines = AddressFormattingUtil
                .formatTwoLineAddressWithoutCountry(context, locationIn);
        if (addressLines != null && !addressLines.isEmpty()) {
            final boolean hasFirstLine = !TextUtils.isEmpty(addressLines.get(0));
            final boolean hasSecondLine = !TextUtils.isEmpty(addressLines.get(1));

            if (hasFirstLine && hasSecondLine) {
                addressText = addressLines.get(0) + ", " + addressLines.get(1);
            } else if (hasFirstLine) {
                addressText = addressLines.get(0);
            } else if (hasSecondLine) {
                addressText = addressLines.get(1);
            }
        }

        if (TextUtils.isEmpty(addressText)) {
            releaseTasks();
        } else {
            // The old copy is released and a copy of locationIn is kept; locationIn itself is not
            // stored.
            if (this.location != null) {
                this.location.release();
            }
            this.location = locationIn.copy();

            model.putObject(NavNavigateToPhotoView$Attributes.PHOTO_URI, photoUri);
            model.putCharSequence(NavNavigateToPhotoView$Attributes.TITLE, context
                    .getString(R.string.ew));
            model.putCharSequence(NavNavigateToPhotoView$Attributes.ADDRESS_PREVIEW_TEXT, addressText);
            model.putEnum(NavNavigateToPhotoView$Attributes.CANCEL_BUTTON_VISIBILITY, Visibility.GONE);
            model.putEnum(NavNavigateToPhotoView$Attributes.MAPS_BUTTON_VISIBILITY, Visibility.GONE);
            model.putEnum(NavNavigateToPhotoView$Attributes.NAVIGATE_BUTTON_VISIBILITY, Visibility.VISIBLE);

            trackOnce("Location successfully resolved");
        }
    }

    /**
     * Shows the no-geotag state, with only the Cancel button visible.
     */
    private void updateDirectiveSetActive() {
        model.putObject(NavNavigateToPhotoView$Attributes.PHOTO_URI, photoUri);
        model.putCharSequence(NavNavigateToPhotoView$Attributes.TITLE, context
                .getString(R.string.ev));
        model.putCharSequence(NavNavigateToPhotoView$Attributes.ADDRESS_PREVIEW_TEXT,
                context.getString(R.string.eu));
        model.putEnum(NavNavigateToPhotoView$Attributes.CANCEL_BUTTON_VISIBILITY, Visibility.VISIBLE);
        model.putEnum(NavNavigateToPhotoView$Attributes.MAPS_BUTTON_VISIBILITY, Visibility.GONE);
        model.putEnum(NavNavigateToPhotoView$Attributes.NAVIGATE_BUTTON_VISIBILITY, Visibility.GONE);
        trackOnce("No geotag");
    }

    /**
     * Shows the not-on-map state, with only the Maps button visible.
     */
    private void releaseTasks() {
        model.putObject(NavNavigateToPhotoView$Attributes.PHOTO_URI, photoUri);
        model.putCharSequence(NavNavigateToPhotoView$Attributes.TITLE, context
                .getString(R.string.ew));
        model.putCharSequence(NavNavigateToPhotoView$Attributes.ADDRESS_PREVIEW_TEXT,
                context.getString(R.string.eq));
        model.putEnum(NavNavigateToPhotoView$Attributes.CANCEL_BUTTON_VISIBILITY, Visibility.GONE);
        model.putEnum(NavNavigateToPhotoView$Attributes.MAPS_BUTTON_VISIBILITY, Visibility.VISIBLE);
        model.putEnum(NavNavigateToPhotoView$Attributes.NAVIGATE_BUTTON_VISIBILITY, Visibility.GONE);
        trackOnce("Location not on map");
    }

    /**
     * Only the first outcome after a new photo is reported. Because the flag is saved in state,
     * re-resolving on resume or after recreation does not send the event again.
     */
    private void trackOnce(final String label) {
        if (!analyticsEventSent) {
            sendAnalyticsEvent("Navigate to Photo selected", label);
            analyticsEventSent = true;
        }
    }

    /**
     * Events go under the "Navigate to Photo" category. If the analytics kit is absent, nothing is
     * sent.
     */
    final void sendAnalyticsEvent(final String action, final String label) {
        final AnalyticsContext analytics = (AnalyticsContext) appContext
                .getKit(AnalyticsContext.className);
        if (analytics != null) {
            analytics.sendEvent("Navigate to Photo", action, label, null);
        }
    }
}
