/*
 * Signals a task failure that TaskLooper postpones to its retry deque instead of retrying.
 */
package com.obsatro.navcloud.client.android;

public class UnrecoverableTaskException extends Exception {

  public UnrecoverableTaskException(Throwable t) {
    super(t);
  }
}
