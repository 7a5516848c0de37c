/*
 * Lays out a title and three labelled input fields, and in setModel gives each label and field a
 * filtered view of the setup model, mapping text, hint, text watcher, action listener and cursor
 * position of each field, plus input mode for the two port fields. It then adds a ChangeWatcher
 * under each field's text-watcher attribute, so each edit runs afterTextChanged, which parses port
 * text and notifies each ONLINE_ASR_SETUP_CHANGED_LISTENER callback. The port fields are switched
 * to number input in the constructor, before any model exists.
 */
package com.obsatro.navui.sigviewkit;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.obsatro.navui.controlport.NavInputField;
import com.obsatro.navui.controlport.NavInputField$InputFieldType;
import com.obsatro.navui.controlport.NavLabel;
import com.obsatro.navui.controlport.NavTextWatcher;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigviewkit.internal.SigLinearLayout;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.viewkit.NavOnOnlineAsrSetupChangedListener;
import com.obsatro.navui.viewkit.NavOnlineAsrSetupView;
import com.obsatro.navui.viewkit.NavOnlineAsrSetupView$Attributes;
import com.obsatro.navui.viewkit.ViewContext;

/**
 * The online speech recognition server's setup: its base URL and its HTTP and HTTPS ports, each a
 * labelled input field. Each edit is handed to the setup changed listeners, a port only once it is
 * a number.
 */
public class SigOnlineAsrSetupView extends SigView<NavOnlineAsrSetupView$Attributes> implements NavOnlineAsrSetupView {
    /**
     * Found by id in the inflated layout in the constructor; each gets its filtered model in
     * setModel.
     */
    private final NavLabel titleLabel;
    private final NavLabel baseUrlLabel;
    private final NavInputField baseUrlField;
    private final NavLabel httpPortLabel;
    private final NavInputField httpPortField;
    private final NavLabel httpsPortLabel;
    private final NavInputField httpsPortField;

    /**
     * Inflates online_asr_setup_view into a vertical SigLinearLayout and looks up the seven
     * children.
     */
    public SigOnlineAsrSetupView(final ViewContext viewContext, final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(viewContext, context, NavOnlineAsrSetupView$Attributes.class);
        createView(SigLinearLayout.class, attrs, defStyleAttr, 0, R.layout.online_asr_setup_view);
        ((LinearLayout) rootView).setOrientation(LinearLayout.VERTICAL);
        titleLabel = findInterface(R.id.online_asr_title);
        baseUrlLabel = findInterface(R.id.online_asr_base_url_label);
        baseUrlField = findInterface(R.id.online_asr_base_url);
        httpPortLabel = findInterface(R.id.online_asr_http_port_label);
        httpPortField = findInterface(R.id.online_asr_http_port);
        httpsPortLabel = findInterface(R.id.online_asr_https_port_label);
        httpsPortField = findInterface(R.id.online_asr_https_port);
        // Number input is set here once and does not depend on the model; INPUT_MODE is mapped
        // separately from the *_INPUT_MODE_FILTERED attributes.
        httpPortField.setInputFieldType(NavInputField$InputFieldType.NUMBER);
        httpsPortField.setInputFieldType(NavInputField$InputFieldType.NUMBER);
    }

