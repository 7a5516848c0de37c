/*
 * Contract for a policy that updates settings from the active map's country list, which may be
 * null.
 */
package com.obsatro.navui.sigappkit.controllers;

import com.obsatro.navui.util.ISO3166Map;

import java.util.Collection;

interface MapPolicyController$MapRelatedSettings {
    void updateMapRelatedSettings(Collection<ISO3166Map.CountryId> mapCountryIDs);
}
