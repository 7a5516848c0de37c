package com.obsatro.reflection2;

/**
 * Base of the generated proxies. A proxy writes each call of its interface into a message for the
 * peer and decodes each incoming message into a call on the bound handler.
 */
public abstract class ReflectionProxyHandler extends ReflectionHandler
{
    public ReflectionProxyHandler(ReflectionFramework framework)
    {
        super(framework);
    }

    /**
     * Decodes one message whose interface id the framework has already read, and calls the bound
     * handler with it.
     * @param in   The incoming message, positioned after the interface id.
     * @param size Bytes left in the buffer for this and any following messages.
     * @return The buffer position after the message (ReflectionBufferIn#bytesConsumed).
     */
    public abstract int __handleMessage(ReflectionBufferIn in, long size)
        throws ReflectionBadParameterException,
               ReflectionChannelFailureException,
               ReflectionInactiveInterfaceException,
               ReflectionMarshalFailureException,
               ReflectionOutOfDataException,
               ReflectionUnknownFunctionException;

    /**
     * Sends a finished message through the framework's channel.
     * @param buffer The message, starting with interface id and function id.
     * @param length Its length in bytes.
     */
    protected final void __postMessage(ReflectionBufferOut buffer, int length)
        throws ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        mFramework.sendMessage(buffer, length);
    }
}
