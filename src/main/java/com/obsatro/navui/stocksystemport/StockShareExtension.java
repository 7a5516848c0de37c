package com.obsatro.navui.stocksystemport;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.obsatro.navui.appkit.RegisteredScreenProvider;

import com.obsatro.navui.systemport.SystemShareExtension;
import com.obsatro.navui.systemport.SystemShareExtension$ResolveListener;
import com.obsatro.navui.systemport.SystemShareExtension$ShareRequest;
import com.obsatro.navui.systemport.SystemTempFileManager;
import com.obsatro.navui.util.FileUtil;
import com.obsatro.navui.util.Log;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Share extension implementation for Android
 */
public final class StockShareExtension implements SystemShareExtension {
    private final StockSystemContext systemContext;
    private final ExecutorService executor;
    private final Handler mainHandler;
    /**
     * Results that finished resolving while no listener was registered. They are kept until
     * addResolveShareListener posts them to the main thread. The key is ResolveShareData, so
     * entries are matched by file path alone, ignoring case.
     */
    final Map<StockShareExtension$ResolveShareData, StockShareExtension$DelayedClientCallback> delayedCallbacks;
    /**
     * Client listeners, at most one per ResolveShareData key. A second add for the same path is
     * refused, not replaced.
     */
    final Map<StockShareExtension$ResolveShareData, SystemShareExtension$ResolveListener> resolveListeners;
    /**
     * Resolves in flight. resolveShare puts an entry and the completion listener removes it on the
     * main thread. While a key is present, a repeated resolveShare for that path does nothing.
     */
    final Map<StockShareExtension$ResolveShareData, StockShareExtension$ResolverItem> resolverItems;
    /**
     * Internal listener handed to every ResolverItem. It routes each completion either to
     * resolveListeners or into delayedCallbacks.
     */
    private final SystemShareExtension$ResolveListener resolveListener;
    /**
     * Shared source of the numeric suffix that keeps temp file names for incoming shares apart.
     */
    private static final Random random;

    static {
        random = new Random();
    }

    /**
     * Package private constructor
     * @param systemContext A SystemContext instance
     */
    StockShareExtension(final StockSystemContext systemContext) {
        super();
        // Runnables posted here run on the main thread, where the three plain HashMaps are read
        // and written.
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.delayedCallbacks = new HashMap<StockShareExtension$ResolveShareData, StockShareExtension$DelayedClientCallback>();
        this.resolveListeners = new HashMap<StockShareExtension$ResolveShareData, SystemShareExtension$ResolveListener>();
        this.resolverItems = new HashMap<StockShareExtension$ResolveShareData, StockShareExtension$ResolverItem>();

        this.resolveListener = new StockShareExtension$1(this);

        this.systemContext = systemContext;
        // A single thread, so resolves copy one at a time in submission order.
        this.executor = Executors.newSingleThreadExecutor();
    }

    /**
     * Create a list of ShareRequestWithUri based on a corresponding
     * list of ShareRequest's
     * @param context The current Context
     * @param providerAuthority The authority to be used for the FileProvider
     * @param requests A nullable instance pointing to a list of SystemShareExtension$ShareRequest's
     * @param shareRequestsWithUri Filled with the list of ShareRequestWithUri
     * @return 0 if the uris were converted successfully, -2 otherwise
     */
    private static int toFileUris(final Context context, final String providerAuthority,
            final List<SystemShareExtension$ShareRequest> requests,
            final List<StockShareExtension$ShareRequestWithUri> shareRequestsWithUri) {
        if (context == null) {
            throw new NullPointerException("null context");
        }
        if (TextUtils.isEmpty(providerAuthority)) {
            throw new IllegalArgumentException("No authority provided");
        }
        // An empty or null list counts as failure (-2), not as a success with nothing to share.
        if (requests == null || requests.isEmpty()) {
            return -2;
        }
        for (final SystemShareExtension$ShareRequest current : requests) {
            final String filepath = current.filePath();
            // One bad request fails the whole batch. Entries already added to shareRequestsWithUri
            // are left in it.
            if (filepath == null || TextUtils.isEmpty(filepath.trim())) {
                return -2;
            }
            final Uri uri = Uri.parse(filepath);
            if (uri == null || TextUtils.isEmpty(uri.getScheme())) {
                if (Log.errorEnabled) {
                    new StringBuilder("Invalid Uri or scheme for file [").append(uri).append("]");
                }
                return -2;
            }

            // Only the path part of the URI is used to build the File. The scheme is required to
            // be present but is not otherwise checked.
            final File targetFile = new File(uri.getPath());
            // FileProvider throws IllegalArgumentException when the file lies outside the paths
            // configured for this authority. That exception propagates to the caller.
            final Uri fileUri = FileProvider.getUriForFile(context, providerAuthority, targetFile);
            if (fileUri == null) {
                return -2;
            }
            final StockShareExtension$ShareRequestWithUri requestWithFileUri = new StockShareExtension$ShareRequestWithUri(current,
                    fileUri);
            if (Log.debugEnabled) {
                new StringBuilder("Adding [").append(requestWithFileUri).append("]");
            }

            shareRequestsWithUri.add(requestWithFileUri);
        }
        return 0;
    }

