/*
 * Hosts a title label, a subtitle label and a list, inflated from a layout into this
 * RelativeLayout, and feeds all three from one model. The constructors chain down to the
 * four-argument form, which inflates the children. setModel then hands each child a filtered view
 * of the shared model, mapping title and subtitle text to the labels, and the adapter and callback
 * to the list.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavHierarchicalSearchLocationModifierSelectionView$Attributes;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.controlport.NavList;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavHierarchicalSearchLocationModifierSelectionView;
import com.obsatro.navui.viewkit.ViewContext;

public class SigHierarchicalSearchLocationModifierSelectionView extends RelativeLayout
        implements NavHierarchicalSearchLocationModifierSelectionView {

    private ViewContext viewContext;
    private Model<NavHierarchicalSearchLocationModifierSelectionView$Attributes> model;
    private NavList list;
    private NavLabel titleLabel;
    private NavLabel subtitleLabel;

    public SigHierarchicalSearchLocationModifierSelectionView(ViewContext a_viewContext,
                                                              Context a_context) {
        this(a_viewContext, a_context, null);
    }

    public SigHierarchicalSearchLocationModifierSelectionView(ViewContext a_viewContext,
                                                              Context a_context,
                                                              AttributeSet a_attrSet) {
        // Small-width screens get default style attribute kg and other screens get kf; the choice
        // is made once, at construction.
        this(a_viewContext, a_context, a_attrSet, a_viewContext.getControlContext().isSmallWidthScreen(a_context) ?
                R.attr.kg : //small
                R.attr.kf //large
        );
    }

    public SigHierarchicalSearchLocationModifierSelectionView(ViewContext a_viewContext,
                                                              Context a_context,
                                                              AttributeSet a_attrSet,
                                                              int a_defStyle) {
        super(a_context, a_attrSet, a_defStyle);

        viewContext = a_viewContext;
        // Inflating with this view as root attaches the layout's children directly to it, so the
        // lookups below search this view's own tree.
        inflate(a_context, R.layout.c, this);

        // Each element must implement the interface it is cast to, or construction fails with
        // ClassCastException.
        list = (NavList) ViewUtil.findInterfaceById(this, R.id.gN);
        titleLabel = (NavLabel) ViewUtil.findInterfaceById(this, R.id.mz);
        subtitleLabel = (NavLabel) ViewUtil.findInterfaceById(this, R.id.fk);
    }

    /**
     * Creates a model lazily on first access and passes it through setModel, so the children are
     * bound before it is returned; later calls return the same model.
     */
    public Model<NavHierarchicalSearchLocationModifierSelectionView$Attributes> getModel() {
        if (model == null)
            setModel(Model.getModel(NavHierarchicalSearchLocationModifierSelectionView$Attributes.class));
        return model;
    }

    public View getView() {
        return this;
    }

    public void setModel(Model<NavHierarchicalSearchLocationModifierSelectionView$Attributes> a_model) {
        model = a_model;
        // A null model is stored, but the children stay bound to whatever model they had before.
        if(model != null) {
            titleLabel.setModel(Model.filter(model, Model.map(NavLabel.Attributes.TEXT, NavHierarchicalSearchLocationModifierSelectionView$Attributes.TITLE_TEXT)));
            subtitleLabel.setModel(Model.filter(model, Model.map(NavLabel.Attributes.TEXT, NavHierarchicalSearchLocationModifierSelectionView$Attributes.SUBTITLE_TEXT )));
            // The list gets two mappings at once, so both its adapter and its item callback come
            // from this view's model.
            list.setModel(Model.filter(model,
                    Model.map(NavList.Attributes.LIST_ADAPTER, NavHierarchicalSearchLocationModifierSelectionView$Attributes.LIST_ADAPTER),
                    Model.map(NavList.Attributes.LIST_CALLBACK, NavHierarchicalSearchLocationModifierSelectionView$Attributes.LIST_CALLBACK)
            ));
        }
    }

    public ViewContext getViewContext() {
        return viewContext;
    }
}
