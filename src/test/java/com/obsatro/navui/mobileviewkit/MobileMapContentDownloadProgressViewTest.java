/*
 * Checks that the mobile view context, installed as the layout inflater's factory, creates the map
 * content download progress view from its interface. The result also implements the general
 * content download progress view, and the title and header put into its model show up in its text
 * views straight away. The themed context supplies the styles the controls read while they are
 * built.
 */
package com.obsatro.navui.mobileviewkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.stockcontrolport.StockControlContext;
import com.obsatro.navui.viewkit.NavContentDownloadProgressView;
import com.obsatro.navui.viewkit.NavMapContentDownloadProgressView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MobileMapContentDownloadProgressViewTest {

    @Test
    public void theMapDownloadScreensViewIsCreatedByTheMobileKitAndShowsItsModel() {
        // The controls read their fonts and styles from the app's theme.
        final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), com.obsatro.navui.library.R.style.productTheme);
        // The same themed context is used for the view kit, for the inflater and for creating the
        // view.
        final MobileViewContext viewContext = new MobileViewContext(new StockControlContext(), context);
        // Android allows a factory to be set only once per inflater and throws if one is already
        // set.
        LayoutInflater.from(context).setFactory(viewContext.getViewFactory());

        // As MobileMapContentDownloadProgressScreen does: the view by its interface, used as a
        // content download progress view.
        final NavMapContentDownloadProgressView view = viewContext.newView(NavMapContentDownloadProgressView.class, context, null);
        assertTrue(view instanceof NavContentDownloadProgressView);

        final Model<NavContentDownloadProgressView.Attributes> model = view.getModel();
        model.putCharSequence(NavContentDownloadProgressView.Attributes.CONTENT_TITLE, "Downloading");
        model.putCharSequence(NavContentDownloadProgressView.Attributes.CONTENT_HEADER, "Europe");

        // The texts are read right after the model puts with no looper idling, so the view updates
        // its text views synchronously.
        assertEquals("Downloading", ((TextView) view.getView().findViewById(R.id.ag)).getText().toString());
        assertEquals("Europe", ((TextView) view.getView().findViewById(R.id.T)).getText().toString());
    }
}
