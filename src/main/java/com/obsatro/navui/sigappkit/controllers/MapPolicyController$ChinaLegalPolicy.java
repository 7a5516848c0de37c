package com.obsatro.navui.sigappkit.controllers;

import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.util.ISO3166Map;

import java.util.Collection;

class MapPolicyController$ChinaLegalPolicy implements MapPolicyController$MapRelatedSettings {
    final MapPolicyController controller;

    private MapPolicyController$ChinaLegalPolicy(MapPolicyController controller) {
        this.controller = controller;
    }

    MapPolicyController$ChinaLegalPolicy(MapPolicyController controller, byte ignored) {
        this(controller);
    }

    @Override
    public void updateMapRelatedSettings(Collection<ISO3166Map.CountryId> mapCountryIDs) {
        // visible starts true and is only ever set to false, so both speed camera settings receive
        // the opposite of isChina.
        boolean visible = true;
        // A null list means no map, which counts as not China rather than causing a failure.
        boolean isChina = mapCountryIDs != null && mapCountryIDs.contains(ISO3166Map.CountryId.COUNTRY_CHN);
        this.controller.pubSubManager.putBoolean("com.obsatro.navui.pubsub.hide_gps_coordinates", isChina);
        this.controller.pubSubManager.putBoolean("com.obsatro.navui.pubsub.hide_network_related_function_by_legal_policy", isChina);
        SystemSettings mobileSettings = this.controller.publicSettings;
        String mobileKey = "com.obsatro.navui.settings.SpeedCameraAlertsMobile.VISIBILITY";
        if(isChina) {
            visible = false;
        }
        mobileSettings.putBoolean(mobileKey, visible);
        SystemSettings likelyMobileSettings = this.controller.publicSettings;
        String likelyMobileKey = "com.obsatro.navui.settings.SpeedCameraAlertsLikelyMobile.VISIBILITY";
        if(isChina) {
            visible = false;
        }
        likelyMobileSettings.putBoolean(likelyMobileKey, visible);
        this.controller.pubSubManager.putBoolean("com.obsatro.navui.pubsub.show_map_scale_legal_policy", isChina);
        this.controller.pubSubManager.putBoolean("com.obsatro.navui.pubsub.show_copyright_notice_and_publishing_number_legal_policy", isChina);
    }
}
