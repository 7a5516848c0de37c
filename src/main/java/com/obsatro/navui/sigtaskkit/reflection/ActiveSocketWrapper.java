/*
 * Implements ActiveSocketInterface by forwarding each call unchanged to one ActiveSocket. That
 * socket is created in the constructor and kept for the wrapper's whole life.
 */
package com.obsatro.navui.sigtaskkit.reflection;

import com.obsatro.reflection2.socket.ActiveSocket;

import java.io.IOException;

public final class ActiveSocketWrapper implements ActiveSocketInterface {

  private final ActiveSocket socket;

  /**
   * The constructor is package-private, so instances come from
   * ReflectionFactory.createActiveSocket; the verbose flag goes straight to ActiveSocket.
   */
  ActiveSocketWrapper(boolean verbose) {
    this.socket = new ActiveSocket(verbose);
  }

  @Override
  public final int read(byte[] buffer, int bytesRead, int pad) {
    return this.socket.read(buffer, bytesRead, pad);
  }

  @Override
  public final void disconnect() {
    this.socket.disconnect();
  }

  @Override
  public final boolean connect(String name, int port) throws IOException {
    return this.socket.connect(name, port);
  }

  @Override
  public final void write(byte[] buffer, int length) {
    this.socket.write(buffer, length);
  }

  @Override
  public final boolean isValid() {
    return socket.isValid();
  }
}
