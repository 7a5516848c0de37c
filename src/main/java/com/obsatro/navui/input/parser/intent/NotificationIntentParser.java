/*
 * Recognises intents carrying the notification-clicked action and turns them into an asynchronous
 * result whose action opens the shop screen, sending an analytics event on the way.
 */
package com.obsatro.navui.input.parser.intent;

import android.content.Intent;

import com.obsatro.navui.analyticskit.AnalyticsContext;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.input.parser.InputParser;
import com.obsatro.navui.input.parser.data.ParseResult;
import com.obsatro.navui.input.parser.data.location.DataParseResult;

public class NotificationIntentParser implements InputParser<Intent> {

    private static final String ACTION_NOTIFICATION_CLICKED = "com.obsatro.navui.mobileappkit.licenses.ACTION_NOTIFICATION_CLICKED";

    private static final String NOTIFICATION_LAUNCH_SCREEN_SHOP = "action://LaunchScreen/TomTomShopScreen";

    private final AppContext appContext;

    public NotificationIntentParser(final AppContext appContext) {
        this.appContext = appContext;
    }

    @Override
    public boolean accept(final Intent input) {
        // Calling equals on the constant means an intent with no action is rejected rather than
        // failing.
        return ACTION_NOTIFICATION_CLICKED.equals(input.getAction());
    }

    @Override
    public ParseResult parse(final Intent input) {
        // Analytics is optional: when the kit is not registered, the event is skipped and parsing
        // still succeeds.
        AnalyticsContext analytics = (AnalyticsContext) appContext.getKit(AnalyticsContext.className);
        if (analytics != null) {
            analytics.sendEvent("System notification", "Application opened", null, null);
        }
        return new DataParseResult().setAction(NOTIFICATION_LAUNCH_SCREEN_SHOP).setAsynchronous(true);
    }
}
