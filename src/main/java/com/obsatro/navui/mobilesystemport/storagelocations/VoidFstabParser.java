package com.obsatro.navui.mobilesystemport.storagelocations;

import com.google.common.base.Charsets;
import com.google.common.collect.LinkedListMultimap;
import com.google.common.collect.Multimap;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Parses the platform specific configuration file {@code /system/etc/vold.fstab}.
 *
 */
public class VoidFstabParser {
    /**
     * Resolves to /system/etc/vold.fstab.
     */
    private static final String fstabPath = File.separator + "system" + File.separator + "etc"
            + File.separator + "vold.fstab";

    /*
     * Line prefixes of the vold.fstab entries, also used as keys of the parsed multimap.
     */
    protected static final String DEV_MOUNT = "dev_mount";
    /**
     * The trailing space means only lines that literally begin with "dev_mount ins " fall under
     * this key.
     */
    protected static final String INSECURE_DEV_MOUNT = DEV_MOUNT + " ins ";

    /**
     * Builds a multimap from vold.fstab file. The multimap contains values that correspond with key
     * values {@link VoidFstabParser#DEV_MOUNT} and
     * {@link VoidFstabParser#INSECURE_DEV_MOUNT}.
     *
     * @return The mountpoints in the vold.fstab file, or an empty multimap if reading the file fails.
     * @throws FileNotFoundException
     *             in case no vold.fstab is present at the expected location.
     */
    public static Multimap<String, String> parseFstab() throws FileNotFoundException {
        final File file = new File(fstabPath);
        // A missing file throws here, before the try block, so the caller gets
        // FileNotFoundException rather than an empty result.
        final InputStream fis = new FileInputStream(file);
        final InputStreamReader isr = new InputStreamReader(fis, Charsets.UTF_8);
        final BufferedReader reader = new BufferedReader(isr);

        final Multimap<String, String> result;
        try {
            result = LinkedListMultimap.create();
            String line = reader.readLine();
            while (line != null) {
                if (line.startsWith(DEV_MOUNT)) {
                    // The line is split on runs of whitespace, so split[2] is the mount point.
                    // Lines with fewer than three fields are skipped. Example:
                    // "dev_mount sdcard /mnt/sdcard auto" gives /mnt/sdcard.
                    final String[] split = line.split("\\s+");
                    if (split.length < 3) {
                        // not enough fields for a mount point
                    } else if (line.startsWith(INSECURE_DEV_MOUNT)) {
                        result.put(INSECURE_DEV_MOUNT, split[2]);
                    } else {
                        result.put(DEV_MOUNT, split[2]);
                    }
                }
                line = reader.readLine();
            }
        } catch (final IOException e) {
            // On a read error, entries already parsed are discarded and a fresh empty result is
            // returned.
            return LinkedListMultimap.create();
        } finally {
            // Both readers are closed, and close failures are ignored so they cannot replace the
            // result or the exception.
            try {
                reader.close();
            } catch (final IOException ignore) {
                /* no functionality */
            }
            try {
                isr.close();
            } catch (final IOException ignore) {
                /* no functionality */
            }
        }
        return result;
    }

}
