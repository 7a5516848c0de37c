package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask.AutomaticUpdateConfigurationSetting;
import java.util.EnumSet;

/**
 * Specific configuration that can be used for automatic map update.
 */
public interface MapUpdateInternals$InternalAutomaticUpdateConfiguration
{
    /** @return region identifier. */
    int regionId ();

    /** @return set of data update components which should be considered. */
    EnumSet<AutomaticUpdateConfigurationSetting> updateConfigurationSetting ();
}
