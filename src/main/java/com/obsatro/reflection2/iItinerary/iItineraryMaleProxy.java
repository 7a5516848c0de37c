/*
 * Marshals calls between a bound iItineraryFemale peer and a message channel. The outgoing methods
 * each encode their arguments into one reusable output buffer, after a fixed 16-bit header value
 * of 153 and a one-byte function code, and then post it. __handleMessage reads the function code
 * of an incoming message, decodes the arguments and calls the matching peer method. Optional
 * values travel behind a boolean presence flag and arrays behind an element count, and the private
 * read and write helpers share these layouts between cases. __bindPeer must run before any
 * incoming message arrives, or __handleMessage throws.
 */
package com.obsatro.reflection2.iItinerary;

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

public final class iItineraryMaleProxy extends ReflectionProxyHandler implements iItineraryMale {

   /**
    * Set only by __bindPeer; while it is null, __handleMessage rejects every incoming message.
    */
   private iItineraryFemale peer = null;
   /**
    * Shared by all outgoing methods. Each one resets the position first, so every message starts
    * at the beginning of the buffer and overwrites the one before it.
    */
   private ReflectionBufferOut outBuffer = new ReflectionBufferOut();

   public iItineraryMaleProxy(final ReflectionFramework framework) {
      super(framework);
   }

