/*
 * Fills a settings list from a setting group tree by walking it recursively. Every setting
 * contributes its own view, and nested groups that are not screens are flattened into the same
 * list. The one exception is the TTS route ETA key, which is replaced by a custom toggle that
 * appears only when its feature flag (default true) is on and the primary or secondary voice is a
 * TTS voice. View removal walks the same tree and skips that key, which mirrors how the views were
 * added.
 */
package com.obsatro.navui.sigappkit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.VoicesSettingsScreen;
import com.obsatro.navui.controlport.NavSwitchButton;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.promptkit.Voice$VoiceType;
import com.obsatro.navui.setting.Setting;
import com.obsatro.navui.setting.SettingGroup;
import com.obsatro.navui.setting.SettingScreen;
import com.obsatro.navui.sigappkit.util.RouteAudioAlertUtil;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.util.VoiceEncoderUtil;
import com.obsatro.navui.viewkit.NavSettingView;
import com.obsatro.navui.viewkit.NavToggleSettingView;
import com.obsatro.navui.viewkit.ViewContext;

/**
 * The Class SigVoicesSettingsScreen shows the different instructions settings.
 */
public class SigVoicesSettingsScreen extends SigSettingsScreen implements VoicesSettingsScreen {

    /**
     * Set in onCreateView and used by addSettingViews to build the custom ETA toggle.
     */
    private ViewContext viewKit = null;

    /**
     * SigVoicesSettingsScreen constructor.
     *
     * @param context The top-level application context to host the screen.
     */
    protected SigVoicesSettingsScreen(final SigAppContext context) {
        super(context);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceBundle) {
        // Captured before delegating to the base class so it is ready for addSettingViews.
        viewKit = getContext().getViewKit();
        return super.onCreateView(inflater, container, savedInstanceBundle);
    }

    @Override
    protected final void addSettingViews(final NavSettingView settingView, final SettingGroup group, final Context ctx) {

        // Iterates settings by index; nested groups are handled by the recursive call below.
        for (int which = 0; which < group.getSettingCount(); which++) {
            Setting setting = group.getSetting(which);
            String settingKey = setting.getKey();
            if ("com.obsatro.navui.setting.ToggleTTSRouteEta".equals(settingKey)) {
                final boolean ttsRouteETAFeatureEnabled = settings.getBoolean("com.obsatro.navui.setting.feature.TTSRouteEta.beta", true);
                // If either the feature flag is off or no TTS voice is configured, this setting
                // adds no view at all.
                final boolean canShowSetting = ttsRouteETAFeatureEnabled && hasTtsVoice();
                if (canShowSetting) {
                    final NavToggleSettingView view = viewKit.newView(NavToggleSettingView.class, ctx, null);
                    final Model<NavToggleSettingView.Attributes> model = view.getModel();
                    // The starting state comes from RouteAudioAlertUtil rather than from reading
                    // settingKey directly.
                    final boolean val = RouteAudioAlertUtil.isRouteETAEnabled(settings);
                    model.putObject(NavToggleSettingView.Attributes.TOGGLE_SELECTED, val ? NavSwitchButton.Enabled.RIGHT
                            : NavSwitchButton.Enabled.LEFT);
                    model.addModelCallback(NavToggleSettingView.Attributes.TOGGLE_STATE_CHANGE_LISTENER, new ToggleSettingListener(settingKey));
                    model.putString(NavToggleSettingView.Attributes.TEXT,
                            ctx.getString(R.string.navui_settings_instruction_preferences_arrival_information));
                    settingView.attachSettingView(view.getView());
                }
            } else {
                settingView.attachSettingView(setting.onCreateView(ctx));
                // A SettingScreen is not expanded even when it is also a SettingGroup; only plain
                // groups have their children attached inline after their own view.
                if (!(setting instanceof SettingScreen) && (setting instanceof SettingGroup)) {
                    addSettingViews(settingView, (SettingGroup) setting, ctx);
                }
            }
        }
    }

    @Override
    protected final void removeSettingViews(final SettingGroup group) {

        for (int which = 0; which < group.getSettingCount(); which++) {
            final Setting setting = group.getSetting(which);
            final String settingKey = setting.getKey();
            // The ETA toggle was not created by setting.onCreateView, so its onDestroyView is not
            // called, just as add skipped it.
            if (!"com.obsatro.navui.setting.ToggleTTSRouteEta".equals(settingKey)) {
                setting.onDestroyView();

                if (!(setting instanceof SettingScreen) && (setting instanceof SettingGroup)) {
                    removeSettingViews((SettingGroup) setting);
                }
            }
        }
    }


    /**
     * Returns true when either the primary or the secondary voice setting decodes to the TTS voice
     * type.
     */
    private boolean hasTtsVoice() {
        boolean useOfTTS = false;
        try {
            useOfTTS = (Voice$VoiceType.TTS == VoiceEncoderUtil.getVoiceType(settings.getString("com.obsatro.navui.setting.PrimaryVoice"))
                    || Voice$VoiceType.TTS == VoiceEncoderUtil.getVoiceType(settings.getString("com.obsatro.navui.setting.SecondaryVoice")));
        } catch (SystemSettings.SettingNotFoundException exception) {
            // A missing voice setting is treated as having no TTS voice.
            useOfTTS = false;
        }

        return  useOfTTS;
    }
}
