package com.obsatro.navui.sigpromptkit.voices.voicemanager.implementations;

import com.obsatro.navui.sigpromptkit.voices.voicemanager.interfaces.SystemSettingListenerBase;
import com.obsatro.navui.sigpromptkit.voices.voicemanager.interfaces.VoiceSelectionEvents;
import com.obsatro.navui.systemport.SystemContext;

/**
 * A listener that listens for changes in the locale used for audible prompts.
 */
public class LocaleChangeListener extends SystemSettingListenerBase {

    /**
     * Initialize the listener with the context and voice selection events.
     * 
     * @param systemContext
     *            The system context from which application objects can be accessed.
     * @param selectionEvents
     *            The event receiver for updates to the selected voice info.
     */
    public LocaleChangeListener(SystemContext systemContext, VoiceSelectionEvents selectionEvents) {
        // Follows the voice locale override setting only; other locale sources do not trigger this
        // listener.
        super(systemContext, selectionEvents, "com.obsatro.navui.setting.VoiceLocaleOverride", "LocaleMonitor");
    }

    @Override
    protected final void applyValue(String value) {
        // Forwarded unchanged; interpreting an empty or absent override is left to the selection
        // events.
        selectionEvents.updateLocale(value);
    }

}
