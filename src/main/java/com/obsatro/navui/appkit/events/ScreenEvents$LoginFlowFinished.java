package com.obsatro.navui.appkit.events;

/**
 * Login flow finished
 */
public class ScreenEvents$LoginFlowFinished {
}
