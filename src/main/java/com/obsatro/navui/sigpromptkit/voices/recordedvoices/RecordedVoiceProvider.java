/*
 * Exposes recorded voices found on storage as a VoiceProvider and delegates scanning and selection
 * to RecordedVoicesManager. initialize must run first, because it loads the settings object the
 * other paths use, configures the temporary-files directory and calls updateVoiceDirectories. That
 * method gathers the search path plus any stored extra paths, registers them with the manager,
 * scans, and reports AVAILABLE or UNAVAILABLE through the callback. Extra paths are kept in
 * settings as a count plus keys numbered from 1.
 */
package com.obsatro.navui.sigpromptkit.voices.recordedvoices;

import android.os.Environment;

import com.obsatro.navui.promptkit.Voice;
import com.obsatro.navui.sigpromptkit.voices.SigCannedVoice;
import com.obsatro.navui.sigpromptkit.voices.voicemanager.interfaces.VoiceProvider;
import com.obsatro.navui.sigpromptkit.voices.voicemanager.interfaces.VoiceProvider;
import com.obsatro.navui.sigpromptkit.voices.voicemanager.interfaces.VoiceProvider;
import com.obsatro.navui.sigpromptkit.voices.voicemanager.interfaces.VoiceProviderCallback;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class RecordedVoiceProvider extends VoiceProvider {
    /**
     * Stays UNKNOWN until updateVoiceDirectories runs; queryProviderState reports whatever value
     * it holds.
     */
    private VoiceProvider.ProviderState state = VoiceProvider.ProviderState.UNKNOWN;
    private final RecordedVoicesManager voicesManager;
    private SystemSettings settings;
    /**
     * Null until storeVoicePaths first runs, so getVoicePaths can return null.
     */
    private List<String> voicePaths;

    public RecordedVoiceProvider(final VoiceProviderCallback callback,
                          final RecordedVoicesManager voicesManager) {
        super(callback);
        this.providerId = VoiceProvider.ProviderId.LEGACY_PROVIDER_ID;
        this.voicesManager = voicesManager;
    }


    @Override
    public void initialize() {
        settings = this.callback.getAppContext().getSystemPort().getSettings("com.obsatro.navui.settings");

        // When the setting is absent, the default temp folder under external storage is used;
        // permissions default to 0.
        String tempDir = settings.getString("com.obsatro.navui.setting.AudioassetsTemporaryFilesDirectory", null);
        if (tempDir == null) {
            tempDir = Environment.getExternalStorageDirectory().getPath() + "/ttndata/files/canned_voices/temp";
        }
        int tempDirperm = settings.getInt("com.obsatro.navui.setting.AudioAssetsTemporaryFilesPermissions", 0);

        File tempDirFile = new File(tempDir);
        this.voicesManager.setTemporaryFilesDirectory(tempDir, tempDirperm);

        if (!tempDirFile.exists() || !tempDirFile.isDirectory() || !tempDirFile.canWrite()) {
            if (Log.errorEnabled) {
            }
        } else {
            this.voicesManager.setTemporaryFilesDirectory(tempDir, tempDirperm);
        }

        // Runs the first scan and reports state, so initialize always ends with a
        // providerAvailable callback.
        updateVoiceDirectories();
    }

    @Override
    public void release() {
        voicesManager.release();
    }

    @Override
    public void rescanVoices() {
        // Drops the current selection before the directories are re-added and rescanned.
        voicesManager.clearSelectedVoice();
        updateVoiceDirectories();
    }

    @Override
    public List<Voice> getAvailableVoices() {
        Collection<RecordedVoice> recordedVoices = this.voicesManager.getVoices();

        // Returns null, not an empty list, when the manager has no voices, so callers must check
        // for null.
        if (recordedVoices.isEmpty()) {
            return null;
        }
        final List<Voice> voices = new ArrayList<Voice>();

        for (RecordedVoice voice : recordedVoices) {
            // Each call builds fresh wrappers, so their validity reflects the certificate check at
            // that moment.
            voices.add( new SigCannedVoice(voice));
        }

        return voices;
    }

    @Override
    public void selectVoice(final Voice voice) {
        if (Log.entryEnabled) {
            new StringBuilder("selectVoice: ").append(voice);
        }
        this.voicesManager.selectRecordedVoice(voice.getId());
    }

    @Override
    public void setVoicePaths(final List<String> paths) {
        // Requires initialize to have run, since settings is null before that. The stored paths
        // are not registered here; they take effect on the next initialize or rescanVoices.
        storeVoicePaths(paths);

        // Persists the filtered list, not the input. For example, two valid paths out of three
        // give a count of 2 and keys ending in 1 and 2. Older keys above the new count stay but
        // are never read, because updateVoiceDirectories stops at the count.
        settings.putInt("com.obsatro.navui.settings.private.VoiceNumCannedPaths", this.voicePaths.size());
        int i = 1;
        for (String path : this.voicePaths) {
            String key = "com.obsatro.navui.settings.private.VoiceCannedPath" + Integer.toString(i);
            settings.putString(key, path);
            i++;
        }
    }

    @Override
    public List<String> getVoicePaths() {
        return this.voicePaths;
    }

    private void storeVoicePaths(final List<String> paths) {
        // Replaces the list on every call. Null or invalid entries are dropped, and a null or
        // empty input leaves an empty list.
        this.voicePaths = new ArrayList<>();

        if (paths != null && !paths.isEmpty()) {
            for (String path : paths) {
                if (isValidDirectory(path)) {
                    this.voicePaths.add(path);
                } else {
                    if (Log.errorEnabled) {
                        new StringBuilder("Provided legacy voice directory isn't valid [").append(path).append("]");
                    }
                }
            }
        }
    }

    private void updateVoiceDirectories() {
        boolean found = false;

        int num = settings.getInt("com.obsatro.navui.settings.private.VoiceNumCannedPaths", 0);
        // With no stored count, the earlier voicePaths value, possibly null, is kept.
        if (num != 0) {
            final List<String> paths = new ArrayList<>(num);
            for (int i = 1; i <= num; ++i) {
                String key = "com.obsatro.navui.settings.private.VoiceCannedPath" + Integer.toString(i);
                // A missing key yields null, which storeVoicePaths then drops as an invalid
                // directory.
                String s = settings.getString(key, null);
                paths.add(s);
            }
            storeVoicePaths(paths);
        }

        final String voiceCannedSearchPathFallback = Environment.getExternalStorageDirectory().getPath()
                + "/ttndata/files/canned_voices";

        final String voiceCannedSearchPath = settings.getString("com.obsatro.navui.setting.VoiceCannedSearchPath",
                                                                          voiceCannedSearchPathFallback);

        String path = null;
        // Falls back to the default folder when the configured search path is missing or not a
        // directory. path stays null if neither folder exists.
        if (!isValidDirectory(voiceCannedSearchPath)) {
            if (Log.errorEnabled) {
                new StringBuilder("Provided legacy voice directory isn't valid [").append(voiceCannedSearchPath)
                        .append("] legacy voices will not be supported.");
            }

            if(!isValidDirectory(voiceCannedSearchPathFallback)){
                if (Log.errorEnabled) {
                    new StringBuilder("Provided legacy voice default directory isn't valid [")
                            .append(voiceCannedSearchPathFallback)
                            .append("] legacy voices will not be supported.");
                }
            } else {
                path = voiceCannedSearchPathFallback;
            }
        } else {
            path = voiceCannedSearchPath;
        }

        voiceCannedSearchPathFallback.equalsIgnoreCase(path);

        if (path != null) {
            this.voicesManager.addVoiceDirectoryPath(path);
            found = true;
        }

        // The compound OR always evaluates the call, so stored paths are registered even when the
        // search path was already found.
        found |= addVoiceDirectories(this.voicePaths);

        if (found) {
            this.state = VoiceProvider.ProviderState.AVAILABLE;
        } else {
            this.state = VoiceProvider.ProviderState.UNAVAILABLE;
        }

        // The scan runs even when nothing was found, and the callback fires after it with the
        // newly set state.
        this.voicesManager.scanVoices();
        this.callback.providerAvailable(providerId, state);
    }

    /**
     * Checks only that the path exists and is a directory; unlike the temp folder check, write
     * access is not required.
     */
    private static boolean isValidDirectory(final String path) {
        boolean isValid = false;
        if (path != null) {
            final File file = new File(path);
            isValid = file.exists() && file.isDirectory();
        }
        return isValid;
    }

    /**
     * Returns true when the list has at least one entry. Entries are added without further checks
     * because storeVoicePaths already filtered them.
     */
    private boolean addVoiceDirectories(final List<String> voicePaths2) {
        boolean add = false;
        if (voicePaths2 != null && !voicePaths2.isEmpty()) {
            for (String p : voicePaths2) {
                this.voicesManager.addVoiceDirectoryPath(p);

                add = true;
            }
        }

        return add;
    }

    @Override
    public void clearSelectedVoice() {
        this.voicesManager.clearSelectedVoice();
    }

    @Override
    public void queryProviderState() {
       this.callback.providerAvailable(providerId, state);
    }
}
