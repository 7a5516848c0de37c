package com.obsatro.navui.analyticskit;

import java.util.Calendar;

/**
 * Utility functions that are commonly used
 */
public class Util {

    /**
     * Convenience method for date creation
     * 
     * @return Date string in format day/month/year
     */
    public static String getFormattedDate() {
        // Get the date today using Calendar object.
        Calendar rightNow = Calendar.getInstance();
        int year = rightNow.get(Calendar.YEAR);
        int month = rightNow.get(Calendar.MONTH);
        int day = rightNow.get(Calendar.DAY_OF_MONTH);

        return String.valueOf(day) + "/" + String.valueOf(month + 1) + "/" + String.valueOf(year);
    }

    /**
     * Utility method that increments a counter. When the counter is not set it will be set to 1.
     * 
     * @param analyticsContext the context to be used for tracking.
     * @param counterProperty the name of the counter to be updated
     */
    public static void incrementCounterProperty(AnalyticsContext analyticsContext, String counterProperty) {
        String counterValue = analyticsContext.getProperty(counterProperty);
        int newCounterValue;
        if (counterValue == null) {
            newCounterValue = 1;
        } else {
            newCounterValue = Integer.parseInt(counterValue) + 1;
        }
        analyticsContext.setProperty(counterProperty, String.valueOf(newCounterValue));
    }
}
