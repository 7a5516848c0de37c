package com.obsatro.navui.api.util;

import java.io.File;

/**
 * 
 * Provides static methods to handle some of the Log's functionalities
 * 
 */
public class LogUtils {

    /**
     * Enables a log field if a given file, with a specific extension, is present in a directory. If the files exists,
     * then the log field is set to the value "true", otherwise nothing is done.
     * 
     * @param clazz Class: The class that contains in a static way the log fields
     * @param fieldToEnable String: name of the field to enable in the Log class
     * @param fileSearchPath File : the path of the directory to search for the file.
     */
    public static void enableLogFromFilePresence(Class<?> clazz, String fieldToEnable, File fileSearchPath) {
        boolean isLogToEnable = false;
        // The flag file is named after the simple class name and the field name, for example
        // "Log.debugEnabled". Only the file's presence counts, not its contents. A missing file
        // never turns a flag off.
        File accessFile = new File(fileSearchPath, clazz.getSimpleName() + "." + fieldToEnable);
        if (accessFile.exists()) {
            isLogToEnable = true;
        }
        if (isLogToEnable) {
            try {
                // getDeclaredField only sees fields declared by clazz itself, not inherited ones.
                // The null target works because the fields are static. A field that is not boolean
                // makes setBoolean throw IllegalArgumentException, which is not caught here.
                clazz.getDeclaredField(fieldToEnable).setBoolean(null, true);
            } catch (NoSuchFieldException e) {
                if (Log.errorEnabled) {
                    new StringBuilder("Cannot enable log field: ").append(fieldToEnable).append("in class: ")
                            .append(clazz.getSimpleName()).append(". Field does not exist.");
                }
            } catch (IllegalAccessException e) {
                if (Log.errorEnabled) {
                    new StringBuilder("Cannot enable log field: ").append(fieldToEnable).append("in class: ")
                            .append(clazz.getSimpleName())
                            .append(". Field cannot be modified due to IllegalAccessException.");
                }
            }

        }
    }

    /**
     * Static call for setting one of the log fields.
     * 
     * @param fieldToEnable String: Name of the field to enable
     * @param enable boolean: Defines if the log needs to be enabled or disabled.
     */
    public static void enableLog(String fieldToEnable, boolean enable) {
        try {
            // The name must match a Log field exactly, for example "debugEnabled". An unknown name
            // leaves every flag unchanged.
            Log.class.getDeclaredField(fieldToEnable).setBoolean(null, enable);
        } catch (NoSuchFieldException e) {
            if (Log.errorEnabled) {
                new StringBuilder("Cannot enable log field: ").append(fieldToEnable).append("in class: ")
                        .append(Log.class.getSimpleName()).append(". Field does not exist.");
            }
        } catch (IllegalAccessException e) {
            if (Log.errorEnabled) {
                new StringBuilder("Cannot enable log field: ").append(fieldToEnable).append("in class: ")
                        .append(Log.class.getSimpleName())
                        .append(". Field cannot be modified due to IllegalAccessException.");
            }
        }
    }

    /**
     * Static call for checking if one of the log fields is enabled or disabled
     * 
     * @param field String: Name of the field to be checks
     * @return boolean: true if enabled, false if not enabled
     */
    public static boolean logEnabled(String field) {
        boolean enable = false;
        try {
            // Returns false when the field is missing or cannot be read.
            enable = Log.class.getDeclaredField(field).getBoolean(null);
        } catch (NoSuchFieldException e) {
            if (Log.errorEnabled) {
                new StringBuilder("Cannot enable log field: ").append(field).append("in class: ")
                        .append(Log.class.getSimpleName()).append(". Field does not exist.");
            }
        } catch (IllegalAccessException e) {
            if (Log.errorEnabled) {
                new StringBuilder("Cannot enable log field: ").append(field).append("in class: ")
                        .append(Log.class.getSimpleName())
                        .append(". Field cannot be modified due to IllegalAccessException.");
            }
        }
        return enable;
    }

    /**
     * Shortcut for enabling log fields depending on a predefined set of files, with specific extensions, in a fixed
     * directory.
     */
    public static void setupLogs() {

        // java.io.File treats the child as relative, so this resolves to
        // /mnt/sdcard/ttndata/files/NavAppLogEnable.
        final File fileSearchPath = new File("/mnt/sdcard/ttndata/files/", "/NavAppLogEnable/");
        // Each name takes effect only if Log declares a field with exactly that name.
        enableLogFromFilePresence(Log.class, "verboseEnabled", fileSearchPath);
        enableLogFromFilePresence(Log.class, "programmingErrorEnabled", fileSearchPath);
        enableLogFromFilePresence(Log.class, "memEnabled", fileSearchPath);
        enableLogFromFilePresence(Log.class, "entryEnabled", fileSearchPath);
        enableLogFromFilePresence(Log.class, "exitEnabled", fileSearchPath);
        enableLogFromFilePresence(Log.class, "throwOnDisabledLog", fileSearchPath);
        enableLogFromFilePresence(Log.class, "jsonEnabled", fileSearchPath);
        enableLogFromFilePresence(Log.class, "reflectionVerboseEnabled", fileSearchPath);

    }

}