    /**
     * Extract a list of URIs from a list of ShareRequestWithUri
     * @param uriRequests A list of ShareRequestWithUri
     * @return A list of URIs
     */
    private static ArrayList<Uri> extractUris(final ArrayList<StockShareExtension$ShareRequestWithUri> uriRequests) {
        // Order is kept, so EXTRA_STREAM lists the content URIs in request order.
        final ArrayList<Uri> uris = new ArrayList<Uri>(uriRequests.size());
        for (final StockShareExtension$ShareRequestWithUri request : uriRequests) {
            uris.add(request.uri());
        }
        return uris;
    }

    @Override
    public final boolean isShareable(final List<SystemShareExtension$ShareRequest> list) {
        if (Log.entryEnabled) {
            new StringBuilder("isShareable[").append(list).append("]");
        }
        // A null list is an error here. requestShareFiles instead returns -1 for null.
        if (list == null) {
            throw new NullPointerException("shareRequests cannot be null");
        }

        boolean canHandleRequests = false;
        /**
         * We examine the list of ShareRequests. There are three possibilities;<br>
         * o empty (there's no use case for this having meaning)<br>o single<br>o
         * multiples
         */
        final int size = list.size();
        // An empty list is never shareable.
        if (size == 0) {
            canHandleRequests = false;
        } else if (size == 1) {
            canHandleRequests = canHandleSingleRequest(systemContext, list.get(0));
        } else {
            /**
             * If Build.VERSION.SDK_INT >= 16, and all the mimeTypes are the same
             */
            if (Build.VERSION.SDK_INT >= 16 && allSameMimeType(list)) {
                // Multi-share needs API 16 and one common mime type. Otherwise the else branch
                // checks each request on its own.
                canHandleRequests = false;
                final SystemShareExtension$ShareRequest firstShareRequest = list.get(0);
                final String mimeType = firstShareRequest.mimeType();
                /**
                 * If we can handle the intent where the mime type is
                 * “application/gpx+xml”
                 */
                if ("application/gpx+xml".equals(mimeType)) {
                    /**
                     * We can handle it s we now establish that we can handle
                     * ACTION_SEND_MULTIPLE intents that specify multiple
                     * content streams of mimetype “application/gpx+xml”
                     */
                    final Intent sendMultipleIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                    // setFlags replaces all flags with those of the first request. The flags of
                    // the other requests are not consulted.
                    sendMultipleIntent.setType("application/gpx+xml")
                            .setFlags(firstShareRequest.flags());

                    /**
                     * Query if we have any Activity available.
                     */
                    final List<ResolveInfo> availableActivities = queryIntentHandlers(
                            this.systemContext, sendMultipleIntent);

                    /**
                     * Check if we can handle the requests
                     */
                    canHandleRequests = !availableActivities.isEmpty();
                }
            } else {
                /**
                 * Alternatively, we iterate through the list of ShareRequests,
                 * and if we can handle any (not necessarily all) we return true
                 */
                canHandleRequests = false;
                // True as soon as one request can be shared, even if the others cannot.
                for (final SystemShareExtension$ShareRequest request : list) {
                    if (canHandleSingleRequest(this.systemContext, request)) {
                        /**
                         * If any ShareRequest can be handled, then the entire
                         * list can be handled
                         */
                        canHandleRequests = true;
                        break;
                    }
                }
            }
        }

        return canHandleRequests;
    }

