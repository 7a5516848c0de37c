package com.obsatro.navui.sigspeechappkit.extensions.helpers.brandNames;

import com.obsatro.navui.speechkit.SpeechConfiguration;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Opens the brand names file of a country and language. The file lies in the map's speech data
 * directory and is named brandnames_COUNTRY_LANGUAGE.txt, for example brandnames_DEU_GED.txt.
 */
public class BrandNamesReaderProvider {

    private final SpeechConfiguration speechConfiguration;

    public BrandNamesReaderProvider(final SpeechConfiguration speechConfiguration) {
        this.speechConfiguration = speechConfiguration;
    }

    /**
     * @return the brand names file of the country and language, or null when there is none.
     */
    public File getFile(final String countryCode, final String language) {
        final String directory = speechConfiguration.getMapDataDirectory();
        if (directory == null || countryCode == null || language == null) {
            return null;
        }
        final File file = new File(directory, "brandnames_" + countryCode.toUpperCase(Locale.US) + "_"
                + language.toUpperCase(Locale.US) + ".txt");
        return file.isFile() ? file : null;
    }

    /**
     * @return a reader of the brand names file, or null when there is none.
     */
    public BufferedReader getReader(final String countryCode, final String language) throws IOException {
        final File file = getFile(countryCode, language);
        if (file == null) {
            return null;
        }
        return new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
    }
}
