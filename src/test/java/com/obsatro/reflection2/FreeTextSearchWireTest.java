/*
 * Joins an app-side ReflectionFramework and an engine-side one through two Link channels, one per
 * direction. Each link SLIP-encodes outgoing messages into a queue and decodes queued packets into
 * the other framework's dispatch. connect registers the app handler as the male side and the
 * engine handler as the female side of one interface, then adds an engine error handler, binds the
 * channels and activates both sides. Nothing crosses until deliverAll drains the queues, so each
 * test sends, delivers and then checks what the handlers recorded. The failure tests feed bytes
 * straight into a decoder or into dispatch.
 */
package com.obsatro.reflection2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearch$TFTSAddressDetails;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearch$TFTSCircle;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearch$TFTSMatchAddressRecord;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearch$TFTSMatchAddresses;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearch$TFTSMatchPoiCategory;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearch$TFTSMatchPois;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearch$TFTSShape;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearch$TFTSStreetDetails;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearch$TFTSWGS84Coordinate;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearchFemale;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearchFemaleProxy;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearchMale;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearchMaleProxy;
import com.obsatro.reflection2.packet.IPacketDecodeHandler;
import com.obsatro.reflection2.packet.IPacketEncodeHandler;
import com.obsatro.reflection2.packet.SlipDecoder;
import com.obsatro.reflection2.packet.SlipEncoder;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * Two frameworks joined by SLIP-framed links carry iFreeTextSearch calls through the real
 * proxies: the app side asks, the engine side answers, and a broken message takes the interface
 * down.
 */
public class FreeTextSearchWireTest {

    /**
     * Both frameworks register under this interface id, and the failure checks compare reported
     * ids against it.
     */
    private static final int IID = iFreeTextSearchFemale.__INTERFACE_ID;

    /** Frames each message with SLIP and hands the decoded packet to the other framework. */
    static final class Link extends ReflectionChannel implements IPacketEncodeHandler, IPacketDecodeHandler {
        final SlipEncoder encoder = new SlipEncoder();
        final SlipDecoder decoder = new SlipDecoder();
        /**
         * Encoded packets wait here in sending order until deliver runs, so a proxy call returns
         * before the other side sees it.
         */
        final Deque<byte[]> wire = new ArrayDeque<byte[]>();
        /**
         * Decoded packets are dispatched into this framework. It must be set before anything is
         * delivered, or onPacketDecoded fails on null.
         */
        ReflectionFramework receiver;

        /**
         * The link is the handler of its own encoder and decoder, so encoded chunks land in wire
         * and decoded packets go to receiver.
         */
        Link() {
            encoder.setHandler(this);
            decoder.setHandler(this);
        }

        @Override
        public void handleMessage(ReflectionBufferOut buffer, int length) {
            // Only the first length bytes belong to this message, so only they are encoded.
            // resetPosition then rewinds the out buffer.
            encoder.encode(buffer.getBuffer(), length);
            buffer.resetPosition();
        }

        @Override
        public void onPacketEncoded(byte[] buffer, int length) {
            // Copies exactly length bytes, so each queued packet is an array of its own whatever
            // the encoder later does with buffer.
            wire.add(Arrays.copyOf(buffer, length));
        }

        @Override
        public void onPacketEncoded(byte[] buffer, int length, boolean lastInPacket) {
            // The lastInPacket flag is ignored: every chunk is queued the same way and decoded in
            // order.
            onPacketEncoded(buffer, length);
        }

        @Override
        public void onPacketDecoded(byte[] buffer, int length) {
            // Dispatches synchronously, so the receiving handler's methods run inside deliver. The
            // packet is copied and wrapped together with its length.
            receiver.dispatch(new ReflectionBufferIn(Arrays.copyOf(buffer, length), length), length);
        }

        /** Delivers what was sent so far; true if anything was. */
        boolean deliver() {
            boolean any = false;
            // Packets are decoded first in, first out. Anything a handler sends in reply goes to
            // the other link's wire, not this one.
            while (!wire.isEmpty()) {
                byte[] bytes = wire.poll();
                decoder.decode(bytes, 0, bytes.length);
                any = true;
            }
            return any;
        }
    }

