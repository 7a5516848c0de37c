/*
 * Pairs one map region with the set of automatic update settings that apply to it, and exposes
 * both through the task kit's automatic update configuration interface. Both values are fixed at
 * construction.
 */
package com.obsatro.navui.sigtaskkit.mapmanagement;

import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask;
import com.obsatro.navui.taskkit.mapmanagement.MapRegion;

import java.util.EnumSet;

/**
 * How a region is updated automatically.
 */
public final class SigAutomaticUpdateConfiguration implements MapManagementTask.AutomaticUpdateConfiguration {

    /**
     * Held as the task kit's own region class, though getMapRegion hands it out as the general
     * MapRegion.
     */
    private final SigMapRegion mapRegion;

    private final EnumSet<MapManagementTask.AutomaticUpdateConfigurationSetting> configuration;

    public SigAutomaticUpdateConfiguration(final SigMapRegion mapRegion,
            final EnumSet<MapManagementTask.AutomaticUpdateConfigurationSetting> configuration) {
        this.mapRegion = mapRegion;
        this.configuration = configuration;
    }

    @Override
    public EnumSet<MapManagementTask.AutomaticUpdateConfigurationSetting> getConfiguration() {
        return configuration;
    }

    @Override
    public MapRegion getMapRegion() {
        return mapRegion;
    }

    @Override
    public String toString() {
        return "SigAutomaticUpdateConfiguration{region=" + mapRegion + ", configuration=" + configuration + "}";
    }
}
