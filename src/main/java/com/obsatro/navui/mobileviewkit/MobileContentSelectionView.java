/*
 * Android RelativeLayout screen that inflates a layout with a header label, a content list, a
 * bottom button bar, a loading area and an error notification, and drives all of them from one
 * Model of NavContentSelectionView attributes. setModel gives each child control a FilterModel
 * built over that model, whose filters pair the child's own attributes with view attributes. It
 * also registers listeners that change the selection mode, the selected item, the loading state,
 * the background and the error display when the matching attribute changes. getModel creates a
 * BaseModel on first use and passes it through setModel, so this wiring also runs when no model
 * was supplied. The bottom bar's FilterModel is kept in a field and exists only after a non-null
 * model has been set.
 */
package com.obsatro.navui.mobileviewkit;

import com.obsatro.navui.viewkit.NavListView$Attributes;
import com.obsatro.navui.viewkit.NavButtonBarView$Attributes;
import static com.obsatro.navui.util.ViewUtil.findInterfaceById;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obsatro.navui.controlport.NavButton;
import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.controlport.NavList;
import com.obsatro.navui.core.BaseModel;
import com.obsatro.navui.core.FilterModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.core.Model.ModelChangedListener;
import com.obsatro.navui.mobileviewkit.utils.LargeDrawableMemoryLoader;
import com.obsatro.navui.util.Theme;
import com.obsatro.navui.viewkit.NavButtonBarView;
import com.obsatro.navui.viewkit.NavContentSelectionView;
import com.obsatro.navui.viewkit.NavListView;
import com.obsatro.navui.viewkit.ViewContext;

public class MobileContentSelectionView extends RelativeLayout implements NavContentSelectionView {

    private ViewContext viewContext;

    private NavLabel headerLabel;

    NavListView contentList;

    private NavButtonBarView bottomBar;

    ViewGroup loadingContainer;

    private NavLabel loadingTextLabel;

    private NavButton tryAgainButton;

    private NavLabel errorLabel;

    /**
     * Shared with the listeners registered in setModel, which read this field at change time
     * rather than the model they were registered on, so they always see whichever model was set
     * last.
     */
    Model<NavContentSelectionView.Attributes> model;

    /**
     * Built in setModel and returned by getBottomBarFilterModel; it is null until a non-null model
     * has been set, and each later non-null setModel call replaces it with a new instance.
     */
    private FilterModel<NavButtonBarView$Attributes, NavContentSelectionView.Attributes> bottomBarFilterModel;

    public MobileContentSelectionView(final ViewContext viewContext, final Context context) {
        this(viewContext, context, null);
    }

    public MobileContentSelectionView(final ViewContext viewContext, final Context context, final AttributeSet attrs) {
        this(viewContext, context, attrs, 0);
    }

