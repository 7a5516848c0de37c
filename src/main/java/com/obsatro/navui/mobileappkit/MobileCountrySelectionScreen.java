/*
 * Builds a titled list with one row per country that has a displayable name, each row tagged with
 * the country's ISO code. A click finishes this screen and starts the registration screen. The
 * intent carries the arguments this screen received plus the chosen code under "selected-country".
 * onCreateView must run before a click can arrive, since it attaches the listener to the list
 * model.
 */
package com.obsatro.navui.mobileappkit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.CountrySelectionScreen;
import com.obsatro.navui.appkit.UserRegistrationScreen;
import com.obsatro.navui.controlport.NavListItem;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.sigappkit.NavListAdapter;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.sigappkit.SigListAdapterItem;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.util.ISO3166Map;
import com.obsatro.navui.util.ISO3166Util;
import com.obsatro.navui.viewkit.NavListView;
import com.obsatro.navui.viewkit.NavListView$Attributes;

/**
 * Lists the countries that have a name, for the country button of the account registration. The
 * arguments carry the registration form's state; a click sends it back to the registration screen
 * with the chosen country under "selected-country", which the registration screen reads from its
 * arguments.
 */
public class MobileCountrySelectionScreen extends MobileAppScreen implements CountrySelectionScreen {

    public MobileCountrySelectionScreen(final SigAppContext context) {
        super(context);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final Context context = container.getContext();
        final NavListView listView = getContext().getViewKit().newView(NavListView.class, context, null);
        final Model<NavListView$Attributes> model = listView.getModel();
        final NavListAdapter adapter = new NavListAdapter(context);
        // Notifications stay off while rows are added, and the list is told once at the end.
        adapter.setNotifyOnChange(false);
        // Rows follow the declaration order of CountryId. A country whose name lookup gives null
        // is skipped, so the list can be shorter than the enum.
        for (final ISO3166Map.CountryId countryId : ISO3166Map.CountryId.values()) {
            final String name = ISO3166Util.getCountryName(context, countryId);
            if (name != null) {
                final SigListAdapterItem item = new SigListAdapterItem(getContext().getViewKit().getControlContext(), context);
                // The tag holds the ISO code, and that code, not the displayed name, is what is
                // sent back on click.
                item.setTag(countryId.getIsoCode());
                item.getModel().putCharSequence(NavListItem.Attributes.PRIMARY_TEXT, name);
                adapter.add(item);
            }
        }
        model.putCharSequence(NavListView$Attributes.TITLE, context.getString(R.string.mobile_country_selection_title));
        model.putObject(NavListView$Attributes.LIST_ADAPTER, adapter);
        // listListener is a field initialized at construction, so it is already set here even
        // though it is declared below.
        model.addModelCallback(NavListView$Attributes.LIST_CALLBACK, listListener);
        adapter.setNotifyOnChange(true);
        adapter.notifyDataSetChanged();
        return listView.getView();
    }

    private final NavOnListListenerAdapter listListener = new NavOnListListenerAdapter() {
        @Override
        public void onItemClick(final View view, final Object item, final int position) {
            final Intent intent = new Intent(UserRegistrationScreen.class.getSimpleName());
            final Bundle arguments = getArguments();
            // Arguments are copied first, so the form state passed in goes back unchanged. When
            // arguments are null, only the chosen country is sent.
            if (arguments != null) {
                intent.putExtras(arguments);
            }
            // Set after putExtras, so this replaces any earlier "selected-country" that came back
            // in the arguments.
            intent.putExtra("selected-country", (String) ((SigListAdapterItem) item).getTag());
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            finish();
            getContext().getSystemPort().startScreen(intent);
        }
    };

    @Override
    public void onCreateTasks(final TaskContext taskContext) {
        // no tasks
    }

    @Override
    public void onReleaseTasks() {
        // no tasks
    }
}
