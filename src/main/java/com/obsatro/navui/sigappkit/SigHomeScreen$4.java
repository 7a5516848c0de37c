/*
 * Copies the ASR device connection state from the connection model into the home view model as the
 * matching view state.
 */
package com.obsatro.navui.sigappkit;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.systemport.SystemAsrDeviceConnectionObservable$AsrDeviceConnectionState;
import com.obsatro.navui.systemport.SystemAsrDeviceConnectionObservable$Attributes;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.viewkit.NavAsrDeviceConnectionView;
import com.obsatro.navui.viewkit.NavHomeView;

/**
 * Shows/hides the ASR Device connection view depending on the state.
 */
class SigHomeScreen$4 implements Model.ModelChangedListener {
    final SigHomeScreen outerScreen;

    SigHomeScreen$4(SigHomeScreen sigHomeScreen) {
        this.outerScreen = sigHomeScreen;
    }

    @Override
    public void onModelChanged() {
        SystemAsrDeviceConnectionObservable$AsrDeviceConnectionState asrDeviceConnectionState = (SystemAsrDeviceConnectionObservable$AsrDeviceConnectionState) this.outerScreen.asrDeviceConnectionModel.getEnum(SystemAsrDeviceConnectionObservable$Attributes.STATE);
        // The model must hold a non-null state, because switching on a null enum throws
        // NullPointerException.
        switch (asrDeviceConnectionState) {
            case CONNECTED:
                this.outerScreen.homeViewModel.putEnum(NavHomeView.Attributes.ASR_DEVICE_CONNECTION_STATE, NavAsrDeviceConnectionView.ViewState.CONNECTED);
                return;
            case CONNECTING:
                this.outerScreen.homeViewModel.putEnum(NavHomeView.Attributes.ASR_DEVICE_CONNECTION_STATE, NavAsrDeviceConnectionView.ViewState.CONNECTING);
                return;
            case DISCONNECTED:
                this.outerScreen.homeViewModel.putEnum(NavHomeView.Attributes.ASR_DEVICE_CONNECTION_STATE, NavAsrDeviceConnectionView.ViewState.DISCONNECTED);
                return;
            // Any state other than the three handled above hides the connection view.
            default:
                if (Log.errorEnabled) {
                    new StringBuilder("mAsrDeviceConnectionModelListener unknown state ").append(asrDeviceConnectionState);
                }
                this.outerScreen.homeViewModel.putEnum(NavHomeView.Attributes.ASR_DEVICE_CONNECTION_STATE, NavAsrDeviceConnectionView.ViewState.HIDDEN);
                return;
        }
    }
}
