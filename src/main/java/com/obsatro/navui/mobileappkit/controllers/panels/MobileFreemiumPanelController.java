/*
 * Keeps a freemium counter panel in step with the licence and the active route. readLicenseState
 * copies the premium flag, the free distance in meters and the days to expiry from the licence
 * context when the view is created, on resume and on each licence change, and onActiveRoute
 * records whether a route is active and how long it is. initPanel turns that state into the
 * counter model's label and value. showPanel and hidePanelIfAllowed publish or withdraw the
 * counter view through the view kit and a pub/sub flag, and subclasses choose when to call them
 * from updateContent. The licence listener lives between onResume and onPause, and the route
 * listener follows setRouteGuidanceTask.
 */
package com.obsatro.navui.mobileappkit.controllers.panels;
import com.obsatro.navui.viewkit.NavPanelCounterView$Attributes;
import com.obsatro.navui.licensekit.LicenseContext$LicenseStateListener;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.TomTomShopScreen;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.licensekit.LicenseContext;
import com.obsatro.navui.mobileappkit.R;
import com.obsatro.navui.systemport.SystemPubSubManager;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.util.DistanceFormattingUtil.FormatterType;
import com.obsatro.navui.util.UnitsResolver;
import com.obsatro.navui.viewkit.NavPanelCounterView;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Base of the freemium panels: a counter of the free distance left, or of the days left of an
 * expiring subscription, with a button to the shop. The panel is the app's custom panel; the
 * subclass decides in {@link #updateContent()} when it shows. The licence state comes from the
 * licence kit alone.
 */
public abstract class MobileFreemiumPanelController implements LicenseContext$LicenseStateListener,
        RouteGuidanceTask.ActiveRouteListener {

    /**
     * Pub/sub flag that enableCustomPanel sets to true and disableCustomPanel sets to false;
     * isCustomPanelEnabled reads it as false when it was never written.
     */
    private static final String KEY_CUSTOM_PANEL_ENABLED = "com.obsatro.navui.pubsub.custom_panel_enabled";
    /**
     * Name the counter view is registered under in the view kit when shown, and unregistered under
     * in onDestroyView.
     */
    private static final String FREEMIUM_PANEL_VIEW = "com.obsatro.navui.customview.freemium_panel";
    /**
     * A subscription with at most this many days left is expiring soon.
     */
    private static final int EXPIRING_SOON_DAYS = 15;
    /**
     * Meters in an international mile; convertToDisplayValue divides by it, so 5000 m shows as 3
     * miles.
     */
    private static final double METERS_PER_MILE = 1609.344;

    protected final AppContext appContext;
    protected final LicenseContext licenseContext;
    protected final SystemSettings settings;
    protected final SystemPubSubManager pubSubManager;
    protected final Handler handler = new Handler(Looper.getMainLooper());

    protected Context androidContext;
    protected NavPanelCounterView counterView;
    protected Model<NavPanelCounterView$Attributes> counterModel;
    protected RouteGuidanceTask routeGuidanceTask;

    protected boolean premium;
    protected boolean premiumAtStart;
    /** The free driving distance left, in meters. */
    protected long freeMiles;
    protected boolean hasRoute;
    /** The length of the active route, in meters. */
    protected long routeDistance;
    /**
     * Set by daysUntil: whole days left to the licence expiry, 0 when there is no expiry date or
     * it has passed.
     */
    protected int daysUntilExpiry;

    /**
     * Opens the shop screen through the system port, with an Intent whose action is that screen
     * class's simple name; onCreateView attaches it to the counter's button.
     */
    private final NavOnClickListener goPremiumListener = new NavOnClickListener() {
        @Override
        public void onClick(final View view) {
            appContext.getSystemPort().startScreen(new Intent(TomTomShopScreen.class.getSimpleName()));
        }
    };

    protected MobileFreemiumPanelController(final AppContext appContext) {
        this.appContext = appContext;
        // The licence kit is looked up by name and cast once, so every later licence read and
        // listener call goes to this instance.
        this.licenseContext = (LicenseContext) appContext.getKit("LicenseContext");
        this.settings = appContext.getSystemPort().getSettings("com.obsatro.navui.settings");
        this.pubSubManager = appContext.getSystemPort().getPubSubManager();
    }

    /**
     * Decides whether the panel shows, and shows or hides it.
     */
    protected abstract void updateContent();

    public void onCreateView(final Context context, final Bundle savedInstanceState) {
        androidContext = context;
        // The counter view and its model exist only from here until onDestroyView, which is why
        // the other methods check them for null.
        counterView = appContext.getViewKit().newView(NavPanelCounterView.class, context, null);
        counterModel = counterView.getModel();
        counterModel.addModelCallback(NavPanelCounterView$Attributes.GO_PREMIUM_LISTENER, goPremiumListener);
        // Reads the licence here so the fields hold values before the first onResume; the counter
        // itself is filled only by initPanel.
        readLicenseState();
    }

    public void restoreSavedState(final Bundle savedInstanceState) {
    }

    public void onSaveInstanceState(final Bundle outState) {
    }

    public void onDestroyView() {
        // The flag is cleared before the view is unregistered and the fields are nulled, and with
        // both nulled initPanel, setCounterValues and enableCustomPanel do nothing until
        // onCreateView runs again.
        disableCustomPanel();
        appContext.getViewKit().unRegisterCustomView(FREEMIUM_PANEL_VIEW);
        counterModel = null;
        counterView = null;
    }

    public void onResume() {
        licenseContext.addLicenseStateListener(this);
        // Listening alone would miss changes made while paused, so the state is also read again on
        // each resume.
        readLicenseState();
    }

    public void onPause() {
        licenseContext.removeLicenseStateListener(this);
    }

    /**
     * Follows the active route of the given task; null stops following.
     */
    public void setRouteGuidanceTask(final RouteGuidanceTask task) {
        // The old task is released before the new one is taken, so the controller never listens to
        // two tasks; passing null only releases.
        if (routeGuidanceTask != null) {
            unregisterRouteListeners(routeGuidanceTask);
        }
        routeGuidanceTask = task;
        if (task != null) {
            registerRouteListeners(task);
        }
    }

    protected void registerRouteListeners(final RouteGuidanceTask rgtask) {
        rgtask.addActiveRouteListener(this);
    }

    protected void unregisterRouteListeners(final RouteGuidanceTask rgtask) {
        rgtask.removeActiveRouteListener(this);
    }

    @Override
    public void onActiveRoute(final Route route) {
        hasRoute = route != null;
        // A null route also resets the distance to 0, so no length from an earlier route is left
        // behind.
        routeDistance = hasRoute ? route.getRouteSummary().getTravelDistance() : 0;
    }

    @Override
    public void onLicenseChanged() {
        readLicenseState();
    }

    @Override
    public void onAvailableDrivingDistanceChanged(final long availableDrivingDistance) {
        // Only the field changes here; the counter shows the new distance after the next
        // initPanel.
        freeMiles = availableDrivingDistance;
    }

    /**
     * Fills the counter: the days left for a subscriber, the free distance otherwise.
     */
    protected void initPanel() {
        // True before onCreateView and after onDestroyView; nothing is filled then.
        if (counterModel == null) {
            return;
        }
        final int value;
        if (premium) {
            counterModel.putCharSequence(NavPanelCounterView$Attributes.COUNTER_LABEL,
                    androidContext.getString(R.string.freemium_panel_days_label));
            value = daysUntilExpiry;
        } else {
            // Metric when the user's formatter is meters/kilometers; any other formatter gives the
            // miles label and a miles value.
            final boolean metric = UnitsResolver.getDistanceUnitsFormatter(appContext.getSystemPort()) == FormatterType.FORMATTER_METER_OR_KM;
            counterModel.putCharSequence(NavPanelCounterView$Attributes.COUNTER_LABEL,
                    androidContext.getString(metric ? R.string.freemium_panel_kilometers_label : R.string.freemium_panel_miles_label));
            value = convertToDisplayValue(freeMiles);
        }
        counterModel.putString(NavPanelCounterView$Attributes.GO_PREMIUM_LABEL, androidContext.getString(R.string.freemium_panel_go_premium));
        // Start and end values are the same, so the counter shows one fixed number.
        setCounterValues(value, value);
    }

    protected void setCounterValues(final int startValue, final int endValue) {
        if (counterModel != null) {
            counterModel.putInt(NavPanelCounterView$Attributes.COUNTER_START_VALUE, startValue);
            counterModel.putInt(NavPanelCounterView$Attributes.COUNTER_END_VALUE, endValue);
        }
    }

    protected final void showPanel() {
        enableCustomPanel();
    }

    protected final void hidePanelIfAllowed() {
        // The flag is written only when it is set, so hiding an already hidden panel sends nothing
        // through pub/sub.
        if (isCustomPanelEnabled()) {
            disableCustomPanel();
        }
    }

    protected void enableCustomPanel() {
        // Without a view nothing is registered and the flag keeps its old value.
        if (counterView != null) {
            appContext.getViewKit().registerCustomView(FREEMIUM_PANEL_VIEW, counterView.getView());
            pubSubManager.putBoolean(KEY_CUSTOM_PANEL_ENABLED, true);
        }
    }

    protected void disableCustomPanel() {
        pubSubManager.putBoolean(KEY_CUSTOM_PANEL_ENABLED, false);
    }

    protected final boolean isCustomPanelEnabled() {
        return pubSubManager.getBoolean(KEY_CUSTOM_PANEL_ENABLED, false);
    }

    /**
     * A subscriber with 1 to 15 days left.
     */
    protected final boolean isExpiringSoon() {
        // For example, 15 days left is expiring soon, while 16 days or 0 days is not, and a
        // non-subscriber never is.
        return premium && daysUntilExpiry > 0 && daysUntilExpiry <= EXPIRING_SOON_DAYS;
    }

    /**
     * The distance in the user's units: whole kilometers or whole miles.
     */
    protected final int convertToDisplayValue(final long meters) {
        if (UnitsResolver.getDistanceUnitsFormatter(appContext.getSystemPort()) == FormatterType.FORMATTER_METER_OR_KM) {
            // Integer division truncates, so 1999 m shows as 1 km and 999 m as 0.
            return (int) (meters / 1000);
        }
        // The cast truncates, so 1609 m shows as 0 miles and 3218 m as 1 mile.
        return (int) (meters / METERS_PER_MILE);
    }

    private void readLicenseState() {
        premium = licenseContext.isPremium();
        freeMiles = licenseContext.getAvailableDrivingDistance();
        // The current time is read on each call, so the day count is only as fresh as the last
        // read of the licence.
        daysUntilExpiry = daysUntil(licenseContext.getExpiryDate(), System.currentTimeMillis());
    }

    /**
     * Whole days from now until the date, counting a started day; 0 when the date has passed or
     * is not known.
     */
    static int daysUntil(final Date date, final long nowMillis) {
        // A date equal to now counts as passed and gives 0, as a null date does.
        if (date == null || date.getTime() <= nowMillis) {
            return 0;
        }
        final long dayMillis = TimeUnit.DAYS.toMillis(1);
        // Rounds up by adding one day less a millisecond before dividing: 36 hours ahead gives (36
        // h + 24 h − 1 ms) / 24 h = 2, and exactly 24 hours ahead gives 1.
        return (int) ((date.getTime() - nowMillis + dayMillis - 1) / dayMillis);
    }
}
