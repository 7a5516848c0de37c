package com.obsatro.navui.mobileappkit.content.list.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.ListAdapterItem;
import com.obsatro.navui.appkit.ListAdapterItem.ListAdapterItemType;
import com.obsatro.navui.core.BaseModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.mobileappkit.R;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.viewkit.NavLicenseListDetailsItem;
import com.obsatro.navui.viewkit.ViewContext;

public class MobileLicenseListAdapterDetailsItem implements ListAdapterItem {

	/**
	 * Created on the first getModel call and reused after that.
	 */
	private BaseModel<NavLicenseListDetailsItem.Attributes> model;
    private Object tag = null;
    private ViewContext viewContext;
    private Context context;
    private String title;
    private String link;
    /**
     * Appended to by the add methods; the builders themselves are handed to the model as
     * CharSequence values.
     */
    private StringBuilder copyrightText;
    private StringBuilder licenseText;
    
   
	public MobileLicenseListAdapterDetailsItem (ViewContext viewContext, Context context) {
		this.viewContext = viewContext;
		this.context = context;
		this.copyrightText = new StringBuilder();
		this.licenseText = new StringBuilder();

	}	
	
	@Override
	public View getView(ViewGroup parent) {
		// Each call inflates a new view through the view context; parent is not passed on.
		View view =  viewContext.newView(NavLicenseListDetailsItem.class, context, null).getView();
        return view;
	}

	@Override
	public void setTag(Object tag) {
		this.tag = tag;

	}

	@Override
	public Object getTag() {
		return tag;
	}

	@Override
	public Model<NavLicenseListDetailsItem.Attributes> getModel() {
        if (model == null) {
            model = new BaseModel<NavLicenseListDetailsItem.Attributes>(NavLicenseListDetailsItem.Attributes.class);
        }
        
        // Every call rewrites all attributes, so a title set after an earlier getModel still
        // reaches the model on the next call.
        model.putCharSequence(NavLicenseListDetailsItem.Attributes.PROJECT_NAME_TEXT, title);
        // The link label is not held in a field; it is read from the app resources on each call.
        model.putCharSequence(NavLicenseListDetailsItem.Attributes.LINK_LABEL_TEXT, context.getApplicationContext().getResources().getString(R.string.license_link_label));
        model.putCharSequence(NavLicenseListDetailsItem.Attributes.LINK_VALUE_TEXT, link);
        model.putCharSequence(NavLicenseListDetailsItem.Attributes.COPYRIGHT_TEXT, copyrightText);
        model.putCharSequence(NavLicenseListDetailsItem.Attributes.LICENSE_TEXT, licenseText);

		return model;

	}

	@Override
	public ListAdapterItemType getItemType() {
		return ListAdapterItemType.NavListItem;

	}

	@Override
	public void bindData(View view) {
        // A view of another class gets no data; the branch only builds a warning string when
        // warnings are enabled.
        if (!isBindable(view)) {
            if (Log.warningEnabled) {
                new StringBuilder("view ").append(view).append(" is not bindable !!");
            }
        } else {
            NavLicenseListDetailsItem item = (NavLicenseListDetailsItem) view;
            // getModel is called here, so the view receives values refreshed from the current
            // fields.
            item.getModel().replaceData(this.getModel());
        }
	
	}

	@Override
	public boolean isBindable(View view) {
		return (view instanceof NavLicenseListDetailsItem);
	}

	@Override
	public void resetView(View view) {
        if (!isBindable(view)) {
            if (Log.warningEnabled) {
                new StringBuilder("view ").append(view).append(" is not bindable !!");
            }
        } else {
            NavLicenseListDetailsItem item = (NavLicenseListDetailsItem) view;
            Model<NavLicenseListDetailsItem.Attributes> model = item.getModel();
            // Clears the same five attributes that getModel fills, so a recycled view shows none
            // of the previous entry.
            model.putCharSequence(NavLicenseListDetailsItem.Attributes.PROJECT_NAME_TEXT, null);
            model.putCharSequence(NavLicenseListDetailsItem.Attributes.LINK_LABEL_TEXT, null);
            model.putCharSequence(NavLicenseListDetailsItem.Attributes.LINK_VALUE_TEXT, null);
            model.putCharSequence(NavLicenseListDetailsItem.Attributes.COPYRIGHT_TEXT, null);
            model.putCharSequence(NavLicenseListDetailsItem.Attributes.LICENSE_TEXT, null);

            
        }
	
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setLink(String link) {
		this.link = link;
	}
	
    /**
     * Appends with no separator, so adding "A" and then "B" gives "AB".
     */
    public void addCopyrightText(String copyrightText){
    	this.copyrightText.append(copyrightText);	
    }
    
    public void addLicenseText(String licenseText){
    	this.licenseText.append(licenseText);
    }
    

}
