/*
 * Resolves state names or grammar ids to SubCountry entries in one of two languages. A static
 * block indexes every constant of StatesInEnglish and StatesInSpanish by name and by grammar id
 * once, at class load. Both find methods use the Spanish maps when the language code equals "SPM"
 * ignoring case, and the English maps for anything else, null included.
 */
package com.obsatro.navui.sigspeechappkit.map;

import com.obsatro.navui.speechkit.SpeechMapExtension;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class SigSpeechMapExtension
   implements SpeechMapExtension
   {

   private static final HashMap<String, SubCountry> ENGLISH_BY_NAME;
   private static final HashMap<Integer, SubCountry> ENGLISH_BY_ID;

   private static final HashMap<String, SubCountry> SPANISH_BY_NAME;
   private static final HashMap<Integer, SubCountry> SPANISH_BY_ID;

   /**
    * Built with an instance initializer; getSupportedGrammarLanguages hands back this same
    * instance on every call rather than a copy.
    */
   private static final Collection<String> SUPPORTED_GRAMMAR_LANGUAGES = new ArrayList<String>()
      {
         {
         add("ENU");
         add("SPM");
         }
      };

   static
      {
      ENGLISH_BY_NAME = new HashMap<String, SpeechMapExtension.SubCountry>();
      ENGLISH_BY_ID   = new HashMap<Integer, SpeechMapExtension.SubCountry>();

      for (StatesInEnglish sub : StatesInEnglish.values())
         {
         ENGLISH_BY_NAME.put(sub.getName(), sub);
         ENGLISH_BY_ID.put(sub.getGrammarId(), sub);
         }

      SPANISH_BY_NAME = new HashMap<String, SpeechMapExtension.SubCountry>();
      SPANISH_BY_ID   = new HashMap<Integer, SpeechMapExtension.SubCountry>();

      for (StatesInSpanish sub : StatesInSpanish.values())
         {
         SPANISH_BY_NAME.put(sub.getName(), sub);
         SPANISH_BY_ID.put(sub.getGrammarId(), sub);
         }
      }

   @Override
   public SubCountry find(String lang, int id)
      {
      // An unknown id gives null. Ids line up across both enums, so find("ENU", 43) and
      // find("SPM", 43) both return the TEXAS constant of their language.
      return "SPM".equalsIgnoreCase(lang) ? SPANISH_BY_ID.get(id) : ENGLISH_BY_ID.get(id);
      }

   @Override
   public SubCountry find(String lang, String name)
      {
      // Name matching is exact and case-sensitive, so find("SPM", "North Carolina") returns null
      // while find("SPM", "Carolina del Norte") returns NORTH_CAROLINA.
      return "SPM".equalsIgnoreCase(lang) ? SPANISH_BY_NAME.get(name) : ENGLISH_BY_NAME.get(name);
      }

   @Override
   public Collection<String> getSupportedGrammarLanguages()
      {
      return SUPPORTED_GRAMMAR_LANGUAGES;
      }

   }
