/*
 * Carries authentication calls across a reflection channel. Authenticate and Invalidate are
 * written into one reused output buffer and posted, while incoming State and Credentials messages
 * are decoded and forwarded to the bound male peer. Each message starts with the uint16 interface
 * id 119 and a one-byte function code. This side sends codes 1 and 2 and accepts 11 and 12, the
 * mirror of the male proxy. __bindPeer must run before any message arrives.
 */
package com.obsatro.reflection2.iServicesAuthentication;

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

public final class iServicesAuthenticationFemaleProxy
   extends ReflectionProxyHandler
   implements iServicesAuthenticationFemale
{
   private iServicesAuthenticationMale     peer   = null;
   /**
    * Shared by every outgoing call, so calls on one proxy must not overlap; each call rewinds it
    * before writing.
    */
   private ReflectionBufferOut             buffer = new ReflectionBufferOut();
   
   public iServicesAuthenticationFemaleProxy(ReflectionFramework framework)
   {
      super(framework);
   }
   
   public final void Authenticate(String username, String password)
      throws ReflectionChannelFailureException, ReflectionMarshalFailureException
   {
      this.buffer.resetPosition();
      this.buffer.writeUint16(119);
      this.buffer.writeUint8((short)1);
      // Field order, username then password with their limits, must match the reads in the male
      // proxy's handler for function 1.
      this.buffer.writeUtf8String(username, iServicesAuthentication.KiServicesAuthenticationMaxUsernameStringLength);
      this.buffer.writeUtf8String(password, iServicesAuthentication.KiServicesAuthenticationMaxPasswordStringLength);
      
      __postMessage(this.buffer, this.buffer.getSize());
   }
   
   public final void Invalidate()
      throws ReflectionChannelFailureException, ReflectionMarshalFailureException
   {
      this.buffer.resetPosition();
      this.buffer.writeUint16(119);
      this.buffer.writeUint8((short)2);
      
      __postMessage(this.buffer, this.buffer.getSize());
   }
   
   public final void __bindPeer(ReflectionHandler peer)
   {
      this.peer = (iServicesAuthenticationMale)peer;
   }
   
   public final int __handleMessage(ReflectionBufferIn buffer, long timeoutMs)
      throws ReflectionChannelFailureException, ReflectionInactiveInterfaceException,
             ReflectionMarshalFailureException, ReflectionOutOfDataException,
             ReflectionUnknownFunctionException
   {
      // Rejects the message before reading any byte when no peer has been bound.
      if (this.peer == null) throw new ReflectionInactiveInterfaceException("iServicesAuthentication is inactive");
      
      switch (buffer.readUint8())
      {
         case (byte)11:
         {
            short TiServicesAuthenticationState = buffer.readUint8();
            short TiServicesAuthenticationError = buffer.readUint8();
            // State comes before error, then a two-byte status, the same order the male proxy's
            // State writes them.
            int TiServicesAuthenticationStatus = buffer.readUint16();
            
            this.peer.State(TiServicesAuthenticationState, TiServicesAuthenticationError, TiServicesAuthenticationStatus);
            
            break;
         }
         case (byte)12:
         {
            String selectedUsername = buffer.readUtf8String(iServicesAuthentication.KiServicesAuthenticationMaxUsernameStringLength);
            
            this.peer.Credentials(selectedUsername);
            
            break;
         }
         default:
            throw new ReflectionUnknownFunctionException();
      }
      
      // Returns the count the input buffer reports as consumed, after the function code and its
      // arguments were read.
      return buffer.bytesConsumed();
   }
}
