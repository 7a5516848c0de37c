/*
 * Imports track files shared into the app from other apps. On task creation it reads URIs, MIME
 * types and flags from the screen arguments, checks that their counts fit together, registers a
 * resolve listener for each URI and asks the system share extension to resolve it. Each resolve
 * result goes into a LocationsList as either a source/resolved pair or an early failure; once
 * every URI has an outcome, the resolved paths are handed to LocationSetExchangeTask for import.
 * When the task reports that all queued imports are done, the screen builds a results-screen
 * action, runs the itinerary and track default-name checks, and then dispatches it. Resolve flags
 * and path lists are saved in onSaveInstanceState and restored in onCreateView.
 */
package com.obsatro.navui.sigappkit;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.TrackImportScreen;
import com.obsatro.navui.appkit.Updatable;
import com.obsatro.navui.appkit.action.Action;
import com.obsatro.navui.appkit.action.StartImportResultsScreenAction;
import com.obsatro.navui.appkit.action.StartImportResultsScreenAction$ScreenMode;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigappkit.ItinerariesDefaultNameChecker$ItineraryNameCheckerCallback;
import com.obsatro.navui.systemport.SystemContext.ChromeState;
import com.obsatro.navui.systemport.SystemContext.ChromeState.Mode;
import com.obsatro.navui.systemport.SystemShareExtension;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.route.LocationSetExchangeTask;
import com.obsatro.navui.taskkit.route.LocationSetExchangeTask.ImportListener;
import com.obsatro.navui.taskkit.route.LocationSetExchangeTask$LocationSetExchangeError;
import com.obsatro.navui.util.ChromeStateUtils;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.FileUtil;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.viewkit.NavExportView;

import java.util.ArrayList;
import java.util.List;
import com.obsatro.navui.systemport.SystemShareExtension$ResolveListener;
import com.obsatro.navui.viewkit.NavExportView$Attributes;

public class SigTrackImportScreen extends SigAppScreen implements TrackImportScreen, Updatable, ImportListener {
    /**
     * Static holder that cannot be instantiated; its constructor throws.
     */
    private static class FileUriUtils {
        private FileUriUtils() {
            throw new AssertionError();
        }

        static String toDecodedFileUri(String fileString) {
            Uri uri = Uri.parse(fileString);
            String fileUri = (new Uri.Builder()).scheme("file").encodedAuthority("")
                    .encodedPath(uri.getPath()).build().toString();
            if (Log.debugEnabled) {
                new StringBuilder("toDecodedFileUri from[").append(fileString)
                        .append(" to[").append(fileUri).append("]");
            }
            return fileUri;
        }
    }

    /**
     * Utility class to keep track of the original paths of the resolved share URIs
     * and which of the shares failed to resolve.
     */
    static class LocationsList {
        /**
         * originalPaths and resolvedPaths are parallel lists: the entries at the same index belong
         * to the same shared URI, and add keeps them in step.
         */
        private final ArrayList<String> originalPaths;
        private final ArrayList<String> resolvedPaths;
        /**
         * Source URIs whose resolve reported a null path; they are never imported but are still
         * reported as failures.
         */
        private final ArrayList<String> earlyFailedPaths;

        public LocationsList() {
            originalPaths = new ArrayList<String>();
            resolvedPaths = new ArrayList<String>();
            earlyFailedPaths = new ArrayList<String>();
        }
        
        /**
         * Restores from saved lists and copies each one; every argument must be non-null, because
         * the ArrayList copy constructor throws on null.
         */
        public LocationsList(ArrayList<String> op, ArrayList<String> rp, ArrayList<String> ef) {
            originalPaths = new ArrayList<String>(op);
            resolvedPaths = new ArrayList<String>(rp);
            earlyFailedPaths = new ArrayList<String>(ef);
        }

        /**
         * Both values are checked before either list is changed, so a rejected call cannot leave
         * the two parallel lists with different lengths.
         */
        public void add(String originalPath, String resolvedPath) {
            if (TextUtils.isEmpty(originalPath)) {
                throw new IllegalArgumentException("Original path cannot be null or empty");
            }
            if (TextUtils.isEmpty(resolvedPath)) {
                throw new IllegalArgumentException("Resolved path cannot be null or empty");
            }
            originalPaths.add(originalPath);
            resolvedPaths.add(resolvedPath);
        }

        public void addEarlyFailedPath(String path) {
            if (TextUtils.isEmpty(path)) {
                throw new IllegalArgumentException("Original path cannot be null or empty");
            }
            earlyFailedPaths.add(path);
        }

