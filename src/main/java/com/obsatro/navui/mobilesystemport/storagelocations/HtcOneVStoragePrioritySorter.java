package com.obsatro.navui.mobilesystemport.storagelocations;

import android.os.Environment;

import com.google.common.collect.Multimap;

import java.util.List;

/**
 * Storage priority sorter for the HTC One V device. Appends the inner storage mount points
 * (other than the external storage) after the ones of the generic sorter.
 */
public class HtcOneVStoragePrioritySorter extends GenericStoragePrioritySorter {

    /**
     * Adds the "ins" mount points after the generic list. They are stored under a separate key, so
     * the generic sorter never includes them.
     */
    @Override
    public List<String> listByPriotity(final Multimap<String, String> fstabEntries) {
        final List<String> result = super.listByPriotity(fstabEntries);
        final String extStorage = Environment.getExternalStorageDirectory().getAbsolutePath();
        for (final String mountpoint : fstabEntries.get(VoidFstabParser.INSECURE_DEV_MOUNT)) {
            if (!extStorage.equals(mountpoint)) {
                // This relies on the generic sorter returning a mutable list.
                result.add(mountpoint);
            }
        }
        return result;
    }
}
