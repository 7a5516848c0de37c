/*
 * Defines the contract each analytics backend implements for MobileAnalyticsContext. The context
 * calls init() once after creation, forwards property and send calls while it is ready, and calls
 * clearData() and then shutdown() when the reporter's type is withdrawn. getReporterType() keys
 * the context's rule of at most one live reporter per ReporterType.
 */
package com.obsatro.navui.mobileanalyticskit;

import android.content.Context;

import java.util.Map;

public interface Reporter {
    enum ReporterType {
        ANALYTICS,
        ADJUST,
        ADMOB,
        ADWORDS
    }

    void init(Context context);

    ReporterType getReporterType();

    void resume();

    void pause();

    void shutdown();

    void setProperty(String key, String value);

    void send(Map<String, String> key);

    void sendEvent(String category, String action, String label, Long value);

    void sendEvent(String category, String action, String label );

    void sendTiming(String category, Long value, String name, String label);

    void sendEcommerceTransaction(String id, String affiliation, Double revenue, Double tax, Double shipping, String currencyCode);

    void sendEcommerceItem(String transactionId, String name, String sku, String category, Double price, Integer quantity, String currencyCode);

    void clearData();

    void dispatchStoredData();
}
