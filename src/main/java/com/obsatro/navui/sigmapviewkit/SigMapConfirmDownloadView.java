/*
 * Shows a centered vertical column with a message label above a button bar, backed by one
 * attribute model. setModel binds the label's TEXT to MESSAGE_TEXT and binds the bar's directive
 * list and click listener to this view's BUTTON_BAR_* attributes through Model.filter and
 * Model.map. Callers drive the whole view by writing only this view's attributes. getModel creates
 * and binds a default model on first access.
 */
package com.obsatro.navui.sigmapviewkit;

import com.obsatro.navui.mapviewkit.NavConfirmDownloadView$Attributes;
import com.obsatro.navui.viewkit.NavButtonBarView$Attributes;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.mapviewkit.NavConfirmDownloadView;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavButtonBarView;
import com.obsatro.navui.viewkit.ViewContext;

public class SigMapConfirmDownloadView extends LinearLayout implements com.obsatro.navui.mapviewkit.NavConfirmDownloadView {

    private Model<NavConfirmDownloadView$Attributes> model = null;
    private ViewContext viewContext;
    private NavLabel messageLabel;
    private NavButtonBarView buttonBar;

    /**
     * <p>Construct a new SigMapConfirmDownloadView</p>
     * @param viewContext Application or activity context for this view.
     */
    public SigMapConfirmDownloadView(ViewContext viewContext, Context context) {
        // Null attributes mean the view is being built in code, not inflated from XML.
        this(viewContext, context, null);
    }
    
    public SigMapConfirmDownloadView(ViewContext viewContext, Context context, AttributeSet attrs) {
        super(context, attrs);
        this.viewContext = viewContext;

        // The layout must be inflated into this view before the findInterfaceById lookups below
        // can locate the label and the button bar.
        inflate(context, R.layout.ac, this);
        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);

        messageLabel = (NavLabel)ViewUtil.findInterfaceById(this, R.id.hO);
        buttonBar = (NavButtonBarView)ViewUtil.findInterfaceById(this, R.id.c);
    }

    @Override
    public Model<NavConfirmDownloadView$Attributes> getModel() {
        if (model == null) {
            // Going through setModel means a lazily created model is bound to both children at the
            // same moment it is created.
            setModel(Model.getModel(NavConfirmDownloadView$Attributes.class));
        }

        return model;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setModel(Model<NavConfirmDownloadView$Attributes> model) {
        this.model = model;

        if (this.model != null) {
            // Model.map takes the child's attribute first and this view's attribute second, so the
            // label's TEXT reads MESSAGE_TEXT.
            messageLabel.setModel(Model.filter(this.model, Model.map(NavLabel.Attributes.TEXT, NavConfirmDownloadView$Attributes.MESSAGE_TEXT)));
            // Model.filter accepts several mappings at once; here the bar's directive list and its
            // click listener both come from this view's BUTTON_BAR_* attributes.
            buttonBar.setModel(Model.filter(this.model,
                    Model.map(NavButtonBarView$Attributes.FILTERED_DIRECTIVE_LIST, NavConfirmDownloadView$Attributes.BUTTON_BAR_FILTERED_DIRECTIVE_LIST),
                    Model.map(NavButtonBarView$Attributes.CLICK_LISTENER, NavConfirmDownloadView$Attributes.BUTTON_BAR_ITEM_CLICK_LISTENER)));
        }
    }

    @Override
    public ViewContext getViewContext() {
        return viewContext;
    }
}
