/*
 * Checks that NavActiveSocketChannel can connect again after it was disconnected, with a loopback
 * server socket standing as the engine end. The executor runs each command at once on the calling
 * thread, so connect and disconnect finish before they return.
 */
package com.obsatro.navui.sigtaskkit.reflection;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.net.InetAddress;
import java.net.ServerSocket;

/**
 * The channel to the engine can be connected again after it was disconnected.
 */
public class NavActiveSocketChannelTest {

    @Test
    public void connectsAgainAfterADisconnect() throws Exception {
        // Reports the caller as the executor thread and never shut down, so the channel runs its
        // work inline.
        final ReflectionExecutor executor = new ReflectionExecutor() {
            @Override
            public void execute(final Runnable command) {
                command.run();
            }

            @Override
            public boolean currentThreadIsExecutorThread() {
                return true;
            }

            @Override
            public boolean hasBeenShutdown() {
                return false;
            }
        };
        // Port 0 lets the system pick a free port. Since the test never accepts, both connections
        // wait in the backlog of 2.
        try (ServerSocket engine = new ServerSocket(0, 2, InetAddress.getLoopbackAddress())) {
            final NavActiveSocketChannel channel = new NavActiveSocketChannel(
                    ReflectionFactory.getReflectionFactory().createReflectionFramework(), executor);
            assertTrue(channel.connect("127.0.0.1", engine.getLocalPort(), false));
            assertTrue(channel.disconnect());

            assertTrue("connected again", channel.connect("127.0.0.1", engine.getLocalPort(), false));
        }
    }
}
