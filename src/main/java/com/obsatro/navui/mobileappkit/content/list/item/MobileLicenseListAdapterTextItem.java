/*
 * List row that shows only a block of license text, which is built up by repeated addLicenseText
 * calls. getModel creates its model once and writes the current text into it on every call.
 * bindData copies that model into a matching view, and resetView clears the text. A view that is
 * not a NavLicenseListTextItem is left untouched by both methods.
 */
package com.obsatro.navui.mobileappkit.content.list.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.ListAdapterItem;
import com.obsatro.navui.appkit.ListAdapterItem.ListAdapterItemType;
import com.obsatro.navui.core.BaseModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.viewkit.NavLicenseListTextItem;
import com.obsatro.navui.viewkit.ViewContext;

public class MobileLicenseListAdapterTextItem implements ListAdapterItem {

	/**
	 * Created on the first getModel call and reused after that.
	 */
	private BaseModel<NavLicenseListTextItem.Attributes> model;
    private Object tag = null;
    private ViewContext viewContext;
    private Context context;
    private StringBuilder licenseText;
    
   
	public MobileLicenseListAdapterTextItem (ViewContext viewContext, Context context) {
		this.viewContext = viewContext;
		this.context = context;
		this.licenseText = new StringBuilder();

	}	
	
	@Override
	public View getView(ViewGroup parent) {
		// Each call inflates a new NavLicenseListTextItem through the view context; parent is not
		// used.
		View view =  viewContext.newView(NavLicenseListTextItem.class, context, null).getView();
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
	public Model<NavLicenseListTextItem.Attributes> getModel() {
        if (model == null) {
            model = new BaseModel<NavLicenseListTextItem.Attributes>(NavLicenseListTextItem.Attributes.class);
        }
        
        // Rewritten on every call, so text appended after an earlier getModel shows on the next
        // bind.
        model.putCharSequence(NavLicenseListTextItem.Attributes.LICENSE_TEXT, licenseText);
           
		return model;

	}

	@Override
	public ListAdapterItemType getItemType() {
		return ListAdapterItemType.NavListItem;

	}

	@Override
	public void bindData(View view) {
        // A view of another class gets no data; only a warning string is built when warnings are
        // enabled.
        if (!isBindable(view)) {
            if (Log.warningEnabled) {
                new StringBuilder("view ").append(view).append(" is not bindable !!");
            }
        } else {
            NavLicenseListTextItem item = (NavLicenseListTextItem) view;
            item.getModel().replaceData(this.getModel());
        }
	
	}

	@Override
	public boolean isBindable(View view) {
		return (view instanceof NavLicenseListTextItem);
	}

	@Override
	public void resetView(View view) {
        if (!isBindable(view)) {
            if (Log.warningEnabled) {
                new StringBuilder("view ").append(view).append(" is not bindable !!");
            }
        } else {
            NavLicenseListTextItem item = (NavLicenseListTextItem) view;
            Model<NavLicenseListTextItem.Attributes> model = item.getModel();
            // Clears the only attribute getModel fills, so a recycled view shows no previous text.
            model.putCharSequence(NavLicenseListTextItem.Attributes.LICENSE_TEXT, null);
                    
        }

	
	}
    
    /**
     * Appends with no separator or line break; callers must include their own.
     */
    public void addLicenseText(String licenseText){
    	this.licenseText.append(licenseText);
    }
    

}
