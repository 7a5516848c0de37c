/*
 * Collects memory and object-count statistics for the app's own process and for one other process
 * with a fixed name, and writes them to a caller's PrintWriter either as an aligned text table or
 * as CSV. Both public entry points skip a null activity and hand off to dumpStatsInMode. That
 * method finds the matching running processes, fills one MemoryInfoWrapper per process, fetches
 * memory info for all of them in a single batched call, and passes each wrapper to the pretty or
 * CSV writer. Extended statistics are written only for the app's own process: view counts over the
 * activity's decor view plus instance, asset and binder counts. Instance counting uses a
 * reflective method handle that the static initializer resolves once and all calls share.
 */
package com.obsatro.navui.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Debug;
import android.view.View;
import android.view.ViewGroup;

import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Tool to gather statistics about resource usage in the application at runtime.
 * Typically used for debugging/informational purposes. The default/empty constructor
 * of this class is intentionally blocked to avoid accidental instantiation.
 *
 */
public final class ResourceStatsUtils {

    /**
     * Resolved once at class load and never reassigned afterwards. If the lookup fails it stays
     * null, and countInstances then reports 0 for every class.
     */
    private static Method countInstancesMethod = null;

    static {
        /*
         * Debug.countInstancesOfClass is not public API, so it is looked up via reflection.
         */
        try {
            // The lookup asks for a single Class parameter, matching how countInstances invokes
            // it: one Class argument and a null receiver for the static method.
            countInstancesMethod = Debug.class.getDeclaredMethod("countInstancesOfClass", Class.class);
        } catch (NoSuchMethodException e) {
            // A failed lookup is only logged, so class loading still succeeds and the memory
            // tables can be written without instance counts.
            e.printStackTrace();
        }
    }

    /**
     * Selects which views countViews adds to its total. Each view's own visibility is tested
     * separately, whereas SHOWN_ONLY relies on isShown, which also takes the visibility of
     * ancestors into account.
     */
    private static enum ViewCountMode {
        /**
         * Count all views regardless of visibility
         */
        ALL,
        /**
         * Count all views that return isShown true
         */
        SHOWN_ONLY,
        /**
         * Count all views that have getVisibility called with VISIBLE
         */
        VISIBLE_ONLY,
        /**
         * Count all views that have getVisibility called with INVISIBLE
         */
        INVISIBLE_ONLY,
        /**
         * Count all views that have getVisibility called with GONE
         */
        GONE_ONLY
    }

    /**
     * Chooses which writer dumpStatsInMode calls for each matching process.
     */
    private static enum PrintMode {
        PRETTY,
        CSV
    }

    /**
     * Per-process record. The pid and name come from the running-process list and memoryInfo from
     * the batched getProcessMemoryInfo call. The six heap fields are filled, in KiB, only for the
     * app's own process and remain 0 for the other process.
     */
    private static class MemoryInfoWrapper {
        private int pid;
        private String processName;
        private Debug.MemoryInfo memoryInfo;
        private long nativeHeapSize;
        private long nativeHeapAllocated;
        private long nativeHeapFree;
        private long dalvikHeapSize;
        private long dalvikHeapAllocated;
        private long dalvikHeapFree;

        /**
         * Private, so instances are created only inside dumpStatsInMode.
         */
        private MemoryInfoWrapper() {
            super();
        }

        /**
         * Adds the PSS of the native, dalvik and other categories. memoryInfo must be assigned
         * before this runs. For example, 3000 + 2000 + 500 gives 5500.
         */
        public long getTotalPss() {
            return memoryInfo.nativePss + memoryInfo.dalvikPss + memoryInfo.otherPss;
        }

        public long getTotalPrivateDirty() {
            return memoryInfo.nativePrivateDirty + memoryInfo.dalvikPrivateDirty + memoryInfo.otherPrivateDirty;
        }

        public long getTotalSharedDirty() {
            return memoryInfo.nativeSharedDirty + memoryInfo.dalvikSharedDirty + memoryInfo.otherSharedDirty;
        }

        /**
         * For the other process both heap sizes are 0, so its heap totals print as 0.
         */
        public long getTotalHeapSize() {
            return nativeHeapSize + dalvikHeapSize;
        }

