/*
 * Serializes calls of the iRouteMale interface into binary messages and sends them through the
 * inherited __postMessage, and decodes incoming messages into calls on a bound iRouteFemale peer.
 * Each outgoing method rewinds the shared outBuffer, writes the value 74, a one-byte command code
 * and the arguments, then posts the filled size. The private static writers encode nested
 * structures and count-prefixed arrays into that same buffer. Incoming messages go through
 * __handleMessage, which needs __bindPeer to have run first; it reads a command code, unpacks that
 * command's arguments in fixed order and calls the peer.
 */
package com.obsatro.reflection2.iRoute;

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
import com.obsatro.reflection2.iRouteCommonTypes.iRouteCommonTypes;
import com.obsatro.reflection2.iRouteCommonTypes.iRouteCommonTypes$TiRoutePlanningCriterion;
import com.obsatro.reflection2.iRouteCommonTypes.iRouteCommonTypes$TiRoutePlanningCriterionValue;
import com.obsatro.reflection2.iRouteCommonTypes.iRouteCommonTypes$TiRouteWGS84CoordinatePair;

public final class iRouteMaleProxy extends ReflectionProxyHandler implements iRouteMale {

  /**
   * Receiver for decoded incoming calls; null until __bindPeer runs, and while it is null
   * __handleMessage rejects every message.
   */
  private iRouteFemale peer = null;

  /**
   * One buffer is reused by every outgoing method, and each call rewinds it with resetPosition. A
   * message must therefore be fully written and posted before the next outgoing call starts. Bytes
   * left by a call that threw midway are overwritten rather than sent, because __postMessage is
   * reached only at the end of each method.
   */
  private ReflectionBufferOut outBuffer = new ReflectionBufferOut();

  public iRouteMaleProxy(final ReflectionFramework framework) {
    super(framework);
  }

  /**
   * Writes departure and destination as uint32, then a one-byte count of via points, then each via
   * point as uint32. More than 255 via points cannot fit the count byte and are rejected before
   * the count is written. Example: two via points give departure, destination, count 2, then two
   * uint32 values.
   */
  private static void writeRouteSummaryLocations(final ReflectionBufferOut out, final iRoute.TiRouteSummaryLocations input)
      throws ReflectionBadParameterException, ReflectionMarshalFailureException {
    if (input == null) {
      throw new ReflectionBadParameterException();
    }
    out.writeUint32(input.departure);
    out.writeUint32(input.destination);
    if (input.viaPoints.length > 255) {
      throw new ReflectionBadParameterException();
    }
    out.writeUint8(input.viaPoints.length);
    for (int index = 0; index < input.viaPoints.length; ++index) {
      out.writeUint32(input.viaPoints[index]);
    }
  }

  /**
   * Writes the type tag byte first, then a payload whose shape depends on the tag, so a reader
   * must switch on the same tag to know how many bytes follow. Tags without a case, such as 1 and
   * 12, produce only the tag byte. Example: tag 7 holding {5, -1, 9} writes 7, count 3, then three
   * int32 values.
   */
  private static void writePlanningCriterionValue(final ReflectionBufferOut out, final iRouteCommonTypes$TiRoutePlanningCriterionValue input)
      throws ReflectionBadParameterException, ReflectionMarshalFailureException {
    if (input == null) {
      throw new ReflectionBadParameterException();
    }
    out.writeUint8(input.type);
    switch(input.type) {
      case 2:
        out.writeUtf8String(input.getEiRoutePlanningCriterionTypeString(), 255);
        break;
      case 3:
        out.writeUint32(input.getEiRoutePlanningCriterionTypeLocationHandle());
        break;
      case 4:
        out.writeInt32(input.getEiRoutePlanningCriterionTypeInt32());
        break;
      case 5:
        out.writeUint32(input.getEiRoutePlanningCriterionTypeUnsignedInt32());
        break;
      case 6:
        out.writeInt64(input.getEiRoutePlanningCriterionTypeHyper());
        break;
      case 7:
        // Array payloads carry a one-byte element count, hence the 255 limit; the loop fetches the
        // array through the getter again on every pass.
        if (input.getEiRoutePlanningCriterionTypeArrayInt32().length > 255) {
          throw new ReflectionBadParameterException();
        }
        out.writeUint8(input.getEiRoutePlanningCriterionTypeArrayInt32().length);
        for (int index1 = 0; index1 < input.getEiRoutePlanningCriterionTypeArrayInt32().length; ++index1) {
          out.writeInt32(input.getEiRoutePlanningCriterionTypeArrayInt32()[index1]);
        }
        break;
      case 8:
        if (input.getEiRoutePlanningCriterionTypeArrayUnsignedInt32().length > 255) {
          throw new ReflectionBadParameterException();
        }
        out.writeUint8(input.getEiRoutePlanningCriterionTypeArrayUnsignedInt32().length);
        for (int index1 = 0; index1 < input.getEiRoutePlanningCriterionTypeArrayUnsignedInt32().length; ++index1) {
          out.writeUint32(input.getEiRoutePlanningCriterionTypeArrayUnsignedInt32()[index1]);
        }
        break;
      case 9:
        if (input.getEiRoutePlanningCriterionTypeArrayHyper().length > 255) {
          throw new ReflectionBadParameterException();
        }
        out.writeUint8(input.getEiRoutePlanningCriterionTypeArrayHyper().length);
        for (int index1 = 0; index1 < input.getEiRoutePlanningCriterionTypeArrayHyper().length; ++index1) {
          out.writeInt64(input.getEiRoutePlanningCriterionTypeArrayHyper()[index1]);
        }
        break;
      case 10:
        out.writeBool(input.getEiRoutePlanningCriterionTypeBoolean());
        break;
      case 11:
        // Nested values reuse the shared writers, so their null and length checks apply to these
        // tags as well.
        writeCoordinatePair(out, input.getEiRoutePlanningCriterionTypeCoordinatePair());
        break;
      case 13:
        out.writeUint8(input.getEiRoutePlanningCriterionTypeUnsignedInt8());
        break;
      case 14:
        out.writeUint16(input.getEiRoutePlanningCriterionTypeUnsignedInt16());
        break;
      case 15:
        writeStrings(out, input.getEiRoutePlanningCriterionTypeArrayString());
        break;
      case 16:
        writeCoordinatePairs(out, input.getEiRoutePlanningCriterionTypeArrayCoordinatePairs());
        break;
      case 17:
        out.writeUint32(input.getEiRoutePlanningCriterionTypeVehicleProfileHandle());
        break;
      case 18:
        writeUint32Array(out, input.getEiRoutePlanningCriterionTypeArrayTrafficEventIds());
        break;
      default:
        break;
    }
  }

