package com.obsatro.navui.sigspeechappkit.configuration;

import android.text.TextUtils;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.sigspeechappkit.SpeechSettings;
import com.obsatro.navui.sigspeechappkit.extensions.helpers.SpeechLocationIdGetter;
import com.obsatro.navui.speechkit.SpeechConfiguration;
import com.obsatro.navui.speechkit.nuance.FilenameConstants;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.TaskContext.MapInfoListener.MapInfo;
import com.obsatro.navui.taskkit.TaskContext$SystemAdaptation;
import com.obsatro.navui.taskkit.TaskNotReadyException;
import com.obsatro.navui.taskkit.UpdateRegionMetadataPackage;
import com.obsatro.navui.taskkit.mapmanagement.CategorizedMapRegions;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask;
import com.obsatro.navui.taskkit.mapmanagement.MapRegion;
import com.obsatro.navui.taskkit.mapselection.MapDetails;
import com.obsatro.navui.taskkit.mapselection.MapDetails$MapType;
import com.obsatro.navui.taskkit.mapselection.MapSelectionTask;
import com.obsatro.navui.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Controls storage location for data files and other voice-related configuration settings.
 */
public class SigSpeechConfiguration implements SpeechConfiguration {

    /**
     * Represents data directory where all speech-related files are located.
     */
    private String dataDirectory;

    /**
     * Represents the writable data directory for speech-related files.
     */
    private String dynamicDataDirectory;

    private final List<UpdateRegionMetadataPackage> regionMetadataPackages;

    private final AppContext appContext;

    private final SpeechSettings speechSettings;

    /**
     * @param appContext The app context facade.
     * @param speechSettings The speech settings facade.
     */
    public SigSpeechConfiguration(final AppContext appContext, final SpeechSettings speechSettings) {
        this.regionMetadataPackages = new ArrayList<UpdateRegionMetadataPackage>();
        this.appContext = appContext;
        this.speechSettings = speechSettings;
    }

    /**
     * Resolves the directories if needed and returns the data directory.
     *
     * @return Path leading up to speech files.
     */
    @Override
    public synchronized String getDataDirectory() {
        // Both null means the directories are not yet resolved. A failed resolution resets both to
        // null and throws SecurityException, so every later call retries until one succeeds.
        if ((this.dataDirectory == null) && (this.dynamicDataDirectory == null)) {
            // Uninitialized
            resolveDirectories();
        }
        return this.dataDirectory;
    }

    /**
     * @return Path leading up to writeable speech files.
     */
    @Override
    public synchronized String getDynamicDataDirectory() {
        // Same lazy resolution as getDataDirectory. After a successful resolution this value is
        // never null.
        if ((this.dataDirectory == null) && (this.dynamicDataDirectory == null)) {
            // Uninitialized
            resolveDirectories();
        }
        return this.dynamicDataDirectory;
    }

    /**
     * Return the data directory of the active map; for TTC maps the grammars directory within it.
     *
     * @return Path leading up to the active map's speech files, or null if not available.
     */
    @Override
    public String getMapDataDirectory() {
        String mapDataDirectory = null;

        // A null result here and a missing location path both lead to null being returned.
        MapDetails activeMapDetails = queryActiveMapDetails(appContext);

        if (activeMapDetails == null) {
            if (Log.errorEnabled) {
            }
        } else {
            mapDataDirectory = activeMapDetails.getLocationPath();
            if (mapDataDirectory == null) {
                if (Log.errorEnabled) {
                }
            } else {
                if (activeMapDetails.getMapType() == MapDetails$MapType.TTC) {
                    // joinPath adds a trailing separator. For example, "/maps/a" becomes
                    // "/maps/a/" followed by the grammars directory name and "/".
                    mapDataDirectory = joinPath(mapDataDirectory, FilenameConstants.grammarsDirName);
                }
            }
        }

        return mapDataDirectory;
    }

