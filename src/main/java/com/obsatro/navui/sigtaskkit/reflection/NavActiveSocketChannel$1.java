package com.obsatro.navui.sigtaskkit.reflection;

/**
 * Disconnects the channel on the executor thread after a connection error.
 */
class NavActiveSocketChannel$1 implements Runnable {

    final NavActiveSocketChannel channel;

    NavActiveSocketChannel$1(NavActiveSocketChannel channel) {
        this.channel = channel;
    }

    @Override
    public void run() {
        // Runs on the channel's executor thread, as disconnect requires.
        channel.disconnect();
    }
}
