/*
 * Callback that passes each result to one of its checker's static handlers, picking the handler by
 * code. Both handlers store the response under the checker's lock, wake the waiting getResponse
 * and unbind.
 */
package com.obsatro.navui.mobilecontentkit.lcmsconnector.signature;

import com.android.a.a.b_2;
import com.obsatro.navui.util.Log;

class GoogleLicenseChecker$1
  extends b_2
{
  final GoogleLicenseChecker checker;

  GoogleLicenseChecker$1(GoogleLicenseChecker checker)
  {
    this.checker = checker;
  }
  
  @Override
  public void verifyLicense(int responseCode, String signedData, String signature)
  {
    if (Log.entryEnabled) {
      new StringBuilder("verifyLicense + responseCode: ").append(responseCode).append(" signedData:").append(signedData)
          .append(" signature:").append(signature);
    }
    switch (responseCode)
    {
    // codes that mean licensed keep the signed data
    case 0: 
    case 2: 
      GoogleLicenseChecker.handleLicensedResponse(this.checker, responseCode, signedData, signature);
      break;
    default: 
      // Signed data and signature are dropped on this path; the stored response holds only the
      // code.
      GoogleLicenseChecker.handleErrorResponse(this.checker, responseCode);
      break;
    }
  }
}
