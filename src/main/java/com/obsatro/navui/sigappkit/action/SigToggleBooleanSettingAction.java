/*
 * Flips a boolean setting named by the action URI's "setting" query, with the name prefixed into
 * the navui setting namespace. The constructor validates and builds the key; onAction reads the
 * value and writes its opposite. The action returns false when the settings container is
 * unavailable.
 */
package com.obsatro.navui.sigappkit.action;

import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.action.ToggleBooleanSettingAction;
import com.obsatro.navui.systemport.SystemSettings;

/**
 * Action which can toggle a named Boolean setting in the system settings
 * container.
 */
public class SigToggleBooleanSettingAction extends SigAction implements ToggleBooleanSettingAction {

    /**
     * Full key with the prefix applied, fixed for the lifetime of the action.
     */
    private String settingKey;

    public SigToggleBooleanSettingAction(AppContext appContext, Uri action) {
        super(appContext, action);
        settingKey = action.getQueryParameter("setting");
        if (settingKey != null && settingKey.length() > 0) {
            // Prefixed, e.g. setting=Foo gives "com.obsatro.navui.setting.Foo".
            settingKey = "com.obsatro.navui.setting." + settingKey;
        } else {
            // A missing or empty "setting" query throws at construction.
            throw new IllegalArgumentException("No setting specified." +
                    "Uri format should contain 'setting=<name of setting>'");
        }
    }

    @Override
    protected boolean onAction() {
        boolean actionHandled = true;

        SystemSettings settings = getAppContext().getSystemPort().getSettings("com.obsatro.navui.settings");
        if (settings != null) {

            // The read defaults to true, so a missing key is written as false on the first toggle
            // and as true on the next.
            if (settings.getBoolean(settingKey, true)) {
                settings.putBoolean(settingKey, false);
            } else {
                settings.putBoolean(settingKey, true);
            }
        } else {
            // No settings container means nothing is changed and the action reports false.
            actionHandled = false;
        }
        return actionHandled;
    }
}
