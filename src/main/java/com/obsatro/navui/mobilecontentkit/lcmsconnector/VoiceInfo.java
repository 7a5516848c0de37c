/*
 * Immutable pair of a locale string and a boolean gender flag. The constructor rejects a null or
 * empty locale with an IllegalArgumentException.
 */
package com.obsatro.navui.mobilecontentkit.lcmsconnector;

import android.text.TextUtils;

import com.google.common.base.Preconditions;

public class VoiceInfo {
   private final String locale;
   private final boolean gender;

   public VoiceInfo(String locale, boolean gender) {
      Preconditions.checkArgument(!TextUtils.isEmpty(locale), "Locale was not set");
      this.locale = locale;
      this.gender = gender;
   }

   public String getLocale() {
      return this.locale;
   }

   public boolean getGender() {
      return this.gender;
   }
}
