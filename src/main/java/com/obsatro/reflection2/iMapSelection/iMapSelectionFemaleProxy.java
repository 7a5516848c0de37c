/*
 * Client-side proxy for interface 140: the send methods encode a request into one shared output
 * buffer and post it, while __handleMessage decodes incoming messages and forwards each to the
 * iMapSelectionMale peer set by __bindPeer. Every outgoing message begins with the uint16
 * interface id 140 and a uint8 function code, followed by the arguments in call order. The static
 * read helpers decode nested map structures: an array of maps, each map an id plus key/value
 * attribute pairs, each value a tagged union. __bindPeer must run before any message arrives, or
 * handling fails as inactive.
 */
package com.obsatro.reflection2.iMapSelection;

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

public final class iMapSelectionFemaleProxy extends ReflectionProxyHandler implements iMapSelectionFemale
{
  /**
   * Receiver of decoded incoming calls; stays null until __bindPeer, and __handleMessage refuses
   * every message while it is null.
   */
  private iMapSelectionMale malePeer = null;
  /**
   * One buffer reused by every send method: each resets it and rewrites it from the start, so a
   * send must complete before the next begins or the earlier message is overwritten.
   */
  private ReflectionBufferOut outBuffer = new ReflectionBufferOut();
  
  public iMapSelectionFemaleProxy(ReflectionFramework reflectionFramework)
  {
    super(reflectionFramework);
  }
  
  /**
   * Reads a uint8 element count followed by that many maps back to back, so a count of 0 yields an
   * empty array and at most 255 maps can be carried.
   */
  private static iMapSelection.TiMapSelectionMap[] readMapArray(ReflectionBufferIn reflectionBuffer) throws ReflectionMarshalFailureException, ReflectionOutOfDataException
  {
    int j = reflectionBuffer.readUint8();
    if (j > 255) {
      throw new ReflectionMarshalFailureException();
    }
    iMapSelection.TiMapSelectionMap[] maps = new iMapSelection.TiMapSelectionMap[j];
    for (int k = 0; k < j; k++) {
      maps[k] = readMap(reflectionBuffer);
    }
    return maps;
  }
  
  /**
   * Decodes one map: an int32 id, a uint8 attribute count, then per attribute an int16 key and a
   * tagged value. For example, id 7 with one Nil attribute occupies 4 + 1 + 2 + 1 = 8 bytes.
   */
  private static iMapSelection.TiMapSelectionMap readMap(ReflectionBufferIn reflectionBuffer) throws ReflectionMarshalFailureException, ReflectionOutOfDataException
  {
    int mapId = reflectionBuffer.readInt32();
    int i = reflectionBuffer.readUint8();
    if (i > 255) {
      throw new ReflectionMarshalFailureException();
    }
    iMapSelection.TiMapSelectionAttributePair[] attributes = new iMapSelection.TiMapSelectionAttributePair[i];
    for (int j = 0; j < i; j++)
    {
      short s = reflectionBuffer.readInt16();
      iMapSelection$TiMapSelectionAttributeValue value = readAttributeValue(reflectionBuffer);
      attributes[j] = new iMapSelection.TiMapSelectionAttributePair(s, value);
    }
    return new iMapSelection.TiMapSelectionMap(mapId, attributes);
  }
  
