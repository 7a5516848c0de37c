/*
 * Shows a content preview by binding one shared attribute model to a header, image, title,
 * countries, available-space and size labels, a download button, a loading spinner and a scroll
 * control. The constructor inflates the layout and looks up each child. setModel then gives each
 * child a FilterModel over the shared model, so the child's own attributes read the matching
 * preview attributes. It also registers listeners for attributes that need converting first, such
 * as the country list. Scrolling fades the image out and reaching the top fades it back in, but
 * only when the orientation captured at construction is portrait.
 */
package com.obsatro.navui.mobileviewkit;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.google.common.base.Joiner;
import com.obsatro.navui.controlport.NavButton;
import com.obsatro.navui.controlport.NavImage;
import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.controlport.NavOnScrollControlListener;
import com.obsatro.navui.controlport.NavScrollControl;
import com.obsatro.navui.controlport.NavSpinner;
import com.obsatro.navui.core.BaseModel;
import com.obsatro.navui.core.FilterModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.mobileviewkit.model.ControlVisibilityChangeListener;
import com.obsatro.navui.mobileviewkit.utils.ContentFadeHelper;
import com.obsatro.navui.mobileviewkit.utils.LargeDrawableMemoryLoader;
import com.obsatro.navui.util.Theme;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavContentPreviewView;
import com.obsatro.navui.viewkit.ViewContext;

import java.util.List;

/**
 * A informational view that shows details about content, like Countries on a map, and download status.
 */
public class MobileContentPreviewView extends RelativeLayout implements NavContentPreviewView {

    /**
     * Shared attribute model; it stays null until setModel or getModel is called, and every
     * listener below reads from it.
     */
    Model<NavContentPreviewView.Attributes> model;

    NavImage image;
    NavLabel countriesLabel, availableSpaceLabel;
    ContentFadeHelper fadeHelper;
    /**
     * Read once in the constructor and never updated by this class, so scroll fading keeps using
     * the orientation seen at creation.
     */
    int orientation;

    private Model.ModelChangedListener availableSpaceVisibilityListener = new Model.ModelChangedListener() {

        @Override
        public void onModelChanged() {
            // A null value leaves the current visibility untouched; false uses INVISIBLE, so the
            // label keeps its space in the layout.
            Boolean visible = model.getBoolean(NavContentPreviewView.Attributes.CONTENT_AVAILABLE_SPACE_VISIBILITY);
            if (visible != null) {
                availableSpaceLabel.getView().setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            }
        }
    };

    private Model.ModelChangedListener imageListener = new Model.ModelChangedListener() {

        @Override
        public void onModelChanged() {
            // A null drawable is ignored, so the previously shown image stays rather than being
            // cleared.
            Drawable drawable = (Drawable) model.getObject(NavContentPreviewView.Attributes.CONTENT_IMAGE);
            if (drawable != null) {
                image.setImageDrawable(drawable);
            }
        }
    };

    private Model.ModelChangedListener countriesListener = new Model.ModelChangedListener() {

        @SuppressWarnings("unchecked")
        @Override
        public void onModelChanged() {
            List<String> countries = (List<String>) model.getObject(NavContentPreviewView.Attributes.CONTENT_LIST_COUNTRIES);
            // A null list is ignored and the old text stays.
            if (countries != null) {
                // Null entries are dropped before joining. For example, ["France", null, "Spain"]
                // gives "France, Spain", and an empty list gives an empty string.
                final String text = Joiner.on(", ").skipNulls().join(countries.iterator());
                countriesLabel.getModel().putString(NavLabel.Attributes.TEXT, text);
            }
        }
    };
    private NavLabel headerLabel;
    private NavLabel titleLabel;
    private NavLabel sizeLabel;
    private NavButton downloadButton;
    private NavSpinner loadingSpinner;
    private ViewContext viewContext;

    private NavScrollControl scrollControl;

