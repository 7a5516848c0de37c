package com.obsatro.navui.systemport;

/**
 * The system device connection  backend interface for observing asr device connection
 * related events on the system level.
 */
public interface SystemAsrDeviceConnectionObservable
        extends SystemObservable<SystemAsrDeviceConnectionObservable$Attributes> {}
