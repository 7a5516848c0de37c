/*
 * Supplies readers for speech script files by simple file name. The constructor resolves a
 * file-system scripts directory from the task kit's data files directory, optionally overridden by
 * a system setting. getReader opens a script from that directory only when readFromFileSystem is
 * set, and otherwise, or when the file is missing, opens it from the application assets under the
 * asr scripts subdirectory.
 */
package com.obsatro.navui.sigspeechappkit;

import android.content.Context;
import android.content.res.AssetManager;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.scriptport.ScriptsProvider;
import com.obsatro.navui.speechkit.FilenameConstants;
import com.obsatro.navui.systemport.SystemContext;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;

/**
 * Class that provides file buffers to speech scripts.
 */
public class SpeechScriptsProvider implements ScriptsProvider {

    private final Context context;
    private String scriptsDir;
    private final boolean readFromFileSystem;

    /**
     * Constructor to get the application context.
     * @param context The application context.
     * @param appContext The application context.
     */
    public SpeechScriptsProvider(final Context context, AppContext appContext) {
        this.context = context;
        this.readFromFileSystem = false;
        String defaultPath = null;
        TaskContext taskKit = appContext.getTaskKit();
        if(taskKit != null) {
            // Default base path, used when the system port is absent or the setting has no value.
            String dataFilesPath = taskKit.getSystemAdaptation().getDataFilesDir() + FilenameConstants.asrDirectory;
            SystemContext systemPort = appContext.getSystemPort();
            if (systemPort != null) {
                SystemSettings speechSettings = systemPort.getSettings("com.obsatro.navui.settings");
                // When the settings object is null, defaultPath stays null and scriptsDir is never
                // assigned.
                if (speechSettings != null){
                     // Get Global ASR path
                    defaultPath = speechSettings.getString("com.obsatro.navui.setting.AsrDefaultDataDirectory", dataFilesPath);
                }
            } else {
                defaultPath = dataFilesPath;
            }
        }
        if(defaultPath != null){
            // Plain concatenation, so defaultPath must end with a separator. Example: "/data/asr/"
            // becomes "/data/asr/scripts/".
            scriptsDir = defaultPath + "scripts" + File.separator;
        }

    }

    /**
     * Returns null when there was no task kit or no settings object at construction.
     */
    public String getScriptsDir() {
        return scriptsDir;
    }

    /** Asset subdir in which speech scripts are located. */
    private static final String scriptsSubdir = "asr" + File.separator + "scripts" + File.separator;

    /**
     * @see com.obsatro.navui.scriptport.ScriptsProvider#getReader(String)
     */
    @Override
    public Reader getReader(final String scriptSimpleFileName) {
        // Returns null when neither the file system nor the assets can open the script. The caller
        // owns the returned reader and must close it.
        InputStreamReader ir = null;
        //@formatter:off
        if (readFromFileSystem) {
            // A missing file is swallowed so that the asset lookup below runs as a fallback.
            try {
                ir = new InputStreamReader(
                        new FileInputStream(scriptsDir + scriptSimpleFileName),
                        Charset.forName("UTF-8"));
                if (Log.DEBUG) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("Read script < ").append(scriptSimpleFileName).append(" > from standard file system.");
                }                
            } catch (FileNotFoundException e) {
            }
        }
        //@formatter:on
        if (ir == null) {
            try {
                final AssetManager assets = context.getAssets();
                // Asset scripts are decoded as UTF-8, the same as the file-system path.
                ir = new InputStreamReader(assets.open(scriptsSubdir + scriptSimpleFileName), Charset.forName("UTF-8"));
                if (Log.VERBOSE) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("Read script < ").append(scriptSimpleFileName).append(" > from application assets.");
                }                
            } catch (final IOException e) {
                if (Log.ERROR) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("Failed to create reader for asset script < ").append(scriptSimpleFileName).append(" >");
                    sb.append(e.toString());
                }                
            }
        }
        return ir;
    }

}
