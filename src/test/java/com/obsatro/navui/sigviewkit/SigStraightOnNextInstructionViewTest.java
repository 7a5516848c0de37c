/*
 * Binds a fresh model to a straight-on next-instruction view from the Sig factory and flips its
 * VISIBILITY attribute from GONE to VISIBLE. After each put it checks that the root view's Android
 * visibility matches. No looper idle runs between put and check, so the mapping from the model's
 * Visibility value to View visibility must take effect synchronously.
 */
package com.obsatro.navui.sigviewkit;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.stockcontrolport.StockControlContext;
import com.obsatro.navui.viewkit.NavStraightOnNextInstructionView;
import com.obsatro.navui.viewkit.NavStraightOnNextInstructionView$Attributes;
import com.obsatro.navui.viewkit.Visibility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SigStraightOnNextInstructionViewTest {

    @Test
    public void theModelVisibilityShowsAndHidesThePanel() {
        final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.productTheme);
        final SigViewContext viewContext = new SigViewContext(new StockControlContext());
        LayoutInflater.from(context).setFactory(viewContext.getViewFactory());
        final NavStraightOnNextInstructionView view = viewContext.newView(NavStraightOnNextInstructionView.class, context, null);
        final Model<NavStraightOnNextInstructionView$Attributes> model = Model.getModel(NavStraightOnNextInstructionView$Attributes.class);
        view.setModel(model);

        // GONE comes first, so the later VISIBLE check shows the view can come back after being
        // hidden, not only that it starts visible.
        model.putEnum(NavStraightOnNextInstructionView$Attributes.VISIBILITY, Visibility.GONE);
        assertEquals(View.GONE, view.getView().getVisibility());
        model.putEnum(NavStraightOnNextInstructionView$Attributes.VISIBILITY, Visibility.VISIBLE);
        assertEquals(View.VISIBLE, view.getView().getVisibility());
    }
}
