package com.obsatro.navui.mobilesystemport.storagelocations;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.google.common.collect.Multimap;
import com.obsatro.navui.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * These classes are used to decide which type of mobile device the application runs on.
 *
 */
public final class MobileDeviceDetection {

    /**
     * Add a separate entry in the {@link Device} enum if a specific priority sorter is
     * needed for another manufacturer/model.
     */
    public enum Device {
        /**
         * Each constant holds one sorter instance that every caller shares.
         */
        GENERIC(new GenericStoragePrioritySorter()),
        HTC_ONE_V(new HtcOneVStoragePrioritySorter());

        private final StoragePrioritySorter storageSorter;

        Device(final StoragePrioritySorter storageSorter) {
            this.storageSorter = storageSorter;
        }

        public static Device getCurrentDevice() {
            // This is an exact, case-sensitive match on both manufacturer and model. Any other
            // device falls back to GENERIC.
            if (Build.MANUFACTURER.equals("HTC") && Build.MODEL.equals("HTC One V")) {
                return HTC_ONE_V;
            }
            return GENERIC;
        }

        /**
         * Returns an ordered list of prioritized storage locations. Mount points from the
         * vold.fstab file that cannot be accessed are left out before sorting. In case the
         * vold.fstab file is not found, it uses the fallback mechanism: the paths from the
         * SECONDARY_STORAGE environment variable followed by the external storage directory.
         *
         * @return An ordered list with prioritized storage locations.
         */
        public final List<String> getPrioritizedStorageLocations() {
            List<String> result;
            try {
                final Multimap<String, String> fstab = VoidFstabParser.parseFstab();
                // Unusable entries are removed through the iterator, so the sorter only sees paths
                // that StatFs accepted.
                final Iterator<Map.Entry<String, String>> iterator = fstab.entries().iterator();
                while (iterator.hasNext()) {
                    final Map.Entry<String, String> entry = iterator.next();
                    if (!isMountable(entry)) {
                        if (Log.debugEnabled) {
                            new StringBuilder("removing ").append(entry.getValue());
                        }
                        iterator.remove();
                    }
                }
                // A read error after the file has opened yields no entries. The generic sorter
                // then returns only the external storage directory.
                result = storageSorter.listByPriotity(fstab);
            } catch (final FileNotFoundException e) {
                /* Fallback mechanism */
                result = new ArrayList<String>();
                // Only a missing vold.fstab leads here. The paths are split on File.pathSeparator,
                // so "/a:/b" gives /a and /b, and the external storage directory follows.
                // Duplicates are kept.
                final String secondaryStorage = System.getenv("SECONDARY_STORAGE");
                if (!TextUtils.isEmpty(secondaryStorage)) {
                    Collections.addAll(result, secondaryStorage.split(File.pathSeparator));
                }
                result.add(Environment.getExternalStorageDirectory().getAbsolutePath());
            }
            return result;
        }

        /**
         * The entry value is the mount path. A path counts as mountable only when the StatFs
         * constructor does not throw.
         */
        private static boolean isMountable(final Map.Entry<String, String> entry) {
            final String path = entry.getValue();
            StatFs statFs = null;
            try {
                statFs = new StatFs(path);
            } catch (final RuntimeException e) {
                // filter out mount points that cannot be used
            }
            return null != statFs;
        }
    }

    /**
     * Orders mount points for the current platform.
     */
    public interface StoragePrioritySorter {

        /**
         * Sorts the provided mount points in a predefined order for the current platform.
         *
         * @param fstabEntries
         *            The mount points read from the vold.fstab file.
         * @return A predefined order of the mount points.
         */
        List<String> listByPriotity(Multimap<String, String> fstabEntries);

    }

}