    /**
     * Checks if the request can be handled by an Activity available on the
     * Device
     * @param systemContext The SystemContext instance
     * @param shareRequest The ShareRequest
     * @return true if we can handle the request, else false
     */
    private static boolean canHandleSingleRequest(final StockSystemContext systemContext,
            final SystemShareExtension$ShareRequest shareRequest) {
        // Only the exact string "application/gpx+xml" matches, compared case-sensitively. Incoming
        // shares also accept "application/gpx" and "application/itn".
        boolean canHandleRequest = false;
        final String mimeType = shareRequest.mimeType();
        /**
         * We can handle it if the ACTION_SEND Activities that we can handle.
         * Currently we can only handle “application/gpx+xml”
         */
        if ("application/gpx+xml".equals(mimeType)) {
            /**
             * We can handle it s we now establish that we can handle
             * ACTION_SEND intents that specify exactly one content stream of
             * mimetype “application/gpx+xml”
             */
            final Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("application/gpx+xml").setFlags(shareRequest.flags());

            /**
             * Query if we have any Activity available.
             */
            final List<ResolveInfo> availableActivities = queryIntentHandlers(systemContext,
                    sendIntent);

            /**
             * Return based on whether we have availableActivities
             */
            canHandleRequest = !availableActivities.isEmpty();
        }
        return canHandleRequest;
    }

    /**
     * Validates that all mimetypes are the same, return true if they are, else
     * false
     * @param list The list of ShareRequests
     * @return true if they are the same, otherwise false
     */
    private static boolean
            allSameMimeType(final List<SystemShareExtension$ShareRequest> list) {
        /**
         * Validate that all the mimetypes are the same
         */
        final String firstMimeType = list.get(0).mimeType();
        boolean allSameMimeType = true;
        final int size = list.size();
        // Null is treated as a value, so a list whose mime types are all null counts as all the
        // same.
        if (firstMimeType == null) {
            for (int i = 1; i < size; ++i) {
                if (list.get(i).mimeType() != null) {
                    allSameMimeType = false;
                    break;
                }
            }
        } else {
            for (int i = 1; i < size; ++i) {
                if (!firstMimeType.equals(list.get(i).mimeType())) {
                    allSameMimeType = false;
                    break;
                }
            }
        }
        return allSameMimeType;
    }

    /**
     * Queries the PackageManager for any Activities that can resolve the
     * External Intent.
     * @param targetIntent The target Intent
     * @return A list of ResolveInfo's of available Activities to handle the
     *         Intent. Otherwise empty.
     */
    private static List<ResolveInfo>
            queryIntentHandlers(final StockSystemContext context, final Intent targetIntent) {
        if (Log.entryEnabled) {
            new StringBuilder("getAllIntentHandlingActivities() intent[").append(targetIntent).append("]");
        }

        // Our own activity is removed from the results, so the app is never offered as a share
        // target for its own files.
        final PackageManager pm = context.getApplicationContext().getPackageManager();
        final String targetClassName = context.getActivityContext().getComponentName().getClassName();
        final String targetPackageName = context.getActivityContext().getComponentName().getPackageName();

        // Flags 0 means no MATCH_DEFAULT_ONLY filtering is applied.
        List<ResolveInfo> resolvedActivities = pm.queryIntentActivities(targetIntent, 0);
        if (!resolvedActivities.isEmpty()) {
            ResolveInfo toRemove = null;
            for (final ResolveInfo currentItem : resolvedActivities) {
                // Entries without activityInfo cannot be compared to our component, so they are
                // kept.
                if (currentItem.activityInfo == null) {
                        continue;
                }
                final String packageName = currentItem.activityInfo.packageName;
                final String className = currentItem.activityInfo.name;
                if (targetPackageName.equals(packageName)
                        && targetClassName.equals(className)) {
                    // Only the first matching entry is removed.
                    toRemove = currentItem;
                    break;
                }
            }
            if (toRemove != null) {
                resolvedActivities.remove(toRemove);
            }
        }

        if (Log.debugEnabled) {
            new StringBuilder("count[").append(resolvedActivities.size()).append("]");
        }

        return resolvedActivities;
    }

    /**
     * The packagename/authority of the FileProvider
     */
    private static final String TOM_TOM_FILE_PROVIDER = "com.obsatro.navui.fileprovider";

