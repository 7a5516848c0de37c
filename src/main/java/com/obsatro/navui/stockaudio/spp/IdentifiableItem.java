package com.obsatro.navui.stockaudio.spp;

abstract class IdentifiableItem {

    /**
     * If we need to discard this item.
     */
    public boolean discarded = false;

    /**
     * Next serial number.
     */
    private static Integer nextSerialNumber = 0;

    private static final Object lock = new Object();

    /**
     * The serial number of the item.
     */
    public final int serialNumber;

    /**
     * The callback of the item.
     */
    public ISoundPromptPlayerCallBack callback;

    public IdentifiableItem(ISoundPromptPlayerCallBack callback) {
        this.callback = callback;
        synchronized (lock) {
            serialNumber = nextSerialNumber++;
        }
    }
}
