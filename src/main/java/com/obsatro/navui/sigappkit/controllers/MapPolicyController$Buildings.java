/*
 * Publishes, as a boolean pub/sub value, whether the default map renderer reports building detail
 * as available; the country list it receives is not consulted.
 */
package com.obsatro.navui.sigappkit.controllers;

import com.obsatro.navui.rendererkit.MapVisualControl;
import com.obsatro.navui.rendererkit.RendererContext;
import com.obsatro.navui.util.ISO3166Map;

import java.util.Collection;

class MapPolicyController$Buildings implements MapPolicyController$MapRelatedSettings {
    final MapPolicyController controller;

    private MapPolicyController$Buildings(MapPolicyController controller) {
        this.controller = controller;
    }

    /**
     * The byte parameter only selects this constructor, letting the enclosing controller create an
     * instance despite the private constructor.
     */
    MapPolicyController$Buildings(MapPolicyController controller, byte ignored) {
        this(controller);
    }

    @Override
    public void updateMapRelatedSettings(Collection<ISO3166Map.CountryId> mapCountryIDs) {
        RendererContext rendererContext = (RendererContext)this.controller.appContext.getKit("RendererKit");
        // When the RendererKit is absent nothing is published, so the previous value stays in
        // place.
        if(rendererContext != null) {
            boolean mapHasBuildings = rendererContext.getMapRenderer("DEFAULT").getMapVisualControl().getDetailAvailability(MapVisualControl.MapVisualState.Detail.BUILDINGS);
            this.controller.pubSubManager.putBoolean("com.obsatro.navui.pubsub.map_has_buildings", mapHasBuildings);
        }
    }
}
