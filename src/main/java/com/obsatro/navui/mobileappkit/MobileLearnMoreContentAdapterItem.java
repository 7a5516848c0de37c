/*
 * List adapter item for learn-more content rows. getModel lazily creates the model that callers
 * fill with header and content. bindData hands that model to a row through replaceData, and
 * resetView clears the row's header and content. Both act only on views that are
 * NavLearnMoreContentListItem.
 */
package com.obsatro.navui.mobileappkit;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.ListAdapterItem;
import com.obsatro.navui.core.BaseModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.viewkit.NavLearnMoreContentListItem;
import com.obsatro.navui.viewkit.ViewContext;

public class MobileLearnMoreContentAdapterItem implements ListAdapterItem
{

    /**
     * Opaque value stored for the adapter; nothing here reads it.
     */
    private Object tag = null;

    private ViewContext viewContext;

    private Context context;

    private BaseModel<NavLearnMoreContentListItem.Attributes> model;

    public MobileLearnMoreContentAdapterItem(ViewContext viewContext, Context context)
    {
        this.viewContext = viewContext;
        this.context = context;
    }

    @Override
    public View getView(ViewGroup parent)
    {
        // Each call inflates a new row; the parent argument is not used.
        return viewContext.newView(NavLearnMoreContentListItem.class, context, null).getView();
    }

    @Override
    public void setTag(Object tag)
    {
        this.tag = tag;
    }

    @Override
    public Object getTag()
    {
        return tag;
    }

    @Override
    public Model<NavLearnMoreContentListItem.Attributes> getModel()
    {
        // Created on first use so callers and bindData share the same model instance.
        if (model == null)
        {
            model = new BaseModel<NavLearnMoreContentListItem.Attributes>(
                    NavLearnMoreContentListItem.Attributes.class);
        }
        return model;
    }

    @Override
    public ListAdapterItemType getItemType()
    {
        return ListAdapterItemType.NavListItem;
    }

    @Override
    public void bindData(View view)
    {
        // A view of another type is left untouched.
        if (!isBindable(view))
        {
            if (Log.warningEnabled)
            {
                new StringBuilder("view ").append(view).append(" is not bindable !!");
            }
        }
        else
        {
            NavLearnMoreContentListItem listItem = (NavLearnMoreContentListItem) view;
            listItem.getModel().replaceData(getModel());
        }
    }

    @Override
    public boolean isBindable(View view)
    {
        return view instanceof NavLearnMoreContentListItem;
    }

    @Override
    public void resetView(View view)
    {
        if (!isBindable(view))
        {
            if (Log.warningEnabled)
            {
                new StringBuilder("view ").append(view).append(" is not bindable !!");
            }
        }
        else
        {
            NavLearnMoreContentListItem listItem = (NavLearnMoreContentListItem) view;
            Model<NavLearnMoreContentListItem.Attributes> itemModel = listItem.getModel();
            // Nulling both fields keeps a recycled row from showing the previous item's text.
            itemModel.putCharSequence(NavLearnMoreContentListItem.Attributes.ITEM_HEADER, null);
            itemModel.putCharSequence(NavLearnMoreContentListItem.Attributes.ITEM_CONTENT, null);
        }
    }

}
