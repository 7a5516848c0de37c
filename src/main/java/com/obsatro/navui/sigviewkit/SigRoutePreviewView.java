/*
 * Shows a route preview message in the route bar, with a cancel button that reports cancellation
 * to the interaction listeners on the model. The constructor inflates a vertically centred linear
 * layout, sets both the narrow and the wide size to MATCH_PARENT, requests a size update and looks
 * up the label and the button. setModel binds the label to MESSAGE and gives the button a model of
 * its own with a localized text and a click callback. It also registers a LOCKED_MODE listener
 * that hides the button while the flag is true.
 */
package com.obsatro.navui.sigviewkit;

import static com.obsatro.navui.viewkit.NavRoutePreviewView$Attributes.INTERACTION_LISTENER;
import static com.obsatro.navui.viewkit.NavRoutePreviewView$Attributes.LOCKED_MODE;
import static com.obsatro.navui.viewkit.NavRoutePreviewView$Attributes.MESSAGE;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.controlport.NavButton;
import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.BaseModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigviewkit.internal.SigLinearLayout;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.viewkit.NavOnRoutePreviewInteractionListener;
import com.obsatro.navui.viewkit.NavRoutePreviewView;
import com.obsatro.navui.viewkit.NavRoutePreviewView$Attributes;
import com.obsatro.navui.viewkit.ViewContext;

/**
 * Implementation of the <code>NavRoutePreviewView</code> interface for the SigView view toolkit
 * implementation: the route bar panel that shows the route preview message and a button that
 * cancels the preview. The button is hidden in locked mode.
 */
public class SigRoutePreviewView extends SigBaseRouteBarView<NavRoutePreviewView$Attributes> implements
        SigBaseRouteBarView$WideRouteBar, NavRoutePreviewView {
    private final NavLabel messageLabel;
    private final NavButton cancelButton;

    /**
     * Reads the model field when it fires, so it always follows the currently bound model; a null
     * or false LOCKED_MODE shows the button.
     */
    private final Model.ModelChangedListener lockedModeListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            cancelButton.getView().setVisibility(Boolean.TRUE.equals(model.getBoolean(LOCKED_MODE)) ? View.GONE : View.VISIBLE);
        }
    };

    public SigRoutePreviewView(final ViewContext viewContext, final Context context, final AttributeSet attributeSet,
            final int defaultStyle) {
        super(viewContext, context, NavRoutePreviewView$Attributes.class);
        createView(SigLinearLayout.class, attributeSet, defaultStyle, 0, R.layout.sig_route_preview_view);
        ((SigLinearLayout) this.rootView).setGravity(Gravity.CENTER_VERTICAL);
        // The panel takes the route bar's width in both narrow and wide mode.
        narrowSize = ViewGroup.LayoutParams.MATCH_PARENT;
        wideSize = ViewGroup.LayoutParams.MATCH_PARENT;
        // Called only after both sizes are assigned, so that the requested size uses MATCH_PARENT.
        updateRequestedSize();
        messageLabel = (NavLabel) findInterface(R.id.routePreviewMessage);
        cancelButton = (NavButton) findInterface(R.id.routePreviewCancelButton);
    }

    @Override
    public void setModel(final Model<NavRoutePreviewView$Attributes> modelToBind) {
        super.setModel(modelToBind);
        // With a null model, the label and the button keep their old models and no listener is
        // added.
        if (model != null) {
            messageLabel.setModel(Model.filter(model, Model.map(NavLabel.Attributes.TEXT, MESSAGE)));
            // A new standalone model, not a filtered view of the preview model, because the
            // button's text and click action come from this class rather than from preview
            // attributes.
            final Model<NavButton.Attributes> buttonModel = new BaseModel<NavButton.Attributes>(NavButton.Attributes.class);
            buttonModel.putCharSequence(NavButton.Attributes.TEXT, context.getString(R.string.navui_routePreviewCancel));
            buttonModel.addModelCallback(NavButton.Attributes.CLICK_LISTENER, new NavOnClickListener() {
                @Override
                public void onClick(final View view) {
                    // The model field is read at click time, so clicks go to the listeners of the
                    // currently bound model; emptyIfNull makes a click with no
                    // INTERACTION_LISTENER callbacks do nothing.
                    for (NavOnRoutePreviewInteractionListener listener : ComparisonUtil
                            .emptyIfNull(model.<NavOnRoutePreviewInteractionListener> getModelCallbacks(INTERACTION_LISTENER))) {
                        listener.onCancelRoutePreview();
                    }
                }
            });
            cancelButton.setModel(buttonModel);
            model.addModelChangedListener(LOCKED_MODE, lockedModeListener);
        }
    }
}
