/*
 * Builds one list row for a route instruction: it inflates a relative layout, looks up the label,
 * icon, road info and quantity children, and binds them to one model of instruction attributes.
 * Text and values reach the children through filtered models that rename attributes. Nine listener
 * objects, each holding this view, adjust visibility, alpha and icon flipping. The shield texts
 * and next road name are cached in package-private fields so that their listeners and the
 * EXIT_NUMBER listener all apply the same rule for showing the road info row.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavListInstructionsItemView$Attributes;
import com.obsatro.navui.viewkit.NavRoadInfoView$Attributes;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.obsatro.navui.controlport.NavImage;
import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.controlport.NavQuantity;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigviewkit.internal.SigRelativeLayout;
import com.obsatro.navui.viewkit.NavListInstructionsItemView;
import com.obsatro.navui.viewkit.NavRoadInfoView;
import com.obsatro.navui.viewkit.ViewContext;

@SuppressLint("NewApi")
public class SigListInstructionsItemView extends SigView<NavListInstructionsItemView$Attributes> implements NavListInstructionsItemView {

    NavLabel primaryTextLabel = null;

    NavImage primaryIcon = null;

    NavRoadInfoView roadInfoView = null;

    NavQuantity quantityView = null;

    View quantityContainer = null;

    /**
     * These three cached texts are written only by their own listeners and are read together to
     * decide the road info row's visibility. Each stays null until its listener first runs.
     */
    CharSequence roadShieldText = null;

    CharSequence secondaryRoadShieldText = null;

    CharSequence nextRoadName = null;

    /**
     * Both alphas are read once in the constructor and default to 0 when the style gives no value,
     * which makes the row fully transparent in that state.
     */
    final float disabledAlpha;

    final float enabledAlpha;

    public SigListInstructionsItemView(final ViewContext viewContext, final Context context, final AttributeSet attrs, final int defStyle) {
        super(viewContext, context, NavListInstructionsItemView$Attributes.class);
        // Inflates the row layout into rootView; the child lookups below depend on this running
        // first.
        createView(SigRelativeLayout.class, attrs, defStyle, R.attr.navui_sigListInstructionsItemViewStyle, R.layout.navui_siglistinstructionsitemview);

        primaryTextLabel = (NavLabel) findInterface(R.id.navui_listInstructionsItemPrimaryText);
        primaryIcon = (NavImage) findInterface(R.id.navui_listInstructionsItemPrimaryIcon);
        roadInfoView = (NavRoadInfoView) findInterface(R.id.navui_listInstructionsItemRoadInfo);
        quantityView = (NavQuantity) findInterface(R.id.navui_listInstructionsItemQuantity);
        // The quantity container is a plain View rather than a control interface, so it is fetched
        // directly from rootView.
        quantityContainer = rootView.findViewById(R.id.navui_listInstructionsItemQuantityContainer);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.navui_SigListInstructionsItemView, R.attr.navui_sigListInstructionsItemViewStyle, 0);
        // RTL handling stays off unless the style sets navui_rtlEnabled.
        setRtlEnabled(a.getBoolean(R.styleable.navui_SigListInstructionsItemView_navui_rtlEnabled, false));
        enableRtlContentAdjust();
        a.recycle();
        a = context.obtainStyledAttributes(attrs, R.styleable.navui_SigListInstructionsItemView, R.attr.navui_sigListInstructionsItemViewStyle, 0);
        // The alphas must be assigned here because the fields are final; EnabledListener only
        // reads them.
        disabledAlpha = a.getFloat(R.styleable.navui_SigListInstructionsItemView_navui_disabledAlpha, 0);
        enabledAlpha = a.getFloat(R.styleable.navui_SigListInstructionsItemView_navui_enabledAlpha, 0);
        a.recycle();
    }

    @Override
    public void setModel(final Model<NavListInstructionsItemView$Attributes> model) {
        // A null model is stored as-is and skips all of the wiring below.
        this.model = model;
        if (this.model != null) {
            // Each listener is registered for exactly one attribute. The two shield texts,
            // NEXT_ROAD_NAME and EXIT_NUMBER all lead to the same visibility test on roadInfoView.
            this.model.addModelChangedListener(NavListInstructionsItemView$Attributes.PRIMARY_TEXT, primaryTextListener);
            this.model.addModelChangedListener(NavListInstructionsItemView$Attributes.PRIMARY_ICON_DRAWABLE, primaryIconListener);
            this.model.addModelChangedListener(NavListInstructionsItemView$Attributes.FLIP_PRIMARY_ICON, flipIconListener);
            this.model.addModelChangedListener(NavListInstructionsItemView$Attributes.PRIMARY_ROAD_SHIELD_TEXT, roadShieldTextListener);
            this.model.addModelChangedListener(NavListInstructionsItemView$Attributes.SECONDARY_ROAD_SHIELD_TEXT, secondaryRoadShieldTextListener);
            this.model.addModelChangedListener(NavListInstructionsItemView$Attributes.NEXT_ROAD_NAME, nextRoadNameListener);
            this.model.addModelChangedListener(NavListInstructionsItemView$Attributes.PRIMARY_QUANTITY_VALUE, quantityValueListener);
            this.model.addModelChangedListener(NavListInstructionsItemView$Attributes.ENABLED, enabledListener);
            this.model.addModelChangedListener(NavListInstructionsItemView$Attributes.EXIT_NUMBER, exitNumberListener);

            // Filtered models expose this model's attributes under each child's own names; for
            // example, the label reads its TEXT from PRIMARY_TEXT.
            primaryTextLabel.setModel(Model.filter(model, Model.map(NavLabel.Attributes.TEXT, NavListInstructionsItemView$Attributes.PRIMARY_TEXT)));
            quantityView.setModel(Model.filter(model,
                    Model.map(NavQuantity.Attributes.VALUE, NavListInstructionsItemView$Attributes.PRIMARY_QUANTITY_VALUE),
                    Model.map(NavQuantity.Attributes.UNIT, NavListInstructionsItemView$Attributes.PRIMARY_QUANTITY_UNIT)));

            // The road info child receives the street name, both shield types and texts, and the
            // exit data, but its visibility is decided by the listeners above.
            roadInfoView.setModel(Model.filter(model,
                    Model.map(NavRoadInfoView$Attributes.STREET_NAME_TEXT, NavListInstructionsItemView$Attributes.NEXT_ROAD_NAME),
                    Model.map(NavRoadInfoView$Attributes.PRIMARY_ROAD_SHIELD_TYPE, NavListInstructionsItemView$Attributes.PRIMARY_ROAD_SHIELD_TYPE),
                    Model.map(NavRoadInfoView$Attributes.PRIMARY_ROAD_SHIELD_TEXT, NavListInstructionsItemView$Attributes.PRIMARY_ROAD_SHIELD_TEXT),
                    Model.map(NavRoadInfoView$Attributes.SECONDARY_ROAD_SHIELD_TYPE, NavListInstructionsItemView$Attributes.SECONDARY_ROAD_SHIELD_TYPE),
                    Model.map(NavRoadInfoView$Attributes.SECONDARY_ROAD_SHIELD_TEXT, NavListInstructionsItemView$Attributes.SECONDARY_ROAD_SHIELD_TEXT),
                    Model.map(NavRoadInfoView$Attributes.EXIT_NUMBER, NavListInstructionsItemView$Attributes.EXIT_NUMBER),
                    Model.map(NavRoadInfoView$Attributes.EXIT_TEXT, NavListInstructionsItemView$Attributes.EXIT_TEXT),
                    Model.map(NavRoadInfoView$Attributes.EXIT_DRAWABLE_TYPE, NavListInstructionsItemView$Attributes.EXIT_DRAWABLE_TYPE)));
        }
    }

    /**
     * The listeners are field initializers, which run before the constructor body, so they already
     * exist when setModel registers them. Each one keeps this view to read its model and cached
     * fields.
     */
    private final Model.ModelChangedListener primaryTextListener = new PrimaryTextListener(this);

    private final Model.ModelChangedListener primaryIconListener = new PrimaryIconListener(this);

    private final Model.ModelChangedListener flipIconListener = new FlipIconListener(this);

    private final Model.ModelChangedListener roadShieldTextListener = new RoadShieldTextListener(this);

    private final Model.ModelChangedListener secondaryRoadShieldTextListener = new SecondaryRoadShieldTextListener(this);

    private final Model.ModelChangedListener nextRoadNameListener = new NextRoadNameListener(this);

    private final Model.ModelChangedListener quantityValueListener = new QuantityValueListener(this);

    private final Model.ModelChangedListener enabledListener = new EnabledListener(this);

    private final Model.ModelChangedListener exitNumberListener = new ExitNumberListener(this);
}
