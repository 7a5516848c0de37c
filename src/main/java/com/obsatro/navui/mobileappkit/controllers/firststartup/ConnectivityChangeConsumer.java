package com.obsatro.navui.mobileappkit.controllers.firststartup;

import com.obsatro.navui.appkit.controller.firststartup.InitializationListener$Status;

import io.reactivex.functions.Consumer;

class ConnectivityChangeConsumer implements Consumer<Boolean> {

    final NetworkAwareInitializationWrapper wrapper;

    ConnectivityChangeConsumer(final NetworkAwareInitializationWrapper _wrapper) {
        wrapper = _wrapper;
    }

    @Override
    public void accept(final Boolean connected) {
        // A null value throws on unboxing. Repeated true values do not restart a running
        // initialization.
        if (connected) {
            //Start the initialization if the internet is available
            if (!wrapper.started) {
                wrapper.wrappedInitialization.start();
                wrapper.started = true;
            }
        } else {
            //Stop the initialization when the internet is no longer available and notify the UI
            wrapper.stopInitialization();
            // NETWORK_ERROR is reported on every disconnect, even when nothing was started.
            wrapper.listener.setStatus(InitializationListener$Status.NETWORK_ERROR);
        }
    }
}