    /**
     * Inflates the layout into this view and looks up every child by id, so the child fields are
     * ready before any model is set; setModel depends on this because it calls setModel on the
     * children.
     */
    public MobileContentSelectionView(final ViewContext viewContext, final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        this.viewContext = viewContext;
        inflate(context, R.layout.l, this);
        // Each cast relies on the layout holding a control of the cast type under that id; a
        // mismatch throws ClassCastException here, at construction time.
        headerLabel = (NavLabel) findInterfaceById(this, R.id.T);
        contentList = (NavListView) findInterfaceById(this, R.id.ce);
        bottomBar = (NavButtonBarView) findInterfaceById(this, R.id.ap);
        // The loading area is found with plain findViewById and kept as a ViewGroup, since only
        // its visibility is ever changed.
        loadingContainer = (ViewGroup) findViewById(R.id.an);
        loadingTextLabel = (NavLabel) findInterfaceById(this, R.id.X);
        errorLabel = (NavLabel) findInterfaceById(this, R.id.au);
        tryAgainButton = (NavButton) findInterfaceById(this, R.id.at);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public Model<NavContentSelectionView.Attributes> getModel() {
        // Lazy creation goes through setModel rather than assigning the field, so a default
        // BaseModel gets the same child wiring and listeners as a supplied one.
        if (model == null) {
            setModel(new BaseModel<NavContentSelectionView.Attributes>(NavContentSelectionView.Attributes.class));
        }
        return model;
    }

    @Override
    public Model<NavButtonBarView$Attributes> getBottomBarFilterModel() {
        return bottomBarFilterModel;
    }

    /**
     * A null argument clears the field and skips all wiring, and nothing is detached from the
     * children or from a model set earlier; each non-null call builds new FilterModels and adds
     * new listeners to the given model.
     */
    @Override
    public void setModel(final Model<NavContentSelectionView.Attributes> model) {
        this.model = model;
        if (this.model != null) {
            // The header label sees only its TEXT attribute, paired with HEADER_TITLE of the view
            // model.
            FilterModel<NavLabel.Attributes, NavContentSelectionView.Attributes> headerModel =
                    new FilterModel<NavLabel.Attributes, NavContentSelectionView.Attributes>(model, NavLabel.Attributes.class);
            headerModel.addFilter(NavLabel.Attributes.TEXT, NavContentSelectionView.Attributes.HEADER_TITLE);
            headerLabel.setModel(headerModel);

            FilterModel<NavLabel.Attributes, NavContentSelectionView.Attributes> loadingTextModel =
                    new FilterModel<NavLabel.Attributes, NavContentSelectionView.Attributes>(model, NavLabel.Attributes.class);
            loadingTextModel.addFilter(NavLabel.Attributes.TEXT, NavContentSelectionView.Attributes.CONTENT_LOADING_TEXT_PLACEHOLDER);
            loadingTextLabel.setModel(loadingTextModel);

            // The list takes three attributes from the view model at once: its adapter, its
            // empty-list label and its callback, each paired with the matching CONTENT_ key.
            FilterModel<NavListView$Attributes, NavContentSelectionView.Attributes> contentListModel =
                    new FilterModel<NavListView$Attributes, NavContentSelectionView.Attributes>(model, NavListView$Attributes.class);
            contentListModel.addFilter(NavListView$Attributes.LIST_ADAPTER, NavContentSelectionView.Attributes.CONTENT_LIST_ADAPTER);
            contentListModel.addFilter(NavListView$Attributes.NO_ITEM_LABEL, NavContentSelectionView.Attributes.CONTENT_NO_ITEM_LABEL);
            contentListModel.addFilter(NavListView$Attributes.LIST_CALLBACK, NavContentSelectionView.Attributes.CONTENT_LIST_CALLBACK);

            contentList.setModel(contentListModel);

            // Kept in a field rather than a local so that callers can reach the bottom bar's
            // attributes through getBottomBarFilterModel.
            bottomBarFilterModel =
                    new FilterModel<NavButtonBarView$Attributes, NavContentSelectionView.Attributes>(model, NavButtonBarView$Attributes.class);
            bottomBarFilterModel.addFilter(NavButtonBarView$Attributes.FILTERED_DIRECTIVE_LIST,
                    NavContentSelectionView.Attributes.FILTERED_DIRECTIVE_LIST);
            bottomBarFilterModel.addFilter(NavButtonBarView$Attributes.CLICK_LISTENER, NavContentSelectionView.Attributes.DIRECTIVE_CLICK_LISTENER);
            bottomBar.setModel(bottomBarFilterModel);

            FilterModel<NavLabel.Attributes, NavContentSelectionView.Attributes> errorModel =
                    new FilterModel<NavLabel.Attributes, NavContentSelectionView.Attributes>(model, NavLabel.Attributes.class);
            errorModel.addFilter(NavLabel.Attributes.TEXT, NavContentSelectionView.Attributes.ERROR_MESSAGE);
            errorLabel.setModel(errorModel);

            // The retry button takes both its text and its click listener from the view model.
            FilterModel<NavButton.Attributes, NavContentSelectionView.Attributes> tryAgainModel =
                    new FilterModel<NavButton.Attributes, NavContentSelectionView.Attributes>(model, NavButton.Attributes.class);
            tryAgainModel.addFilter(NavButton.Attributes.TEXT, NavContentSelectionView.Attributes.TRY_AGAIN_BUTTON_TEXT);
            tryAgainModel.addFilter(NavButton.Attributes.CLICK_LISTENER, NavContentSelectionView.Attributes.TRY_AGAIN_BUTTON_CALLBACK);
            tryAgainButton.setModel(tryAgainModel);

            // The value is read as an enum and cast to NavList.SelectionMode, so whatever is
            // stored under LIST_SELECTION_MODE must be of that type or the cast fails when the
            // listener fires.
            this.model.addModelChangedListener(NavContentSelectionView.Attributes.LIST_SELECTION_MODE, new ModelChangedListener() {
                @Override
                public void onModelChanged() {
                    NavList.SelectionMode selectionMode = (NavList.SelectionMode) MobileContentSelectionView.this.model.getEnum(Attributes.LIST_SELECTION_MODE);
                    contentList.setSelectionMode(selectionMode);
                }
            });
            this.model.addModelChangedListener(NavContentSelectionView.Attributes.SELECTED_LIST_ITEM_INDEX, new ModelChangedListener() {
                @Override
                public void onModelChanged() {
                    // The same index is passed first to setItemSelected with true and then to
                    // setSelection; for example, storing 3 marks item 3 as selected and then hands
                    // position 3 to setSelection.
                    Integer selectedIndex = MobileContentSelectionView.this.model.getInt(Attributes.SELECTED_LIST_ITEM_INDEX);
                    contentList.setItemSelected(selectedIndex, true);
                    contentList.setSelection(selectedIndex);
                }
            });
            this.model.addModelChangedListener(Attributes.LOADING, new ModelChangedListener() {

                @Override
                public void onModelChanged() {
                    // The two branches keep the loading area and the list mutually exclusive;
                    // INVISIBLE rather than GONE keeps each one's space in the layout, so the
                    // layout does not shift when loading toggles.
                    boolean loading = MobileContentSelectionView.this.model.getBoolean(Attributes.LOADING);
                    if (loading) {
                        loadingContainer.setVisibility(VISIBLE);
                        contentList.getView().setVisibility(INVISIBLE);
                    } else {
                        loadingContainer.setVisibility(INVISIBLE);
                        contentList.getView().setVisibility(VISIBLE);
                    }
                }
            });

            this.model.addModelChangedListener(Attributes.TRANSPARENT_BACKGROUND, new ModelChangedListener() {

                @Override
                public void onModelChanged() {
                    // True removes the background by setting a null drawable. False resolves the
                    // theme attribute to a resource id and loads that drawable through a new
                    // LargeDrawableMemoryLoader on every change.
                    Boolean transparent = MobileContentSelectionView.this.model.getBoolean(Attributes.TRANSPARENT_BACKGROUND);
                    View notificationViewBackground = findViewById(R.id.ac);
                    if (transparent) {
                        notificationViewBackground.setBackgroundDrawable(null);
                    } else {
                        int backgroundId = Theme.getResourceId(getContext(), R.attr.b);
                        Resources resources = MobileContentSelectionView.this.getResources();
                        notificationViewBackground.setBackgroundDrawable(new LargeDrawableMemoryLoader().loadDrawable(resources, backgroundId));
                    }

                }
            });

            this.model.addModelChangedListener(NavContentSelectionView.Attributes.ERROR_NOTIFICATION_VISIBILITY, new ModelChangedListener() {

                @Override
                public void onModelChanged() {
                    // True shows the error notification in place of the normal content, hides the
                    // header and disables and hides the bottom bar; false restores all four. The
                    // bar and the header are looked up by the same ids the constructor used for
                    // bottomBar and headerLabel.
                    Boolean errorNotificationVisible = MobileContentSelectionView.this.model.getBoolean(NavContentSelectionView.Attributes.ERROR_NOTIFICATION_VISIBILITY);
                    View errorNotificationView = findViewById(R.id.as);
                    View normalContentView = findViewById(R.id.ar);
                    View bottomAreaView = findViewById(R.id.ap);
                    View headerView = findViewById(R.id.T);
                    if (errorNotificationVisible) {
                        errorNotificationView.setVisibility(View.VISIBLE);
                        normalContentView.setVisibility(View.GONE);
                        bottomAreaView.setEnabled(false);
                        bottomAreaView.setVisibility(View.GONE);
                        headerView.setVisibility(View.GONE);
                    } else {
                        errorNotificationView.setVisibility(View.GONE);
                        normalContentView.setVisibility(View.VISIBLE);
                        bottomAreaView.setEnabled(true);
                        bottomAreaView.setVisibility(View.VISIBLE);
                        headerView.setVisibility(View.VISIBLE);
                    }

                }
            });
        }
    }

    @Override
    public ViewContext getViewContext() {
        return viewContext;
    }

}
