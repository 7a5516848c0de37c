/*
 * Builds the navigation UI's views from names in the viewkit package. Registered extension
 * contexts are asked first; otherwise a class in this package is created by reflection, named by
 * replacing the first three characters with "Sig". Cached views go through a ViewCache that only
 * serves classes on its recycle list, and getViewFactory lets XML inflation reach the same
 * creation path. Text, cursor and animation settings are passed to the ControlContext when one
 * exists, with local defaults otherwise. provideObjectToCache builds a pre-inflated cache
 * container and a detached root view, and resetCachedObjects later drops that root view.
 */
package com.obsatro.navui.sigviewkit;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.controlport.ControlContext;
import com.obsatro.navui.library.R;
import com.obsatro.navui.rendererkit.MapInputControl;
import com.obsatro.navui.sigviewkit.internal.SigFrameLayout;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Prof;
import com.obsatro.navui.viewkit.DrawableUriResolver;
import com.obsatro.navui.viewkit.ExtViewContext;
import com.obsatro.navui.viewkit.NavLaneGuidanceInfo;
import com.obsatro.navui.viewkit.NavView;
import com.obsatro.navui.viewkit.ViewContext;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * This is a basic implementation of the {@link ViewContext} class. It creates views by reflection,
 * lets registered extensions provide views first, and manages a view cache.
 */
public class SigViewContext implements ViewContext {

    /**
     * Constructor signature tried first, and only when the layout id is zero.
     */
    private static final Class<?>[] constructorArgs = { ViewContext.class, Context.class,
            AttributeSet.class };
    /**
     * Signature used for a non-zero layout id, or when a class has no three-argument constructor.
     */
    private static final Class<?>[] constructorArgsWithIndex = { ViewContext.class, Context.class,
            AttributeSet.class, int.class };
    private final ViewCache viewCache = new ViewCache();
    /**
     * Views registered by id; registering the same id again replaces the earlier view.
     */
    private final Map<String, View> customViews = new HashMap<String, View>();
    /**
     * Read and written only when there is no ControlContext.
     */
    private boolean animationEnabled = true;

    /**
     * Null only through the private no-argument constructor. getViewFactory uses it without a null
     * check, while the text and animation methods check for null.
     */
    private final ControlContext controlContext;

    private DrawableUriResolver drawableUriResolver;

    private MapInputControl.TouchEventListener touchEventListener;
    /**
     * Set by provideObjectToCache and set back to null by resetCachedObjects.
     */
    private View cachedRootView = null;
    /**
     * Holds extension contexts keyed by marker class; createView asks each one that getExts
     * returns.
     */
    private final SigViewContext$ExtViewContextManager extManager = new SigViewContext$ExtViewContextManager((byte) 0);

    /**
     * Private no-args constructor, without a ControlContext.
     */
    private SigViewContext() {
        this.controlContext = null;
    }

    /**
     * Public constructor.
     * 
     * @param controlContext An instance of the ControlContext used by the app.
     */
    public SigViewContext(ControlContext controlContext) {
        this.controlContext = controlContext;
    }