  private static iMapSelection$TiMapSelectionAttributeValue readAttributeValue(ReflectionBufferIn reflectionBuffer) throws ReflectionMarshalFailureException, ReflectionOutOfDataException
  {
    iMapSelection$TiMapSelectionAttributeValue value = null;
    // The uint8 tag picks the variant; tags 1 through 12 and 15 are handled, and any other tag
    // leaves value null so the check after the switch throws a marshal failure.
    short s = reflectionBuffer.readUint8();
    switch (s)
    {
    case 1: 
      value = iMapSelection$TiMapSelectionAttributeValue.EiMapSelectionAttributeTypeNil();
      break;
    case 2: 
      // Every string in this decoder is read passing the same argument, 65535.
      value = iMapSelection$TiMapSelectionAttributeValue.EiMapSelectionAttributeTypeString(reflectionBuffer.readUtf8String(65535));
      break;
    case 3: 
      value = iMapSelection$TiMapSelectionAttributeValue.EiMapSelectionAttributeTypeInt32(reflectionBuffer.readInt32());
      break;
    case 4: 
      value = iMapSelection$TiMapSelectionAttributeValue.EiMapSelectionAttributeTypeUnsignedInt32(reflectionBuffer.readUint32());
      break;
    case 5: 
      value = iMapSelection$TiMapSelectionAttributeValue.EiMapSelectionAttributeTypeHyper(reflectionBuffer.readInt64());
      break;
    case 6: 
      // Array variants share one layout: a uint8 count, then that many elements of the element
      // type back to back, so an empty array is the single byte 0.
      int i = reflectionBuffer.readUint8();
      if (i > 255) {
        throw new ReflectionMarshalFailureException();
      }
      int[] ints = new int[i];
      for (int j = 0; j < i; j++) {
        ints[j] = reflectionBuffer.readInt32();
      }
      value = iMapSelection$TiMapSelectionAttributeValue.EiMapSelectionAttributeTypeArrayInt32(ints);
      break;
    case 7: 
      i = reflectionBuffer.readUint8();
      if (i > 255) {
        throw new ReflectionMarshalFailureException();
      }
      long[] unsignedInts = new long[i];
      for (int k = 0; k < i; k++) {
        unsignedInts[k] = reflectionBuffer.readUint32();
      }
      value = iMapSelection$TiMapSelectionAttributeValue.EiMapSelectionAttributeTypeArrayUnsignedInt32(unsignedInts);
      break;
    case 8: 
      i = reflectionBuffer.readUint8();
      if (i > 255) {
        throw new ReflectionMarshalFailureException();
      }
      long[] hypers = new long[i];
      for (int m = 0; m < i; m++) {
        hypers[m] = reflectionBuffer.readInt64();
      }
      value = iMapSelection$TiMapSelectionAttributeValue.EiMapSelectionAttributeTypeArrayHyper(hypers);
      break;
    case 9: 
      i = reflectionBuffer.readUint8();
      if (i > 255) {
        throw new ReflectionMarshalFailureException();
      }
      String[] strings = new String[i];
      for (int n = 0; n < i; n++) {
        strings[n] = reflectionBuffer.readUtf8String(65535);
      }
      value = iMapSelection$TiMapSelectionAttributeValue.EiMapSelectionAttributeTypeArrayString(strings);
      break;
    case 11: 
      value = iMapSelection$TiMapSelectionAttributeValue.EiMapSelectionAttributeTypeBoolean(reflectionBuffer.readBool());
      break;
    case 10: 
      // A bounding box is two corner pairs of two int32 values each, so 16 bytes follow the tag;
      // the corners are read in order, first then second.
      iMapSelection.TiMapSelectionWGS84CoordinatePair firstCorner = readWGS84CoordinatePair(reflectionBuffer);
      iMapSelection.TiMapSelectionWGS84CoordinatePair secondCorner = readWGS84CoordinatePair(reflectionBuffer);
      value = iMapSelection$TiMapSelectionAttributeValue.EiMapSelectionAttributeTypeBoundingBox(new iMapSelection.TiMapSelectionBounds(firstCorner, secondCorner));
      break;
    case 12: 
      i = reflectionBuffer.readUint8();
      if (i > 255) {
        throw new ReflectionMarshalFailureException();
      }
      // Each product string entry is an int32 product id followed by a UTF-8 string.
      iMapSelection$TiMapSelectionProductString[] productStrings = new iMapSelection$TiMapSelectionProductString[i];
      for (int j = 0; j < i; j++)
      {
        int productId = reflectionBuffer.readInt32();
        String text = reflectionBuffer.readUtf8String(65535);
        productStrings[j] = new iMapSelection$TiMapSelectionProductString(productId, text);
      }
      value = iMapSelection$TiMapSelectionAttributeValue.EiMapSelectionAttributeTypeArrayProductString(productStrings);
      break;
    case 15: 
      i = reflectionBuffer.readUint8();
      if (i > 255) {
        throw new ReflectionMarshalFailureException();
      }
      // Each entry is two int32 values, id then value, so n entries take 1 + 8·n bytes including
      // the count.
      iMapSelection.TiMapSelectionProductInt32[] productInts = new iMapSelection.TiMapSelectionProductInt32[i];
      for (int j = 0; j < i; j++)
      {
        int productId = reflectionBuffer.readInt32();
        int productValue = reflectionBuffer.readInt32();
        productInts[j] = new iMapSelection.TiMapSelectionProductInt32(productId, productValue);
      }
      value = iMapSelection$TiMapSelectionAttributeValue.EiMapSelectionAttributeTypeArrayProductInt32(productInts);
      break;
    }
    if (value == null) {
      throw new ReflectionMarshalFailureException();
    }
    return value;
  }
  
