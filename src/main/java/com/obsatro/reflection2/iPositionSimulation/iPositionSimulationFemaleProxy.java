/*
 * Marshals calls on iPositionSimulationFemale into outgoing messages and decodes incoming messages
 * into calls on a bound iPositionSimulationMale peer. Every send resets the one shared outBuffer
 * and writes, in order, the interface id 131 as a uint16, a one-byte function code, the hRoute
 * byte and then the arguments, before handing the buffer to __postMessage. The codes written here
 * (1, 2, 3, 4, 7, 8, 10, 12) are the ones iPositionSimulationMaleProxy decodes, and the codes read
 * here (5, 6, 13) are the ones it writes. __bindPeer must run before any message is handled, or
 * __handleMessage throws ReflectionInactiveInterfaceException.
 */
package com.obsatro.reflection2.iPositionSimulation;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionBufferIn;
import com.obsatro.reflection2.ReflectionBufferOut;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionInactiveInterfaceException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.ReflectionOutOfDataException;
import com.obsatro.reflection2.ReflectionProxyHandler;
import com.obsatro.reflection2.ReflectionUnknownFunctionException;

public final class iPositionSimulationFemaleProxy extends ReflectionProxyHandler implements iPositionSimulationFemale {

    public iPositionSimulationFemaleProxy(ReflectionFramework framework) {
        super(framework);
    }

    /**
     * A peer that is not an iPositionSimulationMale fails here with ClassCastException rather than
     * later at dispatch.
     */
    public final void __bindPeer(ReflectionHandler peer) {
        malePeer = (iPositionSimulationMale) peer;
    }
    
    /**
     * Each case reads its fields in the exact order the male proxy writes them, so reordering one
     * read corrupts every field after it.
     */
    public final int __handleMessage(ReflectionBufferIn buffer, long timestamp) throws ReflectionChannelFailureException,
       ReflectionInactiveInterfaceException, ReflectionMarshalFailureException,
       ReflectionOutOfDataException, ReflectionUnknownFunctionException {

        // Checked before any byte is read, so a message for an inactive interface consumes nothing
        // from the buffer.
        if (malePeer == null) {
            throw new com.obsatro.reflection2.ReflectionInactiveInterfaceException("iPositionSimulation is inactive");
        }

        // Any code other than 5, 6 or 13 falls to the default and throws
        // ReflectionUnknownFunctionException.
        switch (buffer.readUint8()) {
            case 5:
            {
                short status;
                short hRoute;
                
                hRoute = buffer.readUint8();
                status = buffer.readUint8();
                
                malePeer.Status(hRoute, status);
                break;
            }
            case 6:
            {
                short hRoute;
                int RelativeSpeed;
                
                hRoute = buffer.readUint8();
                // The relative speed arrives as an unsigned 16-bit value and is held in an int so
                // that 0 to 65535 all fit.
                RelativeSpeed = buffer.readUint16();
                
                malePeer.RelativeSpeed(hRoute, RelativeSpeed);
                break;
            }
            case 13:
            {
                short status;
                long timeStamp;
                short hRoute;
                
                hRoute = buffer.readUint8();
                // The unsigned 32-bit timestamp is kept in a long because values above 2147483647
                // would not fit an int.
                timeStamp = buffer.readUint32();
                status = buffer.readUint8();
                
                malePeer.Status(hRoute, timeStamp, status);
                break;
            }
            default:
                throw new ReflectionUnknownFunctionException();
        }
        return buffer.bytesConsumed();
    }

