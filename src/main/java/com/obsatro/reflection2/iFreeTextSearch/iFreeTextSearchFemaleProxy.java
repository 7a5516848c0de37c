/*
 * Proxy for the female side of interface 201. Each outgoing call is written into one shared output
 * buffer as interface id, method number and arguments, then handed to the framework through
 * __postMessage. Incoming messages are decoded in __handleMessage and forwarded to the bound male
 * peer. __bindPeer must run before any message arrives, or dispatch fails as inactive. Private
 * static readers and writers hold the wire layout of the nested record and shape types, including
 * the count limit each array must meet.
 */
package com.obsatro.reflection2.iFreeTextSearch;

public final class iFreeTextSearchFemaleProxy extends com.obsatro.reflection2.ReflectionProxyHandler implements iFreeTextSearchFemale {

  /**
   * Receives the decoded results. It is null until __bindPeer runs, and while it is null every
   * incoming message is rejected.
   */
  private iFreeTextSearchMale male;
  /**
   * Every outgoing call reuses this one buffer and resets its position before writing, so a
   * message holds only the current call's fields. One call must finish posting before another
   * starts writing.
   */
  private com.obsatro.reflection2.ReflectionBufferOut outBuffer;

  public iFreeTextSearchFemaleProxy(com.obsatro.reflection2.ReflectionFramework fw) {
    super(fw);
    male = null;
    outBuffer = new com.obsatro.reflection2.ReflectionBufferOut();
  }

  /**
   * Casts the framework-supplied peer to iFreeTextSearchMale, so a peer of another type fails here
   * with ClassCastException rather than later during dispatch.
   */
  public final void __bindPeer(com.obsatro.reflection2.ReflectionHandler peer) {
    male = (iFreeTextSearchMale)peer;
  }

  /**
   * Decodes one incoming message. It reads a one-byte method number, reads that method's fields in
   * wire order, calls the matching male callback, and returns the count the buffer reports as
   * consumed. Method numbers outside 101 to 104 throw ReflectionUnknownFunctionException.
   */
  public final int __handleMessage(com.obsatro.reflection2.ReflectionBufferIn in, long sessionId)
      throws
      com.obsatro.reflection2.ReflectionBadParameterException,
      com.obsatro.reflection2.ReflectionChannelFailureException,
      com.obsatro.reflection2.ReflectionInactiveInterfaceException,
      com.obsatro.reflection2.ReflectionMarshalFailureException,
      com.obsatro.reflection2.ReflectionOutOfDataException,
      com.obsatro.reflection2.ReflectionUnknownFunctionException {
    if (male == null)
      throw new com.obsatro.reflection2.ReflectionInactiveInterfaceException("iFreeTextSearch is inactive");
    // The interface id is not read here, so the buffer must already be positioned at the method
    // number.
    int methodId = in.readUint8();
    switch (methodId) {
      case 101: {
        int requestId = in.readUint16();
        byte status = in.readInt8();
        male.FtsDone(requestId, status);
        break;
      }
      case 102: {
        int requestId = in.readUint16();
        // Address results carry their own trailing more-results flag, which readMatchAddresses
        // reads and wraps.
        iFreeTextSearch$TFTSMatchAddresses records = readMatchAddresses(in);
        male.FtsResultAddresses(requestId, records);
        break;
      }
      case 103: {
        int requestId = in.readUint16();
        iFreeTextSearch$TFTSMatchPoiRecord[] records = readMatchPoiRecords(in);
        // Here the more-results flag follows the POI record array and is combined with it in this
        // method, whereas for addresses the reader builds the wrapper.
        boolean moreResults = in.readBool();
        iFreeTextSearch$TFTSMatchPois matchPois = new iFreeTextSearch$TFTSMatchPois(records, moreResults);
        male.FtsResultPois(requestId, matchPois);
        break;
      }
      case 104: {
        int requestId = in.readUint16();
        // Each suggested category nests a full address block, so one message may hold up to 500
        // categories of up to 500 addresses each.
        iFreeTextSearch$TFTSMatchPoiCategory[] categories = readMatchPoiCategories(in);
        male.FtsResultPoiSuggestions(requestId, categories);
        break;
      }
      default:
        throw new com.obsatro.reflection2.ReflectionUnknownFunctionException();
    }
    return in.bytesConsumed();
  }

