package com.obsatro.reflection2.iMapErrorReport;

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

/**
 * @brief Female side proxy of the iMapErrorReport reflection interface.
 *
 *  Marshals the outgoing calls into messages and dispatches the incoming
 *  messages to the bound male peer.
 */

public final class iMapErrorReportFemaleProxy extends ReflectionProxyHandler implements iMapErrorReportFemale
   {
   /*
    * Peer side and outgoing buffer
    */

   
   private iMapErrorReportMale peer;
   private ReflectionBufferOut outBuffer;
   
   /**
    * Constructor
    * @param framework
    */
   public iMapErrorReportFemaleProxy(ReflectionFramework framework)
      {
      super(framework);
      // With no peer yet, every incoming message is rejected as inactive until __bindPeer is
      // called.
      peer = null;
      // One outgoing buffer per proxy is reused by every request. Each request rewinds it, so
      // calls on the same proxy must not overlap.
      outBuffer = new ReflectionBufferOut();
      }
   
   /**
    * Methods for writing custom data types into the outgoing buffer.
    */
   private static void writeSearchLocation(ReflectionBufferOut outBuffer, iMapErrorReport$TiMapErrorReportSearchLocation param)
      throws ReflectionBadParameterException, ReflectionMarshalFailureException
   {
      if (param==null)
         throw new ReflectionBadParameterException();
      
      // The type tag goes first and decides the payload. Type 0 adds 8 octets of coordinates, 9 in
      // all. Type 1 adds a 4-octet handle, 5 in all. Any other type sends only the tag octet.
      outBuffer.writeUint8(param.type);
      switch (param.type)
      {
         case 0:
            // A null coordinate pair is rejected inside writeCoordinatePair, after the tag octet
            // is already written.
            writeCoordinatePair(outBuffer, param.getEiMapErrorReportSearchTypeCoordinatePair());
            break;
         case 1:
            // This handle goes out as an unsigned 32-bit value, while the handles in the request
            // headers are written as int32.
            outBuffer.writeUint32(param.getEiMapErrorReportSearchTypeLocationHandle());
            break;
         default:
            break;
      }
   }
   /**
    * Rejects null before writing anything, so the pair is never half-written.
    */
   private static void writeCoordinatePair(ReflectionBufferOut outBuffer, iMapErrorReport$TiMapErrorReportWGS84CoordinatePair param)
      throws ReflectionBadParameterException, ReflectionMarshalFailureException
   {
      if (param==null)
         throw new ReflectionBadParameterException();
      
      // Latitude precedes longitude, the same order readCoordinatePair uses. Swapping the order on
      // one side only would transpose every coordinate. Values are millionths of a degree:
      // 52.370216° becomes 52370216, and ±180° becomes ±180000000, which fits in int32.
      outBuffer.writeInt32(param.latitudeMicroDegrees);
      outBuffer.writeInt32(param.longitudeMicroDegrees);
   }
   
   /**
    * Methods for extracting custom data types from the incoming buffer.
    */
   private static iMapErrorReport$TiMapErrorReportBoundingBoxDetails readBoundingBoxDetails(ReflectionBufferIn inBuffer)
      throws ReflectionOutOfDataException 
   {
      // Always consumes 28 octets: two 8-octet corners, top-left first, then a 12-octet display
      // point for the view centre.
      iMapErrorReport$TiMapErrorReportWGS84CoordinatePair boundingBox_topLeftCorner = readCoordinatePair(inBuffer);
      iMapErrorReport$TiMapErrorReportWGS84CoordinatePair boundingBox_bottomRightCorner = readCoordinatePair(inBuffer);
      iMapErrorReport$TiMapErrorReportBoundingBox boundingBox = new iMapErrorReport$TiMapErrorReportBoundingBox(boundingBox_topLeftCorner, boundingBox_bottomRightCorner);
      iMapErrorReport$TiMapErrorReportDisplayPoint mapViewCenter = readDisplayPoint(inBuffer);
      return new iMapErrorReport$TiMapErrorReportBoundingBoxDetails(boundingBox, mapViewCenter);
   }
   private static iMapErrorReport$TiMapErrorReportTurnsOnIntersectionDetails readTurnsOnIntersectionDetails(ReflectionBufferIn inBuffer)
      throws ReflectionMarshalFailureException, ReflectionOutOfDataException 
   {
      // NTurns is its own octet, read before the descriptor array, which carries a second count
      // octet of its own. Both values are kept exactly as received and are never compared with
      // each other.
      short NTurns = inBuffer.readUint8();
      iMapErrorReport$TiMapErrorReportTurnDescriptor[] TurnDescriptors = readTurnDescriptors(inBuffer);
      return new iMapErrorReport$TiMapErrorReportTurnsOnIntersectionDetails(NTurns, TurnDescriptors);
   }
   private static iMapErrorReport$TiMapErrorReportLocalizedStreetName[] readLocalizedStreetNames(ReflectionBufferIn inBuffer)
      throws ReflectionMarshalFailureException, ReflectionOutOfDataException 
   {
      // Get the size of the variable length array
      short count = inBuffer.readUint8();
      // The count occupies one octet, so an array holds at most 255 elements. A zero count is
      // valid and yields an empty array.
      if (count>255)
         throw new ReflectionMarshalFailureException();

      // Create the resulting array of the right size
      iMapErrorReport$TiMapErrorReportLocalizedStreetName[] result = new iMapErrorReport$TiMapErrorReportLocalizedStreetName[count];

      // Fill in the array
      for(int i=0; i<count; i++)
      {
         // These limits match what ReportStreetNameError writes: 16383 for a street name and 255
         // for the language string.
         String streetName = inBuffer.readUtf8String(16383);
         String streetNameISO639 = inBuffer.readUtf8String(255);
         result[i] = new iMapErrorReport$TiMapErrorReportLocalizedStreetName(streetName, streetNameISO639);
      }
      return result;
   }
   private static iMapErrorReport$TiMapErrorReportControlPoint[] readControlPoints(ReflectionBufferIn inBuffer)
      throws ReflectionMarshalFailureException, ReflectionOutOfDataException 
   {
      // Get the size of the variable length array
      short count = inBuffer.readUint8();
      if (count>255)
         throw new ReflectionMarshalFailureException();

      // Create the resulting array of the right size
      iMapErrorReport$TiMapErrorReportControlPoint[] result = new iMapErrorReport$TiMapErrorReportControlPoint[count];

      // Fill in the array
      for(int i=0; i<count; i++)
      {
         // Each control point is 12 octets: a 4-octet id followed by an 8-octet coordinate pair.
         int id = inBuffer.readInt32();
         iMapErrorReport$TiMapErrorReportWGS84CoordinatePair location = readCoordinatePair(inBuffer);
         result[i] = new iMapErrorReport$TiMapErrorReportControlPoint(id, location);
      }
      return result;
   }
   private static iMapErrorReport$TiMapErrorReportEntryRoad[] readEntryRoads(ReflectionBufferIn inBuffer)
      throws ReflectionMarshalFailureException, ReflectionOutOfDataException 
   {
      // Get the size of the variable length array
      short count = inBuffer.readUint8();
      if (count>255)
         throw new ReflectionMarshalFailureException();

      // Create the resulting array of the right size
      iMapErrorReport$TiMapErrorReportEntryRoad[] result = new iMapErrorReport$TiMapErrorReportEntryRoad[count];

      // Fill in the array
      for(int i=0; i<count; i++)
      {
         // Each entry road is 17 octets: a type octet, a 12-octet display point, and a 4-octet
         // cartographic id.
         short type = inBuffer.readUint8();
         iMapErrorReport$TiMapErrorReportDisplayPoint displayPoint = readDisplayPoint(inBuffer);
         int cartographicId = inBuffer.readInt32();
         result[i] = new iMapErrorReport$TiMapErrorReportEntryRoad(type, displayPoint, cartographicId);
      }
      return result;
   }
   private static iMapErrorReport$TiMapErrorReportTurnDescriptor[] readTurnDescriptors(ReflectionBufferIn inBuffer)
      throws ReflectionMarshalFailureException, ReflectionOutOfDataException 
   {
      // Get the size of the variable length array
      short count = inBuffer.readUint8();
      if (count>255)
         throw new ReflectionMarshalFailureException();

      // Create the resulting array of the right size
      iMapErrorReport$TiMapErrorReportTurnDescriptor[] result = new iMapErrorReport$TiMapErrorReportTurnDescriptor[count];

      // Fill in the array
      for(int i=0; i<count; i++)
      {
         // Each descriptor is 15 octets: id, restriction, a 12-octet turn point, and flags. Id
         // before restriction matches the order ReportTurnRestrictionsError writes a turn.
         short id = inBuffer.readUint8();
         short restriction = inBuffer.readUint8();
         iMapErrorReport$TiMapErrorReportTurn turn = new iMapErrorReport$TiMapErrorReportTurn(id, restriction);
         iMapErrorReport$TiMapErrorReportDisplayPoint turnPoint = readDisplayPoint(inBuffer);
         short turnFlags = inBuffer.readUint8();
         result[i] = new iMapErrorReport$TiMapErrorReportTurnDescriptor(turn, turnPoint, turnFlags);
      }
      return result;
   }
   private static iMapErrorReport$TiMapErrorReportWGS84CoordinatePair readCoordinatePair(ReflectionBufferIn inBuffer)
      throws ReflectionOutOfDataException 
   {
      int latitudeMicroDegrees = inBuffer.readInt32();
      int longitudeMicroDegrees = inBuffer.readInt32();
      return new iMapErrorReport$TiMapErrorReportWGS84CoordinatePair(latitudeMicroDegrees, longitudeMicroDegrees);
   }
   /**
    * The field order is fixed. The name and control point arrays have variable length, so
    * streetsInArea and the control points can only be located after the earlier fields are read.
    */
   private static iMapErrorReport$TiMapErrorReportStreetNameDetails readStreetNameDetails(ReflectionBufferIn inBuffer)
      throws ReflectionMarshalFailureException, ReflectionOutOfDataException 
   {
      int boundingBoxDetailsId = inBuffer.readInt32();
      iMapErrorReport$TiMapErrorReportBoundingBoxDetails boundingBoxDetails = readBoundingBoxDetails(inBuffer);
      iMapErrorReport$TiMapErrorReportLocalizedStreetName[] localizedStreetNames = readLocalizedStreetNames(inBuffer);
      String streetsInArea = inBuffer.readUtf8String(255);
      iMapErrorReport$TiMapErrorReportControlPoint[] controlPoints = readControlPoints(inBuffer);
      return new iMapErrorReport$TiMapErrorReportStreetNameDetails(boundingBoxDetailsId, boundingBoxDetails, localizedStreetNames, streetsInArea, controlPoints);
   }
   private static iMapErrorReport$TiMapErrorReportIntersectionDetails readIntersectionDetails(ReflectionBufferIn inBuffer)
      throws ReflectionMarshalFailureException, ReflectionOutOfDataException 
   {
      int boundingBoxDetailsId = inBuffer.readInt32();
      iMapErrorReport$TiMapErrorReportBoundingBoxDetails boundingBoxDetails = readBoundingBoxDetails(inBuffer);
      iMapErrorReport$TiMapErrorReportEntryRoad[] entryRoads = readEntryRoads(inBuffer);
      return new iMapErrorReport$TiMapErrorReportIntersectionDetails(boundingBoxDetailsId, boundingBoxDetails, entryRoads);
   }
   private static iMapErrorReport$TiMapErrorReportDrivingDirectionDetails readDrivingDirectionDetails(ReflectionBufferIn inBuffer)
      throws ReflectionOutOfDataException 
   {
      // This structure has a fixed size of 57 octets: 4 id + 28 bounding box + 12 + 12 display
      // points + 1 direction.
      int boundingBoxDetailsId = inBuffer.readInt32();
      iMapErrorReport$TiMapErrorReportBoundingBoxDetails boundingBoxDetails = readBoundingBoxDetails(inBuffer);
      iMapErrorReport$TiMapErrorReportDisplayPoint pointBehindSelection = readDisplayPoint(inBuffer);
      iMapErrorReport$TiMapErrorReportDisplayPoint pointInFrontOfSelection = readDisplayPoint(inBuffer);
      short drivingDirection = inBuffer.readUint8();
      return new iMapErrorReport$TiMapErrorReportDrivingDirectionDetails(boundingBoxDetailsId, boundingBoxDetails, pointBehindSelection, pointInFrontOfSelection, drivingDirection);
   }
   /**
    * A display point is 12 octets: an 8-octet coordinate pair followed by a 4-octet angle.
    */
   private static iMapErrorReport$TiMapErrorReportDisplayPoint readDisplayPoint(ReflectionBufferIn inBuffer)
      throws ReflectionOutOfDataException 
   {
      iMapErrorReport$TiMapErrorReportWGS84CoordinatePair location = readCoordinatePair(inBuffer);
      int angle = inBuffer.readInt32();
      return new iMapErrorReport$TiMapErrorReportDisplayPoint(location, angle);
   }
   private static iMapErrorReport$TiMapErrorReportMaxLegalSpeedDetails readMaxLegalSpeedDetails(ReflectionBufferIn inBuffer)
      throws ReflectionMarshalFailureException, ReflectionOutOfDataException 
   {
      int boundingBoxDetailsId = inBuffer.readInt32();
      iMapErrorReport$TiMapErrorReportBoundingBoxDetails boundingBoxDetails = readBoundingBoxDetails(inBuffer);
      // Read optional maxLegalSpeed
      Integer maxLegalSpeed;
      // An optional int is preceded by a presence octet. When it is false, no int32 follows and
      // the field stays null.
      boolean bGot_maxLegalSpeed = inBuffer.readBool();
      if (bGot_maxLegalSpeed)
         maxLegalSpeed = inBuffer.readInt32();
      else
         maxLegalSpeed = null;
      // This string sits between the two optional speeds, so the three fields must be read in
      // exactly this order.
      String displayValue = inBuffer.readUtf8String(3);
      // Read optional speedLimit
      Integer speedLimit;
      boolean bGot_speedLimit = inBuffer.readBool();
      if (bGot_speedLimit)
         speedLimit = inBuffer.readInt32();
      else
         speedLimit = null;
      iMapErrorReport$TiMapErrorReportControlPoint[] controlPoints = readControlPoints(inBuffer);
      return new iMapErrorReport$TiMapErrorReportMaxLegalSpeedDetails(boundingBoxDetailsId, boundingBoxDetails, maxLegalSpeed, displayValue, speedLimit, controlPoints);
   }
   /**
    * Unlike the other detail structures, this one has no leading id. It begins directly with the
    * bounding box.
    */
   private static iMapErrorReport$TiMapErrorReportAdjustedSelectionDetails readAdjustedSelectionDetails(ReflectionBufferIn inBuffer)
      throws ReflectionMarshalFailureException, ReflectionOutOfDataException 
   {
      iMapErrorReport$TiMapErrorReportBoundingBoxDetails boundingBoxDetails = readBoundingBoxDetails(inBuffer);
      iMapErrorReport$TiMapErrorReportControlPoint[] controlPoints = readControlPoints(inBuffer);
      return new iMapErrorReport$TiMapErrorReportAdjustedSelectionDetails(boundingBoxDetails, controlPoints);
   }
   /**
    * @brief iMapErrorReport::AdjustSelection
    * @param handle
    * @param boundingBoxDetailsHandle
    * @param latitudeMicroDeg
    * @param longitudeMicroDeg
    * @throws ReflectionMarshalFailureException
    * @throws ReflectionChannelFailureException
    */
   @Override
   public final void AdjustSelection(int handle, int boundingBoxDetailsHandle, int latitudeMicroDeg, int longitudeMicroDeg)
      throws ReflectionChannelFailureException, ReflectionMarshalFailureException
   {
      // Marshal the request parameters.
      outBuffer.resetPosition();
      // Every request starts with the interface id 171 as a uint16, followed by a one-octet
      // function code. A request header is therefore 3 octets.
      outBuffer.writeUint16(iMapErrorReportMale.__INTERFACE_ID);
      // AdjustSelection uses code 32, and AdjustedSelection is dispatched under 33. The message is
      // 19 octets: a 3-octet header plus four int32 values.
      outBuffer.writeUint8(32);
      outBuffer.writeInt32(handle);
      outBuffer.writeInt32(boundingBoxDetailsHandle);
      outBuffer.writeInt32(latitudeMicroDeg);
      outBuffer.writeInt32(longitudeMicroDeg);

      // Post the message to the channel.
      // Redirect the output buffer to the channel for writing.
      __postMessage(outBuffer, outBuffer.getSize());
   }
   /**
    * @brief iMapErrorReport::EndSession
    * @throws ReflectionMarshalFailureException
    * @throws ReflectionChannelFailureException
    */
   @Override
   public final void EndSession()
      throws ReflectionChannelFailureException, ReflectionMarshalFailureException
   {
      // Marshal the request parameters.
      outBuffer.resetPosition();
      outBuffer.writeUint16(iMapErrorReportMale.__INTERFACE_ID);
      // EndSession carries no parameters, so the message is only the 3-octet header.
      outBuffer.writeUint8(2);

      // Post the message to the channel.
      // Redirect the output buffer to the channel for writing.
      __postMessage(outBuffer, outBuffer.getSize());
   }
   /**
    * @brief iMapErrorReport::GetSnapPoints
    * @param handle
    * @param latitudeMicroDeg
    * @param longitudeMicroDeg
    * @throws ReflectionMarshalFailureException
    * @throws ReflectionChannelFailureException
    */
   @Override
   public final void GetSnapPoints(int handle, int latitudeMicroDeg, int longitudeMicroDeg)
      throws ReflectionChannelFailureException, ReflectionMarshalFailureException
   {
      // Marshal the request parameters.
      outBuffer.resetPosition();
      outBuffer.writeUint16(iMapErrorReportMale.__INTERFACE_ID);
      // GetSnapPoints uses code 30, and SnapPoints is dispatched under 31.
      outBuffer.writeUint8(30);
      outBuffer.writeInt32(handle);
      outBuffer.writeInt32(latitudeMicroDeg);
      outBuffer.writeInt32(longitudeMicroDeg);

      // Post the message to the channel.
      // Redirect the output buffer to the channel for writing.
      __postMessage(outBuffer, outBuffer.getSize());
   }
   /**
    * @brief iMapErrorReport::GetTurnByCoordinates
    * @param mapViewHandle
    * @param errorReportHandle
    * @param turn
    * @param turnLocation
    * @throws ReflectionMarshalFailureException
    * @throws ReflectionChannelFailureException
    * @throws ReflectionBadParameterException
    */
   @Override
   public final void GetTurnByCoordinates(int mapViewHandle, int errorReportHandle, short turn, iMapErrorReport$TiMapErrorReportWGS84CoordinatePair turnLocation)
      throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException
   {
      // Marshal the request parameters.
      outBuffer.resetPosition();
      outBuffer.writeUint16(iMapErrorReportMale.__INTERFACE_ID);
      // GetTurnByCoordinates uses code 21, and Turn is dispatched under 22.
      outBuffer.writeUint8(21);
      outBuffer.writeInt32(mapViewHandle);
      outBuffer.writeInt32(errorReportHandle);
      // The turn is sent as a single octet.
      outBuffer.writeUint8(turn);
      // A null turnLocation throws after the earlier fields are written, and nothing is posted.
      writeCoordinatePair(outBuffer, turnLocation);

      // Post the message to the channel.
      // Redirect the output buffer to the channel for writing.
      __postMessage(outBuffer, outBuffer.getSize());
   }
   /**
    * @brief iMapErrorReport::GetTurnsOnIntersection
    * @param handle
    * @param intersectionHandle
    * @param displayLanguage
    * @throws ReflectionMarshalFailureException
    * @throws ReflectionChannelFailureException
    */
   @Override
   public final void GetTurnsOnIntersection(int handle, int intersectionHandle, short displayLanguage)
      throws ReflectionChannelFailureException, ReflectionMarshalFailureException
   {
      // Marshal the request parameters.
      outBuffer.resetPosition();
      outBuffer.writeUint16(iMapErrorReportMale.__INTERFACE_ID);
      // GetTurnsOnIntersection uses code 18 and the coordinate variant uses 19.
      // TurnsOnIntersection is dispatched under 20.
      outBuffer.writeUint8(18);
      outBuffer.writeInt32(handle);
      outBuffer.writeInt32(intersectionHandle);
      outBuffer.writeUint8(displayLanguage);

      // Post the message to the channel.
      // Redirect the output buffer to the channel for writing.
      __postMessage(outBuffer, outBuffer.getSize());
   }
   /**
    * @brief iMapErrorReport::GetTurnsOnIntersectionByCoordinates
    * @param mapViewHandle
    * @param errorReportHandle
    * @param intersectionLocation
    * @throws ReflectionMarshalFailureException
    * @throws ReflectionChannelFailureException
    * @throws ReflectionBadParameterException
    */
   @Override
   public final void GetTurnsOnIntersectionByCoordinates(int mapViewHandle, int errorReportHandle, iMapErrorReport$TiMapErrorReportWGS84CoordinatePair intersectionLocation)
      throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException
   {
      // Marshal the request parameters.
      outBuffer.resetPosition();
      outBuffer.writeUint16(iMapErrorReportMale.__INTERFACE_ID);
      outBuffer.writeUint8(19);
      outBuffer.writeInt32(mapViewHandle);
      outBuffer.writeInt32(errorReportHandle);
      // A null intersectionLocation throws before anything is posted.
      writeCoordinatePair(outBuffer, intersectionLocation);

      // Post the message to the channel.
      // Redirect the output buffer to the channel for writing.
      __postMessage(outBuffer, outBuffer.getSize());
   }
   /**
    * @brief iMapErrorReport::ReportDrivingDirectionError
    * @param handle
    * @param boundingBoxDetailsHandle
    * @param drivingDirection
    * @throws ReflectionMarshalFailureException
    * @throws ReflectionChannelFailureException
    */
   @Override
   public final void ReportDrivingDirectionError(int handle, int boundingBoxDetailsHandle, short drivingDirection)
      throws ReflectionChannelFailureException, ReflectionMarshalFailureException
   {
      // Marshal the request parameters.
      outBuffer.resetPosition();
      outBuffer.writeUint16(iMapErrorReportMale.__INTERFACE_ID);
      // The report requests use codes 40 to 43. ReportResult is dispatched under 44.
      outBuffer.writeUint8(40);
      outBuffer.writeInt32(handle);
      outBuffer.writeInt32(boundingBoxDetailsHandle);
      outBuffer.writeUint8(drivingDirection);

      // Post the message to the channel.
      // Redirect the output buffer to the channel for writing.
      __postMessage(outBuffer, outBuffer.getSize());
   }
   /**
    * @brief iMapErrorReport::ReportMaxLegalSpeedError
    * @param handle
    * @param boundingBoxDetailsHandle
    * @param maxLegalSpeed
    * @throws ReflectionMarshalFailureException
    * @throws ReflectionChannelFailureException
    */
   @Override
   public final void ReportMaxLegalSpeedError(int handle, int boundingBoxDetailsHandle, int maxLegalSpeed)
      throws ReflectionChannelFailureException, ReflectionMarshalFailureException
   {
      // Marshal the request parameters.
      outBuffer.resetPosition();
      outBuffer.writeUint16(iMapErrorReportMale.__INTERFACE_ID);
      outBuffer.writeUint8(42);
      outBuffer.writeInt32(handle);
      outBuffer.writeInt32(boundingBoxDetailsHandle);
      outBuffer.writeInt32(maxLegalSpeed);

      // Post the message to the channel.
      // Redirect the output buffer to the channel for writing.
      __postMessage(outBuffer, outBuffer.getSize());
   }
   /**
    * @brief iMapErrorReport::ReportStreetNameError
    * @param handle
    * @param boundingBoxDetailsHandle
    * @param correctStreetName
    * @param correctStreetNameISO639 optional, may be null
    * @throws ReflectionMarshalFailureException
    * @throws ReflectionChannelFailureException
    */
   @Override
   public final void ReportStreetNameError(int handle, int boundingBoxDetailsHandle, String correctStreetName, String correctStreetNameISO639)
      throws ReflectionChannelFailureException, ReflectionMarshalFailureException
   {
      // Marshal the request parameters.
      outBuffer.resetPosition();
      outBuffer.writeUint16(iMapErrorReportMale.__INTERFACE_ID);
      outBuffer.writeUint8(41);
      outBuffer.writeInt32(handle);
      outBuffer.writeInt32(boundingBoxDetailsHandle);
      // The street name is capped at 16383, the same limit readLocalizedStreetNames applies to
      // names.
      outBuffer.writeUtf8String(correctStreetName, 16383);
      // Write optional correctStreetNameISO639
      {
         // A null language sends a false flag and no string. A non-null one is capped at 255.
         boolean bTemp = correctStreetNameISO639!=null;
         outBuffer.writeBool(bTemp);
         if (bTemp)
         {
            outBuffer.writeUtf8String(correctStreetNameISO639, 255);
         }
      }

      // Post the message to the channel.
      // Redirect the output buffer to the channel for writing.
      __postMessage(outBuffer, outBuffer.getSize());
   }
   /**
    * @brief iMapErrorReport::ReportTurnRestrictionsError
    * @param handle
    * @param boundingBoxDetailsHandle
    * @param turnFromId
    * @param turnTargets
    * @throws ReflectionMarshalFailureException
    * @throws ReflectionChannelFailureException
    * @throws ReflectionBadParameterException
    */
   @Override
   public final void ReportTurnRestrictionsError(int handle, int boundingBoxDetailsHandle, short turnFromId, iMapErrorReport$TiMapErrorReportTurn[] turnTargets)
      throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException
   {
      // Marshal the request parameters.
      outBuffer.resetPosition();
      outBuffer.writeUint16(iMapErrorReportMale.__INTERFACE_ID);
      outBuffer.writeUint8(43);
      outBuffer.writeInt32(handle);
      outBuffer.writeInt32(boundingBoxDetailsHandle);
      outBuffer.writeUint8(turnFromId);
      // The header octets are already in the buffer when this throws. Nothing is posted, and the
      // next call's resetPosition discards them. The target count goes out as a single octet, so
      // more than 255 targets cannot be encoded.
      if (turnTargets==null || turnTargets.length>255)
         throw new ReflectionBadParameterException();
      outBuffer.writeUint8(turnTargets.length);
      for(int _lc=0; _lc<turnTargets.length; _lc++)
      {
         // A null element aborts the whole call, even if earlier targets were already written. The
         // partial message is never posted.
         if (turnTargets[_lc]==null)
            throw new ReflectionBadParameterException();
         
         outBuffer.writeUint8(turnTargets[_lc].id);
         outBuffer.writeUint8(turnTargets[_lc].restriction);
      }

      // Post the message to the channel.
      // Redirect the output buffer to the channel for writing.
      __postMessage(outBuffer, outBuffer.getSize());
   }
   /**
    * @brief iMapErrorReport::SelectForDrivingDirection
    * @param handle
    * @param pCurrentSelection
    * @throws ReflectionMarshalFailureException
    * @throws ReflectionChannelFailureException
    * @throws ReflectionBadParameterException
    */
   @Override
   public final void SelectForDrivingDirection(int handle, iMapErrorReport$TiMapErrorReportSearchLocation pCurrentSelection)
      throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException
   {
      // Marshal the request parameters.
      outBuffer.resetPosition();
      outBuffer.writeUint16(iMapErrorReportMale.__INTERFACE_ID);
      // SelectForDrivingDirection uses code 10, and DrivingDirectionSelection is dispatched under
      // 11.
      outBuffer.writeUint8(10);
      outBuffer.writeInt32(handle);
      // A null selection throws ReflectionBadParameterException after the header is written, and
      // nothing is posted.
      writeSearchLocation(outBuffer, pCurrentSelection);

      // Post the message to the channel.
      // Redirect the output buffer to the channel for writing.
      __postMessage(outBuffer, outBuffer.getSize());
   }
   /**
    * @brief iMapErrorReport::SelectForMaxLegalSpeed
    * @param handle
    * @param pCurrentSelection
    * @param pCurrentLegalSpeed
    * @param currentLegalSpeedUnit
    * @throws ReflectionMarshalFailureException
    * @throws ReflectionChannelFailureException
    * @throws ReflectionBadParameterException
    */
   @Override
   public final void SelectForMaxLegalSpeed(int handle, iMapErrorReport$TiMapErrorReportSearchLocation pCurrentSelection, Integer pCurrentLegalSpeed, short currentLegalSpeedUnit)
      throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException
   {
      // Marshal the request parameters.
      outBuffer.resetPosition();
      outBuffer.writeUint16(iMapErrorReportMale.__INTERFACE_ID);
      // SelectForMaxLegalSpeed uses code 14, and MaxLegalSpeedSelection is dispatched under 15.
      outBuffer.writeUint8(14);
      outBuffer.writeInt32(handle);
      writeSearchLocation(outBuffer, pCurrentSelection);
      // Write optional CurrentLegalSpeedPresent
      {
         // A null speed sends a false flag and no int32.
         boolean bTemp = pCurrentLegalSpeed!=null;
         outBuffer.writeBool(bTemp);
         if (bTemp)
         {
            outBuffer.writeInt32(pCurrentLegalSpeed.intValue());
         }
      }
      // The unit octet is always sent, after the optional speed, whether or not a speed is
      // present.
      outBuffer.writeUint8(currentLegalSpeedUnit);

      // Post the message to the channel.
      // Redirect the output buffer to the channel for writing.
      __postMessage(outBuffer, outBuffer.getSize());
   }
   /**
    * @brief iMapErrorReport::SelectForStreetName
    * @param handle
    * @param pCurrentSelection
    * @param currentStreetNameISO639
    * @throws ReflectionMarshalFailureException
    * @throws ReflectionChannelFailureException
    * @throws ReflectionBadParameterException
    */
   @Override
   public final void SelectForStreetName(int handle, iMapErrorReport$TiMapErrorReportSearchLocation pCurrentSelection, short currentStreetNameISO639)
      throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException
   {
      // Marshal the request parameters.
      outBuffer.resetPosition();
      outBuffer.writeUint16(iMapErrorReportMale.__INTERFACE_ID);
      // SelectForStreetName uses code 12, and StreetNameSelection is dispatched under 13.
      outBuffer.writeUint8(12);
      outBuffer.writeInt32(handle);
      writeSearchLocation(outBuffer, pCurrentSelection);
      // The language goes out as a single octet here, not as a string as in ReportStreetNameError.
      outBuffer.writeUint8(currentStreetNameISO639);

      // Post the message to the channel.
      // Redirect the output buffer to the channel for writing.
      __postMessage(outBuffer, outBuffer.getSize());
   }
   /**
    * @brief iMapErrorReport::SelectIntersectionForTurnRestrictions
    * @param handle
    * @param pCurrentSelection
    * @throws ReflectionMarshalFailureException
    * @throws ReflectionChannelFailureException
    * @throws ReflectionBadParameterException
    */
   @Override
   public final void SelectIntersectionForTurnRestrictions(int handle, iMapErrorReport$TiMapErrorReportSearchLocation pCurrentSelection)
      throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException
   {
      // Marshal the request parameters.
      outBuffer.resetPosition();
      outBuffer.writeUint16(iMapErrorReportMale.__INTERFACE_ID);
      // SelectIntersectionForTurnRestrictions uses code 16, and IntersectionSelection is
      // dispatched under 17.
      outBuffer.writeUint8(16);
      outBuffer.writeInt32(handle);
      writeSearchLocation(outBuffer, pCurrentSelection);

      // Post the message to the channel.
      // Redirect the output buffer to the channel for writing.
      __postMessage(outBuffer, outBuffer.getSize());
   }
   /**
    * @brief iMapErrorReport::StartSession
    * @throws ReflectionMarshalFailureException
    * @throws ReflectionChannelFailureException
    */
   @Override
   public final void StartSession()
      throws ReflectionChannelFailureException, ReflectionMarshalFailureException
   {
      // Marshal the request parameters.
      outBuffer.resetPosition();
      outBuffer.writeUint16(iMapErrorReportMale.__INTERFACE_ID);
      // StartSession likewise sends only the 3-octet header, with code 1.
      outBuffer.writeUint8(1);

      // Post the message to the channel.
      // Redirect the output buffer to the channel for writing.
      __postMessage(outBuffer, outBuffer.getSize());
   }
   /**
    * @brief Provide the peer, responding to the module function calls
    * @param aPeer the bound peer.
    */
   @Override
   public final void __bindPeer(ReflectionHandler aPeer)
   {
      // Binding null clears the peer, so __handleMessage rejects later messages as inactive. A
      // handler that does not implement iMapErrorReportMale fails here with ClassCastException
      // rather than later at dispatch.
      peer = (iMapErrorReportMale)aPeer;
   }
   /**
    * @brief Handle a message from the peer of the module, calling the appropriate function on the peer.
    * 
    * This function is called when a message is received from the peer module on the channel to which
    * this module is connected. There are four steps:
    * 1. Read the function code which indicates the function to be called on the module.
    * 2. Unmarshal the parameters, which are present as sequential octets in the incoming message buffer.
    * 3. Call the appropriate function.
    * 4. Return the number of octets read.
    */
   @Override
   public final int __handleMessage(ReflectionBufferIn buffer, long functionCode)
      throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionInactiveInterfaceException, ReflectionMarshalFailureException, ReflectionOutOfDataException, ReflectionUnknownFunctionException
   {
      // Verify that the interface is bound.
      // If the peer is null then the interface is not bound.
      if (peer==null)
         throw new ReflectionInactiveInterfaceException("iMapErrorReport is inactive");

      // 
      // This code reads the function code and calls the appropriate function
      // in the module.
      // 
      switch (buffer.readUint8())
      {
         // Every reply below has the same layout: a 4-octet callback handle, then a 1-octet
         // result. All of them except ReportResult then carry a presence octet, and the details
         // follow only when that octet is true.
         case 11: // DrivingDirectionSelection
         {
            // Extract the handle of the callback.
            int _iChannelHandle = buffer.readInt32();
            // Extract the parameters from the message.
            short _eErrorReportResult = buffer.readUint8();
            // Read optional CurrentSelectionPresent
            boolean bGot_CurrentSelection = buffer.readBool();
            // When the flag is false the details are not read, so no further octets are consumed
            // and the peer gets null.
            iMapErrorReport$TiMapErrorReportDrivingDirectionDetails pCurrentSelection = null;
            if (bGot_CurrentSelection)
               pCurrentSelection = readDrivingDirectionDetails(buffer);

            // Call the function.
            peer.DrivingDirectionSelection(_iChannelHandle, _eErrorReportResult, pCurrentSelection);
            break;
         }
         case 13: // StreetNameSelection
         {
            // Extract the handle of the callback.
            int _iChannelHandle = buffer.readInt32();
            // Extract the parameters from the message.
            short _eErrorReportResult = buffer.readUint8();
            // Read optional CurrentSelectionPresent
            boolean bGot_CurrentSelection = buffer.readBool();
            iMapErrorReport$TiMapErrorReportStreetNameDetails pCurrentSelection = null;
            if (bGot_CurrentSelection)
               pCurrentSelection = readStreetNameDetails(buffer);

            // Call the function.
            peer.StreetNameSelection(_iChannelHandle, _eErrorReportResult, pCurrentSelection);
            break;
         }
         case 15: // MaxLegalSpeedSelection
         {
            // Extract the handle of the callback.
            int _iChannelHandle = buffer.readInt32();
            // Extract the parameters from the message.
            short _eErrorReportResult = buffer.readUint8();
            // Read optional CurrentSelectionPresent
            boolean bGot_CurrentSelection = buffer.readBool();
            iMapErrorReport$TiMapErrorReportMaxLegalSpeedDetails pCurrentSelection = null;
            if (bGot_CurrentSelection)
               pCurrentSelection = readMaxLegalSpeedDetails(buffer);

            // Call the function.
            peer.MaxLegalSpeedSelection(_iChannelHandle, _eErrorReportResult, pCurrentSelection);
            break;
         }
         case 17: // IntersectionSelection
         {
            // Extract the handle of the callback.
            int _iChannelHandle = buffer.readInt32();
            // Extract the parameters from the message.
            short _eErrorReportResult = buffer.readUint8();
            // Read optional CurrentSelectionPresent
            boolean bGot_CurrentSelection = buffer.readBool();
            iMapErrorReport$TiMapErrorReportIntersectionDetails pCurrentSelection = null;
            if (bGot_CurrentSelection)
               pCurrentSelection = readIntersectionDetails(buffer);

            // Call the function.
            peer.IntersectionSelection(_iChannelHandle, _eErrorReportResult, pCurrentSelection);
            break;
         }
         case 20: // TurnsOnIntersection
         {
            // Extract the handle of the callback.
            int _iChannelHandle = buffer.readInt32();
            // Extract the parameters from the message.
            short _eErrorReportResult = buffer.readUint8();
            // Read optional CurrentSelectionPresent
            boolean bGot_CurrentSelection = buffer.readBool();
            iMapErrorReport$TiMapErrorReportTurnsOnIntersectionDetails pCurrentSelection = null;
            if (bGot_CurrentSelection)
               pCurrentSelection = readTurnsOnIntersectionDetails(buffer);

            // Call the function.
            peer.TurnsOnIntersection(_iChannelHandle, _eErrorReportResult, pCurrentSelection);
            break;
         }
         case 22: // Turn
         {
            // Extract the handle of the callback.
            int _iChannelHandle = buffer.readInt32();
            // Extract the parameters from the message.
            short _eErrorReportResult = buffer.readUint8();
            // Read optional CurrentSelectionPresent
            boolean bGot_CurrentSelection = buffer.readBool();
            // The value is boxed so that an absent turn reaches the peer as null rather than 0.
            Short pCurrentSelection = null;
            if (bGot_CurrentSelection)
               pCurrentSelection = buffer.readUint8();

            // Call the function.
            peer.Turn(_iChannelHandle, _eErrorReportResult, pCurrentSelection);
            break;
         }
         case 31: // SnapPoints
         {
            // Extract the handle of the callback.
            int _iChannelHandle = buffer.readInt32();
            // Extract the parameters from the message.
            short _eErrorReportResult = buffer.readUint8();
            // Read optional CurrentSelectionPresent
            boolean bGot_CurrentSelection = buffer.readBool();
            // When the flag is false the peer gets null. When the flag is true with a zero count
            // it gets an empty array, so the peer can tell "no selection" apart from "no points".
            iMapErrorReport$TiMapErrorReportControlPoint[] pCurrentSelection = null;
            if (bGot_CurrentSelection)
               pCurrentSelection = readControlPoints(buffer);

            // Call the function.
            peer.SnapPoints(_iChannelHandle, _eErrorReportResult, pCurrentSelection);
            break;
         }
         case 33: // AdjustedSelection
         {
            // Extract the handle of the callback.
            int _iChannelHandle = buffer.readInt32();
            // Extract the parameters from the message.
            short _eErrorReportResult = buffer.readUint8();
            // Read optional CurrentSelectionPresent
            boolean bGot_CurrentSelection = buffer.readBool();
            iMapErrorReport$TiMapErrorReportAdjustedSelectionDetails pCurrentSelection = null;
            if (bGot_CurrentSelection)
               pCurrentSelection = readAdjustedSelectionDetails(buffer);

            // Call the function.
            peer.AdjustedSelection(_iChannelHandle, _eErrorReportResult, pCurrentSelection);
            break;
         }
         // ReportResult has no presence flag, so the reply ends after the result octet.
         case 44: // ReportResult
         {
            // Extract the handle of the callback.
            int _iChannelHandle = buffer.readInt32();
            // Extract the parameters from the message.
            short _eErrorReportResult = buffer.readUint8();

            // Call the function.
            peer.ReportResult(_iChannelHandle, _eErrorReportResult);
            break;
         }
         // An unknown code throws after only the function code octet has been consumed. The
         // parameters are left unread.
         default:
            throw new ReflectionUnknownFunctionException();
      }
      // Every octet read above counts toward this value, the function code octet included. A case
      // that skipped or added a field would shift every later read and change this count.
      return buffer.bytesConsumed();
   }
}
