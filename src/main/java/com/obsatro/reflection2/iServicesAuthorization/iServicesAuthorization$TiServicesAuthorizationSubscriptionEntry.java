package com.obsatro.reflection2.iServicesAuthorization;

/**
 * The fields are final, but the country array is stored by reference, so a caller that keeps the
 * array can still change its contents.
 */
public final class iServicesAuthorization$TiServicesAuthorizationSubscriptionEntry
{
   public final short       serviceId;
   public final String      productName;
   public final String[]    availableCountries;
   /**
    * Dates are unsigned 32-bit on the wire. A long is used to hold values up to 4294967295 without
    * going negative.
    */
   public final long        startDate;
   public final long        endDate;
   public final boolean     available;
   
   public iServicesAuthorization$TiServicesAuthorizationSubscriptionEntry(short serviceId, String productName, String[] availableCountries, long startDate, long endDate, boolean available)
   {
      this.serviceId = serviceId;
      this.productName = productName;
      this.availableCountries = availableCountries;
      this.startDate = startDate;
      this.endDate = endDate;
      this.available = available;
   }
}
