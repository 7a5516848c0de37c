/*
 * Opens a reflection session over a socket. Each connect builds a new framework, registers the
 * interface-publication and authentication proxies, binds a socket channel both ways, and starts
 * connecting with the configured host, port and encryption. The connection counts as up only when
 * authentication completes, not when the channel opens. Losing authentication or a channel state
 * of 0 marks it down. The observer notifies listeners only when the state really changes.
 */
package com.obsatro.reflectioncontext.connection;

import android.os.Handler;

import app.log.Logger2;

import com.obsatro.android.reflection2.ActiveSocketChannel;
import com.obsatro.android.reflection2.log.LogImplAndroid;
import com.obsatro.reflection2.IReflectionChannelObserver;
import com.obsatro.reflection2.ReflectionChannel;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.authentication.AuthenticationCallback;
import com.obsatro.reflection2.authentication.AuthenticationHandler;
import com.obsatro.reflection2.iAuthentication.iAuthenticationFemaleProxy;
import com.obsatro.reflection2.iAuthentication.iAuthenticationMaleProxy;
import com.obsatro.reflection2.iInterfacePublication.iInterfacePublicationFemaleProxy;
import com.obsatro.reflection2.iInterfacePublication.iInterfacePublicationMaleProxy;
import com.obsatro.reflection2.log.ReflectionLogger;
import com.obsatro.reflection2.publication.InterfacePublication;

public class ReflectionConnector extends BaseConnector<ReflectionFramework> {
    private final ReflectionConnector.ReflectionFrameworkObserver observer;
    private final ReflectionConfig config;
    private ReflectionFramework framework;
    protected boolean connected;

    public ReflectionConnector(ReflectionConfig config) {
        Logger2.verbose("ReflectionConnector", new Object[0]);
        this.config = config;
        this.observer = new ReflectionConnector.ReflectionFrameworkObserver();
        // ReflectionLogger.setLogger is a static call, so Android logging is installed for the
        // reflection library as a whole each time a connector is built.
        ReflectionLogger.setLogger(new LogImplAndroid());
    }

    @Override
    public final void connect() {
        Logger2.verbose("connect", new Object[0]);
        this.framework = new ReflectionFramework();
        // Android's no-argument Handler binds to the calling thread's Looper, so connect must run
        // on a thread that has one.
        ActiveSocketChannel socketChannel = new ActiveSocketChannel(new Handler());
        InterfacePublication publication = new InterfacePublication(this.framework);
        // The last argument is the negation of isAuthRequired, so the default config passes false.
        AuthenticationHandler auth = new AuthenticationHandler(this.framework, this.config.getPath(), this.config.getAuthToken(), !this.config.isAuthRequired());
        auth.registerCallback(this.observer);
        // The publication and authentication proxies, male and female, are registered before the
        // channel is bound and starts reading.
        this.framework.registerInterface(1, 1, iInterfacePublicationMaleProxy.class, publication);
        this.framework.registerInterface(1, 0, iInterfacePublicationFemaleProxy.class, publication);
        this.framework.registerInterface(67, 0, iAuthenticationFemaleProxy.class, auth.getHandler(0));
        this.framework.registerInterface(67, 1, iAuthenticationMaleProxy.class, auth.getHandler(1));
        this.framework.bindChannel(socketChannel);
        socketChannel.bindFramework(this.framework);
        // A failure here is only logged and connect goes on. Channel state changes would then not
        // reach the observer, but authentication is still reported through the callback registered
        // above.
        if(!socketChannel.addObserver(this.observer)) {
            Logger2.error("Could not add reflectionFrameworkObserver to channel");
        }

        socketChannel.connectAndStartReading(this.config.getHost(), this.config.getPort(), this.config.isEncrypted());
    }

    @Override
    public final void disconnect() {
        Logger2.verbose("disconnect", new Object[0]);
        // The null check makes a repeated disconnect harmless.
        if(this.framework != null) {
            this.framework.term();
            this.framework = null;
        }

        // The flag is cleared here without calling notifyListeners.
        this.connected = false;
    }

    @Override
    public final ReflectionFramework getConnectionObject() {
        Logger2.verbose("getConnectionObject", new Object[0]);
        return this.framework;
    }

    @Override
    public final boolean isConnected() {
        return this.connected;
    }

    class ReflectionFrameworkObserver implements IReflectionChannelObserver, AuthenticationCallback {

        private ReflectionFrameworkObserver() {
        }

        private void notifyDisconnected() {
            Logger2.warning("Reflection disconnected");
            // The guard means repeated loss signals notify listeners only once.
            if(ReflectionConnector.this.connected) {
                ReflectionConnector.this.connected = false;
                ReflectionConnector.this.notifyListeners();
            }

        }

        @Override
        public final void onAuthenticationComplete() {
            Logger2.verbose("ReflectionFrameworkObserver onAuthenticationComplete", new Object[0]);
            Logger2.info("Reflection connected");
            // The connected state comes from authentication, so listeners hear onConnected only
            // once the session is authenticated.
            if(!ReflectionConnector.this.connected) {
                ReflectionConnector.this.connected = true;
                ReflectionConnector.this.notifyListeners();
            }

        }

        @Override
        public final void onAuthenticationLost() {
            Logger2.verbose("ReflectionFrameworkObserver onAuthenticationLost", new Object[0]);
            this.notifyDisconnected();
        }

        @Override
        public final void handleChannelStateChanged(ReflectionChannel channel, int state) {
            Logger2.verbose("ReflectionFrameworkObserver handleChannelStateChanged state = %d", new Object[]{Integer.valueOf(state)});
            // State 0 counts as a loss. State 1 is only logged, because connecting waits for
            // authentication. Other values are ignored.
            if(state == 0) {
                Logger2.verbose("ReflectionFrameworkObserver handleChannelStateChanged ReflectionChannel unavailable", new Object[0]);
                this.notifyDisconnected();
            } else if(state == 1) {
                Logger2.verbose("ReflectionFrameworkObserver handleChannelStateChanged ReflectionChannel available", new Object[0]);
            }

        }
    }
}
