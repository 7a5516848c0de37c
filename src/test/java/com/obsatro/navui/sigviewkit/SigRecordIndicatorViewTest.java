/*
 * Builds a record indicator through the Sig view factory under the product theme. It sets the
 * model's visibility to INVISIBLE and checks that the inner record image ends up INVISIBLE too.
 * The factory is installed on the inflater before the view is created, so inflating the
 * indicator's own layout goes through it.
 */
package com.obsatro.navui.sigviewkit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import com.obsatro.navui.library.R;
import com.obsatro.navui.stockcontrolport.StockControlContext;
import com.obsatro.navui.viewkit.NavRecordIndicatorView;
import com.obsatro.navui.viewkit.Visibility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SigRecordIndicatorViewTest {

    @Test
    public void aHiddenIndicatorKeepsItsImageHidden() {
        final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.productTheme);
        final SigViewContext viewContext = new SigViewContext(new StockControlContext());
        LayoutInflater.from(context).setFactory(viewContext.getViewFactory());
        // The cast holds only while the view context maps NavRecordIndicatorView to
        // SigRecordIndicatorView; the test reads that class's recordImage field directly.
        final SigRecordIndicatorView indicator = (SigRecordIndicatorView) viewContext.newView(NavRecordIndicatorView.class, context, null);

        indicator.getModel().putEnum(NavRecordIndicatorView.Attributes.VISIBILITY, Visibility.INVISIBLE);
        // Runs the tasks posted to the main looper, so a visibility change the view applies later
        // is in place before the assertion.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.INVISIBLE, indicator.recordImage.getView().getVisibility());
    }
}
