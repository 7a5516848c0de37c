/*
 * Pairs a region id with its automatic update settings for the internal configuration interface.
 * The fields are final, but the EnumSet is stored and returned as given, so changes made to it by
 * the caller or by any reader show through to every holder.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;


import java.util.EnumSet;
import com.obsatro.navui.sigtaskkit.internals.MapUpdateInternals;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask;

final class MapUpdateHandler$InternalAutomaticUpdateConfigurationImpl
        implements MapUpdateInternals.InternalAutomaticUpdateConfiguration {
    @Override
    public int regionId() {
        return regionId;
    }

    @Override
    public EnumSet<MapManagementTask.AutomaticUpdateConfigurationSetting> updateConfigurationSetting() {
        return settings;
    }

    private final int regionId;
    private final EnumSet<MapManagementTask.AutomaticUpdateConfigurationSetting> settings;

    /**
     * @param regionId the region id
     * @param settings the settings
     */
    MapUpdateHandler$InternalAutomaticUpdateConfigurationImpl(int regionId,
            EnumSet<MapManagementTask.AutomaticUpdateConfigurationSetting> settings) {
        this.regionId = regionId;
        this.settings = settings;
    }
}
