/*
 * Shows one setting screen picked by the fragment arguments and looked up through SettingManager,
 * either by resource name under "setting" or by numeric id under "setting-id". onCreateView builds
 * a NavSettingView titled after that screen and attaches one view per setting by walking its
 * groups depth first. onDestroyView walks the same tree to destroy those views and then forgets
 * the screen. Subclasses can override addSettingViews to append views, and can use
 * ToggleSettingListener to write switch positions into the shared settings.
 */
package com.obsatro.navui.sigappkit;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.SettingsScreen;
import com.obsatro.navui.controlport.NavOnSwitchButtonChangeListener;
import com.obsatro.navui.controlport.NavSwitchButton;
import com.obsatro.navui.setting.Setting;
import com.obsatro.navui.setting.SettingGroup;
import com.obsatro.navui.setting.SettingManager;
import com.obsatro.navui.setting.SettingScreen;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.ResourceUtils;
import com.obsatro.navui.viewkit.NavSettingView;
import com.obsatro.navui.viewkit.NavSettingView$Attributes;

public class SigSettingsScreen extends SigAppScreen implements SettingsScreen {

    /**
     * Set in onCreateView from the arguments and cleared in onDestroyView; both the build walk and
     * the teardown walk start from it.
     */
    private SettingScreen settingScreen;

    /**
     * Shared with subclasses and with ToggleSettingListener, which writes switch changes into it.
     */
    protected final SystemSettings settings;

    SigSettingsScreen(final SigAppContext app) {
        super(app);
        settings = app.getSystemPort().getSettings("com.obsatro.navui.settings");
        initScreen();
    }

    /**
     * Nothing of the screen is built at construction: the setting screen to show is only known
     * from the arguments, which onCreateView reads.
     */
    private void initScreen() {
    }

    // SettingsScreen

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final Bundle arguments = getArguments();
        if (arguments != null) {
            // A resource name takes precedence over a numeric id when both are given.
            final String settingName = arguments.getString("setting");
            int settingId;
            if (settingName != null) {
                try {
                    settingId = ResourceUtils.getResourceIdentifier(inflater.getContext(), settingName);
                } catch (final Resources.NotFoundException e) {
                    throw new IllegalStateException("Unable to find resource id from resources", e);
                }
            } else {
                // -1 marks an absent id, so the screen needs one of the two arguments or creation
                // fails.
                settingId = arguments.getInt("setting-id", -1);
                if (settingId == -1) {
                    throw new IllegalStateException("SettingsScreen started with ARGUMENT_SETTING or ARGUMENT_SETTING_ID defined!");
                }
            }
            if (Log.debugEnabled) {
                Log.d("SigSettingsScreen", "Setting id is 0x" + Integer.toHexString(settingId));
            }
            // An id that resolves to no screen is fatal: it is logged and thrown rather than shown
            // as an empty view.
            settingScreen = SettingManager.findScreenById(settingId);
            if (settingScreen == null) {
                if (Log.errorEnabled) {
                    Log.e("SigSettingsScreen", "No setting screen found for id 0x" + Integer.toHexString(settingId));
                }
                throw new IllegalStateException("No setting screen found for id 0x" + Integer.toHexString(settingId));
            }
        }
        // With no arguments, the only screen that can be shown is one left by an earlier
        // onCreateView without an onDestroyView in between; otherwise this throws.
        if (settingScreen == null) {
            throw new IllegalStateException("No setting for setting screen to use");
        }
        final NavSettingView contentView = getContext().getViewKit().newView(NavSettingView.class, container.getContext(), null);
        contentView.getModel().putString(NavSettingView$Attributes.TITLE, settingScreen.getTitle().toString());
        addSettingViews(contentView, settingScreen, container.getContext());
        return contentView.getView();
    }

    protected void addSettingViews(final NavSettingView contentView, final SettingGroup container, final Context context) {
        // Walks depth first in index order: each setting's own view is attached, and a plain
        // group's children follow it. A nested SettingScreen gets its own view, but its children
        // are left for that screen. E.g. a screen holding group G with A and B, plus nested screen
        // S with C, yields G, A, B, S.
        for (int i = 0; i < container.getSettingCount(); i++) {
            final Setting setting = container.getSetting(i);
            contentView.attachSettingView(setting.onCreateView(context));
            if (!(setting instanceof SettingScreen)) { // Nested setting screens are not expanded
                if (setting instanceof SettingGroup) {
                    addSettingViews(contentView, (SettingGroup) setting, context);
                }
            }
        }
    }

    /**
     * Mirrors the traversal of addSettingViews so onDestroyView reaches exactly the settings whose
     * views were created.
     */
    protected void removeSettingViews(final SettingGroup container) {
        for (int i = 0; i < container.getSettingCount(); i++) {
            final Setting setting = container.getSetting(i);
            setting.onDestroyView();
            if (!(setting instanceof SettingScreen)) { // Nested setting screens are not expanded
                if (setting instanceof SettingGroup) {
                    removeSettingViews((SettingGroup) setting);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        if (settingScreen != null) {
            removeSettingViews(settingScreen);
        }
        settingScreen = null;
    }

    /**
     * Only logs that the settings screen was shown; no tasks are created, so onReleaseTasks has
     * nothing to undo.
     */
    @Override
    public void onCreateTasks(final TaskContext taskContext) {
        if (EventLog.enabled) {
            EventLog.logEvent(EventType.SETTINGSSCREEN_SHOWN);
        }
    }

    @Override
    public void onReleaseTasks() {
    }

    /**
     * An inner class, so each instance writes through the enclosing screen's settings.
     */
    protected class ToggleSettingListener implements NavOnSwitchButtonChangeListener {

        private final String settingName;

        public ToggleSettingListener(final String name) {
            settingName = name;
        }

        @Override
        public void onSwitchButtonChange(final View view, final NavSwitchButton.Enabled enabled) {
            // LEFT stores false and RIGHT stores true under settingName; any other position leaves
            // the setting untouched.
            switch (enabled) {
                case LEFT:
                    if (Log.verboseEnabled) {
                        Log.v(settingName + " disabled");
                    }
                    settings.putBoolean(settingName, false);
                    break;

                case RIGHT:
                    if (Log.verboseEnabled) {
                        Log.v(settingName + " enabled");
                    }
                    settings.putBoolean(settingName, true);
                    break;

                default:
                    break;
            }
        }
    }
}
