/*
 * Builds a list screen with a title, a label for the empty case, a list and a button bar, all
 * bound to one list-view model. The constructor picks a style based on whether the screen has
 * small width, then inflates one of two layouts chosen by a style flag. setModel gives each child
 * a filtered model and hides the button bar whenever the directive list is null or empty.
 * Selection and scrolling calls pass straight through to the list.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavListView$Attributes;
import com.obsatro.navui.viewkit.NavButtonBarView$Attributes;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;

import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.controlport.NavList;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigviewkit.internal.SigRelativeLayout;
import com.obsatro.navui.viewkit.NavButtonBarView;
import com.obsatro.navui.viewkit.NavListView;
import com.obsatro.navui.viewkit.ViewContext;

import java.util.List;

public class SigListView extends SigView<NavListView$Attributes> implements NavListView {
    private final NavLabel titleLabel;

    private final NavLabel noItemLabel;

    private final NavList list;

    final NavButtonBarView buttonBar;

    /**
     * Holds the filtered model given to the button bar so getButtonBarFilterModel returns that
     * same instance. It stays null until setModel receives a non-null model.
     */
    private Model<NavButtonBarView$Attributes> buttonBarFilterModel;

    @TargetApi(11)
    public SigListView(final ViewContext viewContext, final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(viewContext, context, NavListView$Attributes.class);
        // Small-width screens get their own style attribute, which is passed to createView as the
        // default style.
        final int defStyleRes = viewContext.getControlContext().isSmallWidthScreen(context) ? R.attr.navui_sigListViewSmallWidthStyle : R.attr.navui_sigListViewStyle;
        // The content layout is inflated separately below, after resolveLayoutId has picked one of
        // two layouts.
        createView(SigRelativeLayout.class, attrs, defStyleAttr, defStyleRes, 0);
        // A fallback id is assigned only when the root has none, so an id already set on it is
        // kept.
        if (rootView.getId() == View.NO_ID) {
            rootView.setId(R.id.navui_sigListView);
        }
        // Inflates the chosen layout as children of rootView; the findInterface lookups that
        // follow need this to run first.
        View.inflate(context, this.resolveLayoutId(this.context, attrs, this.defStyleAttr), this.rootView);
        titleLabel = findInterface(R.id.navui_listViewTitle);
        noItemLabel = findInterface(R.id.navui_listViewNoItemLabel);
        list = findInterface(R.id.navui_listViewList);
        buttonBar = findInterface(R.id.navui_listViewButtonBar);
        // Hardware layers exist only from API 11, hence the version guard and the TargetApi
        // annotation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            rootView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    /**
     * Returns the customized-scroll layout when the navui_customizedScroll style integer is
     * non-zero, otherwise the default layout. For example, a value of 1 selects
     * navui_siglistview_customizedscroll, while an absent value reads as 0 and selects
     * navui_siglistview.
     */
    protected int resolveLayoutId(final Context context, final AttributeSet attrs, final int defStyle) {
        boolean customizedScroll;
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.navui_SigListView, defStyle, 0);
        customizedScroll = a.getInt(R.styleable.navui_SigListView_navui_customizedScroll, 0) != 0;
        a.recycle();
        final int layoutId = customizedScroll ? R.layout.navui_siglistview_customizedscroll : R.layout.navui_siglistview;
        return layoutId;
    }

    @Override
    public void setModel(final Model<NavListView$Attributes> model) {
        this.model = model;
        if (this.model != null) {
            // The anonymous listener reads through SigListView.this.model, so it always sees the
            // stored model. It only toggles the bar's visibility; the list contents reach the bar
            // through its filtered model.
            this.model.addModelChangedListener(NavListView$Attributes.FILTERED_DIRECTIVE_LIST, new Model.ModelChangedListener() {
                @Override
                public void onModelChanged() {
                    final List<?> list = (List<?>) SigListView.this.model.getObject(NavListView$Attributes.FILTERED_DIRECTIVE_LIST);
                    // Example: no list, or an empty list, gives GONE; a list holding one directive
                    // gives VISIBLE.
                    buttonBar.getView().setVisibility(list == null || list.isEmpty() ? View.GONE : View.VISIBLE);
                }
            });
            titleLabel.setModel(Model.filter(model, Model.map(NavLabel.Attributes.TEXT, NavListView$Attributes.TITLE)));
            noItemLabel.setModel(Model.filter(model, Model.map(NavLabel.Attributes.TEXT, NavListView$Attributes.NO_ITEM_LABEL)));
            list.setModel(Model.filter(model, Model.map(NavList.Attributes.LIST_ADAPTER, NavListView$Attributes.LIST_ADAPTER),
                    Model.map(NavList.Attributes.LIST_CALLBACK, NavListView$Attributes.LIST_CALLBACK)));
            // The bar's filtered model is kept in a field so callers can reach it through
            // getButtonBarFilterModel.
            buttonBarFilterModel = Model.filter(model, Model.map(NavButtonBarView$Attributes.FILTERED_DIRECTIVE_LIST, NavListView$Attributes.FILTERED_DIRECTIVE_LIST),
                    Model.map(NavButtonBarView$Attributes.CLICK_LISTENER, NavListView$Attributes.CLICK_LISTENER));
            buttonBar.setModel(buttonBarFilterModel);
        }
    }

    @Override
    public Model<NavButtonBarView$Attributes> getButtonBarFilterModel() {
        return buttonBarFilterModel;
    }

    /**
     * This and the selection and scroll methods below delegate to the inner list without checks of
     * their own, so position ranges and selection rules are whatever the list enforces.
     */
    @Override
    public void setSelectionMode(final NavList.SelectionMode selectionMode) {
        list.setSelectionMode(selectionMode);
    }

    @Override
    public SparseBooleanArray getSelectedItemPositions() {
        return list.getSelectedItemPositions();
    }

    @Override
    public void setItemSelected(final int itemPosition, final boolean selected) {
        list.setItemSelected(itemPosition, selected);
    }

    @Override
    public boolean isItemSelected(final int itemPosition) {
        return list.isItemSelected(itemPosition);
    }

    @Override
    public void setSelection(final int position) {
        list.setSelection(position);
    }

    @Override
    public void smoothScrollToPosition(final int itemPosition) {
        list.smoothScrollToPosition(itemPosition);
    }
}