  /**
   * Reads two int32 values in order and passes them to the pair constructor in that same order.
   */
  private static iMapSelection.TiMapSelectionWGS84CoordinatePair readWGS84CoordinatePair(ReflectionBufferIn reflectionBuffer)
    throws ReflectionOutOfDataException
  {
    int i = reflectionBuffer.readInt32();
    int j = reflectionBuffer.readInt32();
    return new iMapSelection.TiMapSelectionWGS84CoordinatePair(i, j);
  }
  
  /**
   * Same uint8-count-then-int32 layout as tag 6 in readAttributeValue, used here for the inventory
   * payload of incoming function 7.
   */
  private static int[] readInt32Array(ReflectionBufferIn reflectionBuffer) 
    throws ReflectionMarshalFailureException, ReflectionOutOfDataException
  {
    int i = reflectionBuffer.readUint8();
    if (i > 255) {
      throw new ReflectionMarshalFailureException();
    }
    int[] ints = new int[i];
    for (int j = 0; j < i; j++) {
      ints[j] = reflectionBuffer.readInt32();
    }
    return ints;
  }
  
  @Override
  public final void GetMaps(short[] values)
    throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException
  {
    // The header is written before the argument checks; if a check throws, nothing is posted and
    // the partial header is discarded by the next reset.
    outBuffer.resetPosition();
    // 140 matches iMapSelectionMale.__INTERFACE_ID; the following uint8 is the function code, 1
    // for GetMaps.
    outBuffer.writeUint16((short)140);
    outBuffer.writeUint8((short)1);
    
    ReflectionBufferOut buffer = outBuffer;
    if (values == null) {
      throw new ReflectionBadParameterException();
    }
    // The length goes out as a single uint8, so more than 255 values cannot be encoded and are
    // rejected rather than truncated.
    if (values.length > 255) {
      throw new ReflectionBadParameterException();
    }
    buffer.writeUint8((short)values.length);
    for (int i = 0; i < values.length; i++) {
      buffer.writeInt16(values[i]);
    }
    // Two values encode as 2 + 1 + 1 + 2·2 = 8 bytes: interface id, function code, count, then the
    // int16 values.
    __postMessage(outBuffer, outBuffer.getSize());
  }
  
  @Override
  public final void RequestApplyMapSharePatches(int first, int second)
    throws ReflectionChannelFailureException, ReflectionMarshalFailureException
  {
    outBuffer.resetPosition();
    outBuffer.writeUint16((short)140);
    // Function code 8, followed by the two int32 arguments in call order.
    outBuffer.writeUint8((short)8);
    outBuffer.writeInt32(first);
    outBuffer.writeInt32(second);
    __postMessage(outBuffer, outBuffer.getSize());
  }
  
