/*
 * Android RelativeLayout view that inflates a layout with a header, an image, a title, a
 * description, a confirmation button and a spinner, and drives them from one Model of
 * NavContentSummaryView attributes. setModel gives the three labels and the button FilterModels
 * over that model and registers listeners for the image, the confirmation listener and the
 * background. getModel builds a default BaseModel on first use and passes it through setModel, so
 * the same wiring applies.
 */
package com.obsatro.navui.mobileviewkit;

import static com.obsatro.navui.util.ViewUtil.findInterfaceById;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.obsatro.navui.controlport.NavButton;
import com.obsatro.navui.controlport.NavImage;
import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.controlport.NavSpinner;
import com.obsatro.navui.core.BaseModel;
import com.obsatro.navui.core.FilterModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.core.Model.ModelChangedListener;
import com.obsatro.navui.mobileviewkit.model.ControlVisibilityChangeListener;
import com.obsatro.navui.mobileviewkit.utils.LargeDrawableMemoryLoader;
import com.obsatro.navui.util.AccentColorUtils;
import com.obsatro.navui.util.Theme;
import com.obsatro.navui.viewkit.NavContentSummaryView;
import com.obsatro.navui.viewkit.ViewContext;

public class MobileContentSummaryView extends RelativeLayout implements NavContentSummaryView {

    private ViewContext viewContext;

    private NavLabel headerLabel;

    NavImage contentImage;

    private NavLabel titleLabel;

    private NavLabel descriptionLabel;

    private NavButton confirmationButton;

    /**
     * Read at change time by imageListener and by the background listener, so both use the model
     * that was set last.
     */
    Model<NavContentSummaryView.Attributes> model;
    
    /**
     * Never given a model of its own here; it is used only by the ControlVisibilityChangeListener
     * created in setModel.
     */
    private NavSpinner confirmationSpinner;

    public MobileContentSummaryView(final ViewContext viewContext, final Context context) {
        this(viewContext, context, null);
    }

    public MobileContentSummaryView(final ViewContext viewContext, final Context context, final AttributeSet attrs) {
        this(viewContext, context, attrs, 0);
    }

    public MobileContentSummaryView(final ViewContext viewContext, final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        this.viewContext = viewContext;
        inflate(context, R.layout.m, this);
        // Get the header text label
        headerLabel = (NavLabel) findInterfaceById(this, R.id.T);
        contentImage = (NavImage) findInterfaceById(this, R.id.U);
        titleLabel = (NavLabel) findInterfaceById(this, R.id.ag);
        descriptionLabel = (NavLabel) findInterfaceById(this, R.id.R);
        confirmationButton = (NavButton) findInterfaceById(this, R.id.G);
        confirmationSpinner = (NavSpinner) findInterfaceById(this, R.id.ao);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public Model<NavContentSummaryView.Attributes> getModel() {
        if (model == null) {
            setModel(new BaseModel<NavContentSummaryView.Attributes>(NavContentSummaryView.Attributes.class));
        }
        return model;
    }

    @Override
    public void setModel(final Model<NavContentSummaryView.Attributes> model) {
        // A null argument clears the field and skips all wiring; each non-null call builds new
        // FilterModels and adds new listeners to the given model.
        this.model = model;
        if (this.model != null) {
            FilterModel<NavLabel.Attributes, NavContentSummaryView.Attributes> headerModel =
                    new FilterModel<NavLabel.Attributes, NavContentSummaryView.Attributes>(model, NavLabel.Attributes.class);
            headerModel.addFilter(NavLabel.Attributes.TEXT, NavContentSummaryView.Attributes.CONTENT_HEADER);
            headerLabel.setModel(headerModel);

            FilterModel<NavLabel.Attributes, NavContentSummaryView.Attributes> titleModel =
                    new FilterModel<NavLabel.Attributes, NavContentSummaryView.Attributes>(model, NavLabel.Attributes.class);
            titleModel.addFilter(NavLabel.Attributes.TEXT, NavContentSummaryView.Attributes.CONTENT_TITLE);
            titleLabel.setModel(titleModel);

            FilterModel<NavLabel.Attributes, NavContentSummaryView.Attributes> descriptionModel =
                    new FilterModel<NavLabel.Attributes, NavContentSummaryView.Attributes>(model, NavLabel.Attributes.class);
            descriptionModel.addFilter(NavLabel.Attributes.TEXT, NavContentSummaryView.Attributes.CONTENT_DESCRIPTION);
            descriptionLabel.setModel(descriptionModel);

            // The confirmation button reads both its click listener and its text from the view
            // model.
            FilterModel<NavButton.Attributes, NavContentSummaryView.Attributes> confirmationModel =
                    new FilterModel<NavButton.Attributes, NavContentSummaryView.Attributes>(model, NavButton.Attributes.class);
            confirmationModel.addFilter(NavButton.Attributes.CLICK_LISTENER, NavContentSummaryView.Attributes.CONTENT_CONFIRMATION_LISTENER);
            confirmationModel.addFilter(NavButton.Attributes.TEXT, NavContentSummaryView.Attributes.CONTENT_CONFIRMATION_BUTTON_TEXT);
            confirmationButton.setModel(confirmationModel);

            // imageListener is an instance field initialised before the constructor body runs, so
            // it is already set whenever setModel is called, including from getModel.
            this.model.addModelChangedListener(NavContentSummaryView.Attributes.CONTENT_IMAGE, imageListener);
            // The spinner is handed to a ControlVisibilityChangeListener keyed on
            // CONTENT_CONFIRMATION_LISTENER, so setting or replacing the confirmation listener
            // fires it as well as updating the button through its filter.
            this.model.addModelChangedListener(NavContentSummaryView.Attributes.CONTENT_CONFIRMATION_LISTENER, new ControlVisibilityChangeListener(model, 
                    Attributes.CONTENT_CONFIRMATION_LISTENER, confirmationSpinner));

            this.model.addModelChangedListener(Attributes.TRANSPARENT_BACKGROUND, new ModelChangedListener() {

                @Override
                public void onModelChanged() {
                    // True clears the background of this layout's background view by setting a
                    // null drawable; false loads the themed drawable through a new
                    // LargeDrawableMemoryLoader on each change.
                    Boolean transparent = MobileContentSummaryView.this.model.getBoolean(Attributes.TRANSPARENT_BACKGROUND);
                    View notificationViewBackground = findViewById(R.id.af);
                    if (transparent) {
                        notificationViewBackground.setBackgroundDrawable(null);
                    } else {
                        int backgroundId = Theme.getResourceId(getContext(), R.attr.b);
                        Resources resources = MobileContentSummaryView.this.getResources();
                        notificationViewBackground.setBackgroundDrawable(new LargeDrawableMemoryLoader().loadDrawable(resources, backgroundId));
                    }
                }
            });

        }
    }

    @Override
    public ViewContext getViewContext() {
        return viewContext;
    }

    /**
     * Casts CONTENT_IMAGE to Drawable, applies the accent color to it and shows it; a null value
     * is ignored, which leaves the image that was shown before in place.
     */
    private ModelChangedListener imageListener = new ModelChangedListener() {

        @Override
        public void onModelChanged() {
            Drawable image = (Drawable) model.getObject(Attributes.CONTENT_IMAGE);
            if (image != null) {
                AccentColorUtils.applyAccentToDrawable(getContext(), image);
                contentImage.setImageDrawable(image);
            }

        }
    };
}
