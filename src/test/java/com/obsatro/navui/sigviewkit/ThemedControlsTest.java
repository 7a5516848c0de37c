/*
 * Builds theme-dependent controls through the stock control context and the view context layered
 * on it, then checks what their views show. The setup wraps the application in the product theme,
 * applies the mobile app theme on top, and installs the view context's factory on the inflater
 * before any test creates a control, so views inflated from that context are offered to the
 * factory first. Each test fills a control's model and only then reads its view, so the checks
 * show that model writes reach the view.
 */
package com.obsatro.navui.sigviewkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.util.SparseBooleanArray;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Checkable;
import android.widget.ListView;
import android.widget.TextView;

import com.obsatro.navui.controlport.NavList;
import com.obsatro.navui.controlport.NavListItem;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.stockcontrolport.StockControlContext;
import com.obsatro.navui.util.Theme;
import com.obsatro.navui.viewkit.NavActionMenuItemView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The controls whose looks come from the theme, built in the theme the app gives them (the product
 * theme with the mobile app's theme applied over it, as MobileAppContext does): a list row with its
 * labels and check controls, a single-choice list, and a main menu item.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThemedControlsTest {

    /**
     * Themed context rebuilt before each test; every control and view below is created in it.
     */
    private Context context;
    private StockControlContext controlContext;
    private SigViewContext viewContext;

    @Before
    public void themeAsTheAppDoes() {
        // The theme wrapper has to exist first, because Theme.apply is handed this same context to
        // lay the mobile app style over the product style.
        context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.productTheme);
        Theme.apply(context, com.obsatro.navui.mobileappkit.R.style.mobileAppTheme);
        controlContext = new StockControlContext();
        viewContext = new SigViewContext(controlContext);
        // A LayoutInflater takes a factory only once; the fresh theme wrapper made for each test
        // brings its own inflater, and the factory is set before any newControl call so it is
        // used.
        LayoutInflater.from(context).setFactory(viewContext.getViewFactory());
    }

    @Test
    public void listRowsShowTheirLabelsAndTheCheckControlOfTheirType() {
        // The null attribute set gives the row no XML attributes, so its type, texts and checked
        // state come from the model writes below.
        final NavListItem toggleRow = controlContext.newControl(NavListItem.class, context, null);
        final Model<NavListItem.Attributes> toggle = toggleRow.getModel();
        toggle.putEnum(NavListItem.Attributes.TYPE, NavListItem.Type.SWITCH_BUTTON);
        toggle.putCharSequence(NavListItem.Attributes.PRIMARY_TEXT, "Avoid ferries");
        toggle.putCharSequence(NavListItem.Attributes.SECONDARY_TEXT, "On every route");
        toggle.putBoolean(NavListItem.Attributes.CHECKED, true);

        // The view is fetched only after the model is filled, so these checks hold whether the row
        // updates its view at once or when it is asked for it.
        assertEquals("Avoid ferries", text(toggleRow.getView(), R.id.primary_label));
        assertEquals("On every route", text(toggleRow.getView(), R.id.secondary_label));
        final View switchButton = toggleRow.getView().findViewById(R.id.switch_button);
        // A SWITCH_BUTTON row must show its switch, and the cast to Checkable holds only if the
        // themed layout puts a checkable widget under that id.
        assertEquals(View.VISIBLE, switchButton.getVisibility());
        assertTrue(((Checkable) switchButton).isChecked());

        // a radio row shows its radio button in the place of the icon, checked as the row is
        final NavListItem radioRow = controlContext.newControl(NavListItem.class, context, null);
        radioRow.getModel().putEnum(NavListItem.Attributes.TYPE, NavListItem.Type.RADIO_BUTTON);
        radioRow.getModel().putCharSequence(NavListItem.Attributes.PRIMARY_TEXT, "Car");
        radioRow.getModel().putBoolean(NavListItem.Attributes.CHECKED, true);
        final View radioButton = radioRow.getView().findViewById(R.id.radio_button);
        // The icon switcher is a ViewAnimator, so its current child being the radio button shows
        // the row picked that child for the RADIO_BUTTON type.
        assertEquals(radioButton, ((android.widget.ViewAnimator) radioRow.getView().findViewById(R.id.icon_switcher)).getCurrentView());
        assertTrue(((Checkable) radioButton).isChecked());
    }

    @Test
    public void aSingleChoiceListKeepsOneItemChosenWithTheThemesSelector() {
        final NavList list = controlContext.newControl(NavList.class, context, null);
        list.getModel().putObject(NavList.Attributes.LIST_ADAPTER,
                new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, Arrays.asList("Car", "Van", "Truck")));

        // In single mode, choosing item 2 after item 1 must drop item 1, so only the last choice
        // stays.
        list.setSelectionMode(NavList.SelectionMode.SINGLE);
        list.setItemSelected(1, true);
        list.setItemSelected(2, true);

        final ListView listView = list.getNavListView();
        assertEquals(ListView.CHOICE_MODE_SINGLE, listView.getChoiceMode());
        // The selector must be a StateListDrawable, the kind a state selector from the theme
        // inflates to.
        assertTrue(listView.getSelector() instanceof StateListDrawable);
        // A SparseBooleanArray gives false for any position it does not hold, so the check on
        // position 1 passes whether it was cleared or dropped.
        final SparseBooleanArray chosen = list.getSelectedItemPositions();
        assertTrue(chosen.get(2));
        assertTrue(!chosen.get(1));
    }

    @Test
    public void aMainMenuItemShowsItsText() {
        // The menu item is made by the view context itself, not by the control context.
        final NavActionMenuItemView item = viewContext.newView(NavActionMenuItemView.class, context, null);
        item.getModel().putString(NavActionMenuItemView.Attributes.TEXT, "My Places");

        assertNotNull(item.getView());
        // The text written as a plain String must reach the TextView with id k.
        assertEquals("My Places", text(item.getView(), R.id.k));
    }

    /**
     * Finds the TextView with the given id under root and returns its text as a String; a missing
     * id or a view of another type ends the test with an exception.
     */
    private static String text(final View root, final int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