    /**
     * Creates a new MobileContentPreviewView
     * 
     * @param context
     *            the application (or activity) context
     */
    public MobileContentPreviewView(ViewContext viewContext, Context context) {
        this(viewContext, context, null);
    }

    /**
     * Creates a new MobileContentPreviewView
     * 
     * @param context
     *            the application (or activity) context
     * @param attrs
     *            the attributes
     */
    public MobileContentPreviewView(ViewContext viewContext, Context context, AttributeSet attrs) {
        this(viewContext, context, attrs, 0);
    }

    /**
     * Creates a new MobileContentPreviewView
     * 
     * @param context
     *            the application (or activity) context
     * @param attrs
     *            the attributes
     * @param defStyle
     *            the style to apply
     */
    public MobileContentPreviewView(ViewContext viewContext, Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.viewContext = viewContext;

        // Children must be inflated before the lookups below, which cast each found view straight
        // to its control interface.
        inflate(context, R.layout.k, this);

        headerLabel = (NavLabel) ViewUtil.findInterfaceById(this, R.id.T);
        image = (NavImage) ViewUtil.findInterfaceById(this, R.id.U);
        titleLabel = (NavLabel) ViewUtil.findInterfaceById(this, R.id.ag);
        countriesLabel = (NavLabel) ViewUtil.findInterfaceById(this, R.id.W);
        availableSpaceLabel = (NavLabel) ViewUtil.findInterfaceById(this, R.id.S);
        sizeLabel = (NavLabel) ViewUtil.findInterfaceById(this, R.id.ad);
        downloadButton = (NavButton) ViewUtil.findInterfaceById(this, R.id.H);
        loadingSpinner = (NavSpinner) ViewUtil.findInterfaceById(this, R.id.ao);

        scrollControl = (NavScrollControl) ViewUtil.findInterfaceById(this, R.id.ab);
        ImageView imageView = (ImageView) image.getView();
        ((ScrollView) scrollControl.getView()).setOverScrollMode(OVER_SCROLL_NEVER);
        // The fade helper drives the image's own ImageView, which the scroll listener in setModel
        // fades.
        fadeHelper = new ContentFadeHelper(imageView, 50, 255);
        orientation = context.getApplicationContext().getResources().getConfiguration().orientation;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public Model<Attributes> getModel() {

        // Lazily creates an empty BaseModel and routes it through setModel, so the children are
        // wired exactly as they are with an external model.
        if (model == null) {
            setModel(new BaseModel<Attributes>(Attributes.class));
        }

        return model;
    }

    @Override
    public void setModel(Model<Attributes> model) {
        this.model = model;

        // A null model is stored, but nothing is wired, so the children keep whatever models they
        // already had.
        if (this.model != null) {

            // Each FilterModel wraps the shared model for one child and ties a child attribute to
            // a preview attribute; here the label's TEXT is tied to CONTENT_HEADER.
            FilterModel headerLabelModel = new FilterModel<>(model,
                    NavLabel.Attributes.class);
            headerLabelModel.addFilter(NavLabel.Attributes.TEXT, NavContentPreviewView.Attributes.CONTENT_HEADER);
            headerLabel.setModel(headerLabelModel);

            FilterModel titleModel = new FilterModel<>(model, NavLabel.Attributes.class);
            titleModel.addFilter(NavLabel.Attributes.TEXT, NavContentPreviewView.Attributes.CONTENT_TITLE);
            titleLabel.setModel(titleModel);

            FilterModel availableSpaceModel = new FilterModel<>(model,
                    NavLabel.Attributes.class);
            // This label takes two preview attributes: its text and a left-side icon.
            availableSpaceModel.addFilter(NavLabel.Attributes.TEXT,
                    NavContentPreviewView.Attributes.CONTENT_AVAILABLE_SPACE_TEXT);
            availableSpaceModel.addFilter(NavLabel.Attributes.LEFT_DRAWABLE,
                    NavContentPreviewView.Attributes.CONTENT_AVAILABLE_SPACE_ICON);
            availableSpaceLabel.setModel(availableSpaceModel);

            FilterModel sizeModel = new FilterModel<>(model, NavLabel.Attributes.class);
            sizeModel.addFilter(NavLabel.Attributes.TEXT, NavContentPreviewView.Attributes.CONTENT_SIZE_TEXT);
            sizeLabel.setModel(sizeModel);

            FilterModel downloadModel = new FilterModel<>(model,
                    NavButton.Attributes.class);
            // Click handling also comes from the model, so the button has no listener until
            // CONTENT_DOWNLOAD_BUTTON_LISTENER is set.
            downloadModel.addFilter(NavButton.Attributes.CLICK_LISTENER,
                    NavContentPreviewView.Attributes.CONTENT_DOWNLOAD_BUTTON_LISTENER);
            downloadModel.addFilter(NavButton.Attributes.TEXT,
                    NavContentPreviewView.Attributes.CONTENT_DOWNLOAD_BUTTON_TEXT);
            downloadButton.setModel(downloadModel);

            scrollControl.getModel().addModelCallback(NavScrollControl.Attributes.SCROLL_LISTENER,
                    new NavOnScrollControlListener() {

                        // Limits fadeOut to one call per scroll away from the top: the first
                        // onScroll sets the flag, and reaching the top clears it after fading in.
                        private boolean fadedOut = false;

                        @Override
                        public void onReachedTop() {
                            // Fading happens only in portrait; in any other orientation the image
                            // is left as it is.
                            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                                fadeHelper.fadeIn();
                                fadedOut = false;
                            }
                        }

                        @Override
                        public void onReachedBottom() {
                        }

                        @Override
                        public void onScroll() {
                            // For example, in portrait, scrolling down fires onScroll many times
                            // but fadeOut runs once; returning to the top runs fadeIn and rearms
                            // it.
                            if (orientation == Configuration.ORIENTATION_PORTRAIT && !fadedOut) {
                                fadeHelper.fadeOut();
                                fadedOut = true;
                            }
                        }
                    });

            this.model.addModelChangedListener(NavContentPreviewView.Attributes.CONTENT_IMAGE, imageListener);
            this.model.addModelChangedListener(NavContentPreviewView.Attributes.CONTENT_LIST_COUNTRIES,
                    countriesListener);
            this.model.addModelChangedListener(NavContentPreviewView.Attributes.CONTENT_AVAILABLE_SPACE_VISIBILITY,
                    availableSpaceVisibilityListener);

            // Spinner visibility is handled by a separate listener keyed on
            // CONTENT_LOADING_IMAGE_SPINNER, which is given both the model and the spinner.
            this.model.addModelChangedListener(NavContentPreviewView.Attributes.CONTENT_LOADING_IMAGE_SPINNER,
                    new ControlVisibilityChangeListener(this.model,
                            NavContentPreviewView.Attributes.CONTENT_LOADING_IMAGE_SPINNER, loadingSpinner));

            this.model.addModelChangedListener(NavContentPreviewView.Attributes.TRANSPARENT_BACKGROUND,
                    new Model.ModelChangedListener() {

                        @Override
                        public void onModelChanged() {

                            Boolean transparent = model
                                    .getBoolean(NavContentPreviewView.Attributes.TRANSPARENT_BACKGROUND);
                            // The view is looked up on every change instead of being cached.
                            View backgroundView = findViewById(R.id.Y);

                            // Only an explicit TRUE clears the background; null or false loads the
                            // themed background resource again.
                            if (Boolean.TRUE.equals(transparent)) {
                                backgroundView.setBackgroundDrawable(null);
                            } else {
                                int backgroundResourceId = Theme.getResourceId(getContext(),
                                        R.attr.b);
                                Resources resources = getResources();
                                // A fresh LargeDrawableMemoryLoader loads the drawable each time
                                // the attribute changes to a non-transparent value.
                                backgroundView.setBackgroundDrawable(new LargeDrawableMemoryLoader().loadDrawable(resources,
                                        backgroundResourceId));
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