  /**
   * Sends only the header, which is interface 201 and method number 3, with no arguments.
   */
  public final void FtsCancel()
      throws
      com.obsatro.reflection2.ReflectionChannelFailureException,
      com.obsatro.reflection2.ReflectionMarshalFailureException {
    outBuffer.resetPosition();
    // Every outgoing call starts with 201 followed by its method number: 2 for next page, 3 for
    // cancel, 4 for max count, 5 for release and 6 for request.
    outBuffer.writeUint16(201);
    outBuffer.writeUint8(3);
    // Finalize the message
    __postMessage(outBuffer, outBuffer.getSize());
  }

  /**
   * Asks for more results of requestId starting at fromIndex. The index is written as an unsigned
   * 32-bit value, which is why a long carries it.
   */
  public final void FtsNextPage(int requestId, long fromIndex)
      throws
      com.obsatro.reflection2.ReflectionChannelFailureException,
      com.obsatro.reflection2.ReflectionMarshalFailureException {
    outBuffer.resetPosition();
    outBuffer.writeUint16(201);
    outBuffer.writeUint8(2);
    outBuffer.writeUint16(requestId);
    outBuffer.writeUint32(fromIndex);
    // Finalize the message
    __postMessage(outBuffer, outBuffer.getSize());
  }

  /**
   * Writes the search in a fixed order: request id, query, reference position, search-area shapes,
   * match limit, search id, country code and kind. A bad position or area throws before
   * __postMessage, so a half-written message is never posted.
   */
  public final void FtsRequest(int requestId, java.lang.String query, iFreeTextSearch$TFTSWGS84Coordinate position, iFreeTextSearch$TFTSShape[] searchArea, int maxMatches, long searchId, java.lang.String iso3166Alpha3, short kind)
      throws
      com.obsatro.reflection2.ReflectionBadParameterException,
      com.obsatro.reflection2.ReflectionChannelFailureException,
      com.obsatro.reflection2.ReflectionMarshalFailureException {
    outBuffer.resetPosition();
    outBuffer.writeUint16(201);
    outBuffer.writeUint8(6);
    outBuffer.writeUint16(requestId);
    // Outgoing strings use a 4095 limit, the same bound the readers apply to incoming strings.
    outBuffer.writeUtf8String(query, 4095);
    writeWgs84Coordinate(outBuffer, position);
    writeShapeArray(outBuffer, searchArea);
    outBuffer.writeUint16(maxMatches);
    outBuffer.writeUint32(searchId);
    outBuffer.writeUtf8String(iso3166Alpha3, 4095);
    // kind is a short so that the whole unsigned 8-bit range fits in a signed Java type.
    outBuffer.writeUint8(kind);
    // Finalize the message
    __postMessage(outBuffer, outBuffer.getSize());
  }

  /**
   * Changes the match limit of an existing request. Both values are written as unsigned 16-bit
   * fields.
   */
  public final void FtsSetMaxResultCount(int requestId, int maxMatches)
      throws
      com.obsatro.reflection2.ReflectionChannelFailureException,
      com.obsatro.reflection2.ReflectionMarshalFailureException {
    outBuffer.resetPosition();
    outBuffer.writeUint16(201);
    outBuffer.writeUint8(4);
    outBuffer.writeUint16(requestId);
    outBuffer.writeUint16(maxMatches);
    // Finalize the message
    __postMessage(outBuffer, outBuffer.getSize());
  }

  /**
   * Sends the ids as a counted array of unsigned 32-bit values. A null array or more than 4096 ids
   * throws before anything is posted.
   */
  public final void Release(long[] iIds)
      throws
      com.obsatro.reflection2.ReflectionBadParameterException,
      com.obsatro.reflection2.ReflectionChannelFailureException,
      com.obsatro.reflection2.ReflectionMarshalFailureException {
    outBuffer.resetPosition();
    outBuffer.writeUint16(201);
    outBuffer.writeUint8(5);
    writeUintArray(outBuffer, iIds);
    // Finalize the message
    __postMessage(outBuffer, outBuffer.getSize());
  }

  /**
   * Reads a one-byte count followed by that many strings. A count above 100 throws
   * ReflectionMarshalFailureException before the array is allocated: 101 fails, 100 yields 100
   * strings, and 0 yields an empty array.
   */
  private static String[] readStringArray(com.obsatro.reflection2.ReflectionBufferIn in)
      throws
      com.obsatro.reflection2.ReflectionMarshalFailureException,
      com.obsatro.reflection2.ReflectionOutOfDataException {
    int length = in.readUint8();
    if (length > 100)
      throw new com.obsatro.reflection2.ReflectionMarshalFailureException();
    final String[] ret = new String[length];
    for (int i=0;i<length;i++) {
       ret[i] = in.readUtf8String(4095);
    }
    return ret;
  }

