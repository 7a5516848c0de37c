package com.obsatro.navui.sigpromptkit.voices.voicemanager.implementations;

import com.obsatro.navui.sigpromptkit.voices.voicemanager.interfaces.SystemSettingListenerBase;
import com.obsatro.navui.sigpromptkit.voices.voicemanager.interfaces.VoiceSelectionEvents;
import com.obsatro.navui.systemport.SystemContext;

/**
 * A listener that listens for changes in the last known country code.
 */
public class CountryChangeListener extends SystemSettingListenerBase {

    private static String monitorName = "CountryCodeMonitor";

    /**
     * Initialize the listener with the context and voice selection events.
     * 
     * @param systemContext
     *            The system context from which application objects can be accessed.
     * @param selectionEvents
     *            The event receiver for updates to the selected voice info.
     */
    public CountryChangeListener(SystemContext systemContext, VoiceSelectionEvents selectionEvents) {
        // Watches the last known country code setting; the monitor name is passed to the base
        // class along with the key.
        super(systemContext, selectionEvents, "com.obsatro.navui.setting.last.country.code", monitorName); //$NON-NLS-1$
    }

    @Override
    protected final void applyValue(String value) {
        // The value is forwarded unchanged, with no parsing or null check here.
        selectionEvents.updateCountryCode(value);
    }
}