        public long getTotalHeapAllocatedSize() {
            return nativeHeapAllocated + dalvikHeapAllocated;
        }

        public long getTotalHeapFreeSize() {
            return nativeHeapFree + dalvikHeapFree;
        }

        /**
         * Returns six values in the column order of the headers: PSS, private dirty, shared dirty,
         * heap size, alloc, free. Both writers format them with six %d fields, so the order and
         * count must stay in step. The values are returned as Object[] so that the array can be
         * passed directly as printf's varargs.
         */
        public Object[] getNativeHeapDataForFormatting() {
            return new Object[]{
                    memoryInfo.nativePss,
                    memoryInfo.nativePrivateDirty,
                    memoryInfo.nativeSharedDirty,
                    nativeHeapSize,
                    nativeHeapAllocated,
                    nativeHeapFree
            };
        }

        public Object[] getDalvikHeapDataForFormatting() {
            return new Object[]{
                    memoryInfo.dalvikPss,
                    memoryInfo.dalvikPrivateDirty,
                    memoryInfo.dalvikSharedDirty,
                    dalvikHeapSize,
                    dalvikHeapAllocated,
                    dalvikHeapFree
            };
        }

        /**
         * Holds only three values because this category has no heap figures. The writers use three
         * %d fields for this row, so the heap columns are left blank or absent.
         */
        public Object[] getOtherDataForFormatting() {
            return new Object[]{memoryInfo.otherPss, memoryInfo.otherPrivateDirty, memoryInfo.otherSharedDirty};
        }

        /**
         * Uses the same six-column order as the native and dalvik rows, so the TOTAL line sits
         * under them.
         */
        public Object[] getTotalsForFormatting() {
            return new Object[]{
                    getTotalPss(),
                    getTotalPrivateDirty(),
                    getTotalSharedDirty(),
                    getTotalHeapSize(),
                    getTotalHeapAllocatedSize(),
                    getTotalHeapFreeSize()
            };
        }
    }

    /**
     * Dump memory stats to the supplied writers in pretty format.
     *
     * @param activity
     *  Activity to use as context.
     * @param indentString
     *  String to use as indentation for aesthetic purposes.
     * @param pretty
     *  PrintWrite to write to.
     */
    public static void dumpOnDemandStats(Activity activity, String indentString, PrintWriter pretty) {
        // A null activity produces no output at all.
        if (activity != null) {
            dumpStatsInMode(activity, indentString, pretty, PrintMode.PRETTY);
        }
    }

    /**
     * Dump memory stats to the supplied writers in CSV format.
     *
     * @param activity
     *  Activity to use as context.
     * @param indentString
     *  String to use as indentation for aesthetic purposes.
     * @param CSV
     *  PrintWrite to write to.
     */
    public static void dumpAutoStats(Activity activity, String indentString, PrintWriter CSV) {
        // Has the same null guard as the pretty dump and differs from it only in the layout of the
        // output.
        if (activity != null) {
            dumpStatsInMode(activity, indentString, CSV, PrintMode.CSV);
        }
    }

    /*
     * This class must not be instantiated
     */
    private ResourceStatsUtils() {
        // Throwing here means that even reflective access to the private constructor cannot
        // produce an instance.
        throw new AssertionError();
    }