  /**
   * A coordinate travels as two signed 32-bit integers with latitude first, the same order
   * writeWgs84Coordinate uses.
   */
  private static iFreeTextSearch$TFTSWGS84Coordinate readWgs84Coordinate(com.obsatro.reflection2.ReflectionBufferIn in)
      throws
      com.obsatro.reflection2.ReflectionOutOfDataException {
    int latitude = in.readInt32();
    int longitude = in.readInt32();
    return new iFreeTextSearch$TFTSWGS84Coordinate(latitude, longitude);
  }

  /**
   * A rectangle is two coordinates, bottom-left then top-right, matching the rectangle case of
   * writeShape.
   */
  private static iFreeTextSearch$TFTSRectangle readRectangle(com.obsatro.reflection2.ReflectionBufferIn in)
      throws
      com.obsatro.reflection2.ReflectionOutOfDataException {
    iFreeTextSearch$TFTSWGS84Coordinate bottomLeft = readWgs84Coordinate(in);
    iFreeTextSearch$TFTSWGS84Coordinate topRight = readWgs84Coordinate(in);
    return new iFreeTextSearch$TFTSRectangle(bottomLeft, topRight);
  }

  /**
   * Decodes an address block. It starts with an unsigned 16-bit count of at most 500. Each record
   * then holds an id, names, two string arrays, a postal code, a tagged detail section, a
   * position, a distance, a score and an exact flag. One more-results flag follows all the
   * records.
   */
  private static iFreeTextSearch$TFTSMatchAddresses readMatchAddresses(com.obsatro.reflection2.ReflectionBufferIn in)
      throws
      com.obsatro.reflection2.ReflectionMarshalFailureException,
      com.obsatro.reflection2.ReflectionOutOfDataException {
    int length = in.readUint16();
    if (length > 500)
      throw new com.obsatro.reflection2.ReflectionMarshalFailureException();
    final iFreeTextSearch$TFTSMatchAddressRecord[] ret = new iFreeTextSearch$TFTSMatchAddressRecord[length];
    for (int i=0;i<length;i++) {
       long mapObjectId = in.readUint32();
       String shortName = in.readUtf8String(4095);
       String region = in.readUtf8String(4095);
       String [] context = readStringArray(in);
       String [] alternateNames = readStringArray(in);
       String postalCode = in.readUtf8String(4095);
       // The details start as null, so a tag other than 1 to 5 leaves them unset and the check
       // below rejects the record.
       iFreeTextSearch$TFTSAddressDetails addressDetails = null;
       int addressDetailsType = in.readUint8();
       // The tag decides which fields follow. For example, tag 2 reads a one-byte category, a name
       // and a bounding rectangle, while tag 4 reads only the rectangle.
       switch (addressDetailsType) {
         case 1: { // eFTSAddressTypeStreet
           String name = in.readUtf8String(4095);
           String number = in.readUtf8String(4095);
           String orientation = in.readUtf8String(4095);
           addressDetails = iFreeTextSearch$TFTSAddressDetails.EFTSAddressTypeStreet(new iFreeTextSearch$TFTSStreetDetails(name, number, orientation));
           break;
         }
         case 2: { // eFTSAddressTypePlace
           short category = in.readUint8();
           String name = in.readUtf8String(4095);
           iFreeTextSearch$TFTSRectangle bounding = readRectangle(in);
           addressDetails = iFreeTextSearch$TFTSAddressDetails.EFTSAddressTypePlace(new iFreeTextSearch$TFTSPlaceDetails(category, name, bounding));
           break;
         }
         case 3: { // eFTSAddressTypeMapCode
           String mapCode = in.readUtf8String(4095);
           addressDetails = iFreeTextSearch$TFTSAddressDetails.EFTSAddressTypeMapCode(new iFreeTextSearch$TFTSMapCodeDetails(mapCode));
           break;
         }
         case 4: { // eFTSAddressTypePoliticalDivision
           iFreeTextSearch$TFTSRectangle bounding = readRectangle(in);
           addressDetails = iFreeTextSearch$TFTSAddressDetails.EFTSAddressTypePoliticalDivision(new iFreeTextSearch$TFTSPoliticalDivisionDetails(bounding));
           break;
         }
         case 5: { // eFTSAddressTypeCoordinates
           String text = in.readUtf8String(4095);
           addressDetails = iFreeTextSearch$TFTSAddressDetails.EFTSAddressTypeCoordinates(new iFreeTextSearch$TFTSCoordinatesDetails(text));
           break;
         }
       }
       // An unknown detail tag throws here, because the bytes after it cannot be read as any known
       // detail layout.
       if (addressDetails == null)
         throw new com.obsatro.reflection2.ReflectionMarshalFailureException();
       iFreeTextSearch$TFTSWGS84Coordinate position = readWgs84Coordinate(in);
       int distance = in.readInt32();
       short score = in.readInt16();
       boolean exact = in.readBool();
       ret[i] = new iFreeTextSearch$TFTSMatchAddressRecord(mapObjectId, shortName, region, context, alternateNames, postalCode, addressDetails, position, distance, score, exact);
    }
    // There is one flag per block, read only after the last record.
    boolean moreResults = in.readBool();
    return new iFreeTextSearch$TFTSMatchAddresses(ret, moreResults);
  }

