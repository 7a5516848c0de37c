package com.obsatro.mobilenavapp.variations;

import android.content.Context;

import com.obsatro.navui.mobilesystemport.variations.DataDirectory;

import java.io.File;

/**
 * The parts in which the variants of the mobile application differ. This variant keeps its data
 * files in the application's files directory on the external storage, which the start checks.
 */
public final class VariationContextImpl {

    private static final VariationContextImpl INSTANCE = new VariationContextImpl();

    private VariationContextImpl() {
    }

    public static VariationContextImpl getInstance() {
        return INSTANCE;
    }

    /**
     * @param context A context of the application.
     * @return The directory of the data files of the application, with a trailing separator: its
     *         readers append the names of its files and folders to it.
     */
    public DataDirectory createDataDirectory(final Context context) {
        final File external = context.getExternalFilesDir(null);
        // Null while no external storage is mounted: the start's storage check then tells the user.
        final String dataFilesDir = (external != null ? external : context.getFilesDir()).getAbsolutePath() + File.separator;
        return new DataDirectory() {
            @Override
            public String getDataFilesDir() {
                return dataFilesDir;
            }
        };
    }
}