   /**
    * Decodes four optional fields in a fixed order, each after a boolean flag; a false flag yields
    * null for that field and reads nothing more for it. Example: flags false, false, false, true
    * followed by 5 give a descriptor with only rank 5 set.
    */
   private static iItinerary$TiItineraryStorageDescriptor readStorageDescriptor(final ReflectionBufferIn inBuffer)
      throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
      iItinerary$TiItineraryStorageDescriptor storageDescriptor;
      String eiItineraryGPXData;
      String[] eiItineraryLabels;
      Boolean eiItineraryStarred;
      Integer eiItineraryRank;
      if(inBuffer.readBool()) {
         eiItineraryGPXData = inBuffer.readUtf8String(16383);
      } else {
         eiItineraryGPXData = null;
      }
      if(inBuffer.readBool()) {
         short bytesToRead;
         // The label count is one unsigned byte, so at most 255 labels follow, each read as a
         // UTF-8 string with 16383 passed as the limit.
         bytesToRead = inBuffer.readUint8();
         if(bytesToRead>255) {
            throw new ReflectionMarshalFailureException();
         }
         eiItineraryLabels = new String[bytesToRead];
         for(int i = 0; i<bytesToRead; ++i) {
            eiItineraryLabels[i] = inBuffer.readUtf8String(16383);
         }
      } else {
         eiItineraryLabels = null;
      }
      if(inBuffer.readBool()) {
         eiItineraryStarred = inBuffer.readBool();
      } else {
         eiItineraryStarred = null;
      }
      if(inBuffer.readBool()) {
         // Read as an unsigned 16-bit value and boxed, so that a missing rank can be null.
         eiItineraryRank = Integer.valueOf(inBuffer.readUint16());
      } else {
         eiItineraryRank = null;
      }
      storageDescriptor = new iItinerary$TiItineraryStorageDescriptor(eiItineraryGPXData, eiItineraryLabels, eiItineraryStarred, eiItineraryRank);
      return storageDescriptor;
   }

   /**
    * Writes a one-byte count and then each string, the same layout that readStorageDescriptor
    * reads for labels. A null array or one with more than 255 entries is rejected before this
    * helper writes anything, though the caller may already have written earlier fields.
    */
   private static void writeStringArray(final ReflectionBufferOut outBuffer, final String[] stringArray)
      throws ReflectionBadParameterException, ReflectionMarshalFailureException {
      short array_item;
      short valuesToWrite; 
      String item;
      if(stringArray==null) {
         throw new ReflectionBadParameterException();
      }
      /* 
       * array_length 
       */
      if(stringArray.length>255) {
         throw new ReflectionBadParameterException();
      }
      // The check above keeps the length within 0..255, so the cast to short loses no bits.
      valuesToWrite = (short) stringArray.length;
      outBuffer.writeUint8(valuesToWrite);
      for(array_item = 0; array_item<valuesToWrite; ++array_item) {
         /* 
          * value 
          */
         item = stringArray[array_item];
         outBuffer.writeUtf8String(item, 16383);
      }
   }

   /**
    * Reads a one-byte count, then for each entry a 32-bit handle, a one-byte type and details that
    * are optional behind a presence flag. A count of 0 returns an empty array, not null.
    */
   private static iItinerary$TiItineraryStorageLocation[] readStorageLocations(final ReflectionBufferIn inBuffer)
      throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
      iItinerary$TiItineraryStorageLocation[] eiItineraryLocations;
      short bytesToRead;

      bytesToRead = inBuffer.readUint8();
      if(bytesToRead>255) {
         throw new ReflectionMarshalFailureException();
      }
      eiItineraryLocations = new iItinerary$TiItineraryStorageLocation[bytesToRead];
      for(int i = 0; i<bytesToRead; ++i) {
         long eiItineraryLocationHandle;
         short eiItineraryLocationType;
         String eiItineraryDetails;
         eiItineraryLocationHandle = inBuffer.readUint32();
         eiItineraryLocationType = inBuffer.readUint8();
         if(inBuffer.readBool()) {
            eiItineraryDetails = inBuffer.readUtf8String(16383);
         } else {
            eiItineraryDetails = null;
         }
         eiItineraryLocations[i] = new iItinerary$TiItineraryStorageLocation(eiItineraryLocationHandle, eiItineraryLocationType, eiItineraryDetails);
      }
      return eiItineraryLocations;
   }

   /**
    * Uses the same one-byte count prefix as the other readers, followed by that many unsigned
    * 32-bit handles held in longs.
    */
   private static long[] readLocationHandles(final ReflectionBufferIn inBuffer)
      throws ReflectionMarshalFailureException, ReflectionOutOfDataException {
      long[] eiItineraryLocationHandle;
      short bytesToRead;

      bytesToRead = inBuffer.readUint8();
      if(bytesToRead>255) {
         throw new ReflectionMarshalFailureException();
      }
      eiItineraryLocationHandle = new long[bytesToRead];
      for(int i = 0; i<bytesToRead; ++i) {
         eiItineraryLocationHandle[i] = inBuffer.readUint32();
      }
      return eiItineraryLocationHandle;
   }

   /**
    * Sends function code 2: the tag, a 16-bit item count, then for each itinerary its name,
    * labels, starred flag, rank and two 32-bit time fields. Unlike the other outgoing methods it
    * writes no status byte, and the array is required. A null array, more than 65535 items or a
    * null item throws after the header is already in the buffer. Nothing is posted in that case,
    * and the next call's reset discards the partial bytes.
    */
   @Override
   public final void Itineraries(final short iItineraryTag, final iItinerary$TiItineraryDescriptor[] eiItineraryItineraries)
      throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
      iItinerary$TiItineraryDescriptor iItineraryStruct;
      outBuffer.resetPosition();
      outBuffer.writeUint16(153);
      outBuffer.writeUint8(2);
      outBuffer.writeInt16(iItineraryTag);
      if(eiItineraryItineraries==null) {
         throw new ReflectionBadParameterException();
      }
      /* 
       * array_length 
       */
      if(eiItineraryItineraries.length>65535) {
         throw new ReflectionBadParameterException();
      }
      outBuffer.writeUint16(eiItineraryItineraries.length);
      for(int i = 0; i<eiItineraryItineraries.length; ++i) {
         iItineraryStruct = eiItineraryItineraries[i];
         if(iItineraryStruct==null) {
            throw new ReflectionBadParameterException();
         }
         outBuffer.writeUtf8String(iItineraryStruct.name, 16383);
         /* 
          * sub-type labels 
          */
         writeStringArray(outBuffer, iItineraryStruct.labels);
         outBuffer.writeBool(iItineraryStruct.starred);
         outBuffer.writeUint16(iItineraryStruct.rank);
         outBuffer.writeUint32(iItineraryStruct.created);
         outBuffer.writeUint32(iItineraryStruct.lastModified);
      }
      __postMessage(outBuffer, outBuffer.getSize());
   }

   /**
    * Function code 17, carrying only the tag and a one-byte status.
    */
   @Override
   public final void LabelResult(final short iItineraryTag, final short iItineraryStatus)
      throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
      outBuffer.resetPosition();
      outBuffer.writeUint16(153);
      outBuffer.writeUint8(17);
      outBuffer.writeInt16(iItineraryTag);
      outBuffer.writeUint8(iItineraryStatus);
      __postMessage(outBuffer, outBuffer.getSize());
   }

   /**
    * Function code 16. The labels array is optional: null sends a false flag, and a non-null array
    * sends true followed by the count-prefixed strings from writeStringArray.
    */
   @Override
   public final void Labels(final short iItineraryTag, final short iItineraryStatus, final String[] eiItineraryLabels)
      throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
      outBuffer.resetPosition();
      outBuffer.writeUint16(153);
      outBuffer.writeUint8(16);
      outBuffer.writeInt16(iItineraryTag);
      outBuffer.writeUint8(iItineraryStatus);
      if(eiItineraryLabels==null) {
         outBuffer.writeBool(false);
      } else {
         outBuffer.writeBool(true);
         writeStringArray(outBuffer, eiItineraryLabels);
      }
      __postMessage(outBuffer, outBuffer.getSize());
   }

   /**
    * Function code 7; a null array is sent as a false flag. Each location carries only its 32-bit
    * handle and one-byte type. A null element or more than 255 elements throws before anything is
    * posted.
    */
   @Override
   public final void Locations(final short iItineraryTag, final short iItineraryStatus, final iItinerary$TiItineraryLocation[] eiItineraryLocations)
      throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
      iItinerary$TiItineraryLocation iItineraryStruct;
      outBuffer.resetPosition();
      outBuffer.writeUint16(153);
      outBuffer.writeUint8(7);
      outBuffer.writeInt16(iItineraryTag);
      outBuffer.writeUint8(iItineraryStatus);
      if(eiItineraryLocations==null) {
         outBuffer.writeBool(false);
      } else {
         outBuffer.writeBool(true);

         if(eiItineraryLocations==null) {
            throw new ReflectionBadParameterException();
         }
         if(eiItineraryLocations.length>255) {
            throw new ReflectionBadParameterException();
         }
         outBuffer.writeUint8(eiItineraryLocations.length);
         for(int i = 0; i<eiItineraryLocations.length; ++i) {
            iItineraryStruct = eiItineraryLocations[i];
            if(iItineraryStruct==null) {
               throw new ReflectionBadParameterException();
            }
            outBuffer.writeUint32(iItineraryStruct.locationHandle);
            outBuffer.writeUint8(iItineraryStruct.type);
         }
      }
      __postMessage(outBuffer, outBuffer.getSize());
   }

   /**
    * Function code 8, with the tag and status in the same layout as LabelResult.
    */
   @Override
   public final void Result(final short iItineraryTag, final short iItineraryStatus)
      throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
      outBuffer.resetPosition();
      outBuffer.writeUint16(153);
      outBuffer.writeUint8(8);
      outBuffer.writeInt16(iItineraryTag);
      outBuffer.writeUint8(iItineraryStatus);
      __postMessage(outBuffer, outBuffer.getSize());
   }

   /**
    * Stores the handler that receives decoded incoming calls. A non-null handler that is not an
    * iItineraryFemale fails the cast with ClassCastException, and null leaves the proxy unbound.
    */
   @Override
   public final void __bindPeer(final ReflectionHandler h)
   {
      this.peer = (iItineraryFemale) h;
   }

   /**
    * Reads the one-byte function code, then each argument in wire order, and only then calls the
    * peer, so the reads must match the order in which the sender writes. Returns the number of
    * bytes consumed from the buffer. An unknown code throws ReflectionUnknownFunctionException.
    */
   @Override
   public final int __handleMessage(final ReflectionBufferIn inBuffer, final long timestamp) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionInactiveInterfaceException, ReflectionMarshalFailureException, ReflectionOutOfDataException, ReflectionUnknownFunctionException {
      short iItineraryTag;
      iItinerary$TiItineraryStorageDescriptor iItineraryStorage;
      iItinerary$TiItineraryStorageLocation[] eiItineraryLocations;
      String eiItineraryName, eiItineraryLabel, eiItineraryNewLabel;
      long[] eiItineraryLocationHandles;

      if (peer == null)
      {
         throw new ReflectionInactiveInterfaceException("iItinerary is inactive");
      }
      else
      {
         switch (inBuffer.readUint8())
         {
         case 1:
            iItineraryTag = inBuffer.readInt16();

            peer.GetItineraries(iItineraryTag);

            break;
         case 4:
            iItineraryTag = inBuffer.readInt16();
            eiItineraryName = inBuffer.readUtf8String(16383);

            peer.GetLocations(iItineraryTag, eiItineraryName);

            break;
         // Function 5 treats both the descriptor and the location list as optional, each behind
         // its own flag; the peer receives null for a missing part.
         case 5:
            iItineraryTag = inBuffer.readInt16();
            eiItineraryName = inBuffer.readUtf8String(16383);

            if (inBuffer.readBool())
            {
               iItineraryStorage = readStorageDescriptor(inBuffer);
            }
            else
            {
               iItineraryStorage = null;
            }

            if (inBuffer.readBool())
            {
               eiItineraryLocations = readStorageLocations(inBuffer);
            }
            else
            {
               eiItineraryLocations = null;
            }

            peer.Update(iItineraryTag, eiItineraryName, iItineraryStorage, eiItineraryLocations);

            break;
         // Function 3 reads the descriptor and the location list without presence flags, so both
         // are non-null here, although fields inside the descriptor may still be null.
         case 3:
            iItineraryTag = inBuffer.readInt16();
            iItineraryStorage = readStorageDescriptor(inBuffer);
            eiItineraryLocations = readStorageLocations(inBuffer);

            peer.Store(iItineraryTag, iItineraryStorage, eiItineraryLocations);

            break;
         case 6:
            iItineraryTag = inBuffer.readInt16();
            eiItineraryName = inBuffer.readUtf8String(16383);

            peer.Remove(iItineraryTag, eiItineraryName);

            break;
         case 12:
            iItineraryTag = inBuffer.readInt16();

            peer.GetLabels(iItineraryTag);

            break;
         case 13:
            iItineraryTag = inBuffer.readInt16();
            eiItineraryLabel = inBuffer.readUtf8String(16383);

            peer.AddLabel(iItineraryTag, eiItineraryLabel);

            break;
         case 14:
            iItineraryTag = inBuffer.readInt16();
            eiItineraryLabel = inBuffer.readUtf8String(16383);
            eiItineraryNewLabel = inBuffer.readUtf8String(16383);

            peer.RenameLabel(iItineraryTag, eiItineraryLabel, eiItineraryNewLabel);

            break;
         case 15:
            iItineraryTag = inBuffer.readInt16();
            eiItineraryLabel = inBuffer.readUtf8String(16383);

            peer.RemoveLabel(iItineraryTag, eiItineraryLabel);

            break;
         // Function 11 carries no tag; only the list of handles is read.
         case 11:
            eiItineraryLocationHandles = readLocationHandles(inBuffer);

            peer.ReleaseLocationHandles(eiItineraryLocationHandles);

            break;
         default:
            throw new ReflectionUnknownFunctionException();
         }
      }

      return inBuffer.bytesConsumed();

   }
}
