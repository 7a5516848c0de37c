/*
 * Both translate overloads read one static EnumBiMap that the static block fills once, when the
 * class initialises. Code-to-error translation looks up the inverse view and falls back to
 * INTERNAL_ERROR. Error-to-code translation uses the forward map and falls back to
 * SERVER_INTERNAL_ERROR.
 */
package com.obsatro.navui.mobilecontentkit.lcmsconnector;

import com.google.common.collect.BiMap;
import com.google.common.collect.EnumBiMap;
import com.obsatro.navui.contentkit.requesterror.RequestError;

/**
 * Translates between client-side RequestError values and server Response.Code values in both
 * directions, using one fixed table.
 */
public final class ResponseUtil {
   /**
    * A BiMap is one-to-one, so its put throws IllegalArgumentException when a code is already
    * bound to a different error. Each Response.Code can therefore appear at most once in the
    * table.
    */
   private static final BiMap<RequestError, Response.Code> requestErrorCodes = EnumBiMap.create(RequestError.class, Response.Code.class);

   private ResponseUtil() {
   }

   public static RequestError translate(Response.Code code) {
      // OK has no error counterpart, so passing it is treated as a caller error rather than being
      // mapped. A null code fails here with a NullPointerException.
      if(code.equals(Response.Code.OK)) {
         throw new IllegalArgumentException("Cannot convert OK to RequestError");
      } else {
         // For example, CONNECTION_ERROR maps back to NO_INTERNET_CONNECTION through the inverse
         // view. GATEWAY_TIMEOUT is not in the table, so it becomes INTERNAL_ERROR.
         return requestErrorCodes.containsValue(code)?(RequestError)requestErrorCodes.inverse().get(code):RequestError.INTERNAL_ERROR;
      }
   }

   public static Response.Code translate(RequestError error) {
      // INTERNAL_ERROR is itself mapped to SERVER_INTERNAL_ERROR, so it gives the same result as
      // the fallback for unlisted errors.
      return requestErrorCodes.containsKey(error)?requestErrorCodes.get(error):Response.Code.SERVER_INTERNAL_ERROR;
   }

   static {
      // Adding a pair whose code is already present would throw here and fail class
      // initialisation.
      requestErrorCodes.put(RequestError.NOT_SIGNED_IN, Response.Code.NOT_SIGNED_IN);
      requestErrorCodes.put(RequestError.NO_INTERNET_CONNECTION, Response.Code.CONNECTION_ERROR);
      requestErrorCodes.put(RequestError.INVALID_CREDENTIALS, Response.Code.CREDENTIALS_INVALID);
      requestErrorCodes.put(RequestError.TOO_MANY_DEVICES, Response.Code.ACCOUNT_ASSOCIATIONS_LIMIT);
      requestErrorCodes.put(RequestError.LOCAL_TIME_INVALID, Response.Code.LOCAL_TIME_INVALID);
      requestErrorCodes.put(RequestError.ACCOUNT_USERNAME_EXISTS, Response.Code.ACCOUNT_ALREADY_EXISTS);
      requestErrorCodes.put(RequestError.ACCOUNT_CREATION_FAILED, Response.Code.ACCOUNT_CREATION_FAILED);
      requestErrorCodes.put(RequestError.DEVICE_ACCOUNT_REQUIRED, Response.Code.SESSION_TYPE_INVALID_AUTHENTICATED);
      requestErrorCodes.put(RequestError.USER_ACCOUNT_REQUIRED, Response.Code.SESSION_TYPE_INVALID_ANONYMOUS);
      requestErrorCodes.put(RequestError.PURCHASE_RECEIPT_SUBMISSION_ERROR, Response.Code.PURCHASE_SUBMISSION_ERROR);
      requestErrorCodes.put(RequestError.PURCHASE_RECEIPT_ALREADY_CONSUMED, Response.Code.PURCHASE_RECEIPT_ALREADY_CONSUMED);
      requestErrorCodes.put(RequestError.API_DEPRECATED, Response.Code.API_DEPRECATED);
      requestErrorCodes.put(RequestError.INTERNAL_ERROR, Response.Code.SERVER_INTERNAL_ERROR);
   }
}
