/*
 * Runs on the channel's executor. Each run takes one packet from the channel's queue, decodes it
 * and returns its buffer to the buffer source.
 */
package com.obsatro.navui.sigtaskkit.reflection;

/**
 * Decodes the next queued packet of the channel.
 */
final class NavActiveSocketChannel$DecodeIncoming
    implements Runnable
{

    final NavActiveSocketChannel channel;

    private NavActiveSocketChannel$DecodeIncoming(NavActiveSocketChannel channel)
    {
        this.channel = channel;
    }

    NavActiveSocketChannel$DecodeIncoming(NavActiveSocketChannel channel, byte ignored)
    {
        this(channel);
    }

    @Override
    public final void run()
    {
        // remove throws when the queue is empty, so each run must pair with exactly one packet
        // queued by onPacketReceived before it scheduled this task.
        SocketManager$PacketOfData packetofdata = channel.packetQueue.remove();
        assert packetofdata.length <= packetofdata.data.length : "Corrupt data packet";
        channel.decodeHandler.decode(packetofdata.data, packetofdata.length);
        channel.bufferSource.releaseBuffer(packetofdata.data);
    }

}
