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
import com.obsatro.navui.viewkit.NavLicenseListDetailsItem;
import com.obsatro.navui.viewkit.ViewContext;

/**
 * Implementation of the NavLicenseListDetailsItem interface.
 * 
 */
public class MobileLicenseListDetailsItem extends RelativeLayout implements NavLicenseListDetailsItem {

    /**
     * The Label that contains the project name inside this list item.
     */
    private NavLabel projectNameLabel;

    /**
     * The Label that contains the link label inside this list item.
     */
    private NavLabel linkLabel;

    /**
     * The Label that contains the link value inside this list item.
     */
    private NavLabel linkValueLabel;

    /**
     * The Label that contains the copyright text inside this list item.
     */
    private NavLabel copyrightLabel;

    /**
     * The Label that contains the license text inside this list item.
     */
    private NavLabel licenseLabel;

    /**
     * The model of this NavLicenseListDetailsItem item.
     */
    private Model<Attributes> model;

    /**
     * Set once in the constructor and returned unchanged by getViewContext.
     */
    private final ViewContext viewContext;
    
    /**
     * Constructor of the MobileLicenseListDetailsItem class.
     * 
     * @param viewContext
     *            the viewcontext for this view.
     * @param inflaterContext
     *            the context to use to inflate all the internal widgets
     */
    public MobileLicenseListDetailsItem(ViewContext viewContext, Context inflaterContext) {
        this(viewContext, inflaterContext, null);
    }

    /**
     * Constructor of the MobileLicenseListDetailsItem class. This constructor is used when the view
     * is defined from an XML file, with additional attributes set in the XML file.
     * 
     * @param viewContext
     *            the viewcontext for this view.
     * @param inflaterContext
     *            the context to use to inflate all the internal widgets
     * @param attrs
     *            The additional attributes that were set into the XML file.
     */
    public MobileLicenseListDetailsItem(ViewContext viewContext, Context inflaterContext, AttributeSet attrs) {
        this(viewContext, inflaterContext, attrs, 0);
    }

    /**
     * Constructor of the MobileLicenseListDetailsItem class. This constructor is used when the view
     * is defined from an XML file.
     * 
     * @param viewContext
     *            the viewcontext for this view.
     * @param inflaterContext
     *            the context to use to inflate all the internal widgets
     * @param attrs
     *            The additional attributes that were set into the XML file.
     * @param defStyle
     *            The default style to apply to this view. If 0, no style will be applied (beyond
     *            what is included in the theme). This may either be an attribute resource, whose
     *            value will be retrieved from the current theme, or an explicit style resource.
     */
    public MobileLicenseListDetailsItem(ViewContext viewContext, Context inflaterContext, AttributeSet attrs,
            int defStyle) {
        // The inflater context becomes this view's Context, so resources resolve against it.
        super(inflaterContext, attrs, defStyle);

        // Inflate must run before the five lookups, which resolve labels from this layout.
        inflate(inflaterContext, R.layout.D, this);

        projectNameLabel = ViewUtil.findInterfaceById(this, R.id.bH);
        linkLabel = ViewUtil.findInterfaceById(this, R.id.bF);
        linkValueLabel = ViewUtil.findInterfaceById(this, R.id.bG);
        copyrightLabel = ViewUtil.findInterfaceById(this, R.id.bD);
        licenseLabel = ViewUtil.findInterfaceById(this, R.id.bE);
        this.viewContext = viewContext;
    }

    @Override
    public Model<Attributes> getModel() {
        if (model == null) {
            // This method never returns null. A missing model is created and wired through
            // setModel, so all five labels are bound.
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
        // A null model is stored. The labels keep their previous filter models, which still read
        // the old model.
        model = newModel;

        if (model != null) {
            // The variable is reused, but each label gets its own new FilterModel instance. Each
            // instance exposes only one attribute, as that label's TEXT.
            FilterModel<NavLabel.Attributes, NavLicenseListDetailsItem.Attributes> labelModel;
            // Set a Model on the label containing the project name.
            labelModel = new FilterModel<NavLabel.Attributes, NavLicenseListDetailsItem.Attributes>(model,
                    NavLabel.Attributes.class);
            labelModel.addFilter(NavLabel.Attributes.TEXT, Attributes.PROJECT_NAME_TEXT);
            // The project name label shows PROJECT_NAME_TEXT only.
            projectNameLabel.setModel(labelModel);

            // Set a Model on the label containing the link label text.
            labelModel = new FilterModel<NavLabel.Attributes, NavLicenseListDetailsItem.Attributes>(model,
                    NavLabel.Attributes.class);
            labelModel.addFilter(NavLabel.Attributes.TEXT, Attributes.LINK_LABEL_TEXT);
            // The link label shows LINK_LABEL_TEXT, and the link value label below shows
            // LINK_VALUE_TEXT. They are two separate attributes.
            linkLabel.setModel(labelModel);

            // Set a Model on the label containing the link value text.
            labelModel = new FilterModel<NavLabel.Attributes, NavLicenseListDetailsItem.Attributes>(model,
                    NavLabel.Attributes.class);
            labelModel.addFilter(NavLabel.Attributes.TEXT, Attributes.LINK_VALUE_TEXT);
            linkValueLabel.setModel(labelModel);

            // Set a Model on the label containing the copyright text.
            labelModel = new FilterModel<NavLabel.Attributes, NavLicenseListDetailsItem.Attributes>(model,
                    NavLabel.Attributes.class);
            labelModel.addFilter(NavLabel.Attributes.TEXT, Attributes.COPYRIGHT_TEXT);
            copyrightLabel.setModel(labelModel);

            // Set a Model on the label containing the license text.
            labelModel = new FilterModel<NavLabel.Attributes, NavLicenseListDetailsItem.Attributes>(model,
                    NavLabel.Attributes.class);
            labelModel.addFilter(NavLabel.Attributes.TEXT, Attributes.LICENSE_TEXT);
            licenseLabel.setModel(labelModel);
        }
    }

    @Override
    public ViewContext getViewContext() {
        // Returns the ViewContext given at construction; it is never changed afterwards.
        return viewContext;
    }
}