    @com.obsatro.navui.util.SuppressWarnings({"DP_DO_INSIDE_DO_PRIVILEGED", "REC_CATCH_EXCEPTION" })
    @Override
    public void onDestroy() {
        // Before Honeycomb, clear the static tag map held by View
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            // Reads View's private static sTags field by reflection; any exception, such as a
            // missing field, is swallowed, so this step cannot fail onDestroy.
            try {
                final Field sTagsField = View.class.getDeclaredField("sTags");
                if (sTagsField != null) {
                    sTagsField.setAccessible(true);
                    // The field is static, so null is passed as the instance.
                    final Object sTags = sTagsField.get(null);
                    // Only a Map value is cleared; a value of any other type is left as it is.
                    if (sTags instanceof Map) {
                        ((Map<?, ?>) sTags).clear();
                    }
                }
            } catch (final Exception e) {
                // Ignore
            }
        }
    }

    @Override
    public LayoutInflater.Factory getViewFactory() {
        // Each call wraps a new factory around the ControlContext's factory, which gets the names
        // this context does not build.
        return new SigViewContext$ViewFactory(this, controlContext.getViewFactory());
    }

    @Override
    public <T extends NavView<?>> T newViewFromCache(Class<T> clazz, Context context,
            AttributeSet attrs) {
        return newViewFromCache(clazz, context, attrs, 0);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends NavView<?>> T newViewFromCache(Class<T> clazz, Context context,
            AttributeSet attrs, int layoutId) {
        // Classes that the cache does not recycle are rejected before any lookup.
        if (!viewCache.isClassOnRecycleList(clazz)) {
            throw new IllegalArgumentException("Attempting to get a view "
                    + "which does not support caching from the view cache");
        }

        // Reuses an instance from the cache when it has one for this class.
        NavView<?> view = viewCache.getView(clazz);

        if (view == null) {
            T createdView = (T) createView(clazz.getSimpleName(), context, attrs, layoutId);
            view = createdView;
            // Only a newly built view is passed to addView; a reused view already came from the
            // cache.
            viewCache.addView(clazz, createdView);
        }

        return (T) view;
    }

    @Override
    public void releaseView(NavView<?> view) {
        viewCache.recycleView(view);
    }

    @Override
    public void registerCustomView(String id, View view) {
        customViews.put(id, view);
    }

    @Override
    public void unRegisterCustomView(String id) {
        customViews.remove(id);
    }

    @Override
    public View getRegisteredCustomView(String id) {
        // Both an unknown id and an id registered with a null view give null.
        if (customViews.containsKey(id)) {
            return customViews.get(id);
        } else {
            return null;
        }
    }

    @Override
    public void flushViewCache() {
        viewCache.flush();
    }

    @Override
    public <T extends NavView<?>> T newView(Class<T> clazz, Context context, AttributeSet attrs) {
        return newView(clazz, context, attrs, 0);
    }

    @Override
    public <T extends NavView<?>> T newView(Class<T> clazz, Context context, AttributeSet attrs,
            int layoutId) {
        // Only the creation itself is timed, and the message is built only when Prof timing is on.
        final long time1 = SystemClock.elapsedRealtime();
        @SuppressWarnings("unchecked")
        T createdView = (T) createView(clazz.getSimpleName(), context, attrs, layoutId);
        final long time2 = SystemClock.elapsedRealtime();

        if (Prof.timingEnabled) {
            Prof.timestamp("SigViewContext", "Took " + (time2 - time1) + " ms to create "
                + clazz.getSimpleName());
        }

        return createdView;
    }

    @Override
    public NavLaneGuidanceInfo newLaneGuidanceInfo() {
        return new SigLaneGuidanceInfo();
    }

    @Override
    public ControlContext getControlContext() {
        return controlContext;
    }

    @Override
    public void setTextAntiAliased(boolean antiAliased) {
        // Without a ControlContext the value is dropped, and isTextAntiAliased keeps reporting its
        // default of true.
        if (controlContext != null) {
            controlContext.setTextAntiAliased(antiAliased);
        }
    }

    @Override
    public boolean isTextAntiAliased() {
        return controlContext != null ? controlContext.isTextAntiAliased() : true;
    }

    @Override
    public void setTextSubpixelRendered(boolean rendered) {
        if (controlContext != null) {
            controlContext.setTextSubpixelRendered(rendered);
        }
    }

    @Override
    public boolean isTextSubpixelRendered() {
        // Defaults to false when there is no ControlContext; the anti-aliasing and cursor-flash
        // getters default to true.
        return controlContext != null ? controlContext.isTextSubpixelRendered() : false;
    }

    @Override
    public boolean isTextCursorFlashEnabled() {
        return controlContext != null ? controlContext.isTextCursorFlashEnabled() : true;
    }

    @Override
    public void setTextCursorFlashEnabled(boolean enabled) {
        if (controlContext != null) {
            controlContext.setTextCursorFlashEnabled(enabled);
        }
    }

    @Override
    public void setAnimationEnabled(boolean enable) {
        // The local field is written only when there is no ControlContext, which is the same
        // condition under which isAnimationEnabled reads it.
        if (controlContext != null) {
            controlContext.setAnimationEnabled(enable);
        } else {
            animationEnabled = enable;
        }
    }

    @Override
    public boolean isAnimationEnabled() {
        return controlContext != null ? controlContext.isAnimationEnabled() : animationEnabled;
    }

    /**
     * Creates a view for the given viewkit name. Registered extensions are asked first; otherwise
     * the matching "Sig" class of this package is instantiated by reflection.
     */
    @SuppressWarnings("unchecked")
    protected <T extends NavView<?>> T createView(String name, Context context, AttributeSet attrs,
            int layoutId) {

        NavView<?> view = null;
        // The first extension that returns a non-null view wins, and reflection is skipped.
        for (final ExtViewContext extViewContext : getExts(ExtViewContext.class)) {
            view = extViewContext.newView(name, context, attrs);
            if (view != null) {
                return (T) view;
            }
        }

        // For example, "NavButton" becomes "SigButton". A name shorter than three characters makes
        // substring throw.
        final String sigviewName = "Sig" + name.substring(3);
        final String className = "com.obsatro.navui.sigviewkit." + sigviewName;
        try {
            final Class<?> viewClazz = Class.forName(className);
            Object createdView = null;
            // With layout id 0 the three-argument constructor is tried first; a class without it
            // falls through to the four-argument one, which then receives 0.
            if (layoutId == 0) {
                try {
                    Constructor<?> constructor = viewClazz
                            .getConstructor(SigViewContext.constructorArgs);
                    createdView = constructor.newInstance(this, context, attrs);
                } catch (final NoSuchMethodException e) {
                    // Fall back to the constructor with the extra int argument
                }
            }
            // Also reached for every non-zero layout id; if the four-argument constructor is
            // missing, the NoSuchMethodException is wrapped below.
            if (createdView == null) {
                Constructor<?> constructor2 = viewClazz
                        .getConstructor(SigViewContext.constructorArgsWithIndex);
                createdView = constructor2.newInstance(this, context, attrs, layoutId);
            }

            if (Log.verboseEnabled) {
                new StringBuilder("Created: ").append(createdView);
            }

            view = (NavView<?>) createdView;
            // Stores the NavView wrapper in the Android view's tag under R.id.viewInterface, so
            // the wrapper can be read back from the View.
            view.getView().setTag(R.id.viewInterface, createdView);
        } catch (ClassNotFoundException e) {
            // Each reflective failure is rethrown as an unchecked RuntimeException, with the
            // requested name as message and the original exception as cause; exceptions thrown
            // inside a constructor arrive wrapped in InvocationTargetException.
            throw new RuntimeException(name, e);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(name, e);
        } catch (InstantiationException e) {
            throw new RuntimeException(name, e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(name, e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(name, e);
        }
        return (T) view;
    }

    /**
     * Returns null before provideObjectToCache runs and after resetCachedObjects.
     */
    final View getCachedRootView() {
        return cachedRootView;
    }

    @Override
    public Object provideObjectToCache(final Context context, final LayoutInflater inflater) {
        // The container's onLayout does nothing, so it holds the inflated children without
        // positioning them.
        final SigViewContext$ViewCacheContainer cache = new SigViewContext$ViewCacheContainer(context);
        // Chooses view_cache_wide for portrait screens that reach the 480 width threshold,
        // otherwise view_cache; because a parent is passed, the inflated views are attached to the
        // container.
        inflater.inflate(getLayoutForDensity(context, R.layout.view_cache_wide, 480.0f,
                Configuration.ORIENTATION_PORTRAIT, R.layout.view_cache), cache);

        final SigFrameLayout vg = new SigFrameLayout(context, null, 0);
        // With attachToRoot true, inflate returns the new frame layout, so cachedRootView holds
        // this wrapper and not the root of the inflated layout.
        cachedRootView = inflater.inflate(R.layout.cached_root_view, vg, true);
        // Only the container is returned; the root view is reached through getCachedRootView.
        return cache;
    }

    @Override
    public void resetCachedObjects() {
        // Removes the root view from its parent, if it has one, before the reference is cleared;
        // if nothing was cached, only the field is reset.
        if (cachedRootView != null) {
            final ViewGroup parent = (ViewGroup) cachedRootView.getParent();
            if (parent != null) {
                parent.removeView(cachedRootView);
            }
        }
        cachedRootView = null;
    }

    @Override
    public void addExt(Class<? extends ExtViewContext> mark, ExtViewContext extViewContext) {
        // The extension is initialized with this context before it is registered, so createView
        // never reaches an extension that has not been initialized.
        extViewContext.onInitialize(this);
        extManager.addExtContext(mark, extViewContext);
    }

    @Override
    public void removeExt(Class<? extends ExtViewContext> mark, ExtViewContext extViewContext) {
        extManager.removeExtContext(mark, extViewContext);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
    public <T extends ExtViewContext> Collection<T> getExts(Class<T> mark) {
        // The double cast through the raw type changes the manager's collection to the requested
        // element type without any check.
        return (Collection<T>) (Collection) extManager.getExtContextForClass(mark);
    }

    @Override
    public void setDrawableUriResolver(DrawableUriResolver drawableUriResolver) {
        this.drawableUriResolver = drawableUriResolver;
    }

    @Override
    public DrawableUriResolver getDrawableUriResolver() {
        return drawableUriResolver;
    }

    /**
     * Returns the first layout when the screen width in dp reaches the given minimum and the
     * orientation matches; otherwise returns the default layout.
     */
    @Override
    public int getLayoutForDensity(final Context context, final int xHDPILayoutId,
            final float screenWidthInInches, final int min, final int defaultLayoutId) {
        final DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Width is widthPixels divided by xdpi/160. For example, 1080 px at an xdpi of 320 gives
        // 540, which reaches 480; the first layout is returned only if the configuration
        // orientation also equals min.
        return (!(dm.widthPixels / (dm.xdpi / DisplayMetrics.DENSITY_DEFAULT) >= screenWidthInInches) || context
                .getResources().getConfiguration().orientation != min) ? defaultLayoutId
                : xHDPILayoutId;
    }

    @Override
    public void setTouchEventListener(final MapInputControl.TouchEventListener touchEventListener) {
        this.touchEventListener = touchEventListener;
    }

    @Override
    public MapInputControl.TouchEventListener getTouchEventListener() {
        return touchEventListener;
    }

}
