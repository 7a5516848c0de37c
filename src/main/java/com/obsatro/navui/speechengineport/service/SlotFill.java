package com.obsatro.navui.speechengineport.service;

/**
 * This class holds a slot filling action linking a host context and a guest context inside the
 * ContextWrapper.
 */
class SlotFill {

    private final String mSlotName;

    private final int mGuestId;

    /**
     * Immutable pair. ContextWrapper keeps one for each successful host slot fill, in call order.
     */
    public SlotFill(final String slotName, final int guestId) {
        mSlotName = slotName;
        mGuestId = guestId;
    }

    public String getSlotName() {
        return mSlotName;
    }

    public int getGuestId() {
        return mGuestId;
    }
}
