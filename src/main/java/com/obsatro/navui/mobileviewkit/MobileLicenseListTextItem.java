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
import com.obsatro.navui.viewkit.NavLicenseListTextItem;
import com.obsatro.navui.viewkit.ViewContext;

/**
 * Implementation of the NavLicenseListTextItem interface. The NavLicenseListTextItem contains
 * a single license text.
 * 
 */
public class MobileLicenseListTextItem extends RelativeLayout implements NavLicenseListTextItem {

    /**
     * The Label that contains the text item inside this list item.
     */
    private NavLabel licenseLabel;

    /**
     * The model of this NavLicenseListTextItem item.
     */
    private Model<Attributes> model;
    
    /**
     * Set once in the constructor and returned unchanged by getViewContext.
     */
    private final ViewContext viewContext;

    /**
     * Constructor of the MobileLicenseListTextItem class.
     * 
     * @param viewContext
     *            the viewcontext for this view.
     * @param inflaterContext
     *            the package's context object.  This context object is only used for inflating resoures.
     */
    public MobileLicenseListTextItem(ViewContext viewContext, Context inflaterContext) {
        this(viewContext, inflaterContext, null);
    }

    /**
     * Constructor of the MobileLicenseListTextItem class. This constructor is used when the view is
     * defined from an XML file, with additional attributes set in the XML file.
     * 
     * @param viewContext
     *            the viewcontext for this view.
     * @param inflaterContext
     *            the context to use to inflate all the internal widgets
     * @param attrs
     *            The additional attributes that were set into the XML file.
     */
    public MobileLicenseListTextItem(ViewContext viewContext, Context inflaterContext, AttributeSet attrs) {
        this(viewContext, inflaterContext, attrs, 0);
    }

    /**
     * Constructor of the MobileLicenseListTextItem class. This constructor is used when the view is
     * defined from an XML file.
     * 
     * @param viewContext
     *            the viewcontext for this view.
     * @param inflaterContext
     *            the package's context object.  This context object is only used for inflating resoures.
     * @param attrs
     *            The additional attributes that were set into the XML file.
     * @param defStyle
     *            The default style to apply to this view. If 0, no style will be applied (beyond
     *            what is included in the theme). This may either be an attribute resource, whose
     *            value will be retrieved from the current theme, or an explicit style resource.
     */
    public MobileLicenseListTextItem(ViewContext viewContext, Context inflaterContext, AttributeSet attrs, int defStyle) {
        // The inflater context becomes this view's Context, so resources resolve against it.
        super(inflaterContext, attrs, defStyle);

        // Inflate must run before the lookup, which resolves the label from this layout.
        inflate(inflaterContext, R.layout.E, this);

        licenseLabel = ViewUtil.findInterfaceById(this, R.id.bI);
        this.viewContext = viewContext;
    }

    @Override
    public Model<Attributes> getModel() {
        if (model == null) {
            // This method never returns null. A missing model is created and wired through
            // setModel, so the label is bound.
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
        // A null model is stored. The label keeps its previous filter model, which still reads the
        // old model.
        model = newModel;

        if (model != null) {
            FilterModel<NavLabel.Attributes, Attributes> labelModel;
            // Set a Model on the label containing the text item.
            labelModel = new FilterModel<NavLabel.Attributes, Attributes>(model, NavLabel.Attributes.class);
            labelModel.addFilter(NavLabel.Attributes.TEXT, Attributes.LICENSE_TEXT);
            licenseLabel.setModel(labelModel);
        }
    }
    
    @Override
    public ViewContext getViewContext() {
        return viewContext;
    }
}
