package com.obsatro.navkit;

import android.util.Log;

import com.obsatro.reflection2.ReflectionBufferIn;
import com.obsatro.reflection2.ReflectionBufferOut;
import com.obsatro.reflection2.ReflectionChannel;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionInactiveInterfaceException;
import com.obsatro.reflection2.ReflectionProxyHandler;
import com.obsatro.reflection2.authentication.AuthenticationHandler;
import com.obsatro.reflection2.iAuthentication.iAuthenticationFemaleProxy;
import com.obsatro.reflection2.iAuthentication.iAuthenticationMaleProxy;
import com.obsatro.reflection2.iInterfacePublication.iInterfacePublicationFemaleProxy;
import com.obsatro.reflection2.iInterfacePublication.iInterfacePublicationMaleProxy;
import com.obsatro.reflection2.packet.IPacketDecodeHandler;
import com.obsatro.reflection2.packet.IPacketEncodeHandler;
import com.obsatro.reflection2.packet.SlipDecoder;
import com.obsatro.reflection2.packet.SlipEncoder;
import com.obsatro.reflection2.publication.InterfacePublication;
import com.obsatro.reflectioncontext.connection.ReflectionConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Part of the NavKit STAND-IN: one app connection. It runs the project's reflection2 framework on
 * its own thread: SLIP-framed messages are read from the socket and dispatched, and the
 * framework's messages are written back. The interface publication and the authentication are
 * the project's own handlers; every other interface the app knows is offered on both sides by a
 * {@link NavKitHandler} that takes the app's calls and answers none of them.
 */
final class NavKitConnection extends ReflectionChannel implements Runnable, IPacketDecodeHandler, IPacketEncodeHandler {

    private static final String TAG = "NavKitConnection";

    /**
     * The interfaces the engine offers besides publication and authentication.
     */
    static final int[] INTERFACE_IDS = {
        com.obsatro.reflection2.iAccessTokensProvider.iAccessTokensProviderFemale.__INTERFACE_ID,
        com.obsatro.reflection2.iContentProvisioning.iContentProvisioningFemale.__INTERFACE_ID,
        com.obsatro.reflection2.iDestinationPrediction.iDestinationPredictionFemale.__INTERFACE_ID,
        com.obsatro.reflection2.iDrivingContextInfo.iDrivingContextInfoFemale.__INTERFACE_ID,
        com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearchFemale.__INTERFACE_ID,
        com.obsatro.reflection2.iGlobalLocation.iGlobalLocationFemale.__INTERFACE_ID,
        com.obsatro.reflection2.iHerculesTest.iHerculesTestFemale.__INTERFACE_ID,
        com.obsatro.reflection2.iItinerary.iItineraryFemale.__INTERFACE_ID,
        com.obsatro.reflection2.iLocalSearchExtension.iLocalSearchExtensionFemale.__INTERFACE_ID,
        com.obsatro.reflection2.iLocationInfo.iLocationInfoFemale.__INTERFACE_ID,
        com.obsatro.reflection2.iLocationSetExchange.iLocationSetExchangeFemale.__INTERFACE_ID,
        com.obsatro.reflection2.iLocationSync.iLocationSyncFemale.__INTERFACE_ID,
        com.obsatro.reflection2.iMapErrorReport.iMapErrorReportFemale.__INTERFACE_ID,
        com.obsatro.reflection2.iMapErrorReportCollection.iMapErrorReportCollectionFemale.__INTERFACE_ID,
        com.obsatro.reflection2.iMapInfo.iMapInfoFemale.__INTERFACE_ID,
        com.obsatro.reflection2.iMapMatchCandidate.iMapMatchCandidateFemale.__INTERFACE_ID,
        com.obsatro.reflection2.iMapMatchFeedback.iMapMatchFeedbackFemale.__INTERFACE_ID,
        com.obsatro.reflection2.iMapMatcherTest.iMapMatcherTestFemale.__INTERFACE_ID,
        com.obsatro.reflection2.iMapSelection.iMapSelectionFemale.__INTERFACE_ID,
        com.obsatro.reflection2.iMapUpdate.iMapUpdateFemale.__INTERFACE_ID,
        com.obsatro.reflection2.iMapUpdateTest.iMapUpdateTestFemale.__INTERFACE_ID,
        com.obsatro.reflection2.iNavKitLifecycle.iNavKitLifecycleFemale.__INTERFACE_ID,
        com.obsatro.reflection2.iPersonalNetwork.iPersonalNetworkFemale.__INTERFACE_ID,
        com.obsatro.reflection2.iPoiCategoryInfo.iPoiCategoryInfoFemale.__INTERFACE_ID,
        com.obsatro.reflection2.iPositionSimulation.iPositionSimulationFemale.__INTERFACE_ID,
        com.obsatro.reflection2.iPositioningSensor.iPositioningSensorFemale.__INTERFACE_ID,
        com.obsatro.reflection2.iProperty.iPropertyFemale.__INTERFACE_ID,
        com.obsatro.reflection2.iRoute.iRouteFemale.__INTERFACE_ID,
        com.obsatro.reflection2.iRouteInfo.iRouteInfoFemale.__INTERFACE_ID,
        com.obsatro.reflection2.iRoutePlanning.iRouteConstructorFemale.__INTERFACE_ID,
        com.obsatro.reflection2.iSafetyLocationReportCollector.iSafetyLocationReportCollectorFemale.__INTERFACE_ID,
        com.obsatro.reflection2.iSafetyLocationsFeed.iSafetyLocationsFeedFemale.__INTERFACE_ID,
        com.obsatro.reflection2.iSearchLogging.iSearchLoggingFemale.__INTERFACE_ID,
        com.obsatro.reflection2.iServicesAuthentication.iServicesAuthenticationFemale.__INTERFACE_ID,
        com.obsatro.reflection2.iServicesAuthorization.iServicesAuthorizationFemale.__INTERFACE_ID,
        com.obsatro.reflection2.iSetting2.iSetting2Female.__INTERFACE_ID,
        com.obsatro.reflection2.iSignOnTokens.iSignOnTokensFemale.__INTERFACE_ID,
        com.obsatro.reflection2.iSpeechLocation.iSpeechLocationFemale.__INTERFACE_ID,
        com.obsatro.reflection2.iTrack.iTrackFemale.__INTERFACE_ID,
        com.obsatro.reflection2.iTrafficFeed.iTrafficFeedFemale.__INTERFACE_ID,
        com.obsatro.reflection2.iTrafficInfo.iTrafficInfoFemale.__INTERFACE_ID,
        com.obsatro.reflection2.iTrafficTest.iTrafficTestFemale.__INTERFACE_ID,
        com.obsatro.reflection2.iVehicleProfile.iVehicleProfileFemale.__INTERFACE_ID
    };

