/*
 * Feeds raw socket bytes to a SLIP decoder and dispatches each complete packet it reports to the
 * reflection framework. initialize must be called once after construction so the decoder reports
 * packets back to onPacketDecoded. decode loops until the buffer is used up or the decoder
 * consumes zero bytes. For example, with length 100, chunks of 60 and 40 end the loop at offset
 * 100.
 */
package com.obsatro.navui.sigtaskkit.reflection;

import com.obsatro.reflection2.ReflectionBufferIn;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.packet.IPacketDecodeHandler;
import com.obsatro.reflection2.packet.IPacketDecoder;
import com.obsatro.reflection2.packet.SlipDecoder;

/**
 * Decodes and dispatches reflection packets.
 */
final class PacketDecodeHandler implements IPacketDecodeHandler {
  private final ReflectionFrameworkInterface frameworkInterface;
  private final ReflectionFramework framework;
  private final IPacketDecoder decoder = new SlipDecoder();
  private final ReflectionBufferIn inBuffer = new ReflectionBufferIn();

  PacketDecodeHandler(final ReflectionFrameworkInterface frameworkInterface) {
    this.framework = frameworkInterface.getWrappedReflectionFramework();
    this.frameworkInterface = frameworkInterface;
  }

  final void initialize() {
    decoder.setHandler(this);
  }

  final void decode(final byte[] buffer, final int length) {
    assert length <= buffer.length : "Corrupt packet to decode.";
    int offset = 0;
    // decoded starts at 1 so that the loop body runs at least once whenever length is positive.
    int decoded = 1;
    while (offset < length && decoded > 0) {
      decoded = decoder.decode(buffer, offset, length - offset);
      offset += decoded;
    }
  }

  @Override
  public final void onPacketDecoded(final byte[] buffer, final int length) {
    // Packets that arrive after the framework is terminated are dropped. The one inBuffer is
    // rewrapped for each packet.
    if (!frameworkInterface.isTerminated()) {
      inBuffer.wrap(buffer, length);
      framework.dispatch(inBuffer, length);
    }

  }

}
