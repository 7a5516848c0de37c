/*
 * List item whose rows are NavView instances of one view class. getView asks the ViewContext for a
 * new NavView on each call and returns its Android View. bindData reuses a recycled View only if
 * its NavView is of viewClass or a subclass. It then replaces that NavView's model data with this
 * item's model.
 */
package com.obsatro.navui.appkit;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavView;
import com.obsatro.navui.viewkit.ViewContext;

/**
 * List adapter item for view
 * 
 * @param <K>
 *            defines: K : Model attribute
 */
public abstract class ListAdapterItemViewBase<K extends Enum<K> & Model$Attributes> extends ListAdapterItemBase<K> {

    private final Class<? extends NavView<K>> viewClass;
    private final ViewContext                 viewContext;

    public ListAdapterItemViewBase(ViewContext viewContext, Context context, Class<K> modelClass,
            Class<? extends NavView<K>> viewClass) {
        super(context, modelClass);
        this.viewContext = viewContext;
        this.viewClass = viewClass;
    }

    @Override
    public View getView(ViewGroup container) {
        // A new NavView is built on every call, with null passed as the third argument.
        NavView<K> view = viewContext.newView(viewClass, context, null);
        return view.getView();
    }

    @Override
    public boolean isBindable(View item) {
        NavView<K> view = ViewUtil.getInterface(item);
        // The NavView found on the item must be non-null, or getClass throws.
        return viewClass.isAssignableFrom(view.getClass());
    }

    @Override
    public void bindData(View view) {
        super.bindData(view);
        if (isBindable(view)) {
            NavView<K> navView = ViewUtil.getInterface(view);
            // getModel() lazily creates this item's model if no model was set before.
            navView.getModel().replaceData(getModel());
        }
    }
}
