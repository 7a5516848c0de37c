/*
 * Shared base for list items: it holds the Android context, the model attribute class, an opaque
 * tag and a model that is created lazily. Subclasses supply getView and isBindable. The bindData
 * here only checks bindability, and ListAdapterItemControlBase and ListAdapterItemViewBase call it
 * before copying the model into the row.
 */
package com.obsatro.navui.appkit;

import android.content.Context;
import android.view.View;

import com.obsatro.navui.core.BaseModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.util.Log;

/**
 * Base abstract class for {@link ListAdapterItem}
 * 
 * @param <K>
 *            K : Model attribute
 */
public abstract class ListAdapterItemBase<K extends Enum<K> & Model$Attributes> implements ListAdapterItem {

    protected final Context               context;

    private Object                        tag        = null;

    protected final Class<K>              modelClass;

    protected Model<K>                    model      = null;

    public ListAdapterItemBase(Context context, Class<K> modelClass) {
        this.context = context;
        this.modelClass = modelClass;
    }

    @Override
    public void bindData(View view) {
        // The isBindable result is discarded, and the call is made only while Log.errorEnabled is
        // true.
        if (Log.errorEnabled) {
            isBindable(view);
        }
    }

    @Override
    public void setTag(Object tag) {
        this.tag = tag;
    }

    @Override
    public Object getTag() {
        return tag;
    }

    @SuppressWarnings("hiding")
    @Override
    public Model<K> getModel() {
        // The model is created on the first call and reused afterwards, so callers share one
        // instance unless a subclass assigns the protected field.
        if (null == model) {
            model = new BaseModel<K>(modelClass);
        }
        return model;
    }
}
