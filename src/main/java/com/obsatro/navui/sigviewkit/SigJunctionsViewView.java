/*
 * Shows a clickable junction view whose model also drives an embedded green panel and tells
 * interaction listeners about clicks and about being hidden. setModel hands the green panel a
 * filtered view of this model and hooks the panel's visibility to one attribute; getModel creates
 * a model on first use through the same path. onSizeChanged keeps the width tied to the height by
 * changing the layout params and posting a deferred requestLayout. Click and hide callbacks go to
 * the listeners registered under INTERACTION_LISTENER, and do nothing while no model is set.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavGreenPanelView$Attributes;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavGreenPanelView;
import com.obsatro.navui.viewkit.NavGreenPanelView$Attributes;
import com.obsatro.navui.viewkit.NavJunctionsViewView;
import com.obsatro.navui.viewkit.NavOnJunctionsViewInteractionListener;
import com.obsatro.navui.viewkit.ViewContext;

/**
 *<code>NavJunctionsViewView</code> implementation of the Sig view kit.
 */
public class SigJunctionsViewView extends RelativeLayout implements View.OnClickListener, NavJunctionsViewView {

    /**
     * Given once at construction and returned unchanged by getViewContext.
     */
    private ViewContext viewContext = null;
    /**
     * Stays null until setModel or getModel runs; onClick and the hide callback check it first.
     */
    Model<NavJunctionsViewView.Attributes> model = null;

    /**
     * Looked up by R.id.greenPanel in the constructors and again in setModel, which is the lookup
     * that setModel then uses.
     */
    NavGreenPanelView greenPanel = null;

    /**
     * Creates the JunctionsViewView.
     *
     * @param viewContext The view context for this view.
     * @param context The AndroidContext
     * @param attrs The AttributeSet
     * @param defStyle The default style
     */
    public SigJunctionsViewView(final ViewContext viewContext, Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.viewContext = viewContext;
        this.setOnClickListener(this);
        this.setClickable(true);
        greenPanel = ViewUtil.findInterfaceById(this, R.id.greenPanel);

    }

    /**
     * Posted from onSizeChanged so the new width is laid out after the current size change has
     * returned.
     */
    private final Runnable layoutRunnable = new Runnable() {

        @Override
        public void run() {
            requestLayout();
        }
    };
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the view.
     */
    private final Handler handler = new Handler();

    /**
     * Creates the JunctionsViewView without attribute set.
     *
     * @param viewContext The view context for this view.
     * @param context The AndroidContext
     */
    public SigJunctionsViewView(final ViewContext viewContext, Context context) {
        // Passes null attributes, which sends construction through the chain with
        // junctionsViewStyle as the default style.
        this(viewContext, context, null);
    }

    /**
     * Creates the JunctionsViewView.
     *
     * @param viewContext The view context for this view.
     * @param context The AndroidContext
     * @param attrs The AttributeSet
     */
    public SigJunctionsViewView(final ViewContext viewContext, Context context, AttributeSet attrs) {
        // Supplies R.attr.junctionsViewStyle as the default style to the four-argument
        // constructor.
        this(viewContext, context, attrs, R.attr.junctionsViewStyle);

        greenPanel = ViewUtil.findInterfaceById(this, R.id.greenPanel);
    }

