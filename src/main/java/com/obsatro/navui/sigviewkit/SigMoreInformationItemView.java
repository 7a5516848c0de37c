/*
 * Shows one vertically stacked information item with four sections: a search-result block for the
 * address, a sub-header and content label with a divider, and a contact block. setModel gives each
 * child a filtered view of this item's model that maps the child's attribute keys onto the item's
 * keys. It also registers three listeners that hide a section when its key text is empty. The
 * constructor looks up every child and applies the RTL flag from styled attributes, so it must
 * finish before setModel runs, because the listeners use those child fields without null checks.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavMoreInformationItemView$Attributes;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigviewkit.internal.SigLinearLayout;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavContactView;
import com.obsatro.navui.viewkit.NavMoreInformationItemView;
import com.obsatro.navui.viewkit.NavSearchResultView;
import com.obsatro.navui.viewkit.ViewContext;

public class SigMoreInformationItemView extends SigView<NavMoreInformationItemView$Attributes>
        implements
            NavMoreInformationItemView {
    /**
     * These start as null and are filled once in the constructor; the listeners in setModel
     * dereference them directly.
     */
    NavSearchResultView searchResultView = null;
    NavLabel subHeaderLabel = null;
    NavLabel contentLabel = null;
    View dividerView = null;
    NavContactView contactView = null;

    public SigMoreInformationItemView(ViewContext context, Context androidContext,
            AttributeSet attrs, int defStyleAttr) {
        super(context, androidContext, NavMoreInformationItemView$Attributes.class);
        createView(SigLinearLayout.class, attrs, defStyleAttr, R.attr.mj, R.layout.ak);

        searchResultView = (NavSearchResultView) findInterface(R.id.t);
        subHeaderLabel = (NavLabel) findInterface(R.id.mn);
        dividerView = rootView.findViewById(R.id.mm);
        contentLabel = (NavLabel) findInterface(R.id.bk);
        contactView = (NavContactView) findInterface(R.id.bi);
        ((LinearLayout) rootView).setOrientation(LinearLayout.VERTICAL);

        // The RTL flag defaults to false when the attribute is absent. The TypedArray is recycled
        // only after the flag has been read and applied.
        final TypedArray attribs = androidContext.obtainStyledAttributes(attrs,
                R.styleable.hN, R.attr.mj, 0);
        final boolean rtlEnabled = attribs.getBoolean(R.styleable.hO, false);
        setRtlEnabled(rtlEnabled);

        // Runs after setRtlEnabled, so it sees the flag that was just applied.
        enableRtlContentAdjust();
        attribs.recycle();
    }

    @Override
    public void setModel(Model<NavMoreInformationItemView$Attributes> model) {
        // With a null model the item is stored but no listener or child model is set.
        this.model = model;
        if (this.model != null) {
            // When CONTENT_TEXT is null or "", TextUtils.isEmpty is true and the divider,
            // sub-header and content all become GONE together, so a sub-header never shows without
            // content beneath it.
            this.model.addModelChangedListener(NavMoreInformationItemView$Attributes.CONTENT_TEXT,
                    new Model.ModelChangedListener() {
                        @Override
                        public void onModelChanged() {
                            final CharSequence contentTitle = SigMoreInformationItemView.this.model
                                    .getCharSequence(NavMoreInformationItemView$Attributes.CONTENT_TEXT);
                            final boolean hasText = !TextUtils.isEmpty(contentTitle);

                            ViewUtil.setViewVisibility(dividerView, hasText ? View.VISIBLE
                                    : View.GONE);
                            ViewUtil.setViewVisibility(subHeaderLabel.getView(),
                                    hasText ? View.VISIBLE : View.GONE);
                            ViewUtil.setViewVisibility(contentLabel.getView(),
                                    hasText ? View.VISIBLE : View.GONE);
                        }
                    });

            // Only the primary address text decides whether the search-result block is visible;
            // secondary or tertiary text alone leaves it GONE.
            this.model.addModelChangedListener(
                    NavMoreInformationItemView$Attributes.ADDRESS_PRIMARY_TEXT,
                    new Model.ModelChangedListener() {
                        @Override
                        public void onModelChanged() {
                            final CharSequence addressText = SigMoreInformationItemView.this.model
                                    .getCharSequence(NavMoreInformationItemView$Attributes.ADDRESS_PRIMARY_TEXT);
                            final boolean hasText = !TextUtils.isEmpty(addressText);

                            ViewUtil.setViewVisibility(searchResultView.getView(), hasText ? View.VISIBLE
                                    : View.GONE);
                        }
                    });

            // The contact block depends only on CONTACT_PHONE_NUMBER; a contact sub-header or
            // phone value without a number still leaves it hidden.
            this.model.addModelChangedListener(
                    NavMoreInformationItemView$Attributes.CONTACT_PHONE_NUMBER,
                    new Model.ModelChangedListener() {
                        @Override
                        public void onModelChanged() {
                            final CharSequence phoneNumber = SigMoreInformationItemView.this.model
                                    .getCharSequence(NavMoreInformationItemView$Attributes.CONTACT_PHONE_NUMBER);
                            final boolean hasText = !TextUtils.isEmpty(phoneNumber);

                            ViewUtil.setViewVisibility(contactView.getView(), hasText ? View.VISIBLE
                                    : View.GONE);
                        }
                    });

            // The listeners above are registered before the child models are set, so the item's
            // keys are already wired to visibility when the children begin reading them. This
            // mapping forwards image, provider logo, the three address texts with their line
            // limits, and the flag id.
            searchResultView.setModel(Model.filter(this.model, Model.map(
                    NavSearchResultView.Attributes.IMAGE_DRAWABLE, NavMoreInformationItemView$Attributes.IMAGE_DRAWABLE),
                    Model.map(NavSearchResultView.Attributes.IMAGE_URI, NavMoreInformationItemView$Attributes.IMAGE_URI),
                    Model.map(NavSearchResultView.Attributes.PROVIDER_LOGO_IMAGE_URI,
                            NavMoreInformationItemView$Attributes.PROVIDER_LOGO_IMAGE_URI),
                    Model.map(NavSearchResultView.Attributes.PRIMARY_TEXT,
                            NavMoreInformationItemView$Attributes.ADDRESS_PRIMARY_TEXT),
                    Model.map(NavSearchResultView.Attributes.PRIMARY_TEXT_MAX_LINES,
                            NavMoreInformationItemView$Attributes.ADDRESS_PRIMARY_TEXT_MAX_LINES),
                    Model.map(NavSearchResultView.Attributes.SECONDARY_TEXT,
                            NavMoreInformationItemView$Attributes.ADDRESS_SECONDARY_TEXT),
                    Model.map(NavSearchResultView.Attributes.SECONDARY_TEXT_MAX_LINES,
                            NavMoreInformationItemView$Attributes.ADDRESS_SECONDARY_TEXT_MAX_LINES),
                    Model.map(NavSearchResultView.Attributes.TERTIARY_TEXT,
                            NavMoreInformationItemView$Attributes.ADDRESS_TERTIARY_TEXT),
                    Model.map(NavSearchResultView.Attributes.IMAGE_FLAG_ID,
                            NavMoreInformationItemView$Attributes.ADDRESS_IMAGE_FLAG_ID)));

            // The sub-header label's TEXT reads SUB_HEADER_TEXT, but its visibility is driven by
            // CONTENT_TEXT in the first listener.
            subHeaderLabel.setModel(Model.filter(this.model,
                    Model.map(NavLabel.Attributes.TEXT, NavMoreInformationItemView$Attributes.SUB_HEADER_TEXT)));

            // The content label's TEXT uses the same CONTENT_TEXT key that the first listener
            // watches, so text and visibility follow one value.
            contentLabel.setModel(Model.filter(this.model,
                    Model.map(NavLabel.Attributes.TEXT, NavMoreInformationItemView$Attributes.CONTENT_TEXT)));

            // CONTACT_PHONE_NUMBER feeds the contact view's PHONE_NUMBER here and also drives the
            // contact visibility listener.
            contactView.setModel(Model.filter(this.model,
                    Model.map(NavContactView.Attributes.SUB_HEADER, NavMoreInformationItemView$Attributes.CONTACT_SUB_HEADER),
                    Model.map(NavContactView.Attributes.PHONE, NavMoreInformationItemView$Attributes.CONTACT_PHONE),
                    Model.map(NavContactView.Attributes.PHONE_NUMBER, NavMoreInformationItemView$Attributes.CONTACT_PHONE_NUMBER)));
        }
    }
}