    /** The app side: asks for searches and records the results. */
    static final class AppSide extends ReflectionHandler implements iFreeTextSearchMale {
        /**
         * This is the proxy to the engine side, handed in through __bindPeer. Tests call
         * FtsRequest, Release and FtsCancel on it.
         */
        iFreeTextSearchFemale engine;
        iFreeTextSearch$TFTSMatchAddresses addresses;
        /**
         * Stays -1 until FtsResultAddresses arrives, so a missing answer shows up in the
         * assertions.
         */
        int addressesRequestId = -1;
        /**
         * Holds the status of the last FtsDone, and is zero until one arrives.
         */
        byte doneStatus;

        AppSide(ReflectionFramework framework) {
            super(framework);
        }

        @Override
        public void __bindPeer(ReflectionHandler peer) {
            // The peer was registered with iFreeTextSearchFemaleProxy.class, so calls on it go out
            // through the app framework's channel.
            engine = (iFreeTextSearchFemale) peer;
        }

        @Override
        public void FtsResultAddresses(int requestId, iFreeTextSearch$TFTSMatchAddresses results) {
            addressesRequestId = requestId;
            addresses = results;
        }

        /**
         * These tests do not check POI results or suggestions, so the handler drops them.
         */
        @Override
        public void FtsResultPois(int requestId, iFreeTextSearch$TFTSMatchPois results) {
        }

        @Override
        public void FtsResultPoiSuggestions(int requestId, iFreeTextSearch$TFTSMatchPoiCategory[] results) {
        }

        @Override
        public void FtsDone(int requestId, byte status) {
            doneStatus = status;
        }
    }

    /** The engine side: records each request. */
    static final class EngineSide extends ReflectionHandler implements iFreeTextSearchFemale {
        /**
         * This is the proxy back to the app side. It is null after the interface goes down, as the
         * truncated-message test checks.
         */
        iFreeTextSearchMale app;
        /**
         * Each entry holds one call's arguments in parameter order, or a single element with the
         * ids for Release, so tests read the values by index.
         */
        final List<Object[]> requests = new ArrayList<Object[]>();

        EngineSide(ReflectionFramework framework) {
            super(framework);
        }

        @Override
        public void __bindPeer(ReflectionHandler peer) {
            app = (iFreeTextSearchMale) peer;
        }

        @Override
        public void FtsRequest(int requestId, String query, iFreeTextSearch$TFTSWGS84Coordinate position, iFreeTextSearch$TFTSShape[] searchArea,
                int maxMatches, long searchId, String iso3166Alpha3, short kind) {
            // Boxing every argument lets the test compare primitives with assertEquals after the
            // trip over the wire.
            requests.add(new Object[] {requestId, query, position, searchArea, maxMatches, searchId, iso3166Alpha3, kind});
        }

        @Override
        public void FtsNextPage(int requestId, long fromIndex) {
        }

        @Override
        public void FtsSetMaxResultCount(int requestId, int maxMatches) {
        }

        @Override
        public void FtsCancel() {
        }

        @Override
        public void Release(long[] iIds) {
            requests.add(new Object[] {iIds});
        }
    }

    private final ReflectionFramework appFramework = new ReflectionFramework();
    private final ReflectionFramework engineFramework = new ReflectionFramework();
    /**
     * toEngine is bound on appFramework and dispatches into engineFramework; toApp does the
     * reverse.
     */
    private final Link toEngine = new Link();
    private final Link toApp = new Link();
    /**
     * Each entry pairs an error code with an interface id. The last test also adds the app
     * framework's reports here.
     */
    private final List<int[]> engineFailures = new ArrayList<int[]>();
    private AppSide app;
    private EngineSide engine;

