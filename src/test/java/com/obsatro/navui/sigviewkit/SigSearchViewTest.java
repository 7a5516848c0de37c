/*
 * Sets both a search string and a crossing string on a Sig search view's model, replaces the whole
 * text of its field as a user would, and checks that the model's search string follows the new
 * text. The text goes in through EditText.setText on the field's underlying view. The model update
 * therefore has to come from the view's own text-change handling, not from the test.
 */
package com.obsatro.navui.sigviewkit;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.EditText;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.stockcontrolport.StockControlContext;
import com.obsatro.navui.viewkit.NavSearchView;
import com.obsatro.navui.viewkit.NavSearchView$Attributes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SigSearchViewTest {

    @Test
    public void replacingTheWholeTextOfASearchWithACrossingSearchesTheNewText() {
        final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.productTheme);
        final SigViewContext viewContext = new SigViewContext(new StockControlContext());
        LayoutInflater.from(context).setFactory(viewContext.getViewFactory());
        final SigSearchView search = (SigSearchView) viewContext.newView(NavSearchView.class, context, null);
        final Model<NavSearchView$Attributes> model = search.getModel();
        model.putString(NavSearchView$Attributes.SEARCH_STRING, "Main");
        model.putString(NavSearchView$Attributes.CROSSING_STRING, "Oak Street");

        ((EditText) search.searchField.getView()).setText("B");

        // The crossing stays set, yet the edited text must land in SEARCH_STRING as "B" rather
        // than leaving "Main" there.
        assertEquals("B", model.getString(NavSearchView$Attributes.SEARCH_STRING));
    }
}
