/*
 * Fans each log call out to the trees in Logger2.treeArray. Every level method, with or without a
 * throwable, hands its arguments unchanged to the same method on each tree, where formatting, tag
 * use and output happen. With an empty array, a call does nothing.
 */
package app.log;

final class BroadcastTree extends LogTree {


  @Override public final void verbose(final String message, final Object... args) {
    // The for-each reads the volatile array once, so replacing treeArray mid-loop does not change
    // which trees this call reaches.
    for (final LogTree tree : Logger2.treeArray) {
      tree.verbose(message, args);
    }
  }

  @Override public final void debug(final String message, final Object... args) {
    for (final LogTree tree : Logger2.treeArray) {
      tree.debug(message, args);
    }
  }

  @Override public final void info(final String message, final Object... args) {
    for (final LogTree tree : Logger2.treeArray) {
      tree.info(message, args);
    }
  }

  @Override public final void warning(final String message, final Object... args) {
    for (final LogTree tree : Logger2.treeArray) {
      tree.warning(message, args);
    }
  }

  @Override public final void warning(final Throwable throwable, final String message, final Object... args) {
    for (final LogTree tree : Logger2.treeArray) {
      tree.warning(throwable, message, args);
    }
  }

  @Override public final void error(final String message, final Object... args) {
    for (final LogTree tree : Logger2.treeArray) {
      tree.error(message, args);
    }
  }

  @Override public final void error(final Throwable throwable, final String message, final Object... args) {
    for (final LogTree tree : Logger2.treeArray) {
      tree.error(throwable, message, args);
    }
  }

  @Override protected final void log(final int priority, final String tag, final String message) {
    // The level methods above never reach this, because they all forward to the trees instead of
    // calling log.
    throw new AssertionError("Missing override for log method.");
  }
}
