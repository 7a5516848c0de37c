/*
 * Decides from the active map's countries whether the highway exit toggle is offered and writes
 * that choice to public settings. The first time a qualifying map appears, it also switches the
 * timeline highway exit display on by default.
 */
package com.obsatro.navui.sigappkit.controllers;

import com.obsatro.navui.util.CountryUtils;
import com.obsatro.navui.util.ISO3166Map;

import java.util.Collection;
import java.util.Iterator;

class MapPolicyController$HighwayExit implements MapPolicyController$MapRelatedSettings {
    final MapPolicyController controller;

    private MapPolicyController$HighwayExit(MapPolicyController controller) {
        this.controller = controller;
    }

    MapPolicyController$HighwayExit(MapPolicyController controller, byte ignored) {
        this(controller);
    }

    @Override
    public void updateMapRelatedSettings(Collection<ISO3166Map.CountryId> mapCountryIDs) {
        // A null country list leaves all settings untouched.
        if(mapCountryIDs != null) {
            Iterator<ISO3166Map.CountryId> iterator = mapCountryIDs.iterator();
            boolean isHighwayExitVisible = false;
            while(iterator.hasNext()) {
                // The first country that supports highway exit info is enough, so the loop stops
                // there.
                if(CountryUtils.isHighwayExitInfoAvailableCountry(iterator.next())) {
                    isHighwayExitVisible = true;
                    break;
                }
            }
            if(isHighwayExitVisible) {
                this.controller.publicSettings.putBoolean("com.obsatro.navui.setting.show.highway.exit.toggle", true);
                // The flag reads true when it was never stored; once the display is enabled the
                // flag is cleared, so later qualifying maps do not switch the display on again
                // after a user change.
                if(this.controller.settings.getBoolean("com.obsatro.navui.setting.update_settings_by_default_for_highway_exits", true)) {
                    this.controller.settings.putBoolean("com.obsatro.navui.setting.timeline.show.highway_exits", true);
                    this.controller.settings.putBoolean("com.obsatro.navui.setting.update_settings_by_default_for_highway_exits", false);
                }
            }
            else {
                this.controller.publicSettings.putBoolean("com.obsatro.navui.setting.show.highway.exit.toggle", false);
            }
        }
    }
}
