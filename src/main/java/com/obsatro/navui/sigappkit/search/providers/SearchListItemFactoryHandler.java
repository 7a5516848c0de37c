/*
 * Builds the search list item factory and holds the country and unit state that its attribute
 * handlers read while mapping results. The constructor registers one handler per search item key,
 * and several handlers hold this object to reach the context, settings, current country, units and
 * POI icon task. init fills those fields: it reads the distance setting, resolves the country from
 * the current position and subscribes to country changes. updateCountry recomputes units whenever
 * the country or the distance setting changes. release undoes the subscriptions and frees the
 * tasks, so init should precede mapping and release should follow it.
 */
package com.obsatro.navui.sigappkit.search.providers;

import android.content.Context;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.search.SingleSearchAttributeMapping;
import com.obsatro.navui.searchext.SearchListItemFactory;
import com.obsatro.navui.sigappkit.search.SigSearchListItemFactory;
import com.obsatro.navui.sigappkit.util.UnitsConversion;
import com.obsatro.navui.sigappkit.util.UnitsConversion.Units;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettingsConstants.DistanceSpeedUnits;
import com.obsatro.navui.taskkit.currentposition.CurrentPositionTask;
import com.obsatro.navui.taskkit.location.PoiIconTask;
import com.obsatro.navui.taskkit.route.Country;
import com.obsatro.navui.taskkit.route.Position;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.util.ISO3166Map.CountryId;
import com.obsatro.navui.util.SettingsUtils;
import com.obsatro.navui.viewkit.NavSearchResultView.Attributes;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$CurrentCountryListener;

/**
 * Factory for creation of Navigator specific attributes. Creation of list items for search results requires quite
 * some smarts, esp. to format addresses according to the rules of a country. This factory manages country-specific
 * information.
 */
final class SearchListItemFactoryHandler implements SystemSettings.OnSettingChangeListener,
        RouteGuidanceTask$CurrentCountryListener {

    private final AppContext appContext;

    final Context context;

    private final SigSearchListItemFactory listItemFactory;

    private RouteGuidanceTask routeGuidanceTask;

    /**
     * Country of the current position, used for address formatting and units; it stays null until
     * init finds a position or a country change arrives.
     */
    CountryId currentCountry;

    private DistanceSpeedUnits distanceUnitsSetting;

    /**
     * Derived from distanceUnitsSetting and currentCountry in updateCountry; null before that
     * method first runs.
     */
    Units units;

    /**
     * Settings store fetched in init and set to null by release.
     */
    SystemSettings settings;

    PoiIconTask poiIconTask;

    public SearchListItemFactoryHandler(AppContext context, Context androidContext) {
        appContext = context;
        this.context = androidContext;
        listItemFactory = new SigSearchListItemFactory();
        // Each key on a search item is routed to the handler registered for it; LOCATION_TYPE_KEY
        // and NAME_KEY are copied as-is into RESULT_TYPE and PRIMARY_TEXT.
        listItemFactory.registerSearchItemAttributeHandler("com.obsatro.navui.appkit.search.LOCATION_KEY",
                new AddressAttrHandler(this));
        listItemFactory.registerSearchItemAttributeHandler("com.obsatro.navui.appkit.search.LOCATION_TYPE_KEY",
                new SingleSearchAttributeMapping<>(Attributes.RESULT_TYPE));
        listItemFactory.registerSearchItemAttributeHandler("com.obsatro.navui.appkit.search.NAME_KEY",
                new SingleSearchAttributeMapping<>(Attributes.PRIMARY_TEXT));
        // Distances go to SUB_TEXT_VALUE and SUB_TEXT_UNIT, while fuel prices use the separate
        // SECONDARY_SUB_TEXT attributes.
        listItemFactory.registerSearchItemAttributeHandler("com.obsatro.navui.appkit.search.DISTANCE_IN_METERS_KEY",
                new UnitValuePairAttrHandler<Attributes>(this, Attributes.SUB_TEXT_VALUE, Attributes.SUB_TEXT_UNIT));

        listItemFactory.registerSearchItemAttributeHandler("com.obsatro.navui.appkit.search.CATEGORY_NAME",
                new PoiCategoryAttrHandler());
        listItemFactory.registerSearchItemAttributeHandler("com.obsatro.navui.appkit.search.CATEGORY_TYPE",
                new PoiCategoryImageHandler(this));
        listItemFactory.registerSearchItemAttributeHandler("com.obsatro.navui.appkit.search.ICON_KEY",
                new PoiIconHandler());
        listItemFactory.registerSearchItemAttributeHandler("com.obsatro.navui.appkit.search.FUEL_DETAILS_KEY",
                new PoiFuelDetailsHandler(this));
    }

    public void init() {
        settings = appContext.getSystemPort().getSettings("com.obsatro.navui.settings");
        // The listener is registered only for the distance key, so onSettingChanged runs only for
        // that setting.
        settings.registerOnSettingChangeListener(this, "com.obsatro.navui.setting.Distance");
        // Read before updateCountry below, so the first units computation uses the stored setting.
        distanceUnitsSetting = SettingsUtils.getListSetting(settings, "com.obsatro.navui.setting.Distance",
                DistanceSpeedUnits.class);

        final CurrentPositionTask cpt = appContext.getTaskKit().newTask(CurrentPositionTask.class);
        try {
            final Position pos = cpt.getCurrentPosition();
            // Without a position, the country and units stay unset until onCurrentCountryChanged
            // fires.
            if (pos != null) {
                CountryId countryId = pos.getCountry();
                if (countryId == null) {
                    // Try harder.
                    countryId = cpt.getCurrentCountry().getCountryCode();
                }
                updateCountry(countryId);
            }
        } finally {
            // The position task is needed only for this lookup and is released even if the lookup
            // throws.
            cpt.release();
        }
        routeGuidanceTask = appContext.getTaskKit().newTask(RouteGuidanceTask.class);
        routeGuidanceTask.addCurrentCountryListener(this);
        poiIconTask = appContext.getTaskKit().newTask(PoiIconTask.class);
    }

    public void release() {
        // The null checks let release be called when init did not run or stopped early.
        if (routeGuidanceTask != null) {
            routeGuidanceTask.removeCurrentCountryListener(this);
            routeGuidanceTask.release();
        }
        if (poiIconTask != null) {
            poiIconTask.release();
            poiIconTask = null;
        }
        if (settings != null) {
            settings.unregisterOnSettingChangeListener(this, "com.obsatro.navui.setting.Distance");
            settings = null;
        }
    }

    /**
     * Get created {@link SigSearchListItemFactory}.
     * 
     * @return instance of {@link SigSearchListItemFactory}.
     */
    public SearchListItemFactory getListItemFactory() {
        return listItemFactory;
    }

    private void updateCountry(CountryId newCountry) {
        // Country and units are updated together here, and both country changes and
        // distance-setting changes pass through this method.
        currentCountry = newCountry;
        units = UnitsConversion.getUnits(distanceUnitsSetting, currentCountry);
    }

    @Override
    public void onCurrentCountryChanged(Country currentCountryId) {
        updateCountry(currentCountryId.getCountryCode());
    }

    @Override
    public void onSettingChanged(SystemSettings systemSettings, String key) {
        distanceUnitsSetting = SettingsUtils.getListSetting(systemSettings, "com.obsatro.navui.setting.Distance",
                DistanceSpeedUnits.class);
        // The country is unchanged; this call only recomputes units from the new setting.
        updateCountry(currentCountry);
    }

}