    @Override
    public void setModel(final Model<NavOnlineAsrSetupView$Attributes> model) {
        // A null model leaves every child as it was and registers no watcher.
        this.model = model;
        if (this.model != null) {
            // Each label shows one text attribute of the setup model as its TEXT.
            titleLabel.setModel(Model.filter(model, Model.map(NavLabel.Attributes.TEXT, NavOnlineAsrSetupView$Attributes.TITLE)));
            baseUrlLabel.setModel(Model.filter(model, Model.map(NavLabel.Attributes.TEXT, NavOnlineAsrSetupView$Attributes.BASE_URL_LABEL)));
            httpPortLabel.setModel(Model.filter(model, Model.map(NavLabel.Attributes.TEXT, NavOnlineAsrSetupView$Attributes.HTTP_PORT_LABEL)));
            httpsPortLabel.setModel(Model.filter(model, Model.map(NavLabel.Attributes.TEXT, NavOnlineAsrSetupView$Attributes.HTTPS_PORT_LABEL)));
            baseUrlField.setModel(Model.filter(model,
                    Model.map(NavInputField.Attributes.TEXT, NavOnlineAsrSetupView$Attributes.BASE_URL),
                    Model.map(NavInputField.Attributes.HINT, NavOnlineAsrSetupView$Attributes.BASE_URL_HINT),
                    Model.map(NavInputField.Attributes.TEXT_WATCHER, NavOnlineAsrSetupView$Attributes.BASE_URL_TEXT_WATCHER),
                    Model.map(NavInputField.Attributes.ACTION_LISTENER, NavOnlineAsrSetupView$Attributes.BASE_URL_ACTION_LISTENER),
                    Model.map(NavInputField.Attributes.CURSOR_POSITION, NavOnlineAsrSetupView$Attributes.BASE_URL_CURSOR_POSITION)));
            httpPortField.setModel(Model.filter(model,
                    Model.map(NavInputField.Attributes.TEXT, NavOnlineAsrSetupView$Attributes.HTTP_PORT),
                    Model.map(NavInputField.Attributes.HINT, NavOnlineAsrSetupView$Attributes.HTTP_PORT_HINT),
                    Model.map(NavInputField.Attributes.TEXT_WATCHER, NavOnlineAsrSetupView$Attributes.HTTP_PORT_TEXT_WATCHER),
                    Model.map(NavInputField.Attributes.ACTION_LISTENER, NavOnlineAsrSetupView$Attributes.HTTP_PORT_ACTION_LISTENER),
                    Model.map(NavInputField.Attributes.CURSOR_POSITION, NavOnlineAsrSetupView$Attributes.HTTP_PORT_CURSOR_POSITION),
                    Model.map(NavInputField.Attributes.INPUT_MODE, NavOnlineAsrSetupView$Attributes.HTTP_PORT_INPUT_MODE_FILTERED)));
            httpsPortField.setModel(Model.filter(model,
                    Model.map(NavInputField.Attributes.TEXT, NavOnlineAsrSetupView$Attributes.HTTPS_PORT),
                    Model.map(NavInputField.Attributes.HINT, NavOnlineAsrSetupView$Attributes.HTTPS_PORT_HINT),
                    Model.map(NavInputField.Attributes.TEXT_WATCHER, NavOnlineAsrSetupView$Attributes.HTTPS_PORT_TEXT_WATCHER),
                    Model.map(NavInputField.Attributes.ACTION_LISTENER, NavOnlineAsrSetupView$Attributes.HTTPS_PORT_ACTION_LISTENER),
                    Model.map(NavInputField.Attributes.CURSOR_POSITION, NavOnlineAsrSetupView$Attributes.HTTPS_PORT_CURSOR_POSITION),
                    Model.map(NavInputField.Attributes.INPUT_MODE, NavOnlineAsrSetupView$Attributes.HTTPS_PORT_INPUT_MODE_FILTERED)));
            // Each watcher is added under the attribute that the field's TEXT_WATCHER is mapped to
            // above, and it keeps the matching value attribute to tell which field was edited.
            model.addModelCallback(NavOnlineAsrSetupView$Attributes.BASE_URL_TEXT_WATCHER, new ChangeWatcher(NavOnlineAsrSetupView$Attributes.BASE_URL));
            model.addModelCallback(NavOnlineAsrSetupView$Attributes.HTTP_PORT_TEXT_WATCHER, new ChangeWatcher(NavOnlineAsrSetupView$Attributes.HTTP_PORT));
            model.addModelCallback(NavOnlineAsrSetupView$Attributes.HTTPS_PORT_TEXT_WATCHER, new ChangeWatcher(NavOnlineAsrSetupView$Attributes.HTTPS_PORT));
        }
    }

    /** Hands the edited text of one field to the setup changed listeners. */
    private final class ChangeWatcher implements NavTextWatcher {
        /**
         * BASE_URL for the URL field; HTTP_PORT or HTTPS_PORT for the port fields.
         */
        private final NavOnlineAsrSetupView$Attributes field;

        ChangeWatcher(final NavOnlineAsrSetupView$Attributes field) {
            this.field = field;
        }

        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        }

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        }

        @Override
        public void afterTextChanged(final Editable s) {
            // The whole field text is taken, not only the changed part given to onTextChanged.
            final String text = s.toString();
            Integer port = null;
            // Only the port fields are parsed; the URL is passed on as typed, even when empty.
            if (field != NavOnlineAsrSetupView$Attributes.BASE_URL) {
                try {
                    // "8080" gives 8080; "", "80a" or a value beyond Integer.MAX_VALUE throws and
                    // returns before any listener is told, while "-1" parses and is passed on.
                    port = Integer.valueOf(text);
                } catch (final NumberFormatException e) {
                    return;
                }
            }
            // Reads the callbacks from the outer view's model; emptyIfNull lets the loop simply
            // skip when none are registered.
            for (final NavOnOnlineAsrSetupChangedListener listener : ComparisonUtil.emptyIfNull(model.<NavOnOnlineAsrSetupChangedListener>getModelCallbacks(
                    NavOnlineAsrSetupView$Attributes.ONLINE_ASR_SETUP_CHANGED_LISTENER))) {
                // Any field other than BASE_URL and HTTP_PORT falls to the HTTPS branch.
                if (field == NavOnlineAsrSetupView$Attributes.BASE_URL) {
                    listener.onBaseUrlChanged(text);
                } else if (field == NavOnlineAsrSetupView$Attributes.HTTP_PORT) {
                    listener.onHttpPortChanged(port);
                } else {
                    listener.onHttpsPortChanged(port);
                }
            }
        }
    }
}
