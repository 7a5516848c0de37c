package com.obsatro.navui.sigtaskkit.reflection;

import com.obsatro.navui.util.Log;
import com.obsatro.reflection2.IReflectionChannelObserver;
import com.obsatro.reflection2.ReflectionChannel;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.authentication.AuthenticationCallback;
import com.obsatro.reflection2.authentication.AuthenticationHandler;
import com.obsatro.reflection2.iAuthentication.iAuthenticationFemaleProxy;
import com.obsatro.reflection2.iAuthentication.iAuthenticationMaleProxy;
import com.obsatro.reflection2.iInterfacePublication.iInterfacePublicationFemaleProxy;
import com.obsatro.reflection2.iInterfacePublication.iInterfacePublicationMaleProxy;
import com.obsatro.reflection2.publication.InterfacePublication;
import com.obsatro.reflection2.publication.InterfacePublicationCallback;
import com.obsatro.reflectioncontext.connection.ReflectionConfig;

import java.util.HashSet;
import java.util.Set;

/**
 * The task kit's connection to the engine: a reflection framework bound to a socket channel on
 * the loopback address, with the interface publication and the authentication registered. The
 * listener hears onReady once the engine has authenticated, and onLost when the connection cannot
 * be made or goes away. All of it runs on the executor thread.
 */
public class SimpleReflectionClient implements IReflectionChannelObserver, AuthenticationCallback,
        InterfacePublicationCallback {

    private static final String TAG = "SimpleReflectionClient";

    private static final String HOST = "127.0.0.1";

    private static final int AUTHENTICATION_INTERFACE_ID = 67;

    private final ReflectionExecutor executor;

    private final int port;

    private final ReflectionFrameworkInterface framework;

    private ReflectionActiveSocketChannel channel;

    private volatile SimpleReflectionClient$ReflectionConnectionListener connectionListener;

    private final Set<Integer> remoteMaleInterfaces = new HashSet<Integer>();

    private final Set<Integer> remoteFemaleInterfaces = new HashSet<Integer>();

    private boolean ready;

    private boolean terminated;

    /**
     * @param executor The executor the client runs on.
     * @param port The port of the engine.
     */
    public SimpleReflectionClient(final ReflectionExecutor executor, final int port) {
        this.executor = executor;
        this.port = port;
        this.framework = ReflectionFactory.getReflectionFactory().createReflectionFramework();
    }

    public ReflectionFrameworkInterface getFramework() {
        return framework;
    }

    public void setConnectionListener(final SimpleReflectionClient$ReflectionConnectionListener listener) {
        this.connectionListener = listener;
    }

    /**
     * Connects to the engine. Runs on the executor thread.
     */
    public void connect() {
        final ReflectionFactoryInterface factory = ReflectionFactory.getReflectionFactory();
        final ReflectionFramework reflectionFramework = framework.getWrappedReflectionFramework();

        final InterfacePublication publication = factory.createInterfacePublication(framework);
        publication.registerCallback(this);
        framework.registerInterface(reflectionFramework.getIidPublication(), ReflectionFramework.INTERFACE_SIDE_FEMALE,
                iInterfacePublicationMaleProxy.class, publication);
        framework.registerInterface(reflectionFramework.getIidPublication(), ReflectionFramework.INTERFACE_SIDE_MALE,
                iInterfacePublicationFemaleProxy.class, publication);

        final ReflectionConfig config = new ReflectionConfig();
        final AuthenticationHandler authentication = factory.createAuthenticationHandler(framework,
                new SimpleReflectionClient$ReflectionConfig(config.getPath(), config.getAuthToken()));
        authentication.registerCallback(this);
        framework.registerInterface(AUTHENTICATION_INTERFACE_ID, ReflectionFramework.INTERFACE_SIDE_MALE,
                iAuthenticationFemaleProxy.class, authentication.getHandler(ReflectionFramework.INTERFACE_SIDE_MALE));
        framework.registerInterface(AUTHENTICATION_INTERFACE_ID, ReflectionFramework.INTERFACE_SIDE_FEMALE,
                iAuthenticationMaleProxy.class, authentication.getHandler(ReflectionFramework.INTERFACE_SIDE_FEMALE));

        channel = factory.createActiveSocketChannel(framework, executor);
        framework.bindChannel(channel);
        channel.addObserver(this);
        if (channel.connect(HOST, port, false)) {
            channel.startReading();
        } else {
            Log.w(TAG, "no connection to the engine on port " + port);
            notifyLost();
        }
    }

    /**
     * Disconnects and terminates the framework. Runs on the executor thread.
     */
    public void terminate() {
        terminated = true;
        if (channel != null) {
            channel.removeObserver(this);
            channel.disconnect();
        }
        framework.terminate();
    }

    /**
     * @return True when the engine published the male side of the interface.
     */
    public synchronized boolean maleInterfaceSupported(final int interfaceId) {
        return remoteMaleInterfaces.contains(Integer.valueOf(interfaceId));
    }

    /**
     * @return True when the engine published the female side of the interface.
     */
    public synchronized boolean femaleInterfaceSupported(final int interfaceId) {
        return remoteFemaleInterfaces.contains(Integer.valueOf(interfaceId));
    }

    @Override
    public synchronized void onPublishInterfaces(final int[] mainInterfaces, final int[] auxInterfaces) {
        // The engine's main interfaces are its male sides, its auxiliary ones its female sides.
        remoteMaleInterfaces.clear();
        for (final int id : mainInterfaces) {
            remoteMaleInterfaces.add(Integer.valueOf(id));
        }
        remoteFemaleInterfaces.clear();
        for (final int id : auxInterfaces) {
            remoteFemaleInterfaces.add(Integer.valueOf(id));
        }
    }

    @Override
    public void onAuthenticationComplete() {
        if (!ready && !terminated) {
            ready = true;
            final SimpleReflectionClient$ReflectionConnectionListener listener = connectionListener;
            if (listener != null) {
                listener.onReady();
            }
        }
    }

    @Override
    public void onAuthenticationLost() {
        notifyLost();
    }

    @Override
    public void handleChannelStateChanged(final ReflectionChannel reflectionChannel, final int state) {
        if (state == ReflectionChannel.CHANNEL_STATE_UNAVAILABLE) {
            notifyLost();
        }
    }

    private void notifyLost() {
        if (!terminated) {
            ready = false;
            final SimpleReflectionClient$ReflectionConnectionListener listener = connectionListener;
            if (listener != null) {
                listener.onLost();
            }
        }
    }
}
