package com.obsatro.navui.mobileappkit;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.ListAdapterItem;
import com.obsatro.navui.appkit.ListAdapterItem.ListAdapterItemType;
import com.obsatro.navui.core.BaseModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.core.Model$ModelCallback;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.viewkit.NavTomTomServicesListItem;
import com.obsatro.navui.viewkit.NavTomTomServicesListItem.Attributes;
import com.obsatro.navui.viewkit.ViewContext;

import java.util.Collection;

/**
 * The {@code com.obsatro.navui.mobileappkit.MobileTomTomServicesAdapterItem} class is responsible
 * for managing the data modifications and binding to TomTom Services list view items.
 */
public class MobileTomTomServicesAdapterItem implements ListAdapterItem {

    private final ViewContext viewContext;
    private final Context     context;
    private Object            tag   = null;
    /**
     * Created on the first getModel() call, not in the constructor, so all access to it goes
     * through getModel().
     */
    private BaseModel<Attributes> model;

    /**
     * Public constructor.
     * @param viewContext The context used to construct hierarchies of view components.
     * @param context The host environment for the application instance's various singleton services.
     */
    public MobileTomTomServicesAdapterItem(final ViewContext viewContext, final Context context) {
        this.viewContext = viewContext;
        this.context = context;
    }

    /**
     * Create a new view to be used as list item view without parent.
     * @param parent The parent view.
     * @return A new list item view.
     */
    @Override
    public View getView(final ViewGroup parent) {
        // The parent argument is not passed on. The view is built with null in its place, so it is
        // not attached to any parent here.
        return this.viewContext.newView(NavTomTomServicesListItem.class, this.context, null).getView();
    }

    /**
     * Store information of the adapter item.
     */
    @Override
    public void setTag(final Object tag) {
        this.tag = tag;
    }

    /**
     * Retrieve information of the adapter item.
     */
    @Override
    public Object getTag() {
        return this.tag;
    }

    /**
     * Retrieve the {@code Model} used to keep track of the data.
     * @return The model, which can also be of a derived type.
     */
    @Override
    public Model<Attributes> getModel() {
        // Created on first access. Later calls return this same instance, so callbacks registered
        // on it stay in place across every bindData call.
        if (this.model == null) {
            this.model = new BaseModel<>(Attributes.class);
        }
        return this.model;
    }

    /**
     * Return the type of item based on it's action.
     */
    @Override
    public ListAdapterItemType getItemType() {
        return ListAdapterItemType.NavListItem;
    }

    /**
     * Bind data to the specified view. The provided view must be
     * previously checked with {@link #isBindable(View)}.
     * @param v The view.
     */
    @Override
    public void bindData(final View v) {
        // A view of any other type is skipped, and nothing is bound to it.
        if (!isBindable(v)) {
            if (Log.W) {
                new StringBuilder("view ").append(v).append(" is not bindable !!");
            }
        } else {
            ((NavTomTomServicesListItem) v).getModel().replaceData(this.getModel());
            Model<Attributes> listItemModel = ((NavTomTomServicesListItem) v).getModel();
            Model<Attributes> adapterModel = this.getModel();
            Collection<Model$ModelCallback> modelListenerList = null;
            // The view's existing callbacks are cleared first. Otherwise a recycled view bound to
            // a new item would still fire the previous item's listeners. A null collection means
            // none are registered for that attribute.
            modelListenerList = listItemModel.getModelCallbacks(Attributes.BUTTON_LISTENER);
            if (modelListenerList != null) {
                modelListenerList.clear();
            }
            modelListenerList = listItemModel.getModelCallbacks(Attributes.PRIMARY_SWITCH_STATE_CHANGE_LISTENER);
            if (modelListenerList != null) {
                modelListenerList.clear();
            }
            modelListenerList = listItemModel.getModelCallbacks(Attributes.DESCRIPTION_TEXT_LISTENER);
            if (modelListenerList != null) {
                modelListenerList.clear();
            }
            // Next, the adapter model's callbacks for the same three attributes are added to the
            // view's model. Callbacks on other attributes are not carried over.
            modelListenerList = adapterModel.getModelCallbacks(Attributes.BUTTON_LISTENER);
            if (modelListenerList != null) {
                for (Model$ModelCallback modelListener : modelListenerList) {
                    listItemModel.addModelCallback(Attributes.BUTTON_LISTENER, modelListener);
                }
            }
            modelListenerList = adapterModel.getModelCallbacks(Attributes.PRIMARY_SWITCH_STATE_CHANGE_LISTENER);
            if (modelListenerList != null) {
                for (Model$ModelCallback modelListener : modelListenerList) {
                    listItemModel.addModelCallback(Attributes.PRIMARY_SWITCH_STATE_CHANGE_LISTENER, modelListener);
                }
            }
            modelListenerList = adapterModel.getModelCallbacks(Attributes.DESCRIPTION_TEXT_LISTENER);
            if (modelListenerList != null) {
                for (Model$ModelCallback modelListener : modelListenerList) {
                    listItemModel.addModelCallback(Attributes.DESCRIPTION_TEXT_LISTENER, modelListener);
                }
            }
        }
    }

    /**
     * The view must be of a class that is expected by the adapter.
     * @param v View to check.
     * @return {@code true} if the view is valid for storing the current data. {@code false}
     *         otherwise, in which case a new view is required.
     */
    @Override
    public boolean isBindable(final View v) {
        // This is a type check only. Both bindData and resetView rely on it before casting the
        // view.
        return v instanceof NavTomTomServicesListItem;
    }

    /**
     * Reset the view's data such that it can be cached or reused as appropriate. The removal of
     * data bindings must be carefully balanced against the performance gained from storing the same
     * data.
     * @param v The view to reset, casted to the type reported in the adapter item.
     */
    @Override
    public void resetView(final View v) {
        if (!isBindable(v)) {
            if (Log.W) {
                new StringBuilder("view ").append(v).append(" is not bindable !!");
            }
        } else {
            ((NavTomTomServicesListItem) v).getModel().putCharSequence(NavTomTomServicesListItem.Attributes.PRIMARY_TEXT, null);
        }
    }
}
