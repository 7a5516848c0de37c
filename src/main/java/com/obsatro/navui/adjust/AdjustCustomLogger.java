/*
 * Adapts the Adjust SDK's ILogger callbacks to the app's own Log level flags. Each level method
 * first checks the matching flag in Log and formats the SDK's format string and arguments with
 * Locale.US. If formatting throws, it builds a fallback string from errorFormat, the raw format
 * and the argument array. Which messages get formatted is decided by the Log flags.
 */
package com.obsatro.navui.adjust;

import com.adjust.sdk.ILogger;
import com.adjust.sdk.LogLevel;
import com.obsatro.navui.util.Log;

import java.util.Arrays;
import java.util.Locale;

public class AdjustCustomLogger implements ILogger{

  /**
   * Pattern for the fallback text: the first %s is the original format string and the second is
   * Arrays.toString of the arguments. For example, passing "abc" for "%d" makes formatting throw
   * and gives "Error formatting log message: %d, with params: [abc]".
   */
  private static String errorFormat = "Error formatting log message: %s, with params: %s";

  public AdjustCustomLogger() {
    // Requests INFO as the starting level through the ILogger setter.
    setLogLevel(LogLevel.INFO);
  }

  @Override
  public void setLogLevel(LogLevel level) {

  }

  @Override
  public void setLogLevelString(String levelString) {
  }

  @Override
  public void verbose(String format, Object... args) {

    if (Log.verboseEnabled) {
      // Locale.US keeps digits and decimal separators the same whatever the device locale. Any
      // exception from a bad format or mismatched arguments is caught, so these callbacks do not
      // throw back into the SDK.
      try {
            final String message = String.format(Locale.US, format, args);
        }  catch (final Exception e) {
            // The fallback text is built only when error output is enabled, even though the
            // message itself is at verbose level.
            if (Log.errorEnabled) {
                final String errorMsg = String.format(Locale.US, errorFormat, format, Arrays.toString(args));
            }
        }
    }
  }

  @Override
  public void debug(String format, Object... args) {
    if (Log.debugEnabled) {
      try {
            final String message = String.format(Locale.US, format, args);
        }  catch (final Exception e) {
            if (Log.errorEnabled) {
                final String errorMsg = String.format(Locale.US, errorFormat, format, Arrays.toString(args));
            }
        }

    }
  }

  @Override
  public void info(String format, Object... args) {

    if (Log.infoEnabled) {
      try {
            final String message = String.format(Locale.US, format, args);
        }  catch (final Exception e) {
            if (Log.errorEnabled) {
                final String errorMsg = String.format(Locale.US, errorFormat, format, Arrays.toString(args));
            }
        }
    }
  }

  @Override
  public void warn(String format, Object... args) {
    if (Log.warningEnabled) {
      try {
            final String message = String.format(Locale.US, format, args);
        }  catch (final Exception e) {
            if (Log.errorEnabled) {
                final String errorMsg = String.format(Locale.US, errorFormat, format, Arrays.toString(args));
            }
        }
    }
  }

  @Override
  public void error(String format, Object... args) {

    // error and Assert are both gated on errorEnabled, so their fallback needs no second check
    // inside the catch.
    if (Log.errorEnabled) {
      try {
            final String message = String.format(Locale.US, format, args);
        }  catch (final Exception e) {
            final String errorMsg = String.format(Locale.US, errorFormat, format, Arrays.toString(args));
        }
    }
  }

  /**
   * The capitalised name comes from the ILogger method it overrides, so the naming-convention
   * warning is suppressed.
   */
  @Override
  @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
  public void Assert(String format, Object... args) {
    if (Log.errorEnabled) {
      try {
        final String message = String.format(Locale.US, format, args);
      }  catch (final Exception e) {
        final String errorMsg = String.format(Locale.US, errorFormat, format, Arrays.toString(args));
      }
    }
  }


}
