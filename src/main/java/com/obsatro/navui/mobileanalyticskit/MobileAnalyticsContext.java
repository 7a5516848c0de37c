/*
 * Fans analytics calls out to a list of reporters, which are created and destroyed as user-consent
 * and feature settings change. initialize() registers one listener per setting and fires it at
 * once if that setting already exists. Every listener that changes reporters ends in
 * refreshReporting(), so afterwards ready is true exactly when at least one reporter exists;
 * becoming ready pushes unreported stored properties and starts the trackers. Properties persist
 * in the "analytics_property_storage" preferences, each with a "_REPORTED" shadow key.
 * initialize() must run before anything that reads settings, context or appContext, including
 * shutdown().
 */
package com.obsatro.navui.mobileanalyticskit;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.common.base.Objects;
import com.obsatro.navui.analyticskit.AnalyticsContext;
import com.obsatro.navui.analyticskit.Tracker;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.ObservableContext;
import com.obsatro.navui.googleanalytics.GoogleAnalyticsReporter;
import com.obsatro.navui.mobileanalyticskit.Reporter.ReporterType;
import com.obsatro.navui.mobileanalyticskit.properties.SupportedPropertiesManager;
import com.obsatro.navui.mobileanalyticskit.properties.SupportedPropertiesProvider;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.util.Log;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Mobile analytics context.
 * <p>
 * MobileAnalyticsContext logs all properties, registered by the application, to the tracking service.
 * </p>
 */
public class MobileAnalyticsContext implements AnalyticsContext {

    /**
     * Listeners notified by setReady() on each ready/not-ready transition.
     */
    private final List<ObservableContext.ContextStateListener> contextStateListeners = new LinkedList<ObservableContext.ContextStateListener>();
    /**
     * Trackers are started with this context on each transition to ready and stopped on each
     * transition away from it.
     */
    private final List<Tracker> trackers = new LinkedList<Tracker>();

    /**
     * Holds at most one reporter per ReporterType, because addReporter() skips types already
     * present; a type is only present while its enabling settings allow it.
     */
    private final List<Reporter> reporters = new LinkedList<Reporter>();
    /**
     * Decides which property keys setProperty() accepts and supplies the defaults that
     * refreshReporting() stores for keys with no value.
     */
    private final SupportedPropertiesManager propertiesManager;

    private AppContext appContext;
    private Context context;
    /**
     * Gates all send* calls, resume and pause; changed only through setReady() so listeners see
     * each transition once.
     */
    private boolean ready = false;

    /**
     * Assigned in initialize(); the setting listeners and shutdown() read it, so they must not run
     * before initialize().
     */
    SystemSettings settings;

    /**
     * Source of new reporters; when no factory is passed, the constructor builds one sharing this
     * context's properties manager.
     */
    private ReporterFactory reporterFactory;

    /**
     * The same SupportedPropertiesManager backs both this context and a default factory, so
     * reporters built by it see the same supported keys.
     */
    public MobileAnalyticsContext(SupportedPropertiesProvider supportedPropertyProvider, ReporterFactory reporterFactory) {
        propertiesManager = new SupportedPropertiesManager(supportedPropertyProvider);
        this.reporterFactory = reporterFactory;
        if (this.reporterFactory == null) {
            this.reporterFactory = new ReporterFactory(propertiesManager);
        }
    }

    public MobileAnalyticsContext(SupportedPropertiesProvider supportedPropertyProvider) {
        this(supportedPropertyProvider, null);
    }

    /**
     * A listener added while already ready gets onContextReady() immediately, so late subscribers
     * don't wait for a transition that has already happened; null is ignored.
     */
    @Override
    public void addContextStateListener(ObservableContext.ContextStateListener contextStateListener) {
        if (contextStateListener != null) {
            contextStateListeners.add(contextStateListener);
            if (ready) {
                contextStateListener.onContextReady();
            }
        }
    }