    /**
     * Retrieves the active map details. When null is returned, there is no active map info available.
     *
     * @return MapDetails of the active map.
     */
    private static MapDetails queryActiveMapDetails(final AppContext appContext) {
        final TaskContext taskKit = appContext.getTaskKit();

        // A missing or not-ready task kit yields null without creating a task.
        if ((taskKit != null) && taskKit.isReady()) {
            return getTaskState(taskKit);
        }
        return null;
    }

    /**
     * Method that gets the MapDetails from MapSelectionTask.
     *
     * @param taskKit contains TaskKit.
     * @return Mapdetails which contain active mapdetails.
     */
    private static MapDetails getTaskState(TaskContext taskKit) {
        MapSelectionTask taskToUse = null;

        try {
            taskToUse = taskKit.newTask(MapSelectionTask.class);
        } catch (final TaskNotReadyException e) {
            // Ignored, null is returned
        }

        if (taskToUse != null) {
            final MapDetails activeMapDetails = taskToUse.getActiveMap();
            // The task is released as soon as the active map is read; the details are returned
            // after the release.
            taskToUse.release();

            return activeMapDetails;
        }
        return null;
    }

    /**
     * Gets the active map details.
     */
    @Override
    public MapDetails getActiveMapDetails() {
        // Uses the task kit's active map info instead of a MapSelectionTask and expects
        // getTaskKit() to return a task kit. Returns null when no map info is set.
        MapInfo mapInfo = appContext.getTaskKit().getActiveMapInfo();
        return mapInfo != null ? mapInfo.getMapDetails() : null;
    }

    /**
     * Method to retrieve region meta data.
     *
     * Queries the installed maps and retrieves the regionIds. Using the regionIds it will search for the region meta data.
     *
     * @return A {@link List} containing {@link UpdateRegionMetadataPackage}.
     */
    @Override
    public synchronized List<UpdateRegionMetadataPackage> getUpdateRegionMetaData() {
        // The list acts as a cache: once it holds any package it is returned as is. While it is
        // empty, including when no region yielded metadata, each call queries again. The internal
        // list itself is returned.
        if (regionMetadataPackages.isEmpty()) {
            CategorizedMapRegions installedRegions = getInstalledMapRegions(appContext);

            if (installedRegions != null) {
                final SpeechLocationIdGetter speechLocationIdGetter = new SpeechLocationIdGetter(appContext);
                for (final MapRegion mapRegion : installedRegions.getMapRegionsInstalled()) {
                    final int regionId = mapRegion.getUpdateRegionId();
                    if (Log.verboseEnabled) {
                        new StringBuilder("Requesting metadata for: ").append(regionId).append(" (")
                                .append(mapRegion.getName()).append(")");
                    }

                    final UpdateRegionMetadataPackage regionMetaData = speechLocationIdGetter.getUpdateRegionMetadata(regionId);
                    if (regionMetaData == null) {
                        if (Log.warningEnabled) {
                            new StringBuilder("Couldn't retrieve country metadata for: ").append(regionId)
                                    .append(" (").append(mapRegion.getName()).append(")");
                        }
                        // Regions without metadata are left out instead of failing the whole list.
                        continue;
                    }

                    if (Log.verboseEnabled) {
                        regionMetaData.toString();
                    }
                    regionMetadataPackages.add(regionMetaData);
                }
            }
        }
        return regionMetadataPackages;
    }

    /**
     * Retrieves the installed map regions. When null is returned, there is no installed map info available.
     *
     * @return CategorizedMapRegions Object containing relevant information about installed map regions.
     */
    private static CategorizedMapRegions getInstalledMapRegions(final AppContext appContext) {
        CategorizedMapRegions installedRegions = null;
        MapManagementTask taskToUse = null;
        final TaskContext taskKit = appContext.getTaskKit();
        if ((taskKit != null) && (taskKit.isReady())) {
            try {
                taskToUse = taskKit.newTask(MapManagementTask.class);
            } catch (final TaskNotReadyException e) {
                // Ignored, null is returned
            }

            // Null when the task could not be created. The task is released right after the
            // installed maps are read.
            if (taskToUse != null) {
                installedRegions = taskToUse.getInstalledMaps();
                taskToUse.release();
            }
        }

        return installedRegions;
    }

