package com.obsatro.navui.util;

/**
 * Provides information about memory usage.
 *
 */
public class MemorySize
{
    private final Runtime runtime;

    /**
     * Creates instance of MemorySize.
     */
    public MemorySize() {
        this.runtime = Runtime.getRuntime();
    }

    /**
     * Gets free memory size in bytes.
     * @return free memory size.
     */
    public long bytesFree() {
        final long total = runtime.totalMemory();
        // This is the heap ceiling minus the heap already reserved, plus unused space inside
        // the reserved heap.
        return bytesTotal() - total + runtime.freeMemory();
    }

    /**
     * Gets total memory size in bytes.
     * @return total memory size.
     */
    public long bytesTotal() {
        return runtime.maxMemory();
    }
}