    @Override
    public Model<NavJunctionsViewView.Attributes> getModel() {

        // Goes through setModel rather than assigning the field, so a model created here also gets
        // the green panel wiring and the visibility listener.
        if (model == null) {
            setModel(Model.getModel(NavJunctionsViewView.Attributes.class));
        }
        return model;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setModel(Model<NavJunctionsViewView.Attributes> model) {

        this.model = model;

        // The green panel is dereferenced right after this lookup, so the layout must contain
        // R.id.greenPanel before a model is set.
        greenPanel = ViewUtil.findInterfaceById(this, R.id.greenPanel);
        // The green panel sees only the eight GREEN_PANEL_* attributes, each mapped to the
        // matching key of its own Attributes.
        greenPanel.setModel(Model.filter(model,

        Model.map(NavGreenPanelView$Attributes.EXIT_DRAWABLE_TYPE, NavJunctionsViewView.Attributes.GREEN_PANEL_EXIT_DRAWABLE_TYPE)
                , Model.map(NavGreenPanelView$Attributes.EXIT_NUMBER, NavJunctionsViewView.Attributes.GREEN_PANEL_EXIT_NUMBER)
                , Model.map(NavGreenPanelView$Attributes.EXIT_TEXT, NavJunctionsViewView.Attributes.GREEN_PANEL_EXIT_TEXT)
                , Model.map(NavGreenPanelView$Attributes.GENERAL_DIRECTION, NavJunctionsViewView.Attributes.GREEN_PANEL_GENERAL_DIRECTION)
                , Model.map(NavGreenPanelView$Attributes.INSTRUCTION_TYPE, NavJunctionsViewView.Attributes.GREEN_PANEL_INSTRUCTION_TYPE)
                , Model.map(NavGreenPanelView$Attributes.ROAD_SHIELD_DIRECTION, NavJunctionsViewView.Attributes.GREEN_PANEL_ROAD_SHIELD_DIRECTION)
                , Model.map(NavGreenPanelView$Attributes.ROAD_SHIELD_TEXT, NavJunctionsViewView.Attributes.GREEN_PANEL_ROAD_SHIELD_TEXT)
                , Model.map(NavGreenPanelView$Attributes.ROAD_SHIELD_TYPE, NavJunctionsViewView.Attributes.GREEN_PANEL_ROAD_SHIELD_TYPE)));

        // Each call adds a listener to the given model; the listener reads visibility from the
        // field when it fires.
        this.model.addModelChangedListener(NavJunctionsViewView.Attributes.GREEN_PANEL_VISIBILITY, new Model.ModelChangedListener() {

            @Override
            public void onModelChanged() {
                final boolean visible = SigJunctionsViewView.this.model.getBoolean(NavJunctionsViewView.Attributes.GREEN_PANEL_VISIBILITY);
                // GONE rather than INVISIBLE, so the hidden panel takes no space in the layout.
                greenPanel.getView().setVisibility(visible ? View.VISIBLE : View.GONE);
                if (EventLog.enabled) {
                    EventLog.logEvent(visible ? EventType.GREEN_PANEL_APPEARED : EventType.GREEN_PANEL_DISAPPEARED);
                }
            }
        });
    }

    @Override
    public ViewContext getViewContext() {
        return viewContext;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Keep the width at two thirds of the height.
        int newWidth = h / 3 * 2;
        // Integer division happens first, so h = 900 gives 600 and h = 100 gives 33 * 2 = 66;
        // super runs only once the width already matches.
        if (newWidth != w) {
            // Needs the view to have layout params, that is, to be attached to a parent.
            this.getLayoutParams().width = newWidth;
            // Do not request the layout immediately, but submit a new task instead.
            handler.post(layoutRunnable);
            if (Log.debugEnabled) {
                new StringBuilder("Resize the realistic JV view area to (").append(newWidth).append(",").append(h)
                        .append(")");
            }
        } else {
            super.onSizeChanged(w, h, oldw, oldh);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {

        super.onVisibilityChanged(changedView, visibility);

        // Only GONE triggers the callback; INVISIBLE does not, and changedView may be an ancestor
        // rather than this view.
        if (visibility == GONE) {
            // Wait for the next layout pass before telling the listeners
            // that the view is ready to hide.
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first, so it fires once for each change to GONE;
                    // this deprecated call is why the method suppresses deprecation warnings.
                    SigJunctionsViewView.this.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                    if (model != null) {
                        for (NavOnJunctionsViewInteractionListener listener : ComparisonUtil.emptyIfNull(model
                                .<NavOnJunctionsViewInteractionListener>getModelCallbacks(NavJunctionsViewView.Attributes.INTERACTION_LISTENER))) {
                            listener.onJunctionsViewReadyToHide();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {

        // The view registered itself as its own click listener in the constructor, so taps on the
        // whole view reach this loop.
        if (model != null) {

            for (NavOnJunctionsViewInteractionListener listener : ComparisonUtil.emptyIfNull(model
                    .<NavOnJunctionsViewInteractionListener>getModelCallbacks(NavJunctionsViewView.Attributes.INTERACTION_LISTENER))) {
                listener.onJunctionsViewClick();
            }
        }
    }
}
