package com.obsatro.reflection2.iServicesAuthorization;

public interface iServicesAuthorization
{
   
   
   
   
   /**
    * Size limits shared by both proxies. Subscription counts go on the wire as one byte, so 255 is
    * their full range. Country counts use uint16 because 300 does not fit in a byte.
    */
   public static final short KiServicesAuthorizationMaxUsernameLength = (short)255;
   public static final short KiServicesAuthorizationMaxSubscriptionProductNameLength = (short)255;
   public static final short KiServicesAuthorizationMaxCountryListSize = (short)300;
   public static final short KiServicesAuthorizationMaxSubscriptionListSize = (short)255;
   public static final byte KiServicesAuthorizationISOCountryCodeSize = (byte)2;
}