  /**
   * Reads a counted array of at most 500 POI records. Each field is read straight after the
   * previous one, so the order here must match the sender exactly.
   */
  private static iFreeTextSearch$TFTSMatchPoiRecord[] readMatchPoiRecords(com.obsatro.reflection2.ReflectionBufferIn in)
      throws
      com.obsatro.reflection2.ReflectionMarshalFailureException,
      com.obsatro.reflection2.ReflectionOutOfDataException {
    int length = in.readUint16();
    if (length > 500)
      throw new com.obsatro.reflection2.ReflectionMarshalFailureException();
    final iFreeTextSearch$TFTSMatchPoiRecord[] ret = new iFreeTextSearch$TFTSMatchPoiRecord[length];
    for (int i=0;i<length;i++) {
       long poiId = in.readUint32();
       long categoryId = in.readUint32();
       String [] categoryNames = readStringArray(in);
       String shortName = in.readUtf8String(4095);
       String streetName = in.readUtf8String(4095);
       String [] brandNames = readStringArray(in);
       String [] alternateNames = readStringArray(in);
       String phoneNumber = in.readUtf8String(4095);
       String url = in.readUtf8String(4095);
       String emailAddress = in.readUtf8String(4095);
       String openingHours = in.readUtf8String(4095);
       iFreeTextSearch$TFTSWGS84Coordinate position = readWgs84Coordinate(in);
       int distance = in.readInt32();
       short score = in.readInt16();
       boolean isFlagBranded = in.readBool();
       boolean isParkingFacility = in.readBool();
       boolean isPaidForPoi = in.readBool();
       int streetPosition = in.readInt32();
       int averageRating = in.readInt32();
       ret[i] = new iFreeTextSearch$TFTSMatchPoiRecord(poiId, categoryId, categoryNames, shortName, streetName, brandNames, alternateNames, phoneNumber, url, emailAddress, openingHours, position, distance, score, isFlagBranded, isParkingFacility, isPaidForPoi, streetPosition, averageRating);
    }
    return ret;
  }

  /**
   * Reads up to 500 category suggestions. Each one embeds an address block decoded by
   * readMatchAddresses, so that block's own 500-record limit and more-results flag apply inside
   * every category.
   */
  private static iFreeTextSearch$TFTSMatchPoiCategory[] readMatchPoiCategories(com.obsatro.reflection2.ReflectionBufferIn in)
      throws
      com.obsatro.reflection2.ReflectionMarshalFailureException,
      com.obsatro.reflection2.ReflectionOutOfDataException {
    int length = in.readUint16();
    if (length > 500)
      throw new com.obsatro.reflection2.ReflectionMarshalFailureException();
    final iFreeTextSearch$TFTSMatchPoiCategory[] ret = new iFreeTextSearch$TFTSMatchPoiCategory[length];
    for (int i=0;i<length;i++) {
       long categoryId = in.readUint32();
       String shortName = in.readUtf8String(4095);
       String name = in.readUtf8String(4095);
       String parentName = in.readUtf8String(4095);
       iFreeTextSearch$TFTSMatchAddresses matches = readMatchAddresses(in);
       short score = in.readInt16();
       ret[i] = new iFreeTextSearch$TFTSMatchPoiCategory(categoryId, shortName, name, parentName, matches, score);
    }
    return ret;
  }

