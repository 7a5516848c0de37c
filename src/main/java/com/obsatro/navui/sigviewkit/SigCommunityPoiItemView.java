/*
 * Builds a vertical layout from the community POI item layout and finds its title label, message
 * label and list. setModel hands each child a filtered model that maps the child's own attribute
 * onto one of this view's attributes: TITLE and MESSAGE_TEXT become each label's TEXT, and the
 * adapter and callback go to the list. setItemSelected passes selection straight to the list,
 * which the constructor puts in single selection mode.
 */
package com.obsatro.navui.sigviewkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.controlport.NavList;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigviewkit.internal.SigLinearLayout;
import com.obsatro.navui.viewkit.NavCommunityPoiItemView;
import com.obsatro.navui.viewkit.NavCommunityPoiItemView$Attributes;
import com.obsatro.navui.viewkit.ViewContext;

/**
 * A community POI category's icon choice: its title, a message and the list of choices.
 */
public class SigCommunityPoiItemView extends SigView<NavCommunityPoiItemView$Attributes> implements NavCommunityPoiItemView {
    private final NavLabel titleLabel;
    private final NavLabel messageLabel;
    private final NavList list;

    public SigCommunityPoiItemView(final ViewContext viewContext, final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(viewContext, context, NavCommunityPoiItemView$Attributes.class);
        // createView must run before the findInterface calls below, since they look up children of
        // the root it inflates. The cast on the next line relies on that root being the
        // SigLinearLayout class passed here.
        createView(SigLinearLayout.class, attrs, defStyleAttr, 0, R.layout.community_poi_item_view);
        ((LinearLayout) rootView).setOrientation(LinearLayout.VERTICAL);
        titleLabel = findInterface(R.id.community_poi_item_title);
        messageLabel = findInterface(R.id.community_poi_item_message);
        list = findInterface(R.id.community_poi_item_list);
        // The list is fixed to single selection once, at construction, so every later
        // setItemSelected call works within that mode.
        list.setSelectionMode(NavList.SelectionMode.SINGLE);
    }

    @Override
    public void setModel(final Model<NavCommunityPoiItemView$Attributes> model) {
        this.model = model;
        // A null model is stored but not forwarded, so the children keep whatever filtered models
        // they were given before.
        if (this.model != null) {
            titleLabel.setModel(Model.filter(model, Model.map(NavLabel.Attributes.TEXT, NavCommunityPoiItemView$Attributes.TITLE)));
            messageLabel.setModel(Model.filter(model, Model.map(NavLabel.Attributes.TEXT, NavCommunityPoiItemView$Attributes.MESSAGE_TEXT)));
            // The list's filtered model carries two mappings, adapter and callback, where each
            // label needs only one.
            list.setModel(Model.filter(model, Model.map(NavList.Attributes.LIST_ADAPTER, NavCommunityPoiItemView$Attributes.LIST_ADAPTER),
                    Model.map(NavList.Attributes.LIST_CALLBACK, NavCommunityPoiItemView$Attributes.LIST_CALLBACK)));
        }
    }

    @Override
    public void setItemSelected(final int index, final boolean selected) {
        list.setItemSelected(index, selected);
    }
}
