/*
 * List item whose rows are NavControl instances of one control class. getView asks the
 * ControlContext for a new control on each call and returns its View. bindData checks that a
 * recycled View belongs to a control of that class, or of a subclass. If it does, bindData
 * replaces that control's model data with this item's model. This lets one row View be reused by
 * any item with a matching control class.
 */
package com.obsatro.navui.appkit;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.controlport.ControlContext;
import com.obsatro.navui.controlport.NavControl;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.util.ViewUtil;

/**
 * List adapter item for control
 * 
 * @param <K>
 *            defines: K : Model attribute
 */
public abstract class ListAdapterItemControlBase<K extends Enum<K> & Model$Attributes> extends ListAdapterItemBase<K> {

    private final Class<? extends NavControl<K>> controlClass;
    private final ControlContext                 controlContext;

    public ListAdapterItemControlBase(ControlContext controlContext, Context context, Class<K> modelClass,
            Class<? extends NavControl<K>> controlClass) {
        super(context, modelClass);
        this.controlContext = controlContext;
        this.controlClass = controlClass;
    }

    @Override
    public View getView(ViewGroup container) {
        // A new control is built on every call, with null passed as the third argument.
        NavControl<K> control = controlContext.newControl(controlClass, context, null);
        return control.getView();
    }

    @Override
    public boolean isBindable(View view) {
        NavControl<K> control = ViewUtil.getInterface(view);
        // isAssignableFrom also accepts subclasses of controlClass, and the control found on the
        // View must be non-null or getClass throws.
        return controlClass.isAssignableFrom(control.getClass());
    }

    @Override
    public void bindData(View view) {
        super.bindData(view);
        if (isBindable(view)) {
            NavControl<K> control = ViewUtil.getInterface(view);
            Model<K> controlModel = control.getModel();
            // getModel() may create this item's model here, on the first bind.
            controlModel.replaceData(getModel());
        }
    }
}