  /**
   * Writes latitude before longitude, each as int32. A null pair is rejected, which also covers
   * null elements passed in by writeCoordinatePairs.
   */
  private static void writeCoordinatePair(final ReflectionBufferOut out, final iRouteCommonTypes$TiRouteWGS84CoordinatePair input)
      throws ReflectionBadParameterException, ReflectionMarshalFailureException {
    if (input == null) {
      throw new ReflectionBadParameterException();
    }
    out.writeInt32(input.latitudeMicroDegrees);
    out.writeInt32(input.longitudeMicroDegrees);
  }

  /**
   * Unlike the other lists, this count is written as uint16 and capped at 1023 elements; a null
   * array is rejected before any byte is written.
   */
  private static void writeUint32Array(final ReflectionBufferOut out, final long[] input)
      throws ReflectionBadParameterException, ReflectionMarshalFailureException {
    if (input == null) {
      throw new ReflectionBadParameterException();
    }
    if (input.length > 1023) {
      throw new ReflectionBadParameterException();
    }
    out.writeUint16(input.length);
    for (int index1 = 0; index1 < input.length; ++index1) {
      out.writeUint32(input[index1]);
    }
  }

  /**
   * Writes a one-byte criterion count, then for each criterion its uint16 key followed by its
   * tagged value. A null element throws partway, after earlier criteria are already in the buffer;
   * those bytes are never posted because the caller does not reach __postMessage.
   */
  private static void writePlanningCriteria(final ReflectionBufferOut out, final iRouteCommonTypes$TiRoutePlanningCriterion[] inputs)
      throws ReflectionBadParameterException, ReflectionMarshalFailureException {
    if (inputs == null) {
      throw new ReflectionBadParameterException();
    }
    if (inputs.length > 255) {
      throw new ReflectionBadParameterException();
    }
    out.writeUint8(inputs.length);
    for (int index = 0; index < inputs.length; ++index) {
      final iRouteCommonTypes$TiRoutePlanningCriterion input = inputs[index];
      if (input == null) {
        throw new ReflectionBadParameterException();
      }
      out.writeUint16(input.key);
      writePlanningCriterionValue(out, input.value);
    }
  }

  /**
   * The count goes out as uint16, so up to 65535 pairs are allowed, far more than the
   * one-byte-counted lists.
   */
  private static void writeCoordinatePairs(final ReflectionBufferOut out, final iRouteCommonTypes$TiRouteWGS84CoordinatePair[] inputs)
      throws ReflectionBadParameterException, ReflectionMarshalFailureException {
    if (inputs == null) {
      throw new ReflectionBadParameterException();
    }
    if (inputs.length > 65535) {
      throw new ReflectionBadParameterException();
    }
    out.writeUint16(inputs.length);
    for (int index = 0; index < inputs.length; ++index) {
      writeCoordinatePair(out, inputs[index]);
    }
  }

