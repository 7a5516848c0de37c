/*
 * Gets a map's PNA number from its delivery directory. findPnaFile picks a file with the extension
 * "pna" from the directory listing. parsePnaFile reads that file as UTF-8 and parses its second
 * line as a long, giving absent if the file cannot be read or parsed.
 */
package com.obsatro.navui.mobilecontentkit.handlers;

import com.google.common.base.Charsets;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class MapPnaParser {

    /**
     * Typed as Object but holds a String, so the equals test at the extension check still compares
     * text.
     */
    private static final Object PNA_EXTENSION = "pna";

    public static Optional<Long> parsePnaFile(final File pnaFile) {
        Preconditions.checkNotNull(pnaFile, "pna file cannot be null");
        // A null or missing file throws from the precondition instead of giving absent.
        Preconditions.checkArgument(pnaFile.exists(), "pna file does not exist" + pnaFile.getName());
        Long result;
        try {
            // the pna is stored on the second line of the file
            final List<String> lines = Files.readLines(pnaFile, Charsets.UTF_8);
            // A file with fewer than two lines gives absent. Example: a file with the lines
            // "header" and "12345" gives 12345.
            if (lines == null || lines.isEmpty() || lines.size() <= 1) {
                result = null;
            } else {
                final String sourceIdLine = lines.get(1);
                // parseLong does not trim. Any spaces or non-digit text throw
                // NumberFormatException, which is caught below and gives absent.
                result = Long.parseLong(sourceIdLine);
            }
        } catch (IOException | NumberFormatException e) {
            result = null;
        }
        return Optional.fromNullable(result);
    }

    public static Optional<File> findPnaFile(final File deliveryDir) {
        Preconditions.checkNotNull(deliveryDir, "pna file cannot be null");
        Preconditions.checkArgument(deliveryDir.isDirectory(), "File must reference  directory");

        Optional<File> result;
        File pnaFile = null;

        // list returns null if the directory cannot be listed, which gives absent. If there are
        // several ".pna" files, the one picked depends on the listing order.
        final String[] fileNameList = deliveryDir.list();
        if (fileNameList != null) {
            for (String fileName : fileNameList) {
                if (Files.getFileExtension(fileName).equals(PNA_EXTENSION)) {
                    pnaFile = new File(deliveryDir, fileName);
                    break;
                }
            }
        }
        result = Optional.fromNullable(pnaFile);
        return result;
    }

}
