/*
 * Serializes authorization replies for the other side of the link and decodes incoming requests.
 * SubscriptionInfo, AssociationSubscriptionInfo and State become functions 11, 12 and 13 behind
 * the uint16 header 121, with subscription lists validated and written by writeSubscriptionEntries
 * and writeCountryCodes. Incoming functions 1, 2 and 3 become GetSubscriptionInfo,
 * GetAssociationSubscriptionInfo and Invalidate calls on the bound female peer. One buffer is
 * reused by every send, and input is refused until __bindPeer has run.
 */
package com.obsatro.reflection2.iServicesAuthorization;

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

public final class iServicesAuthorizationMaleProxy
   extends ReflectionProxyHandler
   implements iServicesAuthorizationMale
{
   private iServicesAuthorizationFemale    peer   = null;
   /**
    * Rewound per send; if validation throws midway, __postMessage is never reached, so no partial
    * message is posted and the next call starts over.
    */
   private ReflectionBufferOut             buffer = new ReflectionBufferOut();
   
   public iServicesAuthorizationMaleProxy(ReflectionFramework framework)
   {
      super(framework);
   }
   
   /**
    * Validates as it writes: a null list, more than 255 entries, or any null entry raise
    * ReflectionBadParameterException. The layout must match readSubscriptionEntries in the female
    * proxy.
    */
   private static void writeSubscriptionEntries(ReflectionBufferOut buffer, iServicesAuthorization.TiServicesAuthorizationSubscriptionEntry[] entries)
      throws ReflectionBadParameterException, ReflectionMarshalFailureException
   {
      if (entries == null) throw new ReflectionBadParameterException();
      if (entries.length > iServicesAuthorization.KiServicesAuthorizationMaxSubscriptionListSize) throw new ReflectionBadParameterException();
      // The count is written before the entries are checked, so a null entry at index 3 throws
      // after bytes are already in the buffer.
      buffer.writeUint8(entries.length);
      for (int entryIndex = 0; entryIndex < entries.length; entryIndex++)
      {
         final iServicesAuthorization.TiServicesAuthorizationSubscriptionEntry entry = entries[entryIndex];
         if (entry == null) throw new ReflectionBadParameterException();
         
         buffer.writeUint8(entry.serviceId);
         buffer.writeUtf8String(entry.productName, iServicesAuthorization.KiServicesAuthorizationMaxSubscriptionProductNameLength);
         writeCountryCodes(buffer, entry.availableCountries);
         buffer.writeUint32(entry.startDate);
         buffer.writeUint32(entry.endDate);
         buffer.writeBool(entry.available);
      }
   }
   
   /**
    * Rejects a null array or one longer than 300 codes, then writes a uint16 count and each code
    * as an ASCII string limited to 2 characters.
    */
   private static void writeCountryCodes(ReflectionBufferOut buffer, String[] countryCodes)
      throws ReflectionBadParameterException, ReflectionMarshalFailureException
   {
      if (countryCodes == null) throw new ReflectionBadParameterException();
      if (countryCodes.length > iServicesAuthorization.KiServicesAuthorizationMaxCountryListSize) throw new ReflectionBadParameterException();
      // Two bytes are used for the count because the limit of 300 exceeds what one unsigned byte
      // can hold.
      buffer.writeUint16(countryCodes.length);
      for (int countriesIndex = 0; countriesIndex < countryCodes.length; countriesIndex++)
      {
         buffer.writeAsciiString(countryCodes[countriesIndex], iServicesAuthorization.KiServicesAuthorizationISOCountryCodeSize);
      }
   }
   
   public final void AssociationSubscriptionInfo(int associatedTo, short authenticationType, iServicesAuthorization.TiServicesAuthorizationSubscriptionEntry[] serviceSubscriptions)
      throws ReflectionBadParameterException, ReflectionChannelFailureException,
             ReflectionMarshalFailureException
   {
      this.buffer.resetPosition();
      // The literal 121 equals iServicesAuthorizationMale.__INTERFACE_ID, which the female proxy
      // writes.
      this.buffer.writeUint16(121);
      this.buffer.writeUint8((short)12);
      this.buffer.writeUint16(associatedTo);
      this.buffer.writeUint8(authenticationType);
      // Validation errors in the list surface here, after associatedTo and the type byte are
      // already written.
      writeSubscriptionEntries(this.buffer, serviceSubscriptions);
      
      __postMessage(this.buffer, this.buffer.getSize());
   }
   
   public final void State(short TiServicesAuthorizationServiceId, short TiServicesAuthorizationState, int TiServicesAuthorizationStatus)
      throws ReflectionChannelFailureException, ReflectionMarshalFailureException
   {
      this.buffer.resetPosition();
      this.buffer.writeUint16(121);
      this.buffer.writeUint8((short)13);
      this.buffer.writeUint8(TiServicesAuthorizationServiceId);
      this.buffer.writeUint8(TiServicesAuthorizationState);
      this.buffer.writeUint16(TiServicesAuthorizationStatus);
      
      __postMessage(this.buffer, this.buffer.getSize());
   }
   
   public final void SubscriptionInfo(iServicesAuthorization.TiServicesAuthorizationSubscriptionEntry[] serviceSubscriptions)
      throws ReflectionBadParameterException, ReflectionChannelFailureException,
             ReflectionMarshalFailureException
   {
      this.buffer.resetPosition();
      this.buffer.writeUint16(121);
      this.buffer.writeUint8((short)11);
      writeSubscriptionEntries(this.buffer, serviceSubscriptions);
      
      __postMessage(this.buffer, this.buffer.getSize());
   }
   
   public final void __bindPeer(ReflectionHandler peer)
   {
      this.peer = (iServicesAuthorizationFemale)peer;
   }
   
   public final int __handleMessage(ReflectionBufferIn buffer, long timeoutMs)
      throws ReflectionChannelFailureException, ReflectionInactiveInterfaceException,
             ReflectionMarshalFailureException, ReflectionOutOfDataException,
             ReflectionUnknownFunctionException
   {
      // Checked before the function code is read.
      if (this.peer == null) throw new ReflectionInactiveInterfaceException("iServicesAuthorization is inactive");
      
      switch (buffer.readUint8())
      {
         case (byte)1:
         {
            
            this.peer.GetSubscriptionInfo();
            
            break;
         }
         case (byte)2:
         {
            int associatedTo = buffer.readUint16();
            // Username is read with the 255 limit used by the female proxy's write.
            String username = buffer.readUtf8String(iServicesAuthorization.KiServicesAuthorizationMaxUsernameLength);
            
            this.peer.GetAssociationSubscriptionInfo(associatedTo, username);
            
            break;
         }
         case (byte)3:
         {
            
            // Invalidate carries no arguments; only the code byte is consumed.
            this.peer.Invalidate();
            
            break;
         }
         default:
            throw new ReflectionUnknownFunctionException();
      }
      
      return buffer.bytesConsumed();
   }
}
