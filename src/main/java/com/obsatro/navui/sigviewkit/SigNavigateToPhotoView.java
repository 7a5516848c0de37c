/*
 * View that shows a chosen photo with a title, an address preview and four buttons, all driven by
 * one NavNavigateToPhotoView model. The constructor inflates a vertical layout and finds the child
 * views. setModel then gives each label and button a filtered model that renames this view's
 * attributes to the child's own. The photo is the one child set directly, from a listener on
 * PHOTO_URI.
 */
package com.obsatro.navui.sigviewkit;

import static com.obsatro.navui.viewkit.NavNavigateToPhotoView$Attributes.ADDRESS_PREVIEW_TEXT;
import static com.obsatro.navui.viewkit.NavNavigateToPhotoView$Attributes.CANCEL_BUTTON_CLICK_LISTENER;
import static com.obsatro.navui.viewkit.NavNavigateToPhotoView$Attributes.CANCEL_BUTTON_TEXT;
import static com.obsatro.navui.viewkit.NavNavigateToPhotoView$Attributes.CANCEL_BUTTON_VISIBILITY;
import static com.obsatro.navui.viewkit.NavNavigateToPhotoView$Attributes.CHANGE_BUTTON_CLICK_LISTENER;
import static com.obsatro.navui.viewkit.NavNavigateToPhotoView$Attributes.CHANGE_BUTTON_TEXT;
import static com.obsatro.navui.viewkit.NavNavigateToPhotoView$Attributes.MAPS_BUTTON_CLICK_LISTENER;
import static com.obsatro.navui.viewkit.NavNavigateToPhotoView$Attributes.MAPS_BUTTON_TEXT;
import static com.obsatro.navui.viewkit.NavNavigateToPhotoView$Attributes.MAPS_BUTTON_VISIBILITY;
import static com.obsatro.navui.viewkit.NavNavigateToPhotoView$Attributes.NAVIGATE_BUTTON_CLICK_LISTENER;
import static com.obsatro.navui.viewkit.NavNavigateToPhotoView$Attributes.NAVIGATE_BUTTON_TEXT;
import static com.obsatro.navui.viewkit.NavNavigateToPhotoView$Attributes.NAVIGATE_BUTTON_VISIBILITY;
import static com.obsatro.navui.viewkit.NavNavigateToPhotoView$Attributes.PHOTO_URI;
import static com.obsatro.navui.viewkit.NavNavigateToPhotoView$Attributes.TITLE;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obsatro.navui.controlport.NavButton;
import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigviewkit.internal.SigLinearLayout;
import com.obsatro.navui.viewkit.NavNavigateToPhotoView;
import com.obsatro.navui.viewkit.NavNavigateToPhotoView$Attributes;
import com.obsatro.navui.viewkit.ViewContext;

/**
 * Implementation of the <code>NavNavigateToPhotoView</code> interface for the SigView view toolkit
 * implementation: the picked photo under its title, the address it was taken at, and the buttons
 * to change the photo, cancel, open the maps and navigate there.
 */
public class SigNavigateToPhotoView extends SigView<NavNavigateToPhotoView$Attributes> implements NavNavigateToPhotoView {
    /**
     * The labels and buttons are looked up as nav interfaces so they can take models. The photo is
     * a plain ImageView.
     */
    private final NavLabel titleLabel;
    private final ImageView photoImage;
    private final NavLabel addressLabel;
    private final NavButton changeButton;
    private final NavButton cancelButton;
    private final NavButton mapsButton;
    private final NavButton navigateButton;

    /**
     * Each PHOTO_URI change loads the image from the stored Uri. The value must be a Uri or null,
     * or the cast fails.
     */
    private final Model.ModelChangedListener photoListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            photoImage.setImageURI((Uri) model.getObject(PHOTO_URI));
        }
    };

    public SigNavigateToPhotoView(final ViewContext viewContext, final Context context, final AttributeSet attributeSet,
            final int defaultStyle) {
        super(viewContext, context, NavNavigateToPhotoView$Attributes.class);
        // Inflates the sig_navigate_to_photo_view layout into a SigLinearLayout; no default style
        // attribute is passed.
        createView(SigLinearLayout.class, attributeSet, defaultStyle, 0, R.layout.sig_navigate_to_photo_view);
        ((SigLinearLayout) this.rootView).setOrientation(LinearLayout.VERTICAL);
        titleLabel = (NavLabel) findInterface(R.id.navigateToPhotoTitle);
        // Found with findViewById, not findInterface, because it has no model of its own;
        // photoListener drives it.
        photoImage = (ImageView) rootView.findViewById(R.id.navigateToPhotoImage);
        addressLabel = (NavLabel) findInterface(R.id.navigateToPhotoAddress);
        changeButton = (NavButton) findInterface(R.id.navigateToPhotoChangeButton);
        cancelButton = (NavButton) findInterface(R.id.navigateToPhotoCancelButton);
        mapsButton = (NavButton) findInterface(R.id.navigateToPhotoMapsButton);
        navigateButton = (NavButton) findInterface(R.id.navigateToPhotoNavigateButton);
    }

    @Override
    public void setModel(final Model<NavNavigateToPhotoView$Attributes> modelToBind) {
        // The superclass stores the model, which the null check and the bindings below then read.
        super.setModel(modelToBind);
        if (model != null) {
            // Each filtered model exposes only the mapped attribute, so the label sees TITLE as
            // its TEXT.
            titleLabel.setModel(Model.filter(model, Model.map(NavLabel.Attributes.TEXT, TITLE)));
            addressLabel.setModel(Model.filter(model, Model.map(NavLabel.Attributes.TEXT, ADDRESS_PREVIEW_TEXT)));
            // The change button maps text and click listener but no visibility attribute, unlike
            // the other three buttons.
            changeButton.setModel(Model.filter(model, Model.map(NavButton.Attributes.TEXT, CHANGE_BUTTON_TEXT),
                    Model.map(NavButton.Attributes.CLICK_LISTENER, CHANGE_BUTTON_CLICK_LISTENER)));
            // Cancel, maps and navigate each map text, visibility and click listener, so the bound
            // model can hide any of them.
            cancelButton.setModel(Model.filter(model, Model.map(NavButton.Attributes.TEXT, CANCEL_BUTTON_TEXT),
                    Model.map(NavButton.Attributes.VISIBILITY, CANCEL_BUTTON_VISIBILITY),
                    Model.map(NavButton.Attributes.CLICK_LISTENER, CANCEL_BUTTON_CLICK_LISTENER)));
            mapsButton.setModel(Model.filter(model, Model.map(NavButton.Attributes.TEXT, MAPS_BUTTON_TEXT),
                    Model.map(NavButton.Attributes.VISIBILITY, MAPS_BUTTON_VISIBILITY),
                    Model.map(NavButton.Attributes.CLICK_LISTENER, MAPS_BUTTON_CLICK_LISTENER)));
            navigateButton.setModel(Model.filter(model, Model.map(NavButton.Attributes.TEXT, NAVIGATE_BUTTON_TEXT),
                    Model.map(NavButton.Attributes.VISIBILITY, NAVIGATE_BUTTON_VISIBILITY),
                    Model.map(NavButton.Attributes.CLICK_LISTENER, NAVIGATE_BUTTON_CLICK_LISTENER)));
            // Only the photo needs a listener here; the labels and buttons follow the model
            // through their filtered models.
            model.addModelChangedListener(PHOTO_URI, photoListener);
        }
    }
}
