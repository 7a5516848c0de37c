package com.obsatro.navui.viewkit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.obsatro.navui.controlport.ControlContext;
import com.obsatro.navui.rendererkit.MapInputControl;

import java.util.Collection;

/**
 * Interface to be used by the view factory for User Interface related input from the system
 */
public interface ViewContext
{
    /**
     * Return the controlport context interface, allowing a view to bind to controlport instances.
     * 
     * @return the control context.
     */
    ControlContext getControlContext();

    /**
     * Return a new NavLaneGuidanceInfo.
     * 
     * @return a new NavLaneGuidanceInfo.
     */
    NavLaneGuidanceInfo newLaneGuidanceInfo();

    /**
     * Flush the contents of the view cache.
     * 
     */
    void flushViewCache();

    /**
     * Reset cached objects. These objects will be invalid after calling this method and should not
     * be used.
     */
    void resetCachedObjects();

    /**
     * Register a view which cannot be initialized by the ViewFactory. The view should be retrieved
     * by its name.
     *
     * @param name Name of the view.
     * @param view The view to register.
     */
    void registerCustomView(String name, View view);

    /**
     * Unregister a custom registered view. This should not be done when the view is still being
     * used by the app.
     * 
     * @param name The registered view name to unregister.
     */
    void unRegisterCustomView(final String name);

    /**
     * Retrieves view if registered.
     *
     * @param name the name of the view to retrieve.
     * @return View if found or null if no view was registered for the provided name.
     */
    View getRegisteredCustomView(final String name);

    /**
     * Extend ViewContext with an extension.
     * 
     * @param id
     *            The identifier for this Ext.
     * @param extension
     *            An Ext instance.
     */
    void addExt( Class<? extends ExtViewContext> id, ExtViewContext extension);

    /**
     * Remove a named ViewContext extension.
     * 
     * @param id
     *            The identifier for this Ext.
     * @param extension
     *            The extension to remove.
     */
    void removeExt( Class<? extends ExtViewContext> id, ExtViewContext extension);

    /**
     * Retrieve an extension from the viewcontext.
     * 
     * @param clazz
     *            The class of extension to find.
     * @param <T>
     *            The extension type. All extensions of this type are returned.
     * @return The extension.
     * @see #addExt(Class, ExtViewContext)
     * @see #removeExt(Class, ExtViewContext)
     */
    <T extends ExtViewContext> Collection<T> getExts(Class<T> clazz);

    /**
     * Return a view factory.
     * 
     * @return The view factory.
     */
    LayoutInflater.Factory getViewFactory();

    /**
     * This method is being called on navui context being destroyed. If needed uninitialise values
     * used to create new views here.
     */
    void onDestroy();

    /**
     * This method forces any object which can be cached to be cached. Call if creating a complex
     * view immediately after navui context has been initialized to avoid making subsequent views
     * slow.
     * 
     * @param context Context to create views
     * @param layoutInflater Layout inflater to be used
     * @return Object which was cached
     */
    Object provideObjectToCache(final Context context, final LayoutInflater layoutInflater);

    /**
     * Set touch event listener called for the map view. null value indicates that no touch events
     * will be notified
     * 
     * @param touchEventListener listener to consume touch events
     */
    void setTouchEventListener(final MapInputControl.TouchEventListener touchEventListener);

    /**
     * Get touch event listener or null if not registered
     * 
     * @return Touch event listener or null
     */
    MapInputControl.TouchEventListener getTouchEventListener();
    
    /**
     * Register the drawable URI resolver.
     *
     * @param drawableUriResolver the resolver.
     */
    void setDrawableUriResolver(DrawableUriResolver drawableUriResolver);

    /**
     * Return the drawable URI resolver.
     *
     * @return Returns the resolver previously registered with {@link #setDrawableUriResolver(com.obsatro.navui.viewkit.DrawableUriResolver)}
     * or <code>null</code> if none.
     */
    DrawableUriResolver getDrawableUriResolver();