        /**
         * The getters return copies, so callers cannot change the internal lists.
         */
        public ArrayList<String> getOriginalPathList() {
            return new ArrayList<String>(originalPaths);
        }

        public ArrayList<String> getResolvedPathList() {
            return new ArrayList<String>(resolvedPaths);
        }

        public ArrayList<String> getEarlyFailedPaths() {
            return new ArrayList<String>(earlyFailedPaths);
        }

        /**
         * Counts the URIs that have any outcome, resolved or failed; the resolve listener compares
         * this count with the URI count to tell when resolution is finished.
         */
        public int getSize() {
            return originalPaths.size() + earlyFailedPaths.size();
        }

        /**
         * Maps each resolved path back to its source URI by position and keeps the input order;
         * for example, with resolved [r1, r2], original [u1, u2] and input [r2], the result is
         * [u2]. indexOf takes the first match, so duplicate resolved paths map to the first
         * source.
         */
        public ArrayList<String> getSourceFileNames(List<String> resolvedFileNames) {
            ArrayList<String> sourceFileNames = new ArrayList<String>(resolvedFileNames.size());
            for (String fileName : resolvedFileNames) {
                int resolveIndex = resolvedPaths.indexOf(fileName);
                sourceFileNames.add(originalPaths.get(resolveIndex));
            }
            return sourceFileNames;
        }
    }

    /**
     * Dispatches the wrapped action once the track default-name check reports that it has
     * finished.
     */
    private static class NameCheckerCallback implements TracksDefaultNameChecker$NameCheckerCallback {
        Action action;
        public NameCheckerCallback(Action action) {
            this.action = action;
        }

        @Override
        public void onCheckCompleted() {
            action.dispatchAction();
        }
    }

    LocationSetExchangeTask locationSetExchangeTask;
    /**
     * Collects resolve outcomes for this screen; onCreateView replaces it when state is restored.
     */
    SigTrackImportScreen.LocationsList locations = new SigTrackImportScreen.LocationsList();
    private Model<NavExportView$Attributes> exportModel = null;
    /**
     * True once the arguments have passed validation and resolves were requested; it stops
     * resolveShare from being requested again, controls listener removal in onReleaseTasks, and
     * decides whether the screen finishes.
     */
    private boolean resolveRequested = false;
    /**
     * Set on the first resolve result, successful or not. Once true and every URI has an outcome,
     * onCreateTasks no longer reads the arguments or registers listeners.
     */
    boolean resolveCompleted = false;

    SigTrackImportScreen(SigAppContext appContext) {
        super(appContext);
    }

