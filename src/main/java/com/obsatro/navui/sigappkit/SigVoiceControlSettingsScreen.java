/*
 * Builds the voice control settings list. It contains a wake-up-word on/off toggle with the
 * current phrase in its label, a general speech tip caption, an optional entry that opens the
 * phrase entry screen, a toggle for accepting alternative routes by voice, and an optional toggle
 * for choosing suggested destinations by voice. Each toggle takes its starting position from the
 * shared SystemSettings store and writes every later switch change back to the same key through
 * ToggleSettingListener. The phrase and the custom-phrase capability come from the WuwManager
 * fetched once in the constructor. onCreateTasks only records that a settings screen was shown.
 */
package com.obsatro.navui.sigappkit;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.VoiceControlSettingsScreen;
import com.obsatro.navui.appkit.WakeUpWordPhraseEntryScreen;
import com.obsatro.navui.appkit.action.LaunchScreenAction;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.controlport.NavOnSwitchButtonChangeListener;
import com.obsatro.navui.controlport.NavSwitchButton.Enabled;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.speechkit.v2.speechappkit.wuw.WuwManager;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.viewkit.NavSettingCaptionView;
import com.obsatro.navui.viewkit.NavSettingScreenView;
import com.obsatro.navui.viewkit.NavSettingView;
import com.obsatro.navui.viewkit.NavToggleSettingView;
import com.obsatro.navui.viewkit.ViewContext;
import com.obsatro.navui.viewkit.NavSettingCaptionView$Attributes;
import com.obsatro.navui.viewkit.NavSettingScreenView$Attributes;
import com.obsatro.navui.viewkit.NavSettingView$Attributes;

/**
 * The Class SigVoiceControlSettingsScreen shows the different settings for using voice control.
 */
public class SigVoiceControlSettingsScreen extends SigAppScreen implements VoiceControlSettingsScreen {

    /**
     * Gives the current wake-up-word phrase and whether custom phrases are supported; it is
     * fetched once per screen instance.
     */
    private final WuwManager wuwManager;

    /** The system settings. */
    final SystemSettings systemSettings = getContext().getSystemPort().getSettings("com.obsatro.navui.settings");

    /**
     * Context of the container passed to the latest onCreateView; it is used both to build child
     * views and to resolve string resources.
     */
    private Context viewContext;

    /**
     * Root list view; each child row is attached to it in the order the rows are built, so that
     * order is the on-screen order.
     */
    private NavSettingView settingView;

    /**
     * View kit captured in onCreateView and used as the factory for every row view.
     */
    private ViewContext viewKit;

