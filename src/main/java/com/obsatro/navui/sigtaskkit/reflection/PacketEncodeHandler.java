/*
 * SLIP-encodes outgoing reflection messages with a per-thread encoder and sends each encoded chunk
 * through the socket manager. That manager is set once through setSocketManager.
 */
package com.obsatro.navui.sigtaskkit.reflection;

import com.obsatro.reflection2.ReflectionBufferOut;
import com.obsatro.reflection2.packet.IPacketEncodeHandler;
import com.obsatro.reflection2.packet.SlipEncoder;

/**
 * Encodes and sends reflection packets.
 */
final class PacketEncodeHandler implements IPacketEncodeHandler {
  private final static ThreadLocal<SlipEncoder> encoders = new PacketEncodeHandler$1();

  private volatile SocketManager socketManager;

  final void setSocketManager(final SocketManager socketManager) {
    // A handler is bound to one socket manager for its life. A second set throws, so each new
    // manager needs a new handler.
    if (this.socketManager != null) {
      throw new IllegalStateException("Reinitializing PacketEncodeHandler");
    }
    this.socketManager = socketManager;
  }

  /**
   * encode outgoing signals
   *
   * @param buffer the buffer
   * @param length length of the buffer
   */
  final void encode(final ReflectionBufferOut buffer, final int length) {
    SlipEncoder encoder = encoders.get();
    // The per-thread encoder is pointed at this handler on every call, because another handler on
    // the same thread may have claimed it.
    encoder.setHandler(this);
    encoder.encode(buffer.getBuffer(), length);
    // Resetting the position after encoding lets the caller reuse the same buffer for its next
    // message.
    buffer.resetPosition();
  }

  @Override
  public final void onPacketEncoded(final byte[] buffer, final int length) {
    onPacketEncoded(buffer, length, true);
  }

  @Override
  public final void onPacketEncoded(byte[] buffer, int length, boolean lastInPacket) {
    // Every chunk is sent straight away, whatever lastInPacket says.
    socketManager.send(buffer, length);
  }

}
