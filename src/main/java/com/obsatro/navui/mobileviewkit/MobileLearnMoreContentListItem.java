package com.obsatro.navui.mobileviewkit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.core.BaseModel;
import com.obsatro.navui.core.FilterModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavLearnMoreContentListItem;
import com.obsatro.navui.viewkit.ViewContext;

/**
 * Implementation of the {@link NavLearnMoreContentListItem} interface.
 *
 */
public class MobileLearnMoreContentListItem extends RelativeLayout implements
        NavLearnMoreContentListItem {
    /**
     * The item header.
     */
    final NavLabel headerLabel;

    /**
     * The content of the item.
     */
    private final NavLabel contentLabel;

    /**
     * The view context.
     */
    private final ViewContext viewContext;

    /**
     * The model.
     */
    Model<Attributes> model;

    /**
     * Constructor.
     *
     * @param viewContext
     *            the view context
     * @param context
     *            the Android context
     */
    public MobileLearnMoreContentListItem(ViewContext viewContext, Context context) {
        this(viewContext, context, null);
    }

    /**
     * Constructor.
     *
     * @param viewContext
     *            the view context
     * @param context
     *            the Android context
     * @param attrs
     *            the attributes
     */
    public MobileLearnMoreContentListItem(ViewContext viewContext, Context context, AttributeSet attrs) {
        this(viewContext, context, attrs, 0);
    }

    /**
     * Constructor.
     *
     * @param viewContext
     *            the view context
     * @param context
     *            the Android context
     * @param attrs
     *            the attributes
     * @param defStyle
     *            the default style
     */
    public MobileLearnMoreContentListItem(ViewContext viewContext, Context context, AttributeSet attrs, int defStyle) {
        // Inflate must run before the label lookups, since both labels come from the inflated
        // layout.
        super(context, attrs, defStyle);
        inflate(context, R.layout.B, this);
        // The header label is package-visible so the ITEM_HEADER listener can drive its model and
        // visibility directly.
        headerLabel = ViewUtil.findInterfaceById(this, R.id.bM);
        contentLabel = ViewUtil.findInterfaceById(this, R.id.bL);
        this.viewContext = viewContext;
    }

    @Override
    public Model<Attributes> getModel() {
        // This method never returns null. A missing model is created and wired through setModel.
        if (model == null) {
            setModel(new BaseModel<Attributes>(Attributes.class));
        }

        return model;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setModel(Model<Attributes> newModel) {
        // A null model is stored, and the labels keep whatever models they were last given.
        model = newModel;

        if (model != null) {
            // The header uses a listener rather than a filter, because an empty header must also
            // hide the label.
            newModel.addModelChangedListener(Attributes.ITEM_HEADER, new MobileLearnMoreContentListItem$1(this));

            FilterModel<NavLabel.Attributes, NavLearnMoreContentListItem.Attributes> labelModel
                    = new FilterModel<NavLabel.Attributes, Attributes>(model, NavLabel.Attributes.class);
            // The content label sees only ITEM_CONTENT, exposed under its own TEXT key.
            labelModel.addFilter(NavLabel.Attributes.TEXT, Attributes.ITEM_CONTENT);
            contentLabel.setModel(labelModel);
        }
    }

    @Override
    public ViewContext getViewContext() {
        return viewContext;
    }
}
