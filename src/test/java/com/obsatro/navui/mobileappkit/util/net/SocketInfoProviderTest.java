/*
 * Checks that the port-owner lookup maps a bound loopback port to the package name registered for
 * this process's uid, and finds nothing for a port that has just been closed. The test reads the
 * real uid of the running JVM from the kernel's status file and registers a name for it in
 * Robolectric's package manager shadow. It then asks the provider about one open port and one
 * closed port.
 */
package com.obsatro.navui.mobileappkit.util.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Finding the app that owns a local port runs through Guava's FluentIterable, Splitter, Optional
 * and Iterators over this machine's /proc/net/tcp.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SocketInfoProviderTest {

    @Test
    public void findsTheOwnerOfAListeningPortAndNothingForAFreeOne() throws IOException {
        final PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        // The JVM running the test owns the socket, so the shadow must know that process's real
        // uid for the provider's uid-to-name step to answer.
        shadowOf(packageManager).setNameForUid(ownUid(), "org.example.listener");
        final SocketInfoProvider provider = new SocketInfoProvider(packageManager);

        try (ServerSocket listening = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            assertEquals("org.example.listener", provider.getPackageNameUsingPort(listening.getLocalPort()).get());
        }

        final int freePort;
        // The socket is opened only to obtain a port number and is closed at once, so nothing
        // listens on that port afterwards.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            freePort = closed.getLocalPort();
        }
        assertFalse(provider.getPackageNameUsingPort(freePort).isPresent());
    }

    private static int ownUid() throws IOException {
        for (final String line : Files.readAllLines(Paths.get("/proc/self/status"), StandardCharsets.UTF_8)) {
            if (line.startsWith("Uid:")) {
                // The Uid line lists several whitespace-separated uids, and index 0 takes the
                // first (real) one, so "Uid:\t1000\t1000\t1000\t1000" yields 1000.
                return Integer.parseInt(line.substring(4).trim().split("\\s+")[0]);
            }
        }
        // Reached only when the file was read but no line starts with "Uid:".
        throw new IOException("no Uid line in /proc/self/status");
    }
}
