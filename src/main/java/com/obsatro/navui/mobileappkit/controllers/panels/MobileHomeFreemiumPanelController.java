/*
 * Decides whether the home-screen freemium panel is shown, from the license state, the available
 * free driving distance, the active route's length and whether the user is driving. Route guidance
 * events (route started, arrival, motion state through a BufferedMotionListener wrapper) and
 * available-distance changes each update the shared fields, then call initPanel and updateContent,
 * and most also call updateDistanceUnitLabel, which may open one warning dialog per route. Counter
 * changes go through animateCounter: it pauses setCounterValues, and a CustomAnimationListener
 * applies the real values and may attach a popup to panelContainer once the enter animation ends.
 * Route state survives recreation through the saved Bundle, and the last available distance
 * survives pauses in settings.
 */
package com.obsatro.navui.mobileappkit.controllers.panels;
import com.obsatro.navui.viewkit.NavPanelCounterView$Attributes;
import com.obsatro.navui.viewkit.NavNewMilesPopupListItem$Attributes;
import com.obsatro.navui.viewkit.NavMileageCounterNewMilesPopupView$Attributes;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$RouteArrivalListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$OnRouteStartedListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$CurrentMotionListener;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.FreemiumDialog$DismissDialogEvent;
import com.obsatro.navui.appkit.MayNotReachDestDialog;
import com.obsatro.navui.appkit.OutOfMilesDialog;
import com.obsatro.navui.appkit.SubscriptionEndingScreen;
import com.obsatro.navui.appkit.WillNotReachDestDialog;
import com.obsatro.navui.appkit.events.EventBus;
import com.obsatro.navui.controlport.NavContextualMenu;
import com.obsatro.navui.controlport.NavList;
import com.obsatro.navui.controlport.NavOnContextualMenuListener;
import com.obsatro.navui.controlport.NavOnListListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.mobileappkit.MobileNewMilesPopupAdapterItem;
import com.obsatro.navui.mobileappkit.R;
import com.obsatro.navui.sigappkit.NavListAdapter;
import com.obsatro.navui.systemport.SystemPubSubManager;
import com.obsatro.navui.taskkit.route.BufferedMotionListener;
import com.obsatro.navui.taskkit.route.CurrentMotion;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.util.DistanceFormattingUtil.FormatterType;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.UnitsResolver;
import com.obsatro.navui.viewkit.NavCustomPanelAnimationListener;
import com.obsatro.navui.viewkit.NavMeasurementFinishedCallback;
import com.obsatro.navui.viewkit.NavMileageCounterNewMilesPopupView;
import com.obsatro.navui.viewkit.NavNewMilesPopupListItem;
import com.obsatro.navui.viewkit.NavPanelCounterView;

/**
 * Freemium panel controller for the home view panel for mobile devices.
 */
