/*
 * Turns calls on the iTrafficFeedFemale interface into binary messages and posts them, and decodes
 * incoming messages into calls on a bound iTrafficFeedMale peer. Each send method rewinds the one
 * shared outBuffer, writes the value 0x00a4, a function ID and a uint16 service ID, then encodes
 * its arguments with the private static write helpers and hands the filled buffer to
 * __postMessage. Optional values go out as a bool presence flag followed by the value, and arrays
 * as a uint8 or uint16 count followed by the elements; every count is checked against its limit
 * before it is written. Because every send method reuses the same buffer, one call must finish
 * posting before the next starts writing. On the receive side __bindPeer must be called before
 * __handleMessage, which reads a function ID, a service ID and the arguments, calls the matching
 * peer method and returns how many bytes it consumed.
 */
package com.obsatro.reflection2.iTrafficFeed;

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

public final class iTrafficFeedFemaleProxy extends ReflectionProxyHandler
                                           implements
                                           iTrafficFeedFemale {

    /**
     * Hands the framework to ReflectionProxyHandler, which provides __postMessage for the send
     * methods below.
     */
    public iTrafficFeedFemaleProxy (ReflectionFramework framework) {
        super(framework);
    }

    /*
     * Marshalling functions for basic types
     */


    private static void
    writeAdvice (ReflectionBufferOut out,
                 iTrafficFeed$TiTrafficFeedAdvice value)
    throws ReflectionBadParameterException,
           ReflectionMarshalFailureException {
        // Encodes one advice as presence-flagged mainAdvice and subAdvice bytes, presence-flagged
        // localised additionalInfo, then a uint8 count and the applicabilities in order. A null
        // advice throws rather than being written as absent, because advices sit in a counted
        // array that has no per-element presence flag.
        if (value == null) {
            throw new ReflectionBadParameterException();
        }

        if (value.mainAdvice == null) {
            out.writeBool(false);
        } else {
            out.writeBool(true);
            out.writeUint8(value.mainAdvice.shortValue());
        }
        if (value.subAdvice == null) {
            out.writeBool(false);
        } else {
            out.writeBool(true);
            out.writeUint8(value.subAdvice.shortValue());
        }
        if (value.additionalInfo == null) {
            out.writeBool(false);
        } else {
            out.writeBool(true);
            writeLocalisedShortStrings(out, value.additionalInfo);
        }
        // The limit is checked before the count byte is written, so an array of 11 or more throws
        // ReflectionBadParameterException and the send method never reaches __postMessage; a null
        // applicabilities array is not tested and fails on length.
        if (value.applicabilities.length > 10) {
            throw new ReflectionBadParameterException();
        }
        out.writeUint8(value.applicabilities.length);
        for (int i = 0; i < value.applicabilities.length; ++i) {
            writeApplicability(out, value.applicabilities[i]);
        }
    }

    /**
     * Encodes an applicability as an optional vehicleType byte followed by up to 10 vehicle
     * restrictions. Each restriction is its restrictionType byte, an optional uint32
     * restrictionValue and an optional location reference written by writeLocationReference.
     */
    private static void
    writeApplicability (ReflectionBufferOut out,
                        iTrafficFeed$TiTrafficFeedApplicability value)
    throws ReflectionBadParameterException,
           ReflectionMarshalFailureException {
        if (value == null) {
            throw new ReflectionBadParameterException();
        }

        if (value.vehicleType == null) {
            out.writeBool(false);
        } else {
            out.writeBool(true);
            out.writeUint8(value.vehicleType.shortValue());
        }
        if (value.vehicleRelatedRestrictions.length > 10) {
            throw new ReflectionBadParameterException();
        }
        out.writeUint8(value.vehicleRelatedRestrictions.length);
        for (int i = 0; i < value.vehicleRelatedRestrictions.length; ++i) {
            iTrafficFeed$TiTrafficFeedVehicleRelatedRestriction v = value.vehicleRelatedRestrictions[i];
            // Restrictions are counted, not flagged, so a null element throws instead of being
            // skipped; skipping it would make the count disagree with the elements that follow.
            if (v == null) {
                throw new ReflectionBadParameterException();
            }

            out.writeUint8(v.restrictionType);
            if (v.restrictionValue == null) {
                out.writeBool(false);
            } else {
                out.writeBool(true);
                out.writeUint32(v.restrictionValue);
            }
            if (v.restrictionLocationReference == null) {
                out.writeBool(false);
            } else {
                out.writeBool(true);
                writeLocationReference(out, v.restrictionLocationReference);
            }
        }
    }

    /**
     * The order of the writes is the wire layout. It is the mandatory ASCII id, then nine
     * presence-flagged scalars from updateTime to turnOffset, then the optional travel-effect
     * union. After these come causes (at most 5), advices (at most 5), applicabilities (at most
     * 10) and incident descriptions (at most 4), and the mandatory location reference comes last.
     * Moving any write changes the format the receiving side must parse.
     */
    private static void
    writeIncident (ReflectionBufferOut out,
                   iTrafficFeed$TiTrafficFeedIncident value)
    throws ReflectionBadParameterException,
           ReflectionMarshalFailureException {
        if (value == null) {
            throw new ReflectionBadParameterException();
        }

        // The incident id has no presence flag, so it must always be supplied; writeAsciiString is
        // given 64 as its maximum.
        out.writeAsciiString(value.trafficIncidentId, 64);
        if (value.updateTime == null) {
            out.writeBool(false);
        } else {
            out.writeBool(true);
            out.writeUint32(value.updateTime);
        }
        if (value.effectCode == null) {
            out.writeBool(false);
        } else {
            out.writeBool(true);
            out.writeUint8(value.effectCode.shortValue());
        }
        if (value.startTime == null) {
            out.writeBool(false);
        } else {
            out.writeBool(true);
            out.writeUint32(value.startTime);
        }
        if (value.stopTime == null) {
            out.writeBool(false);
        } else {
            out.writeBool(true);
            out.writeUint32(value.stopTime);
        }
        if (value.expirationTime == null) {
            out.writeBool(false);
        } else {
            out.writeBool(true);
            out.writeUint32(value.expirationTime);
        }
        if (value.tendency == null) {
            out.writeBool(false);
        } else {
            out.writeBool(true);
            out.writeUint8(value.tendency.shortValue());
        }
        if (value.lengthAffected == null) {
            out.writeBool(false);
        } else {
            out.writeBool(true);
            out.writeUint32(value.lengthAffected);
        }
        if (value.segmentSpeedLimit == null) {
            out.writeBool(false);
        } else {
            out.writeBool(true);
            out.writeUint32(value.segmentSpeedLimit);
        }
        if (value.turnOffset == null) {
            out.writeBool(false);
        } else {
            out.writeBool(true);
            out.writeUint32(value.turnOffset);
        }
        if (value.travelEffect == null) {
            out.writeBool(false);
        } else {
            out.writeBool(true);
            iTrafficFeed$TiTrafficFeedIncidentTravelEffect v = value.travelEffect;
            if (v == null) {
                throw new ReflectionBadParameterException();
            }

            // The tag byte decides which payload follows. Tag 0 writes the absolute speed as
            // uint32, tag 1 the relative speed as uint8 and tag 2 the delay as uint32. For example
            // a travel effect of type 1 produces the tag byte 1 followed by a single byte. Any
            // other tag is written with no payload.
            out.writeUint8(v.type);
            switch (v.type) {
            case 0:
                out.writeUint32(v.getEiTrafficFeedIncidentTravelEffectTypeAbsoluteSpeed());
                break;
            case 1:
                out.writeUint8(v.getEiTrafficFeedIncidentTravelEffectTypeRelativeSpeed());
                break;
            case 2:
                out.writeUint32(v.getEiTrafficFeedIncidentTravelEffectTypeDelay());
                break;
            }
        }
        // At most 5 causes. Each cause is its mainCause byte, then a causeKind discriminator and
        // the matching variant, and a null cause or null causeDetails throws.
        if (value.causes.length > 5) {
            throw new ReflectionBadParameterException();
        }
        out.writeUint8(value.causes.length);
        for (int i = 0; i < value.causes.length; ++i) {
            iTrafficFeed$TiTrafficFeedCause v = value.causes[i];
            if (v == null) {
                throw new ReflectionBadParameterException();
            }

            out.writeUint8(v.mainCause);
            iTrafficFeed$TiTrafficFeedCauseDetails vCauseDetails = v.causeDetails;
            if (vCauseDetails == null) {
                throw new ReflectionBadParameterException();
            }

            out.writeUint8(vCauseDetails.causeKind);
            // Kind 1 carries a direct cause and kind 2 the id of a linked incident. Any other
            // causeKind is written as the tag alone with no variant data.
            switch (vCauseDetails.causeKind) {
            case 1: {
                iTrafficFeed$TiTrafficFeedDirectCause u = vCauseDetails.getEiTrafficFeedCauseKindDirectCause();

                if (u == null) {
                    throw new ReflectionBadParameterException();
                }
                // The direct-cause layout is an optional warningLevel, the mandatory
                // unverifiedInformation bool, an optional subCause, an optional uint32
                // lengthAffected, optional lane restrictions and optional localised additional
                // info, in that order.
                if (u.warningLevel == null) {
                    out.writeBool(false);
                } else {
                    out.writeBool(true);
                    out.writeUint8(u.warningLevel.shortValue());
                }
                out.writeBool(u.unverifiedInformation);
                if (u.subCause == null) {
                    out.writeBool(false);
                } else {
                    out.writeBool(true);
                    out.writeUint8(u.subCause.shortValue());
                }
                if (u.lengthAffected == null) {
                    out.writeBool(false);
                } else {
                    out.writeBool(true);
                    out.writeUint32(u.lengthAffected);
                }
                if (u.laneRestrictions == null) {
                    out.writeBool(false);
                } else {
                    out.writeBool(true);
                    iTrafficFeed$TiTrafficFeedLaneRestrictions laneRestrictions = u.laneRestrictions;
                    if (laneRestrictions == null) {
                        throw new ReflectionBadParameterException();
                    }

                    // Lane restrictions are the restriction type byte plus an optional
                    // number-of-lanes byte.
                    out.writeUint8(laneRestrictions.laneRestrictionType);
                    if (laneRestrictions.numberOfLanes == null) {
                        out.writeBool(false);
                    } else {
                        out.writeBool(true);
                        out.writeUint8(laneRestrictions.numberOfLanes.shortValue());
                    }
                }
                if (u.additionalInfo == null) {
                    out.writeBool(false);
                } else {
                    out.writeBool(true);
                    writeLocalisedShortStrings(out, u.additionalInfo);
                }
                break;
            }
            case 2: {
                iTrafficFeed$TiTrafficFeedLinkedCause u = vCauseDetails.getEiTrafficFeedCauseKindLinkedCause();

                if (u == null) {
                    throw new ReflectionBadParameterException();
                }
                // A linked cause points at another incident by id, with the same 64-character
                // ASCII limit used for trafficIncidentId.
                out.writeAsciiString(u.causeTrafficIncidentId, 64);
                break;
            }
            }
        }
        if (value.advices.length > 5) {
            throw new ReflectionBadParameterException();
        }
        out.writeUint8(value.advices.length);
        for (int i = 0; i < value.advices.length; ++i) {
            writeAdvice(out, value.advices[i]);
        }
        if (value.applicabilities.length > 10) {
            throw new ReflectionBadParameterException();
        }
        out.writeUint8(value.applicabilities.length);
        for (int i = 0; i < value.applicabilities.length; ++i) {
            writeApplicability(out, value.applicabilities[i]);
        }
        // At most 4 descriptions. Each is a uint16 event code followed by an optional quantifier.
        if (value.incidentDescriptions.length > 4) {
            throw new ReflectionBadParameterException();
        }
        out.writeUint8(value.incidentDescriptions.length);
        for (int i = 0; i < value.incidentDescriptions.length; ++i) {
            iTrafficFeed$TiTrafficFeedIncidentDescription v = value.incidentDescriptions[i];
            if (v == null) {
                throw new ReflectionBadParameterException();
            }

            out.writeUint16(v.eventCode);
            if (v.quantifier == null) {
                out.writeBool(false);
            } else {
                out.writeBool(true);
                iTrafficFeed$TiTrafficFeedIncidentQuantifier vQuantifier = v.quantifier;
                if (vQuantifier == null) {
                    throw new ReflectionBadParameterException();
                }

                out.writeUint8(vQuantifier.type);
                // The quantifier tag picks both the width and the signedness of the value. Tag 0
                // writes a small number as int8, tag 1 a number as int16, tag 4 a speed as uint32
                // and tag 6 a temperature as int8. A quantifier with tag 3 therefore is the tag
                // byte 3 followed by one unsigned percentage byte. Tags outside 0 to 12 write the
                // tag alone.
                switch (vQuantifier.type) {
                case 0:
                    out.writeInt8(vQuantifier.getEiTrafficFeedIncidentQuantifierTypeSmallNumber());
                    break;
                case 1:
                    out.writeInt16(vQuantifier.getEiTrafficFeedIncidentQuantifierTypeNumber());
                    break;
                case 2:
                    out.writeUint16(vQuantifier.getEiTrafficFeedIncidentQuantifierTypeDistanceLessThan());
                    break;
                case 3:
                    out.writeUint8(vQuantifier.getEiTrafficFeedIncidentQuantifierTypePercentage());
                    break;
                case 4:
                    out.writeUint32(vQuantifier.getEiTrafficFeedIncidentQuantifierTypeSpeed());
                    break;
                case 5:
                    out.writeUint16(vQuantifier.getEiTrafficFeedIncidentQuantifierTypeDuration());
                    break;
                case 6:
                    out.writeInt8(vQuantifier.getEiTrafficFeedIncidentQuantifierTypeTemperature());
                    break;
                case 7:
                    out.writeUint16(vQuantifier.getEiTrafficFeedIncidentQuantifierTypeTimeOfDay());
                    break;
                case 8:
                    out.writeUint16(vQuantifier.getEiTrafficFeedIncidentQuantifierTypeWeight());
                    break;
                case 9:
                    out.writeUint16(vQuantifier.getEiTrafficFeedIncidentQuantifierTypeDistance());
                    break;
                case 10:
                    out.writeUint8(vQuantifier.getEiTrafficFeedIncidentQuantifierTypeThickness());
                    break;
                case 11:
                    out.writeUint32(vQuantifier.getEiTrafficFeedIncidentQuantifierTypeFrequencyFM());
                    break;
                case 12:
                    out.writeUint32(vQuantifier.getEiTrafficFeedIncidentQuantifierTypeFrequencyAM());
                    break;
                }
            }
        }
        // The location reference has no presence flag; a null reference throws inside
        // writeLocationReference after all earlier fields have already been written.
        writeLocationReference(out, value.locationReference);
    }

    private static void
    writeLocationReference (ReflectionBufferOut out,
                            iTrafficFeed$TiTrafficFeedLocationReference value)
    throws ReflectionBadParameterException,
           ReflectionMarshalFailureException {
        // Writes the reference type byte, then the reference data as an opaque byte array capped
        // at 1024 bytes by writeBytes.
        if (value == null) {
            throw new ReflectionBadParameterException();
        }

        out.writeUint8(value.type);
        writeBytes(out, value.data);
    }

    private static void
    writeCoordinate (ReflectionBufferOut out,
                     iTrafficFeed$TiTrafficFeedWGS84Coordinate value)
    throws ReflectionBadParameterException,
           ReflectionMarshalFailureException {
        if (value == null) {
            throw new ReflectionBadParameterException();
        }

        // Latitude comes before longitude, each as a signed 32-bit integer; readCoordinate reads
        // them back in the same order.
        out.writeInt32(value.latitudeMicroDegrees);
        out.writeInt32(value.longitudeMicroDegrees);
    }

    private static void
    writeBytes (ReflectionBufferOut out,
                byte[] value)
    throws ReflectionBadParameterException,
           ReflectionMarshalFailureException {
        // Writes a uint16 length and then each byte through writeInt8. The 1024 cap is checked
        // before anything is written, so an array that is too long leaves no length in the buffer
        // for this field.
        if (value == null) {
            throw new ReflectionBadParameterException();
        }

        if (value.length > 1024) {
            throw new ReflectionBadParameterException();
        }
        out.writeUint16(value.length);
        for (int i = 0; i < value.length; ++i) {
            out.writeInt8(value[i]);
        }
    }

    private static void
    writeInterestAreas (ReflectionBufferOut out,
                        iTrafficFeed$TiTrafficFeedInterestArea[] value)
    throws ReflectionBadParameterException,
           ReflectionMarshalFailureException {
        // Writes a uint16 count of up to 1024 areas. Each area is a type tag, then one coordinate
        // for tag 0 or a rectangle for tag 1, written as bottomLeft followed by topRight.
        // readInterestAreas parses exactly this layout.
        if (value == null) {
            throw new ReflectionBadParameterException();
        }

        if (value.length > 1024) {
            throw new ReflectionBadParameterException();
        }
        out.writeUint16(value.length);
        for (int i = 0; i < value.length; ++i) {
            iTrafficFeed$TiTrafficFeedInterestArea v = value[i];
            if (v == null) {
                throw new ReflectionBadParameterException();
            }

            out.writeUint8(v.type);
            switch (v.type) {
            case 0:
                // writeCoordinate throws when the single-point getter returns null, so a tag-0
                // area must carry a point.
                writeCoordinate(out, v.getEiTrafficFeedInterestAreaSinglePoint());
                break;
            case 1:
                // A rectangle with either corner null also throws, in writeCoordinate.
                iTrafficFeed$TiTrafficFeedInterestAreaRectangle vR = v.getEiTrafficFeedInterestAreaRectangle();
                if (vR == null) {
                    throw new ReflectionBadParameterException();
                }
                writeCoordinate(out, vR.bottomLeft);
                writeCoordinate(out, vR.topRight);
                break;
            }
        }
    }

    private static void
    writeLocalisedShortStrings (ReflectionBufferOut out,
                                iTrafficFeed$TiTrafficFeedLocalisedShortString[] value)
    throws ReflectionBadParameterException,
           ReflectionMarshalFailureException {
        // Writes a uint8 count of up to 20 strings. Each one is a UTF-8 localeCode of at most 255,
        // an optional countryCode of at most 2 and a text of at most 1024. Both writeAdvice and
        // the direct-cause branch of writeIncident use this helper.
        if (value == null) {
            throw new ReflectionBadParameterException();
        }

        if (value.length > 20) {
            throw new ReflectionBadParameterException();
        }
        out.writeUint8(value.length);
        for (int i = 0; i < value.length; ++i) {
            iTrafficFeed$TiTrafficFeedLocalisedShortString v = value[i];
            if (v == null) {
                throw new ReflectionBadParameterException();
            }

            out.writeUtf8String(v.localeCode, 255);
            if (v.countryCode == null) {
                out.writeBool(false);
            } else {
                out.writeBool(true);
                out.writeUtf8String(v.countryCode, 2);
            }
            out.writeUtf8String(v.text, 1024);
        }
    }

    private static void
    writeStrings (ReflectionBufferOut out,
                  String[] value)
    throws ReflectionBadParameterException,
           ReflectionMarshalFailureException {
        // Writes a uint16 count of up to 1024 ASCII strings of at most 64 each; TrafficMessages
        // uses it for the multimedia object GUIDs, and a null array throws.
        if (value == null) {
            throw new ReflectionBadParameterException();
        }

        if (value.length > 1024) {
            throw new ReflectionBadParameterException();
        }
        out.writeUint16(value.length);
        for (int i = 0; i < value.length; ++i) {
            out.writeAsciiString(value[i], 64);
        }
    }

    /*
     * Unmarshalling functions for basic types
     */

    private static iTrafficFeed$TiTrafficFeedInterestArea[]
    readInterestAreas (ReflectionBufferIn in)
    throws ReflectionMarshalFailureException,
           ReflectionOutOfDataException {
        // The received count is checked before the array is allocated, so a corrupt length over
        // 1024 raises ReflectionMarshalFailureException instead of allocating a large array.
        int len = in.readUint16();
        if (len > 1024) {
            throw new ReflectionMarshalFailureException();
        }

        iTrafficFeed$TiTrafficFeedInterestArea[] value = new iTrafficFeed$TiTrafficFeedInterestArea[len];
        for (int i = 0; i < len; ++i) {
            iTrafficFeed$TiTrafficFeedInterestArea v = null;

            // Only tags 0 and 1 build an area. Any other tag leaves v null, and the check below
            // turns that into a marshal failure, whereas writeInterestAreas would send an unknown
            // tag without a payload.
            switch (in.readUint8()) {
            case 0:
                v = iTrafficFeed$TiTrafficFeedInterestArea.EiTrafficFeedInterestAreaSinglePoint(readCoordinate(in));
                break;
            case 1:
                v = iTrafficFeed$TiTrafficFeedInterestArea.EiTrafficFeedInterestAreaRectangle(readInterestAreaRectangle(in));
                break;
            }
            if (v == null) {
                throw new ReflectionMarshalFailureException();
            }
            value[i] = v;
        }
        return value;
    }

    private static iTrafficFeed$TiTrafficFeedWGS84Coordinate
    readCoordinate (ReflectionBufferIn in)
    throws ReflectionOutOfDataException {
        // The read order must match writeCoordinate, latitude first; swapping these lines would
        // silently exchange the two axes.
        int latitudeMicroDegrees = in.readInt32();
        int longitudeMicroDegrees = in.readInt32();

        return new iTrafficFeed$TiTrafficFeedWGS84Coordinate(latitudeMicroDegrees,
                                                             longitudeMicroDegrees);
    }

    private static iTrafficFeed$TiTrafficFeedInterestAreaRectangle
    readInterestAreaRectangle (ReflectionBufferIn in)
    throws ReflectionOutOfDataException {
        iTrafficFeed$TiTrafficFeedWGS84Coordinate bottomLeft = readCoordinate(in);
        iTrafficFeed$TiTrafficFeedWGS84Coordinate topRight = readCoordinate(in);

        return new iTrafficFeed$TiTrafficFeedInterestAreaRectangle(bottomLeft,
                                                                   topRight);
    }

    private static iTrafficFeed$TiTrafficFeedTmcLocationTable[]
    readTmcLocationTables (ReflectionBufferIn in)
    throws ReflectionMarshalFailureException,
           ReflectionOutOfDataException {
        // Reads up to 1024 tables. Each table is firstCode as a byte, an optionally present code
        // byte, secondCode as a byte, a UTF-8 string of at most 8 and a bounding rectangle.
        int len = in.readUint16();
        if (len > 1024) {
            throw new ReflectionMarshalFailureException();
        }

        iTrafficFeed$TiTrafficFeedTmcLocationTable[] value = new iTrafficFeed$TiTrafficFeedTmcLocationTable[len];
        for (int i = 0; i < len; ++i) {
            Short optionalCode = null;
            short firstCode = 0;
            short optionalCodeValue = 0;
            short secondCode = 0;
            String tableString = null;
            iTrafficFeed$TiTrafficFeedInterestAreaRectangle rectangle = null;

            firstCode = in.readUint8();
            // optionalCode is boxed to Short only when the flag is true and is null otherwise, so
            // an absent code stays distinct from a code of 0.
            if (in.readBool()) {
                optionalCodeValue = in.readUint8();
                optionalCode = optionalCodeValue;
            }
            else {
                optionalCode = null;
            }
            secondCode = in.readUint8();
            tableString = in.readUtf8String(8);
            rectangle = readInterestAreaRectangle(in);
            value[i] = new iTrafficFeed$TiTrafficFeedTmcLocationTable(firstCode,
                                                                      optionalCode,
                                                                      secondCode,
                                                                      tableString,
                                                                      rectangle);
        }
        return value;
    }

    /*
     * Marshalling functions for method calls
     */

    private final ReflectionBufferOut outBuffer = new ReflectionBufferOut();

    /**
     * Sends function 2. The provider info is a type byte, optional uint16 cost and quality, a name
     * of at most 1024 and up to 300 two-character country codes.
     */
    @Override
    public final void
    FeedInfo (int    serviceId,
              iTrafficFeed$TiTrafficFeedInfo providerInfo)
    throws ReflectionBadParameterException,
           ReflectionChannelFailureException,
           ReflectionMarshalFailureException {
        // Rewinds the shared buffer so this message starts at its beginning even if an earlier
        // call threw partway through writing.
        outBuffer.resetPosition();
        // Every outgoing message starts with this same 0x00a4 value, then the function ID and the
        // service ID. In __handleMessage the first read is the function ID byte.
        outBuffer.writeUint16(0x00a4);
        outBuffer.writeUint8(2);  // function ID
        outBuffer.writeUint16(serviceId);  // service ID
        // The null check runs after the header is written; throwing here leaves the header in the
        // buffer but nothing is posted, and the next send rewinds over it.
        if (providerInfo == null) {
            throw new ReflectionBadParameterException();
        }
        outBuffer.writeUint8(providerInfo.type);
        if (providerInfo.cost == null) {
            outBuffer.writeBool(false);
        } else {
            outBuffer.writeBool(true);
            outBuffer.writeUint16(providerInfo.cost);
        }
        if (providerInfo.quality == null) {
            outBuffer.writeBool(false);
        } else {
            outBuffer.writeBool(true);
            outBuffer.writeUint16(providerInfo.quality);
        }
        outBuffer.writeUtf8String(providerInfo.name, 1024);
        // Up to 300 country codes, counted with a uint16, each written with a UTF-8 limit of 2.
        if (providerInfo.countriesSupported.length > 300) {
            throw new ReflectionBadParameterException();
        }
        outBuffer.writeUint16(providerInfo.countriesSupported.length);
        for (int i = 0; i < providerInfo.countriesSupported.length; ++i) {
            outBuffer.writeUtf8String(providerInfo.countriesSupported[i], 2);
        }
        // getSize gives the number of bytes written so far, so exactly this message's bytes are
        // posted.
        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * Sends function 7. The status is a status byte, a uint32 detailed code and the subscribed
     * flag, then the requested interest areas, which are mandatory and throw on null. An optional
     * list of served areas follows, behind a presence flag.
     */
    @Override
    public final void
    FeedStatus (int    serviceId,
                iTrafficFeed$TiTrafficFeedStatus feedStatus)
    throws ReflectionBadParameterException,
           ReflectionChannelFailureException,
           ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16(0x00a4);
        outBuffer.writeUint8(7);  // function ID
        outBuffer.writeUint16(serviceId);  // service ID
        if (feedStatus == null) {
            throw new ReflectionBadParameterException();
        }
        outBuffer.writeUint8(feedStatus.feedStatus);
        outBuffer.writeUint32(feedStatus.detailedStatusCode);
        outBuffer.writeBool(feedStatus.subscribed);
        writeInterestAreas(outBuffer, feedStatus.interestAreasRequested);
        if (feedStatus.interestAreasServed == null) {
            outBuffer.writeBool(false);
        } else {
            outBuffer.writeBool(true);
            writeInterestAreas(outBuffer, feedStatus.interestAreasServed);
        }
        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * Sends function 10, whose only argument after the service ID is the interest-area list,
     * encoded the same way as in FeedStatus.
     */
    @Override
    public final void
    GetTmcLocationTables (int    serviceId,
                          iTrafficFeed$TiTrafficFeedInterestArea[] interestAreas)
    throws ReflectionBadParameterException,
           ReflectionChannelFailureException,
           ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16(0x00a4);
        outBuffer.writeUint8(10);  // function ID
        outBuffer.writeUint16(serviceId);  // service ID
        writeInterestAreas(outBuffer, interestAreas);
        __postMessage(outBuffer, outBuffer.getSize());
    }

    /**
     * Sends function 12. It writes the priority as uint8, a uint16 count of up to 1024 incidents
     * each encoded by writeIncident, and the GUID list via writeStrings. A single invalid incident
     * throws before anything is posted.
     */
    @Override
    public final void
    TrafficMessages (int    serviceId,
                     short  priority,
                     iTrafficFeed$TiTrafficFeedIncident[] incidents,
                     String[] multimediaObjectsGuids)
    throws ReflectionBadParameterException,
           ReflectionChannelFailureException,
           ReflectionMarshalFailureException {
        outBuffer.resetPosition();
        outBuffer.writeUint16(0x00a4);
        outBuffer.writeUint8(12);  // function ID
        outBuffer.writeUint16(serviceId);  // service ID
        outBuffer.writeUint8(priority);
        if (incidents == null) {
            throw new ReflectionBadParameterException();
        }
        if (incidents.length > 1024) {
            throw new ReflectionBadParameterException();
        }
        outBuffer.writeUint16(incidents.length);
        for (int i = 0; i < incidents.length; ++i) {
            writeIncident(outBuffer, incidents[i]);
        }
        writeStrings(outBuffer, multimediaObjectsGuids);
        __postMessage(outBuffer, outBuffer.getSize());
    }

    /*
     * Unmarshalling functions for method calls
     */

    private iTrafficFeedMale peer = null;

    /**
     * Casts the handler to iTrafficFeedMale, so a handler of any other type raises
     * ClassCastException. Binding null makes __handleMessage report the interface as inactive.
     */
    @Override
    public final void
    __bindPeer (ReflectionHandler peer)
    {
        this.peer = (iTrafficFeedMale)peer;
    }

    /**
     * Decodes one incoming message. It reads a function ID byte, then a uint16 service ID and that
     * function's arguments, and calls the matching method on the peer. The IDs handled here (1, 3,
     * 4, 5, 6 and 11) do not overlap the IDs this class sends (2, 7, 10 and 12), and any other ID
     * throws ReflectionUnknownFunctionException. The return value is the byte count read from
     * inBuffer.
     */
    @Override
    public final int
    __handleMessage (ReflectionBufferIn inBuffer,
                     long timestampMillis)
    throws ReflectionBadParameterException,
           ReflectionChannelFailureException,
           ReflectionInactiveInterfaceException,
           ReflectionMarshalFailureException,
           ReflectionOutOfDataException,
           ReflectionUnknownFunctionException
    {
        int serviceId = 0;

        // The peer is checked before any byte is read, so a message that arrives while no peer is
        // bound is rejected without consuming input.
        if (peer == null) {
            throw new ReflectionInactiveInterfaceException("iTrafficFeed is inactive");
        }
        switch (inBuffer.readUint8()) {
        case 1:  // GetFeedInfo
            serviceId = inBuffer.readUint16();
            peer.GetFeedInfo(serviceId);
            break;

        case 3:  // GetFeedStatus
            serviceId = inBuffer.readUint16();
            peer.GetFeedStatus(serviceId);
            break;

        case 4:  // SetInterestAreas
            serviceId = inBuffer.readUint16();
            // All the areas are decoded before the peer is called; a bad tag or a short buffer
            // throws first, so the peer never receives a partial list.
            iTrafficFeed$TiTrafficFeedInterestArea[] interestAreas = readInterestAreas(inBuffer);

            peer.SetInterestAreas(serviceId,
                                  interestAreas);
            break;

        case 5:  // Subscribe
            serviceId = inBuffer.readUint16();
            peer.Subscribe(serviceId);
            break;

        case 6:  // Unsubscribe
            serviceId = inBuffer.readUint16();
            peer.Unsubscribe(serviceId);
            break;

        case 11:  // TmcLocationTables
            serviceId = inBuffer.readUint16();
            // As with interest areas, a short buffer or oversized count aborts inside
            // readTmcLocationTables before TmcLocationTables is called.
            iTrafficFeed$TiTrafficFeedTmcLocationTable[] tmcTables = readTmcLocationTables(inBuffer);

            peer.TmcLocationTables(serviceId,
                                   tmcTables);
            break;

        default:
            throw new ReflectionUnknownFunctionException();
        }

        // Returns how many bytes this message used, for example 3 for a Subscribe made up of one
        // function-ID byte and a two-byte service ID, if the buffer counts fixed-width fields that
        // way.
        return inBuffer.bytesConsumed();
    }
}
