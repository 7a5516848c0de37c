/*
 * Gives out a per-type temporary directory under the application's external files directory,
 * creates uniquely named empty files in it and deletes the whole tree on request. It also reports
 * whether storage is usable from a status cached in storageStatus. A listener registered in the
 * constructor writes that status whenever the storage model's status attribute changes. Until the
 * first notification the field is null, so hasStorage() returns false. getTempFileDir() both
 * creates and returns the directory, which is why clearTempFiles() can remove it and a later call
 * will simply recreate it.
 */
package com.obsatro.navui.stocksystemport;

import android.text.TextUtils;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.systemport.SystemObservable;
import com.obsatro.navui.systemport.SystemStorageObservable;
import com.obsatro.navui.systemport.SystemStorageObservable$Attributes;
import com.obsatro.navui.systemport.SystemStorageObservable$StorageStatus;
import com.obsatro.navui.systemport.SystemTempFileManager;
import com.obsatro.navui.util.Log;

import java.io.File;
import java.io.IOException;

public class StockTempFileManager implements SystemTempFileManager {

    private final StockSystemContext context;

    /**
     * Written only by the StockTempFileManager$1 listener; null until the first status change is
     * delivered.
     */
    SystemStorageObservable$StorageStatus storageStatus;
    final Model<SystemStorageObservable$Attributes> storageModel;
    private final SystemObservable<SystemStorageObservable$Attributes> storageObservable;
    /**
     * Holds the listener instance created here; the constructor registers this same instance for
     * the STORAGE_STATUS attribute.
     */
    private final Model.ModelChangedListener storageListener = new StockTempFileManager$1(this);

    public StockTempFileManager(final StockSystemContext context) {
        this.context = context;
        this.storageObservable = context.getSystemObservable(SystemStorageObservable.class);
        this.storageModel = storageObservable.getModel();
        this.storageModel.addModelChangedListener(
                SystemStorageObservable$Attributes.STORAGE_STATUS, storageListener);
    }

    @Override
    public File getTempFileDir(final String type) {
        if (Log.entryEnabled) new StringBuilder("getTempFilePath() type[").append(type).append("]");
        File tempPathDir;
        // Android returns null here when external storage is not available, and that case yields a
        // null directory.
        final File rootTempDir = context.getApplicationContext().getExternalFilesDir(null);
        if (Log.debugEnabled) new StringBuilder("rootTempDir[").append(rootTempDir).append("] ").append((rootTempDir
                        == null ? "" : "isDirectory()[" + rootTempDir.isDirectory() + "]"));
        if (rootTempDir == null) {
            tempPathDir = null;
        } else if ("temporary".equals(type) || type == null) {
            tempPathDir = new File(rootTempDir, "temporary");
            // mkdir() returns false when the directory already exists, so isDirectory() accepts an
            // existing one; a plain file with that name makes the result null.
            if (tempPathDir.mkdir() || tempPathDir.isDirectory()) {
                if (Log.debugEnabled) new StringBuilder("tempPathDir[").append(tempPathDir).append("]");
            } else {
                tempPathDir = null;
            }
        } else {
            tempPathDir = null;
        }
        return tempPathDir;
    }

    @Override
    public boolean hasStorage() {
        return SystemStorageObservable$StorageStatus.OK.equals(storageStatus);
    }

    private static String sanitiseName2(final String name) {
        if (Log.entryEnabled) new StringBuilder("sanitiseName() name[").append(name).append("]").append(name == null ? "" : "len[" +name.length() +"] codePointCount[" + Character.codePointCount(name, 0, name.length()) + "]");
        final String sanitised;
        if (!TextUtils.isEmpty(name)) {
            final StringBuilder sb = new StringBuilder();
            int codepoint;
            // Advancing by charCount consumes a surrogate pair as one code point, so one
            // replacement is emitted per pair; a lone surrogate is returned by codePointAt as
            // itself and is kept.
            for (int ic = 0; ic < name.length(); ic+=Character.charCount(codepoint)) {
                codepoint = name.codePointAt(ic);
                if (Log.debugEnabled) new StringBuilder("codepoint[").append(Integer.toHexString(codepoint)).append("]");
                // code points outside the Basic Multilingual Plane are replaced
                if (codepoint < 0 || codepoint > 0xffff) {
                    if (Log.debugEnabled) new StringBuilder("replace codepoint[").append(Integer.toHexString(codepoint)).append("]");
                    sb.append("\uFFFD");
                } else {
                    sb.appendCodePoint(codepoint);
                }
            }
            sanitised = sb.toString();
        } else {
            sanitised= name;
        }
        return sanitised;
    }

    @Override
    public File createTempFile(final String dirtype, final String subDirName, final String suffix) {
        if (Log.entryEnabled) new StringBuilder("createTempFile() dirtype[").append(dirtype).append("] prefix[").append(subDirName).append("] suffix[").append(suffix).append("]");
        File f = null;
        // The name must be non-empty, must not start with a dot and must not contain the path
        // separator, or the result is null without touching the disk.
        if (!TextUtils.isEmpty(subDirName) && !subDirName.startsWith(".") && !subDirName.contains(File.separator)) {
            final File tempDir = getTempFileDir(dirtype);
            if (tempDir != null) {
                final String sanitisedPrefix = sanitiseName2(subDirName);
                final String sanitisedSuffix = sanitiseName2(suffix);
                boolean created = false;
                // Tries prefix+suffix, then prefix-1+suffix, prefix-2+suffix and so on; e.g. "log"
                // and ".txt" with log.txt present gives log-1.txt.
                for (int ic = 0; !created; ++ic) {
                    final StringBuilder fileName = new StringBuilder();
                    fileName.append(sanitisedPrefix);
                    if (ic>0) {
                        fileName.append("-").append(String.valueOf(ic));
                    }
                    // A null suffix is left off; an empty one appends nothing.
                    if (sanitisedSuffix != null) {
                        fileName.append(sanitisedSuffix);
                    }
                    f = new File(tempDir, fileName.toString());
                    try {
                        // createNewFile() returns false when the name is already taken, so the
                        // loop moves on to the next number.
                        if (f.createNewFile()) {
                            if (Log.debugEnabled) new StringBuilder("created[").append(f.getPath()).append("]");
                            created = true;
                        }
                    } catch (IOException e) {
                        if (Log.errorEnabled) {
                            new StringBuilder("Couldn't create file [").append(f).append("] message[")
                                    .append(e.getMessage()).append("]");
                        }
                        // Any I/O error ends the search and the method returns null rather than a
                        // file that was not created.
                        f = null;
                        break;
                    }
                }
            }
        }
        return f;
    }

    /**
     * Removes the temporary directory itself along with its contents.
     */
    final void clearTempFiles() {
        final String[] types = {"temporary"};
        for (String type : types ) {
            final File dir = getTempFileDir(type);
            if (dir != null && dir.exists()) {
                deleteFile2(dir);
            }
        }
    }

    @com.obsatro.navui.util.SuppressWarnings("RV_RETURN_VALUE_IGNORED_BAD_PRACTICE")
    private void deleteFile2(final File f) {
        if (Log.debugEnabled) new StringBuilder("deleteFile() [").append(f.getPath()).append("]");
        // listFiles() returns null for a plain file, which ends the recursion.
        final File[] listed = f.listFiles();
        if (listed != null && listed.length > 0) {
            for (File toDelete : listed) {
                deleteFile2(toDelete);
            }
        }
        f.delete();
    }

}