  /**
   * A null coordinate is rejected with ReflectionBadParameterException instead of being written as
   * a default value.
   */
  private static void writeWgs84Coordinate(com.obsatro.reflection2.ReflectionBufferOut out, iFreeTextSearch$TFTSWGS84Coordinate val)
      throws
      com.obsatro.reflection2.ReflectionBadParameterException,
      com.obsatro.reflection2.ReflectionMarshalFailureException {
    if (val == null)
      throw new com.obsatro.reflection2.ReflectionBadParameterException();
    out.writeInt32(val.latitude);
    out.writeInt32(val.longitude);
  }

  /**
   * Writes the shape's type byte and then the fields of the variant that this type selects.
   */
  private static void writeShape(com.obsatro.reflection2.ReflectionBufferOut out, iFreeTextSearch$TFTSShape shape)
      throws
      com.obsatro.reflection2.ReflectionBadParameterException,
      com.obsatro.reflection2.ReflectionMarshalFailureException {
    if (shape == null)
      throw new com.obsatro.reflection2.ReflectionBadParameterException();
    out.writeUint8(shape.shapeType);
    switch (shape.shapeType) {
      case 1: { // eFTSShapeTypeCircle
        // A null payload for the selected variant is rejected before any of its fields are
        // written.
        iFreeTextSearch$TFTSCircle eFTSShapeTypeCircle = shape.getEFTSShapeTypeCircle();
        if (eFTSShapeTypeCircle == null)
          throw new com.obsatro.reflection2.ReflectionBadParameterException();
        writeWgs84Coordinate(out, eFTSShapeTypeCircle.center);
        out.writeInt32(eFTSShapeTypeCircle.radius);
      }
      break;
      case 2: { // eFTSShapeTypeRectangle
        iFreeTextSearch$TFTSRectangle eFTSShapeTypeRectangle = shape.getEFTSShapeTypeRectangle();
        if (eFTSShapeTypeRectangle == null)
          throw new com.obsatro.reflection2.ReflectionBadParameterException();
        writeWgs84Coordinate(out, eFTSShapeTypeRectangle.bottomLeft);
        writeWgs84Coordinate(out, eFTSShapeTypeRectangle.topRight);
      }
      break;
      case 3: { // eFTSShapeTypeRouteCorridor
        iFreeTextSearch$TFTSRouteCorridor eFTSShapeTypeRouteCorridor = shape.getEFTSShapeTypeRouteCorridor();
        if (eFTSShapeTypeRouteCorridor == null)
          throw new com.obsatro.reflection2.ReflectionBadParameterException();
        // A route corridor is identified by its unsigned 32-bit route handle, followed by three
        // signed 32-bit values.
        out.writeUint32(eFTSShapeTypeRouteCorridor.routeHandle);
        out.writeInt32(eFTSShapeTypeRouteCorridor.startOffset);
        out.writeInt32(eFTSShapeTypeRouteCorridor.corridorWidth);
        out.writeInt32(eFTSShapeTypeRouteCorridor.corridorLength);
      }
      break;
    }
  }

  /**
   * Writes a one-byte count and then each shape. More than 31 shapes throws before the count is
   * written: 32 fails, and 0 writes only a zero count.
   */
  private static void writeShapeArray(com.obsatro.reflection2.ReflectionBufferOut out, iFreeTextSearch$TFTSShape[] val)
      throws
      com.obsatro.reflection2.ReflectionBadParameterException,
      com.obsatro.reflection2.ReflectionMarshalFailureException {
    if (val == null)
      throw new com.obsatro.reflection2.ReflectionBadParameterException();
    if (val.length > 31)
      throw new com.obsatro.reflection2.ReflectionBadParameterException();
    out.writeUint8(val.length);
    for (int i=0;i<val.length;i++) {
       writeShape(out, val[i]);
    }
  }

  /**
   * Writes an unsigned 16-bit count and then each value as an unsigned 32-bit number. A null array
   * or more than 4096 values throws before anything is written.
   */
  private static void writeUintArray(com.obsatro.reflection2.ReflectionBufferOut out, long[] val)
      throws
      com.obsatro.reflection2.ReflectionBadParameterException,
      com.obsatro.reflection2.ReflectionMarshalFailureException {
    if (val == null)
      throw new com.obsatro.reflection2.ReflectionBadParameterException();
    if (val.length > 4096)
      throw new com.obsatro.reflection2.ReflectionBadParameterException();
    out.writeUint16(val.length);
    for (int i=0;i<val.length;i++) {
       out.writeUint32(val[i]);
    }
  }

}
