/*
 * Renders a welcome screen with a status label, a spinner and a button over a radial gradient
 * background whose two colors come from theme attributes. The screen's attribute model drives the
 * children: the label and button read their text, visibility and click listener through filtered
 * views of it. Two listener objects react to changes in button and spinner visibility. Both of
 * them write the spinner's visibility, so whichever fires last decides it. The gradient is rebuilt
 * in onSizeChanged because it depends on the view's current width and height.
 */
package com.obsatro.navui.mobileviewkit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.obsatro.navui.controlport.NavButton;
import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.controlport.NavSpinner;
import com.obsatro.navui.core.BaseModel;
import com.obsatro.navui.core.FilterModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.mobileviewkit.utils.Gradients;
import com.obsatro.navui.util.Theme;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavWelcomeView;
import com.obsatro.navui.viewkit.ViewContext;
import com.obsatro.navui.viewkit.Visibility;

public class MobileWelcomeView extends RelativeLayout implements NavWelcomeView {
    Model<NavWelcomeView.Attributes> model;
    NavLabel statusLabel;
    NavSpinner spinner;
    /**
     * Created once with the view and registered on each model passed to setModel; it reads
     * this.model when called, not the model it was registered on.
     */
    private final Model.ModelChangedListener buttonVisibilityListener = new ButtonVisibilityChangeListener();
    private NavButton button;
    /**
     * Both gradient colors are resolved only in the constructor from theme attributes, so they are
     * not re-read when the size changes.
     */
    private int endColor;
    private int startColor;
    private final Model.ModelChangedListener spinnerVisibilityListener = new SpinnerVisibilityChangeListener();
    private ViewContext viewContext;

    public MobileWelcomeView(ViewContext viewContext, Context context) {
        this(viewContext, context, null);
    }

    public MobileWelcomeView(ViewContext viewContext, Context context, AttributeSet attrs) {
        this(viewContext, context, attrs, 0);
    }

    public MobileWelcomeView(ViewContext viewContext, Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.viewContext = viewContext;
        inflate(context, R.layout.aj, this);
        this.statusLabel = (NavLabel) ViewUtil.findInterfaceById(this, R.id.dO);
        this.spinner = (NavSpinner) ViewUtil.findInterfaceById(this, R.id.dP);
        this.button = (NavButton) ViewUtil.findInterfaceById(this, R.id.dN);
        this.startColor = Theme.getColor(context, R.attr.N, 0);
        this.endColor = Theme.getColor(context, R.attr.O, 0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Passes the new width and height so the gradient matches the view after each size change,
        // reusing the colors from the constructor.
        Gradients.applyRadialGradient(this, getWidth(), getHeight(), this.startColor, this.endColor);
    }

    @Override
    public Model<NavWelcomeView.Attributes> getModel() {
        // Lazily creates an empty BaseModel and installs it through setModel so the child filters
        // and listeners are wired before it is returned.
        if (this.model == null) {
            setModel(new BaseModel(NavWelcomeView.Attributes.class));
        }
        return this.model;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setModel(Model<NavWelcomeView.Attributes> model) {
        this.model = model;
        if (model != null) {
            FilterModel<NavLabel.Attributes, NavWelcomeView.Attributes> statusLabelModel = new FilterModel<>(model, NavLabel.Attributes.class);
            statusLabelModel.addFilter(NavLabel.Attributes.TEXT, NavWelcomeView.Attributes.INIT_STATUS_DESCRIPTION);
            this.statusLabel.setModel(statusLabelModel);
            // The button's TEXT, VISIBILITY and CLICK_LISTENER map onto the screen's BUTTON_*
            // attributes, so one BUTTON_VISIBILITY_STATUS value both shows the button and, through
            // the listener below, toggles the label and spinner.
            FilterModel<NavButton.Attributes, NavWelcomeView.Attributes> buttonModel = new FilterModel<>(model, NavButton.Attributes.class);
            buttonModel.addFilter(NavButton.Attributes.TEXT, NavWelcomeView.Attributes.BUTTON_TEXT);
            buttonModel.addFilter(NavButton.Attributes.VISIBILITY, NavWelcomeView.Attributes.BUTTON_VISIBILITY_STATUS);
            buttonModel.addFilter(NavButton.Attributes.CLICK_LISTENER, NavWelcomeView.Attributes.BUTTON_CLICK_LISTENER);
            this.button.setModel(buttonModel);
            // Registered after the child models are set, using the shared listener instances.
            this.model.addModelChangedListener(NavWelcomeView.Attributes.BUTTON_VISIBILITY_STATUS, this.buttonVisibilityListener);
            this.model.addModelChangedListener(NavWelcomeView.Attributes.SPINNER_VISIBILITY_STATUS, this.spinnerVisibilityListener);
        }
    }

    @Override
    public ViewContext getViewContext() {
        return this.viewContext;
    }

    private class ButtonVisibilityChangeListener implements Model.ModelChangedListener {
        private ButtonVisibilityChangeListener() {
        }

        @Override
        public void onModelChanged() {
            // The status text and spinner are hidden while the button is shown, and shown again when it is gone
            switch ((com.obsatro.navui.viewkit.Visibility) MobileWelcomeView.this.model.getEnum(NavWelcomeView.Attributes.BUTTON_VISIBILITY_STATUS)) {
                case VISIBLE:
                    MobileWelcomeView.this.statusLabel.getView().setVisibility(8);
                    MobileWelcomeView.this.spinner.getView().setVisibility(8);
                    return;
                case GONE:
                    MobileWelcomeView.this.statusLabel.getView().setVisibility(0);
                    MobileWelcomeView.this.spinner.getView().setVisibility(0);
                    return;
                // Any Visibility value other than VISIBLE or GONE leaves the label and spinner as
                // they are.
                default:
                    return;
            }
        }
    }

    private class SpinnerVisibilityChangeListener implements Model.ModelChangedListener {
        private SpinnerVisibilityChangeListener() {
        }

        @Override
        public void onModelChanged() {
            switch ((com.obsatro.navui.viewkit.Visibility) MobileWelcomeView.this.model.getEnum(NavWelcomeView.Attributes.SPINNER_VISIBILITY_STATUS)) {
                case VISIBLE:
                    MobileWelcomeView.this.spinner.getView().setVisibility(0);
                    return;
                // Every value other than VISIBLE hides the spinner with 8 (GONE); for example, if
                // the button goes GONE the spinner is shown again, but a later
                // SPINNER_VISIBILITY_STATUS of GONE hides it regardless.
                default:
                    MobileWelcomeView.this.spinner.getView().setVisibility(8);
                    return;
            }
        }
    }
}
