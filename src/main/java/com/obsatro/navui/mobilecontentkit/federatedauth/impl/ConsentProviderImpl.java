/*
 * Answers consent queries for services providers by reading boolean system settings, one setting
 * key per group of providers. The constructor builds a name-to-key index from the given
 * key-to-providers map and subscribes to changes of exactly those keys. isAllowed looks up a
 * provider's key and reads its current value. onSettingChanged forwards a changed key's new value
 * to the single consent listener, once per provider mapped to that key.
 */
package com.obsatro.navui.mobilecontentkit.federatedauth.impl;

import com.google.common.base.Preconditions;
import com.obsatro.navui.mobilecontentkit.federatedauth.ConsentProvider;
import com.obsatro.navui.mobilecontentkit.federatedauth.ConsentProvider.ConsentChangeListener;
import com.obsatro.navui.mobilecontentkit.federatedauth.ServicesProvider;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettings.OnSettingChangeListener;
import com.obsatro.navui.util.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ConsentProviderImpl implements ConsentProvider, OnSettingChangeListener {

    private final SystemSettings systemSettings;
    /**
     * Read-only view of the caller's map; its key set is what gets registered for change
     * callbacks.
     */
    private final Map<String, Set<ServicesProvider>> consentKeyToProviders;
    /**
     * Built once in the constructor and keyed by provider name, not by provider identity.
     */
    private final Map<String, String> providerToConsentKey;
    private ConsentChangeListener consentChangeListener;

    /**
     * Creates a consentProviderImpl connected to given systemSettings and map of consentKeys used in systemSettings to ServiceProviders
     * @param systemSettings where consent information is stored used in onSettingChanged callback.
     * @param consentKeyToProviders is map between consentKeys found in systemSettings and representing them serviceProviders
     */
    public ConsentProviderImpl(SystemSettings systemSettings, Map<String, Set<ServicesProvider>> consentKeyToProviders) {
        Preconditions.checkNotNull(systemSettings, "SystemSettings must be provided");
        Preconditions.checkNotNull(consentKeyToProviders, "ConsentKey to ServiceProvider Map must be provided");
        this.systemSettings = systemSettings;
        this.consentKeyToProviders = Collections.unmodifiableMap(consentKeyToProviders);
        final Map<String, String> tempMap = new HashMap<String, String>();
        for(Map.Entry<String, Set<ServicesProvider>> entry: consentKeyToProviders.entrySet()) {
            for(ServicesProvider servicesProvider: entry.getValue()){
                // If the same name appears under two keys, the entry visited last wins, and map
                // iteration order decides which that is.
                tempMap.put(servicesProvider.getName(), entry.getKey());
            }
        }
        // Creating inverted index
        providerToConsentKey = Collections.unmodifiableMap(tempMap);
        // Registers with "this" while the constructor is still running, so a callback can arrive
        // before the caller has set a listener.
        this.systemSettings.registerOnSettingsChangeListener(this, this.consentKeyToProviders.keySet());
    }

    @Override
    public boolean isAllowed(ServicesProvider servicesProvider) {
        final String consentKey = providerToConsentKey.get(servicesProvider.getName());
        if(consentKey == null) {
            // Any provider whose name was absent from the constructor's map ends here, even if an
            // equal object is passed.
            throw new IllegalArgumentException("Unknown servicesProvider passed " + servicesProvider);
        }
        // A key with no stored value reads as false, so consent is denied until it is set.
        return systemSettings.getBoolean(consentKey, false);
    }

    @Override
    public void setConsentChangeListener(ConsentChangeListener listener) {
        this.consentChangeListener = listener;
    }

    @Override
    public void onSettingChanged(SystemSettings settings, String key) {
        // Uses the settings passed to the callback, not the stored field, and treats a missing
        // value as false.
        final boolean isAllowed = settings.getBoolean(key, false);
        if(Log.debugEnabled) {
            new StringBuilder("On consent key: ").append(key).append(" changed to: ").append(isAllowed);
        }
        // Only keys from the constructor's map are registered, so get returns that key's provider
        // set; each provider is reported to the listener set through setConsentChangeListener,
        // which is called without a null check.
        for(ServicesProvider servicesProvider: consentKeyToProviders.get(key)){
            consentChangeListener.onConsentChanged(servicesProvider, isAllowed);
        }
    }
}