    /**
     * (Re)evaluates from settings or fallback, which directories to use. The dynamic data directory has to be a writable
     * directory; otherwise both directories are reset and a SecurityException is thrown.
     */
    private void resolveDirectories() {
        // Assume all (possibly null) will be fine
        String dataPath = null;
        String dynPath = null;

        final TaskContext taskKit = this.appContext.getTaskKit();
        if (taskKit != null) {
            // Taskkit is available, continue

            final TaskContext$SystemAdaptation systemAdaptation = taskKit.getSystemAdaptation();
            if (this.speechSettings != null) {
                // Input available

                // Try and read the values from settings
                dataPath = this.speechSettings.getDefaultDataDirectory();

                // Falls back to the asr directory under the system data files directory.
                if (TextUtils.isEmpty(dataPath)) {
                    // Not set, so derive default asr path from system dir
                    dataPath = joinPath(systemAdaptation.getDataFilesDir(), FilenameConstants.asrDirName);

                    if (Log.infoEnabled) {
                        new StringBuilder("ASR data path empty, using fallback path: [").append(dataPath)
                                .append("]");
                    }
                }

                // Try and read the values from settings
                dynPath = this.speechSettings.getDynamicDataDirectory();

                // With no dynamic setting, reads and writes share the data directory.
                if (TextUtils.isEmpty(dynPath)) {
                    // Not set, so use the data path
                    dynPath = dataPath;
                }
            }
        }

        // Store results, the dynamic path still has to be checked for being writable
        this.dataDirectory = dataPath;

        // dataDirectory is already stored above but is cleared again below when the dynamic path
        // is unusable.
        boolean dynCheck = false;
        // A null dynPath, from a missing task kit or missing settings, counts as not writable.
        if (dynPath != null) {
            final File dynDir = new File(dynPath);

            // The path must be an existing directory that this process can write to.
            dynCheck = dynDir.isDirectory() && dynDir.canWrite();
        }

        if (Log.errorEnabled && !dynCheck) {
            new StringBuilder("Cant write to: ").append(dynPath).append(" , or it is not a directory");
        }

        if (dynCheck) {
            // We can write to dynamic data directory
            this.dynamicDataDirectory = dynPath;
        } else {
            // Dynamic location is not usable
            this.dynamicDataDirectory = null;
            // Both are cleared so the getters treat the configuration as unresolved and retry on
            // the next call.
            this.dataDirectory = null;
            // Indicate error to caller
            throw new SecurityException("Dynamic data path is not writable so can not be used: [" + dynPath + "]");
        }

        if (Log.debugEnabled) {
            new StringBuilder("Speech data directory: [").append(this.dataDirectory)
                    .append("], Dynamic data directory: [").append(this.dynamicDataDirectory).append("]");
        }
    }

    /**
     * Joins a directory and a directory/file name, separated by File.separator.
     *
     * Both paths can be null.
     *
     * @param dir a directory
     * @param appenddir a directory/file which to append to the directory
     * @return a concatenated Path (which might be empty).
     */
    private static String joinPath(String dir, String appenddir) {
        // Examples with '/': ("a", "b") gives "a/b/", ("a/", null) gives "a/", (null, "b") gives
        // "b/", and (null, null) gives "".
        String assembly;

        // Set up base for filename
        if (TextUtils.isEmpty(dir)) {
            assembly = "";
        } else {
            if (!dir.endsWith(File.separator)) {
                assembly = dir + File.separator;
            } else {
                assembly = dir;
            }
        }

        if (!TextUtils.isEmpty(appenddir)) {
            // Append file
            assembly = assembly + appenddir;
        }

        // Add final separator if needed
        if (!TextUtils.isEmpty(appenddir) && !assembly.endsWith(File.separator)) {
            // Only a non-empty appended part gets a closing separator.
            assembly = assembly + File.separator;
        }

        return assembly;
    }

}