    @Override
    public void removeContextStateListener(ObservableContext.ContextStateListener contextStateListener) {
        if (contextStateListener != null) {
            contextStateListeners.remove(contextStateListener);
        }
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    /**
     * Each setting listener is registered and then invoked by hand only if its key exists, so an
     * absent setting adds no reporter here; for example with no consent key stored,
     * refreshAnalyticsReporter() never runs and no ANALYTICS reporter exists until the key is
     * written.
     */
    @Override
    public void initialize(AppContext appContext) {
        this.appContext = appContext;
        // This context backs the preference reads and writes in storeProperty() and
        // getStoredProperty().
        this.context = appContext.getSystemPort().getApplicationContext();

        settings = appContext.getSystemPort().getSettings("com.obsatro.navui.settings");
        settings.registerOnSettingChangeListener(consentListener,
                "com.obsatro.navui.setting.AppActivityUsageConsent");
        if (settings.contains("com.obsatro.navui.setting.AppActivityUsageConsent")) {
            consentListener.onSettingChanged(settings, "com.obsatro.navui.setting.AppActivityUsageConsent");
        }

        settings.registerOnSettingChangeListener(consentExtListener,
                "com.obsatro.navui.setting.AppActivityUsageConsentExt");
        if (settings.contains("com.obsatro.navui.setting.AppActivityUsageConsentExt")) {
            consentExtListener.onSettingChanged(settings, "com.obsatro.navui.setting.AppActivityUsageConsentExt");
        }


        // The ADJUST decision needs both this key and the extended consent key, so both the
        // adjustListener and the consentExtListener re-evaluate it.
        settings.registerOnSettingChangeListener(adjustListener,
                "com.obsatro.mobile.setting.MOBILE_ADJUST_REPORTING_ENABLED");
        if (settings.contains("com.obsatro.mobile.setting.MOBILE_ADJUST_REPORTING_ENABLED")) {
            adjustListener.onSettingChanged(settings, "com.obsatro.mobile.setting.MOBILE_ADJUST_REPORTING_ENABLED");
        }

        settings.registerOnSettingChangeListener(demographicsListener,
                "com.obsatro.mobile.setting.MOBILE_GOOGLE_DEMOGRAPHICS_INTERESTS_REPORTS_ENABLED");
        if (settings.contains("com.obsatro.mobile.setting.MOBILE_GOOGLE_DEMOGRAPHICS_INTERESTS_REPORTS_ENABLED")) {
            demographicsListener.onSettingChanged(settings, "com.obsatro.mobile.setting.MOBILE_GOOGLE_DEMOGRAPHICS_INTERESTS_REPORTS_ENABLED");
        }
    }

    /**
     * No-op while not ready, which by the invariant means no reporters exist.
     */
    @Override
    public void resumeTracking() {
        if (ready) {
            for (Reporter reporter : reporters) {
                reporter.resume();
            }
        }
    }

    @Override
    public void pauseTracking() {
        if (ready) {
            for (Reporter reporter : reporters) {
                reporter.pause();
            }
        }
    }

    /**
     * Reporters and trackers are only torn down if ready, and the setting listeners are
     * unregistered in every case, so no later setting change can re-create reporters.
     */
    @Override
    public void shutdown() {
        if (ready) {
            shutdownReporters();
            stopTrackers();
            setReady(false);
        }

        settings.unregisterOnSettingChangeListener(consentListener,
                "com.obsatro.navui.setting.AppActivityUsageConsent");

        settings.unregisterOnSettingChangeListener(consentExtListener,
                "com.obsatro.navui.setting.AppActivityUsageConsentExt");

        settings.unregisterOnSettingChangeListener(adjustListener,
                "com.obsatro.mobile.setting.MOBILE_ADJUST_REPORTING_ENABLED");

        settings.unregisterOnSettingChangeListener(demographicsListener,
                "com.obsatro.mobile.setting.MOBILE_GOOGLE_DEMOGRAPHICS_INTERESTS_REPORTS_ENABLED");
    }

    /**
     * Handles the basic consent key, which controls the ANALYTICS reporter only.
     */
    private final SystemSettings.OnSettingChangeListener consentListener = new SystemSettings.OnSettingChangeListener() {
        @Override
        public void onSettingChanged(SystemSettings proxy, String key) {
            refreshAnalyticsReporter();
        }
    };

    /**
     * The extended consent key controls both ADJUST and advertising-ID collection, so this
     * listener updates both before calling refreshReporting().
     */
    private final SystemSettings.OnSettingChangeListener consentExtListener = new SystemSettings.OnSettingChangeListener() {
        @Override
        public void onSettingChanged(SystemSettings proxy, String key) {
            boolean user_consent = settings.getBoolean("com.obsatro.navui.setting.AppActivityUsageConsentExt", false);
            boolean adjust_enabled = settings.getBoolean("com.obsatro.mobile.setting.MOBILE_ADJUST_REPORTING_ENABLED", false);
            // ADJUST needs extended consent and the feature setting, each read with default false,
            // so a missing key counts as off.
            if (user_consent && adjust_enabled) {
                addReporter(ReporterType.ADJUST);
            } else {
                removeReporter(ReporterType.ADJUST);
            }
            // Runs after the ADJUST change so the ANALYTICS reporter, if present, picks up the new
            // consent value.
            updateDemographicsReporter();
            refreshReporting();
        }
    };

    /**
     * Uses the same ADJUST rule as the consentExtListener; the two are kept in step so either key
     * change gives the same result.
     */
    private final SystemSettings.OnSettingChangeListener adjustListener = new SystemSettings.OnSettingChangeListener() {
        @Override
        public void onSettingChanged(SystemSettings proxy, String key) {
            boolean adjust_enabled = settings.getBoolean("com.obsatro.mobile.setting.MOBILE_ADJUST_REPORTING_ENABLED", false);
            boolean user_consent = settings.getBoolean("com.obsatro.navui.setting.AppActivityUsageConsentExt", false);
            if (Log.debugEnabled) {
                new StringBuilder("changeAdjustReporterStatus, adjustEnabled: ").append(adjust_enabled)
                        .append(", hasUserConsent: ").append(user_consent);
            }
            if (adjust_enabled && user_consent) {
                addReporter(ReporterType.ADJUST);
            } else {
                removeReporter(ReporterType.ADJUST);
            }
            refreshReporting();
        }
    };

    /**
     * Only toggles a flag on an existing ANALYTICS reporter and never adds or removes reporters,
     * so refreshReporting() is not needed here.
     */
    private final SystemSettings.OnSettingChangeListener demographicsListener = new SystemSettings.OnSettingChangeListener() {
        @Override
        public void onSettingChanged(SystemSettings proxy, String key) {
            updateDemographicsReporter();
        }
    };

    /**
     * Sets advertising-ID collection on the ANALYTICS reporter; the cast holds because the factory
     * builds a GoogleAnalyticsReporter for that type.
     */
    final void updateDemographicsReporter() {
        boolean demographicsEnabled = settings.getBoolean(
                "com.obsatro.mobile.setting.MOBILE_GOOGLE_DEMOGRAPHICS_INTERESTS_REPORTS_ENABLED", false);
        boolean userConsent = settings.getBoolean(
                "com.obsatro.navui.setting.AppActivityUsageConsentExt", false);

        if (Log.debugEnabled) {
            new StringBuilder("changeGoogleDemographicsReporterStatus, demographicsEnabled: ").append(demographicsEnabled)
                    .append(", userConsent: ").append(userConsent);
        }

        // For example, demographics true with consent false gives false, so collection is turned
        // off.
        boolean collectAdvertisingId = demographicsEnabled && userConsent;
        Reporter analyticsReporter = findReporter(ReporterType.ANALYTICS);
        // With no ANALYTICS reporter there is nothing to update; refreshAnalyticsReporter() calls
        // this again after adding one.
        if (analyticsReporter != null) {
            ((GoogleAnalyticsReporter) analyticsReporter).setCollectingAdvertisingIdEnabled(collectAdvertisingId);
        }
    }

    /**
     * Adds or removes the ANALYTICS reporter, then re-derives ready state and the tracker state
     * from the new reporter list.
     */
    final void refreshAnalyticsReporter() {
        // Here a missing basic consent key defaults to true, unlike the extended keys, although
        // initialize() only reaches this when the key exists.
        if (settings.getBoolean("com.obsatro.navui.setting.AppActivityUsageConsent", true)) {
            addReporter(ReporterType.ANALYTICS);
            updateDemographicsReporter();
        } else {
            removeReporter(ReporterType.ANALYTICS);
        }
        refreshReporting();
    }

    /**
     * Adds a tracker to the Mobile Analytics Context.
     *
     * @param tracker The trackers to add
     * @return boolean value indicates if tracker was added successfully.
     */
    @Override
    public boolean addTracker(Tracker tracker) {
        if (Log.debugEnabled) {
            new StringBuilder("addTracker() called with: tracker = [").append(tracker).append("]");
        }

        // Duplicates are allowed, so a tracker added twice is started and stopped twice.
        return trackers.add(tracker);
    }

    /**
     * Removes a tracker from the Mobile Analytics Context.
     *
     * @param tracker The trackers to remove.
     * @return boolean value indicates if tracker was removed successfully.
     */
    @Override
    public boolean removeTracker(Tracker tracker) {
        if (Log.debugEnabled) {
            new StringBuilder("removeTracker() called with: tracker = [").append(tracker).append("]");
        }

        return trackers.remove(tracker);
    }

    /**
     * Called only on transitions away from ready or on shutdown.
     */
    private void stopTrackers() {
        for (Tracker tracker : trackers) {
            tracker.stopTracking();
        }
    }

    /**
     * Shuts down every reporter and empties the list; the caller handles ready state.
     */
    private void shutdownReporters() {
        for (Reporter reporter : reporters) {
            if (reporter != null) {
                reporter.shutdown();
            }
        }
        // Emptying the list keeps the reporter list in step with ready becoming false.
        reporters.clear();
    }

    /**
     * Idempotent per type: if a reporter of that type exists, nothing is created or initialised.
     */
    private void addReporter(ReporterType reporterType) {
        boolean add = true;
        for (Reporter reporter : reporters) {
            if (reporter.getReporterType() == reporterType) {
                add = false;
                break;
            }
        }

        if (add) {
            Reporter newReporter = reporterFactory.getReporter(reporterType);
            // Uses appContext, so this needs initialize() to have run; each new reporter is
            // initialised once, before joining the list.
            newReporter.init(appContext.getSystemPort().getApplicationContext());
            reporters.add(newReporter);
        }
    }

    /**
     * Wipes each matching reporter's data before shutting it down, then removes it through the
     * iterator so the loop can keep going safely.
     */
    private void removeReporter(ReporterType reporterType) {
        Iterator<Reporter> iterator = reporters.iterator();
        while (iterator.hasNext()) {
            Reporter reporter = iterator.next();
            if (reporter.getReporterType() == reporterType) {
                reporter.clearData();
                reporter.shutdown();
                iterator.remove();
            }
        }
    }

    /**
     * Returns the first reporter of the type, or null; addReporter() keeps at most one per type.
     */
    private Reporter findReporter(ReporterType type) {
        for (Reporter reporter : reporters) {
            if (reporter.getReporterType() == type) {
                return reporter;
            }
        }
        return null;
    }

    /**
     * Notifies listeners only on a real change, so a repeated setReady(true) sends no second
     * onContextReady().
     */
    private void setReady(boolean ready) {
        if (this.ready != ready) {
            this.ready = ready;
            for (ObservableContext.ContextStateListener contextStateListener : contextStateListeners) {
                if (this.ready) {
                    contextStateListener.onContextReady();
                } else {
                    contextStateListener.onContextLost();
                }
            }
        }
    }

    /**
     * Start or stop tracking depending on analytics settings.
     * <p>
     * If an analytics consent setting isn't true, tracking is stopped and any further new tracking
     * code execution will noop, until the analytics consent setting is true again.
     * </p>
     */
    final void refreshReporting() {
        // With no reporters left, tracking stops and the context is no longer ready.
        if (reporters.size() == 0) {
            if (ready) {
                stopTrackers();
                setReady(false);
            }
            //clear data
            for (Reporter reporter : reporters) {
                if (reporter != null) {
                    reporter.clearData();
                }
            }
            shutdownReporters();
        } else if (!ready) {
            ////go ahead and set properties
            Collection<String> supportedProperties = propertiesManager.getAllSupportedProperties();
            // For each supported key, fall back to its default when nothing is stored and persist
            // that default, so getProperty() returns it later.
            for (String key : supportedProperties) {
                String propertyValue = getStoredProperty(key);
                // Example: no stored value and a default "x" stores "x"; if key_REPORTED is not
                // "x", "x" is pushed to the reporters and recorded as reported.
                if (propertyValue == null) {
                    // even if no property value is stored we should check if there is a default value and save it
                    propertyValue = propertiesManager.getPropertyDefaultValue(key);
                    if (propertyValue != null) {
                        storeProperty(key, propertyValue);
                    }
                }
                if (propertyValue != null) {
                    String reportedProperty = getReportedProperty(key);
                    // Pushes only when Objects.equal returns false for the last reported value and the
                    // current one. A value already reported in an earlier session is not resent.
                    if (!(Objects.equal(reportedProperty, propertyValue))) {
                        propagateProperty(key, propertyValue);
                        storeReportedProperty(key, propertyValue);
                    }
                }
            }

            // Set ready only after the properties are pushed, so trackers started next, and
            // listeners told of readiness, see reporters that already have current properties.
            setReady(true);
            for (Tracker tracker : trackers) {
                tracker.startTracking(this);
            }
        }
    }

    /**
     * Unsupported keys are ignored completely, including for storage.
     */
    @Override
    public void setProperty(String key, String value) {
        if (Log.entryEnabled) {
            new StringBuilder("setProperty() key: ").append(key).append(" value: ").append(value);
        }
        // A supported value is always stored, but it is reported only while ready; a value set
        // while not ready is pushed by the next refreshReporting() that makes the context ready,
        // because its reported copy then differs.
        if (propertiesManager.isSupported(key)) {
            String storedProperty = getStoredProperty(key);
            // only store property if value has changed
            if (!(Objects.equal(storedProperty, value))) {
                // With a null value, SharedPreferences.Editor.putString treats null as removal, so
                // the stored key is deleted.
                storeProperty(key, value);
            }
            String reportedProperty = getReportedProperty(key);
            // Skipping values equal to the reported copy avoids resending unchanged properties to
            // the reporters.
            if (ready && !(Objects.equal(reportedProperty, value))) {
                propagateProperty(key, value);
                storeReportedProperty(key, value);
            }
        }
    }

    private void propagateProperty(String key, String value) {
        for (Reporter reporter : reporters) {
            reporter.setProperty(key, value);
        }
    }

    /**
     * Reads storage directly, with no support check and no dependence on ready state.
     */
    @Override
    public String getProperty(String key) {
        return getStoredProperty(key);
    }

    /**
     * Like every send* method, drops the event while not ready instead of queuing it.
     */
    @Override
    public void send(Map<String, String> event) {
        if (ready) {
            for (Reporter reporter : reporters) {
                reporter.send(event);
            }
        }
    }

    @Override
    public void sendEvent(String category, String action, String label, Long value) {
        if (Log.entryEnabled) {
            new StringBuilder("sendEvent() \n Category: ").append(category).append("\n action: ").append(action)
                    .append("\n label ").append(label).append("\n value ").append(value);
        }
        if (ready) {
            for (Reporter reporter : reporters) {
                reporter.sendEvent(category, action, label, value);
            }
        }
    }

    @Override
    public void sendEvent(String category, String action, String label) {
        if (ready) {
            for (Reporter reporter : reporters) {
                reporter.sendEvent(category, action, label);
            }
        }
    }

    @Override
    public void sendTiming(String category, Long value, String name, String label) {
        if (ready) {
            for (Reporter reporter : reporters) {
                reporter.sendTiming(category, value, name, label);
            }
        }
    }

    @Override
    public void sendEcommerceTransaction(String id, String affiliation, Double revenue, Double tax, Double shipping, String currencyCode) {
        if (ready) {
            for (Reporter reporter : reporters) {
                reporter.sendEcommerceTransaction(id, affiliation, revenue, tax, shipping, currencyCode);
            }
        }
    }

    @Override
    public void sendEcommerceItem(String transactionId, String name, String sku, String category, Double price, Integer quantity, String currencyCode) {
        if (ready) {
            for (Reporter reporter : reporters) {
                reporter.sendEcommerceItem(transactionId, name, sku, category, price, quantity, currencyCode);
            }
        }
    }

    private void storeProperty(String key, String value) {
        // Writes go through commit(), which saves synchronously on the calling thread; its boolean
        // result is not checked.
        SharedPreferences analyticsSharedPreferences = context.getSharedPreferences("analytics_property_storage", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = analyticsSharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    private void storeReportedProperty(String key, String value) {
        // The shadow key records the last value pushed to the reporters, kept apart from the value
        // currently stored.
        String reportedKey = key + "_REPORTED";
        storeProperty(reportedKey, value);
    }

    private String getStoredProperty(String key) {
        SharedPreferences analyticsSharedPreferences = context.getSharedPreferences("analytics_property_storage", Context.MODE_PRIVATE);
        return analyticsSharedPreferences.getString(key, null);
    }

    private String getReportedProperty(String key) {
        String reportedKey = key + "_REPORTED";
        return getStoredProperty(reportedKey);
    }

    /**
     * Not gated by ready, but with no reporters the loop does nothing.
     */
    @Override
    public void dispatchStoredData() {
        for (Reporter reporter : reporters) {
            if (reporter != null) {
                reporter.dispatchStoredData();
            }
        }
    }
}
