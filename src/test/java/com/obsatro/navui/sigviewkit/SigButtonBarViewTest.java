/*
 * Checks that SigButtonBarView puts overflow directives into its contextual menu, and that only
 * enabled menu items reach the model's click listener. The view is created through SigViewContext
 * with a themed context. It is bound to a model whose click callback records directive ids, and
 * then given a filtered directive list. The test finds the menu's list among the menu view's
 * children and clicks its items through the adapter.
 */
package com.obsatro.navui.sigviewkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.obsatro.navui.appkit.directive.Directive;
import com.obsatro.navui.appkit.directive.Directive$Type;
import com.obsatro.navui.controlport.NavContextualMenu;
import com.obsatro.navui.controlport.NavOnDirectiveClickedListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigappkit.directive.SigDirectiveSet;
import com.obsatro.navui.stockcontrolport.StockControlContext;
import com.obsatro.navui.viewkit.NavButtonBarView;
import com.obsatro.navui.viewkit.NavButtonBarView$Attributes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SigButtonBarViewTest {

    @Test
    public void overflowDirectivesFillTheContextualMenuWhoseEnabledItemsReachTheClickListener() {
        // The factory is set on the inflater before newView, so views inflated in this context go
        // through the view context's factory.
        final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.productTheme);
        final SigViewContext viewContext = new SigViewContext(new StockControlContext());
        LayoutInflater.from(context).setFactory(viewContext.getViewFactory());
        final SigButtonBarView buttonBar = (SigButtonBarView) viewContext.newView(NavButtonBarView.class, context, null);
        final Model<NavButtonBarView$Attributes> model = Model.getModel(NavButtonBarView$Attributes.class);
        final List<Integer> clicked = new ArrayList<Integer>();
        // The callback is registered on the model before setModel and records each directive id
        // the bar reports.
        model.addModelCallback(NavButtonBarView$Attributes.CLICK_LISTENER, new NavOnDirectiveClickedListener() {
            @Override
            public void onDirectiveClicked(final int directiveId) {
                clicked.add(directiveId);
            }
        });
        buttonBar.setModel(model);

        // a directive with a non-negative priority is a button; the others go to the overflow menu
        final SigDirectiveSet directives = new SigDirectiveSet(null);
        // The middle argument is the directive id and the last is the priority. Go stays a button,
        // so only Share and Delete reach the menu, and disabling Delete does not keep it out.
        final Directive button = directives.add(Directive$Type.NONE, 1, 0).setLabel("Go");
        final Directive enabled = directives.add(Directive$Type.NONE, 2, -1).setLabel("Share");
        final Directive disabled = directives.add(Directive$Type.NONE, 3, -1).setLabel("Delete").setEnabled(false);
        model.putObject(NavButtonBarView$Attributes.FILTERED_DIRECTIVE_LIST, Arrays.asList(button, enabled, disabled));

        final NavContextualMenu menu = buttonBar.contextualMenu;
        // Two items in order, Share at position 0 and Delete at position 1, in a menu that is the
        // root menu.
        assertEquals(2, menu.getItemCount());
        assertTrue(menu.isRootMenu());
        final ListView list = findList((ViewGroup) menu.getView());
        final ListAdapter adapter = list.getAdapter();

        // the disabled item is ignored; the enabled one hands its directive id on
        list.performItemClick(adapter.getView(1, null, list), 1, adapter.getItemId(1));
        assertTrue(clicked.isEmpty());
        // Position 0 is Share, so its id 2 is the only id recorded.
        list.performItemClick(adapter.getView(0, null, list), 0, adapter.getItemId(0));
        assertEquals(Arrays.asList(2), clicked);
    }

    /**
     * Searches only the direct children and returns the first ListView found. A menu view without
     * one fails the test.
     */
    private static ListView findList(final ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof ListView) {
                return (ListView) group.getChildAt(i);
            }
        }
        throw new AssertionError("no list in the contextual menu");
    }
}
