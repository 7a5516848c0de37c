/*
 * Holds back a wrapped initialization until the device reports a network connection, and stops it
 * when the connection drops. start() subscribes a ConnectivityChangeConsumer to the CONNECTED
 * attribute of the system connectivity model. On a true value that consumer starts the wrapped
 * initialization if it is not already running. On false it calls stopInitialization and reports
 * NETWORK_ERROR. started, wrappedInitialization and listener are package-private so the consumer
 * can read and update them; load and save pass straight through.
 */
package com.obsatro.navui.mobileappkit.controllers.firststartup;
import com.obsatro.navui.systemport.SystemConnectivityObservable$Attributes;

import android.os.Bundle;

import com.google.common.base.Preconditions;
import com.obsatro.navui.appkit.controller.firststartup.Initialization;
import com.obsatro.navui.appkit.controller.firststartup.InitializationListener;
import com.obsatro.navui.core.ModelObservables;
import com.obsatro.navui.systemport.SystemConnectivityObservable;
import com.obsatro.navui.systemport.SystemContext;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.disposables.EmptyDisposable;

/**
 * This class is a Wrapper that ensures no initialization is started without internet connection.
 */
public class NetworkAwareInitializationWrapper implements Initialization {

    final Initialization wrappedInitialization;

    private final SystemContext systemContext;

    private SystemConnectivityObservable connectivityObservable;

    InitializationListener listener;

    /**
     * Set when the consumer starts the wrapped initialization; repeated true values then do not
     * start it twice.
     */
    boolean started = false;

    /**
     * Starts as EmptyDisposable, so cancel before start can dispose without a null check.
     */
    private Disposable subscription = EmptyDisposable.INSTANCE;

    private final Consumer<Boolean> connectivityListener = new ConnectivityChangeConsumer(this);

    public NetworkAwareInitializationWrapper(final Initialization wrappedInitialization,
            final SystemContext systemContext, final InitializationListener _listener) {
        this.wrappedInitialization = Preconditions.checkNotNull(wrappedInitialization);
        this.systemContext = Preconditions.checkNotNull(systemContext);
        this.listener = Preconditions.checkNotNull(_listener);
    }

    @Override
    public void load(final Bundle bundle) {
        wrappedInitialization.load(bundle);
    }

    @Override
    public void save(final Bundle bundle) {
        wrappedInitialization.save(bundle);
    }

    @Override
    public void start() {
        Preconditions.checkNotNull(listener);
        connectivityObservable = systemContext.getSystemObservable(
                SystemConnectivityObservable.class);
        // The wrapped initialization is not started here. For CONNECTED values true, true, false,
        // it starts once and is then cancelled.
        subscription = ModelObservables
                .fromModel(connectivityObservable.getModel(),
                        SystemConnectivityObservable$Attributes.CONNECTED, Boolean.class)
                .subscribe(connectivityListener);
    }

    @Override
    public void cancel() {
        stopInitialization();
        // After disposal no further connectivity value can restart the wrapped initialization.
        subscription.dispose();
    }

    final void stopInitialization() {
        // Cancels only a running initialization. Resetting started lets the next true value start
        // it again.
        if (started) {
            wrappedInitialization.cancel();

            started = false;
        }
    }
}
