/*
 * A click on the ASR device connection view dispatches the phone launch action. A RuntimeException
 * from parsing, creating or dispatching that action is caught and goes no further than this
 * listener.
 */
package com.obsatro.navui.sigappkit;

import android.net.Uri;
import android.view.View;

import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.util.Log;

/**
 * Creates the action for the clicks on the ASR Device Connection view.
 */
class SigHomeScreen$AsrDeviceConnectionOnClickListener implements NavOnClickListener {
    final SigHomeScreen outerScreen;

    private SigHomeScreen$AsrDeviceConnectionOnClickListener(SigHomeScreen sigHomeScreen) {
        this.outerScreen = sigHomeScreen;
    }

    /**
     * The byte argument is ignored. This package-visible constructor only delegates to the private
     * one.
     */
    SigHomeScreen$AsrDeviceConnectionOnClickListener(SigHomeScreen sigHomeScreen, byte b) {
        this(sigHomeScreen);
    }

    @Override
    public void onClick(View view) {
        try {
            this.outerScreen.getContext().newAction(Uri.parse("action://LaunchPhone")).dispatchAction();
        } catch (RuntimeException e) {
            if (Log.errorEnabled) {
                new StringBuilder("Error creating action: ").append(e.getMessage());
            }
        }
    }
}
