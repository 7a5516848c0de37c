/*
 * Closures and predicates over ThemeDetails records, mostly over a map of them keyed by string.
 * themeIdByKeyFunction and themeIdFallbackFunction are curried: applying one to a map returns a
 * function bound to that map, which later takes a key or a failure. defaultThemeIdFunction
 * combines isDefaultThemePredicate with themeKeyFunction to turn a map into the default theme's
 * id. themeIdFallbackFunction reuses it to turn any error into that same result. Lookups return
 * Try values rather than throwing when nothing matches.
 */
package com.obsatro.navui.appkit;

import com.google.common.base.Function;
import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.obsatro.navui.setting.SettingsFunctions;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.util.functional.Iterables2;
import com.obsatro.navui.util.functional.Try;

import java.util.Map;

/**
 * Static helper with Function-closures and predicates, working on theme details
 */
public final class CompanionThemeDetails {

    /**
     * Private so the class cannot be instantiated; every member is static.
     */
    private CompanionThemeDetails() {
    }

    /**
     * Returns ThemeDetails in readable format
     *
     * @param themeDetails
     *        ThemeDetails
     * @return ThemeDetails in readable format
     */
    public static String toString(final ThemeDetails themeDetails) {
        // A null argument throws NullPointerException here instead of building the string.
        Preconditions.checkNotNull(themeDetails);
        // Labels differ from field names: id is printed as themeKey, nameId as
        // themeDisplayNameResId and isSecret as isHidden.
        return "ThemeDetails: "
                + " themeKey = " + themeDetails.id
                + " themeResId = " + themeDetails.themeResId
                + " themeIconResId = " + themeDetails.iconId
                + " themeDisplayNameResId = " + themeDetails.nameId
                + " isDefault = " + themeDetails.isDefault
                + " isHidden = " + themeDetails.isSecret
                ;
    }

    public static final Function<Map<String, ThemeDetails>, Function<String, Try<ThemeDetails>>> themeIdByKeyFunction =
        new Function<Map<String, ThemeDetails>, Function<String, Try<ThemeDetails>>>() {
            @Override
            public Function<String, Try<ThemeDetails>> apply(final Map<String, ThemeDetails> themeDetailsMap) {
                // The map is checked once, when the outer function is applied, not on each later
                // key lookup.
                Preconditions.checkNotNull(themeDetailsMap);
                return new Function<String, Try<ThemeDetails>>() {
                    @Override
                    public Try<ThemeDetails> apply(final String key) {
                        Preconditions.checkNotNull(key);
                        // Matches only themes whose id equals the key and that are not secret, so
                        // a hidden theme is never found by key even when its id matches; e.g. key
                        // "dark" against a secret theme with id "dark" yields no match.
                        return Iterables2.tryFind(themeDetailsMap.values(), new Predicate<ThemeDetails>() {
                            @Override
                            public boolean apply(final ThemeDetails themeDetails) {
                                return !themeDetails.isSecret
                                    && themeDetails.id.equals(key);
                            }
                        });
                    }
                };
            }
        };

    public static final Function<Map<String, ThemeDetails>, Try<String>> defaultThemeIdFunction =
        new Function<Map<String, ThemeDetails>, Try<String>>() {
            @Override
            public Try<String> apply(final Map<String, ThemeDetails> themeDetailsMap) {
                Preconditions.checkNotNull(themeDetailsMap);
                // Finds a theme with isDefault set among the map values, then flatMaps it through
                // themeKeyFunction to its id.
                return Iterables2.tryFind(themeDetailsMap.values(), isDefaultThemePredicate)
                        .flatMap(themeKeyFunction);
            }
        };

    /**
     * A {@link Function} that returns the current application theme ID setting value.
     */
    public static final Function<SystemSettings, Try<String>> themeIdSetting = SettingsFunctions
            .settingByKey.apply("com.obsatro.navui.setting.themeid");

    /**
     * A {@link Function} that returns the current mobile UI override theme ID setting value.
     */
    public static final Function<SystemSettings, Try<String>> mobileOverrideThemeIdSetting = SettingsFunctions
        .settingByKey.apply("com.obsatro.mobile.setting.MOBILE_UI_OVERRIDE_THEME_ID");

    public static final Function<Map<String, ThemeDetails>, Function<? super Throwable, Try<String>>> themeIdFallbackFunction =
        new Function<Map<String, ThemeDetails>, Function<? super Throwable, Try<String>>>() {
            @Override
            public Function<? super Throwable, Try<String>> apply(final Map<String, ThemeDetails> themeDetailsMap) {
                Preconditions.checkNotNull(themeDetailsMap);
                return new Function<Throwable, Try<String>>() {
                    @Override
                    public Try<String> apply(final Throwable throwable) {
                        // The throwable is ignored: whatever failed, the fallback is the
                        // default-theme id from the map bound when the outer function was applied.
                        return defaultThemeIdFunction.apply(themeDetailsMap);
                    }
                };
            }
        };

    /**
     * Declared after defaultThemeIdFunction but read only inside its apply method, so it is set by
     * the time that method runs.
     */
    public static final Predicate<ThemeDetails> isDefaultThemePredicate = new Predicate<ThemeDetails>() {
        @Override
        public boolean apply(final ThemeDetails themeDetails) {
            return themeDetails.isDefault;
        }
    };

    public static final Predicate<ThemeDetails> isNotDefaultThemePredicate = new Predicate<ThemeDetails>() {
        @Override
        public boolean apply(final ThemeDetails themeDetails) {
            return !themeDetails.isDefault;
        }
    };

    public static final Predicate<ThemeDetails> isHiddenThemePredicate = new Predicate<ThemeDetails>() {
        @Override
        public boolean apply(final ThemeDetails themeDetails) {
            return themeDetails.isSecret;
        }
    };

    public static final Predicate<ThemeDetails> isNotHiddenThemePredicate = new Predicate<ThemeDetails>() {
        @Override
        public boolean apply(final ThemeDetails themeDetails) {
            return !themeDetails.isSecret;
        }
    };

    public static final Function<ThemeDetails, Try<Integer>> themeResIdFunction = new Function<ThemeDetails, Try<Integer>>() {
        @Override
        public final Try<Integer> apply(final ThemeDetails input) {
            return Try.fromNullable(input.themeResId);
        }
    };

    /**
     * Uses the project's own Function type, not Guava's; this is the function
     * defaultThemeIdFunction passes to flatMap.
     */
    public static final com.obsatro.navui.util.functional.Function<ThemeDetails, Try<String>> themeKeyFunction = new com.obsatro.navui.util.functional.Function<ThemeDetails, Try<String>>() {
        @Override
        public final Try<String> apply(final ThemeDetails input) {
            return Try.fromNullable(input.id);
        }
    };

    public static final Function<Object, Try<ThemeDetails>> toThemeDetailsFunction = new Function<Object, Try<ThemeDetails>>() {
        @Override
        public final Try<ThemeDetails> apply(final Object input) {
            try {
                // An input that is not a ThemeDetails throws ClassCastException on the cast, which
                // is caught and returned as a failed Try rather than propagated.
                return Try.from((ThemeDetails) input);
            } catch (Exception e) {
                return Try.failure(e);
            }
        }
    };
}