public class MobileHomeFreemiumPanelController extends MobileFreemiumPanelController
        implements RouteGuidanceTask$CurrentMotionListener, RouteGuidanceTask$OnRouteStartedListener,
        RouteGuidanceTask$RouteArrivalListener {

    private boolean driving = false;
    private boolean warningDialogShown = false;
    private boolean showPanelAtRouteArrival = false;
    /**
     * Set when the available distance grows and cleared by CustomAnimationListener after it shows
     * the popup for that case. It stays set until the next enter animation ends, even if no
     * animation was started.
     */
    boolean distanceIncreased;
    /**
     * Set when a distance update repeats the previous value and cleared once the popup for that
     * case has been shown.
     */
    boolean distanceUnchanged;
    /**
     * True from route start until arrival or route removal, so a warning dialog can open before
     * motion updates report driving.
     */
    private boolean routeJustStarted = false;
    private long availableDistance;
    private long distanceAtRouteStart;
    private long lastDistanceShown;
    private boolean routeStartListenerRegistered = false;
    /**
     * While false, setCounterValues ignores updates so an in-progress counter animation is not
     * overwritten; animateCounter clears it and onEnterAnimationEnd sets it again.
     */
    boolean updatesEnabled = true;
    private boolean pendingPurchasesListenerRegistered = false;
    // container to which the new miles popup is added
    ViewGroup panelContainer;
    NavCustomPanelAnimationListener animationListener;
    /**
     * Registered with the route guidance task in place of this, so motion state changes reach
     * onCurrentMotionStateChanged through the wrapper.
     */
    final RouteGuidanceTask$CurrentMotionListener motionListener;

    protected NavMileageCounterNewMilesPopupView newMilesPopupView;
    protected Model<NavMileageCounterNewMilesPopupView$Attributes> newMilesPopupModel;

    private static final String IS_DRIVING_KEY = "IS_DRIVING_KEY";
    private static final String DISTANCE_AT_ROUTE_START = "DISTANCE_AT_ROUTE_START";
    private static final String SHOW_PANEL_AT_ROUTE_ARRIVAL = "SHOW_PANEL_AT_ROUTE_ARRIVAL";
    private static final String LAST_DISTANCE_SHOWN = "LAST_DISTANCE_SHOWN";
    private static final String WARNING_DIALOG_SHOWN_KEY = "WARNING_DIALOG_SHOWN_KEY";
    private static final String KEY_NAVUI_LAST_AVAILABLE_MILES =
            "com.obsatro.navui.setting.NAVUI_LICENSE_LAST_AVAILABLE_MILES";
    private static final String KEY_SUBSCRIPTION_ENDING_HOME_BAR_DISABLED =
            "com.obsatro.mobile.settings.MOBILE_SUBSCRIPTION_ENDING_HOME_BAR_DISABLED";
    private static final String KEY_SUBSCRIPTION_ENDING_DIALOG_DISABLED =
            "com.obsatro.mobile.settings.MOBILE_SUBSCRIPTION_ENDING_DIALOG_DISABLED";
    private static final String KEY_PENDING_PURCHASES_CHECKED = "com.obsatro.navui.stocknavapp.checked_pending_purchases";
    private static final String KEY_CUSTOM_PANEL_ENABLED = "com.obsatro.navui.pubsub.custom_panel_enabled";
    private static final String CATEGORY_DIALOG_SCREEN = "com.obsatro.navui.appkit.category.DialogScreen";
    private static final String KEY_SUBSCRIPTION_DAYS_LEFT = "subscription-days-left";
    /**
     * 10 km: while driving, the panel reappears each time the distance has dropped by at least
     * this much since it was last shown.
     */
    private static final long FREE_MILES_SHOW_LIMIT = 10 * 1000; // meter;
    /**
     * A premium subscription with 1 to 15 days left triggers the subscription-ending screen in
     * updateCounterValues.
     */
    private static final int SUBSCRIPTION_ENDING_NOTIFY_DAYS = 15;

    /** Creates a new MobileHomeFreemiumPanelController instance. */
    public MobileHomeFreemiumPanelController(final AppContext appContext) {
        super(appContext);
        updatesEnabled = true;
        motionListener = new BufferedMotionListener(this);
    }

    @Override
    public void onCreateView(final Context context, final Bundle savedInstanceState) {
        super.onCreateView(context, savedInstanceState);
        // Seeds the working distance from the inherited freeMiles value once the base class has
        // set up the view.
        availableDistance = freeMiles;

        // Snapshot of the license state that every panel decision reads; only onLicenseChanged
        // refreshes it.
        premiumAtStart = premium;
        newMilesPopupView = appContext.getViewKit().newView(NavMileageCounterNewMilesPopupView.class, context, null);
        newMilesPopupModel = newMilesPopupView.getModel();

        if (savedInstanceState != null) {
            // recreated
            restoreSavedState(savedInstanceState);
        } else {
            // On a fresh start the drop-by-10-km check counts from the current distance rather
            // than from 0.
            lastDistanceShown = availableDistance;
        }

        updateContent();
    }

    /**
     * Overload that also keeps the container the new-miles popup is added to after a counter
     * animation; onDestroyView removes the popup only when this container was set.
     */
    public void onCreateView(final Context context, final Bundle savedInstanceState, final View panelContainer) {
        onCreateView(context, savedInstanceState);
        this.panelContainer = (ViewGroup) panelContainer;
    }

    @Override
    public void restoreSavedState(final Bundle savedInstanceState) {
        super.restoreSavedState(savedInstanceState);
        // Missing keys read back as false or 0, which matches the field defaults.
        driving = savedInstanceState.getBoolean(IS_DRIVING_KEY);
        distanceAtRouteStart = savedInstanceState.getLong(DISTANCE_AT_ROUTE_START);
        showPanelAtRouteArrival = savedInstanceState.getBoolean(SHOW_PANEL_AT_ROUTE_ARRIVAL);
        lastDistanceShown = savedInstanceState.getLong(LAST_DISTANCE_SHOWN);
        warningDialogShown = savedInstanceState.getBoolean(WARNING_DIALOG_SHOWN_KEY);
    }

    @Override
    public void onDestroyView() {
        if (panelContainer != null) {
            panelContainer.removeView(newMilesPopupView.getView());
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        initPanel();
        updateCounterValues();
        updateContent();
    }

    @Override
    public void onPause() {
        updateGoPremiumLabel();
        // Stored so that updateCounterLabel can later detect distance gained while this controller
        // was not running.
        settings.putLong(KEY_NAVUI_LAST_AVAILABLE_MILES, availableDistance);
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(IS_DRIVING_KEY, driving);
        outState.putLong(DISTANCE_AT_ROUTE_START, distanceAtRouteStart);
        outState.putBoolean(SHOW_PANEL_AT_ROUTE_ARRIVAL, showPanelAtRouteArrival);
        outState.putLong(LAST_DISTANCE_SHOWN, lastDistanceShown);
        outState.putBoolean(WARNING_DIALOG_SHOWN_KEY, warningDialogShown);
    }

    /**
     * unregisters any possible listeners
     * @param rgtask the route guidance task
     */
    @Override
    protected final void unregisterRouteListeners(final RouteGuidanceTask rgtask) {
        super.unregisterRouteListeners(rgtask);
        // The started listener is only attached while guidance has not yet started, so it is
        // removed only when that flag says it is still attached.
        if (routeStartListenerRegistered) {
            routeGuidanceTask.removeOnRouteStartedListener(this);
        }
        rgtask.removeRouteArrivalListener(this);
        rgtask.removeCurrentMotionStateListener(motionListener);
    }

    /**
     * registers any possible listeners
     * @param rgtask the route guidance task, which must not be null
     */
    @Override
    protected final void registerRouteListeners(final RouteGuidanceTask rgtask) {
        super.registerRouteListeners(rgtask);
        rgtask.addRouteArrivalListener(this);
        rgtask.addCurrentMotionStateListener(motionListener);
        // Runs at each registration: if more distance is available than was stored at the last
        // pause, the gain is animated on the counter.
        updateCounterLabel();
    }

    @Override
    protected final void updateContent() {
        if (Log.debugEnabled) {
            if (hasRoute) {
                new StringBuilder().append("mIsPremium:").append(premiumAtStart).append('(').append(availableDistance)
                        .append("); mIsDriving:").append(driving).append("; mHasRoute:").append(hasRoute)
                        .append("; mRouteDistance: ").append(routeDistance).append("; dst (").append(availableDistance)
                        .append(") > LOW_ROUTE (").append(routeDistance).append("): ")
                        .append(availableDistance > routeDistance).append("; dst (").append(availableDistance)
                        .append(") > HIGH_ROUTE (").append((routeDistance * 1.1)).append("): ")
                        .append(availableDistance > (routeDistance * 1.1));
            } else {
                new StringBuilder().append("mIsPremium:").append(premiumAtStart).append('(').append(availableDistance)
                        .append("); mIsDriving:").append(driving).append("; mHasRoute:").append(hasRoute)
                        .append("; no route");
            }
        }

        boolean show = false;
        // Premium users never get the free-distance panel; the only content is the
        // subscription-ending bar.
        if (premiumAtStart) {
            final boolean subscriptionEndingEnabled = !pubSubManager.getBoolean(KEY_SUBSCRIPTION_ENDING_HOME_BAR_DISABLED, false);
            final boolean dialogDisabledByUser = settings.getBoolean(KEY_SUBSCRIPTION_ENDING_DIALOG_DISABLED, false);
            // The bar is shown only while expiry is near, the home-bar flag is still clear and
            // updateCounterValues has already opened the ending screen, which sets the settings
            // flag. The home-bar flag is then set, so the bar is enabled once and later calls take
            // the hide branch.
            if (isExpiringSoon() && subscriptionEndingEnabled && dialogDisabledByUser) {
                pubSubManager.putBoolean(KEY_SUBSCRIPTION_ENDING_HOME_BAR_DISABLED, true);
                enableCustomPanel();
            } else {
                hidePanelIfAllowed();
            }

        } else {
            // No decision is made until pending purchases have been checked; until then the panel
            // stays hidden and a one-time listener re-runs this method when the flag changes.
            if (pubSubManager.getBoolean(KEY_PENDING_PURCHASES_CHECKED, false)) {
                if (hasRoute) {
                    // Panel choice with a route, for example a 50,000 m route: 0 m shows only when
                    // not driving; 30,000 m (short) and 53,000 m (within the 55,000 m margin)
                    // always show; 80,000 m shows only when driving and at least 10,000 m lower
                    // than the last distance shown.
                    if (availableDistance == 0) {
                        if (!driving) {
                            show = true;
                        }
                    } else if (availableDistance < routeDistance) {
                        show = true;
                    } else if ((availableDistance >= routeDistance) && (availableDistance <= (routeDistance * 1.1))) {
                        show = true;
                    } else {
                        if (driving && (lastDistanceShown - availableDistance >= FREE_MILES_SHOW_LIMIT)) {
                            show = true;
                        }
                    }
                } else {
                    // Panel choice without a route, only while driving: under 10 km left always
                    // shows. Otherwise it needs a 10 km drop, e.g. last shown 40,000 m and now
                    // 29,000 m is an 11,000 m drop, so it shows.
                    if ((availableDistance > 0) && (availableDistance < FREE_MILES_SHOW_LIMIT) && driving) {
                        show = true;
                    } else {
                        if ((availableDistance >= FREE_MILES_SHOW_LIMIT) && driving) {
                            if ((lastDistanceShown - availableDistance >= FREE_MILES_SHOW_LIMIT)) {
                                show = true;
                            }
                        }
                    }
                }
            } else {
                if (!pendingPurchasesListenerRegistered) {
                    pubSubManager.registerOnValueChangeListener(pendingPurchasesListener, KEY_PENDING_PURCHASES_CHECKED);
                    pendingPurchasesListenerRegistered = true;
                }
            }

            if (show) {
                showPanel();
                // The 10 km drop is always measured from the distance at the last time the panel
                // was shown, not from the last update.
                lastDistanceShown = availableDistance;
            } else {
                hidePanelIfAllowed();
            }
        }
    }

    /**
     * One-shot: it detaches itself through updateGoPremiumLabel before re-evaluating the panel.
     */
    private final SystemPubSubManager.OnValueChangeListener pendingPurchasesListener
        = new SystemPubSubManager.OnValueChangeListener() {
        @Override
        public void onValueChanged(final SystemPubSubManager manager, final String key) {
            updateGoPremiumLabel();
            updateContent();
        }
    };

    /**
     * Detaches the pending-purchases listener if attached; called from the listener itself and
     * from onPause, so none stays registered while paused.
     */
    final void updateGoPremiumLabel() {
        if (pendingPurchasesListenerRegistered) {
            pubSubManager.unregisterOnValueChangeListener(pendingPurchasesListener, KEY_PENDING_PURCHASES_CHECKED);
            pendingPurchasesListenerRegistered = false;
        }
    }

    @Override
    protected final void disableCustomPanel() {
        // Clears the shared custom-panel flag only when it is set, and also hides the new-miles
        // popup.
        if (isCustomPanelEnabled()) {
            pubSubManager.putBoolean(KEY_CUSTOM_PANEL_ENABLED, false);
            updateDaysUntilExpiry();
        }
    }

    private void updateDistanceUnitLabel() {
        // Any open freemium dialog is dismissed on every call, before a new warning is considered.
        EventBus.getInstance().post(new FreemiumDialog$DismissDialogEvent());

        // At most one warning per route: warningDialogShown is only cleared when the route is
        // removed. Above 110% of the route length no dialog opens and the flag stays clear, so a
        // later distance drop can still open one.
        if (!premiumAtStart && hasRoute && (driving || routeJustStarted) && !warningDialogShown) {
            if (availableDistance == 0) {
                final Intent intent = new Intent(OutOfMilesDialog.class.getSimpleName());
                intent.addCategory(CATEGORY_DIALOG_SCREEN);
                appContext.getSystemPort().startScreen(intent);
                warningDialogShown = true;
            } else if (availableDistance < routeDistance) {
                final Intent intent = new Intent(WillNotReachDestDialog.class.getSimpleName());
                intent.addCategory(CATEGORY_DIALOG_SCREEN);
                appContext.getSystemPort().startScreen(intent);
                warningDialogShown = true;
            } else if ((availableDistance >= routeDistance) && (availableDistance <= 1.1 * routeDistance)) {
                final Intent intent = new Intent(MayNotReachDestDialog.class.getSimpleName());
                intent.addCategory(CATEGORY_DIALOG_SCREEN);
                appContext.getSystemPort().startScreen(intent);
                warningDialogShown = true;
            }
        }
    }

    @Override
    protected final void setCounterValues(final int startValue, final int endValue) {
        if (updatesEnabled) {
            super.setCounterValues(startValue, endValue);
        }
    }

    /**
     * Only one animation listener is kept; a pending one is dropped so an older animation cannot
     * apply stale values.
     */
    private void animateCounter(final int start, final int end) {
        if (animationListener != null) {
            counterModel.removeModelCallback(NavPanelCounterView$Attributes.ANIMATION_LISTENER, animationListener);
        }
        animationListener = new CustomAnimationListener(start, end);
        counterModel.addModelCallback(NavPanelCounterView$Attributes.ANIMATION_LISTENER, animationListener);
        updatesEnabled = false;
        // the counter shows the start value until the enter animation has finished
        counterModel.putInt(NavPanelCounterView$Attributes.COUNTER_START_VALUE, start);
        // Start and end are both set to the start value, e.g. 12 and 12 for an animation from 12
        // to 15; the listener writes 15 as the end after the enter animation.
        counterModel.putInt(NavPanelCounterView$Attributes.COUNTER_END_VALUE, start);
        showPanel();
    }

    private void updateCounterLabel() {
        final long lastAvailableFromSettings = settings.getLong(KEY_NAVUI_LAST_AVAILABLE_MILES, 0);
        // Only a gain over the value stored at the last pause counts; equal or lower distances
        // change nothing here.
        if (availableDistance > lastAvailableFromSettings) {
            if (Log.debugEnabled) {
                new StringBuilder().append("free miles received: ").append(lastAvailableFromSettings).append(" -> ")
                        .append(availableDistance);
            }
            final int currentValue = convertToDisplayValue(availableDistance);
            final int lastValue = convertToDisplayValue(lastAvailableFromSettings);

            // The stored value is updated even when the converted display value would go down, so
            // the same gain is never animated twice.
            if (currentValue >= lastValue) {
                animateCounter(lastValue, currentValue);
            }

            settings.putLong(KEY_NAVUI_LAST_AVAILABLE_MILES, availableDistance);
        }
    }

    @Override
    public void onRouteArrival(final Route route) {
        routeJustStarted = false;
        // Animates the distance used during the trip, from the value recorded at route start to
        // the current one. This happens only when a route was set while driving with more than
        // 110% of its length available, and the custom panel is not enabled.
        if (showPanelAtRouteArrival && !isCustomPanelEnabled()) {
            final int start = convertToDisplayValue(distanceAtRouteStart);
            final int end = convertToDisplayValue(availableDistance);
            animateCounter(start, end);
        }
    }

    @Override
    public void onCurrentMotionStateChanged(final CurrentMotion currentMotion, final boolean isDriving) {
        // Repeated reports of the same motion state are ignored, so the panel is only re-evaluated
        // on a real change.
        if (isDriving != driving) {
            driving = isDriving;
            initPanel();
            updateContent();
        }
    }

    @Override
    public void onRouteStarted() {
        if (Log.debugEnabled) {
            new StringBuilder().append("onRouteStarted(), avail. dst: ").append(availableDistance);
        }
        routeStartListenerRegistered = false;
        // The listener removes itself, so only the first route start is handled; onActiveRoute
        // attaches it again for a new route not yet started.
        routeGuidanceTask.removeOnRouteStartedListener(this);
        // Baseline for the used-distance animation played at route arrival.
        distanceAtRouteStart = availableDistance;
        routeJustStarted = true;
        initPanel();
        updateContent();
        updateDistanceUnitLabel();
    }

    @Override
    public void onActiveRoute(final Route route) {
        super.onActiveRoute(route);
        hasRoute = route != null;
        if (hasRoute) {
            // If guidance has already started, no started event will come, so the listener is only
            // attached for routes not yet started.
            if (!routeGuidanceTask.isStarted()) {
                routeStartListenerRegistered = true;
                routeGuidanceTask.addOnRouteStartedListener(this);
            }
            routeDistance = route.getRouteSummary().getTravelDistance();
            // E.g. driving with 60,000 m available on a 50,000 m route: 60,000 > 55,000, so the
            // counter animates at arrival.
            showPanelAtRouteArrival = driving && (availableDistance > routeDistance * 1.1);
        } else {
            // Without a route all route flags are reset, which also allows a warning dialog for
            // the next route.
            routeJustStarted = false;
            routeStartListenerRegistered = false;
            showPanelAtRouteArrival = false;
            warningDialogShown = false;
        }
        initPanel();
        updateContent();
        updateDistanceUnitLabel();
    }

    @Override
    public void onLicenseChanged() {
        super.onLicenseChanged();
        premiumAtStart = premium;
        initPanel();
        updateContent();
        updateCounterValues();
    }

    @Override
    public void onAvailableDrivingDistanceChanged(final long availableDrivingDistance) {
        super.onAvailableDrivingDistanceChanged(availableDrivingDistance);
        final long prevAvailableDistance = availableDistance;
        availableDistance = availableDrivingDistance;

        // A rise is checked against the stored value and may animate upward. A repeat plays a
        // same-value animation only so the popup for unchanged distance appears. A fall changes no
        // counter here.
        if (prevAvailableDistance < availableDrivingDistance) {
            distanceIncreased = true;
            updateCounterLabel();
        } else if (prevAvailableDistance == availableDrivingDistance) {
            distanceUnchanged = true;
            final int start = convertToDisplayValue(prevAvailableDistance);
            final int end = convertToDisplayValue(availableDrivingDistance);
            animateCounter(start, end);
        }
        initPanel();
        updateContent();
        updateDistanceUnitLabel();
    }

    final class CustomAnimationListener implements NavCustomPanelAnimationListener {

        private final int start;
        private final int end;

        CustomAnimationListener(final int start, final int end) {
            this.start = start;
            this.end = end;
        }

        @Override
        public final void onEnterAnimationStart() {
        }

        @Override
        public final void onEnterAnimationEnd() {
            // The counter values are written only when they differ, so a same-value animation just
            // leaves the counter as it is.
            if (counterModel != null) {
                if (start != end) {
                    if (Log.debugEnabled) {
                        new StringBuilder().append("animate from ").append(start).append(" to ").append(end);
                    }
                    counterModel.putInt(NavPanelCounterView$Attributes.COUNTER_START_VALUE, start);
                    counterModel.putInt(NavPanelCounterView$Attributes.COUNTER_END_VALUE, end);
                }

                // Removes whichever listener is current in the field, which is this one unless
                // animateCounter has replaced it since.
                counterModel.removeModelCallback(NavPanelCounterView$Attributes.ANIMATION_LISTENER,
                        animationListener);
                animationListener = null;
            }

            // Counter updates resume whether or not the model was available.
            updatesEnabled = true;
            // Builds a one-item popup whose text depends on the distance unit setting
            // (meters/kilometers versus the other setting), with an image. Its pointer is placed
            // over the counter once the counter reports its measurement, and a click on the item
            // hides it.
            if (distanceIncreased) {
                final ViewGroup.LayoutParams viewParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                final NavListAdapter listAdapter = new NavListAdapter(androidContext);
                final MobileNewMilesPopupAdapterItem adapterItem = new MobileNewMilesPopupAdapterItem(
                        appContext.getViewKit(), androidContext);
                final FormatterType unitsFormatter = UnitsResolver.getDistanceUnitsFormatter(appContext.getSystemPort());
                if (unitsFormatter == FormatterType.FORMATTER_METER_OR_KM) {
                    adapterItem.getModel().putCharSequence(NavNewMilesPopupListItem$Attributes.PRIMARY_TEXT,
                            androidContext.getString(R.string.en));
                } else {
                    adapterItem.getModel().putCharSequence(NavNewMilesPopupListItem$Attributes.PRIMARY_TEXT,
                            androidContext.getString(R.string.ep));
                }
                adapterItem.getModel().putBoolean(NavNewMilesPopupListItem$Attributes.SHOW_IMAGE, true);
                listAdapter.add(adapterItem);
                newMilesPopupModel.putObject(NavMileageCounterNewMilesPopupView$Attributes.CONTEXTUAL_LIST_ADAPTER,
                        listAdapter);
                newMilesPopupModel.putBoolean(NavMileageCounterNewMilesPopupView$Attributes.POINTER, true);
                newMilesPopupModel.addModelCallback(NavMileageCounterNewMilesPopupView$Attributes.LIST_CALLBACK,
                        new NewMilesPopupListener());
                counterView.getModel().addModelCallback(NavPanelCounterView$Attributes.MEASUREMENT_FINISHED_CALLBACK,
                        new CenterDigitPositionMeasurementListener());
                panelContainer.addView(newMilesPopupView.getView(), viewParams);
                newMilesPopupModel.putBoolean(NavMileageCounterNewMilesPopupView$Attributes.VISIBILITY, true);
                distanceIncreased = false;
            } else if (distanceUnchanged) {
                final ViewGroup.LayoutParams viewParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                final NavListAdapter listAdapter = new NavListAdapter(androidContext);
                final MobileNewMilesPopupAdapterItem adapterItem = new MobileNewMilesPopupAdapterItem(
                        appContext.getViewKit(), androidContext);
                final FormatterType unitsFormatter = UnitsResolver.getDistanceUnitsFormatter(appContext.getSystemPort());
                if (unitsFormatter == FormatterType.FORMATTER_METER_OR_KM) {
                    adapterItem.getModel().putCharSequence(NavNewMilesPopupListItem$Attributes.PRIMARY_TEXT,
                            androidContext.getString(R.string.em));
                } else {
                    adapterItem.getModel().putCharSequence(NavNewMilesPopupListItem$Attributes.PRIMARY_TEXT,
                            androidContext.getString(R.string.eo));
                }
                adapterItem.getModel().putBoolean(NavNewMilesPopupListItem$Attributes.SHOW_IMAGE, false);
                listAdapter.add(adapterItem);
                newMilesPopupModel.putObject(NavMileageCounterNewMilesPopupView$Attributes.CONTEXTUAL_LIST_ADAPTER,
                        listAdapter);
                newMilesPopupModel.putBoolean(NavMileageCounterNewMilesPopupView$Attributes.POINTER, true);
                newMilesPopupModel.addModelCallback(NavMileageCounterNewMilesPopupView$Attributes.LIST_CALLBACK,
                        new NewMilesPopupListener());
                counterView.getModel().addModelCallback(NavPanelCounterView$Attributes.MEASUREMENT_FINISHED_CALLBACK,
                        new CenterDigitPositionMeasurementListener());
                panelContainer.addView((View) newMilesPopupView, viewParams);
                newMilesPopupModel.putBoolean(NavMileageCounterNewMilesPopupView$Attributes.VISIBILITY, true);
                distanceUnchanged = false;
            }
        }

        @Override
        public final void onExitAnimationStart() {
        }

        @Override
        public final void onExitAnimationEnd() {
        }

    }

    final void updateDaysUntilExpiry() {
        // Hides the new-miles popup; called on popup click and when the custom panel is disabled.
        newMilesPopupModel.putBoolean(NavMileageCounterNewMilesPopupView$Attributes.VISIBILITY, false);
    }

    private final class CenterDigitPositionMeasurementListener implements NavMeasurementFinishedCallback {
        @Override
        public void onMeasured(final int position, final int extent) {
            // Only the measured position is used; the extent is ignored.
            newMilesPopupModel.putInt(NavMileageCounterNewMilesPopupView$Attributes.POINTER_OFFSET, position);
        }
    }

    private final class NewMilesPopupListener implements NavOnContextualMenuListener {
        @Override
        public void onItemClick(final View v, final Object item, final int listItemIndex) {
            updateDaysUntilExpiry();
        }

        @Override
        public void onItemTouch(final View v, final Object item, final int listItemIndex, final MotionEvent event) {
        }

        @Override
        public void onItemSelected(final View v, final Object item, final int listItemIndex) {
        }

        @Override
        public void onScroll(final NavList nav) {
        }

        @Override
        public void onMenuChanged(final NavContextualMenu nav) {
        }

        @Override
        public void onScrollStateChanged(final AbsListView view, final NavOnListListener.ScrollState state) {
        }
    }

    private void updateCounterValues() {
        final boolean dialogDisabledByUser = settings.getBoolean(KEY_SUBSCRIPTION_ENDING_DIALOG_DISABLED, false);
        // Opens the subscription-ending screen once for premium with 1 to 15 days left, e.g. 10
        // days. The settings flag blocks a second opening, and the home-bar flag is cleared so
        // updateContent can show the bar.
        if (!dialogDisabledByUser && premium && daysUntilExpiry > 0 && daysUntilExpiry <= SUBSCRIPTION_ENDING_NOTIFY_DAYS) {

            settings.putBoolean(KEY_SUBSCRIPTION_ENDING_DIALOG_DISABLED, true);
            pubSubManager.putBoolean(KEY_SUBSCRIPTION_ENDING_HOME_BAR_DISABLED, false);
            final Intent intent = new Intent(SubscriptionEndingScreen.class.getSimpleName());
            intent.putExtra(KEY_SUBSCRIPTION_DAYS_LEFT, daysUntilExpiry);
            appContext.getSystemPort().startScreen(intent);

        } else if (dialogDisabledByUser && premium && daysUntilExpiry > SUBSCRIPTION_ENDING_NOTIFY_DAYS) {
            settings.putBoolean(KEY_SUBSCRIPTION_ENDING_DIALOG_DISABLED, false);
        }
    }

}