    @Before
    public void connect() {
        toEngine.receiver = engineFramework;
        toApp.receiver = appFramework;
        app = new AppSide(appFramework);
        engine = new EngineSide(engineFramework);
        // The app handler is the male implementation and reaches the engine through the female
        // proxy class; the engine side mirrors this. Each registration returns true on success.
        assertTrue(appFramework.registerInterface(IID, ReflectionFramework.INTERFACE_SIDE_MALE, iFreeTextSearchFemaleProxy.class, app));
        assertTrue(engineFramework.registerInterface(IID, ReflectionFramework.INTERFACE_SIDE_FEMALE, iFreeTextSearchMaleProxy.class, engine));
        engineFramework.registerErrorHandler(new IReflectionErrorHandler() {
            @Override
            public void handleInterfaceFailure(ReflectionFramework framework, int errorCode, int iid) {
                engineFailures.add(new int[] {errorCode, iid});
            }
        });
        // The channels are bound before activation. Once both sides are active the peers can be
        // used: tests call app.engine right after connect without delivering anything.
        appFramework.bindChannel(toEngine);
        engineFramework.bindChannel(toApp);
        assertTrue(appFramework.activateInterface(IID, ReflectionFramework.INTERFACE_SIDE_MALE));
        assertTrue(engineFramework.activateInterface(IID, ReflectionFramework.INTERFACE_SIDE_FEMALE));
    }

    private void deliverAll() {
        // The non-short-circuit | makes both links deliver in every round. The loop stops only
        // after a round in which neither wire held a packet, so replies queued during one round
        // are carried in the next.
        while (toEngine.deliver() | toApp.deliver()) {
            // a delivery may cause answers
        }
    }

    @Test
    public void requestAndAnswerArriveUnchanged() throws ReflectionException {
        // -16384 and 0x7FC0DBC0 hold the SLIP end (0xC0) and escape (0xDB) bytes, which the link
        // must carry through.
        iFreeTextSearch$TFTSShape[] area = {
            iFreeTextSearch$TFTSShape.EFTSShapeTypeCircle(new iFreeTextSearch$TFTSCircle(new iFreeTextSearch$TFTSWGS84Coordinate(-16384, 0x7FC0DBC0), 2500))
        };
        // The values test the encoding with non-ASCII text, a negative longitude, a long above
        // Integer.MAX_VALUE and a short above the byte range.
        app.engine.FtsRequest(7, "Straße 12, Zürich", new iFreeTextSearch$TFTSWGS84Coordinate(52374000, -4890000), area, 50, 4000000000L, "CHE", (short) 200);
        // The request waits in toEngine.wire until this call.
        deliverAll();

        assertEquals(1, engine.requests.size());
        Object[] request = engine.requests.get(0);
        assertEquals(7, request[0]);
        assertEquals("Straße 12, Zürich", request[1]);
        assertEquals(52374000, ((iFreeTextSearch$TFTSWGS84Coordinate) request[2]).latitude);
        assertEquals(-4890000, ((iFreeTextSearch$TFTSWGS84Coordinate) request[2]).longitude);
        // The shape was built with the circle factory, so the circle getter returns its value
        // after the round trip.
        iFreeTextSearch$TFTSCircle circle = ((iFreeTextSearch$TFTSShape[]) request[3])[0].getEFTSShapeTypeCircle();
        assertEquals(-16384, circle.center.latitude);
        assertEquals(0x7FC0DBC0, circle.center.longitude);
        assertEquals(2500, circle.radius);
        assertEquals(50, request[4]);
        assertEquals(4000000000L, request[5]);
        assertEquals("CHE", request[6]);
        assertEquals((short) 200, request[7]);

        // The answer tests an empty string, a long above the int range, a negative short and a
        // two-element string array.
        iFreeTextSearch$TFTSMatchAddressRecord record = new iFreeTextSearch$TFTSMatchAddressRecord(3000000000L, "CHE", "ZH",
                new String[] {"Zürich", "Kreis 1"}, new String[] {"8001"}, "",
                iFreeTextSearch$TFTSAddressDetails.EFTSAddressTypeStreet(new iFreeTextSearch$TFTSStreetDetails("Bahnhofstrasse", "12", "12a")),
                new iFreeTextSearch$TFTSWGS84Coordinate(47376887, 8541694), 120, (short) -3, true);
        // This is sent from the engine side through toApp. The app handler sees nothing until the
        // next deliverAll.
        engine.app.FtsResultAddresses(7, new iFreeTextSearch$TFTSMatchAddresses(new iFreeTextSearch$TFTSMatchAddressRecord[] {record}, true));
        // (byte) -1 checks that a signed byte keeps its sign.
        engine.app.FtsDone(7, (byte) -1);
        deliverAll();

        assertEquals(7, app.addressesRequestId);
        assertTrue(app.addresses.moreAvailable);
        iFreeTextSearch$TFTSMatchAddressRecord received = app.addresses.addresses[0];
        assertEquals(3000000000L, received.locationHandle);
        assertEquals("CHE", received.countryCode);
        assertEquals("ZH", received.stateCode);
        assertArrayEquals(new String[] {"Zürich", "Kreis 1"}, received.place);
        assertArrayEquals(new String[] {"8001"}, received.postalCode);
        assertEquals("", received.mapCode);
        iFreeTextSearch$TFTSStreetDetails street = received.addressDetails.getEFTSAddressTypeStreet();
        assertEquals("Bahnhofstrasse", street.streetName);
        assertEquals("12", street.houseNumber);
        assertEquals("12a", street.houseNumberFromInput);
        assertEquals(47376887, received.coordinate.latitude);
        assertEquals(8541694, received.coordinate.longitude);
        assertEquals(120, received.distance);
        assertEquals((short) -3, received.score);
        assertTrue(received.fuzzyMatch);
        assertEquals((byte) -1, app.doneStatus);
    }

