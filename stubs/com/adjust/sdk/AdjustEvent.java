// Stand-in for the Adjust SDK's event (com.adjust.sdk.AdjustEvent): it holds what it is given.
package com.adjust.sdk;

public class AdjustEvent {
    final String eventToken;
    Double revenue;
    String currency;

    public AdjustEvent(final String eventToken) {
        this.eventToken = eventToken;
    }

    public void setRevenue(final double revenue, final String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }
}
