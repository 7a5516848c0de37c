package com.obsatro.navui.mobileappkit.util;

import com.google.common.base.Optional;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads debug commands typed by the user: a prefix followed by the command's number, for example
 * "*!60801".
 */
public final class DebugCommandsUtils {

    private DebugCommandsUtils() {
    }

    /**
     * A debug command read from the typed text.
     */
    public static final class CommandWrapper {
        /** The number of the command. */
        public final int code;

        CommandWrapper(final int code) {
            this.code = code;
        }
    }

    /**
     * @param command the typed text
     * @param prefixPattern the regular expression of the prefix, for example "\\*!"
     * @return the command when the text holds the prefix followed by a number, absent otherwise
     */
    public static Optional<CommandWrapper> buildCommandWrapper(final CharSequence command, final String prefixPattern) {
        if (command == null) {
            return Optional.absent();
        }
        final Matcher matcher = Pattern.compile(prefixPattern + "([0-9]+)").matcher(command);
        if (!matcher.find()) {
            return Optional.absent();
        }
        try {
            return Optional.of(new CommandWrapper(Integer.parseInt(matcher.group(1))));
        } catch (final NumberFormatException e) {
            return Optional.absent();
        }
    }
}