    /**
     * Writes a header line with the pid and process name, then a four-row table with a 13-wide
     * label and 9-wide numeric columns. When extendedStats is true it adds view and object counts.
     * The decor view is fetched up front whether or not the extended section runs.
     */
    private static void writePrettyWrapperStats(Activity activity, MemoryInfoWrapper wrapper, String indentString, PrintWriter pretty, boolean extendedStats) {
        View decorView = activity.getWindow().getDecorView();
        pretty.print(indentString);
        pretty.print("** Memory Info in pid ");
        pretty.print(wrapper.pid);
        pretty.print(" [");
        pretty.print(wrapper.processName);
        pretty.print("]");
        pretty.println(" **");
        pretty.print(indentString);
        // The first header column is 22 wide, made of the 13-character label column plus the first
        // 9-wide number column, so each header sits over its numbers.
        pretty.printf(Locale.ENGLISH, "%22s%9s%9s%9s%9s%9s%n", "Pss", "Private", "Shared", "Heap", "Heap", "Heap");
        pretty.print(indentString);
        pretty.printf(Locale.ENGLISH, "%22s%9s%9s%9s%9s%9s%n", "Total", "Dirty", "Dirty", "Size", "Alloc", "Free");
        pretty.print(indentString);
        pretty.printf(Locale.ENGLISH, "%22s%9s%9s%9s%9s%9s%n", "------", "------", "------", "------", "------", "------");
        pretty.print(indentString);
        pretty.printf(Locale.ENGLISH, "%13s", "Native Heap");
        pretty.printf(Locale.ENGLISH, "%9d%9d%9d%9d%9d%9d%n", wrapper.getNativeHeapDataForFormatting());
        pretty.print(indentString);
        pretty.printf(Locale.ENGLISH, "%13s", "Dalvik Heap");
        pretty.printf(Locale.ENGLISH, "%9d%9d%9d%9d%9d%9d%n", wrapper.getDalvikHeapDataForFormatting());
        pretty.print(indentString);
        pretty.printf(Locale.ENGLISH, "%13s", "Other");
        // This row stops after three columns because the other category has no heap data.
        pretty.printf(Locale.ENGLISH, "%9d%9d%9d%n", wrapper.getOtherDataForFormatting());
        pretty.print(indentString);
        pretty.printf(Locale.ENGLISH, "%13s", "TOTAL");
        pretty.printf(Locale.ENGLISH, "%9d%9d%9d%9d%9d%9d%n", wrapper.getTotalsForFormatting());
        if (extendedStats) {
            pretty.println();
            pretty.print(indentString);
            pretty.printf(Locale.ENGLISH, "%13s", "View counts");
            pretty.println();
            pretty.print(indentString);
            // Every countViews call walks the whole decor view tree again, so this section makes
            // five full traversals.
            pretty.printf(
                    Locale.ENGLISH,
                    "%20s%9d%20s%9d",
                    "VISIBLE",
                    countViews(decorView, ViewCountMode.VISIBLE_ONLY),
                    "isShown()",
                    countViews(decorView, ViewCountMode.SHOWN_ONLY)
            );
            pretty.println();
            pretty.print(indentString);
            pretty.printf(Locale.ENGLISH, "%20s%9d", "INVISIBLE", countViews(decorView, ViewCountMode.INVISIBLE_ONLY));
            pretty.println();
            pretty.print(indentString);
            pretty.printf(Locale.ENGLISH, "%20s%9d", "GONE", countViews(decorView, ViewCountMode.GONE_ONLY));
            pretty.println();
            pretty.print(indentString);
            pretty.printf(Locale.ENGLISH, "%20s%9d", "TOTAL", countViews(decorView, ViewCountMode.ALL));
            pretty.println();
            pretty.println();
            pretty.print(indentString);
            pretty.printf(Locale.ENGLISH, "%13s", "Objects");
            pretty.println();
            pretty.print(indentString);
            // countInstances and the ViewRootImpl and ContextImpl counts return 0 when reflection
            // fails, so a printed 0 may mean the count was unavailable rather than that there are
            // no instances.
            pretty.printf(Locale.ENGLISH, "%20s%9d%20s%9d", "Views", countInstances(View.class), "ViewRootImpl", countViewRootImpls());
            pretty.println();
            pretty.print(indentString);
            pretty.printf(Locale.ENGLISH, "%20s%9d%20s%9d", "ContextImpl", countContextImpls(), "Activity", countInstances(Activity.class));
            pretty.println();
            pretty.print(indentString);
            pretty.printf(Locale.ENGLISH, "%20s%9d%20s%9d", "Assets", countAssets(), "Asset managers", countAssetManagers());
            pretty.println();
            pretty.print(indentString);
            // Binder counts come from direct Debug calls and do not depend on the reflective
            // lookups.
            pretty.printf(
                    Locale.ENGLISH,
                    "%20s%9d%20s%9d",
                    "Local Binders",
                    Debug.getBinderLocalObjectCount(),
                    "Proxy Binders",
                    Debug.getBinderProxyObjectCount()
            );
            pretty.println();
            pretty.print(indentString);
            pretty.printf(Locale.ENGLISH, "%20s%9d", "Death Recipients", Debug.getBinderDeathObjectCount());
            pretty.println();
        }
        // The trailing blank line separates the blocks when several processes are dumped to the
        // same writer.
        pretty.println();
    }

