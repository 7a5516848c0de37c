/*
 * The map colour schemes are kept in one lock: every method that reads or changes the lists is
 * synchronized on the manager. Readers work on a copy taken under that lock, so a caller can
 * iterate a result while other threads register more schemes. A lookup by theme id returns the
 * first match in registration order. The default lookup falls back to the first registered scheme
 * when no theme is flagged default. Creating a scheme and registering it are separate calls: a
 * created scheme is found only after it is passed to registerMapColorScheme.
 */
package com.obsatro.navui.stocksystemport;

import com.obsatro.navui.appkit.ThemeDetails;
import com.obsatro.navui.systemport.SystemMapConfigurationManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import com.obsatro.navui.systemport.SystemMapConfigurationManager$SystemMapColorScheme;
import com.obsatro.navui.systemport.SystemMapConfigurationManager$SystemMapColorScheme$ColorSchemeType;

/**
 * Keeps the map colour schemes registered for each type of map, in the order of registration. A
 * scheme is found by the id of its theme; the default scheme of a type is the one whose theme is
 * the default.
 */
public class StockMapConfigurationManager implements SystemMapConfigurationManager {

    /**
     * A type gets a key only on its first registration, so a missing key means that nothing is
     * registered for that type.
     */
    private final Map<SystemMapConfigurationManager$SystemMapColorScheme$ColorSchemeType,
            List<SystemMapConfigurationManager$SystemMapColorScheme>> schemesByType =
            new EnumMap<SystemMapConfigurationManager$SystemMapColorScheme$ColorSchemeType,
                    List<SystemMapConfigurationManager$SystemMapColorScheme>>(
                    SystemMapConfigurationManager$SystemMapColorScheme$ColorSchemeType.class);

    /**
     * A colour scheme of four files: the general scheme and the scheme of the 3D view, each for
     * the day and the night.
     */
    static final class StockMapColorScheme implements SystemMapConfigurationManager$SystemMapColorScheme {
        private final ThemeDetails themeDetails;
        /**
         * The names are kept as given, null included, and getColorSchemeUri returns them
         * unchanged.
         */
        private final String fileNameDay;
        private final String fileNameNight;
        private final String fileNameDay3d;
        private final String fileNameNight3d;

        StockMapColorScheme(final ThemeDetails themeDetails, final String fileNameDay, final String fileNameNight,
                final String fileNameDay3d, final String fileNameNight3d) {
            this.themeDetails = themeDetails;
            this.fileNameDay = fileNameDay;
            this.fileNameNight = fileNameNight;
            this.fileNameDay3d = fileNameDay3d;
            this.fileNameNight3d = fileNameNight3d;
        }

        /**
         * @param general true for the general scheme, false for the scheme of the 3D view.
         * @param nightMode true for the night.
         */
        @Override
        public String getColorSchemeUri(final boolean general, final boolean nightMode) {
            // For example, general true and nightMode false give fileNameDay, and general false
            // and nightMode true give fileNameNight3d.
            if (general) {
                return nightMode ? fileNameNight : fileNameDay;
            }
            return nightMode ? fileNameNight3d : fileNameDay3d;
        }

        @Override
        public ThemeDetails getThemeDetails() {
            return themeDetails;
        }
    }

    @Override
    public synchronized SystemMapConfigurationManager$SystemMapColorScheme getColorScheme(
            final SystemMapConfigurationManager$SystemMapColorScheme$ColorSchemeType type, final String name) {
        // A null name never equals an id, so it returns null. When two schemes share an id, the
        // earlier registered one wins.
        for (final SystemMapConfigurationManager$SystemMapColorScheme scheme : getRegisteredColorSchemes(type)) {
            if (scheme.getThemeDetails().id.equals(name)) {
                return scheme;
            }
        }
        return null;
    }

    @Override
    public synchronized SystemMapConfigurationManager$SystemMapColorScheme getDefaultColorScheme(
            final SystemMapConfigurationManager$SystemMapColorScheme$ColorSchemeType type) {
        final List<SystemMapConfigurationManager$SystemMapColorScheme> schemes = getRegisteredColorSchemes(type);
        for (final SystemMapConfigurationManager$SystemMapColorScheme scheme : schemes) {
            if (scheme.getThemeDetails().isDefault) {
                return scheme;
            }
        }
        // For example, with A (not default), then B and C (both default) registered, B is
        // returned; with only A, A is returned; with none, null is returned.
        return schemes.isEmpty() ? null : schemes.get(0);
    }

    @Override
    public synchronized List<SystemMapConfigurationManager$SystemMapColorScheme> getRegisteredColorSchemes(
            final SystemMapConfigurationManager$SystemMapColorScheme$ColorSchemeType type) {
        final List<SystemMapConfigurationManager$SystemMapColorScheme> schemes = schemesByType.get(type);
        // The copy is taken under the lock, so a list already handed out does not change on later
        // registrations, and callers cannot change the stored list.
        return (schemes != null) ? Collections.unmodifiableList(new ArrayList<SystemMapConfigurationManager$SystemMapColorScheme>(schemes))
                : Collections.<SystemMapConfigurationManager$SystemMapColorScheme>emptyList();
    }

    @Override
    public synchronized void registerMapColorScheme(final SystemMapConfigurationManager$SystemMapColorScheme$ColorSchemeType type,
            final SystemMapConfigurationManager$SystemMapColorScheme colorScheme) {
        List<SystemMapConfigurationManager$SystemMapColorScheme> schemes = schemesByType.get(type);
        if (schemes == null) {
            schemes = new ArrayList<SystemMapConfigurationManager$SystemMapColorScheme>();
            schemesByType.put(type, schemes);
        }
        // Duplicates are not checked, so the same scheme registered twice is listed twice.
        schemes.add(colorScheme);
    }

    /**
     * No shared state is touched, so no lock is needed. The last two names become the day and
     * night files of the 3D view.
     */
    @Override
    public SystemMapConfigurationManager$SystemMapColorScheme createNewColorScheme(final ThemeDetails themeDetails,
            final String fileNameDay, final String fileNameNight, final String fileNameDayTTC, final String fileNameNightTTC) {
        return new StockMapColorScheme(themeDetails, fileNameDay, fileNameNight, fileNameDayTTC, fileNameNightTTC);
    }
}
