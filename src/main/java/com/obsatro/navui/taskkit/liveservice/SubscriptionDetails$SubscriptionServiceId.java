package com.obsatro.navui.taskkit.liveservice;

/**
 * Services Ids for each of the subscribed services provided.
 */
public enum SubscriptionDetails$SubscriptionServiceId{
    /**
     * Unknown service.
     */
    UNKNOWN(0x0000),
    /**
     * RTTI or Real-time traffic and incidents.
     */
    TRAFFIC(0x0001),
    /**
     * Safety alerts.
     */
    SAFETY_ALERTS(0x0002),
    /**
     * Local Service.
     */
    LOCAL_SEARCH(0x0003),
    /**
     * Quick GPS fix service.
     */
    QUICK_GPS_FIX(0x0004),
    /**
     * Weather service.
     */
    WEATHER(0x0005),
    /**
     * Fuel prices service.
     */
    FUEL_PRICES(0x0006);

    /**
     * Numeric code of the service. The constants use 0 to 6, each distinct, so the lookup below
     * finds at most one match.
     */
    private int code;

    SubscriptionDetails$SubscriptionServiceId(final int code) {
        this.code = code;
    }

    public final int getSubscriptionServiceId() {
        return this.code;
    }

    public static SubscriptionDetails$SubscriptionServiceId getSubscriptionServiceId(final int code) {
        // A code with no matching constant, such as 7 or -1, falls back to UNKNOWN instead of
        // null.
        SubscriptionDetails$SubscriptionServiceId subscriptionServiceId = UNKNOWN;

        for (SubscriptionDetails$SubscriptionServiceId type : values()) {
          if (type.getSubscriptionServiceId() == code) {
              return type;
          }
        }

        return subscriptionServiceId;
    }
}
