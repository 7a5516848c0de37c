/*
 * Declares the socket calls the reflection code needs, so callers depend on this interface rather
 * than on ActiveSocket; ActiveSocketWrapper implements it.
 */
package com.obsatro.navui.sigtaskkit.reflection;

import java.io.IOException;

/**
 * ActiveSocket operations behind an interface.
 */
public interface ActiveSocketInterface {

  int read(final byte[] buffer, final int bytesRead, final int pad);

  void disconnect();

  boolean connect(final String name, final int port) throws IOException;

  void write(final byte[] buffer, final int length);

  boolean isValid();

}
