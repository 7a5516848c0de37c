/*
 * Lays out a titled list whose header holds a settings link row, a hint selection item and a
 * warning row, with a button bar below the list, all driven by one attribute model. The
 * constructors choose a style attribute from the screen width, then inflate the main layout and,
 * separately, a header that is attached to the list. setModel registers three change listeners
 * that show or hide the button bar, the hint and the warning, and binds every child through
 * filtered models. It keeps the button bar's filtered model so getButtonBarFilterModel can return
 * it. The model's attribute values are saved into and restored from the view's instance-state
 * Bundle.
 */
package com.obsatro.navui.sigmapviewkit;

import com.obsatro.navui.mapviewkit.NavListMapView$Attributes;
import com.obsatro.navui.viewkit.NavSelectionItemView$Attributes;
import com.obsatro.navui.viewkit.NavSettingScreenView$Attributes;
import com.obsatro.navui.viewkit.NavButtonBarView$Attributes;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.controlport.NavList;
import com.obsatro.navui.controlport.NavListItem;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.core.Model.ModelChangedListener;
import com.obsatro.navui.library.R;
import com.obsatro.navui.mapviewkit.NavListMapView;
import com.obsatro.navui.sigviewkit.utils.ModelPersistenceUtil;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.Theme;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavButtonBarView;
import com.obsatro.navui.viewkit.NavSelectionItemView;
import com.obsatro.navui.viewkit.NavSettingScreenView;
import com.obsatro.navui.viewkit.ViewContext;

import java.util.List;

public class SigMapListMapView extends RelativeLayout implements NavListMapView
{
    Model<NavListMapView$Attributes> model;
    NavButtonBarView buttonBar;
    NavSelectionItemView selectionItemView;
    NavListItem warningItem;

