/*
 * Orders MobileTomTomServicesItem objects by id first, then switch state, title, description and
 * status, each key consulted only when all earlier keys tie. A null string field sorts before any
 * non-null value, and two non-null strings use their natural String order. The five keys are the
 * same fields that MobileTomTomServicesItem.equals compares, so a result of 0 matches equality.
 */
package com.obsatro.navui.mobileappkit;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Compare two  elements {@code MobileTomTomServicesItem}
 */
public class MobileTomTomServicesItemComparator implements Serializable, Comparator<MobileTomTomServicesItem> {

    public MobileTomTomServicesItemComparator() { }

    /*
     * compare objects by ID, switch state, title, description and status
     */
    @Override
    public int compare(final MobileTomTomServicesItem i1, final MobileTomTomServicesItem i2) {
        int result = 0;
        // Identical references, including two nulls, skip every key and yield 0.
        if (i1 != i2) {
            if (i1.getId() < i2.getId()) {
                result = -1;
            } else if (i1.getId() > i2.getId()) {
                result = 1;
            } else {
                // A switched-off item sorts before a switched-on one; for equal ids, i1 off and i2
                // on returns -1.
                if (!i1.getSwitchState() && i2.getSwitchState()) {
                    return -1;
                } else if (i1.getSwitchState() && !i2.getSwitchState()) {
                    return 1;
                }
                int localResult = 0;
                // Two null titles count as a tie and fall through to the description check.
                if ((i1.getTitle() == null) && (i2.getTitle() != null)) {
                    return -1;
                } else if ((i1.getTitle() != null) && (i2.getTitle() == null)) {
                    return 1;
                } else if ((i1.getTitle() != null) && (i2.getTitle() != null)) {
                    localResult = i1.getTitle().compareTo(i2.getTitle());
                    if (localResult != 0) {
                        return localResult;
                    }
                }
                if ((i1.getDescription() == null) && (i2.getDescription() != null)) {
                    return -1;
                } else if ((i1.getDescription() != null) && (i2.getDescription() == null)) {
                    return 1;
                } else if ((i1.getDescription() != null) && (i2.getDescription() != null)) {
                    localResult = i1.getDescription().compareTo(i2.getDescription());
                    if (localResult != 0) {
                        return localResult;
                    }
                }
                // Status is the last key, so it sets result instead of returning; equal or
                // both-null statuses leave result at 0.
                if ((i1.getStatus() == null) && (i2.getStatus() != null)) {
                    result = -1;
                } else if ((i1.getStatus() != null) && (i2.getStatus() == null)) {
                    result = 1;
                } else if ((i1.getStatus() != null) && (i2.getStatus() != null)) {
                    localResult = i1.getStatus().compareTo(i2.getStatus());
                    if (localResult != 0) {
                        result = localResult;
                    }
                }
            }
        }

        return result;
    }
}
