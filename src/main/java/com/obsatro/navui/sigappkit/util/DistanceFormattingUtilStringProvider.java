/*
 * Supplies localized distance-unit and fraction-symbol strings to DistanceFormattingUtil from app
 * resources. One process-wide instance is created lazily and holds the application context. Each
 * looked-up string is cached per StringId in a static map until onLocaleChanged() clears it. After
 * that, the next lookup reads the resources again in the current locale.
 */
package com.obsatro.navui.sigappkit.util;

import android.content.Context;

import com.obsatro.navui.library.R;
import com.obsatro.navui.util.DistanceFormattingUtil;

import java.util.EnumMap;

public class DistanceFormattingUtilStringProvider implements DistanceFormattingUtil.StringProvider {
    /**
     * Created on the first getStringProvider call; later calls ignore their context argument.
     */
    private static DistanceFormattingUtilStringProvider instance;
    /**
     * The cache is static, so onLocaleChanged can clear it without a reference to the instance.
     */
    private static final EnumMap<DistanceFormattingUtil.StringProvider.StringId, String> stringCache = new EnumMap<>(DistanceFormattingUtil.StringProvider.StringId.class);
    private final Context appContext;

    private DistanceFormattingUtilStringProvider(Context context) {
        // Keeping the application context rather than the caller's context stops the long-lived
        // singleton from holding a shorter-lived context such as an activity.
        this.appContext = context.getApplicationContext();
    }

    public static synchronized DistanceFormattingUtilStringProvider getStringProvider(Context context) {
        DistanceFormattingUtilStringProvider distanceFormattingUtilStringProvider;
        synchronized (DistanceFormattingUtilStringProvider.class) {
            // The first caller's context decides which application context is stored.
            if (instance == null) {
                instance = new DistanceFormattingUtilStringProvider(context);
            }
            distanceFormattingUtilStringProvider = instance;
        }
        return distanceFormattingUtilStringProvider;
    }

    @Override
    public String getString(DistanceFormattingUtil.StringProvider.StringId id) {
        String text = stringCache.get(id);
        if (text == null) {
            // Any id without a case here leaves text null.
            switch (id) {
                case DISTANCE_UNIT_MILES:
                    text = this.appContext.getString(R.string.navui_distance_unit_miles);
                    break;
                case DISTANCE_UNIT_METER:
                    text = this.appContext.getString(R.string.navui_distance_unit_meter);
                    break;
                case DISTANCE_UNIT_KILOMETER:
                    text = this.appContext.getString(R.string.navui_distance_unit_kilometer);
                    break;
                case DISTANCE_UNIT_YARDS:
                    text = this.appContext.getString(R.string.navui_distance_unit_yards);
                    break;
                case DISTANCE_UNIT_FEET:
                    text = this.appContext.getString(R.string.navui_distance_unit_feet);
                    break;
                case NUMERICAL_SYMBOL_QUARTER_FRACTION:
                    text = this.appContext.getString(R.string.navui_numerical_symbol_quarter_fraction);
                    break;
                case NUMERICAL_SYMBOL_HALF_FRACTION:
                    text = this.appContext.getString(R.string.navui_numerical_symbol_half_fraction);
                    break;
                case NUMERICAL_SYMBOL_THREE_QUARTERS_FRACTION:
                    text = this.appContext.getString(R.string.navui_numerical_symbol_three_quarters_fraction);
                    break;
                default:
                    break;
            }
            // A null result is not cached, so an unmapped id is looked up again on every call and
            // keeps returning null.
            if (text != null) {
                stringCache.put(id, text);
            }
        }
        return text;
    }

    public static void onLocaleChanged() {
        // Clearing only the cache is enough, because getString reads resources again on the next
        // miss.
        stringCache.clear();
    }
}
