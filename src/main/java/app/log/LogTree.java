/*
 * Turns level-specific calls into one formatted message and hands it, with a one-shot per-thread
 * tag, to the subclass's log method. Every public level method calls logMessage with an
 * android.util.Log priority. logMessage builds the text from the message, the format args and any
 * stack trace, then consumes the tag.
 */
package app.log;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public abstract class LogTree {

  /**
   * Package-private so Logger2.tag can set it directly; each thread sees its own value.
   */
  final ThreadLocal<String> tag = new ThreadLocal<>();


  /**
   * Returns the thread's tag, or null if none is set, and clears it so it applies to one message
   * only.
   */
  String consumeTag() {
    final String tag = this.tag.get();
    if (tag != null) {
      this.tag.remove();
    }
    return tag;
  }

  public void verbose(final String message, final Object... args) {
    logMessage(Log.VERBOSE, null, message, args);
  }

  public void debug(final String message, final Object... args) {
    logMessage(Log.DEBUG, null, message, args);
  }

  public void info(final String message, final Object... args) {
    logMessage(Log.INFO, null, message, args);
  }

  public void warning(final String message, final Object... args) {
    logMessage(Log.WARN, null, message, args);
  }

  public void warning(final Throwable throwable, final String message, final Object... args) {
    logMessage(Log.WARN, throwable, message, args);
  }

  public void error(final String message, final Object... args) {
    logMessage(Log.ERROR, null,  message, args);
  }

  public void error(final Throwable throwable, final String message, final Object... args) {
    logMessage(Log.ERROR, throwable, message, args);
  }

  private void logMessage(final int priority, final Throwable throwable, final String message, final Object... args) {
    // An empty message becomes null; null and non-empty messages are kept.
    String logMessage = message == null || message.length() != 0 ? message : null;

    if (logMessage == null) {
      if (throwable == null) {
        // With nothing to log it returns before consumeTag, so a pending tag stays for the next
        // call on this thread.
        return;
      }
      logMessage = stackTraceToString(throwable);
    } else {
      // Formats only when args exist, so "50%" with no args is logged unchanged.
      if (args.length > 0) {
        logMessage = String.format(logMessage, args);
      }
      if (throwable != null) {
        logMessage +=
          "\n" +
            stackTraceToString(throwable);
      }
    }

    log(priority, consumeTag(), logMessage);
  }

  private static String stackTraceToString(final Throwable throwable) {
    final StringWriter sw = new StringWriter(256);
    final PrintWriter pw = new PrintWriter(sw, false);
    throwable.printStackTrace(pw);
    pw.flush();
    return sw.toString();
  }

  /**
   * Write a log message to its destination. Called for all level-specific methods by default.
   *
   * @param priority Log level. See {@link Log} for constants.
   * @param tag Explicit tag. May be {@code null}.
   * @param message Formatted log message.
   */
  protected abstract void log(int priority, String tag, String message);
}
