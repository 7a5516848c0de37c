package com.obsatro.navui.apkexpansion;

import android.content.Context;
import android.os.Environment;

import com.google.common.base.Optional;

import java.io.File;

/**
 * The expansion files of the application package, which the store downloads beside it into the
 * shared storage.
 */
public final class ApkExpansionFiles {

    private ApkExpansionFiles() {
    }

    /**
     * The main expansion file of a version: main.VERSION.PACKAGE.obb in the expansion directory of
     * the application. The file need not exist yet.
     *
     * @return The file, or absent while the shared storage is not mounted.
     */
    public static Optional<File> getMainAPKExpansionFile(final Context context, final int version) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Optional.absent();
        }
        final File obbDir = context.getObbDir();
        if (obbDir == null) {
            return Optional.absent();
        }
        return Optional.of(new File(obbDir, "main." + version + "." + context.getPackageName() + ".obb"));
    }
}
