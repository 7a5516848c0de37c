package com.obsatro.iconassets2;

/**
 * Bit flags. Each constant is a distinct power of two, so they combine with OR.
 */
public class UsageTypeMask {
    public static final int TWO_DIMENSIONAL = 0x1;
    public static final int THREE_DIMENSIONAL = 0x2;
      
    public static final int NIGHT = 0x4;
    public static final int DAY = 0x8;

    public static final int HIGHLIGHTED = 0x10;
    /**
     * A separate bit, not the absence of HIGHLIGHTED. A mask may lack both or carry both.
     */
    public static final int NOT_HIGHLIGHTED = 0x2000;

    public static final int MAP = 0x20;

    public static final int LIST = 0x40; 
    
    public static final int STACKED = 0x80;
    /**
     * Likewise a separate bit from STACKED.
     */
    public static final int NOT_STACKED = 0x4000;
    
    public static final int ON_ROUTE = 0x100;
    public static final int OFF_ROUTE = 0x200;
    
    public static final int GUIDANCE = 0x400;

    public static final int INSTRUMENT_CLUSTER_DISPLAY = 0x800;
    public static final int HEAD_UP_DISPLAY = 0x1000;
    
    /**
     * ORs all arguments together. No arguments give 0, and repeated flags change nothing.
     */
    public static int combinedMask(int... usageTypeMasks) {
        int combinedTypeMask = 0;
        for (int usageTypeMask : usageTypeMasks) {
            combinedTypeMask |= usageTypeMask;
        }
        return combinedTypeMask;
    }
    
    /**
     * Method returns boolean value. Result is true if actual mask contains all requested tags.
     * 
     * @param actualMask
     *            The actual mask.
     * @param usageTypeMasks
     *            The rest flags for which actual mask will be compared.
     * @return Returns true if actual mask contains all requested tags.
     */
    public static boolean matchesAll(int actualMask, int... usageTypeMasks) {
        int combinedMask = combinedMask(usageTypeMasks);
        // With no flags requested this is always true.
        return ((actualMask & combinedMask) == combinedMask);
    }

    /**
     * Method returns boolean value. Result is true if actual mask contains any of the requested tags.
     * 
     * @param actualMask
     *            The actual mask.
     * @param usageTypeMasks
     *            The rest flags for which actual mask will be compared.
     * @return Returns true if actual mask contains any of the requested tags.
     */
    public static boolean matchesAny(int actualMask, int... usageTypeMasks) {
        int combinedMask = combinedMask(usageTypeMasks);
        // With no flags requested this is always false.
        return ((actualMask & combinedMask) != 0);
    }

    /**
     * Method returns boolean value. Result is true if actual mask contains only requested tags.
     * 
     * @param actualMask
     *            The actual mask.
     * @param usageTypeMasks
     *            The rest flags for which actual mask will be compared.
     * @return Returns true if actual mask contains only requested tags.
     */
    public static boolean matchesExactly(int actualMask, int... usageTypeMasks) {
        int combinedMask = combinedMask(usageTypeMasks);
        // Any extra bit in actualMask makes this false. With no flags requested, only 0 matches.
        return (actualMask == combinedMask);
    }
}