    public final void Fix(short hRoute,
                          iPositionSimulation$TiPositionSimulationWGS84CoordinatePair position,
                          int heading,
                          int speed,
                          Short altitude,
                          Integer accuracy,
                          Integer bearing)
                          throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Resetting first discards whatever the previous send left in the shared buffer, including
        // a half-written message from a Fix that threw.
        outBuffer.resetPosition();
        outBuffer.writeUint16(iPositionSimulationFemale.__INTERFACE_ID);
        outBuffer.writeUint8(7);
        outBuffer.writeUint8(hRoute);
        // The null check comes after the header bytes are written, but it throws before
        // __postMessage, so nothing is sent for a null position.
        if (position == null) {
            throw new ReflectionBadParameterException();
        }
        outBuffer.writeInt32(position.latitude);
        outBuffer.writeInt32(position.longitude);
        outBuffer.writeInt32(heading);
        outBuffer.writeUint16(speed);
        // Each optional field is a presence flag followed by its value only when present; with
        // altitude null and accuracy 5, the buffer gets false, true, 5, then bearing's flag.
        if (altitude == null) {
            outBuffer.writeBool(false);
        } else {
            outBuffer.writeBool(true);
            outBuffer.writeInt16(altitude);
        }
        if (accuracy == null) {
            outBuffer.writeBool(false);
        } else {
            outBuffer.writeBool(true);
            outBuffer.writeUint16(accuracy);
        }
        if (bearing == null) {
            outBuffer.writeBool(false);
        } else {
            outBuffer.writeBool(true);
            outBuffer.writeUint16(bearing);
        }
        // The size is taken after all writes, so it covers exactly the optional fields that were
        // written.
        __postMessage(outBuffer, outBuffer.getSize());
    }

    public final void Pause(short hRoute)
                          throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16(iPositionSimulationFemale.__INTERFACE_ID);
        // Code 3 is decoded as Pause by iPositionSimulationMaleProxy; the other sends pair as
        // Resume 10, SetRelativeSpeed 4, timestamped Start 12, Start 1, Stop 2 and Unfix 8.
        outBuffer.writeUint8(3);
        outBuffer.writeUint8(hRoute);
        __postMessage(outBuffer, outBuffer.getSize());
    }

    public final void Resume(short hRoute)
                          throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16(iPositionSimulationFemale.__INTERFACE_ID);
        outBuffer.writeUint8(10);
        outBuffer.writeUint8(hRoute);
        __postMessage(outBuffer, outBuffer.getSize());
    }

    public final void SetRelativeSpeed(short hRoute,
                          int RelativeSpeed)
                          throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16(iPositionSimulationFemale.__INTERFACE_ID);
        outBuffer.writeUint8(4);
        outBuffer.writeUint8(hRoute);
        outBuffer.writeUint16(RelativeSpeed);
        __postMessage(outBuffer, outBuffer.getSize());
    }

    public final void Start(short hRoute,
                          long timeStamp)
                          throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16(iPositionSimulationFemale.__INTERFACE_ID);
        outBuffer.writeUint8(12);
        outBuffer.writeUint8(hRoute);
        // The long timestamp goes out as an unsigned 32-bit value, matching the readUint32 on the
        // receiving side.
        outBuffer.writeUint32(timeStamp);
        __postMessage(outBuffer, outBuffer.getSize());
    }

    public final void Start(short hRoute)
                          throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16(iPositionSimulationFemale.__INTERFACE_ID);
        outBuffer.writeUint8(1);
        outBuffer.writeUint8(hRoute);
        __postMessage(outBuffer, outBuffer.getSize());
    }

    public final void Stop(short hRoute)
                          throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16(iPositionSimulationFemale.__INTERFACE_ID);
        outBuffer.writeUint8(2);
        outBuffer.writeUint8(hRoute);
        __postMessage(outBuffer, outBuffer.getSize());
    }

    public final void Unfix(short hRoute)
                          throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16(iPositionSimulationFemale.__INTERFACE_ID);
        outBuffer.writeUint8(8);
        outBuffer.writeUint8(hRoute);
        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * One buffer serves every send, so each send overwrites the previous message.
     */
    private ReflectionBufferOut outBuffer = new ReflectionBufferOut();
    /**
     * Stays null until __bindPeer runs; while null, __handleMessage rejects all incoming messages.
     */
    private iPositionSimulationMale malePeer = null;
}
