/*
 * Represents one row of the ASR result list for a list adapter: it holds the row's data in a
 * lazily created NavAsrListItem model and can create, fill and clear NavAsrListItem views. getView
 * builds a new view, bindData copies this item's model into the view's model, and resetView blanks
 * the shown fields so a reused view does not keep the previous row's content. Views that do not
 * expose NavAsrListItem are left untouched by both methods.
 */
package com.obsatro.navui.sigappkit;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.ListAdapterItem;
import com.obsatro.navui.core.BaseModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavAsrListItem;
import com.obsatro.navui.viewkit.ViewContext;
import com.obsatro.navui.viewkit.NavAsrListItem$Attributes;

public class SigAsrListAdapterItem implements ListAdapterItem {

    /**
     * Stays null until getModel() is first called; callers use getModel() rather than this field.
     */
    private Model<NavAsrListItem$Attributes> model = null;

    private ViewContext viewContext;

    private Object tag = null;
    private Context context;
    /**
     * Set by the screen to true for non-interactive screens; it only picks the style attribute in
     * getView.
     */
    private boolean useAlternateStyle;

    public SigAsrListAdapterItem(ViewContext viewContext, Context context, boolean useAlternateStyleIfNonInteractive) {
        this.viewContext = viewContext;
        this.context = context;
        this.useAlternateStyle = useAlternateStyleIfNonInteractive;
    }
    @Override
    public View getView(ViewGroup parent) {
        // Style id 0 is passed when the flag is false; otherwise the non-interactive list item
        // style attribute is passed.
        int styleId = 0;
        if (useAlternateStyle) {
            styleId = R.attr.asrListItemNonInteractiveStyle;
        }
        // Creates a fresh view on every call; the item keeps no reference to it.
        return viewContext.newView(NavAsrListItem.class, context, null, styleId).getView();
    }

    @Override
    public void bindData(View boundView) {
        if (isBindable(boundView)) {
            NavAsrListItem navListItem = ViewUtil.getInterface(boundView);
            Model<NavAsrListItem$Attributes> modelInstance = navListItem.getModel();
            // replaceData copies this item's model into the view's model. getModel() creates an
            // empty model if none exists yet, so binding an item that was never filled still
            // works.
            modelInstance.replaceData(this.getModel());
        } else {
            if (Log.errorEnabled) {
                new StringBuilder("view ").append(boundView).append(" is not bindable !!");
            }
        }
    }

    @Override
    public Model<NavAsrListItem$Attributes> getModel() {
        if (null == model) {
            model = new BaseModel<NavAsrListItem$Attributes>(NavAsrListItem$Attributes.class);
        }
        return model;
    }

    @Override
    public void setTag(Object data) {
        tag = data;
    }

    @Override
    public Object getTag() {
        return tag;
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.obsatro.navui.appkit.ListAdapterItem#getItemType()
     */
    @Override
    public ListAdapterItemType getItemType() {
        return ListAdapterItemType.NavListItem;
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.obsatro.navui.appkit.ListAdapterItem#isBindable(android.view.View)
     */
    @Override
    public boolean isBindable(View view) {
        // Only views whose interface is NavAsrListItem are bound or reset.
        return ViewUtil.getInterface(view) instanceof NavAsrListItem;
    }
    /**
     * {@inheritDoc}
     * 
     * @see com.obsatro.navui.appkit.ListAdapterItem#resetView(android.view.View)
     */
    @Override
    public void resetView(View view) {
        // Clears icon, primary text, secondary text, sub-text value, sub-text unit and the ASR
        // label. Optional fields such as secondary text or subtext are set only for some rows, so
        // without this a reused view could show another row's values.
        if (isBindable(view)) {
            final NavAsrListItem navListItem = ViewUtil.getInterface(view);
            final Model<NavAsrListItem$Attributes> modelInstance = navListItem.getModel();
            modelInstance.putObject(NavAsrListItem$Attributes.PRIMARY_ICON_DRAWABLE, null);
            modelInstance.putCharSequence(NavAsrListItem$Attributes.PRIMARY_TEXT, null);
            modelInstance.putCharSequence(NavAsrListItem$Attributes.SECONDARY_TEXT, null);
            modelInstance.putString(NavAsrListItem$Attributes.SUB_TEXT_VALUE, null);
            modelInstance.putString(NavAsrListItem$Attributes.SUB_TEXT_UNIT, null);
            modelInstance.putString(NavAsrListItem$Attributes.ASR_LABEL, null);
        } else {
            if (Log.errorEnabled) {
                new StringBuilder("view ").append(view).append(" is not bindable !!");
            }
        }
    }
}
