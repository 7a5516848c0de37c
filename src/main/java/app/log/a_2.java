package app.log;

/**
 * The short form of {@link Logger2} that the reflection context logs with: a is verbose, b
 * debug, d warning and e error.
 */
public final class a_2 {

  private a_2() {
  }

  public static void a(final String message, final Object... args) {
    Logger2.verbose(message, args);
  }

  public static void b(final String message, final Object... args) {
    Logger2.debug(message, args);
  }

  /**
   * Debug message followed by the throwable.
   */
  public static void b(final Throwable throwable, final String message, final Object... args) {
    final String text = (args.length > 0) ? String.format(message, args) : message;
    Logger2.debug("%s%s", text, throwable);
  }

  public static void d(final String message, final Object... args) {
    Logger2.warning(message, args);
  }

  public static void e(final String message, final Object... args) {
    Logger2.error(message, args);
  }
}