  @Override
  public final void RequestMapActivation(int value, Integer optionalValue)
    throws ReflectionChannelFailureException, ReflectionMarshalFailureException
  {
    outBuffer.resetPosition();
    outBuffer.writeUint16((short)140);
    outBuffer.writeUint8((short)3);
    outBuffer.writeInt32(value);
    // The optional argument is a bool presence flag followed by the int32 only when present; null
    // sends just the false flag.
    if (optionalValue == null) {
      outBuffer.writeBool(false);
    } else {
      outBuffer.writeBool(true);outBuffer.writeInt32(optionalValue.intValue());
    }
    __postMessage(outBuffer, outBuffer.getSize());
  }
  
  @Override
  public final void RequestMapShareInventory(int value)
    throws ReflectionChannelFailureException, ReflectionMarshalFailureException
  {
    outBuffer.resetPosition();
    outBuffer.writeUint16((short)140);
    // Function code 6 with a single int32 argument.
    outBuffer.writeUint8((short)6);
    outBuffer.writeInt32(value);
    __postMessage(outBuffer, outBuffer.getSize());
  }
  
  @Override
  public final void __bindPeer(ReflectionHandler handler)
  {
    // The cast throws ClassCastException if the handler does not implement iMapSelectionMale; a
    // later call replaces the earlier peer.
    malePeer = ((iMapSelectionMale)handler);
  }
  
  @Override
  public final int __handleMessage(ReflectionBufferIn reflectionBuffer, long token)
    throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionInactiveInterfaceException, ReflectionMarshalFailureException, ReflectionOutOfDataException, ReflectionUnknownFunctionException
  {
    // Messages arriving before __bindPeer are refused with an inactive-interface error rather than
    // silently dropped.
    if (malePeer == null) {
      throw new ReflectionInactiveInterfaceException("iMapSelection is inactive");
    }
    // Reading starts at the uint8 function code; no interface id is read in this method.
    short s = reflectionBuffer.readUint8();
    switch (s)
    {
    case 2: 
      iMapSelection.TiMapSelectionMap[] maps = readMapArray(reflectionBuffer);
      malePeer.Maps(maps);
      break;
    case 4: 
      int activeId = reflectionBuffer.readInt32();
      iMapSelection.TiMapSelectionMap activeMap = null;
      // Presence flag: when false, ActiveMap receives a null map along with the id.
      if (reflectionBuffer.readBool()) {
        activeMap = readMap(reflectionBuffer);
      }
      malePeer.ActiveMap(activeId, activeMap);
      break;
    case 7: 
      int inventoryId = reflectionBuffer.readInt32();
      int[] inventory = readInt32Array(reflectionBuffer);
      malePeer.MapShareInventory(inventoryId, inventory);
      break;
    case 10: 
      int availableId = reflectionBuffer.readInt32();
      malePeer.MapSharePatchesAvailable(availableId);
      break;
    case 11: 
      short patchFileCode = reflectionBuffer.readUint8();
      malePeer.MapShareInvalidServerPatchFile(patchFileCode);
      break;
    case 12: 
      int progressFirst = reflectionBuffer.readInt32();
      int progressSecond = reflectionBuffer.readInt32();
      short progressThird = reflectionBuffer.readInt16();
      malePeer.MapShareProgressIndication(progressFirst, progressSecond, progressThird);
      break;
    case 9: 
      int appliedId = reflectionBuffer.readInt32();
      short appliedResult = reflectionBuffer.readUint8();
      malePeer.MapSharePatchesApplied(appliedId, appliedResult);
      break;
    case 5: 
      malePeer.MapsUpdated();
      break;
    // Any other code, including the outgoing codes 1, 3, 6 and 8, throws instead of being skipped.
    default: throw new ReflectionUnknownFunctionException();
    }
    // Reports how many bytes were consumed, measured after the peer call has returned.
    return reflectionBuffer.bytesConsumed();
  }
}
