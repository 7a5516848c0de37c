package com.obsatro.navui.mobilesearchkit.imagegenerator;

import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Static helpers that copy assets into internal storage. IOExceptions are reported as a false
 * result instead of being thrown.
 */
public final class AssetsFileCopyUtil {

    /**
     * Shared result for failed listings. Callers read zero entries as a file or a missing path.
     */
    private static final String[] EMPTY_PATHS = new String[0];

    private AssetsFileCopyUtil() {
        // Prevents from being instantiated.
    }

    /**
     * Copies files (including but not limited to images) from Android's assets folder into internal storage.
     *
     * - A failure while copying the content deletes the partially written file
     * - If a failure happens, files that have been copied already prior to the exception will remain in internal storage
     * - If destination file exists, nothing happens and no exception is thrown
     *
     * @param assetManager the {@link AssetManager} used for generating input streams.
     * @param path asset path to copy.
     * @param fileDst the destination file to write to. The parent directory is created.
     * @return true if file was copied.
     */
    public static boolean copyFile(final AssetManager assetManager, final String path, final File fileDst) {
        // A null manager, empty path, null destination or existing destination file returns false
        // without touching storage.
        boolean result = false;
        if (assetManager != null && !TextUtils.isEmpty(path) && fileDst != null) {
            if (!fileDst.exists()) {
                boolean failure = false;
                try {
                    final InputStream assetIs = assetManager.open(path, AssetManager.ACCESS_BUFFER);
                    try {
                        // mkdirs creates all missing parent directories, and its result is ignored.
                        // A missing parent surfaces when the output stream is opened.
                        if (!fileDst.getParentFile().exists()) {
                            // Create parent directory.
                            fileDst.getParentFile().mkdirs();
                        }
                        // Throws if the destination cannot be written to
                        final FileOutputStream fileOs = new FileOutputStream(fileDst);
                        try {
                            copyStream(assetIs, fileOs);
                        } catch (IOException e) {
                            // Copying failed, abort logic.
                            failure = true;
                            // The failure flag is set only here, so the partial file is deleted
                            // only when copying failed, not when opening failed.
                            throw e;
                        } finally {
                            // Flush and close run even after a failed copy, so the stream is
                            // closed before the outer finally deletes the file.
                            fileOs.flush();
                            fileOs.close();
                        }
                    } finally {
                        assetIs.close();
                    }
                    // Reached only when the copy, flush and both closes succeed.
                    result = true;
                } catch (IOException e) {
                    result = false;
                } finally {
                    if (failure) {
                        fileDst.delete();
                    }
                }
            }
        }
        return result;
    }

    /**
     * Recursively or non-recursively copies files and directories from asset to internal device storage.
     *
     * @param assetManager the asset manager.
     * @param srcPath source path including subfolders.
     * @param dstRootFile destination to root folder.
     * @param recursive whether to perform recursive copying.
     */
    public static boolean copyDirectoryFromAssets(final AssetManager assetManager, final String srcPath, final File dstRootFile, final boolean recursive) {
        if (assetManager == null) {
            return false;
        }
        if (dstRootFile == null)
            return false;

        String path = srcPath;
        // Removes the trailing separator so child paths get exactly one. For example, "icons/"
        // becomes "icons".
        if (srcPath.endsWith(File.separator)) {
            // Trim trailing separator
            path = srcPath.substring(0, srcPath.lastIndexOf(File.separator));
        }
        final String[] paths = listAssets(assetManager, path);
        // An empty listing counts as failure, whether from a missing path, a plain file or a
        // listing error.
        if (paths.length > 0) {
            if (!recursive) {
                // Non-recursive copy. Parse only files.
                for (final String name : paths) {
                    final String fullName = path + File.separator + name;
                    // An entry whose listing is empty is treated as a file. Entries that have
                    // children are skipped.
                    if (listAssets(assetManager, fullName).length == 0) {
                        if (!new File(dstRootFile, name).exists() && !copyFile(assetManager, fullName, new File(dstRootFile, name))) {
                            // Return prematurely if one command failed
                            return false;
                        }
                    }
                }

                return true;
            } else {
                // Recursvie copy. Parse paths & files even within subfolders.
                return copyRecursively(assetManager, path, dstRootFile);
            }
        }
        return false;
    }

    /**
     * Copies screen density specific assets from a specified path to internal storage.
     *
     * @param assetManager the asset manager to copy assets from.
     * @param srcPath source path in assets.
     * @param screenDensity screen density to insert into destination file path.
     * @param fileSubPath sub-path with file to be inserted into destination file path.
     * @param dstRootFile destination to root folder.
     * @param recursive whether to perform recursive copying.
     */
    public static boolean copyDirectoryFromAssets(final AssetManager assetManager, final String srcPath,
            final ImageGeneratorUtils$ScreenDensity screenDensity, final String fileSubPath, final File dstRootFile, final boolean recursive) {

        boolean result = false;
        // A null density returns false without copying.
        if (screenDensity != null) {
            // Builds srcPath/density/fileSubPath. For example, "pins", HDPI and "contacts" give
            // "pins/hdpi/contacts", and an empty srcPath gives "hdpi/contacts".
            final StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(srcPath)) {
                sb.append(srcPath);
                if (!srcPath.endsWith(File.separator))
                    sb.append(File.separatorChar);
            }
            sb.append(screenDensity.getName());
            if (!TextUtils.isEmpty(fileSubPath)) {
                sb.append(File.separatorChar);
                sb.append(fileSubPath);
            }
            result = copyDirectoryFromAssets(assetManager, sb.toString(), dstRootFile, recursive);
        }

        return result;
    }

    private static void copyStream(final InputStream in, final OutputStream out) throws IOException {
        // Copies in 4 KB chunks. read returns -1 only at end of stream.
        byte[] buf = new byte[4096];
        int len;
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
    }

    /**
     * Recursive helper function to copy files, directories and other structures.
     *
     * @param assetManager the asset manager.
     * @param srcPath source path including subfolders.
     * @param dstRootFile destination to root folder.
     * @return true if everything below the specified path was copied.
     */
    private static boolean copyRecursively(final AssetManager assetManager, final String srcPath, final File dstRootFile) {
        // A path with no entries is copied as a file onto dstRootFile itself. Children map onto
        // same-named entries below it.
        final String[] paths = listAssets(assetManager, srcPath);

        if (paths.length == 0) {
            // Path is file
            return dstRootFile.exists() || copyFile(assetManager, srcPath, dstRootFile);
        } else {
            // Path is directory
            for (final String path : paths) {
                // An empty srcPath is the asset root, and plain concatenation would give it a
                // leading separator.
                final String childPath = TextUtils.isEmpty(srcPath) ? path : srcPath + File.separator + path;
                if (!copyRecursively(assetManager, childPath, new File(dstRootFile, path))) {
                    // Return prematurely if one command failed
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * A listing failure looks the same as a file or a missing path.
     */
    private static String[] listAssets(final AssetManager assetManager, final String path) {
        try {
            return assetManager.list(path);
        } catch (IOException e) {
            // Listing failed, treat as having no entries
            return EMPTY_PATHS;
        }
    }
}
