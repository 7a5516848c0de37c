/*
 * Contract for one list row: it builds its row View, checks whether a recycled View fits it, binds
 * its model into that View, carries an opaque tag and reports its item type.
 */
package com.obsatro.navui.appkit;

import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.core.Model$Attributes;

public interface ListAdapterItem {

    public enum ListAdapterItemType {
        NavListItem, NavContextualMenuItem,
    }

    View getView(ViewGroup container);

    boolean isBindable(View item);

    void bindData(View item);

    void setTag(Object tag);

    Object getTag();

    Model<? extends Model$Attributes> getModel();

    void resetView(View view);

    ListAdapterItemType getItemType();
}
