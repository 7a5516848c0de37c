/*
 * Sets the app's night-mode setting from the nightMode parameter of a spoken request.
 */
package com.obsatro.navui.sigspeechappkit.extensions;

import com.obsatro.navui.speechkit.speechplatformkit.Extension;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.util.DataObject;
import com.obsatro.navui.util.Parameters;

/**
 * Speech extension to switch between day and night mode.
 */
public class DayNightColorExtension implements Extension {

    private final SystemSettings systemSettings;

    /**
     * Constructor.
     * @param systemSettings system settings that handle day/night color theme.
     */
    public DayNightColorExtension(final SystemSettings systemSettings) {
        this.systemSettings = systemSettings;
    }

    @Override
    public DataObject execute(final Parameters param) {

        DataObject result = new DataObject(Boolean.FALSE);

        // Only a present, non-null nightMode value is applied and reported as success; it must
        // hold a Boolean or the cast fails.
        if (null != param && param.containsNotNull("nightMode")) {
            final boolean nightMode = ((Boolean) param.get("nightMode").getValue()).booleanValue();
            systemSettings.putBoolean("com.obsatro.navui.setting.NightMode", nightMode);
            result.setValue(true);
        }

        return result;
    }
}
