/*
 * Shows a permission request screen with an animated explanation, a title and a button over a
 * radial gradient, all driven by one model of NavPermissionRequestView$Attributes. The gradient
 * colours are read from the theme once in the constructor, and the gradient is redrawn at each
 * size change. setModel maps each child's attributes onto keys of the shared model through
 * FilterModels and registers no listeners of its own.
 */
package com.obsatro.navui.mobileviewkit;

import com.obsatro.navui.viewkit.NavPermissionRequestView$Attributes;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.obsatro.navui.controlport.NavButton;
import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.core.BaseModel;
import com.obsatro.navui.core.FilterModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.mobileviewkit.utils.Gradients;
import com.obsatro.navui.util.Theme;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavAnimatedExplanationView;
import com.obsatro.navui.viewkit.NavPermissionRequestView;
import com.obsatro.navui.viewkit.ViewContext;

public class MobilePermissionRequestView extends LinearLayout implements NavPermissionRequestView {
    private ViewContext viewContext;

    private Model<NavPermissionRequestView$Attributes> model;

    /**
     * Resolved from theme attributes R.attr.N and R.attr.O in the constructor, with 0 passed as
     * the default, and not re-read afterwards.
     */
    private int gradientStartColor;

    private int gradientEndColor;

    private NavAnimatedExplanationView animationView;
    private NavLabel titleLabel;
    private NavButton button;

    public MobilePermissionRequestView(final ViewContext viewContext, final Context context) {
        this(viewContext, context, null);
    }

    public MobilePermissionRequestView(final ViewContext viewContext, final Context context, final AttributeSet attr) {
        this(viewContext, context, attr, 0);
    }

    public MobilePermissionRequestView(final ViewContext viewContext, final Context context, final AttributeSet attr,
            final int defStyleAttr) {
        super(context, attr, defStyleAttr);

        this.viewContext = viewContext;

        // construct view
        View view = inflate(context, R.layout.M, this);

        // inflate with this view as root returns this view, so the lookups search the children
        // just inflated.
        this.animationView = ViewUtil.findInterfaceById(view, R.id.cs);

        this.titleLabel = ViewUtil.findInterfaceById(view, R.id.cu);
        this.button = ViewUtil.findInterfaceById(view, R.id.ct);

        // set up gradient color
        gradientStartColor = Theme.getColor(context, R.attr.N, 0);
        gradientEndColor = Theme.getColor(context, R.attr.O, 0);

    }

    @Override
    public Model<NavPermissionRequestView$Attributes> getModel() {
        // The default model is created through setModel so the children are bound to it.
        if (model == null) {
            setModel(new BaseModel<NavPermissionRequestView$Attributes>(NavPermissionRequestView$Attributes.class));
        }
        return model;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Recomputed on every size change with the current width and height, so the gradient
        // follows the view's size while its colours stay those read at construction.
        Gradients.applyRadialGradient(this, getWidth(), getHeight(), gradientStartColor, gradientEndColor);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setModel(final Model<NavPermissionRequestView$Attributes> model) {
        this.model = model;
        // A null model is only stored; the children keep their previous models.
        if (this.model != null) {
            FilterModel<NavLabel.Attributes, NavPermissionRequestView$Attributes> titleLabelModel = new FilterModel<NavLabel.Attributes, NavPermissionRequestView$Attributes>(model, NavLabel.Attributes.class);
            titleLabelModel.addFilter(NavLabel.Attributes.TEXT, NavPermissionRequestView$Attributes.TITLE_LABEL);
            titleLabel.setModel(titleLabelModel);

            FilterModel<NavButton.Attributes, NavPermissionRequestView$Attributes> buttonModel = new FilterModel<NavButton.Attributes, NavPermissionRequestView$Attributes>(model, NavButton.Attributes.class);
            buttonModel.addFilter(NavButton.Attributes.CLICK_LISTENER, NavPermissionRequestView$Attributes.BUTTON_CLICK_LISTENER);
            buttonModel.addFilter(NavButton.Attributes.TEXT, NavPermissionRequestView$Attributes.BUTTON_LABEL);
            button.setModel(buttonModel);

            // The explanation view's running state and animation list are mapped straight to keys
            // of this view's model, so writing those keys there controls that view.
            FilterModel<NavAnimatedExplanationView.Attributes, NavPermissionRequestView$Attributes> animationViewModel = new FilterModel<NavAnimatedExplanationView.Attributes, NavPermissionRequestView$Attributes>(model, NavAnimatedExplanationView.Attributes.class);
            animationViewModel.addFilter(NavAnimatedExplanationView.Attributes.ANIMATION_RUNNING_STATE, NavPermissionRequestView$Attributes.ANIMATION_RUNNING_STATE);
            animationViewModel.addFilter(NavAnimatedExplanationView.Attributes.ANIMATION_LIST, NavPermissionRequestView$Attributes.ANIMATION_LIST);
            animationView.setModel(animationViewModel);

        }
    }

    @Override
    public ViewContext getViewContext() {
        return viewContext;
    }
}
