package com.obsatro.navkit.adaptations;

import android.content.Context;
import android.content.Intent;

public class TimeZoneChangedObserverByAndroidIntent {

    private Context context = null;

    /**
     * Constructor.
     * @param context the current context, used to send the android intent and extra.
     */
    public TimeZoneChangedObserverByAndroidIntent(Context context) {
        this.context = context;
    }

    /**
     * Notify time zone changed by sending a sticky android intent.
     * @param settingPrefix the setting prefix.
     * @param setting the setting.
     * @param value the value.
     */
    public void notifyTimeZoneChanged(String settingPrefix, String setting, String value) {
        if (context != null) {
            // Names derive from the arguments: prefix "p" and setting "tz" give action
            // "p.action.tz" and extra "p.extra.tz".
            final Intent intent = new Intent(settingPrefix + ".action." + setting);
            intent.putExtra(settingPrefix + ".extra." + setting, value);
            // Sticky, so receivers registered later still get the last value.
            context.sendStickyBroadcast(intent);
        }
    }
}