    /**
     * Emits two lines per call, a header row and a data row, each prefixed by indentString. Each
     * process repeats its own header. The own process has fourteen more columns than the other
     * process.
     */
    private static void writeCsvWrapperStats(Activity activity, MemoryInfoWrapper wrapper, String indentString, PrintWriter csvDirect, boolean extendedStats) {
        View decorView = activity.getWindow().getDecorView();
        csvDirect.print(indentString);
        csvDirect.print(
            " pid,name," +
            "nativePSS,nativePrivateDirty,nativeSharedDirty,nativeHeapSize,nativeHeapAlloc,nativeHeapFree" +
            ",dalvikPSS,dalvikPrivateDirty,dalvikSharedDirty,dalvikHeapSize,dalvikHeapAlloc,dalvikHeapFree" +
            ",otherPSS,otherPrivateDirty,otherSharedDirty,totalPSS,totalPrivateDirty,totalSharedDirty" +
            ",totalHeapSize,totalHeapAlloc,totalHeapFree"
        );
        // Extended column names are added under the same flag as the extended values, so the
        // header always has as many columns as the data row.
        if (extendedStats) {
            csvDirect.print(
                    ",viewsVisible,viewsInvisible,viewsGone,viewsTotal,viewsIsShown" +
                    ",objViews,objViewRootImpl,objContextImpl,objActivity" +
                    ",objAssets,objAssetManagers" +
                    ",objLocalBinders,objProxyBinders,objDeathRecipients"
            );
        }
        csvDirect.println();
        csvDirect.print(indentString);
        csvDirect.print(wrapper.pid);
        csvDirect.print(",");
        // The process name is written as is, without quoting.
        csvDirect.print(wrapper.processName);
        csvDirect.print(",");
        csvDirect.printf(Locale.ENGLISH, "%d,%d,%d,%d,%d,%d", wrapper.getNativeHeapDataForFormatting());
        csvDirect.print(",");
        csvDirect.printf(Locale.ENGLISH, "%d,%d,%d,%d,%d,%d", wrapper.getDalvikHeapDataForFormatting());
        csvDirect.print(",");
        csvDirect.printf(Locale.ENGLISH, "%d,%d,%d", wrapper.getOtherDataForFormatting());
        csvDirect.print(",");
        csvDirect.printf(Locale.ENGLISH, "%d,%d,%d,%d,%d,%d", wrapper.getTotalsForFormatting());
        if (extendedStats) {
            csvDirect.print(",");
            // These fourteen values must follow the extended header's order. isShown comes fifth
            // here but is paired with VISIBLE in the pretty dump.
            csvDirect.printf(
                    Locale.ENGLISH,
                    "%d,%d,%d,%d,%d,%d,%d,%d,%d,%d,%d,%d,%d,%d",
                    countViews(decorView, ViewCountMode.VISIBLE_ONLY),
                    countViews(decorView, ViewCountMode.INVISIBLE_ONLY),
                    countViews(decorView, ViewCountMode.GONE_ONLY),
                    countViews(decorView, ViewCountMode.ALL),
                    countViews(decorView, ViewCountMode.SHOWN_ONLY),
                    countInstances(View.class),
                    countViewRootImpls(),
                    countContextImpls(),
                    countInstances(Activity.class),
                    countAssets(),
                    countAssetManagers(),
                    Debug.getBinderLocalObjectCount(),
                    Debug.getBinderProxyObjectCount(),
                    Debug.getBinderDeathObjectCount());
        }
        csvDirect.println();
    }

