/*
 * Stand-in for the reporter that sends analytics to the Google Analytics service, whose SDK and
 * server can't be had here. It keeps the properties it is given, as the service would attach
 * them to each hit, and counts the hits it would send; nothing leaves the device.
 */
package com.obsatro.navui.googleanalytics;

import android.content.Context;

import com.obsatro.navui.mobileanalyticskit.Reporter;
import com.obsatro.navui.mobileanalyticskit.properties.SupportedPropertiesManager;

import java.util.HashMap;
import java.util.Map;

public class GoogleAnalyticsReporter implements Reporter {

    private final SupportedPropertiesManager propertiesManager;

    private final Map<String, String> properties = new HashMap<String, String>();

    private boolean collectingAdvertisingId;

    private int pendingHits;

    public GoogleAnalyticsReporter(final SupportedPropertiesManager propertiesManager) {
        this.propertiesManager = propertiesManager;
    }

    /**
     * Whether the hits carry the advertising id of the device.
     */
    public void setCollectingAdvertisingIdEnabled(final boolean enabled) {
        collectingAdvertisingId = enabled;
    }

    @Override
    public void init(final Context context) {
        for (final String name : propertiesManager.getAllSupportedProperties()) {
            properties.put(name, propertiesManager.getPropertyDefaultValue(name));
        }
    }

    @Override
    public ReporterType getReporterType() {
        return ReporterType.ANALYTICS;
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void shutdown() {
        pendingHits = 0;
    }

    @Override
    public void setProperty(final String key, final String value) {
        if (propertiesManager.isSupported(key)) {
            properties.put(key, value);
        }
    }

    @Override
    public void send(final Map<String, String> message) {
        ++pendingHits;
    }

    @Override
    public void sendEvent(final String category, final String action, final String label, final Long value) {
        ++pendingHits;
    }

    @Override
    public void sendEvent(final String category, final String action, final String label) {
        ++pendingHits;
    }

    @Override
    public void sendTiming(final String category, final Long value, final String name, final String label) {
        ++pendingHits;
    }

    @Override
    public void sendEcommerceTransaction(final String id, final String affiliation, final Double revenue,
            final Double tax, final Double shipping, final String currencyCode) {
        ++pendingHits;
    }

    @Override
    public void sendEcommerceItem(final String transactionId, final String name, final String sku,
            final String category, final Double price, final Integer quantity, final String currencyCode) {
        ++pendingHits;
    }

    @Override
    public void clearData() {
        pendingHits = 0;
    }

    @Override
    public void dispatchStoredData() {
        pendingHits = 0;
    }
}
