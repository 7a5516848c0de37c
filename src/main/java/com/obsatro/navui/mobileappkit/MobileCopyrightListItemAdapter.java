package com.obsatro.navui.mobileappkit;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.ListAdapterItem;
import com.obsatro.navui.appkit.ListAdapterItem.ListAdapterItemType;
import com.obsatro.navui.core.BaseModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.viewkit.NavCopyrightListItem;
import com.obsatro.navui.viewkit.ViewContext;

public class MobileCopyrightListItemAdapter implements ListAdapterItem
{
    private ViewContext viewContext;
    private Context context;
    /**
     * An opaque value for the list's owner, null until setTag is called.
     */
    private Object tag = null;

    private BaseModel<NavCopyrightListItem.Attributes> model;

    public MobileCopyrightListItemAdapter(final ViewContext viewContext, final Context context)
    {
        this.viewContext = viewContext;
        this.context = context;
    }

    @Override
    public View getView(final ViewGroup container)
    {
        // The container is ignored; every call builds a new view with no parent.
        return viewContext.newView(NavCopyrightListItem.class, context, null).getView();
    }

    @Override
    public void setTag(final Object tag)
    {
        this.tag = tag;
    }

    @Override
    public Object getTag()
    {
        return tag;
    }

    /**
     * Created on the first call and then reused, so callers fill it through this getter before
     * binding.
     */
    @Override
    public Model<NavCopyrightListItem.Attributes> getModel()
    {
        if (model == null)
        {
            model = new BaseModel<NavCopyrightListItem.Attributes>(NavCopyrightListItem.Attributes.class);
        }
        return model;
    }

    @Override
    public ListAdapterItemType getItemType()
    {
        return ListAdapterItemType.NavListItem;
    }

    @Override
    public void bindData(final View view)
    {
        if (!isBindable(view))
        {
            if (Log.warningEnabled)
            {
                new StringBuilder("view ").append(view).append(" is not bindable !!");
            }
            return;
        }

        final NavCopyrightListItem navListItem = (NavCopyrightListItem) view;
        // getModel creates the adapter model if needed, so binding before it is filled passes an
        // empty model.
        navListItem.getModel().replaceData(getModel());
    }

    @Override
    public boolean isBindable(final View view)
    {
        // Also false for null, so a null view is skipped by both bindData and resetView.
        return view instanceof NavCopyrightListItem;
    }

    @Override
    public void resetView(final View view)
    {
        if (!isBindable(view))
        {
            if (Log.warningEnabled)
            {
                new StringBuilder("view ").append(view).append(" is not bindable !!");
            }
            return;
        }

        final NavCopyrightListItem navListItem = (NavCopyrightListItem) view;
        final Model<NavCopyrightListItem.Attributes> model = navListItem.getModel();
        // Only the view's own model is cleared; the adapter's model keeps its data for the next
        // bind.
        model.putCharSequence(NavCopyrightListItem.Attributes.ITEM_HEADER, null);
        model.putCharSequence(NavCopyrightListItem.Attributes.ITEM_CONTENT, null);
    }
}