    private View headerView;
    private NavSettingScreenView settingScreenView;
    private NavLabel titleLabel;
    private NavList list;
    private Drawable iconDrawable;
    private ViewContext viewContext;
    private Model<NavButtonBarView$Attributes> buttonBarFilterModel;
    /**
     * The button bar is VISIBLE only when the directive list is non-null and non-empty, and GONE
     * otherwise; for example, a list of two directives shows the bar and an empty list hides it.
     */
    private final ModelChangedListener directiveListListener = new ModelChangedListener()
    {
        @Override
        public void onModelChanged()
        {
            List directives = (List) model.getObject(NavListMapView$Attributes.FILTERED_DIRECTIVE_LIST);
            buttonBar.getView().setVisibility(directives != null && !directives.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }; 
    /**
     * Boolean.TRUE.equals treats both null and false as hidden, so the hint appears only after
     * HINT_VISIBILITY is explicitly set to true.
     */
    private final ModelChangedListener hintVisibilityListener = new ModelChangedListener() {
        @Override
        public void onModelChanged() {
            Boolean displayHint = model.getBoolean(NavListMapView$Attributes.HINT_VISIBILITY);
            selectionItemView.getView().setVisibility(Boolean.TRUE.equals(displayHint) ? View.VISIBLE : View.GONE);
        }
    };
    /**
     * The warning row is shown only while ComparisonUtil.isNotEmpty accepts the warning text, so
     * clearing the text also removes the row's space from the header.
     */
    private final ModelChangedListener warningMessageListener = new ModelChangedListener() {
        @Override
        public void onModelChanged() {
            if (ComparisonUtil.isNotEmpty(model.getCharSequence(NavListMapView$Attributes.WARNING_MESSAGE_TEXT))) {
                warningItem.getView().setVisibility(View.VISIBLE);
            } else {
                warningItem.getView().setVisibility(View.GONE);
            }
        }
    };

    /**
     * <p>Construct a new SigMapListMapView</p>
     * @param context Application or activity context for this view.
     */
    public SigMapListMapView(ViewContext viewContext, Context context) {
        this(viewContext, context, null);
    }

    /**
     * <p>Construct a new SigMapListMapView from inflation</p>
     * @param context Application or activity context for this view.
     */
    public SigMapListMapView(ViewContext viewContext, Context context, AttributeSet attrs) {
        // The style attribute passed on as defStyle depends on whether the control context reports
        // a small-width screen, so the same XML inflation can be styled differently on narrow
        // devices.
        this(viewContext, context, attrs, (viewContext.getControlContext().isSmallWidthScreen(context)
                ? R.attr.kg
                : R.attr.kf));
    }

    public SigMapListMapView(ViewContext context, Context androidContext, AttributeSet attrs, int defStyle) {
        super(androidContext, attrs, defStyle);

        // Android saves and restores a view's instance state only when it has an id, so a fixed id
        // is assigned when XML supplied none; without it, onSaveInstanceState below would never
        // run.
        if (getId() == View.NO_ID) {
            setId(R.id.kQ);
        }

        this.viewContext = context;
        
        inflate(androidContext, R.layout.ah, this);

        titleLabel = (NavLabel) ViewUtil.findInterfaceById(this, R.id.mz);

        list = (NavList) ViewUtil.findInterfaceById(this, R.id.gN);
        buttonBar = (NavButtonBarView) ViewUtil.findInterfaceById(this, R.id.aE);

        // The header is inflated with no parent, so it is not part of this layout; its children
        // are looked up from headerView, not from this.
        headerView = View.inflate(getContext(), R.layout.ae, null);

        settingScreenView = (NavSettingScreenView) ViewUtil.findInterfaceById(headerView, R.id.fX);
        selectionItemView = (NavSelectionItemView) ViewUtil.findInterfaceById(headerView, R.id.r);
        warningItem = (NavListItem) ViewUtil.findInterfaceById(headerView, R.id.hw);
        // The warning icon is resolved once, from a theme attribute of the Android context, and
        // reused each time setModel runs.
        iconDrawable = getResources().getDrawable(Theme.getResourceId(androidContext, R.attr.mh));

        // Without this call the separately inflated header would never appear, since it has no
        // parent of its own.
        list.addHeaderView(headerView, null, false);
    }
    
    @Override
    public void setModel(Model<NavListMapView$Attributes> model) {
        this.model = model;
    
        if (this.model != null) {
            // The visibility listeners are registered on the new model before the children are
            // bound.
            this.model.addModelChangedListener(NavListMapView$Attributes.FILTERED_DIRECTIVE_LIST, directiveListListener);
            this.model.addModelChangedListener(NavListMapView$Attributes.HINT_VISIBILITY, hintVisibilityListener);
            this.model.addModelChangedListener(NavListMapView$Attributes.WARNING_MESSAGE_TEXT, warningMessageListener);

            titleLabel.setModel(Model.filter(this.model, Model.map(NavLabel.Attributes.TEXT, NavListMapView$Attributes.TITLE)));
            list.setModel(Model.filter(this.model, Model.map(NavList.Attributes.LIST_ADAPTER, NavListMapView$Attributes.LIST_ADAPTER)));

            settingScreenView.setModel(Model.filter(this.model,
                    Model.map(NavSettingScreenView$Attributes.TITLE, NavListMapView$Attributes.LINK_TEXT),
                    Model.map(NavSettingScreenView$Attributes.VALUE, NavListMapView$Attributes.LINK_SECONDARY_TEXT),
                    Model.map(NavSettingScreenView$Attributes.CLICK_LISTENER, NavListMapView$Attributes.LINK_CLICK_LISTENER)));

            selectionItemView.setModel(Model.filter(this.model,
                    Model.map(NavSelectionItemView$Attributes.PRIMARY_TEXT, NavListMapView$Attributes.HINT_PRIMARY_TEXT),
                    Model.map(NavSelectionItemView$Attributes.SECONDARY_TEXT, NavListMapView$Attributes.HINT_SECONDARY_TEXT),
                    Model.map(NavSelectionItemView$Attributes.CLICK_LISTENER, NavListMapView$Attributes.HINT_CLICK_LISTENER)));

            // Only the warning text is mapped from this view's model; the three puts below write
            // the row's type, line limit and icon into the warning item's own filtered model.
            warningItem.setModel(Model.filter(this.model, Model.map(NavListItem.Attributes.PRIMARY_TEXT, NavListMapView$Attributes.WARNING_MESSAGE_TEXT)));
            warningItem.getModel().putEnum(NavListItem.Attributes.TYPE, NavListItem.Type.ICON);
            // Integer.MAX_VALUE as the line limit puts no practical cap on how far the warning
            // text can wrap.
            warningItem.getModel().putInt(NavListItem.Attributes.PRIMARY_TEXT_MAX_LINES, Integer.MAX_VALUE);
            warningItem.getModel().putObject(NavListItem.Attributes.PRIMARY_ICON_DRAWABLE, iconDrawable);

            // Kept in a field so getButtonBarFilterModel returns the same filtered model that the
            // bar was given.
            buttonBarFilterModel = Model.filter(this.model,
                    Model.map(NavButtonBarView$Attributes.FILTERED_DIRECTIVE_LIST, NavListMapView$Attributes.FILTERED_DIRECTIVE_LIST),
                    Model.map(NavButtonBarView$Attributes.CLICK_LISTENER, NavListMapView$Attributes.CLICK_LISTENER));

            buttonBar.setModel(buttonBarFilterModel);
        }
    }

    @Override
    public Model<NavButtonBarView$Attributes> getButtonBarFilterModel() {
        // Returns null until setModel has been called with a non-null model; unlike getModel, it
        // does not create one.
        return buttonBarFilterModel;
    }

    @Override
    public Model<NavListMapView$Attributes> getModel() {
        if (model == null) {
            // Going through setModel means a lazily created model also gets its listeners and
            // child bindings.
            setModel(Model.getModel(NavListMapView$Attributes.class));
        }
        return model;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public ViewContext getViewContext() {
        return viewContext;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        // super.getClass() still returns the runtime class, so the key is the string "class
        // com.obsatro.navui.sigmapviewkit.SigMapListMapView"; the restore side builds the same
        // expression, so the two keys match.
        state.putParcelable(super.getClass().toString(), super.onSaveInstanceState());
        if (model != null) {
            // Model values are written only when a model exists; the parent state above is saved
            // either way.
            ModelPersistenceUtil.saveModelToBundle(model, state, NavListMapView$Attributes.values());
        }
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // instanceof is false for null, so a null state falls through to the parent's handling.
        if (state instanceof Bundle) { // implicit null check
            Bundle bundle = (Bundle) state;
            super.onRestoreInstanceState(bundle.getParcelable(super.getClass().toString()));
            // getModel() creates and binds a default model when none was set yet, so the restored
            // values land in a model the children already read.
            ModelPersistenceUtil.restoreModelFromBundle(getModel(), bundle, NavListMapView$Attributes.values());
        } else {
            super.onRestoreInstanceState(state);
        }
    }
}
