package com.obsatro.navui.systemport;

/**
 * SystemConfigurationChangeObservable provides a configuration listener that notifies the NavKit of changes in the configuration of
 * the system.
 */
public interface SystemConfigurationChangeObservable extends
        SystemObservable<SystemConfigurationChangeObservable$Attributes> {}