    @Test
    public void badParametersAreRefusedBeforeAnythingIsSent() throws ReflectionException {
        iFreeTextSearch$TFTSShape[] tooManyShapes = new iFreeTextSearch$TFTSShape[32];
        Arrays.fill(tooManyShapes, iFreeTextSearch$TFTSShape.EFTSShapeTypeCircle(new iFreeTextSearch$TFTSCircle(new iFreeTextSearch$TFTSWGS84Coordinate(0, 0), 1)));
        // Both refusals throw from the proxy call itself. A different error code tells a failed
        // parameter check apart from a failed marshal.
        try {
            app.engine.FtsRequest(1, "x", new iFreeTextSearch$TFTSWGS84Coordinate(0, 0), tooManyShapes, 1, 1, "NLD", (short) 0);
            fail("32 shapes are more than the interface takes");
        } catch (ReflectionBadParameterException expected) {
            assertEquals(ReflectionFramework.REFLECTION_ERROR_BAD_PARAMETER, expected.getErrorCode());
        }
        char[] longQuery = new char[4096];
        Arrays.fill(longQuery, 'a');
        try {
            app.engine.FtsRequest(1, new String(longQuery), new iFreeTextSearch$TFTSWGS84Coordinate(0, 0), new iFreeTextSearch$TFTSShape[0], 1, 1, "NLD", (short) 0);
            fail("a query of 4096 bytes is longer than the interface takes");
        } catch (ReflectionMarshalFailureException expected) {
            assertEquals(ReflectionFramework.REFLECTION_ERROR_MARSHAL_FAILURE, expected.getErrorCode());
        }
        // Neither refused call queued anything, so delivery hands the engine no request.
        deliverAll();
        assertTrue(engine.requests.isEmpty());

        // The next call starts a fresh message; nothing of the refused ones leaks into it.
        app.engine.Release(new long[] {1L, 4294967295L});
        deliverAll();
        // 4294967295 is 2^32 − 1, and the ids must arrive exactly as sent.
        assertArrayEquals(new long[] {1L, 4294967295L}, (long[]) engine.requests.get(0)[0]);
    }

    @Test
    public void aOneBytePacketIsDroppedWithoutTouchingTheNextMessage() throws ReflectionException {
        // A stray byte between two end bytes is too short to be a message and is dropped.
        toEngine.decoder.decode(new byte[] {(byte) 0xC0, 0x2A, (byte) 0xC0}, 0, 3);
        // This goes through the same decoder right after the stray byte, so it shows the decoder
        // kept no leftover state.
        app.engine.Release(new long[] {5L, 6L});
        deliverAll();

        // Dropping the stray byte reports no failure, and the interface keeps working.
        assertTrue(engineFailures.isEmpty());
        assertArrayEquals(new long[] {5L, 6L}, (long[]) engine.requests.get(0)[0]);
    }

