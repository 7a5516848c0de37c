/*
 * Holds one subscription record: a service id, a product name, a set of countries, start and end
 * dates and an availability flag, all in final fields. Instances come from the nested builder,
 * which collects the fields, maps country names to country ids and then calls the private
 * constructor, or from the copy constructor. equals and hashCode compare the id, name, dates and
 * flag but not the countries, so two records that differ only in countries compare equal and hash
 * alike. getCountries hands out the set this object holds rather than a copy.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.liveservice.SubscriptionDetails;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.ISO3166Map;
import com.obsatro.navui.util.ISO3166Map.CountryId;

import java.util.Collection;
import java.util.EnumSet;
import java.util.Set;
import com.obsatro.navui.taskkit.liveservice.SubscriptionDetails$SubscriptionServiceId;

public class SigSubscriptionDetails implements SubscriptionDetails {

    /**
     * Resolved from an int id; the builder converts its stored id back to an int, and the
     * constructor maps it to this type again.
     */
    private final SubscriptionDetails$SubscriptionServiceId serviceId;
    private final String productName;
    /**
     * An EnumSet iterates in the enum's declaration order, so toString lists countries in that
     * order rather than in the order they were added, and a repeated country is kept once.
     */
    private final Set<CountryId> countries = EnumSet.noneOf(CountryId.class);
    private final long startDate;
    private final long endDate;
    private final boolean available;

    /**
     * To instantiate an SigSubscriptionDetails use the SigSubscriptionDetails.SigSubscriptionDetailsBuilder as a builder
     */
    private SigSubscriptionDetails(int serviceId, String productName, Set<CountryId> countries, long startDate, long endDate, boolean available) {
        this.serviceId = SubscriptionDetails$SubscriptionServiceId.getSubscriptionServiceId(serviceId);
        this.productName = productName;
        // The countries are copied into this object's own set, so later changes to the builder's
        // set do not reach this instance.
        this.countries.addAll(countries);
        this.startDate = startDate;
        this.endDate = endDate;
        this.available = available;
    }

    /**
     * The copy-constructor
     * 
     * @param s The Subscription details you want to copy
     */
    public SigSubscriptionDetails(SigSubscriptionDetails s) {
        this.serviceId = s.serviceId;
        this.productName = s.productName;
        // Copies the other record's countries into a fresh set, so the copy and the original do
        // not share one.
        this.countries.addAll(s.countries);
        this.startDate = s.startDate;
        this.endDate = s.endDate;
        this.available = s.available;
    }

    @Override
    public int hashCode() {
        // Starts at 31 plus the integer id, then folds in each field as 31 * hash + fieldHash; for
        // id 2 the start value is 33. Countries are left out, which keeps this consistent with
        // equals.
        int hash = 31 + serviceId.getSubscriptionServiceId();
        hash = 31 * hash + ComparisonUtil.hashCodeOfObject(productName);
        hash = 31 * hash + ComparisonUtil.hashCodeOfObject(startDate);
        hash = 31 * hash + ComparisonUtil.hashCodeOfObject(endDate);
        hash = 31 * hash + ComparisonUtil.hashCodeOfObject(available);

        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        // check for self-comparison
        if (obj == this)
            return true;

        // instanceof is false for null, so comparing with null returns false here.
        if (!(obj instanceof SigSubscriptionDetails))
            return false;

        SigSubscriptionDetails s = (SigSubscriptionDetails) obj;

        // Two null product names compare equal; a null name and a non-null name compare unequal.
        return serviceId.equals(s.serviceId) && (productName == null ? s.productName == null : productName.equals(s.productName)) && (startDate == s.startDate) && (endDate == s.endDate) && (available == s.available);
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder("SigSubscriptionDetails(");
        result.append("Id=").append(this.serviceId);
        result.append(", Name=").append(this.productName);
        // Each country gets its own ", Countries: " label, so two countries print as ", Countries:
        // A, Countries: B"; with no countries the label is left out.
        if (!countries.isEmpty()) {
            for (CountryId countryId : countries) {
                result.append(", Countries: ").append(countryId);
            }
        }
        result.append(", StartDate=").append(startDate);
        result.append(", EndDate=").append(endDate);
        result.append(", AvailableFlag= ").append(available);
        result.append(")");
        return result.toString();
    }

    @Override
    public SubscriptionDetails$SubscriptionServiceId getSubscriptionServiceId() {
        return this.serviceId;
    }

    @Override
    public String getSubscriptionProductName() {
        return this.productName;
    }

    @Override
    public long getStartDate() {
        return this.startDate;
    }

    @Override
    public long getEndDate() {
        return this.endDate;
    }

    @Override
    public boolean isSubscriptionAvailable() {
        return this.available;
    }

    @Override
    public Collection<CountryId> getCountries() {
        // Returns the set held by this object, not a copy.
        return this.countries;
    }

    /**
     * The builder that is used to create the SigSubscriptionDetails
     */
    public static class SigSubscriptionDetailsBuilder {

        /**
         * Null until setSubscriptionServiceId is called; buildSubscriptionDetail dereferences it,
         * so that setter must run before building.
         */
        private SubscriptionDetails$SubscriptionServiceId serviceId;
        private String productName;
        /**
         * Adding the same country twice leaves a single entry, since this is a set.
         */
        private final Set<CountryId> countries = EnumSet.noneOf(CountryId.class);
        /**
         * The dates default to 0 and the availability flag to false if their setters are never
         * called.
         */
        private long startDate;
        private long endDate;
        private boolean available;

        public SigSubscriptionDetailsBuilder setSubscriptionServiceId(int id) {
            this.serviceId = SubscriptionDetails$SubscriptionServiceId.getSubscriptionServiceId(id);
            return this;
        }

        public SigSubscriptionDetailsBuilder setSubscriptionProductName(String name) {
            this.productName = name;
            return this;
        }

        public SigSubscriptionDetailsBuilder addCountry(String name) {
            // The name is mapped to a country id through ISO3166Map before it is stored.
            this.countries.add(ISO3166Map.getCountryId(name));
            return this;
        }

        public SigSubscriptionDetailsBuilder setSubscriptionStartDate(long startDate) {
            this.startDate = startDate;
            return this;
        }

        public SigSubscriptionDetailsBuilder setSubscriptionEndDate(long endDate) {
            this.endDate = endDate;
            return this;
        }

        public SigSubscriptionDetailsBuilder setSubscriptionAvailableFlag(boolean available) {
            this.available = available;
            return this;
        }

        /**
         * Builds a SigSubscriptionDetails from the current contents of the Builder
         * 
         * @return A SigSubscriptionDetails
         */
        public SigSubscriptionDetails buildSubscriptionDetail() {
            // The builder is not reset, so it can build several records; each one takes its own
            // copy of the countries collected so far.
            return new SigSubscriptionDetails(this.serviceId.getSubscriptionServiceId(), this.productName, this.countries, this.startDate, this.endDate, this.available);
        }

    }

}
