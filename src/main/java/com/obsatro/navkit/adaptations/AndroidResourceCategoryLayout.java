package com.obsatro.navkit.adaptations;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;

/**
 * Covers deprecated platform calls used below, such as Environment.getExternalStorageDirectory.
 */
@SuppressWarnings("deprecation")
public class AndroidResourceCategoryLayout {

    private Context context = null;

    private String  workingDirectory;
    private String  privateContentDirectory;
    private String  sharedContentDirectory;
    private String  temporaryFilesDirectory;

    /** Name of the shared preferences file holding the external path. */
    private static final String TT_EXTERNAL_PATH_PREF       = "com.obsatro.navui.mobilesystemport.external.path.directory";
    /** Key of the external path in the shared preferences. */
    private static final String TT_EXTERNAL_PATH_PREF_KEY   = "com.obsatro.navui.mobilesystemport.external.path.directory.key";

    /**
     * Constructor.
     * @param context the current context, used to get the application context.
     */
    public AndroidResourceCategoryLayout(Context context) {
        this.context = context;
        getTargetLocations();
    }

    /**
     * Determine the working, content and temporary directories.
     */
    private void getTargetLocations() {
        // Internal directories come from the application context, so they do not depend on which
        // context was passed in.
        final Context appContext = context.getApplicationContext();
        workingDirectory = appContext.getFilesDir().getPath();
        privateContentDirectory = appContext.getDir("content", 0).getPath();
        sharedContentDirectory = appContext.getDir("sharedContent", 0).getPath();
        temporaryFilesDirectory = context.getCacheDir().getPath();

        /*
         * Change directory before working if external memory is ready
         * and change also the content if needed.
         */
        if ((Environment.getExternalStorageState().compareTo(android.os.Environment.MEDIA_MOUNTED) == 0)) {
            // Read data path from the shared preferences
            final SharedPreferences ttToolkitPrefrences = appContext.getSharedPreferences(TT_EXTERNAL_PATH_PREF, 0);

            // Falls back to the external storage root when the preference has never been written.
            final String readDirectory = ttToolkitPrefrences.getString(TT_EXTERNAL_PATH_PREF_KEY, Environment.getExternalStorageDirectory().getPath());
            // Keeps everything before the last "files", including the trailing separator:
            // "/a/b/files" gives "/a/b/". If the path does not contain "files", lastIndexOf
            // gives -1 and the whole path, with a trailing separator, is used as the prefix.
            final int filesIndex = readDirectory.lastIndexOf("files");
            final String sharedPath = filesIndex >= 0 ? readDirectory.substring(0, filesIndex) : readDirectory + File.separator;

            workingDirectory = readDirectory;

            // Both content directories start as this prefix, and the branches below append their
            // own subfolders.
            privateContentDirectory = sharedPath;
            sharedContentDirectory = sharedPath;

            final File altContentPath = new File(privateContentDirectory + File.separator + "altpath.dat");
            if (altContentPath.exists()){
                FileReader fileReader = null;
                BufferedReader bufferedReader = null;
                try {
                    fileReader = new FileReader(altContentPath);
                    bufferedReader = new BufferedReader(fileReader);

                    // An empty file gives null here, which makes the File constructor throw. The
                    // catch then falls back to the default subfolders.
                    final String alternativePath = bufferedReader.readLine();
                    final File alternativePathFile = new File(alternativePath);
                    if(alternativePathFile.exists()){
                        // Only the private directory moves; the shared one stays at the bare
                        // prefix.
                        privateContentDirectory = alternativePath;
                    } else {
                        //fallback is to ignore the alternative path if it doesn't exist
                        privateContentDirectory = privateContentDirectory + "files" + File.separator + "content";
                        sharedContentDirectory = sharedContentDirectory + "files" + File.separator + "sharedContent";
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                    privateContentDirectory = sharedPath + "files" + File.separator + "content";
                    sharedContentDirectory = sharedPath + "files" + File.separator + "sharedContent";
                } finally {
                    // Closing the BufferedReader also closes the FileReader. The second call
                    // matters when the BufferedReader was never created.
                    closeReader(bufferedReader);
                    closeReader(fileReader);
                }
            } else {
                privateContentDirectory = privateContentDirectory + "files" + File.separator + "content";
                sharedContentDirectory = sharedContentDirectory + "files" + File.separator + "sharedContent";
            }
        }
    }

    /**
     * Closes a reader if present and ignores close failures, so cleanup never replaces the earlier
     * outcome.
     */
    private void closeReader(Reader reader) {
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Getter for the Category.Shared directory.
     * @return the path of the directory for Category.Shared.
     */
    public String getCategorySharedDirectory(){
        return sharedContentDirectory;
    }

    /**
     * Getter for the Category.Temporary directory.
     * @return the path of the directory for Category.Temporary.
     */
    public String getCategoryTemporaryDirectory(){
        return temporaryFilesDirectory;
    }

    /**
     * Getter for the Category.State directory.
     * @return the path of the directory for Category.State.
     */
    public String getCategoryStateDirectory(){
        // State, configuration and runtime all share the working directory.
        return workingDirectory;
    }

    /**
     * Getter for the Category.Configuration directory.
     * @return the path of the directory for Category.Configuration.
     */
    public String getCategoryConfigurationDirectory(){
        return workingDirectory;
    }

    /**
     * Getter for the Category.Runtime directory.
     * @return the path of the directory for Category.Runtime.
     */
    public String getCategoryRuntimeDirectory(){
        return workingDirectory;
    }

}
