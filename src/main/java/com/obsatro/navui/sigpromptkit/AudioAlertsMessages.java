package com.obsatro.navui.sigpromptkit;

/** Internal messages for Audio Alerts service. */
public abstract class AudioAlertsMessages
{
}
