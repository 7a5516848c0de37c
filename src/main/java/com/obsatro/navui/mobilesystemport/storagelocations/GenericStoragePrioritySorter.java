package com.obsatro.navui.mobilesystemport.storagelocations;

import android.os.Environment;

import com.google.common.base.Preconditions;
import com.google.common.collect.Multimap;

import java.util.LinkedList;
import java.util.List;

/**
 * Default storage priority sorter for mobile devices. Mount points other than the external
 * storage are put at the front, the external storage is put at the end. If no external storage is
 * found in the fstab entries, the {@link Environment#getExternalStorageDirectory} will be put at
 * the end.
 */
public class GenericStoragePrioritySorter implements MobileDeviceDetection.StoragePrioritySorter {

    /**
     * External-storage mount points go last. Every other mount point is pushed to the front, so
     * those end up in reverse fstab order. Example: entries /a, /sdcard, /b with external storage
     * /sdcard give /b, /a, /sdcard.
     */
    @Override
    public List<String> listByPriotity(final Multimap<String, String> fstabEntries) {
        Preconditions.checkNotNull(fstabEntries);
        final String extStorage = Environment.getExternalStorageDirectory().getAbsolutePath();
        final LinkedList<String> result = new LinkedList<String>();
        boolean foundExternalMountpoint = false;
        for (final String mountpoint : fstabEntries.get(VoidFstabParser.DEV_MOUNT)) {
            if (!extStorage.equals(mountpoint)) {
                result.addFirst(mountpoint);
            } else if (!foundExternalMountpoint) {
                // Make sure we don't add the external storage multiple times.
                foundExternalMountpoint = true;
                result.addLast(mountpoint);
            }
        }
        // With no matching fstab entry, the external storage path is still listed, so the result
        // is never empty.
        if (!foundExternalMountpoint) {
            result.addLast(extStorage);
        }
        return result;
    }

}
