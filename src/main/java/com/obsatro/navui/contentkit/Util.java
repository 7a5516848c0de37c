package com.obsatro.navui.contentkit;

/**
 * Helpers for content.
 */
public final class Util {

    private Util() {
    }

    /**
     * Gives the size of the content together with all the content it depends on.
     *
     * @param content the content.
     * @return the size in bytes.
     */
    public static long getTotalSize(final Content content) {
        long size = content.getTotalSize();
        for (final Content dependency : content.getDependencies()) {
            size += getTotalSize(dependency);
        }
        return size;
    }
}
