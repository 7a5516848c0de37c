package app.log;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NonNls;

/**
 * Calling the static methods on this class will result in those messages calling
 * into all trees held by this class.
 *
 * <h1>Tags</h1>
 * <p>
 * Each log message can optionally be accompanied by a tag. The tag is a single,
 * momentary use string which is associated with the <em>very next</em> log call
 * on <em>the current thread</em>. Any subsequent calls not on the current thread
 * will be logged without the tag. After a single call, the tag is removed. A tag
 * may be specified via the {@link #tag(String)} method, for example...
 * </p>
 * <pre>
 * Logger2.tag("Affinity").verbose("affine");
 * </pre>
 */
public final class Logger2 {

  /**
   * Shared zero-length array so treeArray is never null and a call with no trees loops over
   * nothing.
   */
  private static final LogTree[] EMPTY_TREES = new LogTree[0];

  private static final List<LogTree> trees = new ArrayList<>();

  /**
   * Fans each call out to whatever treeArray holds at the moment of that call.
   */
  private static final LogTree BROADCASTERS = new BroadcastTree();

  /**
   * Log a verbose message with optional format args.
   */
  public static void verbose(@NonNls final String message, final Object... args) {
    // Every level method delegates to the broadcaster. With no trees, the message is neither
    // formatted nor written.
    BROADCASTERS.verbose(message, args);
  }

  /**
   * Log a debug message with optional format args.
   */
  public static void debug(@NonNls final String message, final Object... args) {
    BROADCASTERS.debug(message, args);
  }

  /**
   * Log a info message with optional format args.
   */
  public static void info(@NonNls final String message, final Object... args) {
    BROADCASTERS.info(message, args);
  }

  /**
   * Log a warning message with optional format args.
   */
  public static void warning(@NonNls final String message, final Object... args) {
    BROADCASTERS.warning(message, args);
  }

  /**
   * Log a warning exception with optional format args.
   */
  public static void warning(final Throwable throwable, @NonNls final String message, final Object... args) {
    BROADCASTERS.warning(throwable, message, args);
  }

  /**
   * Log an error message with optional format args.
   */
  public static void error(@NonNls final String message, final Object... args) {
    BROADCASTERS.error(message, args);
  }

  /**
   * Log an error exception with optional format args.
   */
  public static void error(final Throwable throwable, @NonNls final String message, final Object... args) {
    BROADCASTERS.error(throwable, message, args);
  }

  /**
   * The trees every log call is forwarded to.
   */
  static volatile LogTree[] treeArray = EMPTY_TREES;

  /**
   * Set a one-time tag for use on the very next log call on the current thread. After
   * one use it will be cleared. The tag is set on every tree.
   *
   * @param tag Tag to be included in the messsage
   */
  public static LogTree tag(final String tag) {
    // Only trees in treeArray right now get the tag. Each tree keeps its own copy for this thread
    // and consumes it separately, so every tree tags exactly one call.
    for (final LogTree tree : treeArray) {
      tree.tag.set(tag);
    }

    // Returning the broadcaster allows the chained form shown above. Its own tag slot is never set
    // here.
    return BROADCASTERS;
  }
}
