package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.util.BoundingBox;
import com.obsatro.navui.sigtaskkit.managers.MapCorrectionManager;

/**
 * This class provides a base to pass selection details around.
 */
class MapCorrectionHandler$SigSelectionDetails implements MapCorrectionManager.SelectionDetails {

    /**
     * -1 marks a failed selection. The handler creates such instances when the peer reports a
     * non-zero result.
     */
    private final int selectionId;

    /**
     * Null until set, and never set on failed selections.
     */
    private BoundingBox boundingBox;

    /**
     * Creates the selection details.
     * @param selectionId The unique id of this selection.
     */
    public MapCorrectionHandler$SigSelectionDetails(final int selectionId) {
        this.selectionId = selectionId;
    }

    /*
     * (non-Javadoc)
     * @see com.obsatro.navui.sigtaskkit.managers.MapCorrectionManager$SelectionDetails#isValid()
     */
    @Override
    public boolean isValid() {
        // A selection is invalid if it has a selection ID of -1
        return (selectionId != -1);
    }

    @Override
    public int selectionId() {
        return selectionId;
    }

    /**
     * @param boundingBox
     *            the boundingBox to set
     */
    public void setBoundingBox(final BoundingBox boundingBox) {
        this.boundingBox = boundingBox;
    }

    /*
     * (non-Javadoc)
     * @see com.obsatro.navui.sigtaskkit.managers.MapCorrectionManager$SelectionDetails#getBoundingBox()
     */
    @Override
    public BoundingBox getBoundingBox() {
        return boundingBox;
    }

}
