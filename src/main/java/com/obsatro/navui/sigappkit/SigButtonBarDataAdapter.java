/*
 * Connects a directive set to a button bar model. Each new set is sorted by priority, filtered
 * down to directives with context affinity 0, and published as the bar's button list. A button
 * click comes back as a directive id, which is looked up in the current set and invoked. The
 * adapter registers itself as the click listener when constructed, and release removes it again.
 */
package com.obsatro.navui.sigappkit;

import com.obsatro.navui.appkit.DirectiveAdapter;
import com.obsatro.navui.appkit.directive.Directive;
import com.obsatro.navui.appkit.directive.DirectiveSet;
import com.obsatro.navui.controlport.NavOnDirectiveClickedListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.sigappkit.directive.SigDirectiveSet;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Prof;
import com.obsatro.navui.viewkit.NavButtonBarView;

import java.util.Iterator;
import java.util.List;
import com.obsatro.navui.viewkit.NavButtonBarView$Attributes;

public class SigButtonBarDataAdapter implements DirectiveAdapter, NavOnDirectiveClickedListener {
    private final Model<NavButtonBarView$Attributes> buttonBarModel;
    private DirectiveSet directiveSet = null;

    public SigButtonBarDataAdapter(Model<NavButtonBarView$Attributes> model) {
        // A null model is rejected at once with a NullPointerException.
        if (model != null) {
            this.buttonBarModel = model;
            this.buttonBarModel.addModelCallback(NavButtonBarView$Attributes.CLICK_LISTENER, this);
            return;
        }
        throw new NullPointerException("Null Model");
    }

    @Override
    public void onDirectiveSetChanged(DirectiveSet newDirectiveSet) {
        if (newDirectiveSet == null) {
            throw new NullPointerException("DirectiveSet is null");
        }
        if (Log.entryEnabled) {
            new StringBuilder("onDirectiveSetChanged() set = ").append(newDirectiveSet);
        }
        this.directiveSet = newDirectiveSet;
        // Only directives with context affinity 0 stay on the bar: affinities 0, 2, 0 give two
        // buttons, still in priority order.
        List<Directive> asList = this.directiveSet.asList(SigDirectiveSet.priorityComparator);
        Iterator<Directive> it = asList.iterator();
        while (it.hasNext()) {
            if (it.next().getContextAffinity() != 0) {
                it.remove();
            }
        }
        if (Log.verboseEnabled) {
            new StringBuilder("\tfiltered and priority ordered list = ").append(asList);
        }
        this.buttonBarModel.putObject(NavButtonBarView$Attributes.FILTERED_DIRECTIVE_LIST, asList);
    }

    @Override
    public void onDirectiveClicked(int i) {
        if (Log.entryEnabled) {
            new StringBuilder("onDirectiveClicked() directive id = 0x").append(Integer.toHexString(i));
        }
        // Needs a set to have been delivered first, since the id is looked up in the last set
        // passed to onDirectiveSetChanged.
        Directive find = this.directiveSet.find(i);
        if (find != null) {
            find.invoke();
            if (Prof.timingEnabled) {
                Prof.timestamp("SigButtonBarDataAdapter", "KPI:ButtonBarButtonPressed");
            }
            return;
        }
        // An unknown id ends in an AssertionError naming it in hex, for example id 26 gives
        // "0x1a".
        throw new AssertionError("invalid id. Got 0x" + Integer.toHexString(i));
    }

    public void release() {
        // After this, clicks on the bar no longer reach this adapter.
        this.buttonBarModel.removeModelCallback(NavButtonBarView$Attributes.CLICK_LISTENER, this);
    }
}
