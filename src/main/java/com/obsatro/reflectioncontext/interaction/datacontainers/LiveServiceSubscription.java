/*
 * Records one subscription to a live service: the service id, product name, start and end dates,
 * and an availability flag. All fields are final and set in the constructor, with getters only for
 * the product name and end date. The other fields are read only by toString, hashCode and equals.
 */
package com.obsatro.reflectioncontext.interaction.datacontainers;

import com.obsatro.reflectioncontext.interaction.enums.LiveServiceAuthorizationServiceId;
import com.obsatro.reflectioncontext.utils.EqualsUtils;

public class LiveServiceSubscription  {
    private final LiveServiceAuthorizationServiceId serviceId;
    private final String productName;
    private final long startDate;
    private final long endDate;
    private final boolean available;

    public LiveServiceSubscription(LiveServiceAuthorizationServiceId serviceId,
            String productName,
            long startDate,
            long endDate,
            boolean available) {
        this.serviceId = serviceId;
        this.productName = productName;
        this.startDate = startDate;
        this.endDate = endDate;
        this.available = available;
    }

    public final String getProductName() {
        return productName;
    }

    public final long getEndDate() {
        return endDate;
    }

    @Override
    public String toString() {
        return "LiveServiceSubscription [mServiceId=" + serviceId
                + ", mProductName=" + productName + ", mStartDate="
                + startDate + ", mEndDate=" + endDate + ", mAvailable="
                + available + "]";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Fields are mixed in alphabetical order: available adds 1231 or 1237, the two long dates
        // are folded as value ^ (value >>> 32), and a null product name or service id adds 0.
        // serviceId is an enum, whose hashCode is identity-based, so the hash of a given
        // subscription can differ from one run of the program to the next.
        result = prime * result + (available ? 1231 : 1237);
        result = prime * result + (int) (endDate ^ (endDate >>> 32));
        result = prime * result
                + (productName == null ? 0 : productName.hashCode());
        result = prime * result
                + (serviceId == null ? 0 : serviceId.hashCode());
        result = prime * result + (int) (startDate ^ (startDate >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // instanceof returns false for null before any field is read.
        if (!(obj instanceof LiveServiceSubscription)) {
            return false;
        }

        LiveServiceSubscription other = (LiveServiceSubscription) obj;

        if (!EqualsUtils.equalBooleans(available, other.available)) {
            return false;
        }

        if (!EqualsUtils.equalLongs(endDate, other.endDate)) {
            return false;
        }

        if (!EqualsUtils.equalObjects(productName, other.productName)) {
            return false;
        }

        if (!EqualsUtils.equalObjects(serviceId, other.serviceId)) {
            return false;
        }

        if (!EqualsUtils.equalLongs(startDate, other.startDate)) {
            return false;
        }

        return true;
    }
}
