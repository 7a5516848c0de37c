/*
 * Shows a centered vertical column with a circular progress indicator, two tick images, a title
 * and a confirm button, all driven by one attribute model. One label from the layout is hidden in
 * the constructor and is never bound. setModel registers two listeners: one copies the TICK_ICON
 * drawable into both images, and the other moves the confirm button's click callback each time
 * CONFIRM_BUTTON_CLICK_LISTENER changes, removing the callback it added before. The title, the
 * progress indicator and the button text are bound through filtered models.
 */
package com.obsatro.navui.sigmapviewkit;

import com.obsatro.navui.mapviewkit.NavNotifyMapStatusChangedView$Attributes;
import com.obsatro.navui.controlport.NavCircularProgressIndicatorView$Attributes;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.obsatro.navui.controlport.NavButton;
import com.obsatro.navui.controlport.NavCircularProgressIndicatorView;
import com.obsatro.navui.controlport.NavImage;
import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.core.Model.ModelChangedListener;
import com.obsatro.navui.library.R;
import com.obsatro.navui.mapviewkit.NavNotifyMapStatusChangedView;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.ViewContext;

public class SigMapNotifyMapStatusChangedView extends LinearLayout implements NavNotifyMapStatusChangedView
{

    Model<NavNotifyMapStatusChangedView$Attributes> model;
    NavButton confirmButton;

    /**
     * The same Drawable instance is set on both image views, so the two ticks always show the same
     * icon.
     */
    private final ModelChangedListener tickIconListener = new ModelChangedListener() {
        @Override
        public void onModelChanged()
        {
            Drawable icon = (Drawable) model.getObject(NavNotifyMapStatusChangedView$Attributes.TICK_ICON);
            tickIconView.setImageDrawable(icon);
            secondaryTickIconView.setImageDrawable(icon);
        }
    };
    /**
     * addedListener remembers the callback this listener last added, so each change to
     * CONFIRM_BUTTON_CLICK_LISTENER swaps the callback instead of stacking another one on the
     * button.
     */
    private final ModelChangedListener confirmClickListener = new ModelChangedListener() {
        private NavOnClickListener addedListener;

        @Override
        public void onModelChanged()
        {
            NavOnClickListener listener = (NavOnClickListener) model.getObject(NavNotifyMapStatusChangedView$Attributes.CONFIRM_BUTTON_CLICK_LISTENER);
            if (addedListener != null) {
                // The old callback is removed before the field is overwritten; after the
                // assignment below, the reference to it would be lost.
                confirmButton.getModel().removeModelCallback(NavButton.Attributes.CLICK_LISTENER, addedListener);
            }
            addedListener = listener;
            confirmButton.getModel().addModelCallback(NavButton.Attributes.CLICK_LISTENER, listener);
        }
    };
    private ViewContext viewContext;
    private NavCircularProgressIndicatorView progressIndicator;
    private NavLabel titleLabel;
    NavImage tickIconView;
    NavImage secondaryTickIconView;
    
    /**
     * <p>Construct a new SigMapNotifyMapStatusChangedView</p>
     * @param viewContext Application or activity context for this view.
     */
    public SigMapNotifyMapStatusChangedView(ViewContext viewContext, Context context) {
        // Null attributes are used when the view is built in code rather than inflated from XML.
        this(viewContext, context, null);
    }
    
    public SigMapNotifyMapStatusChangedView(ViewContext viewContext, Context context, AttributeSet attrs) {
        super(context, attrs);
        this.viewContext = viewContext;

        // The layout is inflated into this view before the lookups below search it.
        inflate(context, R.layout.ai, this);
        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);

        tickIconView = (NavImage) ViewUtil.findInterfaceById(this, R.id.fz);
        progressIndicator = (NavCircularProgressIndicatorView) ViewUtil.findInterfaceById(this, R.id.jh);
        secondaryTickIconView = (NavImage) ViewUtil.findInterfaceById(this, R.id.fA);
        titleLabel = (NavLabel) ViewUtil.findInterfaceById(this, R.id.fH);
        // The next statement hides a label from the layout; it is given no model, so nothing in
        // this class makes it visible again.
        confirmButton = (NavButton) ViewUtil.findInterfaceById(this, R.id.aF);
        ((NavLabel) ViewUtil.findInterfaceById(this, R.id.fI)).getView().setVisibility(View.GONE);
    }
    
    @Override
    public Model<NavNotifyMapStatusChangedView$Attributes> getModel() {
        if (model == null) {
            // Going through setModel means a lazily created model also gets both listeners and the
            // child bindings.
            setModel(Model.getModel(NavNotifyMapStatusChangedView$Attributes.class));
        }
        return model;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setModel(Model<NavNotifyMapStatusChangedView$Attributes> model) {
        // Passing null only clears the field; no listeners are registered and no children are
        // rebound.
        this.model = model;
    
        if (this.model != null) {
            this.model.addModelChangedListener(NavNotifyMapStatusChangedView$Attributes.TICK_ICON, tickIconListener);
            this.model.addModelChangedListener(NavNotifyMapStatusChangedView$Attributes.CONFIRM_BUTTON_CLICK_LISTENER, confirmClickListener);
            
            titleLabel.setModel(Model.filter(this.model, Model.map(NavLabel.Attributes.TEXT, NavNotifyMapStatusChangedView$Attributes.TITLE)));
        
            // The indicator's ICON comes from MAIN_ICON, not TICK_ICON, so the ring's center icon
            // and the two tick images can differ.
            progressIndicator.setModel(Model.filter(this.model,
                Model.map(NavCircularProgressIndicatorView$Attributes.ICON, NavNotifyMapStatusChangedView$Attributes.MAIN_ICON),
                Model.map(NavCircularProgressIndicatorView$Attributes.PROGRESS_VALUE, NavNotifyMapStatusChangedView$Attributes.PROGRESS_VALUE)));

            // Only the button text is mapped here; the click callback reaches the button through
            // confirmClickListener, not through this filter.
            confirmButton.setModel(Model.filter(this.model, Model.map(NavButton.Attributes.TEXT, NavNotifyMapStatusChangedView$Attributes.CONFIRM_BUTTON_TEXT)));
        }
    }

    @Override
    public ViewContext getViewContext() {
        return viewContext;
    }
}
