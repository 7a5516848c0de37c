/*
 * Builds a "language_country" string from the default locale, so a German-Germany locale gives
 * "de_DE". When the locale is null or its language or country is empty, as for a language-only
 * locale, it returns "en_GB".
 */
package com.obsatro.navui.mobilecontentkit.lcmsconnector;

import android.text.TextUtils;

import java.util.Locale;

public final class Util {
   private Util() {
   }

   public static String getNormalizedLocale() {
      Locale locale = Locale.getDefault();
      return locale != null && !TextUtils.isEmpty(locale.getLanguage()) && !TextUtils.isEmpty(locale.getCountry())?locale.getLanguage() + '_' + locale.getCountry():"en_GB";
   }
}
