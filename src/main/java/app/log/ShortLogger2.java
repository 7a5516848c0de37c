package app.log;

/**
 * The short form of {@link Logger2} that the reflection context logs with: each method logs at
 * the Logger2 level of its name.
 */
public final class ShortLogger2 {

  private ShortLogger2() {
  }

  public static void verbose(final String message, final Object... args) {
    Logger2.verbose(message, args);
  }

  public static void debug(final String message, final Object... args) {
    Logger2.debug(message, args);
  }

  /**
   * Debug message followed by the throwable.
   */
  public static void debug(final Throwable throwable, final String message, final Object... args) {
    final String text = (args.length > 0) ? String.format(message, args) : message;
    Logger2.debug("%s%s", text, throwable);
  }

  public static void warning(final String message, final Object... args) {
    Logger2.warning(message, args);
  }

  public static void error(final String message, final Object... args) {
    Logger2.error(message, args);
  }
}
