/*
 * Chooses and applies the spoken voice. VoiceManager2 owns a TTS provider, a recorded-voice
 * provider, a rule set loaded from raw resources, and setting listeners for country, locale,
 * distance units and the primary and secondary voices. Listener and provider callbacks update the
 * locale, units or provider state and hand off to SelectionCriteria. SelectionCriteria calls back
 * into buildAvailableVoices, filterVoiceLists, restorePreviousVoice and autoSelectVoices, which
 * fill availableVoices, orderedVoices and shortlistVoices. selectPrimaryVoice applies a voice to
 * the providers, writes the voice and last-locale settings and sends sticky broadcasts. When
 * auto-selection fails, the settings are cleared and a failure broadcast or the voice selection
 * screen follows. The constructor reads current settings, and initialize must follow it to unblock
 * selection and start the providers.
 */
package com.obsatro.navui.sigpromptkit.voices.voicemanager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.VoiceSelectionScreen;
import com.obsatro.navui.appkit.action.Action;
import com.obsatro.navui.audiodrmkit.Drm;
import com.obsatro.navui.library.R;
import com.obsatro.navui.promptkit.PromptContext;
import com.obsatro.navui.promptkit.Voice;
import com.obsatro.navui.promptkit.Voice$VoiceType;
import com.obsatro.navui.sigpromptkit.voices.LocaleMapping;
import com.obsatro.navui.sigpromptkit.voices.Ruleset;
import com.obsatro.navui.sigpromptkit.voices.recordedvoices.RecordedVoiceProvider;
import com.obsatro.navui.sigpromptkit.voices.recordedvoices.RecordedVoicesManager;
import com.obsatro.navui.sigpromptkit.voices.voicemanager.implementations.CountryChangeListener;
import com.obsatro.navui.sigpromptkit.voices.voicemanager.implementations.DistanceUnitChangeListener;
import com.obsatro.navui.sigpromptkit.voices.voicemanager.implementations.LocaleChangeListener;
import com.obsatro.navui.sigpromptkit.voices.voicemanager.implementations.PrimaryVoiceChangeListener;
import com.obsatro.navui.sigpromptkit.voices.voicemanager.implementations.SecondaryVoiceChangeListener;
import com.obsatro.navui.sigpromptkit.voices.voicemanager.implementations.TtsVoiceProvider;
import com.obsatro.navui.sigpromptkit.voices.voicemanager.implementations.VoiceUpdateIntentBroadcastListener;
import com.obsatro.navui.sigpromptkit.voices.voicemanager.interfaces.ContentUpdateManager;
import com.obsatro.navui.sigpromptkit.voices.voicemanager.interfaces.ContentUpdateManagerCallback;
import com.obsatro.navui.sigpromptkit.voices.voicemanager.interfaces.CurrentLocaleQuery;
import com.obsatro.navui.sigpromptkit.voices.voicemanager.interfaces.SystemSettingListenerBase;
import com.obsatro.navui.sigpromptkit.voices.voicemanager.interfaces.VoiceProvider;
import com.obsatro.navui.sigpromptkit.voices.voicemanager.interfaces.VoiceProvider;
import com.obsatro.navui.sigpromptkit.voices.voicemanager.interfaces.VoiceProvider;
import com.obsatro.navui.sigpromptkit.voices.voicemanager.interfaces.VoiceProviderCallback;
import com.obsatro.navui.sigpromptkit.voices.voicemanager.interfaces.VoiceSelectionEvents;
import com.obsatro.navui.systemport.SystemContext;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettingsConstants;
import com.obsatro.navui.systemport.SystemSettingsConstants;
import com.obsatro.navui.util.ISO3166Map;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.SettingsUtils;
import com.obsatro.navui.util.VoiceEncoderUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VoiceManager2 implements ContentUpdateManagerCallback, CurrentLocaleQuery, VoiceProviderCallback,
        VoiceSelectionEvents
{
    /**
     * Raw resource used when the settings hold no locale-map override.
     */
    private static final int defaultLocaleMapId = R.raw.voice_locale_mapping; // default built-in locale mapping

    /**
     * Raw resource ID of the default voice selection rules.
     */
    private static final int defaultRulesId = R.raw.voice_selection_rules; // default built-in rules for voice selection

    private final Context context;
    private final SystemContext systemContext;
    private AppContext appContext;
    private PromptContext promptContext;

    final SystemSettings settings;

    /**
     * Shared gate: it reads voiceLocale, the voice lists and primaryVoiceId directly from this
     * manager.
     */
    private final VoiceManager2$SelectionCriteria selectionCriteria;

    protected final VoiceProvider ttsProvider;
    protected RecordedVoicesManager recordedVoicesManager;
    protected final VoiceProvider recordedVoiceProvider;
    private final ContentUpdateManager contentUpdateManager;

    /**
     * Read from settings in the constructor and again in ensureRuleset, falling back to
     * defaultLocaleMapId.
     */
    private int localeMapId;
    private int rulesId;

    /**
     * Starts true, so the voice selection screen is never scheduled before the first onResume.
     */
    private volatile boolean paused = true;
    /**
     * Set by updateLocale. It is stored as VoiceLastKnownLocale whenever a primary voice is
     * applied, so the next evaluation can tell whether the language changed.
     */
    String voiceLocale;
    private String countryCode;
    /**
     * Set by autoSelectVoices on failure. showVoiceSelectionIfNeeded turns it into
     * selectionFailedPending, uses it as the force flag for the launcher, then clears it once a
     * launch is scheduled.
     */
    boolean selectionFailed;
    /**
     * Once set it stays true, so each later onPause or onResume checks again whether the screen or
     * the failure broadcast is needed.
     */
    private boolean selectionFailedPending;

    SystemSettingsConstants.DistanceSpeedUnits distanceUnits;

    Ruleset ruleset;
    /**
     * Build pipeline: availableVoices (both providers, rule-sorted) feeds orderedVoices (filtered
     * by distanceUnits), which feeds shortlistVoices.
     */
    List<Voice> availableVoices;
    List<Voice> orderedVoices;
    List<Voice> shortlistVoices;

    /**
     * Encoded voice id, set by selectPrimaryVoice or from the setting through updatePrimaryVoice.
     */
    String primaryVoiceId;

    /**
     * Becomes true only at the end of initialize. Until then showVoiceSelectionIfNeeded does
     * nothing, since it needs appContext.
     */
    private volatile boolean initialized = false;

    /**
     * Cached per-provider lists. Null means buildAvailableVoices fetches from the provider again.
     * They are nulled when a provider reports a non-AVAILABLE state, and by releaseVoices.
     */
    List<Voice> ttsVoices;
    List<Voice> legacyVoices;
    private boolean voicesReleased = false;

    private DistanceUnitChangeListener distanceUnitListener;

    SecondaryVoiceChangeListener secondaryVoiceListener;

    PrimaryVoiceChangeListener primaryVoiceListener;

    private List<SystemSettingListenerBase> settingListeners;

    private final VoiceManager2$VoiceSelectionScreenLauncher screenLauncher;

    public VoiceManager2(final Context context, final SystemContext systemContext,
            final RecordedVoicesManager recordedVoicesManager)
    {
        this.context = context;
        this.systemContext = systemContext;

        // Get settings object so we can read/write the voice settings we want to be notified about.
        this.settings = this.systemContext.getSettings("com.obsatro.navui.settings");

        // Created before the listeners read their settings. Its blocked start means those early
        // callbacks only record locale and units.
        selectionCriteria = new VoiceManager2$SelectionCriteria(this);

        ttsProvider = new TtsVoiceProvider(this);

        this.recordedVoicesManager = recordedVoicesManager;
        recordedVoiceProvider = new RecordedVoiceProvider(this, this.recordedVoicesManager);

        // Listeners are created and immediately read their current setting values.
        setupChangeListeners();

        contentUpdateManager = new VoiceUpdateIntentBroadcastListener(this);

        this.localeMapId = this.settings.getInt("com.obsatro.navui.setting.voice.NAVUI_VOICE_SELECTION_LOCALE_RULES_ID",
                defaultLocaleMapId);
        this.rulesId = this.settings.getInt("com.obsatro.navui.setting.voice.NAVUI_VOICE_SELECTION_RULES_ID", defaultRulesId);

        // Posts screen launches to the main looper of the given context.
        this.screenLauncher = new VoiceManager2$VoiceSelectionScreenLauncher(this.context);

    }

    public synchronized void initialize(final AppContext appContext, final PromptContext promptContext)
    {
        // Unblocks evaluation. Selection still waits until both providers have reported a state.
        selectionCriteria.evaluationBlocked = false;
        // Loads the rule set before the providers start, so any rebuild after a provider report
        // has it to sort with.
        ensureRuleset();
        this.appContext = appContext;
        this.promptContext = promptContext;

        // Drm stays null when the app context has no audio DRM kit.
        Drm drm = (appContext.getAudioDrmKit() == null ? null : appContext.getAudioDrmKit().getDrm());

        recordedVoicesManager.initialize(drm);
        ttsProvider.initialize();
        recordedVoiceProvider.initialize();
        contentUpdateManager.initialize();
        // Set last, so a failure reported during provider setup is only shown once everything
        // above has run.
        initialized = true;
    }

    private void ensureRuleset()
    {
        // Loads only once. The ids are read again so setting changes made since construction take
        // effect.
        if (this.ruleset == null)
        {
            this.localeMapId = this.settings.getInt("com.obsatro.navui.setting.voice.NAVUI_VOICE_SELECTION_LOCALE_RULES_ID",
                    defaultLocaleMapId);
            this.rulesId = this.settings.getInt("com.obsatro.navui.setting.voice.NAVUI_VOICE_SELECTION_RULES_ID",
                    defaultRulesId);
            if (Log.debugEnabled)
            {
                new StringBuilder("Voice UI Locale Map is ").append(this.localeMapId == defaultLocaleMapId ? "the default. "
                        : "is different from default: " + this.localeMapId);
                new StringBuilder("Rules are ").append(this.rulesId == defaultRulesId ? " default. " : "different from default: "
                        + this.rulesId);
            }

            // The locale mapping and rule streams come from raw resources; Ruleset gets this
            // manager, the rules stream and the parsed mapping.
            final List<LocaleMapping> mapping = LocaleMapping.buildLocaleMapping(this.context.getResources().openRawResource(
                    this.localeMapId));
            this.ruleset = new Ruleset(this, this.context.getResources().openRawResource(this.rulesId), mapping);
        }
    }

    public synchronized void release()
    {
        // Releases and then drops every setting listener, so onPause and onResume afterwards
        // iterate an empty list.
        Iterator<SystemSettingListenerBase> listeners = settingListeners.iterator();

        while (listeners.hasNext())
        {
            SystemSettingListenerBase listener = listeners.next();
            listener.release();
        }
        settingListeners.clear();

        if (ttsProvider != null)
        {
            ttsProvider.release();
        }
        if (recordedVoiceProvider != null)
        {
            recordedVoiceProvider.release();
        }
        if (contentUpdateManager != null)
        {
            contentUpdateManager.release();
        }
    }

    private void setupChangeListeners()
    {
        // Initial capacity matches the five listeners added below.
        settingListeners = new ArrayList<SystemSettingListenerBase>(5);

        settingListeners.add(new CountryChangeListener(systemContext, this));
        settingListeners.add(new LocaleChangeListener(systemContext, this));

        // Kept in a field so updateCountryCode can force it to report again.
        distanceUnitListener = new DistanceUnitChangeListener(systemContext, this, this);

        settingListeners.add(distanceUnitListener);

        // Kept in fields because selection writes the primary and secondary voice settings through
        // them.
        primaryVoiceListener = new PrimaryVoiceChangeListener(systemContext, this);
        secondaryVoiceListener = new SecondaryVoiceChangeListener(systemContext, this);

        settingListeners.add(primaryVoiceListener);
        settingListeners.add(secondaryVoiceListener);

        // read current settings
        Iterator<SystemSettingListenerBase> listeners = settingListeners.iterator();

        while (listeners.hasNext())
        {
            SystemSettingListenerBase listener = listeners.next();
            // Pulls each listener's current value at once instead of waiting for a change.
            listener.readCurrentSettingValue();
        }
    }

    /**
     * Collects the voices of both providers and sorts them by the rule set.
     */
    static void buildAvailableVoices(VoiceManager2 manager)
    {
        int numVoices;
        int numLegacyVoices = 0;
        int numTtsVoices = 0;

        // Fetches a provider's list only when the cache is null. A rebuild therefore reuses cached
        // lists unless providerAvailable or releaseVoices cleared them.
        if (manager.legacyVoices == null)
        {
            manager.legacyVoices = manager.recordedVoiceProvider.getAvailableVoices();
        }
        if (manager.ttsVoices == null)
        {
            manager.ttsVoices = manager.ttsProvider.getAvailableVoices();
        }

        if (manager.legacyVoices != null)
        {
            numLegacyVoices = manager.legacyVoices.size();
        }
        if (manager.ttsVoices != null)
        {
            numTtsVoices = manager.ttsVoices.size();
        }
        // Used only as the initial capacity. For example, 3 legacy and 4 TTS voices give 7.
        numVoices = numLegacyVoices + numTtsVoices;

        if (Log.debugEnabled)
        {
            new StringBuilder("Legacy Voices: ").append(numLegacyVoices).append(" TTS Voices: ").append(numTtsVoices);
        }

        manager.availableVoices = new ArrayList<Voice>(numVoices);

        // We always want to have the legacy ones placed first.
        if (manager.legacyVoices != null)
        {
            // Legacy voices go in first, then TTS voices.
            manager.availableVoices.addAll(manager.legacyVoices);
        }
        if (manager.ttsVoices != null)
        {
            manager.availableVoices.addAll(manager.ttsVoices);
        }

        if (Log.verboseEnabled)
        {
            new StringBuilder("Available voices: ").append(manager.availableVoices);
        }

        // The merged list is replaced by the rule set's sorted result.
        manager.availableVoices = VoiceListUtility.sortVoicesByRuleset(manager.availableVoices, manager.ruleset);

        if (Log.verboseEnabled)
        {
            new StringBuilder("Rule sorted voices: ").append(manager.availableVoices);
        }

        manager.availableVoices.isEmpty();
    }

    /**
     * Filters the available voices by the distance units and builds the shortlist.
     */
    static void filterVoiceLists(VoiceManager2 manager)
    {
        // Always recomputed from availableVoices, so a change of units takes effect without
        // rebuilding.
        manager.orderedVoices = VoiceListUtility.filterVoices(manager.availableVoices, manager.distanceUnits);

        if (Log.debugEnabled)
        {
            new StringBuilder("Ordered list of voices is: ").append(manager.orderedVoices);
        }

        // The shortlist is derived from the filtered order, not from the full available list.
        manager.shortlistVoices = VoiceListUtility.createShortList(manager.orderedVoices, manager.distanceUnits);

        if (Log.debugEnabled)
        {
            new StringBuilder("Shortlist of voices is: ").append(manager.shortlistVoices);
        }
    }

    /**
     * Selects the first voice of the shortlist; if that fails, clears the voice settings and asks for a manual
     * selection.
     */
    static void autoSelectVoices(VoiceManager2 manager)
    {
        // A null or empty shortlist leaves this false, so it counts as a failed selection.
        boolean buddyVoicesSelected = false;

        if (manager.shortlistVoices != null && !manager.shortlistVoices.isEmpty())
        {
            Voice primaryVoice = manager.shortlistVoices.get(0);

            if (Log.debugEnabled)
            {
                new StringBuilder("autoSelectVoices - Primary: ").append(primaryVoice);
            }

            // Takes the first shortlist voice. selectPrimaryVoice returns false only when a
            // recorded voice cannot be selected.
            buddyVoicesSelected = manager.selectPrimaryVoice(primaryVoice);
        }

        if (!buddyVoicesSelected)
        {
            if (Log.debugEnabled && manager.distanceUnits == SystemSettingsConstants.DistanceSpeedUnits.MILES_FEET
                    && manager.shortlistVoices != null)
            {
                manager.shortlistVoices.isEmpty();
            }

            // On failure, clears the primary and secondary voice settings and the last known
            // locale. A later evaluation then has no stored voice to restore.
            manager.primaryVoiceListener.writeToSetting(null);
            manager.secondaryVoiceListener.writeToSetting(null);
            manager.settings.putString("com.obsatro.navui.setting.VoiceLastKnownLocale", null);
            // Sends a sticky broadcast carrying the short name derived from a null id.
            manager.broadcastVoiceName(null);

            // Sets the flag before the call, so showVoiceSelectionIfNeeded forces a new screen
            // launch.
            manager.selectionFailed = true;
            manager.showVoiceSelectionIfNeeded();
        }
    }

    final void showVoiceSelectionIfNeeded()
    {
        // Does nothing before initialize has finished.
        if (initialized)
        {
            if (selectionFailed)
            {
                selectionFailedPending = true;
            }

            if (selectionFailedPending)
            {
                // The setting defaults to true, meaning the screen is shown unless it is turned
                // off.
                if (!settings.getBoolean("com.obsatro.navui.setting.VoiceDisplaySelectionScreen", true))
                {
                    // No voice selection screen, send a broadcast instead.

                    Intent intent = new Intent("com.obsatro.navui.promptkit.action.AUTO_SELECTION_FAILED");
                    Uri uri = Uri.parse("action://SendBroadcast/intent:" + intent.toUri(0));
                    Action action = appContext.newAction(uri);
                    if (action == null)
                    {
                        if (Log.warningEnabled)
                        {
                        }
                    }
                    else
                    {
                        // Dispatched straight away, not through the screen launcher.
                        action.dispatchAction();
                    }
                }
                else if (!(appContext.getSystemPort().getCurrentScreen() instanceof VoiceSelectionScreen))
                {
                    // No voice was selected. Show Voice Selection Screen unless paused.
                    if (paused)
                    {
                        // While paused, any scheduled launch is removed instead of shown.
                        // selectionFailedPending stays set, so onResume tries again.
                        screenLauncher.cancelPending();
                        if (Log.debugEnabled)
                        {
                        }
                    }
                    else
                    {
                        final Uri voiceSelectionUri = new Uri.Builder().scheme("action")
                                .authority("LaunchScreen")
                                .appendPath(VoiceSelectionScreen.class.getSimpleName()).build();
                        if (Log.debugEnabled)
                        {
                            new StringBuilder("URI to voice screen: ").append(voiceSelectionUri.toString());
                        }
                        final Action voiceSelectionAction = appContext.newAction(voiceSelectionUri);
                        if (voiceSelectionAction == null)
                        {
                            if (Log.warningEnabled)
                            {
                            }
                        }
                        else
                        {
                            // A fresh failure forces a new launch even if an earlier one was
                            // already dispatched. Later pending-only calls pass false, and the
                            // launcher then skips if a previous launch was dispatched.
                            this.screenLauncher.scheduleScreenLaunch(voiceSelectionAction, selectionFailed);
                            // Always clear the flag after we process it.
                            selectionFailed = false;
                        }
                    }
                }
            }
        }
    }

    /**
     * Applies a voice to the providers and returns whether it took effect. On success it writes
     * the primary and secondary voice settings, records the current locale and sends the
     * broadcasts. It returns false only when a recorded voice's selection throws, and then writes
     * nothing.
     */
    private boolean selectPrimaryVoice(final Voice voice)
    {
        if (Log.debugEnabled)
        {
            new StringBuilder("setPrimaryVoice - Voice changed to ").append(voice);
        }

        // The recorded provider is cleared first, whichever type is being selected.
        recordedVoiceProvider.clearSelectedVoice();

        if (voice.getType() == Voice$VoiceType.TTS)
        {
            // Not wrapped in a try here, so a TTS selection is treated as successful.
            ttsProvider.selectVoice(voice);
        }
        else
        {
            boolean voiceSet = false;

            // Before a recorded voice is selected, read-aloud warnings are switched off and the
            // TTS selection is cleared.
            disableReadAloud();

            ttsProvider.clearSelectedVoice();

            try
            {
                recordedVoiceProvider.selectVoice(voice);
                voiceSet = true;
            }
            catch (final Exception e)
            {
                // The voice could not be selected; reported through the return value.
            }
            if (!voiceSet)
            {
                return false;
            }
        }

        final String primaryVoice = VoiceEncoderUtil
                .encodeVoice(voice);
        // The id is stored before the settings are written, so this manager already holds the new
        // value.
        this.primaryVoiceId = primaryVoice;

        // Primary voice is still set whether or not there was a secondary
        // voice.
        this.primaryVoiceListener.writeToSetting(primaryVoice);
        this.broadcastVisibility(primaryVoice);

        // Now remember the locale for which this primary voice was
        // selected.
        this.settings.putString("com.obsatro.navui.setting.VoiceLastKnownLocale", this.voiceLocale);

        if (voice.getType() != Voice$VoiceType.TTS)
        {
            // Only a recorded primary gets a secondary TTS voice. A TTS primary, or no TTS voice
            // in the shortlist, writes a null secondary.
            final Voice secondaryVoice = this.findSecondaryVoice();
            if (secondaryVoice != null)
            {
                if (Log.verboseEnabled)
                {
                    new StringBuilder("setSecondaryVoice: ").append(secondaryVoice);
                }

                this.ttsProvider.selectVoice(secondaryVoice);

                final String secondaryVoiceId = VoiceEncoderUtil
                        .encodeVoice(secondaryVoice);

                this.secondaryVoiceListener.writeToSetting(secondaryVoiceId);
            }
            else
            {
                this.secondaryVoiceListener.writeToSetting(null);
            }
        }
        else
        {
            this.secondaryVoiceListener.writeToSetting(null);
        }

        return true;
    }

    /**
     * Tries to find secondary voice. Returns first TTS voice in shortlist.
     * 
     * @return secondary voice
     */
    private Voice findSecondaryVoice()
    {
        // Returns the first TTS voice in the shortlist, or null. For example, the shortlist
        // [recorded A, TTS B, TTS C] yields B.
        Voice secondaryVoice;

        if (shortlistVoices != null && !shortlistVoices.isEmpty())
        {
            secondaryVoice = null;

            Iterator<Voice> voices = shortlistVoices.iterator();
            // Stops as soon as a TTS voice is found.
            while (voices.hasNext() && secondaryVoice == null)
            {
                Voice voice = voices.next();

                if (voice.getType() == Voice$VoiceType.TTS)
                {
                    secondaryVoice = voice;
                }
            }
        }
        else
        {
            secondaryVoice = null;
        }

        return secondaryVoice;
    }

    private void broadcastVisibility(String voiceId)
    {
        // Sends the voice name first, then the visibility.
        broadcastVoiceName(voiceId);

        final Intent intent = new Intent();
        intent.setAction("com.obsatro.navui.setting.voice.preferences.SET_VISIBILITY");
        // VISIBLE is true only when the id decodes as a TTS voice. releaseVoices passes null.
        intent.putExtra("VISIBLE", VoiceEncoderUtil.getVoiceType(voiceId) == Voice$VoiceType.TTS);

        // Sticky, so receivers registered later still get the latest value.
        this.context.sendStickyBroadcast(intent);
    }

    final void broadcastVoiceName(String voiceName)
    {
        final Intent intent = new Intent();
        intent.setAction("com.obsatro.navui.setting.voice.SET_VOICE_NAME");
        // Sends the short name derived from the id. autoSelectVoices passes null after a failed
        // selection.
        intent.putExtra("VOICENAME", VoiceEncoderUtil.getVoiceShortName(voiceName));

        this.context.sendStickyBroadcast(intent);
    }

    public synchronized List<Voice> getAvailableVoices()
    {
        // Returns the live list field: null before the first build and after releaseVoices.
        return availableVoices;
    }

    /**
     * This returns voices sorted according to the rule set.
     */
    public List<Voice> sortExternalVoiceList(final List<Voice> ttsVoices)
    {
        // Loads the rule set if needed, so sorting works even before initialize.
        this.ensureRuleset();
        return VoiceListUtility.sortVoicesByRuleset(ttsVoices, this.ruleset);
    }

    public synchronized void setLegacyVoicePaths(List<String> legacyVoicePaths)
    {
        if (recordedVoiceProvider != null)
        {
            recordedVoiceProvider.setVoicePaths(legacyVoicePaths);
        }
    }

    public synchronized List<String> getLegacyVoicePaths()
    {
        return recordedVoiceProvider != null ? recordedVoiceProvider.getVoicePaths() : null;
    }

    @Override
    public synchronized void releaseVoices()
    {
        // Blocks evaluation and resets both provider states to UNKNOWN. Even after scanForVoices
        // unblocks, selection waits until both providers report again.
        selectionCriteria.evaluationBlocked = true;

        if (recordedVoiceProvider != null)
        {
            selectionCriteria.legacyProviderState = VoiceProvider.ProviderState.UNKNOWN;
            recordedVoiceProvider.clearSelectedVoice();
        }

        if (ttsProvider != null)
        {
            selectionCriteria.ttsProviderState = VoiceProvider.ProviderState.UNKNOWN;
            ttsProvider.clearSelectedVoice();
        }

        // Clears the cached lists, so the next evaluation rebuilds and fetches from the providers.
        orderedVoices = null;
        availableVoices = null;
        ttsVoices = null;
        legacyVoices = null;

        voicesReleased = true;
        broadcastVisibility(null);
    }

    public void onPause()
    {
        // Marked paused before the check, so a pending screen launch is cancelled rather than
        // scheduled.
        paused = true;

        // Check for the voice selection screen on pause.
        showVoiceSelectionIfNeeded();

        // Pause all listeners.
        Iterator<SystemSettingListenerBase> listeners = settingListeners.iterator();

        while (listeners.hasNext())
        {
            SystemSettingListenerBase listener = listeners.next();
            listener.pauseListening();
        }
    }

    public void onResume()
    {
        // Cleared before the listeners resume and the check runs, so the screen can be scheduled
        // now.
        paused = false;

        // Resume all listeners.
        Iterator<SystemSettingListenerBase> listeners = settingListeners.iterator();

        while (listeners.hasNext())
        {
            SystemSettingListenerBase listener = listeners.next();
            listener.resumeListening();
        }

        // Check to see if we should show voice selection screen.
        showVoiceSelectionIfNeeded();
    }

    @Override
    public void updateLocale(String mccAndVoiceIsoLanguage)
    {
        // Stored before updatedLocale runs, because that method reads this field.
        this.voiceLocale = mccAndVoiceIsoLanguage;
        if (Log.debugEnabled)
        {
            new StringBuilder("updateLocale - voice locale: ").append(mccAndVoiceIsoLanguage).append(" (system locale: ")
                    .append(this.context.getResources().getConfiguration().locale).append(")");
        }

        selectionCriteria.updatedLocale();
    }

    @Override
    public void updateUnits(SystemSettingsConstants.DistanceSpeedUnits units)
    {
        // An unchanged value does nothing. Because distanceUnits starts null, a first call with
        // null units also leaves units unavailable.
        if (units != this.distanceUnits)
        {
            this.distanceUnits = units;

            if (Log.debugEnabled)
            {
                new StringBuilder("updateUnits: ").append(units);
            }

            selectionCriteria.updatedUnits();
        }
    }

    @Override
    public void updateCountryCode(String isoCountryCode)
    {
        if (Log.debugEnabled)
        {
            isoCountryCode.equalsIgnoreCase(ISO3166Map.CountryId.COUNTRY_UNKNOWN.getIsoCode());
        }

        this.countryCode = isoCountryCode;

        // Forces the distance-unit listener to report again after a country change.
        distanceUnitListener.forceUpdate();
    }

    @Override
    public void updatePrimaryVoice(String primaryVoice)
    {
        this.primaryVoiceId = primaryVoice;

        // SELECTION_ONLY keeps an existing available list and only refilters it before restore or
        // auto-selection.
        selectionCriteria.evaluateSelectionCriteria(VoiceManager2$EvaluationMode.SELECTION_ONLY);

        // A primary voice that does not decode as TTS switches read-aloud warnings off.
        if (VoiceEncoderUtil.getVoiceType(this.primaryVoiceId) != Voice$VoiceType.TTS)
        {
            disableReadAloud();
        }
    }

    @Override
    public void updateSecondaryVoice(String secondaryVoice)
    {
    }

    @Override
    public void providerAvailable(VoiceProvider.ProviderId providerId, VoiceProvider.ProviderState providerState)
    {
        if (Log.entryEnabled)
        {
            new StringBuilder("providerAvailable: ").append(providerId).append(" state: ").append(providerState);
        }

        if (providerId == VoiceProvider.ProviderId.TTS_PROVIDER_ID)
        {
            // A provider that is not AVAILABLE has its cached list dropped, so the next build asks
            // it again.
            if (providerState != VoiceProvider.ProviderState.AVAILABLE)
            {
                ttsVoices = null;
            }
            // Reports the state even when unchanged, which always requests a rebuild.
            selectionCriteria.changeTtsProviderState(providerState);
        }
        else
        {
            if (providerState != VoiceProvider.ProviderState.AVAILABLE)
            {
                legacyVoices = null;
            }
            selectionCriteria.changeLegacyProviderState(providerState);
        }
    }

    @Override
    public String getCurrentLocale()
    {
        return this.voiceLocale;
    }

    @Override
    public String getCurrentCountry()
    {
        return this.countryCode;
    }

    /**
     * Rescans both providers for the available voices.
     */
    @Override
    public synchronized void scanForVoices()
    {
        // Unblocks before rescanning. Selection still waits for the provider reports if
        // releaseVoices reset their states.
        voicesReleased = false;
        selectionCriteria.evaluationBlocked = false;

        if (ttsProvider != null)
        {
            ttsProvider.rescanVoices();
        }

        if (recordedVoiceProvider != null)
        {
            recordedVoiceProvider.rescanVoices();
        }
    }

    @Override
    public AppContext getAppContext()
    {
        return appContext;
    }

    @Override
    public PromptContext getPromptContext()
    {
        return promptContext;
    }

    @Override
    public Context getContext()
    {
        return context;
    }

    private void disableReadAloud()
    {
        // Switch the warning type away from read aloud.
        final SystemSettingsConstants.AudioWarningType ttsPref = SettingsUtils
                .getListSetting(settings, "com.obsatro.navui.setting.WarningType",
                        SystemSettingsConstants.AudioWarningType.class);
        // Only rewrites the setting when it currently reads as READ_ALOUD; any other value is left
        // alone.
        if (ttsPref == SystemSettingsConstants.AudioWarningType.READ_ALOUD)
        {
            settings.putString("com.obsatro.navui.setting.WarningType", "1");
        }
    }

    /**
     * Tries to select the voice matching the given encoded voice id.
     */
    static boolean restorePreviousVoice(VoiceManager2 manager, String voiceId)
    {
        Voice restoredVoice;
        // TTS ids are matched only within the shortlist, other ids within the whole filtered
        // order. A TTS voice outside the shortlist is therefore not restored.
        if (VoiceEncoderUtil.getVoiceType(voiceId) == Voice$VoiceType.TTS)
        {
            restoredVoice = VoiceListUtility.findMatchingVoice(voiceId, manager.distanceUnits, manager.shortlistVoices);
        }
        else
        {
            restoredVoice = VoiceListUtility.findMatchingVoice(voiceId, manager.distanceUnits, manager.orderedVoices);
        }

        if (Log.verboseEnabled)
        {
            new StringBuilder("restorePreviousVoice matched: ").append(voiceId).append(" with voice ").append(restoredVoice);
        }

        // No match gives false, which leads the caller to auto-select. Otherwise the result of
        // applying the voice is returned.
        return restoredVoice == null ? false : manager.selectPrimaryVoice(restoredVoice);
    }
}
