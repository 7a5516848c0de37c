/*
 * Estimates the highest OpenGL ES major version the device supports by trying three sources in
 * order: the device configuration from ActivityManager, then the system feature list, then the EGL
 * configs of the default display. It moves to the next source only while the result is still 1 or
 * less. The EGL step only tells 1 from 2, and it returns a negative code when EGL calls fail, so
 * callers may see -1, -2 or -3.
 */
package com.obsatro.mapviewer2.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.opengl.EGL14;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public class OpenGLESVersionTest {

    private static final String TAG = OpenGLESVersionTest.class.getSimpleName();

    public static int getGlesVersion(final Context context) {

        int glesVersion = 0;

        // Get the ConfigurationInfo
        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
        if (configurationInfo.reqGlEsVersion != ConfigurationInfo.GL_ES_VERSION_UNDEFINED) {
            // The major version sits in the upper 16 bits, so 0x00020000 gives 2 and 0x00030001
            // gives 3.
            glesVersion = (configurationInfo.reqGlEsVersion & 0xffff0000) >> 16;
        }
        else {
            // No gl !?
            glesVersion = 1;
        }

        // Try the feature list
        if (glesVersion <= 1) {
            // Reached when the configuration gives 0 or 1, including an undefined value, which was
            // set to 1 above. The first feature with a null name then replaces the result and ends
            // the loop, with an undefined version read as 1.
            glesVersion = 1;
            PackageManager packageManager = context.getPackageManager();
            FeatureInfo[] featureInfos = packageManager.getSystemAvailableFeatures();
            if (featureInfos != null && featureInfos.length > 0) {
                for (FeatureInfo featureInfo : featureInfos) {

                    // Null feature name means this feature is the open gl es version feature
                    if (featureInfo.name == null) {

                        int tmpGlesVersion;
                        if (featureInfo.reqGlEsVersion != FeatureInfo.GL_ES_VERSION_UNDEFINED) {
                            tmpGlesVersion = (featureInfo.reqGlEsVersion & 0xffff0000) >> 16;
                        }
                        else {
                            tmpGlesVersion = 1;
                        }
                        glesVersion = tmpGlesVersion;
                        break;
                    }
                }
            }
        }

        // Use EGL..
        if (glesVersion <= 1) {
            glesVersion = getGlesVersionFromEgl();
        }
        return glesVersion;
    }

    private static int getGlesVersionFromEgl() {

        EGL10 egl = (EGL10) EGLContext.getEGL();
        EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

        // Returns -3 before the try block, so eglTerminate is not called when initialisation
        // fails.
        if (!egl.eglInitialize(display, null)) {
            return -3;
        }
        int highestVersion = 1;
        try {
            int[] num_config = new int[1];

            // The first call only counts all configs of the display; the second fills an array of
            // that size.
            if (egl.eglGetConfigs(display, null, 0, num_config)) {
                EGLConfig[] configs = new EGLConfig[num_config[0]];

                if (egl.eglGetConfigs(display, configs, num_config[0], num_config)) {
                    int[] value = new int[1];
                    for (int i = 0; i < num_config[0]; ++i) {
                        if (egl.eglGetConfigAttrib(display, configs[i], EGL10.EGL_RENDERABLE_TYPE, value)) {
                            // One config with the ES 2.0 bit is enough to report 2. A config whose
                            // attribute query fails is skipped.
                            if ((value[0] & EGL14.EGL_OPENGL_ES2_BIT) == EGL14.EGL_OPENGL_ES2_BIT) {
                                highestVersion = 2;
                                break;
                            }
                        }
                        else {
                            new StringBuilder("Getting config attribute with EGL10#eglGetConfigAttrib failed (")
                                    .append(i).append("/").append(num_config[0]).append("): ").append(egl.eglGetError());
                        }
                    }
                }
                else {
                    new StringBuilder("Getting configs with EGL10#eglGetConfigs failed: ").append(egl.eglGetError());
                    return -1;
                }
            }
            else {
                new StringBuilder("Getting number of configs with EGL10#eglGetConfigs failed: ").append(egl.eglGetError());
                return -2;
            }
        }
        finally {
            // Runs on every return inside the try, so the display is terminated after the -1 and
            // -2 paths as well as after success.
            egl.eglTerminate(display);
        }
        return highestVersion;
    }
}