    /**
     * Indicates if Text Cursor is to be flashed.
     * 
     * @return true if cursor flashing is enabled, false otherwise
     */
    boolean isTextCursorFlashEnabled();

    /**
     * Sets whether the text Cursor should be flashed.
     * 
     * @param enable set to true if cursor is to be flashed
     */
    void setTextCursorFlashEnabled(boolean enable);

    /**
     * Indicates if view elements should be animated.
     * 
     * @return true if animation is enabled, false otherwise
     */
    boolean isAnimationEnabled();

    /**
     * Sets whether view elements should be animated.
     * 
     * @param enableAnimation set to true if UI elements should be animated, or false to disable
     * animations
     */
    void setAnimationEnabled(boolean enableAnimation);

    /**
     * Creates a new instance of a subclass of {@link NavView}.
     * @param <T> return type parameter for the template. This should be a subclass of
     *        {@link NavView}.
     * @param type Type of the view to create
     * @param context Context to be passed to the view constructor
     * @param attrs Attributes to be passed to the view used for initialising the view
     * @return A view of the specified type
     */
    <T extends NavView<?>> T newView(final Class<T> type, final Context context, final AttributeSet attrs);

    /**
     * Creates a new instance of a subclass of {@link NavView}.
     * @param <T> return type parameter for the template. This should be a subclass of
     *        {@link NavView}.
     * @param type Type of the view to create
     * @param context Context to be passed to the view constructor
     * @param attrs Attributes to be passed to the view used for initialising the view
     * @param defStyle Default style to be passed to the view used for initialising the view
     * @return A view of the specified type
     */
    <T extends NavView<?>> T newView(final Class<T> type, final Context context, final AttributeSet attrs, final int defStyle);

    /**
     * Creates a new instance of a subclass of {@link NavView} from the view cache.
     * @param <T> return type parameter for the template. This should be a subclass of
     *        {@link NavView}.
     * @param type Type of the view to create
     * @param context Context to be passed to the view constructor
     * @param attrs Attributes to be passed to the view used for initialising the view
     * @return A view of the specified type
     */
    <T extends NavView<?>> T newViewFromCache(final Class<T> type, final Context context, final AttributeSet attrs);

    /**
     * Creates a new instance of a subclass of {@link NavView} from the view cache.
     * @param <T> return type parameter for the template. This should be a subclass of
     *        {@link NavView}.
     * @param type Type of the view to create
     * @param context Context to be passed to the view constructor
     * @param attrs Attributes to be passed to the view used for initialising the view
     * @param defStyle Default style to be passed to the view used for initialising the view
     * @return A view of the specified type
     */
    <T extends NavView<?>> T newViewFromCache(final Class<T> type, final Context context, final AttributeSet attrs, final int defStyle);

    /**
     * Releases a view created by this context.
     *
     * @param view The view to release.
     */
    void releaseView(NavView<?> view);

    /**
     * Indicates whether anti-aliased text rendering is enabled or not.
     *
     * @return true if enabled, false otherwise.
     */
    boolean isTextAntiAliased();

    /**
     * Sets whether anti-aliased text rendering is enabled or not.
     *
     * @param enable set to true to enable anti-aliased text rendering.
     */
    void setTextAntiAliased(boolean enable);

    /**
     * Indicates whether subpixel text rendering is enabled or not.
     *
     * @return true if enabled, false otherwise.
     */
    boolean isTextSubpixelRendered();

    /**
     * Sets whether subpixel text rendering is enabled or not.
     *
     * @param enable set to true to enable subpixel text rendering.
     */
    void setTextSubpixelRendered(boolean enable);

    /**
     * Returns the layout id best fitting the given density and minimum size.
     * 
     * @param context Context used to look up the layout
     * @param resId resource id of the layout
     * @param dpi density of the screen
     * @param minWidth minimum width of layout where the application can use
     * @param minHeight minimum height of layout where the application can use
     * @return the layout id of the best fitting layout.
     */
    int getLayoutForDensity(final Context context, final int resId, final float dpi, final int minWidth, final int minHeight);
}
