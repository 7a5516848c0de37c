/*
 * Hosts a view that the application registered with the view context under a name read from styled
 * attributes, and places it as the only child of a horizontal root layout. addView and removeView
 * attach and detach that view. The four animation callbacks are passed on to the hosted view when
 * its interface implements NavCustomPanelAnimationListener. The model is only stored; none of its
 * attributes are read here.
 */
package com.obsatro.navui.sigviewkit;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavCustomPanelAnimationListener;
import com.obsatro.navui.viewkit.NavCustomPanelView;
import com.obsatro.navui.viewkit.ViewContext;

public class SigCustomPanelView extends SigView<NavCustomPanelView.Attributes> implements NavCustomPanelView
{

    /**
     * Read once in the constructor; it is null when the attribute is missing from the styled
     * attributes.
     */
    private final String customViewName;

    public SigCustomPanelView(final ViewContext viewContext, final Context context,final AttributeSet attrs,final int defStyle)
    {
        super(viewContext, context, NavCustomPanelView.Attributes.class);
        createView(LinearLayout.class, attrs, defStyle, R.attr.fm, 0);
        ((LinearLayout)rootView).setOrientation(LinearLayout.HORIZONTAL);

        // read the name of the registered custom view
        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.cV);
        customViewName = ta.getString(R.styleable.cY);
        ta.recycle();
    }

    @Override
    public void setModel(final Model<NavCustomPanelView.Attributes> model)
    {
        this.model = model;
    }

    @Override
    public void addView()
    {
        final View customView = viewContext.getRegisteredCustomView(this.customViewName);
        // Nothing happens when no view is registered under the name.
        if (customView != null)
        {
            // Detach from parent if necessary
            final ViewParent parent = customView.getParent();
            // A view can have only one parent, and adding one that is still attached elsewhere
            // throws, so it is first removed from any previous parent.
            if (parent instanceof ViewGroup)
            {
                ((ViewGroup) parent).removeView(customView);
            }
            // Clearing the root keeps the custom view as child 0, which getAnimationListener
            // relies on.
            this.rootView.removeAllViews();
            this.rootView.addView(customView);
        }
    }

    @Override
    public void removeView()
    {
        final View customView = viewContext.getRegisteredCustomView(this.customViewName);
        if (customView != null)
        {
            this.rootView.removeView(customView);
        }
    }

    /**
     * Looks only at the first child. Returns null when the root is empty or the child's interface
     * is not an animation listener, which turns the callbacks below into no-ops.
     */
    private NavCustomPanelAnimationListener getAnimationListener()
    {
        NavCustomPanelAnimationListener listener = null;
        if (this.rootView.getChildCount() > 0)
        {
            final View view = this.rootView.getChildAt(0);
            final Object topViewInterface = ViewUtil.getInterface(view);
            if (topViewInterface instanceof NavCustomPanelAnimationListener)
            {
                listener = (NavCustomPanelAnimationListener)topViewInterface;
            }
        }
        return listener;
    }

    @Override
    public void onEnterAnimationStart()
    {
        // The listener is looked up on every call, so a view added later still receives the
        // callbacks.
        final NavCustomPanelAnimationListener listener = getAnimationListener();
        if (listener != null)
        {
            listener.onEnterAnimationStart();
        }
    }

    @Override
    public void onEnterAnimationEnd()
    {
        final NavCustomPanelAnimationListener listener = getAnimationListener();
        if (listener != null)
        {
            listener.onEnterAnimationEnd();
        }
    }

    @Override
    public void onExitAnimationStart()
    {
        final NavCustomPanelAnimationListener listener = getAnimationListener();
        if (listener != null)
        {
            listener.onExitAnimationStart();
        }
    }

    @Override
    public void onExitAnimationEnd()
    {
        final NavCustomPanelAnimationListener listener = getAnimationListener();
        if (listener != null)
        {
            listener.onExitAnimationEnd();
        }
    }

}
