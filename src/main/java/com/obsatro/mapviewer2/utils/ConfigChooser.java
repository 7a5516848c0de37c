/*
 * Picks the EGL framebuffer configuration for a GLSurfaceView. The constructor fixes the requested
 * attributes: RGB 5-6-5 with no alpha, a 16-bit depth buffer and optionally 4x multisampling.
 * chooseConfig asks EGL how many configs match, drops the multisample request if none do, then
 * fetches the configs and hands them to chooseMatchingConfig, which reads each colour size through
 * getConfigAttrib. The renderable type follows the version given to the constructor: GLES_V1 asks
 * for ES 1.x-capable configs, and any other value asks for ES 2.0-capable ones.
 */
package com.obsatro.mapviewer2.utils;

import android.opengl.EGL14;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public class ConfigChooser
implements GLSurfaceView.EGLConfigChooser {

    /**
     * Depth is always requested at 16 bits. tryMultisampling only decides between one sample
     * buffer with 4 samples per pixel and 0/0, which turns multisampling off.
     */
    public ConfigChooser(int glesVersion, boolean tryMultisampling) {
        mglesVersion = glesVersion;
        mDepthSize = 16;
        if (tryMultisampling) {
            mSampleBuffers = 1;
            mSamples = 4;
        }
        else {
            mSampleBuffers = 0;
            mSamples = 0;
        }
    }

    @Override
    public EGLConfig chooseConfig(final EGL10 egl, final EGLDisplay display) {
        // Any version other than ContextFactory.GLES_V1, including values that ContextFactory
        // would reject, asks for ES 2.0-renderable configs.
        int renderableType = EGL14.EGL_OPENGL_ES2_BIT;
        if (mglesVersion == ContextFactory.GLES_V1) {
            renderableType = EGL14.EGL_OPENGL_ES_BIT;
        }
        // Key/value pairs ended by EGL_NONE. EGL reads up to the terminator, so any added
        // attribute must go before it.
        int[] attribConfig = new int[] {
            EGL10.EGL_RED_SIZE, mRedSize,
            EGL10.EGL_GREEN_SIZE, mGreenSize,
            EGL10.EGL_BLUE_SIZE, mBlueSize,
            EGL10.EGL_ALPHA_SIZE, mAlphaSize,
            EGL10.EGL_DEPTH_SIZE, mDepthSize,
            EGL10.EGL_SAMPLE_BUFFERS, mSampleBuffers,
            EGL10.EGL_SAMPLES, mSamples,
            EGL10.EGL_RENDERABLE_TYPE, renderableType,
            EGL14.EGL_NONE
        };
        int[] num_config = new int[1];
        // With a null config array and a size of 0, this call only stores the number of matching
        // configs in num_config[0]. The array below is sized from that count.
        egl.eglChooseConfig(display, attribConfig, null, 0, num_config);

        if (num_config[0] <= 0) {
            // Multisampling is the only requirement that is relaxed. The retry repeats the list
            // without EGL_SAMPLE_BUFFERS and EGL_SAMPLES, and assigning attribConfig0 makes the
            // later fetch use the same list that produced the count. Without multisampling there
            // is nothing to relax, so no match throws at once.
            if (mSampleBuffers > 0) {
                int[] attribConfig0 = new int[] {
                    EGL10.EGL_RED_SIZE, mRedSize,
                    EGL10.EGL_GREEN_SIZE, mGreenSize,
                    EGL10.EGL_BLUE_SIZE, mBlueSize,
                    EGL10.EGL_ALPHA_SIZE, mAlphaSize,
                    EGL10.EGL_DEPTH_SIZE, mDepthSize,
                    EGL10.EGL_RENDERABLE_TYPE, renderableType,
                    EGL14.EGL_NONE
                };
                egl.eglChooseConfig(display, attribConfig0, null, 0, num_config);
                if (num_config[0] <= 0) {
                    throw new IllegalArgumentException("No configs match configSpec");
                }
                attribConfig = attribConfig0;
            }
            else {
                throw new IllegalArgumentException("No configs match configSpec");
            }
        }

        EGLConfig[] configs = new EGLConfig[num_config[0]];
        // This second call fills configs. If it returns false, the method returns null instead of
        // throwing.
        if (egl.eglChooseConfig(display, attribConfig, configs, num_config[0], num_config)) {
            // eglChooseConfig treats colour sizes as minimums, so the list may also hold larger
            // configs such as 8-8-8-8. The exact match picks the 5-6-5-0 one; if there is none,
            // the first config of the list is taken.
            EGLConfig config = chooseMatchingConfig(egl, display, configs);
            if (config == null) {
                config = configs[0];
            }
            printConfig(egl, display, config);
            return config;
        }
        return null;
    }

    /**
     * Returns the first config, in EGL's order, whose red, green, blue and alpha sizes exactly
     * equal the requested ones. Depth and sample counts are not compared, and null means there was
     * no exact colour match.
     */
    private EGLConfig chooseMatchingConfig(
            final EGL10 egl,
            final EGLDisplay display,
            final EGLConfig[] configs) {

        for (EGLConfig config : configs) {
            int redSize = getConfigAttrib(egl, display, config, EGL10.EGL_RED_SIZE);
            int greenSize = getConfigAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE);
            int blueSize = getConfigAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE);
            int alphaSize = getConfigAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE);

            if ((redSize == mRedSize) &&
                (greenSize == mGreenSize) &&
                (blueSize == mBlueSize) &&
                (alphaSize == mAlphaSize)) {
                return config;
            }
        }
        return null;
    }

    /**
     * Reads one attribute into the shared mValue buffer and returns 0 when the query fails. A
     * failed alpha query therefore counts as matching the requested alpha size of 0.
     */
    private int getConfigAttrib(
            final EGL10 egl,
            final EGLDisplay display,
            final EGLConfig config,
            final int attribute) {

        if (egl.eglGetConfigAttrib(display, config, attribute, mValue)) {
            return mValue[0];
        }
        return 0;
    }

    /**
     * Queries each attribute of the chosen config in turn. attributes[i] is paired with names[i],
     * so both arrays must keep the same length and order, or the names will be wrong or indexing
     * will throw.
     */
    private static void printConfig(final EGL10 egl, final EGLDisplay display, final EGLConfig config) {

        int[] attributes = {
            EGL10.EGL_BUFFER_SIZE, EGL10.EGL_ALPHA_SIZE, EGL10.EGL_BLUE_SIZE,
            EGL10.EGL_GREEN_SIZE, EGL10.EGL_RED_SIZE, EGL10.EGL_DEPTH_SIZE, EGL10.EGL_STENCIL_SIZE,
            EGL10.EGL_CONFIG_CAVEAT, EGL10.EGL_CONFIG_ID, EGL10.EGL_LEVEL,
            EGL10.EGL_MAX_PBUFFER_HEIGHT, EGL10.EGL_MAX_PBUFFER_PIXELS, EGL10.EGL_MAX_PBUFFER_WIDTH,
            EGL10.EGL_NATIVE_RENDERABLE, EGL10.EGL_NATIVE_VISUAL_ID, EGL10.EGL_NATIVE_VISUAL_TYPE,
            0x3030 /* EGL_PRESERVED_RESOURCES of EGL 1.0 */, EGL10.EGL_SAMPLES, EGL10.EGL_SAMPLE_BUFFERS,
            EGL10.EGL_SURFACE_TYPE, EGL10.EGL_TRANSPARENT_TYPE, EGL10.EGL_TRANSPARENT_RED_VALUE,
            EGL10.EGL_TRANSPARENT_GREEN_VALUE, EGL10.EGL_TRANSPARENT_BLUE_VALUE,
            EGL14.EGL_BIND_TO_TEXTURE_RGB, EGL14.EGL_BIND_TO_TEXTURE_RGBA,
            EGL14.EGL_MIN_SWAP_INTERVAL, EGL14.EGL_MAX_SWAP_INTERVAL,
            EGL10.EGL_LUMINANCE_SIZE, EGL10.EGL_ALPHA_MASK_SIZE,
            EGL10.EGL_COLOR_BUFFER_TYPE, EGL10.EGL_RENDERABLE_TYPE,
            EGL14.EGL_CONFORMANT
        };

        String[] names = {
            "EGL_BUFFER_SIZE", "EGL_ALPHA_SIZE", "EGL_BLUE_SIZE",
            "EGL_GREEN_SIZE", "EGL_RED_SIZE", "EGL_DEPTH_SIZE", "EGL_STENCIL_SIZE",
            "EGL_CONFIG_CAVEAT", "EGL_CONFIG_ID", "EGL_LEVEL",
            "EGL_MAX_PBUFFER_HEIGHT", "EGL_MAX_PBUFFER_PIXELS", "EGL_MAX_PBUFFER_WIDTH",
            "EGL_NATIVE_RENDERABLE", "EGL_NATIVE_VISUAL_ID", "EGL_NATIVE_VISUAL_TYPE",
            "EGL_PRESERVED_RESOURCES", "EGL_SAMPLES", "EGL_SAMPLE_BUFFERS",
            "EGL_SURFACE_TYPE", "EGL_TRANSPARENT_TYPE", "EGL_TRANSPARENT_RED_VALUE",
            "EGL_TRANSPARENT_GREEN_VALUE", "EGL_TRANSPARENT_BLUE_VALUE",
            "EGL_BIND_TO_TEXTURE_RGB", "EGL_BIND_TO_TEXTURE_RGBA",
            "EGL_MIN_SWAP_INTERVAL", "EGL_MAX_SWAP_INTERVAL",
            "EGL_LUMINANCE_SIZE", "EGL_ALPHA_MASK_SIZE",
            "EGL_COLOR_BUFFER_TYPE", "EGL_RENDERABLE_TYPE",
            "EGL_CONFORMANT"
        };

        int[] value = new int[1];
        for (int i = 0; i < attributes.length; i++) {
            int attribute = attributes[i];
            String name = names[i];
            // On failure, eglGetError is read at once, while it still refers to this query.
            if (egl.eglGetConfigAttrib(display, config, attribute, value)) {
                String.format("  %s: %d\n", name, value[0]);
            }
            else {
                String.format("  %s: error %d\n", name, egl.eglGetError());
            }
        }
    }

    /** Standard EGL size parameter: define size of red - component */
    private int mRedSize = 5;
    /** Standard EGL size parameter: define size of green - component */
    private int mGreenSize = 6;
    /** Standard EGL size parameter: define size of blue - component */
    private int mBlueSize = 5;
    /** Standard EGL size parameter: define size of alpha - component */
    private int mAlphaSize = 0;
    /** Standard EGL size parameter: define size of depth  buffer */
    private int mDepthSize;
    /** Standard EGL size parameter: define use of multisampling */
    private int mSampleBuffers;
    /** Standard EGL size parameter: define amount of multi-sampling samples per pixel */
    private int mSamples;

    /**
     * Version passed to the constructor; only its equality with ContextFactory.GLES_V1 is used.
     */
    private int mglesVersion;

    /** Utility member variable */
    private int[] mValue = new int[1];
}