    private final Socket socket;
    private final ReflectionFramework framework = new ReflectionFramework();
    private final SlipDecoder decoder = new SlipDecoder();
    private final SlipEncoder encoder = new SlipEncoder();
    private final ReflectionBufferIn inBuffer = new ReflectionBufferIn();
    private OutputStream output;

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
            int count;
            while ((count = input.read(buffer)) > 0) {
                decoder.decode(buffer, 0, count);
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

        for (final int iid : INTERFACE_IDS) {
            framework.registerInterface(iid, ReflectionFramework.INTERFACE_SIDE_MALE, NavKitProxy.class, new NavKitHandler(framework));
            framework.registerInterface(iid, ReflectionFramework.INTERFACE_SIDE_FEMALE, NavKitProxy.class, new NavKitHandler(framework));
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
     * The engine side of an interface it only offers: it takes every call and does nothing.
     */
    public static final class NavKitHandler extends ReflectionHandler {

        public NavKitHandler(final ReflectionFramework framework) {
            super(framework);
        }

        @Override
        public void __bindPeer(final ReflectionHandler peer) {
        }
    }

    /**
     * Receives the app's messages for an offered interface and skips their contents.
     */
    public static final class NavKitProxy extends ReflectionProxyHandler {

        private ReflectionHandler peer;

        public NavKitProxy(final ReflectionFramework framework) {
            super(framework);
        }

        @Override
        public void __bindPeer(final ReflectionHandler peer) {
            this.peer = peer;
        }

        @Override
        public int __handleMessage(final ReflectionBufferIn in, final long size) throws ReflectionInactiveInterfaceException {
            if (peer == null) {
                throw new ReflectionInactiveInterfaceException("interface is inactive");
            }
            in.setPosition(in.bytesConsumed() + (int) size);
            return in.bytesConsumed();
        }
    }
}
