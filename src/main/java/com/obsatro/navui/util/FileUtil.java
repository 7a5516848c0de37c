package com.obsatro.navui.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Utility class for file related operations.
 */
public final class FileUtil {

    /**
     * Throws even when reached by reflection, so no instance can exist.
     */
    private FileUtil() {
        throw new AssertionError("Do not instantiate.");
    }

    /**
     * Returns the name of the file given by a path or uri: the last path segment for file uris,
     * otherwise the display name provided by the content resolver.
     * @param context The application context object
     * @param filePath The path (or uri) of the file that we want to know the name of.
     * @return The name of the file, or null if it cannot be determined.
     * 
     */
    public static String getFileNameFromFilePath(final Context context,
                                                 final String filePath) {
        if (Log.entryEnabled) {
            new StringBuilder("getFileNameFromFilePath()[").append(filePath).append(
                "]");
        }
        String result = null;
        // A one-pass loop used as a breakable block. Every break leaves result null.
        do {
            if (context == null) {
                break;
            }

            if (TextUtils.isEmpty(filePath)) {
                break;
            }

            final Uri uri = Uri.parse(filePath);

            final String scheme = uri.getScheme();

            // A plain path such as "/sdcard/a.txt" has no scheme and yields null.
            if (scheme == null) {
                break;
            }

            if (scheme.equals("file")) {
                final String path = uri.getPath();
                result = path.substring(path.lastIndexOf(File.separator) + 1);
            } else {
                final ContentResolver resolver = context.getContentResolver();

                final String type = resolver.getType(uri);
                // A content uri whose type cannot be resolved yields null without being queried.
                if (type == null) {
                    if (Log.errorEnabled) {

                    }
                    break;
                }

                // Query the DISPLAY_NAME field.
                final Cursor cursor = resolver.query(uri, null, null, null, null);

                if (cursor == null) {
                    if (Log.errorEnabled) {

                    }
                    break;
                }

                try {
                    if (cursor.moveToFirst()) {
                        result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                    }
                } finally {
                    // must close cursor to avoid memory leak
                    cursor.close();
                }
            }
        } while (false);

        if (Log.exitEnabled) {
            new StringBuilder("getFileNameFromFilePath()[").append(result)
                    .append("]");
        }
        return result;
    }    
    
    public static byte[] readFile(File f) throws IOException {
        // Reads the whole file into memory.
        ByteArrayOutputStream bais = new ByteArrayOutputStream();
        InputStream is = new FileInputStream(f);
        try {
            copyStream(is, bais);
        } finally {
            try {
                is.close();
            } finally {
                // Nested finally closes the output even if closing the input throws. Closing a
                // ByteArrayOutputStream has no effect, so toByteArray still works.
                bais.close();
            }
        }
        return bais.toByteArray();
    }

    private static void copyStream(InputStream is, OutputStream os) throws IOException {
        // Copies in 8 KiB chunks until read returns -1. Neither stream is closed here.
        byte[] bytes = new byte[8192];
        int read = is.read(bytes);

        while (read != -1) {
            os.write(bytes, 0, read);
            read = is.read(bytes);
        }
    }
    
    public static void saveBitmapToPng(Bitmap bitmap, File output) throws IOException {
        OutputStream os = new FileOutputStream(output);
        try {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        } finally {
            os.close();
        }
    }

    public static String getFileNameWithoutExtension(String name) {
        int indexOfExt = name.lastIndexOf(".");

        // A leading dot, as in ".nomedia", is treated as part of the name. "a.tar.gz" gives
        // "a.tar".
        if ((indexOfExt == -1) || (indexOfExt == 0)) {
            return name;
        } else {
            return name.substring(0, indexOfExt);
        }
    }

    /**
     * Create the folder structure with the correct permissions
     * 
     * @param dir the folder to create
     * @param permissions the permissions to set on each created folder
     * @return true if the folder structure exists with the correct permissions otherwise false.
     */
    public static boolean createFolder(File dir, List<FilePermission> permissions) {
        // An existing directory returns true without its permissions being checked or set.
        if (dir.isDirectory()) {
            return true;
        }

        // Verify whether we have a valid parent, if not try to create it
        File parent = dir.getParentFile();
        // Missing ancestors are created first, each with the same permissions.
        if (!parent.isDirectory() && !createFolder(parent, permissions)) {
            return false;
        }

        // Try to create the directory and set the file permissions
        if (dir.mkdir()) {
            for (FilePermission permission : permissions) {
                // Stops at the first permission that fails and leaves the created directory in
                // place.
                if (!permission.setPermissions(dir)) {
                    if (Log.errorEnabled) {
                        new StringBuilder("Unable to set ").append(permission).append(" permission to ").append(dir.getAbsolutePath());
                    }
                    return false;
                }
            }

            return true;
        }

        if (Log.errorEnabled) {
            new StringBuilder("Unable to create folder ").append(dir.getAbsolutePath());
        }

        return false;
    }

    /**
     * An enumeration describing available file permissions.
     * See {@link File#setExecutable(boolean)}, {@link File#setReadable(boolean)} and {@link File#setWritable(boolean)} for more detailed information. 
     */
    public enum FilePermission {
        /**
         * Every constant only grants a permission and never revokes one.
         */
        OWNER_READ {
            @Override
            public boolean setPermissions(File f) {
                // The single-argument form sets the owner's bit only.
                return f.setReadable(true);
            }
        },
        OWNER_WRITE {
            @Override
            public boolean setPermissions(File f) {
                return f.setWritable(true);
            }
        },OWNER_EXECUTE {
            @Override
            public boolean setPermissions(File f) {
                return f.setExecutable(true);
            }
        },
        ALL_READ {
            @Override
            public boolean setPermissions(File f) {
                // ownerOnly false grants the permission to everyone.
                return f.setReadable(true, false);
            }
        },
        ALL_WRITE {
            @Override
            public boolean setPermissions(File f) {
                return f.setWritable(true, false);
            }
        },
        ALL_EXECUTE {
            @Override
            public boolean setPermissions(File f) {
                return f.setExecutable(true, false);
            }
        };

        public abstract boolean setPermissions(File f);
    }
}
