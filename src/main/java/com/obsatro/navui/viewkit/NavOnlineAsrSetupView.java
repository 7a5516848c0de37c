/*
 * Declares the online ASR setup view, keyed by its attribute enum, with no members of its own.
 */
package com.obsatro.navui.viewkit;

public interface NavOnlineAsrSetupView extends NavView<NavOnlineAsrSetupView$Attributes> {

}
