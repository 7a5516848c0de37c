/*
 * Reports a port as available when a ServerSocket can be opened on it and closed; any IOException
 * counts as unavailable.
 */
package com.obsatro.navui.mobileappkit.util.net;

import java.io.IOException;
import java.net.ServerSocket;

/**
 * Utilities for handling ports on a network.
 */
public class PortUtils {

    public static boolean isAvailable(final int port) {
        boolean available;
        try {
            new ServerSocket(port).close();
            available = true;
        } catch (IOException e) {
            available = false;
        }
        return available;
    }

}