    /**
     * SigVoiceControlSettingsScreen constructor.
     *
     * @param context
     *            The top-level application context to host the screen.
     */
    protected SigVoiceControlSettingsScreen(final SigAppContext context) {
        super(context);
        // The manager is resolved here rather than in onCreateView, so getWakeUpWordPhrase works
        // before any view exists.
        wuwManager = context.getSpeechAppKit().getWuwManager();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceBundle) {
        // Views are built fresh on each call, so toggle states and the phrase reflect the settings
        // store at that moment.
        viewKit = getContext().getViewKit();
        viewContext = container.getContext();
        settingView = viewKit.newView(NavSettingView.class, viewContext, null);
        settingView.getModel().putString(NavSettingView$Attributes.TITLE, viewContext.getString(R.string.navui_settings_title_voice_control));

        /* Wake Up Word */
        NavToggleSettingView view = viewKit.newView(NavToggleSettingView.class, viewContext, null);
        Model<NavToggleSettingView.Attributes> model = view.getModel();

        String wakeUpWordPhrase = getWakeUpWordPhrase();
        // The localized label is used as a format pattern, and the current phrase is substituted
        // into it.
        String text = String.format(viewContext.getString(R.string.navui_wake_up_word_enabled), wakeUpWordPhrase);
        model.putString(NavToggleSettingView.Attributes.TEXT, text);
        // Two-level default: WuwEnabled falls back to the product override, which itself falls
        // back to true. For example, with neither key stored the toggle starts enabled; with only
        // the override stored as false it starts disabled.
        boolean wuwProductEnabled = systemSettings.getBoolean("com.obsatro.navui.setting.WuwProductEnabledDefaultOverride", true);
        final boolean wuwEnabled = systemSettings.getBoolean("com.obsatro.navui.setting.WuwEnabled", wuwProductEnabled);

        // RIGHT means on and LEFT means off, the same mapping ToggleSettingListener uses when
        // writing back, so a value survives a round trip.
        model.putObject(NavToggleSettingView.Attributes.TOGGLE_SELECTED, wuwEnabled ? Enabled.RIGHT : Enabled.LEFT);
        model.addModelCallback(NavToggleSettingView.Attributes.TOGGLE_STATE_CHANGE_LISTENER,
                new ToggleSettingListener("com.obsatro.navui.setting.WuwEnabled"));
        settingView.attachSettingView(view.getView());

        /* General ASR tip caption */
        final NavSettingCaptionView captionView = viewKit.newView(NavSettingCaptionView.class, viewContext, null);
        captionView.getModel().putString(NavSettingCaptionView$Attributes.TITLE,
                viewContext.getString(R.string.navui_wake_up_word_general_asr_tip));
        settingView.attachSettingView(captionView.getView());

        //Default Wake Up Word
        if (Log.verboseEnabled) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Default wake up word is ").append(viewContext.getString(R.string.navui_wake_up_word_phrase));
        }

        // The custom phrase row needs both the feature setting (default true) and support reported
        // by the manager; if either is false the row is not added.
        boolean allowCustomPhrase = systemSettings.getBoolean("com.obsatro.navui.setting.feature.CustomWuwPhrase", true);
        boolean customPhraseSupported = allowCustomPhrase && wuwManager.isCustomWuwSupported();
        if (customPhraseSupported) {
            NavSettingScreenView wakeUpWordView = viewKit.newView(NavSettingScreenView.class, viewContext, null);
            Model<NavSettingScreenView$Attributes> wakeUpWordModel = wakeUpWordView.getModel();
            wakeUpWordModel.putString(NavSettingScreenView$Attributes.TITLE, viewContext.getString(
                    R.string.navui_wake_up_word_custom_phrase_setting));
            // The row's value shows the phrase as read at view creation; it is read again here
            // rather than reusing the earlier value.
            wakeUpWordModel.putString(NavSettingScreenView$Attributes.VALUE, getWakeUpWordPhrase());
            wakeUpWordModel.addModelCallback(NavSettingScreenView$Attributes.CLICK_LISTENER, new NavOnClickListener() {
                @Override
                public void onClick(View widget) {
                    //Show custom Wuw entry screen
                    Uri.Builder uriBuilder = getContext().getActionUriUtils().initializeActionUriBuilder(LaunchScreenAction.class);
                    String screenName = WakeUpWordPhraseEntryScreen.class.getSimpleName();
                    uriBuilder.appendPath(screenName);
                    getContext().newAction(uriBuilder.build()).dispatchAction();
                }
            });
            settingView.attachSettingView(wakeUpWordView.getView());
        }

        /* Use Voice to accept alternative route toggle */
        NavToggleSettingView altRouteView = viewKit.newView(NavToggleSettingView.class, viewContext, null);
        Model<NavToggleSettingView.Attributes> settingModel = altRouteView.getModel();
        settingModel.putString(NavToggleSettingView.Attributes.TEXT,
                viewContext.getString(R.string.navui_use_voice_for_alternative_route));