    @Override
    public void onCreateTasks(TaskContext taskContext) {
        // A new task is created on each call, and this screen listens for its import callbacks.
        locationSetExchangeTask = taskContext.newTask(LocationSetExchangeTask.class);
        locationSetExchangeTask.addImportListener(this);

        // Setup runs again while no result has arrived yet or while some URIs still have no
        // outcome; once every URI is accounted for, the arguments are not read again.
        if (!resolveCompleted
                || locations.getSize() < getArguments().getParcelableArrayList("TrackImportScreenUrisKey").size()) {
            Bundle arguments = getArguments();
            ArrayList<String> mimeTypes = arguments.getStringArrayList("TrackImportScreenMimeTypeKey");
            ArrayList<Integer> mimeFlags = arguments.getIntegerArrayList("TrackImportScreenFlagsKey");
            ArrayList<Uri> mimeUris = arguments.getParcelableArrayList("TrackImportScreenUrisKey");
            boolean success = true;
            // If any list is missing, success stays false, which leads to finish() below.
            if (mimeTypes == null || mimeFlags == null || mimeUris == null) {
                success = false;
                if (Log.errorEnabled) {
                    new StringBuilder("Null extras. mimetypes[").append(mimeTypes)
                        .append("] flags[").append(mimeFlags).append("] uris[")
                        .append(mimeUris).append("]");
                }
            } else {
                int mimeTypeCount = mimeTypes.size();
                int flagCount = mimeFlags.size();
                int uriCount = mimeUris.size();
                // A single MIME type and flag apply to every URI; otherwise the two counts must be
                // equal and not smaller than the URI count. With types [a,b,c], flags [1,2,3] and
                // URIs [u1,u2], only a log message is built, the check passes, and the first two
                // entries are used.
                if (mimeTypeCount == 0) {
                    success = false;
                } else if (flagCount == 0) {
                    success = false;
                } else if (flagCount != mimeTypeCount) {
                    success = false;
                    if (Log.errorEnabled) {
                        new StringBuilder("Imbalanced flag count[").append(flagCount)
                        .append("] and MIME type count[").append(mimeTypeCount)
                            .append("]");
                    }
                } else if (mimeTypeCount > 1 && mimeTypeCount < uriCount) {
                    success = false;
                    if (Log.errorEnabled) {
                        new StringBuilder("Mismatched MIME type/Flag count[").append(mimeTypeCount)
                            .append("] to uri count[").append(uriCount).append("]");
                    }
                } else if (mimeTypeCount > 1 && mimeTypeCount > uriCount && Log.errorEnabled) {
                    new StringBuilder("Too many MIME type/Flag count[").append(mimeTypeCount)
                        .append("] to uri count[").append(uriCount).append("]");
                }

                if (success) {
                    SystemShareExtension shareExtension = getContext().getSystemPort().getShareExtension();
                    // Listeners are registered for each URI on every run so that a recreated
                    // screen receives results again, but resolveShare is requested only if no
                    // earlier request succeeded.
                    if (uriCount > 0) {
                        for (int i = 0; i < uriCount; i++) {
                            int flags = (flagCount == 1) ? mimeFlags.get(0) : mimeFlags.get(i);
                            String mimeType = (mimeTypeCount == 1) ? mimeTypes.get(0) : mimeTypes.get(i);
                            shareExtension.addResolveShareListener(mimeUris.get(i).toString(), mimeType, flags, resolveListener);
                            if (!resolveRequested) {
                                shareExtension.resolveShare(mimeUris.get(i).toString(), mimeType, flags);
                            }
                        }
                    }
                }
            }
        
            // Stays unchanged when the block is skipped because every URI already has an outcome.
            resolveRequested = success;
        }

        if (EventLog.enabled) {
            EventLog.logEvent(EventType.IMPORT_RESOLVE_REQUEST_STARTED);
        }
    
        // Ends the screen when the arguments were invalid, so it never waits for resolves that
        // were not requested.
        if (!resolveRequested) {
            finish();
        }
    }

