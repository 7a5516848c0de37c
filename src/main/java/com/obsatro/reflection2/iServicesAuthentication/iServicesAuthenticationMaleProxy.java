/*
 * Mirrors the female proxy for the other side of the authentication link. State and Credentials
 * calls are serialized as functions 11 and 12 after the uint16 header 119, and incoming functions
 * 1 and 2 are decoded into Authenticate and Invalidate calls on the bound female peer. One output
 * buffer is reused by every send, and __handleMessage refuses all input until __bindPeer has set a
 * peer.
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

public final class iServicesAuthenticationMaleProxy
   extends ReflectionProxyHandler
   implements iServicesAuthenticationMale
{
   private iServicesAuthenticationFemale   peer   = null;
   /**
    * Rewound at the start of each send; a call that throws while writing never reaches
    * __postMessage, so nothing partial is posted.
    */
   private ReflectionBufferOut             buffer = new ReflectionBufferOut();
   
   public iServicesAuthenticationMaleProxy(ReflectionFramework framework)
   {
      super(framework);
   }
   
   public final void Credentials(String username)
      throws ReflectionChannelFailureException, ReflectionMarshalFailureException
   {
      this.buffer.resetPosition();
      this.buffer.writeUint16(119);
      this.buffer.writeUint8((short)12);
      this.buffer.writeUtf8String(username, iServicesAuthentication.KiServicesAuthenticationMaxUsernameStringLength);
      
      __postMessage(this.buffer, this.buffer.getSize());
   }
   
   public final void State(short TiServicesAuthenticationState, short TiServicesAuthenticationError, int TiServicesAuthenticationStatus)
      throws ReflectionChannelFailureException, ReflectionMarshalFailureException
   {
      this.buffer.resetPosition();
      this.buffer.writeUint16(119);
      this.buffer.writeUint8((short)11);
      this.buffer.writeUint8(TiServicesAuthenticationState);
      this.buffer.writeUint8(TiServicesAuthenticationError);
      // Status is written as uint16 while state and error take one byte each, giving a 4-byte
      // argument block after the function code.
      this.buffer.writeUint16(TiServicesAuthenticationStatus);
      
      __postMessage(this.buffer, this.buffer.getSize());
   }
   
   public final void __bindPeer(ReflectionHandler peer)
   {
      this.peer = (iServicesAuthenticationFemale)peer;
   }
   
   public final int __handleMessage(ReflectionBufferIn buffer, long timeoutMs)
      throws ReflectionChannelFailureException, ReflectionInactiveInterfaceException,
             ReflectionMarshalFailureException, ReflectionOutOfDataException,
             ReflectionUnknownFunctionException
   {
      // Thrown before the function code is read, so nothing of the message has been consumed.
      if (this.peer == null) throw new ReflectionInactiveInterfaceException("iServicesAuthentication is inactive");
      
      switch (buffer.readUint8())
      {
         case (byte)1:
         {
            String authenticationUsername = buffer.readUtf8String(iServicesAuthentication.KiServicesAuthenticationMaxUsernameStringLength);
            // The second string is read with the password limit, matching the female proxy's
            // Authenticate.
            String authenticationCredentials = buffer.readUtf8String(iServicesAuthentication.KiServicesAuthenticationMaxPasswordStringLength);
            
            this.peer.Authenticate(authenticationUsername, authenticationCredentials);
            
            break;
         }
         case (byte)2:
         {
            
            // Function 2 carries no arguments, so only the code byte is consumed.
            this.peer.Invalidate();
            
            break;
         }
         default:
            throw new ReflectionUnknownFunctionException();
      }
      
      return buffer.bytesConsumed();
   }
}
