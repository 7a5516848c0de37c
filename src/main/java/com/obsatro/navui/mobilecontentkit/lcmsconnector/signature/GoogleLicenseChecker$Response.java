/*
 * Immutable result of one license check: the raw callback code, its mapped Response.Code, and the
 * signed data and signature, which are null for error results.
 */
package com.obsatro.navui.mobilecontentkit.lcmsconnector.signature;

import com.obsatro.navui.mobilecontentkit.lcmsconnector.Response;

/**
 * Maps the service's raw code to a Response.Code and keeps the raw code for error reporting. Any
 * code not listed falls to SERVER_INTERNAL_ERROR.
 */
public class GoogleLicenseChecker$Response
{
  private final Response.Code responseCode;
  private final int internalResponseCode;
  private final String signedData;
  private final String dataSignature;
  
  public GoogleLicenseChecker$Response(int internalResponseCode, String signedData, String dataSignature)
  {
    this.internalResponseCode = internalResponseCode;
    // For example, 258 maps to LICENSE_INVALID and 257 to CONNECTION_ERROR. The factory's fallback
    // 260 isn't listed and would give SERVER_INTERNAL_ERROR, but the factory sets LICENSE_INVALID
    // for it without building this object.
    switch (internalResponseCode)
    {
    // Listed only beside default, so 4 behaves like any unlisted code.
    case 4: 
    default: 
      responseCode = Response.Code.SERVER_INTERNAL_ERROR;
      break;
    case 1: 
    case 3: 
    case 258: 
    case 259: 
      responseCode = Response.Code.LICENSE_INVALID;
      break;
    case 5: 
    case 257: 
      responseCode = Response.Code.CONNECTION_ERROR;
      break;
    // As the last group, these cases need no break.
    case 0: 
    case 2: 
      responseCode = Response.Code.OK;
    }
    this.signedData = signedData;
    this.dataSignature = dataSignature;
  }
  
  public Response.Code getResponseCode()
  {
    return responseCode;
  }
  
  public int getInternalResponseCode()
  {
    return internalResponseCode;
  }
  
  public String getSignedData()
  {
    return signedData;
  }
  
  public String getDataSignature()
  {
    return dataSignature;
  }
}
