/*
 * Checks three things about SigMapContextPopupView: it shows what its model holds, it turns a
 * touch release on its bubble into a popup click only while active, and it reports its size once
 * after becoming active. Each test builds a fresh popup through newPopup and binds a new model to
 * it. The click listener is added as a model callback, while the size listener is stored as a
 * plain object value. The helpers either measure the root within 800 by 600 or send a single
 * ACTION_UP to a view.
 */
package com.obsatro.navui.sigviewkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.stockcontrolport.StockControlContext;
import com.obsatro.navui.viewkit.NavMapContextPopupView;
import com.obsatro.navui.viewkit.NavMapContextPopupView$ImageType;
import com.obsatro.navui.viewkit.NavMapContextPopupView$SubLabelType;
import com.obsatro.navui.viewkit.NavOnMapCtxPopupClickedListener;
import com.obsatro.navui.viewkit.NavOnMapCtxPopupSizeUpdateListener;
import com.obsatro.navui.viewkit.ViewContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SigMapContextPopupViewTest {

    /**
     * The factory is set on the inflater before newView, so views inflated in this context go
     * through the view context's factory.
     */
    private static NavMapContextPopupView newPopup() {
        // The controls read their fonts and styles from the app's theme.
        final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), com.obsatro.navui.library.R.style.productTheme);
        final ViewContext viewContext = new SigViewContext(new StockControlContext());
        LayoutInflater.from(context).setFactory(viewContext.getViewFactory());
        return viewContext.newView(NavMapContextPopupView.class, context, null);
    }

    @Test
    public void theBoundModelFillsTheBubbleAndTheSubLabelFollowsItsType() {
        final NavMapContextPopupView popup = newPopup();
        final Model<NavMapContextPopupView.Attributes> model = Model.getModel(NavMapContextPopupView.Attributes.class);
        popup.setModel(model);
        // ACTIVE true is what makes the root visible, as asserted below.
        model.putBoolean(NavMapContextPopupView.Attributes.ACTIVE, true);
        model.putCharSequence(NavMapContextPopupView.Attributes.LABEL_TEXT, "Main Street 12");
        model.putString(NavMapContextPopupView.Attributes.SUB_DISTANCE_VALUE, "3.2");
        model.putString(NavMapContextPopupView.Attributes.SUB_DISTANCE_UNIT, "km");
        model.putString(NavMapContextPopupView.Attributes.SUB_TIME_VALUE, "7");
        model.putString(NavMapContextPopupView.Attributes.SUB_TIME_UNIT, "min");
        // With DISTANCE_AND_TIME, the sub label joins each value with its unit and the two pairs
        // with a space, giving 3.2 km 7 min.
        model.putEnum(NavMapContextPopupView.Attributes.SUB_LABEL_TYPE, NavMapContextPopupView$SubLabelType.DISTANCE_AND_TIME);
        model.putEnum(NavMapContextPopupView.Attributes.IMAGE_TYPE, NavMapContextPopupView$ImageType.HOME);

        final View root = popup.getView();
        assertEquals(View.VISIBLE, root.getVisibility());
        assertEquals("Main Street 12", ((TextView) root.findViewById(R.id.mapCtxPopupLabel)).getText().toString());
        final TextView subLabel = (TextView) root.findViewById(R.id.mapCtxPopupSubLabel);
        assertEquals("3.2 km 7 min", subLabel.getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(R.id.mapCtxPopupImage).getVisibility());

        // Switching the type to NONE hides the sub label. Setting the image type to NONE then
        // hides the image in the same way.
        model.putEnum(NavMapContextPopupView.Attributes.SUB_LABEL_TYPE, NavMapContextPopupView$SubLabelType.NONE);
        assertEquals(View.GONE, subLabel.getVisibility());
        model.putEnum(NavMapContextPopupView.Attributes.IMAGE_TYPE, NavMapContextPopupView$ImageType.NONE);
        assertEquals(View.GONE, root.findViewById(R.id.mapCtxPopupImage).getVisibility());
    }

    @Test
    public void aTouchReleasedOnTheBubbleIsAPopupClickOnlyWhileThePopupIsActive() {
        final NavMapContextPopupView popup = newPopup();
        final Model<NavMapContextPopupView.Attributes> model = Model.getModel(NavMapContextPopupView.Attributes.class);
        popup.setModel(model);
        final AtomicInteger clicks = new AtomicInteger();
        // Clicks are counted across both releases, so the count shows which release became a
        // click.
        model.addModelCallback(NavMapContextPopupView.Attributes.POPUP_CLICK_LISTENER, new NavOnMapCtxPopupClickedListener() {
            @Override
            public void onMapCtxPopupClicked() {
                clicks.incrementAndGet();
            }
        });
        final View bubble = popup.getView().findViewById(R.id.mapCtxPopupContainer);

        // The bubble consumes the release in both states, but only the active popup turns it into
        // a click: 0 while inactive, 1 after activating.
        model.putBoolean(NavMapContextPopupView.Attributes.ACTIVE, false);
        assertTrue(release(bubble));
        assertEquals(0, clicks.get());

        model.putBoolean(NavMapContextPopupView.Attributes.ACTIVE, true);
        assertTrue(release(bubble));
        assertEquals(1, clicks.get());
    }

    @Test
    public void theShownPopupReportsItsSizeWithThePinUnderItsCentreOnce() {
        final NavMapContextPopupView popup = newPopup();
        final Model<NavMapContextPopupView.Attributes> model = Model.getModel(NavMapContextPopupView.Attributes.class);
        popup.setModel(model);
        final List<int[]> sizes = new ArrayList<int[]>();
        // Stored as an object value rather than added as a callback.
        model.putObject(NavMapContextPopupView.Attributes.SIZE_UPDATE_LISTENER, new NavOnMapCtxPopupSizeUpdateListener() {
            @Override
            public void onSizeUpdate(final int width, final int height, final int pushPinOffsetX) {
                sizes.add(new int[] { width, height, pushPinOffsetX });
            }
        });
        model.putCharSequence(NavMapContextPopupView.Attributes.LABEL_TEXT, "Main Street 12");

        // A measure while inactive reports nothing.
        measure(popup.getView());
        assertTrue(sizes.isEmpty());

        model.putBoolean(NavMapContextPopupView.Attributes.ACTIVE, true);
        // Two measures while active still give one report, so a second measure does not repeat it.
        measure(popup.getView());
        measure(popup.getView());
        assertEquals(1, sizes.size());
        final View bubble = popup.getView().findViewById(R.id.mapCtxPopupContainer);
        assertEquals(bubble.getMeasuredWidth(), sizes.get(0)[0]);
        assertEquals(bubble.getMeasuredHeight(), sizes.get(0)[1]);
        // The pin offset is half the measured bubble width in integer division. A width of 301
        // gives 150.
        assertEquals(bubble.getMeasuredWidth() / 2, sizes.get(0)[2]);
    }

    /**
     * AT_MOST lets the popup take its wrapped size, up to 800 by 600.
     */
    private static void measure(final View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST));
    }

    /**
     * Sends one ACTION_UP at 1, 1 with no ACTION_DOWN before it and returns whether the view
     * consumed it. The event is recycled once dispatch returns.
     */
    private static boolean release(final View view) {
        final long now = SystemClock.uptimeMillis();
        final MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1f, 1f, 0);
        final boolean consumed = view.dispatchTouchEvent(up);
        up.recycle();
        return consumed;
    }
}
