package com.obsatro.navui.util;

import android.annotation.SuppressLint;

/**
 * The <code>NativeLibraryLoader</code> class is responsible for loading of all native libraries in the system.
 * 
 */
public final class NativeLibraryLoader
{

    /**
     * Loads the native library located in an application's lib folder.
     * 
     * @param libraryName The library name (as specified by the {@code library_name} in the application's
     *        {@code Android.mk} file) or system library (as specified by the {@code LOCAL_LDLIBS} or
     *        {@code LOCAL_STATIC_LIBRARIES} in the application's {@code Android.mk} file)
     * @return true if the load was successful and false otherwise.
     */
    public static boolean loadLibrary(final String libraryName)
    {
        // A plain name is resolved by the runtime, which adds the platform prefix and suffix and
        // searches the library paths.
        return tryLoad(libraryName, true, true);
    }

    /**
     * Loads the native library with the provided package and library names.
     * <p>
     * Logs an error if the library cannot be loaded.
     * 
     * @param packageName the package name for which the library should be loaded.
     * @param libraryName the library name inside the provided package.
     * @return true if the load was successful and false otherwise.
     */
    public static boolean load(final String packageName, final String libraryName)
    {
        // The absolute path is loaded as given, without any name decoration.
        return tryLoad(buildLibraryPath(packageName, libraryName), false, true);
    }

    /**
     * Loads the native library with the provided package and library names.
     * <p>
     * Logs only a warning if the library cannot be loaded.
     * 
     * @param packageName the package name for which the library should be loaded.
     * @param libraryName the library name inside the provided package.
     * @return true if the load was successful and false otherwise.
     */
    public static boolean loadSilently(final String packageName, final String libraryName)
    {
        return tryLoad(buildLibraryPath(packageName, libraryName), false, false);
    }

    /**
     * Tries to load the library
     * @param name System library name or path to library packed in APK. For system native libraries
     *            use only its name (eg. {@code LOCAL_LDLIBS := -lm -> "m"}) or
     *            {@code LOCAL_STATIC_LIBRARIES / LOCAL_SHARED_LIBRARIES -> library name (ex. "android_native_app_glue")}.
     * 
     * <p>
     * For custom native libraries which are packed into your APK set this parameter to its absolute path. See
     * {@link #buildLibraryPath(String, String)} for details how to build it properly.
     * 
     *            </p>
     * @param isSystem Is it a system native library? (pass false if you are trying to load your custom native library
     *            placed into your APK).
     * @param logError Log a failed load as an error; otherwise it is logged as a warning.
     * @return true if the load was successful and false otherwise.
     */
    private static boolean tryLoad(final String name, final boolean isSystem, final boolean logError)
    {
        // This stays false on every failure path, so callers only ever see the boolean.
        boolean loaded = false;
        try
        {
            if (isSystem)
            {
                System.loadLibrary(name);
            }
            else
            {
                System.load(name);
            }
            loaded = true;
        }
        catch (UnsatisfiedLinkError e)
        {
            // Only UnsatisfiedLinkError is logged, as an error or a warning depending on logError.
            // Each is further gated by its level flag.
            if (logError)
            {
                if (Log.errorEnabled)
                {
                    Log.e(NativeLibraryLoader.class, "Native code library ", name, " failed to load.");
                }
            }
            else
            {
                if (Log.warningEnabled)
                {
                    Log.w(NativeLibraryLoader.class, "Native code library ", name, " failed to load.");
                }                
            }
        }
        catch (Throwable t)
        {
            // any other failure also reports the library as not loaded
        }

        // Any other Throwable, such as a NullPointerException for a null name, is swallowed
        // without logging and also yields false.
        return loaded;
    }

    /**
     * Builds full library path. Must be used with {@link #tryLoad(String, boolean, boolean)} method
     * as path argument. Uses Android's specific internal knowledge about where shared libraries contained within
     * application package are stored.
     * 
     * @param packageName the package name
     * @param libraryName the library name
     * @return The full path for the library.
     */
    @SuppressLint("SdCardPath")
    private static String buildLibraryPath(final String packageName, final String libraryName)
    {
        // libraryName is appended as is, so it must be the exact file name in the package's lib
        // directory. A null argument becomes the text "null" in the path.
        return "/data/data/" + packageName + "/lib/" + libraryName;
    }
}
