/*
 * Provides a curried reader: given a key, settingByKey returns a function that reads that key's
 * string from a SystemSettings and wraps the outcome in a Try instead of throwing. The key is
 * checked for null when the reader is built, and the settings object is checked when the reader is
 * applied.
 */
package com.obsatro.navui.setting;

import com.google.common.base.Function;
import com.google.common.base.Preconditions;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.util.functional.Try;

/**
 * Utility functions for {@link SystemSettings} objects.
 */
public final class SettingsFunctions {
    private SettingsFunctions() {
    }

    /**
     * Create {@link Function} functions that read string by key values from {@link SystemSettings}.
     */
    public static final Function<String, Function<SystemSettings, Try<String>>> settingByKey =
            new Function<String, Function<SystemSettings, Try<String>>>() {
        @Override
        public final Function<SystemSettings, Try<String>> apply(final String key) {
            Preconditions.checkNotNull(key);
            return new Function<SystemSettings, Try<String>>() {
                @Override
                public Try<String> apply(final SystemSettings settings) {
                    Preconditions.checkNotNull(settings);
                    Try<String> ret;
                    try {
                        // The raw result goes to Try.fromNullable, which decides how a null string
                        // is represented.
                        ret = Try.fromNullable(settings.getString(key));
                    } catch (final Exception exception) {
                        // Every exception from the read, such as a missing key, becomes a failure
                        // value, so callers get a Try back rather than an exception.
                        ret = Try.failure(exception);
                    }
                    return ret;
                }
            };
        }
    };
}
