package com.obsatro.navui.appkit.events;

/**
 * What's new flow finished
 */
public class ScreenEvents$WhatsNewFlowFinished {
}
