/*
 * Checks SigDirectiveSet, which keeps directives by id, each with a type and a priority: lookup,
 * sorting by priority, removal, clearing and duplication.
 */
package com.obsatro.navui.sigappkit.directive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.obsatro.navui.appkit.directive.Directive;
import com.obsatro.navui.appkit.directive.Directive$Type;
import com.obsatro.navui.stocksystemport.StockPubSubManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SigDirectiveSetTest {

    /**
     * Each test gets a fresh set, since JUnit builds a new instance for each test method.
     */
    private final SigDirectiveSet set = new SigDirectiveSet(new StockPubSubManager());

    /**
     * Maps directives to their ids so that order can be compared as a plain list.
     */
    private static List<Integer> ids(final List<Directive> directives) {
        final List<Integer> ids = new ArrayList<Integer>();
        for (final Directive directive : directives) {
            ids.add(directive.getId());
        }
        return ids;
    }

    @Test
    public void aScreenFindsItsDirectivesById() {
        // add returns the created directive, and find must hand back that same object.
        final Directive drive = set.add(Directive$Type.PRIMARY, 11, 0);
        set.add(Directive$Type.NONE, 12, 1);

        assertSame(drive, set.find(11));
        assertEquals(Directive$Type.PRIMARY, set.find(11).getType());
        assertNull(set.find(13));
        assertEquals(2, set.size());
    }

    @Test
    public void thePriorityOrderPutsLowerPrioritiesFirstAndLeavesTheSetAsItWas() {
        // Priorities 5, 0 and 2 for ids 1, 2 and 3 sort to ids 2, 3, 1 under the priority
        // comparator.
        set.add(Directive$Type.NONE, 1, 5);
        set.add(Directive$Type.NONE, 2, 0);
        set.add(Directive$Type.NONE, 3, 2);

        assertEquals(List.of(2, 3, 1), ids(set.asList(SigDirectiveSet.priorityComparator)));
        // A null comparator yields the insertion order 1, 2, 3, showing that the sorted call did
        // not reorder the set itself.
        assertEquals(List.of(1, 2, 3), ids(set.asList(null)));
    }

    @Test
    public void removedAndClearedDirectivesAreGone() {
        set.add(Directive$Type.NONE, 1, 0);
        set.add(Directive$Type.NONE, 2, 0);

        set.remove(1);
        assertNull(set.find(1));
        assertEquals(1, set.size());

        set.clear();
        assertTrue(set.isEmpty());
    }

    @Test
    public void aDuplicateHoldsTheSameDirectives() {
        set.add(Directive$Type.NONE, 1, 0);
        assertEquals(List.of(1), ids(set.duplicate().asList(null)));
    }
}
