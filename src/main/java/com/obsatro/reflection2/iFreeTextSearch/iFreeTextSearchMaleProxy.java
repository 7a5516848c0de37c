/*
 * Carries free-text search calls between a local iFreeTextSearchFemale peer and a message channel.
 * Result callbacks (FtsDone, FtsResultAddresses, FtsResultPois, FtsResultPoiSuggestions) are
 * encoded into one shared output buffer and posted. Incoming requests are decoded in
 * __handleMessage and forwarded to the peer. Every outgoing message starts with uint16 201, a
 * uint8 function id and the uint16 request id, followed by the payload from the static write
 * helpers. __bindPeer must run before any message is handled, and the helpers reject nulls,
 * oversized arrays and out-of-range counts with exceptions.
 */
package com.obsatro.reflection2.iFreeTextSearch;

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

// CHECKSTYLE:OFF

public final class iFreeTextSearchMaleProxy extends ReflectionProxyHandler
  implements iFreeTextSearchMale
{

  /**
   * Set only by __bindPeer; while it is null, __handleMessage refuses every incoming message as
   * inactive.
   */
  private iFreeTextSearchFemale peer = null;

  /**
   * One buffer is reused by every outgoing call, so each call starts with resetPosition and builds
   * one whole message before posting it.
   */
  private ReflectionBufferOut buffer = new ReflectionBufferOut();

  public iFreeTextSearchMaleProxy(ReflectionFramework framework)
  {
    super(framework);
  }

  /**
   * Reads latitude then longitude as int32, the same order writeWgs84Coordinate writes them, so
   * one coordinate takes 8 bytes.
   */
  private static iFreeTextSearch$TFTSWGS84Coordinate readWgs84Coordinate(
      ReflectionBufferIn buffer) throws ReflectionOutOfDataException
  {
    int latitude = buffer.readInt32();
    int longitude = buffer.readInt32();
    return new iFreeTextSearch$TFTSWGS84Coordinate(latitude, longitude);
  }

  /**
   * Writes the address record list, then the moreAvailable flag. A null struct is rejected before
   * any of its bytes are written.
   */
  private static void writeMatchAddresses(ReflectionBufferOut buffer,
      iFreeTextSearch$TFTSMatchAddresses mStruct)
      throws ReflectionBadParameterException, ReflectionMarshalFailureException
  {
    if (mStruct == null) {
      throw new ReflectionBadParameterException();
    }
    writeMatchAddressRecords(buffer, mStruct.addresses);

    buffer.writeBool(mStruct.moreAvailable);

  }

  /**
   * Writes bottomLeft then topRight, each through writeWgs84Coordinate, so a rectangle takes 16
   * bytes.
   */
  private static void writeRectangle(ReflectionBufferOut buffer,
      iFreeTextSearch$TFTSRectangle mStruct)
      throws ReflectionBadParameterException, ReflectionMarshalFailureException
  {
    if (mStruct == null) {
      throw new ReflectionBadParameterException();
    }
    writeWgs84Coordinate(buffer, mStruct.bottomLeft);

    writeWgs84Coordinate(buffer, mStruct.topRight);

  }

  /**
   * Encodes a coordinate as two int32 values, latitude first. A null coordinate throws
   * ReflectionBadParameterException.
   */
  private static void writeWgs84Coordinate(ReflectionBufferOut buffer,
      iFreeTextSearch$TFTSWGS84Coordinate mStruct)
      throws ReflectionBadParameterException, ReflectionMarshalFailureException
  {
    if (mStruct == null) {
      throw new ReflectionBadParameterException();
    }
    buffer.writeInt32(mStruct.latitude);

    buffer.writeInt32(mStruct.longitude);

  }

  /**
   * Writes a uint16 count followed by each record. Arrays over 500 entries and null entries are
   * rejected, so a call with 3 records writes the prefix 3 and then three records back to back.
   */
  private static void writeMatchAddressRecords(ReflectionBufferOut buffer,
      iFreeTextSearch$TFTSMatchAddressRecord[] mStructs)
      throws ReflectionBadParameterException, ReflectionMarshalFailureException
  {
    if (mStructs == null) {
      throw new ReflectionBadParameterException();
    }
    if (mStructs.length > 500) {
      throw new ReflectionBadParameterException();
    }
    buffer.writeUint16(mStructs.length);
    for (int mStructs_counter = 0; mStructs_counter < mStructs.length; mStructs_counter++) {
      iFreeTextSearch$TFTSMatchAddressRecord mStruct = mStructs[mStructs_counter];
      if (mStruct == null) {
        throw new ReflectionBadParameterException();
      }
      buffer.writeUint32(mStruct.locationHandle);

      // Strings are written with a 4095 limit. The place and postal code arrays go through
      // writeStrings with its own 100-entry cap.
      buffer.writeUtf8String(mStruct.countryCode, 4095);

      buffer.writeUtf8String(mStruct.stateCode, 4095);

      writeStrings(buffer, mStruct.place);

      writeStrings(buffer, mStruct.postalCode);

      buffer.writeUtf8String(mStruct.mapCode, 4095);

      iFreeTextSearch$TFTSAddressDetails addressDetailsU = mStruct.addressDetails;
      if (addressDetailsU == null) {
        throw new ReflectionBadParameterException();
      }
      // The addressType byte is written before its variant payload, so a reader can pick the
      // layout. Types 1 to 5 each add their own fields, and any other value writes only the tag.
      buffer.writeUint8(addressDetailsU.addressType);
      switch (addressDetailsU.addressType) {
      case 1:
        // Street variant: street name, house number and house number from input, as three strings.
        iFreeTextSearch$TFTSStreetDetails eftsAddressTypeStreet1 = addressDetailsU
            .getEFTSAddressTypeStreet();
        if (eftsAddressTypeStreet1 == null) {
          throw new ReflectionBadParameterException();
        }
        buffer.writeUtf8String(eftsAddressTypeStreet1.streetName, 4095);
        buffer.writeUtf8String(eftsAddressTypeStreet1.houseNumber, 4095);
        buffer.writeUtf8String(eftsAddressTypeStreet1.houseNumberFromInput,
          4095);
        break;
      case 2:
        // Place variant: a uint8 place type, the name, then a 16-byte bounding rectangle.
        iFreeTextSearch$TFTSPlaceDetails eftsAddressTypePlace2 = addressDetailsU
            .getEFTSAddressTypePlace();
        if (eftsAddressTypePlace2 == null) {
          throw new ReflectionBadParameterException();
        }
        buffer.writeUint8(eftsAddressTypePlace2.placeType);
        buffer.writeUtf8String(eftsAddressTypePlace2.placeName, 4095);
        writeRectangle(buffer, eftsAddressTypePlace2.placeBoundingBox);
        break;
      case 3:
        iFreeTextSearch$TFTSMapCodeDetails eftsAddressTypeMapCode3 = addressDetailsU
            .getEFTSAddressTypeMapCode();
        if (eftsAddressTypeMapCode3 == null) {
          throw new ReflectionBadParameterException();
        }
        buffer.writeUtf8String(eftsAddressTypeMapCode3.closestStreetName, 4095);
        break;
      case 4:
        // The political-division variant carries only its bounding rectangle.
        iFreeTextSearch$TFTSPoliticalDivisionDetails eftsAddressTypePoliticalDivision4 = addressDetailsU
            .getEFTSAddressTypePoliticalDivision();
        if (eftsAddressTypePoliticalDivision4 == null) {
          throw new ReflectionBadParameterException();
        }
        writeRectangle(buffer, eftsAddressTypePoliticalDivision4.boundingBox);
        break;
      case 5:
        iFreeTextSearch$TFTSCoordinatesDetails eftsAddressTypeCoordinates5 = addressDetailsU
            .getEFTSAddressTypeCoordinates();
        if (eftsAddressTypeCoordinates5 == null) {
          throw new ReflectionBadParameterException();
        }
        buffer.writeUtf8String(eftsAddressTypeCoordinates5.closestStreetName,
          4095);
        break;
      default:
          break;
      }

      // These trailing fields follow the variant payload for every address type: coordinate, int32
      // distance, int16 score and the fuzzy-match flag.
      writeWgs84Coordinate(buffer, mStruct.coordinate);

      buffer.writeInt32(mStruct.distance);

      buffer.writeInt16(mStruct.score);

      buffer.writeBool(mStruct.fuzzyMatch);

    }
  }

  /**
   * Same framing as writeMatchAddressRecords: uint16 count capped at 500, with null entries
   * rejected, then each record's fields in a fixed order.
   */
  private static void writeMatchPoiRecords(ReflectionBufferOut buffer,
      iFreeTextSearch$TFTSMatchPoiRecord[] mStructs)
      throws ReflectionBadParameterException, ReflectionMarshalFailureException
  {
    if (mStructs == null) {
      throw new ReflectionBadParameterException();
    }
    if (mStructs.length > 500) {
      throw new ReflectionBadParameterException();
    }
    buffer.writeUint16(mStructs.length);
    for (int mStructs_counter = 0; mStructs_counter < mStructs.length; mStructs_counter++) {
      iFreeTextSearch$TFTSMatchPoiRecord mStruct = mStructs[mStructs_counter];
      if (mStruct == null) {
        throw new ReflectionBadParameterException();
      }
      buffer.writeUint32(mStruct.locationHandle);

      buffer.writeUint32(mStruct.categoryCode);

      // Brand names, place and postal code are string arrays, each with its own uint8 count.
      writeStrings(buffer, mStruct.brandNames);

      buffer.writeUtf8String(mStruct.poiName, 4095);

      buffer.writeUtf8String(mStruct.address, 4095);

      writeStrings(buffer, mStruct.place);

      writeStrings(buffer, mStruct.postalCode);

      buffer.writeUtf8String(mStruct.mapCode, 4095);

      buffer.writeUtf8String(mStruct.countryCode, 4095);

      buffer.writeUtf8String(mStruct.stateCode, 4095);

      buffer.writeUtf8String(mStruct.telephone, 4095);

      writeWgs84Coordinate(buffer, mStruct.coordinate);

      buffer.writeInt32(mStruct.distance);

      buffer.writeInt16(mStruct.score);

      buffer.writeBool(mStruct.fuzzyMatch);

      // After the score and fuzzy flag come the two hierarchy flags, then detour distance and
      // detour time as int32.
      buffer.writeBool(mStruct.hasParents);
      buffer.writeBool(mStruct.hasChildren);

      buffer.writeInt32(mStruct.detourDistance);
      buffer.writeInt32(mStruct.detourTime);
    }
  }

  /**
   * Writes a uint8 count, capped at 100 so it fits the byte, then each string with a 4095 limit.
   */
  private static void writeStrings(ReflectionBufferOut buffer,
      String[] mStructs)
      throws ReflectionBadParameterException, ReflectionMarshalFailureException
  {
    if (mStructs == null) {
      throw new ReflectionBadParameterException();
    }
    if (mStructs.length > 100) {
      throw new ReflectionBadParameterException();
    }
    buffer.writeUint8(mStructs.length);
    for (int mStructs_counter = 0; mStructs_counter < mStructs.length; mStructs_counter++) {
      String mStruct = mStructs[mStructs_counter];
      buffer.writeUtf8String(mStruct, 4095);
    }
  }

  /**
   * Reads a uint8 shape count. A count above 31 fails before the array is allocated.
   */
  private static iFreeTextSearch$TFTSShape[] readShapes(
      ReflectionBufferIn buffer)
      throws ReflectionMarshalFailureException, ReflectionOutOfDataException
  {
    int mStructs_count = buffer.readUint8();
    if (mStructs_count > 31) {
      throw new ReflectionMarshalFailureException();
    }
    iFreeTextSearch$TFTSShape[] manyStructs = new iFreeTextSearch$TFTSShape[mStructs_count];
    for (int mStructs_counter = 0; mStructs_counter < mStructs_count; mStructs_counter++) {
      iFreeTextSearch$TFTSShape mStructU = null;
      // Each shape starts with a uint8 tag. Tag 1 is a circle, which is a coordinate plus an int32
      // radius (12 bytes). Tag 2 is a rectangle (16 bytes). Tag 3 is a route corridor: a uint32
      // handle and three int32 values. Any other tag leaves mStructU null.
      switch (buffer.readUint8()) {
      case 1:
        iFreeTextSearch$TFTSWGS84Coordinate circle1Center0 = readWgs84Coordinate(buffer);
        int circle2Radius = buffer.readInt32();
        iFreeTextSearch$TFTSCircle circle = new iFreeTextSearch$TFTSCircle(
          circle1Center0, circle2Radius);
        mStructU = iFreeTextSearch$TFTSShape.EFTSShapeTypeCircle(circle);
        break;
      case 2:
        iFreeTextSearch$TFTSWGS84Coordinate rectangle1BottomLeft0 = readWgs84Coordinate(buffer);
        iFreeTextSearch$TFTSWGS84Coordinate rectangle2TopRight1 = readWgs84Coordinate(buffer);
        iFreeTextSearch$TFTSRectangle rectangle = new iFreeTextSearch$TFTSRectangle(
          rectangle1BottomLeft0, rectangle2TopRight1);
        mStructU = iFreeTextSearch$TFTSShape.EFTSShapeTypeRectangle(rectangle);
        break;
      case 3:
        long routeCorridor1RouteHandle0 = buffer.readUint32();
        int routeCorridor2LeftWidth1 = buffer.readInt32();
        int routeCorridor3RightWidth2 = buffer.readInt32();
        int routeCorridor4RangeBehind3 = buffer.readInt32();
        iFreeTextSearch$TFTSRouteCorridor routeCorridor = new iFreeTextSearch$TFTSRouteCorridor(
          routeCorridor1RouteHandle0, routeCorridor2LeftWidth1,
          routeCorridor3RightWidth2, routeCorridor4RangeBehind3);
        mStructU = iFreeTextSearch$TFTSShape.EFTSShapeTypeRouteCorridor(routeCorridor);
        break;
      }
      // An unknown shape tag ends decoding with a marshal failure rather than storing a null
      // element.
      if (mStructU == null) {
        throw new ReflectionMarshalFailureException();
      }
      manyStructs[mStructs_counter] = mStructU;
    }
    return manyStructs;
  }

  /**
   * Reads a uint16 count capped at 4096, then that many uint32 values. They are held as long
   * because uint32 values can exceed the int range.
   */
  private static long[] readUint32Array(ReflectionBufferIn buffer)
      throws ReflectionMarshalFailureException, ReflectionOutOfDataException
  {
    int mStructs_count = buffer.readUint16();
    if (mStructs_count > 4096) {
      throw new ReflectionMarshalFailureException();
    }
    long[] manyStructs = new long[mStructs_count];
    for (int mStructs_counter = 0; mStructs_counter < mStructs_count; mStructs_counter++) {
      manyStructs[mStructs_counter] = buffer.readUint32();
    }
    return manyStructs;
  }

  /**
   * Function id 101. The payload is only the request id and the int8 status.
   */
  @Override
  public final void FtsDone(int requestId, byte status)
      throws ReflectionChannelFailureException, ReflectionMarshalFailureException
  {
    buffer.resetPosition();
    buffer.writeUint16(201);
    buffer.writeUint8(101);
    buffer.writeUint16(requestId);
    buffer.writeInt8(status);
    // Posting happens last, so an exception thrown while encoding leaves nothing posted.
    __postMessage(buffer, buffer.getSize());
  }

  @Override
  public final void FtsResultAddresses(int requestId,
      iFreeTextSearch$TFTSMatchAddresses addresses)
      throws ReflectionBadParameterException, ReflectionChannelFailureException,
      ReflectionMarshalFailureException
  {
    buffer.resetPosition();
    buffer.writeUint16(201);
    // Function id 102. The payload is the address list plus its moreAvailable flag.
    buffer.writeUint8(102);
    buffer.writeUint16(requestId);
    writeMatchAddresses(buffer, addresses);
    __postMessage(buffer, buffer.getSize());
  }

  @Override
  public final void FtsResultPoiSuggestions(int requestId,
      iFreeTextSearch$TFTSMatchPoiCategory[] poiSuggestions)
      throws ReflectionBadParameterException, ReflectionChannelFailureException,
      ReflectionMarshalFailureException
  {
    buffer.resetPosition();
    buffer.writeUint16(201);
    // Function id 104. The suggestion list is encoded inline: a uint16 count capped at 500, then
    // each category's code, three strings, nested near-address suggestions and an int16 score.
    buffer.writeUint8(104);
    buffer.writeUint16(requestId);
    ReflectionBufferOut buffer1 = buffer;
    iFreeTextSearch$TFTSMatchPoiCategory[] mStructs = poiSuggestions;
    if (mStructs == null) {
      throw new ReflectionBadParameterException();
    }
    if (mStructs.length > 500) {
      throw new ReflectionBadParameterException();
    }
    buffer1.writeUint16(mStructs.length);
    for (int mStructs_counter = 0; mStructs_counter < mStructs.length; mStructs_counter++) {
      iFreeTextSearch$TFTSMatchPoiCategory mStruct = mStructs[mStructs_counter];
      if (mStruct == null) {
        throw new ReflectionBadParameterException();
      }
      buffer1.writeUint32(mStruct.categoryCode);

      buffer1.writeUtf8String(mStruct.categoryName, 4095);

      buffer1.writeUtf8String(mStruct.matchedName, 4095);

      buffer1.writeUtf8String(mStruct.searchTextSuggestion, 4095);

      // Each suggestion embeds a full address list, so one category can add up to 500 address
      // records to the message.
      writeMatchAddresses(buffer1, mStruct.nearAddressSuggestions);

      buffer1.writeInt16(mStruct.score);

    }
    __postMessage(buffer, buffer.getSize());
  }

  @Override
  public final void FtsResultPois(int requestId,
      iFreeTextSearch$TFTSMatchPois pois)
      throws ReflectionBadParameterException, ReflectionChannelFailureException,
      ReflectionMarshalFailureException
  {
    buffer.resetPosition();
    buffer.writeUint16(201);
    // Function id 103. The payload is the POI record list followed by the moreAvailable flag.
    buffer.writeUint8(103);
    buffer.writeUint16(requestId);
    ReflectionBufferOut buffer1 = buffer;
    iFreeTextSearch$TFTSMatchPois mStruct = pois;
    if (mStruct == null) {
      throw new ReflectionBadParameterException();
    }
    writeMatchPoiRecords(buffer1, mStruct.pois);

    buffer1.writeBool(mStruct.moreAvailable);

    __postMessage(buffer, buffer.getSize());
  }

  @Override
  public final void __bindPeer(ReflectionHandler handler)
  {
    // The cast fails with ClassCastException if the handler does not implement
    // iFreeTextSearchFemale.
    peer = (iFreeTextSearchFemale) handler;
  }

  @Override
  public final int __handleMessage(ReflectionBufferIn buffer, long _rc)
      throws ReflectionBadParameterException, ReflectionChannelFailureException,
      ReflectionInactiveInterfaceException, ReflectionMarshalFailureException,
      ReflectionOutOfDataException, ReflectionUnknownFunctionException
  {
    // Checked before reading, so no bytes are consumed when the interface is not yet bound.
    if (peer == null) {
      throw new ReflectionInactiveInterfaceException("iFreeTextSearch is inactive");
    }
    // The first byte selects the function. Ids 2 to 6 are handled, and any other id throws
    // ReflectionUnknownFunctionException.
    switch (buffer.readUint8()) {
    case 6:
      // FtsRequest fields are read in wire order: uint16 request id, text, location, shapes,
      // uint16 max results, uint32 region handle, language code and a uint8 search type.
      int requestId1FTSRequest = buffer.readUint16();
      String textFTSRequest = buffer.readUtf8String(4095);
      iFreeTextSearch$TFTSWGS84Coordinate location = readWgs84Coordinate(buffer);
      iFreeTextSearch$TFTSShape[] searchScope = readShapes(buffer);
      int maxResults = buffer.readUint16();
      long regionHandle = buffer.readUint32();
      String languageCode = buffer
          .readUtf8String(4095);
      short searchType = buffer.readUint8();
      peer.FtsRequest(requestId1FTSRequest, textFTSRequest, location,
        searchScope, maxResults, regionHandle, languageCode, searchType);
      break;
    case 5:
      // The handle list is read in full before Release is called, so a count over 4096 fails
      // before the peer is called.
      long[] handlesRelease = readUint32Array(buffer);
      peer.Release(handlesRelease);
      break;
    case 4:
      int requestIdFtsSetMaxResultCount = buffer.readUint16();
      int maxResultsFtsSetMaxResultCount = buffer.readUint16();
      peer.FtsSetMaxResultCount(requestIdFtsSetMaxResultCount,
        maxResultsFtsSetMaxResultCount);
      break;
    case 2:
      int requestIdFtsNextPage = buffer.readUint16();
      long regionHandleFtsNextPage = buffer.readUint32();
      peer.FtsNextPage(requestIdFtsNextPage, regionHandleFtsNextPage);
      break;
    case 3:
      // Cancel carries no payload after the function id.
      peer.FtsCancel();
      break;
    default:
      throw new ReflectionUnknownFunctionException();
    }
    // Reports how many bytes this message used, so the caller can advance past it.
    return buffer.bytesConsumed();
  }

}
