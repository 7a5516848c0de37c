/*
 * Shows the bottom strip of a swiping panel: a vertical LinearLayout, gravity bottom, holding a
 * description label and a next button inflated from a layout resource. Callers drive it through
 * one attribute model. setModel splits that model into FilterModels that map panel attributes onto
 * label and button attributes, and adds a listener for the enabled flag, which the filters do not
 * carry. getModel creates a BaseModel on first access if none was set, so the controls are always
 * wired before use. init stores a base horizontal offset that moveLabels adds to every swipe
 * offset.
 */
package com.obsatro.navui.mobileviewkit;

import com.obsatro.navui.viewkit.NavSwipingPanelBottomView$Attributes;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.obsatro.navui.controlport.NavButton;
import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.core.BaseModel;
import com.obsatro.navui.core.FilterModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.core.Model.ModelChangedListener;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavSwipingPanelBottomView;
import com.obsatro.navui.viewkit.ViewContext;

public class MobileSwipingPanelBottomView extends LinearLayout implements NavSwipingPanelBottomView {

    protected final ViewContext viewContext;

    private final NavLabel descriptionLabel;
    final NavButton nextButton;

    Model<NavSwipingPanelBottomView$Attributes> model;
    private int labelOffset = 0;

    public MobileSwipingPanelBottomView(ViewContext navViewContext, Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.BOTTOM);
        viewContext = navViewContext;

        // inflate with this as root attaches the layout to this view and returns this, so this
        // lookup and the one below both search the same tree.
        this.descriptionLabel = ViewUtil.findInterfaceById(inflate(context, R.layout.W, this), R.id.cl);
        // getView returns this, so the button is looked up in the layout just inflated.
        this.nextButton = ViewUtil.findInterfaceById(getView(), R.id.ck);

    }

    @Override
    public final void moveLabels(int offset) {
        // The translation is the stored base offset plus the current swipe offset, not a
        // cumulative shift. For example, init(20) then moveLabels(-50) places the label at -30,
        // and a later moveLabels(0) puts it back at 20. Without a call to init, the base is 0.
        descriptionLabel.getView().setTranslationX(labelOffset + offset);
    }

    @Override
    public final void init(int startLabelOffset) {
        this.labelOffset = startLabelOffset;

    }

    /**
     * The body is empty, so starting and stopping animation on this view have no effect.
     */
    @Override
    public void startAnimating() {

    }

    @Override
    public void stopAnimating() {
    }

    @Override
    public Model<NavSwipingPanelBottomView$Attributes> getModel() {
        // Creating the default model through setModel, not by assigning the field, means the
        // filter models and the enabled listener exist before the model is returned.
        if (model == null) {
            setModel(new BaseModel<NavSwipingPanelBottomView$Attributes>(NavSwipingPanelBottomView$Attributes.class));
        }
        return model;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setModel(final Model<NavSwipingPanelBottomView$Attributes> startModel) {
        this.model = startModel;
        // Passing null only clears the field. The label and button keep the filter models they
        // were last given, because setModel is not called on them.
        if (this.model != null) {
            FilterModel<NavLabel.Attributes, NavSwipingPanelBottomView$Attributes> descriptionLabelModel = new FilterModel<NavLabel.Attributes, NavSwipingPanelBottomView$Attributes>(
                    startModel, NavLabel.Attributes.class);
            descriptionLabelModel.addFilter(NavLabel.Attributes.TEXT, NavSwipingPanelBottomView$Attributes.DESCRIPTION);
            descriptionLabel.setModel(descriptionLabelModel);

            FilterModel<NavButton.Attributes, NavSwipingPanelBottomView$Attributes> nextButtonModel = new FilterModel<NavButton.Attributes, NavSwipingPanelBottomView$Attributes>(
                    startModel, NavButton.Attributes.class);

            nextButtonModel.addFilter(NavButton.Attributes.TEXT, NavSwipingPanelBottomView$Attributes.NEXT_BUTTON_TEXT);

            nextButtonModel.addFilter(NavButton.Attributes.CLICK_LISTENER,
                    NavSwipingPanelBottomView$Attributes.NEXT_BUTTON_CLICK_LISTENER);

            nextButtonModel.addFilter(NavButton.Attributes.VISIBILITY,
                    NavSwipingPanelBottomView$Attributes.NEXT_BUTTON_VISIBILITY);

            nextButton.setModel(nextButtonModel);

            // The enabled state is not among the filtered button attributes, so it is pushed
            // straight onto the button view. The listener acts only while its model is still the current one.
            this.model.addModelChangedListener(NavSwipingPanelBottomView$Attributes.NEXT_BUTTON_ENABLED, new ModelChangedListener() {
                @Override
                public void onModelChanged() {
                    if (startModel == model) {
                        nextButton.getView().setEnabled(startModel.getBoolean(NavSwipingPanelBottomView$Attributes.NEXT_BUTTON_ENABLED));
                    }
                }
            });
        }
    }

    @Override
    public ViewContext getViewContext() {
        return viewContext;
    }


    /**
     * Returns the same label view that moveLabels translates.
     */
    public View getDescriptionView() {
        return descriptionLabel.getView();
    }


}