    /**
     * Returns 0 when the method handle is missing, when the invoke throws, or when the result is
     * not a Long. Exceptions are logged and swallowed, so a missing count never aborts a dump. The
     * null receiver works because the target method is static.
     */
    private static long countInstances(Class<?> countClass) {
        long count = 0;
        if (countInstancesMethod != null) {
            Object countValue = null;
            try {
                countValue = countInstancesMethod.invoke(null, countClass);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            // Reflection boxes the primitive long result as a Long, which is unboxed here.
            if (countValue != null && countValue instanceof Long) {
                count = (Long) countValue;
            }
        }
        return count;
    }

    /**
     * The class is referenced through Class.forName, so compiling this code needs no access to it.
     * A class that is not found yields 0, as does any failure inside countInstances.
     */
    private static long countContextImpls() {
        long count = 0;
        try {
            count = countInstances(Class.forName("android.app.ContextImpl"));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Follows the same pattern as countContextImpls: a lookup by name, with a missing class
     * counted as 0.
     */
    private static long countViewRootImpls() {
        long count = 0;
        try {
            count = countInstances(Class.forName("android.view.ViewRootImpl"));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Looks up the static method on every call, unlike countInstancesMethod, which is cached. Any
     * reflection failure or any result that is not an Integer yields 0.
     */
    private static int countAssets() {
        Object assetCount = null;
        try {
            Method getGlobalAssetCount = AssetManager.class.getDeclaredMethod("getGlobalAssetCount");
            assetCount = getGlobalAssetCount.invoke(null);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return assetCount != null && (assetCount instanceof Integer) ? (Integer) assetCount : 0;
    }

    /**
     * Follows the same pattern as countAssets for a different static method name, again falling
     * back to 0.
     */
    private static int countAssetManagers() {
        Object assetManagerCount = null;
        try {
            Method getGlobalAssetCount = AssetManager.class.getDeclaredMethod("getGlobalAssetManagerCount");
            assetManagerCount = getGlobalAssetCount.invoke(null);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return assetManagerCount != null && (assetManagerCount instanceof Integer) ? (Integer) assetManagerCount
                : 0;
    }

    /**
     * Builds the list of matching processes, fills in heap figures for its own process, fetches
     * memory info for all of them at once, and then writes each one in the chosen mode. Nothing is
     * written for a process until all of its data has been gathered.
     */
    private static void dumpStatsInMode(Activity activity, String indentString, PrintWriter direct, PrintMode printMode) {
        Context applicationContext = activity.getApplicationContext();
        ActivityManager activityManager = (ActivityManager) applicationContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        // getRunningAppProcesses may return null. In that case one line is printed and nothing
        // else happens.
        if (runningAppProcesses == null) {
            direct.print(indentString);
            direct.println("No running processes");
        } else {
            List<MemoryInfoWrapper> runningAndMatchingProcesses = new ArrayList<MemoryInfoWrapper>();
            for(ActivityManager.RunningAppProcessInfo runningAppProcess : runningAppProcesses) {
                // Keeps entries whose name equals the app's package name or a second fixed process
                // name, and skips null entries.
                if (runningAppProcess != null && (runningAppProcess.processName.equals(applicationContext.getPackageName()) || runningAppProcess.processName.equals("com.obsatro.navkit"))) {
                    MemoryInfoWrapper memoryInfoWrapper = new MemoryInfoWrapper();
                    memoryInfoWrapper.processName = runningAppProcess.processName;
                    memoryInfoWrapper.pid = runningAppProcess.pid;
                    // The Debug and Runtime figures describe the process running this code, so
                    // they are recorded only on the wrapper for the app's own process.
                    if (runningAppProcess.processName.equals(applicationContext.getPackageName())) {
                        // statistics that we want to know from our own process: heap info
                        memoryInfoWrapper.nativeHeapSize = Debug.getNativeHeapSize() / 1024L;
                        // These Debug methods return bytes, and dividing by 1024 gives KiB. For
                        // example, 8,388,608 bytes becomes 8192.
                        memoryInfoWrapper.nativeHeapAllocated = Debug.getNativeHeapAllocatedSize() / 1024L;
                        memoryInfoWrapper.nativeHeapFree = Debug.getNativeHeapFreeSize() / 1024L;
                        Runtime runtime = Runtime.getRuntime();
                        // Runtime.totalMemory and freeMemory report the managed heap, also in
                        // bytes, and are converted in the same way.
                        memoryInfoWrapper.dalvikHeapSize = runtime.totalMemory() / 1024L;
                        memoryInfoWrapper.dalvikHeapFree = runtime.freeMemory() / 1024L;
                        // The allocated figure is derived from the already converted values. For
                        // example, a size of 16,384 and 4,096 free gives 12,288 allocated.
                        memoryInfoWrapper.dalvikHeapAllocated = (memoryInfoWrapper.dalvikHeapSize - memoryInfoWrapper.dalvikHeapFree);
                    }
                    runningAndMatchingProcesses.add(memoryInfoWrapper);
                }
            }
            // The pids array keeps the list order, so memoryInfo[i] returned below belongs to
            // runningAndMatchingProcesses.get(i).
            int[] pids = new int[runningAndMatchingProcesses.size()];
            for (int i = 0; i < runningAndMatchingProcesses.size(); i++) {
                pids[i] = runningAndMatchingProcesses.get(i).pid;
            }
            // A single batched call covers every pid. When no process matched, an empty array is
            // passed.
            Debug.MemoryInfo[] memoryInfo = activityManager.getProcessMemoryInfo(pids);
            // This check runs before anything is written for any process, so a null result or a
            // length mismatch aborts the whole dump with an AssertionError and prints no tables.
            if (memoryInfo == null || memoryInfo.length != runningAndMatchingProcesses.size()) {
                throw new AssertionError("Unmatched sizes");
            }
            for (int i = 0; i < memoryInfo.length; i++) {
                MemoryInfoWrapper wrapper = runningAndMatchingProcesses.get(i);
                wrapper.memoryInfo = memoryInfo[i];
                // ownProcess gates the extended statistics, so the other process gets only the
                // memory table.
                boolean ownProcess = applicationContext.getPackageName().equals(wrapper.processName);
                if (PrintMode.PRETTY.equals(printMode)) {
                    writePrettyWrapperStats(activity, wrapper, indentString, direct, ownProcess);
                } else if (PrintMode.CSV.equals(printMode)) {
                    writeCsvWrapperStats(activity, wrapper, indentString, direct, ownProcess);
                } else {
                    // Reached when printMode is null, because both equals checks then return
                    // false.
                    throw new IllegalStateException("Unexpected PrintMode. Got " + printMode);
                }
            }
        }
    }

    // Recursively counts the views in the hierarchy below root that match the given mode
    private static int countViews(View root, ViewCountMode viewCountMode) {
        // A null mode throws before anything is counted. A null root, for example from a child
        // slot, contributes 0.
        if (viewCountMode == null) {
            throw new NullPointerException("Please provide a ViewCountMode");
        } else if (root != null) {
            boolean addToCount;
            switch (viewCountMode) {
                case ALL:
                    addToCount = true;
                    break;
                case GONE_ONLY:
                    addToCount = root.getVisibility() == View.GONE;
                    break;
                case VISIBLE_ONLY:
                    addToCount = root.getVisibility() == View.VISIBLE;
                    break;
                case INVISIBLE_ONLY:
                    addToCount = root.getVisibility() == View.INVISIBLE;
                    break;
                case SHOWN_ONLY:
                    addToCount = root.isShown();
                    break;
                default:
                    throw new IllegalArgumentException("Unknown ViewCountMode. Got " + viewCountMode);
            }
            // The root is counted according to the mode, and its children are visited with the
            // same mode whether or not the root matched. For example, a VISIBLE layout with two
            // GONE children gives 1 for VISIBLE_ONLY, 2 for GONE_ONLY and 3 for ALL.
            int count = addToCount ? 1 : 0;
            if (root instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) root;
                // The child count is read once before the loop. Each child's subtree adds its own
                // recursive total.
                int viewCount = viewGroup.getChildCount();
                for (int i = 0; i < viewCount; i++) {
                    count += countViews(viewGroup.getChildAt(i), viewCountMode);
                }
            }
            return count;
        }
        return 0;
    }

}
