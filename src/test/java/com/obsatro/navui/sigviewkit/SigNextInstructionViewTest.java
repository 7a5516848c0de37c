/*
 * Checks that SigNextInstructionView shows the instruction type, road info and override text that
 * its model holds. The view is created through SigViewContext with a themed context and bound to a
 * model whose click callback counts clicks. One test then walks through several model states in
 * turn: a right turn with road name, shield and exit; an override text shown first as a button and
 * then as a label; and a cleared override text with a new turn. After each state it checks the
 * views concerned.
 */
package com.obsatro.navui.sigviewkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.stockcontrolport.StockControlContext;
import com.obsatro.navui.viewkit.NavNextInstructionView;
import com.obsatro.navui.viewkit.NavNextInstructionView$Attributes;
import com.obsatro.navui.viewkit.NavNextInstructionView$InstructionType;
import com.obsatro.navui.viewkit.NavNextInstructionView$OverrideMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SigNextInstructionViewTest {

    @Test
    public void instructionRoadInfoAndOverrideTextReachTheirViews() {
        // The factory is set on the inflater before newView, so views inflated in this context go
        // through the view context's factory.
        final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.productTheme);
        final SigViewContext viewContext = new SigViewContext(new StockControlContext());
        LayoutInflater.from(context).setFactory(viewContext.getViewFactory());
        final NavNextInstructionView view = viewContext.newView(NavNextInstructionView.class, context, null);
        final Model<NavNextInstructionView$Attributes> model = Model.getModel(NavNextInstructionView$Attributes.class);
        // A one-element array lets the anonymous listener raise the count.
        final int[] clicks = new int[1];
        // Registered on the model before setModel. The override button's click reaches it.
        model.addModelCallback(NavNextInstructionView$Attributes.CLICK_LISTENER, new NavOnClickListener() {
            @Override
            public void onClick(final View clicked) {
                clicks[0]++;
            }
        });
        view.setModel(model);
        final View root = view.getView();
        // Each view is looked up once, and the same references are checked after every model
        // change, so the view updates them in place.
        final ImageView arrow = (ImageView) root.findViewById(R.id.nextInstructionImage);
        final View distance = root.findViewById(R.id.nextInstructionDistance);
        final TextView overrideLabel = (TextView) root.findViewById(R.id.nextInstructionOverrideText);
        final TextView overrideButton = (TextView) root.findViewById(R.id.nextInstructionOverrideButton);

        // a right turn shows the turn arrow; the road name and the exit show in the road info
        model.putEnum(NavNextInstructionView$Attributes.INSTRUCTION_TYPE, NavNextInstructionView$InstructionType.RIGHT);
        model.putString(NavNextInstructionView$Attributes.NEXT_ROAD_NAME, "Main Street");
        model.putString(NavNextInstructionView$Attributes.PRIMARY_ROAD_SHIELD_TEXT, "A1");
        model.putString(NavNextInstructionView$Attributes.EXIT_NUMBER, "12");
        assertEquals(View.VISIBLE, arrow.getVisibility());
        // A RIGHT instruction shows the next_instruction_turn drawable, read through NavImage's
        // resource getter.
        assertEquals(R.drawable.next_instruction_turn, ((com.obsatro.navui.controlport.NavImage) arrow).getImageResource());
        assertEquals("Main Street", ((TextView) root.findViewById(R.id.signpostStreetNameLabel)).getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(R.id.roadInfoRoadSection).getVisibility());
        // An exit number shows the exit part of the road info, carrying that number.
        assertEquals("12", ((TextView) root.findViewById(R.id.roadExitNumber)).getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(R.id.roadInfoExit).getVisibility());

        // an override text takes the place of the arrow and the distance, as a button in BUTTON mode;
        // the -1 of an icon the theme does not set shows no icon
        model.putInt(NavNextInstructionView$Attributes.OVERRIDE_TEXT_DRAWABLE, -1);
        model.putEnum(NavNextInstructionView$Attributes.OVERRIDE_MODE, NavNextInstructionView$OverrideMode.BUTTON);
        model.putCharSequence(NavNextInstructionView$Attributes.OVERRIDE_TEXT, "Drive");
        // In BUTTON mode, the text goes to the button while the arrow, the distance and the label
        // stay hidden.
        assertEquals(View.GONE, arrow.getVisibility());
        assertEquals(View.GONE, distance.getVisibility());
        assertEquals(View.GONE, overrideLabel.getVisibility());
        assertEquals(View.VISIBLE, overrideButton.getVisibility());
        assertEquals("Drive", overrideButton.getText().toString());
        // The click on the override button is the one click counted.
        assertTrue(overrideButton.performClick());
        assertEquals(1, clicks[0]);
        // Switching to NORMAL moves the same text from the button to the label without setting it
        // again.
        model.putEnum(NavNextInstructionView$Attributes.OVERRIDE_MODE, NavNextInstructionView$OverrideMode.NORMAL);
        assertEquals(View.GONE, overrideButton.getVisibility());
        assertEquals(View.VISIBLE, overrideLabel.getVisibility());
        assertEquals("Drive", overrideLabel.getText().toString());

        // an empty override text brings the arrow and the distance back
        model.putCharSequence(NavNextInstructionView$Attributes.OVERRIDE_TEXT, "");
        // Setting LEFT after clearing the text shows the arrow again, and the label hides with the
        // cleared text.
        model.putEnum(NavNextInstructionView$Attributes.INSTRUCTION_TYPE, NavNextInstructionView$InstructionType.LEFT);
        assertEquals(View.GONE, overrideLabel.getVisibility());
        assertEquals(View.VISIBLE, distance.getVisibility());
        assertEquals(View.VISIBLE, arrow.getVisibility());
    }
}
