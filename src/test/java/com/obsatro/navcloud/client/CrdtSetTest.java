/*
 * Checks how Favorites sets merge and diff, on small sets built by two helpers. Each set gets a
 * timestamp, a tag derived from it and FavoriteState elements that all share one creation time and
 * location. For an id present on both sides, the state with the later lastModified wins, and a
 * removal wins a tie. Removed elements stay in getElements() while dropping out of getValues(). A
 * diff keeps only states the other set lacks or holds older.
 */
package com.obsatro.navcloud.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obsatro.navcloud.client.domain.Favorite;
import com.obsatro.navcloud.client.domain.FavoriteState;
import com.obsatro.navcloud.client.domain.Location;

import org.junit.Test;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/** How two copies of the favorites set are put together: per element, the later state wins. */
public class CrdtSetTest {

    /**
     * A random id made once per class load, used for the elements that must meet each other in a
     * merge.
     */
    private static final UUID ID = UUID.randomUUID();

    private static FavoriteState state(final UUID id, final String name, final long lastModified, final boolean removed) {
        return Favorite.stateBuilder(id, name, 1000L, lastModified, new Location(1000, 2000)).setRemoved(removed).build();
    }

    /**
     * The tag is "tag-" plus the time, so favorites(20, ...) carries "tag-20", which the first
     * test expects back from a merge.
     */
    private static Favorites favorites(final long time, final FavoriteState... states) {
        final Set<FavoriteState> elements = new HashSet<FavoriteState>();
        for (final FavoriteState state : states) {
            elements.add(state);
        }
        return new Favorites(elements, new Date(time), "tag-" + time);
    }

    @Test
    public void theLaterStateOfAnElementWins() {
        final Favorites mine = favorites(10, state(ID, "Old name", 100, false));
        final Favorites theirs = favorites(20, state(ID, "New name", 200, false));
        // Both sides hold ID: lastModified 200 beats 100, so the merge keeps "New name", and
        // merging the other way round must give the same values.
        final Favorites merged = mine.merge(theirs);
        assertEquals(1, merged.getValues().size());
        assertEquals("New name", merged.getValues().iterator().next().getName());
        assertEquals(merged.getValues(), theirs.merge(mine).getValues());
        // the timestamp and tag are the later set's
        assertEquals(new Date(20), merged.getTimeStamp());
        assertEquals("tag-20", merged.getTag());
    }

    @Test
    public void aRemovalAtTheSameTimeWins() {
        final Favorites kept = favorites(10, state(ID, "Park", 100, false));
        // Both states have lastModified 100 and differ only in the removed flag, so the tie must
        // be settled by the removal.
        final Favorites removed = favorites(10, state(ID, "Park", 100, true));
        assertTrue(kept.merge(removed).getValues().isEmpty());
        assertTrue(removed.merge(kept).getValues().isEmpty());
        // The removed state survives as an element, hidden from getValues().
        assertEquals(1, kept.merge(removed).getElements().size());
    }

    @Test
    public void elementsOfBothSidesAreKept() {
        final UUID other = UUID.randomUUID();
        final Favorites merged = favorites(10, state(ID, "Home", 100, false)).merge(favorites(20, state(other, "Work", 100, false)));
        assertEquals(2, merged.getValues().size());
    }

    @Test
    public void theDiffHoldsOnlyWhatTheOtherSideLacks() {
        final UUID other = UUID.randomUUID();
        final Favorites server = favorites(10, state(ID, "Park", 100, false));
        final Favorites local = favorites(20, state(ID, "Park", 100, false), state(other, "Gym", 150, false));
        // ID has equal states on both sides, so only the element of the other id is left in the
        // diff.
        final Favorites diff = local.diff(server);
        assertEquals(1, diff.getElements().size());
        assertEquals(other, diff.getElements().iterator().next().getId());

        final Favorites renamed = favorites(30, state(ID, "Big park", 300, false));
        assertEquals("Big park", renamed.diff(server).getValues().iterator().next().getName());
        // The server's state of ID, at 100, is older than the renamed one at 300, so the server
        // has nothing the renamed set lacks.
        assertTrue(server.diff(renamed).isEmpty());
    }

    @Test
    public void aSetFromTheServerIsNotLocal() {
        final Favorites local = favorites(10, state(ID, "Park", 100, false));
        assertTrue(local.isLocal());
        final Favorites fromServer = local.makeNonLocal();
        assertFalse(fromServer.isLocal());
        // A merge with a non-local set is not local.
        assertFalse(local.merge(fromServer).isLocal());
    }
}
