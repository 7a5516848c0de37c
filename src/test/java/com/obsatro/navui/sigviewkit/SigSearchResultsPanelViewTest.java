/*
 * Checks that search-result columns handed to a freshly built results panel, before the panel is
 * ever measured, leave its visible-column count at zero. The panel comes from the Sig view factory
 * under the product theme. The columns are two references to one two-item ArrayAdapter.
 */
package com.obsatro.navui.sigviewkit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

import com.obsatro.navui.library.R;
import com.obsatro.navui.stockcontrolport.StockControlContext;
import com.obsatro.navui.viewkit.NavSearchResultsPanelView;
import com.obsatro.navui.viewkit.NavSearchResultsPanelView$Attributes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SigSearchResultsPanelViewTest {

    @Test
    public void resultColumnsSetBeforeTheFirstMeasureLeaveNoVisibleColumns() {
        final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.productTheme);
        final SigViewContext viewContext = new SigViewContext(new StockControlContext());
        LayoutInflater.from(context).setFactory(viewContext.getViewFactory());
        final NavSearchResultsPanelView panel = viewContext.newView(NavSearchResultsPanelView.class, context, null);
        // A plain ArrayAdapter over two strings is enough content, and the same adapter serves
        // both columns.
        final ListAdapter results = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, Arrays.asList("Cafe", "Bar"));

        panel.getModel().putObject(NavSearchResultsPanelView$Attributes.RESULTS_COLUMNS, Arrays.asList(results, results));
        // Runs any work the panel posts to the main looper; no measure or layout is ever
        // requested, so the count is read while the panel is still unsized.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, panel.getNumVisibleColumns());
    }
}
