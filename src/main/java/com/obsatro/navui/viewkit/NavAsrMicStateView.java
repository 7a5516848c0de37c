package com.obsatro.navui.viewkit;

/**
 * An interface you use to access and control a view whose function is to show the active voice
 * command status.
 */
public interface NavAsrMicStateView extends NavView<NavAsrMicStateView$Attributes> {
}
