package com.obsatro.navkit;

import android.util.Log;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionBufferIn;
import com.obsatro.reflection2.ReflectionBufferOut;
import com.obsatro.reflection2.ReflectionChannel;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionInactiveInterfaceException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.ReflectionOutOfDataException;
import com.obsatro.reflection2.ReflectionProxyHandler;
import com.obsatro.reflection2.ReflectionUnknownFunctionException;
import com.obsatro.reflection2.authentication.AuthenticationHandler;
import com.obsatro.reflection2.iAuthentication.iAuthenticationFemaleProxy;
import com.obsatro.reflection2.iAuthentication.iAuthenticationMaleProxy;
import com.obsatro.reflection2.iInterfacePublication.iInterfacePublicationFemaleProxy;
import com.obsatro.reflection2.iInterfacePublication.iInterfacePublicationMaleProxy;
import com.obsatro.reflection2.iNavKitLifecycle.iNavKitLifecycle$TiNavKitLifecycleState;
import com.obsatro.reflection2.iNavKitLifecycle.iNavKitLifecycleMale;
import com.obsatro.reflection2.packet.IPacketDecodeHandler;
import com.obsatro.reflection2.packet.IPacketEncodeHandler;
import com.obsatro.reflection2.packet.SlipDecoder;
import com.obsatro.reflection2.packet.SlipEncoder;
import com.obsatro.reflection2.publication.InterfacePublication;
import com.obsatro.reflectioncontext.connection.ReflectionConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * Part of the NavKit STAND-IN: one app connection. It runs the project's reflection2 framework on
 * its own thread: SLIP-framed messages are read from the socket and dispatched, and the
 * framework's messages are written back. The interface publication and the authentication are
 * the project's own handlers; every other interface the app knows is offered, on the side that
 * the app does not take, by a {@link NavKitHandler}: the interface's own proxy decodes each call
 * of the app, which goes to {@link NavKitEngine} to be recorded and, where the app waits for it,
 * answered. While the app's side of the engine's lifecycle is active, the engine tells it that it
 * is alive and active every {@link #HEARTBEAT_MILLIS} of real time, as the app's watchdog expects.
 */
final class NavKitConnection extends ReflectionChannel implements Runnable, IPacketDecodeHandler, IPacketEncodeHandler {

    private static final String TAG = "NavKitConnection";

    /** The time between two heartbeats, well within the 62 s after which the app's watchdog reports the engine dead. */
    static final int HEARTBEAT_MILLIS = 10000;

    /**
     * The interfaces the engine offers besides publication and authentication, each by the side
     * whose calls it takes: the female side, where the app calls the engine, and the male side of
     * content provisioning, where the engine calls the app. (A message names only its interface,
     * so an interface is offered on one side.)
     */
    static final Class<?>[] INTERFACES = {
        com.obsatro.reflection2.iAccessTokensProvider.iAccessTokensProviderFemale.class,
        com.obsatro.reflection2.iContentProvisioning.iContentProvisioningMale.class,
        com.obsatro.reflection2.iDestinationPrediction.iDestinationPredictionFemale.class,
        com.obsatro.reflection2.iDrivingContextInfo.iDrivingContextInfoFemale.class,
        com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearchFemale.class,
        com.obsatro.reflection2.iGlobalLocation.iGlobalLocationFemale.class,
        com.obsatro.reflection2.iHerculesTest.iHerculesTestFemale.class,
        com.obsatro.reflection2.iItinerary.iItineraryFemale.class,
        com.obsatro.reflection2.iLocalSearchExtension.iLocalSearchExtensionFemale.class,
        com.obsatro.reflection2.iLocationInfo.iLocationInfoFemale.class,
        com.obsatro.reflection2.iLocationSetExchange.iLocationSetExchangeFemale.class,
        com.obsatro.reflection2.iLocationSync.iLocationSyncFemale.class,
        com.obsatro.reflection2.iMapErrorReport.iMapErrorReportFemale.class,
        com.obsatro.reflection2.iMapErrorReportCollection.iMapErrorReportCollectionFemale.class,
        com.obsatro.reflection2.iMapInfo.iMapInfoFemale.class,
        com.obsatro.reflection2.iMapMatchCandidate.iMapMatchCandidateFemale.class,
        com.obsatro.reflection2.iMapMatchFeedback.iMapMatchFeedbackFemale.class,
        com.obsatro.reflection2.iMapMatcherTest.iMapMatcherTestFemale.class,
        com.obsatro.reflection2.iMapSelection.iMapSelectionFemale.class,
        com.obsatro.reflection2.iMapUpdate.iMapUpdateFemale.class,
        com.obsatro.reflection2.iMapUpdateTest.iMapUpdateTestFemale.class,
        com.obsatro.reflection2.iNavKitLifecycle.iNavKitLifecycleFemale.class,
        com.obsatro.reflection2.iPersonalNetwork.iPersonalNetworkFemale.class,
        com.obsatro.reflection2.iPoiCategoryInfo.iPoiCategoryInfoFemale.class,
        com.obsatro.reflection2.iPositionSimulation.iPositionSimulationFemale.class,
        com.obsatro.reflection2.iPositioningSensor.iPositioningSensorFemale.class,
        com.obsatro.reflection2.iProperty.iPropertyFemale.class,
        com.obsatro.reflection2.iRoute.iRouteFemale.class,
        com.obsatro.reflection2.iRouteInfo.iRouteInfoFemale.class,
        com.obsatro.reflection2.iRoutePlanning.iRouteConstructorFemale.class,
        com.obsatro.reflection2.iSafetyLocationReportCollector.iSafetyLocationReportCollectorFemale.class,
        com.obsatro.reflection2.iSafetyLocationsFeed.iSafetyLocationsFeedFemale.class,
        com.obsatro.reflection2.iSearchLogging.iSearchLoggingFemale.class,
        com.obsatro.reflection2.iServicesAuthentication.iServicesAuthenticationFemale.class,
        com.obsatro.reflection2.iServicesAuthorization.iServicesAuthorizationFemale.class,
        com.obsatro.reflection2.iSetting2.iSetting2Female.class,
        com.obsatro.reflection2.iSignOnTokens.iSignOnTokensFemale.class,
        com.obsatro.reflection2.iSpeechLocation.iSpeechLocationFemale.class,
        com.obsatro.reflection2.iTrack.iTrackFemale.class,
        com.obsatro.reflection2.iTrafficFeed.iTrafficFeedFemale.class,
        com.obsatro.reflection2.iTrafficInfo.iTrafficInfoFemale.class,
        com.obsatro.reflection2.iTrafficTest.iTrafficTestFemale.class,
        com.obsatro.reflection2.iVehicleProfile.iVehicleProfileFemale.class
    };

    private final Socket socket;
    private final ReflectionFramework framework = new ReflectionFramework();
    private final SlipDecoder decoder = new SlipDecoder();
    private final SlipEncoder encoder = new SlipEncoder();
    private final ReflectionBufferIn inBuffer = new ReflectionBufferIn();
    private OutputStream output;
    /** The engine side of the lifecycle interface, through which it beats. */
    private NavKitHandler lifecycle;

    NavKitConnection(final Socket socket) {
        this.socket = socket;
        decoder.setHandler(this);
        encoder.setHandler(this);
    }

    void start() {
        final Thread thread = new Thread(this, "NavKitConnection@" + socket.getPort());
        thread.setDaemon(true);
        thread.start();
    }

    void close() {
        try {
            socket.close();
        } catch (final IOException e) {
            Log.w(TAG, "close failed", e);
        }
    }

    @Override
    public void run() {
        try {
            output = socket.getOutputStream();
            final InputStream input = socket.getInputStream();
            registerInterfaces();
            framework.bindChannel(this);
            setChannelAvailable();
            final byte[] buffer = new byte[2048];
            // the read wakes up at least once between two heartbeats, which this thread sends
            socket.setSoTimeout(HEARTBEAT_MILLIS);
            long lastHeartbeat = System.currentTimeMillis();
            while (true) {
                try {
                    final int count = input.read(buffer);
                    if (count <= 0) {
                        break;
                    }
                    decoder.decode(buffer, 0, count);
                } catch (final SocketTimeoutException e) {
                    // nothing came from the app for a while
                }
                if (System.currentTimeMillis() - lastHeartbeat >= HEARTBEAT_MILLIS) {
                    lastHeartbeat = System.currentTimeMillis();
                    heartbeat();
                }
            }
        } catch (final IOException e) {
            Log.i(TAG, "connection ended: " + e.getMessage());
        } finally {
            setChannelUnavailable();
            framework.term();
            close();
        }
    }

    private void registerInterfaces() {
        final InterfacePublication publication = new InterfacePublication(framework);
        framework.registerInterface(framework.getIidPublication(), ReflectionFramework.INTERFACE_SIDE_FEMALE,
                iInterfacePublicationMaleProxy.class, publication);
        framework.registerInterface(framework.getIidPublication(), ReflectionFramework.INTERFACE_SIDE_MALE,
                iInterfacePublicationFemaleProxy.class, publication);

        // The engine proves itself with the app's own identities and secret, and lets every
        // client in.
        final ReflectionConfig config = new ReflectionConfig();
        final AuthenticationHandler authentication = new AuthenticationHandler(framework, config.getPath(), config.getAuthToken(), true);
        framework.registerInterface(67, ReflectionFramework.INTERFACE_SIDE_MALE, iAuthenticationFemaleProxy.class,
                authentication.getHandler(ReflectionFramework.INTERFACE_SIDE_MALE));
        framework.registerInterface(67, ReflectionFramework.INTERFACE_SIDE_FEMALE, iAuthenticationMaleProxy.class,
                authentication.getHandler(ReflectionFramework.INTERFACE_SIDE_FEMALE));

        for (final Class<?> calls : INTERFACES) {
            final NavKitHandler handler = new NavKitHandler(framework, calls);
            framework.registerInterface(handler.iid, handler.side, NavKitProxy.class, handler);
            if (calls == com.obsatro.reflection2.iNavKitLifecycle.iNavKitLifecycleFemale.class) {
                lifecycle = handler;
            }
        }
    }

    /** Beats once, if the app's side of the lifecycle interface is active. */
    private void heartbeat() {
        final NavKitProxy peer = lifecycle.peer;
        if (peer != null && peer.decoder != null) {
            try {
                ((iNavKitLifecycleMale) peer.decoder).Heartbeat(iNavKitLifecycle$TiNavKitLifecycleState.EiNavKitLifecycleStateActive);
            } catch (final ReflectionException e) {
                Log.w(TAG, "heartbeat failed", e);
            }
        }
    }

    @Override
    public void handleMessage(final ReflectionBufferOut buffer, final int length) {
        encoder.encode(buffer.getBuffer(), length);
        buffer.resetPosition();
    }

    @Override
    public void onPacketDecoded(final byte[] buffer, final int length) {
        inBuffer.wrap(buffer, length);
        framework.dispatch(inBuffer, length);
    }

    @Override
    public void onPacketEncoded(final byte[] buffer, final int length) {
        onPacketEncoded(buffer, length, true);
    }

    @Override
    public void onPacketEncoded(final byte[] buffer, final int length, final boolean lastInPacket) {
        try {
            output.write(buffer, 0, length);
            output.flush();
        } catch (final IOException e) {
            Log.w(TAG, "write failed", e);
            close();
        }
    }

    /**
     * The engine side of an interface: it takes the calls of one side of the interface. Each
     * activation gets a new proxy of the interface's own, whose peer hands the calls it decodes to
     * {@link NavKitEngine}, with the proxy to answer through.
     */
    public static final class NavKitHandler extends ReflectionHandler {

        final int iid;
        final int side;
        private final String name;
        /** The interface's own name, as the engine knows its calls. */
        private final String interfaceName;
        private final Class<?> calls;
        private final Class<? extends ReflectionProxyHandler> proxyClass;
        private NavKitProxy peer;

        NavKitHandler(final ReflectionFramework framework, final Class<?> calls) {
            super(framework);
            this.calls = calls;
            try {
                iid = calls.getField("__INTERFACE_ID").getInt(null);
                final boolean femaleSide = calls.getField("__IS_FEMALE").getBoolean(null);
                side = femaleSide ? ReflectionFramework.INTERFACE_SIDE_FEMALE : ReflectionFramework.INTERFACE_SIDE_MALE;
                name = calls.getName().substring(0, calls.getName().length() - (femaleSide ? "Female" : "Male").length());
                proxyClass = Class.forName(name + (femaleSide ? "MaleProxy" : "FemaleProxy")).asSubclass(ReflectionProxyHandler.class);
                interfaceName = (String) calls.getField("__INTERFACE_NAME").get(null);
            } catch (final ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        /**
         * @return a new proxy of the interface, its peer set to the engine
         */
        ReflectionProxyHandler newProxy() {
            try {
                final ReflectionProxyHandler proxy = proxyClass.getConstructor(ReflectionFramework.class).newInstance(mFramework);
                final Object peer = Proxy.newProxyInstance(calls.getClassLoader(), new Class<?>[] {calls},
                        new InvocationHandler() {
                            @Override
                            public Object invoke(final Object self, final Method method, final Object[] args) throws Throwable {
                                if (method.getDeclaringClass() == Object.class) {
                                    return method.invoke(this, args);
                                }
                                NavKitEngine.getInstance().onCall(interfaceName, method.getName(), args, proxy);
                                return null;
                            }
                        });
                for (final Field field : proxyClass.getDeclaredFields()) {
                    if (field.getType() == calls) {
                        field.setAccessible(true);
                        field.set(proxy, peer);
                    }
                }
                return proxy;
            } catch (final ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void __bindPeer(final ReflectionHandler peer) {
            this.peer = (NavKitProxy) peer;
        }

        @Override
        protected boolean __activateInterface() {
            try {
                NavKitEngine.getInstance().onActivated(interfaceName, peer.decoder);
            } catch (final Exception e) {
                Log.w(TAG, "activation of " + name + " failed", e);
                return false;
            }
            return true;
        }
    }

    /**
     * Receives the app's messages for an offered interface and decodes them with the interface's
     * own proxy.
     */
    public static final class NavKitProxy extends ReflectionProxyHandler {

        private ReflectionProxyHandler decoder;

        public NavKitProxy(final ReflectionFramework framework) {
            super(framework);
        }

        @Override
        public void __bindPeer(final ReflectionHandler peer) {
            decoder = peer == null ? null : ((NavKitHandler) peer).newProxy();
        }

        @Override
        public int __handleMessage(final ReflectionBufferIn in, final long size) throws ReflectionBadParameterException,
                ReflectionChannelFailureException, ReflectionInactiveInterfaceException, ReflectionMarshalFailureException,
                ReflectionOutOfDataException, ReflectionUnknownFunctionException {
            if (decoder == null) {
                throw new ReflectionInactiveInterfaceException("interface is inactive");
            }
            return decoder.__handleMessage(in, size);
        }
    }
}