    @Override
    public final int requestShareFiles(final List<SystemShareExtension$ShareRequest> list) {
        // Result codes: -1 for a null or empty list, -2 when any path cannot become a FileProvider
        // URI or no other app takes a file, and 0 once the chooser or choosers were started.
        int result = -1;
        if (list != null) {
            final int size = list.size();
            if (size != 0) {
                /**
                 * Create a list of FileProvider Uris based on the original
                 * ShareRequests
                 */
                final ArrayList<StockShareExtension$ShareRequestWithUri> shareRequestsWithFileProviderUri = new ArrayList<StockShareExtension$ShareRequestWithUri>(
                        size);
                /**
                 * Convert the original ShareRequests to use uris generated by
                 * the FileProvider. This conversion is done for each
                 * ShareRequest in the original list of ShareRequests passed to
                 * this method. Each ShareRequest and it's corresponding
                 * FileProvider Uris are saved in a list of ShareRequestWithUri
                 */
                result = toFileUris(this.systemContext.getApplicationContext(),
                        TOM_TOM_FILE_PROVIDER, list, shareRequestsWithFileProviderUri);
                // Nothing is started unless every request converted.
                if (result == 0) {
                    if (size == 1) {
                        /**
                         * If there's only one, then we can use Intent.ACTION_SEND
                         */
                        final StockShareExtension$ShareRequestWithUri requestWithUri = shareRequestsWithFileProviderUri
                                .get(0);

                        /**
                         * Generate the Intent, specifying the file path and mimetype
                         */
                        final Intent intent = new Intent(Intent.ACTION_SEND);
                        // The content URI is set both as EXTRA_STREAM and as the intent data,
                        // together with the request's mime type.
                        intent.putExtra(Intent.EXTRA_STREAM, requestWithUri.uri())
                                .setDataAndType(requestWithUri.uri(), requestWithUri.mimeType())
                                .setFlags(requestWithUri.flags());

                        if (Log.debugEnabled) {
                            new StringBuilder("ACTION_SEND [").append(intent).append("]");
                        }

                        /**
                         * Start the Activity to handle the action
                         */
                        final Intent chooserIntent = createChooserIntent(this.systemContext, intent);
                        if (chooserIntent != null) {
                            this.systemContext.getActivityContext().startActivity(chooserIntent);
                        } else {
                            result = -2;
                        }
                    } else {
                        /**
                         * If there's more than one and all the mimetypes are the same,
                         * then use Intent.ACTION_SEND_MULTIPLE
                         */
                        if (Build.VERSION.SDK_INT >= 16 && allSameMimeType(list)) {
                            // The mime type and flags come from the first request only.
                            // allSameMimeType guarantees the other requests share that type.
                            // Unlike isShareable, this path does not require GPX.
                            final StockShareExtension$ShareRequestWithUri requestWithUri = shareRequestsWithFileProviderUri.get(0);

                            /**
                             * Generate the Intent, specifying the file path and mimetype
                             */
                            final Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                            final ArrayList<Uri> uris = extractUris(shareRequestsWithFileProviderUri);
                            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
                                 .setType(requestWithUri.mimeType()).setFlags(requestWithUri.flags());

                            if (Log.debugEnabled) {
                                new StringBuilder("ACTION_SEND_MULTIPLE [").append(intent).append("]");
                            }

                            /**
                             * Start the Activity to handle the action
                             */
                            final Intent chooserIntent = createChooserIntent(this.systemContext, intent);
                            if (chooserIntent != null) {
                                this.systemContext.getActivityContext().startActivity(chooserIntent);
                            } else {
                                result = -2;
                            }
                        } else {
                            /**
                             * Otherwise, for each one use Intent.ACTION_SEND
                             */
                            for (final StockShareExtension$ShareRequestWithUri requestWithUri : shareRequestsWithFileProviderUri) {
                                /**
                                 * Generate the Intent, specifying the file path and mimetype
                                 */
                                final Intent intent = new Intent(Intent.ACTION_SEND);
                                // Each file gets its own intent and chooser, so N files start N
                                // choosers one after another.
                                intent.putExtra(Intent.EXTRA_STREAM, requestWithUri.uri())
                                    .setDataAndType(requestWithUri.uri(), requestWithUri.mimeType()).setFlags(requestWithUri.flags());

                                if (Log.debugEnabled) {
                                    new StringBuilder("ACTION_SEND [").append(intent).append("]");
                                }

                                /**
                                 * Start the Activity to handle the action
                                 */
                                final Intent chooserIntent = createChooserIntent(this.systemContext, intent);
                                if (chooserIntent != null) {
                                    this.systemContext.getActivityContext().startActivity(chooserIntent);
                                } else {
                                    result = -2;
                                }

                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * @param context A SystemContext instance
     * @param fromIntent The Intent being exported
     * @return A Chooser intent with all the Intents for which there are available Activities
     */
    private static Intent createChooserIntent(final StockSystemContext context, final Intent fromIntent) {
        /**
         * Query for Activities that can handle the Intent
         */
        final List<ResolveInfo> resolveList = queryIntentHandlers(context, fromIntent);
        // One explicit intent is built per handler. The chooser therefore lists exactly the
        // handlers that remain after our own activity was filtered out.
        final int size = resolveList.size();
        /**
         * Generate a list of Intents representing those Activities
         */
        final List<Intent> intents = new ArrayList<Intent>(size);
        if (!resolveList.isEmpty()) {
            for (final ResolveInfo resolved : resolveList) {
                /**
                 * Create the Intent
                 */
                final Intent intent = new Intent();
                // The new intent is empty, so fillIn copies action, data, type and extras from
                // fromIntent and ORs in its flags.
                intent.fillIn(fromIntent, 0);
                // Pinning each copy to one resolved activity makes it explicit.
                intent.setClassName(resolved.activityInfo.packageName, resolved.activityInfo.name);
                /**
                 * Add it to the list
                 */
                intents.add(intent);
            }
        }
        // Stays null when no activity can handle the intent.
        Intent chooserIntent = null;
        if (!intents.isEmpty()) {
            // The first explicit intent becomes the chooser target and the rest go into
            // EXTRA_INITIAL_INTENTS. For example, 3 handlers give 1 target and 2 initial intents.
            // The title is null.
            chooserIntent = Intent.createChooser(intents.remove(0), null);
            /**
             * Set the initial Intents to be the remainder
             */
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.toArray(new Parcelable[intents.size()]));
        }
        return chooserIntent;
    }

    /**
     * Shutdown the StockShareExtension
     */
    final void shutdown() {
        // Interrupts the resolve that is running and drops queued ones. Then each ResolverItem is
        // cancelled, which deletes its temp file and suppresses its result.
        this.executor.shutdownNow();
        for (final StockShareExtension$ResolverItem resolverItem : this.resolverItems.values()) {
            resolverItem.shutdownNow();
        }
        this.resolverItems.clear();
        // Drops every pending post on mainHandler, including stored results that were queued for
        // delivery.
        this.mainHandler.removeCallbacksAndMessages(null);
        this.resolveListeners.clear();
        this.delayedCallbacks.clear();
    }

    @Override
    public final boolean addResolveShareListener(final String filepath, final String mimetype, final int flags,
            final SystemShareExtension$ResolveListener listener) {
        if (Log.entryEnabled) {
            new StringBuilder("addResolveShareListener() [").append(filepath).append(",").append(mimetype).append(",").append(Integer.toHexString(flags)).append("]");
        }
        boolean result;
        // The key compares the file path only, ignoring case. mimetype and flags do not
        // distinguish registrations.
        final StockShareExtension$ResolveShareData data = new StockShareExtension$ResolveShareData(filepath, mimetype, flags);
        final SystemShareExtension$ResolveListener registered = this.resolveListeners.get(data);
        // Only one listener per path is allowed. A second add returns false and keeps the first
        // listener.
        if (registered != null) {
            if (Log.debugEnabled) {
                new StringBuilder("Already registered for [").append(data).append("]");
            }
            result = false;
        } else {
            /**
             * Register the Listener
             */
            this.resolveListeners.put(data, listener);

            /**
             * Check if there is any outstanding Async result
             */
            final StockShareExtension$DelayedClientCallback outstandingCallback = this.delayedCallbacks.get(data);

            // The check and the post both use the callback's hashCode as token. Posting at the
            // current uptime runs the callback on the next main-loop pass.
            if (outstandingCallback != null && !this.mainHandler.hasMessages(0, outstandingCallback.hashCode())) {
                if (Log.debugEnabled) {
                    new StringBuilder("Posting ClientCallback [").append(outstandingCallback).append("]");
                }
                this.mainHandler.postAtTime(outstandingCallback, outstandingCallback.hashCode(), SystemClock.uptimeMillis());
            } else {
                if (Log.debugEnabled) {
                    new StringBuilder("Outstanding ClientCallback request pending [").append(outstandingCallback).append("]");
                }
            }
            // Returns true even when no result is stored yet. The listener then receives the
            // result when the resolve completes.
            result = true;
        }

        return result;
    }

    @Override
    public final boolean removeResolveShareListener(final String filepath, final String mimetype, final int flags,
            final SystemShareExtension$ResolveListener listener) {
        if (Log.entryEnabled) {
            new StringBuilder("removeResolveShareListener() [").append(filepath).append(",").append(mimetype).append(",").append(Integer.toHexString(flags)).append("]");
        }

        /**
         * Find the ResolveData key
         */
        final StockShareExtension$ResolveShareData data = new StockShareExtension$ResolveShareData(filepath, mimetype, flags);

        /**
         * See if there's a ResolveListener registered
         */
        final SystemShareExtension$ResolveListener registered = this.resolveListeners.remove(data);

        // The entry was removed before the identity check. A mismatching listener therefore still
        // unregisters the stored one before the exception is thrown. Stored delayed results are
        // left untouched.
        boolean listenerFound = false;
        if (registered != null) {
            listenerFound = true;
            if (registered != listener) {
                throw new IllegalArgumentException("Listener to be removed didn't match the registered listener");
            }
        }
        return listenerFound;
    }

    @Override
    @com.obsatro.navui.util.SuppressWarnings("RV_RETURN_VALUE_IGNORED_BAD_PRACTICE")
    public final void resolveShare(final String filepath, final String mimetype, final int flags) {
        if (Log.entryEnabled) {
            new StringBuilder("resolveShare() [").append(filepath).append(",").append(mimetype).append(",").append(Integer.toHexString(flags)).append("]");
        }

        /**
         * Sanity check argument
         */
        if (TextUtils.isEmpty(filepath)) {
            // A null or empty path is rejected before any temp file is created.
            throw new IllegalArgumentException("Invalid filepath. Cannot be empty");
        }

        final StockShareExtension$ResolveShareData data = new StockShareExtension$ResolveShareData(filepath, mimetype, flags);
        // A resolve already in flight for the same path is not restarted. Its result goes to
        // whichever listener is registered when it completes.
        if (!this.resolverItems.containsKey(data)) {
            /**
             * Generate temp file if needed
             */
            final File file = StockShareExtension.generateTempFileForIncomingShare(this.systemContext.getActivityContext().getAppKit()
                    .getSystemPort().getTempFileManager(), this.systemContext.getApplicationContext(), filepath);
            // file is null when no file name can be derived from the path. In that case
            // ResolverItem reports -3 instead of copying.
            final StockShareExtension$ResolverItem resolverItem = new StockShareExtension$ResolverItem(this.systemContext.getApplicationContext(), filepath, mimetype, flags, file, this.resolveListener);

            /**
             * Add it to the outstanding Resolve's
             */
            final StockShareExtension$ResolverItem oldResolveItem = this.resolverItems.put(data, resolverItem);
            /**
             * Sanity check
             */
            if (oldResolveItem != null) {
                // The freshly created temp file is removed before failing, so it is not left
                // behind.
                file.delete();
                throw new IllegalStateException("Already added");
            }
            /**
             * Execute the request to resolve it on the executor
             */
            this.executor.submit(resolverItem);
        }
    }

    /**
     * Creates a temp file based on the file being shared, which is to be used
     * as the destination file for the incoming share
     * @param tempFileManager The temporary file manager
     * @param context the current Android context
     * @param filepath The filepath to the incoming shared content
     * @return A temp destination file for the incoming shared content
     */
    private static File generateTempFileForIncomingShare(final SystemTempFileManager tempFileManager,
            final Context context, final String filepath) {
        if (Log.entryEnabled) {
            new StringBuilder("generateTempFileForIncomingShare()[").append(filepath).append("]");
        }
        /**
         * Resolve the filename from the filepath
         */
        final String filename = FileUtil.getFileNameFromFilePath(context, filepath);

        /**
         * Create the temp file
         */
        File tempfile = null;
        // Returns null when no file name can be resolved from the path.
        if (!TextUtils.isEmpty(filename)) {
            /**
             * Isolate the base name and extension from the filename
             */
            String prefix;
            String extension;
            // The name is split at the last dot, and the dot stays with the extension. For example
            // "route.v2.gpx" gives prefix "route.v2" and extension ".gpx". A random int is then
            // appended to the prefix, so "route" may become "route12345" or "route-42".
            final int extensionAt = filename.lastIndexOf('.');
            if (extensionAt != -1) {
                prefix = filename.substring(0, extensionAt);
                extension = filename.substring(extensionAt);
            } else {
                prefix = filename;
                // With no dot, the whole name is the prefix and the extension is null.
                extension = null;
            }

            /**
             * Create the destination temp file
             */
            tempfile = tempFileManager.createTempFile("temporary", prefix + Integer.toString(random.nextInt()), extension);
        }
        return tempfile;
    }

    /**
     * Resolve the Intent, and produce an Intent only if we can produce one for the external Intent
     * @param targetActivity Target Activity used to obtain context and access to other systems
     * @param externalIntent The external Intent being resolved. Never null.
     * @return An Intent instance if there is one provided by the internal
     *         ScreenProvider, else null.
     */
    /* package */static Intent resolveScreenIntent(final StockActivity targetActivity, final Intent externalIntent) {
        if (targetActivity == null) {
            throw new NullPointerException("Null activity");
        }
        if (externalIntent == null) {
            throw new NullPointerException("Null intent");
        }
        Intent resolvedIntent = null;

        /**
         * If we can handle the incoming Intent
         */
        if (StockShareExtension.isIncomingGpxImport2(externalIntent)) {
            // This branch is reached only for incoming GPX shares that grant read permission, as
            // checked by isIncomingGpxImport2.
            final String action = externalIntent.getAction();
            final String mimeType = externalIntent.getType();
            /**
             * Resolve the inter-application flags
             */
            final int flags = externalIntent.getFlags();

            /**
             * Collect one or more URIs
             */
            final ArrayList<Uri> uris = new ArrayList<Uri>();
            // ACTION_SEND carries one URI in EXTRA_STREAM. ACTION_SEND_MULTIPLE has its URIs read
            // from ClipData.
            if (Intent.ACTION_SEND.equals(externalIntent.getAction())) {
                // getExtras() is non-null here, because isIncomingGpxImport2 required a non-null
                // EXTRA_STREAM.
                final Uri uri = (Uri) externalIntent.getExtras().get(Intent.EXTRA_STREAM);
                if (Log.debugEnabled) {
                    new StringBuilder("action[").append(action).append("]").append(" type[").append(mimeType).append("] ").append("uri[").append(uri == null ? "null" : uri.getEncodedPath()).append("]").append("uri[").append(uri == null ? "null" : uri.toString()).append("]");
                }
                if (uri != null) {
                    uris.add(uri);
                }
            } else {
                collectClipUris(externalIntent, uris);
            }

            // With no URIs collected, no screen is looked up and the result stays null.
            if (!uris.isEmpty()) {
                final RegisteredScreenProvider registeredScreenProvider = targetActivity.getAppKit().getRegisteredScreenProvider();
                /**
                 * Obtain the ScreenInfo associated with the screen identifier
                 */
                final RegisteredScreenProvider.ScreenInfo screenInfo = registeredScreenProvider.getScreenInfo(
                        registeredScreenProvider.obtain(action, mimeType, flags, uris));

                // Null when the provider has no screen for this action, type, flags and URIs. The
                // caller then receives null.
                if (screenInfo != null) {
                    // The screen name becomes the action of the internal intent. The screen's
                    // flags are added to the new intent's empty flag set.
                    resolvedIntent = new Intent();
                    /**
                     * Set the name
                     */
                    resolvedIntent.setAction(screenInfo.getScreenName());
                    /**
                     * Set the extras
                     */
                    resolvedIntent.putExtras(screenInfo.getExtrasBundle());
                    /**
                     * Add the flags from the ScreenInfo.
                     */
                    resolvedIntent.addFlags(screenInfo.getFlags());
                }
            }
        }
        return resolvedIntent;
    }

    /**
     * Collect URIs if attached to intent.
     *
     * @param intent The Intent being considered.
     * @param uris   On output, list containing URIs of the data attached to {@code intent}.
     * @return {@code true} if the URIs were attached to the intent, {@code false} if not.
     */
    private static boolean collectClipUris(final Intent intent, final ArrayList<Uri> uris) {
        // Intent.getClipData exists only from API 16. Reflection keeps this code free of any
        // direct reference to it.
        boolean pluralIntent = false;
        /**
         * Only possible from API level 16 onwards.
         */
        if ((Build.VERSION.SDK_INT >= 16) && Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())) {
            try {
                /**
                 * The ClipData API is accessed through reflection.
                 */
                final Method methodGetClipData = intent.getClass().getMethod("getClipData");
                final Object clip = methodGetClipData.invoke(intent);
                /**
                 * The ClipData object can't be null, or getItemCount() cannot be applied to it.
                 */
                if (clip != null) {
                    final Method methodGetItemCount = clip.getClass().getMethod("getItemCount");

                    /**
                     * Get the count of the items in the ClipData container
                     */
                    final int count = (Integer) methodGetItemCount.invoke(clip);

                    /**
                     * For each of the ClipData items gather a URI.
                     */
                    for (int i = 0; i < count; i++) {
                        // The method is looked up again for every item.
                        final Method methodGetItemAt = clip.getClass().getMethod("getItemAt", int.class);

                        /**
                         * Get the item at a given index of the ClipData
                         */
                        final Object item = methodGetItemAt.invoke(clip, i);
                        final Method methodGetUri = item.getClass().getMethod("getUri");

                        /**
                         * Return the content URI for this Item.
                          */
                        final Uri uri = (Uri) methodGetUri.invoke(item);
                        // A null item URI is added as it is.
                        uris.add(uri);
                    }
                    // True once ClipData was read, even when it held zero items.
                    pluralIntent = true;
                }
            } catch (final IllegalArgumentException e) {
                // Any reflection failure returns false. URIs added to the list before the failure
                // stay in it.
                if (Log.errorEnabled) {
                    e.getMessage();
                }
            } catch (final IllegalAccessException e) {
                if (Log.errorEnabled) {
                    e.getMessage();
                }
            } catch (final InvocationTargetException e) {
                if (Log.errorEnabled) {
                    e.getMessage();
                }
            } catch (final NoSuchMethodException e) {
                if (Log.errorEnabled) {
                    e.getMessage();
                }
            }
        }
        return pluralIntent;
    }

    /**
     * Returns true if the Mimetype designates GPX data
     *
     * @param mimetype The mimetype being considered. Nullable.
     * @return true if the mimetype designates GPX data, otherwise false.
     */
    private static boolean isGpxMimeType(final String mimetype) {
        // Compared ignoring case. Three types are accepted here, while outgoing shares use only
        // "application/gpx+xml".
        return "application/gpx".equalsIgnoreCase(mimetype)
                || "application/gpx+xml".equalsIgnoreCase(mimetype)
                || "application/itn".equalsIgnoreCase(mimetype);
    }

    /**
     * Method to check if the given Intent is a request to import a GPX file.
     *
     * @param externalIntent The intent that is not part of our app.
     * @return <code>true</code> if the Intent is requesting the importing of a
     *         GPX file, otherwise false
     */
    /* package */static boolean isIncomingGpxImport2(final Intent externalIntent) {
        if (Log.entryEnabled) {
            new StringBuilder("isIncomingGpxImport() externalIntent[").append(externalIntent).append("]");
        }
        if (externalIntent == null) {
            throw new NullPointerException("Null Intent");
        }
        if (Intent.ACTION_SEND.equals(externalIntent.getAction())) {
            final String type = externalIntent.getType();
            if (type != null && StockShareExtension.isGpxMimeType(type)) {
                // A single share needs FLAG_GRANT_READ_URI_PERMISSION and a non-null EXTRA_STREAM.
                return (externalIntent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) == Intent.FLAG_GRANT_READ_URI_PERMISSION && externalIntent.hasExtra(Intent.EXTRA_STREAM)
                        && (externalIntent.getExtras().get(Intent.EXTRA_STREAM) != null);
            }
        } else if ((Build.VERSION.SDK_INT >= 16) && Intent.ACTION_SEND_MULTIPLE.equals(externalIntent.getAction())) {
            final String type = externalIntent.getType();
            if (type != null && StockShareExtension.isGpxMimeType(type)) {
                boolean allURIsAreGPX = false;
                if ((externalIntent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) == Intent.FLAG_GRANT_READ_URI_PERMISSION) {
                    try {
                        final Method methodGetClipData = externalIntent.getClass().getMethod("getClipData");
                        final Object clip = methodGetClipData.invoke(externalIntent);
                        // Only the presence of ClipData is checked. The type of each URI is not
                        // examined.
                        if (clip != null) {
                            /**
                             * If we get here we can say we can handle it
                             */
                            allURIsAreGPX = true;
                        }
                    } catch (final IllegalArgumentException e) {
                        if (Log.errorEnabled) {
                            e.getMessage();
                        }
                    } catch (final IllegalAccessException e) {
                        if (Log.errorEnabled) {
                            e.getMessage();
                        }
                    } catch (final InvocationTargetException e) {
                        if (Log.errorEnabled) {
                            e.getMessage();
                        }
                    } catch (final NoSuchMethodException e) {
                        if (Log.errorEnabled) {
                            e.getMessage();
                        }
                    }
                }
                return allURIsAreGPX;
            }
        }
        return false;
    }
}
