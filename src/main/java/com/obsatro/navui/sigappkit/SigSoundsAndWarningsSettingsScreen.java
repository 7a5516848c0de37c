/*
 * Extends the generic settings screen so that groups with a title can gain an extra switch for
 * reading traffic warnings aloud. The switch appears only when the traffic-alert TTS feature flag
 * is on (default true) and the primary or secondary voice is a TTS voice. Its starting position
 * comes from RouteAudioAlertUtil, and ToggleSettingListener writes its changes to settings.
 */
package com.obsatro.navui.sigappkit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.SoundsAndWarningsSettingsScreen;
import com.obsatro.navui.controlport.NavSwitchButton;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.promptkit.Voice;
import com.obsatro.navui.setting.SettingGroup;
import com.obsatro.navui.sigappkit.util.RouteAudioAlertUtil;
import com.obsatro.navui.systemport.SystemSettings.SettingNotFoundException;
import com.obsatro.navui.util.VoiceEncoderUtil;
import com.obsatro.navui.viewkit.NavSettingView;
import com.obsatro.navui.viewkit.NavToggleSettingView;
import com.obsatro.navui.viewkit.ViewContext;
import com.obsatro.navui.promptkit.Voice$VoiceType;

public class SigSoundsAndWarningsSettingsScreen extends SigSettingsScreen implements SoundsAndWarningsSettingsScreen {

    /**
     * Must be set before the parent builds the views, because addSettingViews needs it to create
     * the toggle.
     */
    private ViewContext viewContext = null;

    protected SigSoundsAndWarningsSettingsScreen(final SigAppContext appContext) {
        super(appContext);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Must come before super.onCreateView, which reaches addSettingViews through this class's
        // override.
        viewContext = this.getContext().getViewKit();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected final void addSettingViews(final NavSettingView contentView, final SettingGroup container, final Context context) {
        // The parent's recursion calls back into this override, so the check below runs for the
        // top screen and for every nested plain group, each time after that group's own children.
        // The toggle therefore ends up last among a titled group's views.
        super.addSettingViews(contentView, container, context);

        // Groups with a title get a toggle for reading traffic warnings aloud,
        // when that feature is on and a TTS voice is in use
        if ((container.getTitle().length() > 0)
                && settings.getBoolean("com.obsatro.navui.setting.feature.TtsTrafficAlert", true)
                && cancelPendingTasks()) {
            final NavToggleSettingView toggleSetting = viewContext.newView(NavToggleSettingView.class, context, null);
            final Model<NavToggleSettingView.Attributes> attr = toggleSetting.getModel();
            final boolean isTrafficAlert = RouteAudioAlertUtil.isTrafficAlertEnabled(settings);
            // RIGHT means enabled and LEFT disabled, the same mapping ToggleSettingListener uses
            // when it writes the setting back.
            attr.putObject(NavToggleSettingView.Attributes.TOGGLE_SELECTED, isTrafficAlert ? NavSwitchButton.Enabled.RIGHT : NavSwitchButton.Enabled.LEFT);
            attr.addModelCallback(NavToggleSettingView.Attributes.TOGGLE_STATE_CHANGE_LISTENER,
                    new ToggleSettingListener("com.obsatro.navui.setting.toggleTTSTrafficAlerts"));
            attr.putString(NavToggleSettingView.Attributes.TEXT, context.getString(R.string.navui_soundalerts_read_aloud_traffic_warnings));
            contentView.attachSettingView(toggleSetting.getView());
        }
    }

    /**
     * Checks whether the primary or the secondary voice is a Text To Speech voice.
     *
     * @return true if toggle settings should be added.
     */
    private boolean cancelPendingTasks() {
        boolean addToggle = false;
        try {
            // The || stops at the primary voice when it is TTS. A missing setting throws
            // SettingNotFoundException, which is caught below, so a missing primary voice returns
            // false without the secondary voice being read.
            if (Voice$VoiceType.TTS == VoiceEncoderUtil.getVoiceType(settings.getString("com.obsatro.navui.setting.PrimaryVoice"))
                    || Voice$VoiceType.TTS == VoiceEncoderUtil.getVoiceType(settings.getString("com.obsatro.navui.setting.SecondaryVoice"))) {
                addToggle = true;
            }
        } catch (SettingNotFoundException e) {
        }

        return addToggle;
    }
}
