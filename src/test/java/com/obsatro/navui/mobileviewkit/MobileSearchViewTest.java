/*
 * Checks the search view made by the mobile view kit. Asking for the interface yields
 * `MobileSearchView`. The search field shows street and crossing joined by a space, and an edit
 * goes back to the model attribute for the part of the text it touched. The item screen mode swaps
 * visibility between two child views. `@Before` builds the view and keeps the model it created,
 * which every test writes to and reads from.
 */
package com.obsatro.navui.mobileviewkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.stockcontrolport.StockControlContext;
import com.obsatro.navui.viewkit.NavItemScreenMode;
import com.obsatro.navui.viewkit.NavSearchView;
import com.obsatro.navui.viewkit.NavSearchView$Attributes;
import com.obsatro.navui.viewkit.ViewContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MobileSearchViewTest {

    private NavSearchView view;
    private Model<NavSearchView$Attributes> model;

    @Before
    public void createTheViewAsTheSearchScreenDoes() {
        final Context context = RuntimeEnvironment.getApplication();
        // The product theme holds the values the search view reads from the app theme.
        context.setTheme(R.style.productTheme);
        // As BelgradeApp builds the view kit; the activity's inflater makes views by interface.
        final ViewContext viewContext = new MobileViewContext(new StockControlContext(), context);
        // Layouts inflated with this context now go through the view kit's factory.
        LayoutInflater.from(context).setFactory(viewContext.getViewFactory());
        view = viewContext.newView(NavSearchView.class, context, null);
        // The screen works on the model the view made for itself.
        model = view.getModel();
    }

    @Test
    public void theViewKitCreatesTheMobileSearchView() {
        assertTrue(view instanceof MobileSearchView);
    }

    @Test
    public void typingInTheCrossingChangesOnlyTheCrossingAndTypingInTheStreetDropsIt() {
        model.putString(NavSearchView$Attributes.SEARCH_STRING, "Main St");
        model.putString(NavSearchView$Attributes.CROSSING_STRING, "Oak");
        final EditText field = (EditText) view.getView().findViewById(R.id.fD);
        // The field shows the street, a space and the crossing: "Main St" + " " + "Oak".
        assertEquals("Main St Oak", field.getText().toString());

        // An edit at the end falls in the crossing part, so only CROSSING_STRING changes, to
        // "Oaks".
        field.getText().append("s");
        assertEquals("Oaks", model.getString(NavSearchView$Attributes.CROSSING_STRING));
        assertEquals("Main St", model.getString(NavSearchView$Attributes.SEARCH_STRING));

        // Offset 7 is the end of "Main St", inside the street part. The crossing is cleared to
        // null and the field drops its text, leaving just "Main Str".
        field.getText().insert("Main St".length(), "r");
        assertNull(model.getString(NavSearchView$Attributes.CROSSING_STRING));
        assertEquals("Main Str", model.getString(NavSearchView$Attributes.SEARCH_STRING));
        assertEquals("Main Str", field.getText().toString());
    }

    @Test
    public void theMapModeShowsTheZoomControlsInsteadOfTheListsAndTheListModeHidesThem() {
        model.putEnum(NavSearchView$Attributes.ITEM_SCREEN_MODE, NavItemScreenMode.ITEMS_ON_MAP);
        final View zoom = view.getView().findViewById(R.id.nY);
        final View lists = view.getView().findViewById(R.id.gb);
        assertEquals(View.VISIBLE, zoom.getVisibility());
        // The hidden view becomes INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, lists.getVisibility());

        // Going back to list mode swaps the two visibilities.
        model.putEnum(NavSearchView$Attributes.ITEM_SCREEN_MODE, NavItemScreenMode.ITEMS_AS_LIST);
        assertEquals(View.INVISIBLE, zoom.getVisibility());
        assertEquals(View.VISIBLE, lists.getVisibility());
    }
}