        // Unlike the wake-up-word toggle, this one defaults straight to true when the key is
        // absent.
        final boolean val = systemSettings.getBoolean("com.obsatro.navui.setting.UseVoiceToAcceptAlternativeRoute", true);
        settingModel.putObject(NavToggleSettingView.Attributes.TOGGLE_SELECTED, val ? Enabled.RIGHT : Enabled.LEFT);
        settingModel.addModelCallback(NavToggleSettingView.Attributes.TOGGLE_STATE_CHANGE_LISTENER,
                new ToggleSettingListener("com.obsatro.navui.setting.UseVoiceToAcceptAlternativeRoute"));
        settingView.attachSettingView(altRouteView.getView());

        /* Use Voice for Suggested Destination option */
        boolean isDestinationPredictionEnabledOnApp = systemSettings.getBoolean("com.obsatro.navui.setting.feature.destination.prediction", false);
        boolean isDestinationPredictionEnabledOnBackbrain = systemSettings.getBoolean(
                "com.obsatro.navui.setting.RoutePlanningSuggestDestinations", false);
        boolean isAsrV2SuggestedDestinationProposalEnabled = systemSettings.getBoolean(
                "com.obsatro.navui.setting.feature.Asr.PredictedDestinationProposal", true);
        if (isDestinationPredictionEnabledOnApp && isDestinationPredictionEnabledOnBackbrain && isAsrV2SuggestedDestinationProposalEnabled) {
            NavToggleSettingView suggDestView = viewKit.newView(NavToggleSettingView.class, viewContext, null);
            Model<NavToggleSettingView.Attributes> suggDestModel = suggDestView.getModel();
            suggDestModel.putString(NavToggleSettingView.Attributes.TEXT,
                    viewContext.getString(R.string.navui_use_voice_for_suggested_destination));
            // Once the row is shown, its own voice setting defaults to true.
            final boolean isVoiceForSuggestedDestinationEnable = systemSettings.getBoolean("com.obsatro.navui.setting.UseVoiceToChooseSuggestedDestination",
                    true);
            suggDestModel.putObject(NavToggleSettingView.Attributes.TOGGLE_SELECTED,
                    isVoiceForSuggestedDestinationEnable ? Enabled.RIGHT : Enabled.LEFT);
            suggDestModel.addModelCallback(NavToggleSettingView.Attributes.TOGGLE_STATE_CHANGE_LISTENER,
                    new ToggleSettingListener("com.obsatro.navui.setting.UseVoiceToChooseSuggestedDestination"));
            settingView.attachSettingView(suggDestView.getView());
        }

        // Returns the root view, which holds all rows attached above.
        return settingView.getView();
    }


    private String getWakeUpWordPhrase() {
        return wuwManager.getWuwPhrase();
    }

    @Override
    public void onCreateTasks(final TaskContext taskContext) {
        // The event is logged only when event logging is globally enabled; otherwise nothing
        // happens.
        if (EventLog.enabled) {
            EventLog.logEvent(EventType.SETTINGSSCREEN_SHOWN);
        }
    }

    @Override
    public void onReleaseTasks() {

    }

    /**
     * Stores the state of a toggle switch in the boolean system setting with the given key.
     */
    private class ToggleSettingListener implements NavOnSwitchButtonChangeListener {
        /**
         * Settings key this listener writes; each toggle gets its own instance.
         */
        private final String settingKey;

        public ToggleSettingListener(final String settingKey) {
            this.settingKey = settingKey;
        }

        @Override
        public void onSwitchButtonChange(final View widget, final Enabled enabled) {
            // LEFT stores false and RIGHT stores true. Any other switch value leaves the stored
            // setting untouched.
            switch (enabled) {
                case LEFT:
                    if (Log.verboseEnabled) {
                        StringBuilder builder = new StringBuilder();
                        builder.append(settingKey).append(" disabled");
                    }
                    systemSettings.putBoolean(settingKey, false);
                    break;
                case RIGHT:
                    if (Log.verboseEnabled) {
                        StringBuilder builder = new StringBuilder();
                        builder.append(settingKey).append(" enabled");
                    }
                    systemSettings.putBoolean(settingKey, true);
                    break;
                default:
                    break;
            }
        }
    }
}
