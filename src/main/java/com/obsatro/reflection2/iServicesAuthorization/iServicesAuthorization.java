/*
 * Holds the size limits used when marshaling authorization messages and the final-field
 * subscription entry record that both proxies write and read field by field.
 */
package com.obsatro.reflection2.iServicesAuthorization;

public interface iServicesAuthorization
{
   
   
   
   
   public static final short KiServicesAuthorizationMaxUsernameLength = (short)255;
   public static final short KiServicesAuthorizationMaxSubscriptionProductNameLength = (short)255;
   /**
    * The country list limit of 300 is checked against a uint16 count on the wire; the other list
    * and string limits are 255.
    */
   public static final short KiServicesAuthorizationMaxCountryListSize = (short)300;
   public static final short KiServicesAuthorizationMaxSubscriptionListSize = (short)255;
   /**
    * Each country code is read and written as an ASCII string with a length limit of 2.
    */
   public static final byte KiServicesAuthorizationISOCountryCodeSize = (byte)2;

    public final class TiServicesAuthorizationSubscriptionEntry
    {
       public final short       serviceId;
       public final String      productName;
       /**
        * Kept by reference, not copied, so changing the caller's array later changes this entry
        * too.
        */
       public final String[]    availableCountries;
       public final long        startDate;
       public final long        endDate;
       public final boolean     available;
   
       public TiServicesAuthorizationSubscriptionEntry(short serviceId, String productName, String[] availableCountries, long startDate, long endDate, boolean available)
       {
          this.serviceId = serviceId;
          this.productName = productName;
          this.availableCountries = availableCountries;
          this.startDate = startDate;
          this.endDate = endDate;
          this.available = available;
       }
    }
}