    @Test
    public void aTruncatedMessageTakesTheInterfaceDown() throws ReflectionException {
        app.engine.Release(new long[] {5L, 6L});
        // Taking the encoded packet off the wire means it is never delivered whole.
        byte[] packet = toEngine.wire.poll();
        // Cut the frame after the element count: the ids are missing, so the proxy runs out of data.
        byte[] cut = Arrays.copyOf(packet, 7);
        // The seventh byte becomes a SLIP end byte, so the decoder sees a complete but short
        // frame.
        cut[6] = (byte) 0xC0;
        // Decoding directly runs dispatch now, so the error handler has fired before the
        // assertions below.
        toEngine.decoder.decode(cut, 0, cut.length);

        assertTrue(engine.requests.isEmpty());
        // The failure is reported as a handler failure with this interface's id, and the female
        // side drops out of the available list.
        assertEquals(ReflectionFramework.REFLECTION_ERROR_HANDLER_FAILURE, engineFailures.get(0)[0]);
        assertEquals(IID, engineFailures.get(0)[1]);
        assertFalse(engineFramework.getInterfaceList(ReflectionFramework.INTERFACE_STATE_AVAILABLE, ReflectionFramework.INTERFACE_SIDE_FEMALE).contains(IID));
        assertNull(engine.app);
    }

    @Test
    public void unknownFunctionsAndInterfacesAreReported() {
        // Function 99 does not exist in iFreeTextSearch.
        ReflectionBufferOut unknownFunction = new ReflectionBufferOut();
        // The message is written by hand as the interface id (uint16) followed by the function
        // number (uint8).
        unknownFunction.writeUint16(IID);
        unknownFunction.writeUint8(99);
        // This is dispatched straight into engineFramework, without a link or SLIP.
        engineFramework.dispatch(new ReflectionBufferIn(unknownFunction.getBuffer(), unknownFunction.getSize()), unknownFunction.getSize());
        assertEquals(ReflectionFramework.REFLECTION_ERROR_UNKNOWN_FUNCTION, engineFailures.get(0)[0]);
        // An unknown function takes the interface down, as a broken message does.
        assertFalse(engineFramework.getInterfaceList(ReflectionFramework.INTERFACE_STATE_AVAILABLE, ReflectionFramework.INTERFACE_SIDE_FEMALE).contains(IID));

        // Interface 4000 is not registered; it is reported and nothing else changes.
        ReflectionBufferOut unknownInterface = new ReflectionBufferOut();
        unknownInterface.writeUint16(4000);
        unknownInterface.writeUint8(1);
        // connect gave the app framework no error handler. This one reports into the same list, so
        // its entry is the second.
        appFramework.registerErrorHandler(new IReflectionErrorHandler() {
            @Override
            public void handleInterfaceFailure(ReflectionFramework framework, int errorCode, int iid) {
                engineFailures.add(new int[] {errorCode, iid});
            }
        });
        appFramework.dispatch(new ReflectionBufferIn(unknownInterface.getBuffer(), unknownInterface.getSize()), unknownInterface.getSize());
        assertEquals(ReflectionFramework.REFLECTION_ERROR_UNKNOWN_INTERFACE, engineFailures.get(1)[0]);
        assertEquals(4000, engineFailures.get(1)[1]);
        // An unknown interface id leaves the registered interface available on the app side.
        assertTrue(appFramework.getInterfaceList(ReflectionFramework.INTERFACE_STATE_AVAILABLE, ReflectionFramework.INTERFACE_SIDE_MALE).contains(IID));
    }

    @Test
    public void callsWithoutAChannelFail() {
        // The proxy is kept before the channel is removed, so the call below still goes through
        // it.
        iFreeTextSearchFemale proxy = app.engine;
        // Binding null leaves the app framework with no channel to send on.
        appFramework.bindChannel(null);
        try {
            proxy.FtsCancel();
            fail("there is no channel to send on");
        } catch (ReflectionException expected) {
            // The call fails with a ReflectionException that carries the channel-failure code.
            assertEquals(ReflectionFramework.REFLECTION_ERROR_CHANNEL_FAILURE, expected.getErrorCode());
        }
    }
}