  /**
   * Writes a one-byte string count, then each string through writeUtf8String with 255 passed
   * alongside it.
   */
  private static void writeStrings(final ReflectionBufferOut out, final String[] inputs)
      throws ReflectionBadParameterException, ReflectionMarshalFailureException {
    if (inputs == null) {
      throw new ReflectionBadParameterException();
    }
    if (inputs.length > 255) {
      throw new ReflectionBadParameterException();
    }
    out.writeUint8(inputs.length);
    for (int index = 0; index < inputs.length; ++index) {
      out.writeUtf8String(inputs[index], 255);
    }
  }

  /**
   * Reads a one-byte element count, then that many uint32 values into a new array. A count of zero
   * yields a zero-length array, and a message shorter than the count declares ends in
   * ReflectionOutOfDataException.
   */
  private static long[] readUint32Array(final ReflectionBufferIn in)
      throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
    final long[] buffer;
    final short consistencyCheck1 = in.readUint8();
    if (consistencyCheck1 > 255) {
      throw new ReflectionMarshalFailureException();
    }
    buffer = new long[consistencyCheck1];
    for (int index1 = 0; index1 < buffer.length; ++index1) {
      buffer[index1] = in.readUint32();
    }
    return buffer;
  }

  /**
   * Sends command 19 with the request id as uint16 and the route handle as an optional value. A
   * null handle writes only a false flag; otherwise a true flag is followed by the handle as
   * uint32.
   */
  @Override
  public final void ActiveRoute(final int requestId, final Long routeHandle)
      throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
    outBuffer.resetPosition();
    // interface id, then command code
    outBuffer.writeUint16(74);
    outBuffer.writeUint8(19);
    outBuffer.writeUint16(requestId);
    if(routeHandle == null) {
      outBuffer.writeBool(false);
    }
    else {
      outBuffer.writeBool(true);
      outBuffer.writeUint32(routeHandle);
    }
    this.__postMessage(outBuffer, outBuffer.getSize());
  }

  /**
   * Command 7. Each of the two handles is encoded independently with its own presence flag, so
   * either can be absent. Example: from=10 and to=null writes true, 10, false.
   */
  @Override
  public final void LocationDistance(final int requestId, final Long fromLocation, final Long toLocation)
      throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
    outBuffer.resetPosition();
    outBuffer.writeUint16(74);
    outBuffer.writeUint8(7);
    outBuffer.writeUint16(requestId);
    if(fromLocation == null) {
      outBuffer.writeBool(false);
    }
    else {
      outBuffer.writeBool(true);
      outBuffer.writeUint32(fromLocation);
    }
    if(toLocation == null) {
      outBuffer.writeBool(false);
    }
    else {
      outBuffer.writeBool(true);
      outBuffer.writeUint32(toLocation);
    }
    this.__postMessage(outBuffer, outBuffer.getSize());
  }

  /**
   * Command 5 uses the same request-id and optional-handle layout as ActiveRoute.
   */
  @Override
  public final void LocationHandle(final int requestId, final Long locationHandle)
      throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
    outBuffer.resetPosition();
    outBuffer.writeUint16(74);
    outBuffer.writeUint8(5);
    outBuffer.writeUint16(requestId);
    if(locationHandle == null) {
      outBuffer.writeBool(false);
    }
    else {
      outBuffer.writeBool(true);
      outBuffer.writeUint32(locationHandle);
    }
    this.__postMessage(outBuffer, outBuffer.getSize());
  }

  /**
   * Command 21 carries no request id, only four fields in fixed order: three uint32 values, then
   * the guidance flag.
   */
  @Override
  public final void ProgressOnRoute(final long timeElapsedInMilliseconds, final long distanceTraveledInMeters, final long distanceToDestinationInMeters, final boolean isGuidanceEnabled)
      throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
    outBuffer.resetPosition();
    outBuffer.writeUint16(74);
    outBuffer.writeUint8(21);
    outBuffer.writeUint32(timeElapsedInMilliseconds);
    outBuffer.writeUint32(distanceTraveledInMeters);
    outBuffer.writeUint32(distanceToDestinationInMeters);
    outBuffer.writeBool(isGuidanceEnabled);
    this.__postMessage(outBuffer, outBuffer.getSize());
  }

  /**
   * Command 12 has three independently optional sections, each preceded by a presence flag. The
   * receiver decodes them in this order, so reordering the blocks changes the wire format.
   */
  @Override
  public final void RouteSummary(final int requestId, final iRoute.TiRouteSummary summary, final iRoute.TiRouteSummaryComparison comparison, final iRoute.TiRouteSummaryLocations locations)
      throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
    outBuffer.resetPosition();
    outBuffer.writeUint16(74);
    outBuffer.writeUint8(12);
    outBuffer.writeUint16(requestId);
    if(summary == null) {
      outBuffer.writeBool(false);
    }
    else {
      outBuffer.writeBool(true);
      final ReflectionBufferOut out = outBuffer;
      if (summary == null) {
        throw new ReflectionBadParameterException();
      }
      // The summary section is six uint32 measures, a one-byte-counted list of via-point road
      // types, the planning criteria, and then the planning type as one byte.
      out.writeUint32(summary.travelDistance);
      out.writeUint32(summary.travelTime);
      out.writeUint32(summary.travelDelay);
      out.writeUint32(summary.roadTypesOnRoute);
      out.writeUint32(summary.roadTypeOfDeparture);
      out.writeUint32(summary.roadTypeOfDestination);
      if (summary.roadTypeOfViaPoints.length > 255) {
        throw new ReflectionBadParameterException();
      }
      out.writeUint8(summary.roadTypeOfViaPoints.length);
      for (int index = 0; index < summary.roadTypeOfViaPoints.length; ++index) {
        out.writeUint32(summary.roadTypeOfViaPoints[index]);
      }
      writePlanningCriteria(out, summary.planningCriteria);
      out.writeUint8(summary.routePlanningType);
    }
    if(comparison == null) {
      outBuffer.writeBool(false);
    }
    else {
      outBuffer.writeBool(true);
      final ReflectionBufferOut out = outBuffer;
      if (comparison == null) {
        throw new ReflectionBadParameterException();
      }
      // The comparison section is four uint32 values with the route handle first.
      out.writeUint32(comparison.routeHandle);
      out.writeUint32(comparison.travelDistance);
      out.writeUint32(comparison.travelTime);
      out.writeUint32(comparison.travelDelay);
    }
    if(locations == null) {
      outBuffer.writeBool(false);
    }
    else {
      outBuffer.writeBool(true);
      // Locations go through the shared writer, which rejects a null value and more than 255 via
      // points.
      writeRouteSummaryLocations(outBuffer, locations);
    }
    this.__postMessage(outBuffer, outBuffer.getSize());
  }

  /**
   * Stores the peer as iRouteFemale. The cast throws ClassCastException for any other handler
   * type, which leaves the previous peer in place.
   */
  @Override
  public final void __bindPeer(final ReflectionHandler incomingPeer) {
    this.peer = (iRouteFemale)incomingPeer;
  }

  /**
   * Decodes one incoming message. After the peer check, the first byte read selects the command,
   * and its arguments are read in the order the sender wrote them before being forwarded to the
   * matching peer method. The returned value is what bytesConsumed reports after those reads.
   */
  @Override
  public final int __handleMessage(final ReflectionBufferIn in, final long framework_debugId)
      throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionInactiveInterfaceException, ReflectionMarshalFailureException, ReflectionOutOfDataException, ReflectionUnknownFunctionException {
    if (this.peer == null) {
      throw new ReflectionInactiveInterfaceException("iRoute is inactive");
    }
    // A code with no case throws ReflectionUnknownFunctionException before any argument is read.
    switch(in.readUint8()) {
      case 8: {
        final long[] handles;
        handles = readUint32Array(in);
        this.peer.Release(handles);
      } break;
      case 22: {
        final int requestId;
        final long longitudeNanoDegrees;
        final long latitudeNanoDegrees;
        requestId = in.readUint16();
        // Longitude is read before latitude here, the reverse of the order writeCoordinatePair
        // uses for outgoing pairs.
        longitudeNanoDegrees = in.readUint32();
        latitudeNanoDegrees = in.readUint32();
        this.peer.GetLocationHandle(requestId, longitudeNanoDegrees, latitudeNanoDegrees);
      } break;
      case 23: {
        final int requestId1;
        final long fromLocation;
        final long toLocation;
        requestId1 = in.readUint16();
        fromLocation = in.readUint32();
        toLocation = in.readUint32();
        this.peer.GetLocationDistance(requestId1, fromLocation, toLocation);
      } break;
      case 20: {
        final int requestId3;
        final long route;
        final short planningType1;
        requestId3 = in.readUint16();
        // The route is read as uint32 and the planning type as a single byte, matching the width
        // RouteSummary uses when it writes routePlanningType.
        route = in.readUint32();
        planningType1 = in.readUint8();
        this.peer.GetRouteSummary(requestId3, route, planningType1);
      } break;
      case 18: {
        final int requestId4;
        final long routeHandle;
        requestId4 = in.readUint16();
        routeHandle = in.readUint32();
        this.peer.RequestActiveRoute(requestId4, routeHandle);
      } break;
      default:
        throw new ReflectionUnknownFunctionException();
    }
    return in.bytesConsumed();
  }
}
