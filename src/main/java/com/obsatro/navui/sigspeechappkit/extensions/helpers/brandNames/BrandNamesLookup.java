package com.obsatro.navui.sigspeechappkit.extensions.helpers.brandNames;

import com.obsatro.navui.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Looks up brands by their id in the brand names file of a country and language. Each line of
 * the file is "id|orthography|phonetics|category,category,..."; empty lines and lines starting
 * with '#' are skipped, and so are lines that don't have that form.
 */
public class BrandNamesLookup {

    private final BrandNamesReaderProvider readerProvider;
    private final Map<Long, BrandInfo> brands = new HashMap<Long, BrandInfo>();

    public BrandNamesLookup(final BrandNamesReaderProvider readerProvider) {
        this.readerProvider = readerProvider;
    }

    /**
     * Replaces the loaded brands with those of the country and language.
     */
    public synchronized void loadData(final String countryCode, final String language) {
        brands.clear();
        BufferedReader reader = null;
        try {
            reader = readerProvider.getReader(countryCode, language);
            if (reader == null) {
                return;
            }
            String line;
            while ((line = reader.readLine()) != null) {
                parseLine(line.trim());
            }
        } catch (IOException e) {
            if (Log.errorEnabled) {
                Log.e(BrandNamesLookup.class, "Reading brand names failed: ", e);
            }
            brands.clear();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    // nothing more to read
                }
            }
        }
    }

    /**
     * @return the brand with the id, or null when none is loaded.
     */
    public synchronized BrandInfo getBrandInfo(final Long brandId) {
        return brands.get(brandId);
    }

    /**
     * Drops the loaded brands.
     */
    public synchronized void clear() {
        brands.clear();
    }

    private void parseLine(final String line) {
        if (line.length() == 0 || line.charAt(0) == '#') {
            return;
        }
        final String[] fields = line.split("\\|", -1);
        if (fields.length != 4) {
            return;
        }
        try {
            final Long id = Long.valueOf(fields[0].trim());
            final ArrayList<Long> categories = new ArrayList<Long>();
            for (final String category : fields[3].split(",")) {
                if (category.trim().length() > 0) {
                    categories.add(Long.valueOf(category.trim()));
                }
            }
            brands.put(id, new BrandInfo(fields[1].trim(), fields[2].trim(), categories));
        } catch (NumberFormatException e) {
            // not a brand line
        }
    }
}
