/*
 * Shows the top area of a swiping panel: a RelativeLayout with a title label and a FrameLayout
 * that hosts one content view supplied through the model. setModel maps TITLE onto the label's
 * TEXT through a FilterModel. It also listens for CONTENT_VIEW and swaps the container's child
 * whenever that attribute changes. startAnimating and stopAnimating forward to the current content
 * view. moveLabels shifts the title by the base offset from init plus the swipe offset.
 */
package com.obsatro.navui.mobileviewkit;

import com.obsatro.navui.viewkit.NavSwipingPanelTopView$Attributes;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.core.BaseModel;
import com.obsatro.navui.core.FilterModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.core.Model.ModelChangedListener;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavSwipingPanelTopView;
import com.obsatro.navui.viewkit.ViewContext;

public class MobileSwipingPanelTopView extends RelativeLayout implements NavSwipingPanelTopView {

    protected final ViewContext viewContext;

    private final NavLabel titleLabel;
    protected final FrameLayout imagesContainer;
    Model<NavSwipingPanelTopView$Attributes> model;

    private int labelOffset = 0;
    /**
     * This is the content view last read from the model. It stays null until CONTENT_VIEW changes,
     * so startAnimating and stopAnimating throw NullPointerException if called before then.
     */
    BasePanelTopViewContentView contentView;

    public MobileSwipingPanelTopView(ViewContext navViewContext, Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        viewContext = navViewContext;

        View myLayout = inflate(context, R.layout.X, this);

        this.titleLabel = ViewUtil.findInterfaceById(myLayout, R.id.cn);
        this.imagesContainer = (FrameLayout) myLayout.findViewById(R.id.a);
    }

    @Override
    public final void moveLabels(int offset) {
        // The position is absolute, not cumulative: with init(10), moveLabels(30) puts the title
        // at 40.
        titleLabel.getView().setTranslationX(labelOffset + offset);
    }

    @Override
    public final void init(int startLabelOffset) {
        this.labelOffset = startLabelOffset;

    }

    @Override
    public void startAnimating() {
        contentView.onStartAnimating();
    }

    @Override
    public void stopAnimating() {
        contentView.onStopAnimating();
    }

    @Override
    public Model<NavSwipingPanelTopView$Attributes> getModel() {
        if (model == null) {
            // Going through setModel means the title filter and the CONTENT_VIEW listener are in
            // place before the model is returned.
            setModel(new BaseModel<NavSwipingPanelTopView$Attributes>(NavSwipingPanelTopView$Attributes.class));
        }
        return model;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setModel(Model<NavSwipingPanelTopView$Attributes> startModel) {
        this.model = startModel;
        if (this.model != null) {
            FilterModel<NavLabel.Attributes, NavSwipingPanelTopView$Attributes> titleLabelModel = new FilterModel<NavLabel.Attributes, NavSwipingPanelTopView$Attributes>(
                    startModel, NavLabel.Attributes.class);
            titleLabelModel.addFilter(NavLabel.Attributes.TEXT, NavSwipingPanelTopView$Attributes.TITLE);
            titleLabel.setModel(titleLabelModel);
            this.model.addModelChangedListener(NavSwipingPanelTopView$Attributes.CONTENT_VIEW, new ModelChangedListener() {
                @Override
                public void onModelChanged() {
                    // The model value is cast, so an object stored under CONTENT_VIEW that is not
                    // a BasePanelTopViewContentView throws ClassCastException here.
                    MobileSwipingPanelTopView.this.contentView =
                            (BasePanelTopViewContentView) model.getObject(NavSwipingPanelTopView$Attributes.CONTENT_VIEW);
                    // Clearing the container first leaves at most one child. It also detaches the
                    // previous content view; Android refuses to add a view that still has a
                    // parent, so this is what allows the same view to be set again.
                    imagesContainer.removeAllViews();
                    imagesContainer.addView(contentView);
                }
            });
        }
    }

    @Override
    public ViewContext getViewContext() {
        return viewContext;
    }


    public View getTitleView() {
        return titleLabel.getView();
    }

    /**
     * Returns the container that holds the model's content view.
     */
    public View getImagesContainer() {
        return imagesContainer;
    }

}
