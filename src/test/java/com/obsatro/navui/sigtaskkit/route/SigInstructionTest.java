/*
 * Checks two route rules of SigInstruction. A cached instruction that is only a thumbnail stays at
 * THUMBNAIL when another thumbnail updates it. Sign posts that differ only in their road shield
 * are not equal.
 */
package com.obsatro.navui.sigtaskkit.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

/**
 * An instruction of the guidance list takes the parts that a later copy of it brings.
 */
public class SigInstructionTest {

    @Test
    public void aThumbnailOnlyInstructionUpdatedByAnotherThumbnailStaysAThumbnail() {
        // The update brings an instruction that is itself only a thumbnail with the same values,
        // so nothing moves the cached stage past THUMBNAIL.
        final SigInstruction cached = new SigInstruction(new SigInstructionThumbnail(3, 1200, 40, null));

        cached.updateInstruction(new SigInstruction(new SigInstructionThumbnail(3, 1200, 40, null)));

        assertEquals(SigInstruction$InstructionStage.THUMBNAIL, cached.getInstructionStage());
    }

    @Test
    public void signPostsWithOtherRoadShieldsAreNotEqual() {
        // Same text and the same null fields, so only the shield text, A9 against A8, can tell
        // them apart.
        assertNotEquals(new SigSignPost("Munich", null, null, new SigRoadShieldInfo("A9")),
                new SigSignPost("Munich", null, null, new SigRoadShieldInfo("A8")));
    }
}
