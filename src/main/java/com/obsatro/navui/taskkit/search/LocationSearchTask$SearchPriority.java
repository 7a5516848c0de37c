/*
 * Search priority levels whose integers run from 0 for LOW to 2 for HIGH, so levels compare
 * numerically.
 */
package com.obsatro.navui.taskkit.search;

public enum LocationSearchTask$SearchPriority
{
    LOW(0), MEDIUM(1), HIGH(2);

    private final int priority;

    LocationSearchTask$SearchPriority(int priority)
    {
        this.priority = priority;
    }

    public final int getPriority()
    {
        return this.priority;
    }
}
