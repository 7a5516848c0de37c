/*
 * Builds a vertical setting row with a title label, a radio group of entries and a summary label,
 * all fed from one settings model. setModel gives each child a filtered model that maps the
 * setting attributes to the child's own attributes. It then adds two listeners that hide the title
 * or the summary label whenever its text is null or empty.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.viewkit.NavListSettingView$Attributes;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.controlport.NavRadioGroup;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.viewkit.NavListSettingView;
import com.obsatro.navui.viewkit.ViewContext;

public class SigListSettingView extends SigView<NavListSettingView$Attributes> implements NavListSettingView {

    /**
     * Reads the outer view's model field each time it fires, so it follows whichever model is
     * stored at that moment.
     */
    private class LabelAttributeListener implements Model.ModelChangedListener {
        private final NavLabel label;

        private final NavListSettingView$Attributes attribute;

        public LabelAttributeListener(final NavListSettingView$Attributes attributeType, final NavLabel destinationLabel) {
            attribute = attributeType;
            label = destinationLabel;
        }

        @Override
        public void onModelChanged() {
            final String title = model.getString(attribute);
            // Null and "" both hide the label with GONE, so it takes up no space.
            if (title != null && title.length() != 0) {
                label.getView().setVisibility(View.VISIBLE);
            } else {
                label.getView().setVisibility(View.GONE);
            }
        }
    }

    private final NavLabel titleLabel;

    private final NavRadioGroup radioGroup;

    private final NavLabel summaryLabel;

    public SigListSettingView(final ViewContext viewContext, final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(viewContext, context, NavListSettingView$Attributes.class);
        // The layout is inflated into a LinearLayout root, which is then set to vertical so its
        // children stack top to bottom.
        createView(LinearLayout.class, attrs, defStyleAttr, 0, R.layout.navui_siglistsettingview);
        ((LinearLayout) rootView).setOrientation(LinearLayout.VERTICAL);

        titleLabel = findInterface(R.id.navui_listSettingTitle);
        radioGroup = findInterface(R.id.navui_listSettingRadioGroup);
        summaryLabel = findInterface(R.id.navui_listSettingSummary);

    }

    @Override
    public void setModel(final Model<NavListSettingView$Attributes> model) {
        this.model = model;
        if (this.model != null) {

            // The radio group receives the checked-change listener, the current entry, the entries
            // and their descriptions, each under its own attribute name.
            titleLabel.setModel(Model.filter(model, Model.map(NavLabel.Attributes.TEXT, NavListSettingView$Attributes.TITLE)));
            radioGroup.setModel(Model.filter(model,
                    Model.map(NavRadioGroup.Attributes.CHECKED_CHANGE_LISTENER, NavListSettingView$Attributes.CHECKED_CHANGE_LISTENER),
                    Model.map(NavRadioGroup.Attributes.CURRENT_ITEM, NavListSettingView$Attributes.CURRENT_ENTRY),
                    Model.map(NavRadioGroup.Attributes.ITEMS, NavListSettingView$Attributes.ENTRIES),
                    Model.map(NavRadioGroup.Attributes.ITEM_DESCRIPTIONS, NavListSettingView$Attributes.ENTRY_DESCRIPTIONS)));
            summaryLabel.setModel(Model.filter(model, Model.map(NavLabel.Attributes.TEXT, NavListSettingView$Attributes.SUMMARY)));

            // New listener instances are created on every call. The label text arrives through the
            // filtered model, so these listeners only set visibility.
            model.addModelChangedListener(NavListSettingView$Attributes.TITLE, new LabelAttributeListener(NavListSettingView$Attributes.TITLE,
                    titleLabel));
            model.addModelChangedListener(NavListSettingView$Attributes.SUMMARY, new LabelAttributeListener(NavListSettingView$Attributes.SUMMARY,
                    summaryLabel));
        }
    }
}
