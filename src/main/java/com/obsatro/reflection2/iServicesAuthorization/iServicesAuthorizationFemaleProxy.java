/*
 * Carries authorization requests across a reflection channel and decodes the replies.
 * GetSubscriptionInfo, GetAssociationSubscriptionInfo and Invalidate are written as functions 1, 2
 * and 3 after the uint16 interface id from iServicesAuthorizationMale, into one reused buffer, and
 * posted. Incoming functions 11, 12 and 13 are decoded, with subscription lists parsed by
 * readSubscriptionEntries and readCountryCodes, and handed to the bound male peer. __bindPeer must
 * run before any message arrives.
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

public final class iServicesAuthorizationFemaleProxy
   extends ReflectionProxyHandler
   implements iServicesAuthorizationFemale
{
   private iServicesAuthorizationMale      peer   = null;
   /**
    * One buffer serves every send; each call rewinds it first, so calls on one proxy must not
    * overlap.
    */
   private ReflectionBufferOut             buffer = new ReflectionBufferOut();
   
   public iServicesAuthorizationFemaleProxy(ReflectionFramework framework)
   {
      super(framework);
   }
   
   /**
    * Reads a one-byte count followed by that many entries, each as service id, product name,
    * country list, two uint32 values and a boolean, in the order the male proxy's
    * writeSubscriptionEntries emits them.
    */
   private static iServicesAuthorization.TiServicesAuthorizationSubscriptionEntry[] readSubscriptionEntries(ReflectionBufferIn buffer)
      throws ReflectionMarshalFailureException, ReflectionOutOfDataException
   {
      short entryCount = buffer.readUint8();
      // A count above 255 is rejected as a marshal failure before the array is allocated.
      if (entryCount > iServicesAuthorization.KiServicesAuthorizationMaxSubscriptionListSize) throw new ReflectionMarshalFailureException();
      // A count of zero yields an empty array, not null.
      iServicesAuthorization.TiServicesAuthorizationSubscriptionEntry[] entries = new iServicesAuthorization.TiServicesAuthorizationSubscriptionEntry[entryCount];
      for (int entryIndex = 0; entryIndex < entryCount; entryIndex++)
      {
         short serviceId = buffer.readUint8();
         String productName = buffer.readUtf8String(iServicesAuthorization.KiServicesAuthorizationMaxSubscriptionProductNameLength);
         String[] availableCountries = readCountryCodes(buffer);
         // Read into long, which can hold the full unsigned 32-bit range.
         long startDate = buffer.readUint32();
         long endDate = buffer.readUint32();
         boolean available = buffer.readBool();
         entries[entryIndex] = new iServicesAuthorization.TiServicesAuthorizationSubscriptionEntry(serviceId, productName, availableCountries, startDate, endDate, available);
      }
      return entries;
   }
   
   /**
    * Reads a uint16 count, then that many country codes, each an ASCII string limited to 2
    * characters.
    */
   private static String[] readCountryCodes(ReflectionBufferIn buffer)
      throws ReflectionMarshalFailureException, ReflectionOutOfDataException
   {
      int availableCountriesCount = buffer.readUint16();
      // A count read from two bytes can exceed 300; for example 301 raises a marshal failure
      // before any allocation.
      if (availableCountriesCount > iServicesAuthorization.KiServicesAuthorizationMaxCountryListSize) throw new ReflectionMarshalFailureException();
      String[] availableCountries = new String[availableCountriesCount];
      for (int availableCountriIndex = 0; availableCountriIndex < availableCountriesCount; availableCountriIndex++)
      {
         String availableCountri = buffer.readAsciiString(iServicesAuthorization.KiServicesAuthorizationISOCountryCodeSize);
         availableCountries[availableCountriIndex] = availableCountri;
      }
      return availableCountries;
   }
   
   public final void GetAssociationSubscriptionInfo(int associatedTo, String username)
      throws ReflectionChannelFailureException, ReflectionMarshalFailureException
   {
      this.buffer.resetPosition();
      // Resolves to 121, the same header the male proxy writes as a literal.
      this.buffer.writeUint16(iServicesAuthorizationMale.__INTERFACE_ID);
      this.buffer.writeUint8((short)2);
      // associatedTo goes out as uint16, then the username limited to 255.
      this.buffer.writeUint16(associatedTo);
      this.buffer.writeUtf8String(username, iServicesAuthorization.KiServicesAuthorizationMaxUsernameLength);
      
      __postMessage(this.buffer, this.buffer.getSize());
   }
   
   public final void GetSubscriptionInfo()
      throws ReflectionChannelFailureException, ReflectionMarshalFailureException
   {
      this.buffer.resetPosition();
      this.buffer.writeUint16(iServicesAuthorizationMale.__INTERFACE_ID);
      // Function 1 has no arguments, so the message is just the interface id and the code byte.
      this.buffer.writeUint8((short)1);
      
      __postMessage(this.buffer, this.buffer.getSize());
   }
   
   public final void Invalidate()
      throws ReflectionChannelFailureException, ReflectionMarshalFailureException
   {
      this.buffer.resetPosition();
      this.buffer.writeUint16(iServicesAuthorizationMale.__INTERFACE_ID);
      this.buffer.writeUint8((short)3);
      
      __postMessage(this.buffer, this.buffer.getSize());
   }
   
   public final void __bindPeer(ReflectionHandler peer)
   {
      this.peer = (iServicesAuthorizationMale)peer;
   }
   
   public final int __handleMessage(ReflectionBufferIn buffer, long timeoutMs)
      throws ReflectionBadParameterException, ReflectionChannelFailureException,
             ReflectionInactiveInterfaceException, ReflectionMarshalFailureException,
             ReflectionOutOfDataException, ReflectionUnknownFunctionException
   {
      // No bytes are read when no peer is bound; the message uses the shared interface name.
      if (this.peer == null) throw new ReflectionInactiveInterfaceException(iServicesAuthorizationMale.__INTERFACE_NAME + " is inactive");
      
      switch (buffer.readUint8())
      {
         case (byte)11:
         {
            iServicesAuthorization.TiServicesAuthorizationSubscriptionEntry[] serviceSubscriptions = readSubscriptionEntries(buffer);
            
            this.peer.SubscriptionInfo(serviceSubscriptions);
            
            break;
         }
         case (byte)12:
         {
            // Function 12 puts associatedTo and a one-byte authentication type ahead of the same
            // entry list that function 11 carries alone.
            int associatedTo = buffer.readUint16();
            short authenticationType = buffer.readUint8();
            iServicesAuthorization.TiServicesAuthorizationSubscriptionEntry[] serviceSubscriptions = readSubscriptionEntries(buffer);
            
            this.peer.AssociationSubscriptionInfo(associatedTo, authenticationType, serviceSubscriptions);
            
            break;
         }
         case (byte)13:
         {
            // Here the service id comes first, then state and a uint16 status, matching the male
            // proxy's State.
            short TiServicesAuthorizationServiceId = buffer.readUint8();
            short TiServicesAuthorizationState = buffer.readUint8();
            int TiServicesAuthorizationStatus = buffer.readUint16();
            
            this.peer.State(TiServicesAuthorizationServiceId, TiServicesAuthorizationState, TiServicesAuthorizationStatus);
            
            break;
         }
         default:
            throw new ReflectionUnknownFunctionException();
      }
      
      // An exception from a nested list read leaves this unreached and the peer uncalled.
      return buffer.bytesConsumed();
   }
}