    @Override
    public void onReleaseTasks() {
        // Nulling the task also makes the resolve listener skip importTracks if a result arrives
        // after release.
        if (locationSetExchangeTask != null) {
            locationSetExchangeTask.removeImportListener(this);
            locationSetExchangeTask.release();
            locationSetExchangeTask = null;
        }
        // Removes each listener with the same URI, type and flag combination that onCreateTasks
        // used, recomputed from the arguments in the same way.
        if (resolveRequested) {
            Bundle arguments = getArguments();
            ArrayList<String> mimeTypes = arguments.getStringArrayList("TrackImportScreenMimeTypeKey");
            ArrayList<Integer> mimeFlags = arguments.getIntegerArrayList("TrackImportScreenFlagsKey");
            ArrayList<Uri> mimeUris = arguments.getParcelableArrayList("TrackImportScreenUrisKey");
            if (mimeTypes != null && mimeFlags != null && mimeUris != null) {
                int uriCount = mimeUris.size();
                if (uriCount > 0) {
                    int mimeTypeCount = mimeTypes.size();
                    int flagCount = mimeFlags.size();
                    SystemShareExtension shareExtension = getContext().getSystemPort().getShareExtension();
                    for (int i = 0; i < uriCount; i++) {
                        int flags = (flagCount == 1) ? mimeFlags.get(0) : mimeFlags.get(i);
                        String mimeType = (mimeTypeCount == 1) ? mimeTypes.get(0) : mimeTypes.get(i);
                        shareExtension.removeResolveShareListener(mimeUris.get(i).toString(), mimeType, flags, resolveListener);
                    }
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The export view is reused to show an in-progress message while resolving and importing
        // happen.
        NavExportView exportView = getContext().getViewKit().newView(NavExportView.class, viewGroup.getContext(), null);
        exportModel = exportView.getModel();
        if (exportModel != null) {
            final String importInProgressMessage = viewGroup.getContext().getString(R.string.navui_import_in_progress);
            exportModel.putString(NavExportView$Attributes.TEXT_MESSAGE, importInProgressMessage);
        }
        
        // Reads the keys that onSaveInstanceState writes, so the resolve flags and outcome lists
        // survive recreation.
        if (bundle != null) {
            // Bundle restore with lists for consistency of state recovery.
            resolveRequested = bundle.getBoolean("RESOLVE_REQUESTED_KEY");
            resolveCompleted = bundle.getBoolean("RESOLVE_COMPLETED_KEY");

            ArrayList<String> op = bundle.getStringArrayList("ORIGINAL_PATHS_KEY");
            ArrayList<String> rp = bundle.getStringArrayList("RESOLVED_PATHS_KEY");
            ArrayList<String> ef = bundle.getStringArrayList("EARLY_FAILED_PATHS_KEY");
            locations = new LocationsList(op, rp, ef);
        }
        return exportView.getView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved so that a recreated screen knows resolves were already requested and which URIs
        // already have outcomes.
        outState.putBoolean("RESOLVE_REQUESTED_KEY", resolveRequested);
        outState.putBoolean("RESOLVE_COMPLETED_KEY", resolveCompleted);

        outState.putStringArrayList("ORIGINAL_PATHS_KEY", locations.getOriginalPathList());
        outState.putStringArrayList("RESOLVED_PATHS_KEY", locations.getResolvedPathList());
        outState.putStringArrayList("EARLY_FAILED_PATHS_KEY", locations.getEarlyFailedPaths());

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        if (exportModel != null) {
            exportModel = null;
        }
    }

    @Override
    public void onChromeState(ChromeState chromeState) {
        // Hides the back control and map for the length of the import.
        ChromeStateUtils.setBackAndMapModeAndMerge(getContext(), Mode.GONE);
    }

    @Override
    public void onImportComplete(String path) {
        // intentionally empty
        // onAllQueuedImportsComplete does everything.
    }

    @Override
    public void onImportFailed(String path, LocationSetExchangeTask$LocationSetExchangeError error) {
        // Ignore: Any single failure is aggregated down to the
        //         all-failures-complete case. onAllQueuedImportsComplete does everything.
    }

    /**
     * Picks the results mode: a total of zero means complete failure; success needs no early
     * failures, an empty non-null failure list and a non-empty success list; anything else is
     * partial failure. For example, three shared URIs with one failed resolve and two imports give
     * partial failure.
     */
    @com.obsatro.navui.util.SuppressWarnings("RpC_REPEATED_CONDITIONAL_TEST")
    @Override
    public void onAllQueuedImportsComplete(List<String> successes, List<String> failures, int total) {
        if (Log.infoEnabled) {
            new StringBuilder("onAllQueuedImportsComplete:successes: ")
                    .append(successes == null ? "null" : successes.size())
                    .append(" failures: ").append(failures == null ? "null" : failures.size())
                    .append(" count: ").append(total);
        }
        if (EventLog.enabled) {
            EventLog.logEvent(EventType.IMPORT_RESOLVE_REQUEST_COMPLETED);
        }

        final StartImportResultsScreenAction action = (StartImportResultsScreenAction)
                getContext().newAction(Uri.parse("action://StartImportResultsScreen"));

        if (total == 0) {
            action.addParameter(StartImportResultsScreenAction$ScreenMode.MODE_COMPLETE_FAILURE);
        } else if (locations.getEarlyFailedPaths().isEmpty() &&
                failures != null && failures.isEmpty() && successes != null && !successes.isEmpty()) {
            action.addParameter(StartImportResultsScreenAction$ScreenMode.MODE_SUCCESS);
        } else {
            action.addParameter(StartImportResultsScreenAction$ScreenMode.MODE_PARTIAL_FAILURE);
        }
        // Parameters are appended in this order: mode, total, success paths, their source names,
        // failure paths, and their source names followed by the early-failed URIs.
        action.addParameter(total);

        List<String> sourceFileBaseNames = null;
        List<String> resolvedFileBaseNames = null;

        if (successes != null) {
            action.addParameter(successes);
            ArrayList<String> sourceFileNames = locations.getSourceFileNames(successes);
            action.addParameter(sourceFileNames);

            sourceFileBaseNames = new ArrayList<String>();
            resolvedFileBaseNames = new ArrayList<String>();

            int i;
            int resolvedPaths = sourceFileNames.size();
            Context context = getContext().getSystemPort().getApplicationContext();

            // For each success whose source file name ends in "itn", ignoring case, the source and
            // resolved base names are added to matching lists; "Trip.ITN" gives the extension
            // "ITN" and the base name "Trip".
            for (i = 0; i < resolvedPaths; ++i) {
                String fileName =
                            FileUtil.getFileNameFromFilePath(context,  sourceFileNames.get(i));
                String fileExt = null;
                if (fileName != null) {
                    // lastIndexOf takes only the last extension, so "a.b.itn" gives "itn"; a name
                    // without a dot has no extension and is not treated as an itinerary.
                    int extensionStartIndex = fileName.lastIndexOf(".");
                    if (extensionStartIndex != -1) {
                        ++extensionStartIndex;
                        fileExt = fileName.substring(extensionStartIndex);
                    }
                }

                boolean isItinerary = fileExt != null && fileExt.compareToIgnoreCase("itn") == 0;
                if (isItinerary) {
                    String fileBaseName = stripExtension(fileName);

                    String resolvedFileName =
                            FileUtil.getFileNameFromFilePath(context, successes.get(i));
                    String resolvedFileBaseName = stripExtension(resolvedFileName);

                    sourceFileBaseNames.add(fileBaseName);
                    resolvedFileBaseNames.add(resolvedFileBaseName);
                }
            }
        }

        if (failures != null) {
            action.addParameter(failures);
            ArrayList<String> sourceFileNames = locations.getSourceFileNames(failures);
            // Early failures have no resolved path to map, so their source URIs are appended after
            // the mapped failures.
            sourceFileNames.addAll(locations.getEarlyFailedPaths());
            action.addParameter(sourceFileNames);
        }

        // The itinerary name check runs only when there are itineraries and both name lists have
        // the same length; both branches end in launchResultsScreen.
        if (sourceFileBaseNames == null || sourceFileBaseNames.isEmpty()
                || resolvedFileBaseNames == null || resolvedFileBaseNames.isEmpty()
                || sourceFileBaseNames.size() != resolvedFileBaseNames.size()) {
            launchResultsScreen(action);
        } else {
            ItinerariesDefaultNameChecker checker = new ItinerariesDefaultNameChecker(getContext(),
                    new ItinerariesDefaultNameChecker$ItineraryNameCheckerCallback() {
                                        @Override
                                        public void onCheckCompleted() {
                                            launchResultsScreen(action);
                                        }

                                }, sourceFileBaseNames, resolvedFileBaseNames);
            checker.checkNames();
        }
    }

    /**
     * The action is dispatched only from NameCheckerCallback after the track name check completes.
     */
    private void launchResultsScreen(StartImportResultsScreenAction action) {
        // Perform check on imported tracks to ensure the name is OK to use as default name
        TracksDefaultNameChecker checker = new TracksDefaultNameChecker(getContext(),
                                                                        new NameCheckerCallback(action));
        checker.checkTracks();
    }

    /**
     * Returning true consumes the back press, so back cannot leave the screen while the import
     * runs.
     */
    @Override
    public boolean onBackPressed() {
        // swallow everything
        return true;
    }

    /**
     * Removes only the last extension, so "a.b.itn" becomes "a.b"; null and names without a dot
     * are returned unchanged.
     */
    private static String stripExtension(String fileName) {
        if (fileName != null) {
            int extensionStartIndex = fileName.lastIndexOf(".");
            if (extensionStartIndex != -1) {
                fileName = fileName.substring(0, extensionStartIndex);
            }
        }
        return fileName;
    }

    /**
     * Each resolve result sets resolveCompleted and records the outcome. When the number of
     * outcomes equals the URI count and the task still exists, the resolved paths go to
     * importTracks. For example, with three URIs resolving as resolved, failed and resolved, the
     * count reaches three and two paths are imported.
     */
    private final SystemShareExtension$ResolveListener resolveListener =
        new SystemShareExtension$ResolveListener() {
            @Override
            public void onResolveComplete(String sourceUri, String mimeType, int flags,
                                          String resolvedPath, int index) {
                if (Log.entryEnabled) {
                    new StringBuilder("onResolveComplete() [").append(sourceUri)
                            .append(",").append(mimeType)
                            .append(",").append(Integer.toHexString(flags))
                            .append(",").append(resolvedPath)
                            .append(",").append(index)
                            .append("]");
                }
                resolveCompleted = true;
                if (resolvedPath != null) {
                    // The stored file URI form is the value that getSourceFileNames later looks up
                    // when mapping import results back to their source URIs.
                    locations.add(sourceUri, FileUriUtils.toDecodedFileUri(resolvedPath));
                } else {
                    // Resolve failed, so don't inform the import task but retain
                    // knowledge of this path for failure reporting
                    locations.addEarlyFailedPath(sourceUri);
                }

                // Don't call import until all the shared resources are resolved.
                final ArrayList<Uri> mimeUris =
                        getArguments().getParcelableArrayList("TrackImportScreenUrisKey");
                if (mimeUris != null && locations.getSize() == mimeUris.size()
                        && locationSetExchangeTask != null) {
                    locationSetExchangeTask.importTracks(locations.getResolvedPathList());
                }
            }
        };
}
