/*
 * Decodes incoming position-simulation commands into calls on a bound iPositionSimulationFemale
 * peer and marshals the peer's status and speed reports back as outgoing messages. __handleMessage
 * reads a one-byte function code, then the fields for Start 1, Stop 2, Pause 3, SetRelativeSpeed
 * 4, Fix 7, Unfix 8, Resume 10 or timestamped Start 12, in the order
 * iPositionSimulationFemaleProxy writes them. RelativeSpeed, Status and timestamped Status send
 * codes 6, 5 and 13 through one shared outBuffer. These replies carry the same interface id 131 as
 * the other direction. __bindPeer must run first, or every incoming message is rejected as
 * inactive.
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

public final class iPositionSimulationMaleProxy extends ReflectionProxyHandler implements iPositionSimulationMale {

    public iPositionSimulationMaleProxy(ReflectionFramework framework) {
        super(framework);
    }

    /**
     * A peer that is not an iPositionSimulationFemale fails here with ClassCastException.
     */
    public final void __bindPeer(ReflectionHandler peer) {
        femalePeer = (iPositionSimulationFemale) peer;
    }
    
    /**
     * Unlike the female side, this handler declares ReflectionBadParameterException because
     * femalePeer.Fix may throw it.
     */
    public final int __handleMessage(ReflectionBufferIn buffer, long timestamp) throws ReflectionBadParameterException,
       ReflectionChannelFailureException, ReflectionInactiveInterfaceException,
       ReflectionMarshalFailureException, ReflectionOutOfDataException,
       ReflectionUnknownFunctionException {

        if (femalePeer == null) {
            throw new com.obsatro.reflection2.ReflectionInactiveInterfaceException("iPositionSimulation is inactive");
        }

        // Codes 5, 6, 13 and any other unlisted value reach the default and throw
        // ReflectionUnknownFunctionException.
        switch (buffer.readUint8()) {
            case 1:
            {
                short hRoute;
                
                hRoute = buffer.readUint8();
                
                femalePeer.Start(hRoute);
                break;
            }
            case 2:
            {
                short hRoute;
                
                hRoute = buffer.readUint8();
                
                femalePeer.Stop(hRoute);
                break;
            }
            case 3:
            {
                short hRoute;
                
                hRoute = buffer.readUint8();
                
                femalePeer.Pause(hRoute);
                break;
            }
            case 10:
            {
                short hRoute;
                
                hRoute = buffer.readUint8();
                
                femalePeer.Resume(hRoute);
                break;
            }
            case 4:
            {
                short hRoute;
                int RelativeSpeed;
                
                hRoute = buffer.readUint8();
                RelativeSpeed = buffer.readUint16();
                
                femalePeer.SetRelativeSpeed(hRoute, RelativeSpeed);
                break;
            }
            case 7:
            {
                short hRoute;
                int latitude;
                int longitude;
                iPositionSimulation$TiPositionSimulationWGS84CoordinatePair position;
                int heading;
                int speed;
                Short altitude;
                Integer accuracy;
                Integer bearing;
                
                hRoute = buffer.readUint8();
                latitude = buffer.readInt32();
                longitude = buffer.readInt32();
                // Latitude and longitude are read as signed 32-bit values and wrapped before
                // heading is read, following the writer's field order.
                position = new iPositionSimulation$TiPositionSimulationWGS84CoordinatePair(latitude,
                        longitude);
                heading = buffer.readInt32();
                speed = buffer.readUint16();
                // Inside each expression the flag is read before the value, and an absent field
                // reads nothing more; the three optional fields must stay in altitude, accuracy,
                // bearing order to match the sender.
                altitude = buffer.readBool() ? Short.valueOf(buffer.readInt16()) : null;
                accuracy = buffer.readBool() ? Integer.valueOf(buffer.readUint16()) : null;
                bearing = buffer.readBool() ? Integer.valueOf(buffer.readUint16()) : null;
                
                // position is never null here because it was just constructed.
                femalePeer.Fix(hRoute, position, heading, speed, altitude, accuracy, bearing);
                break;
            }
            case 8:
            {
                short hRoute;
                
                hRoute = buffer.readUint8();
                
                femalePeer.Unfix(hRoute);
                break;
            }
            case 12:
            {
                short hRoute;
                long timeStamp;
                
                hRoute = buffer.readUint8();
                // Read into a long so the unsigned 32-bit timestamp keeps its full range.
                timeStamp = buffer.readUint32();
                
                femalePeer.Start(hRoute, timeStamp);
                break;
            }
            default:
                throw new ReflectionUnknownFunctionException();
        }
        return buffer.bytesConsumed();
    }

    public final void RelativeSpeed(short hRoute,
                          int RelativeSpeed)
                          throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        // Outgoing messages carry the female interface id 131, the same header the female proxy
        // writes.
        outBuffer.writeUint16(iPositionSimulationFemale.__INTERFACE_ID);
        outBuffer.writeUint8(6);
        outBuffer.writeUint8(hRoute);
        outBuffer.writeUint16(RelativeSpeed);
        __postMessage(outBuffer, outBuffer.getSize());
    }

    public final void Status(short hRoute,
                          long timeStamp,
                          short status)
                          throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16(iPositionSimulationFemale.__INTERFACE_ID);
        // Fields go hRoute, timestamp, status, the order the female proxy's code 13 case reads
        // them.
        outBuffer.writeUint8(13);
        outBuffer.writeUint8(hRoute);
        outBuffer.writeUint32(timeStamp);
        outBuffer.writeUint8(status);
        __postMessage(outBuffer, outBuffer.getSize());
    }

    public final void Status(short hRoute,
                          short status)
                          throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16(iPositionSimulationFemale.__INTERFACE_ID);
        // Code 5 carries only hRoute and status, so the receiver tells it apart from code 13 by
        // the code byte alone.
        outBuffer.writeUint8(5);
        outBuffer.writeUint8(hRoute);
        outBuffer.writeUint8(status);
        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * Shared by all three senders, each of which resets it before writing.
     */
    private ReflectionBufferOut outBuffer = new ReflectionBufferOut();
    /**
     * Null until __bindPeer; __handleMessage refuses messages while it is null.
     */
    private iPositionSimulationFemale femalePeer = null;
}
