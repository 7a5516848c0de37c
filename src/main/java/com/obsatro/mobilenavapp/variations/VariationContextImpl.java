package com.obsatro.mobilenavapp.variations;

import android.content.Context;

import com.obsatro.navui.mobilesystemport.variations.DataDirectory;

/**
 * The parts in which the variants of the mobile application differ. This variant keeps its data
 * files in the application's internal files directory.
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
     * @return The directory of the data files of the application.
     */
    public DataDirectory createDataDirectory(final Context context) {
        final String dataFilesDir = context.getFilesDir().getAbsolutePath();
        return new DataDirectory() {
            @Override
            public String getDataFilesDir() {
                return dataFilesDir;
            }
        };
    }
}
