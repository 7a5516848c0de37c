/*
 * Lists 50 places, each with a grammar id, a two-letter abbreviation, an English display name and
 * a phonetic spelling, and turns each into the tagged text that getPhonetics returns. The
 * constants run in abbreviation order, with ids rising from 1 to 50. SigSpeechMapExtension reads
 * every constant once to key its English lookup maps by getName and getGrammarId. Ids and names
 * must therefore stay unique, because a repeated key would let the later constant overwrite the
 * earlier one in that map.
 */
package com.obsatro.navui.sigspeechappkit.map;

import com.obsatro.navui.speechkit.SpeechMapExtension.SubCountry;

public enum StatesInEnglish implements SubCountry
   {
   /**
    * Arguments are grammar id, abbreviation, display name and phonetic spelling, in the
    * constructor's order. StatesInSpanish gives each same-named constant the same id, so an id
    * names the same place in both languages.
    */
   ALASKA                  (1, "AK", "Alaska",                     "$.'l@.sk$"),
   ALABAMA                 (2, "AL", "Alabama",                    "@.l$.'b@.m$"),
   ARKANSAS                (3, "AR", "Arkansas",                   "'AR+.k$n.sA"),
   ARIZONA                 (4, "AZ", "Arizona",                    "E.R+$.'zo&U.n$"),
   CALIFORNIA              (5, "CA", "California",                 "k@.l$.'fOR+.nj$"),
   COLORADO                (6, "CO", "Colorado",                   "kA.l$.'R+@.do&U"),
   CONNECTICUT             (7, "CT", "Connecticut",                "k$.'nE.r6I.k$t"),
   /**
    * In multi-word names the spelling joins the words with an underscore, as here and in the other
    * multi-word entries below.
    */
   DISTRICT_OF_COLUMBIA    (8, "DC", "District Of Columbia",       "'dI.stR+Ikt_^v_k$.'l^m.bi.$"),
   DELAWARE                (9, "DE", "Delaware",                   "'dE.l$.wER+"),
   FLORIDA                (10, "FL", "Florida",                    "'flO.R+I.d$"),
   GEORGIA                (11, "GA", "Georgia",                    "'d&ZOR+.d&Z$"),
   IOWA                   (12, "IA", "Iowa",                       "'a&I.$.w$"),
   IDAHO                  (13, "ID", "Idaho",                      "'a&I.d$.ho&U"),
   ILLINOIS               (14, "IL", "Illinois",                   "I.l$.'nO&I"),
   INDIANA                (15, "IN", "Indiana",                    "In.di.'@.n$"),
   KANSAS                 (16, "KS", "Kansas",                     "'k@n.z$s"),
   KENTUCKY               (17, "KY", "Kentucky",                   "kEn.'t^.ki"),
   LOUISIANA              (18, "LA", "Louisiana",                  "lu.i.zi.'@.n$"),
   MASSACHUSETTS          (19, "MA", "Massachusetts",              "m@.s$.'t&Su.sIts"),
   MARYLAND               (20, "MD", "Maryland",                   "'mE.R+$.l@nd"),
   MAINE                  (21, "ME", "Maine",                      "'me&In"),
   MICHIGAN               (22, "MI", "Michigan",                   "'mI.SI.g$n"),
   MINNESOTA              (23, "MN", "Minnesota",                  "mI.nI.'so&U.r6$"),
   MISSOURI               (24, "MO", "Missouri",                   "mI.'zU.R+i"),
   MISSISSIPPI            (25, "MS", "Mississippi",                "mI.s$.'sI.pi"),
   MONTANA                (26, "MT", "Montana",                    "mAn.'t@.n$"),
   NORTH_CAROLINA         (27, "NC", "North Carolina",             "'nOR+T_kE.R+$.'la&I.n$"),
   NORTH_DAKOTA           (28, "ND", "North Dakota",               "'nOR+T_d$.'ko&U.r6$"),
   NEBRASKA               (29, "NE", "Nebraska",                   "n$.'bR+@.sk$"),
   NEW_HAMPSHIRE          (30, "NH", "New Hampshire",              "'nu_'h@mp.S$R+"),
   NEW_JERSEY             (31, "NJ", "New Jersey",                 "'nu_'d&ZE0R+.zi"),
   NEW_MEXICO             (32, "NM", "New Mexico",                 "'nu_'mEk.sI.ko&U"),
   NEVADA                 (33, "NV", "Nevada",                     "n$.'v@.d$"),
   NEW_YORK               (34, "NY", "New York",                   "'nu_'jOR+k"),
   OHIO                   (35, "OH", "Ohio",                       "o&U.'ha&I.o&U"),
   OKLAHOMA               (36, "OK", "Oklahoma",                   "o&U.kl$.'ho&U.m$"),
   OREGON                 (37, "OR", "Oregon",                     "'O.R+I.g$n"),
   PENNSYLVANIA           (38, "PA", "Pennsylvania",               "pEn.s$l.'ve&I.nj$"),
   RHODE_ISLAND           (39, "RI", "Rhode Island",               "'R+o&Ud_'a&I.l$nd"),
   SOUTH_CAROLINA         (40, "SC", "South Carolina",             "'sa&UT_kE.R+$.'la&I.n$"),
   SOUTH_DAKOTA           (41, "SD", "South Dakota",               "'sa&UT_d$.'ko&U.r6$"),
   TENNESSEE              (42, "TN", "Tennessee",                  "tE.n$.'si"),
   TEXAS                  (43, "TX", "Texas",                      "'tEk.s$s"),
   UTAH                   (44, "UT", "Utah",                       "'ju.tO"),
   VIRGINIA               (45, "VA", "Virginia",                   "v$R+.'d&ZI.nj$"),
   VERMONT                (46, "VT", "Vermont",                    "vE0R+.'mAnt"),
   WASHINGTON             (47, "WA", "Washington",                 "'wA.SinK.t$n"),
   WISCONSIN              (48, "WI", "Wisconsin",                  "wI.'skAn.s$n"),
   WEST_VIRGINIA          (49, "WV", "West Virginia",              "'wEst_v$R+.'d&ZI.nj$"),
   WYOMING                (50, "WY", "Wyoming",                    "wa&I.'o&U.mInK");

   /**
    * Key of the by-id lookup map. An id outside 1 to 50 matches no entry, and find then returns
    * null.
    */
   private final int grammarId;
   private final String abbreviation;
   /**
    * Key of the by-name lookup map and the text wrapped by getPhonetics. Lookups must match it
    * exactly, spaces and case included.
    */
   private final String name;
   /**
    * Read only by getPhonetics, which puts it in the ph attribute.
    */
   private final String phoneticSpelling;

   StatesInEnglish(int grammarId, String abbreviation, String name, String phoneticSpelling)
      {
      this.grammarId = grammarId;
      this.abbreviation = abbreviation;
      this.name = name;
      this.phoneticSpelling = phoneticSpelling;
      }

   /**
    * The lookup maps in SigSpeechMapExtension use only the name and grammar id, not this
    * abbreviation.
    */
   @Override
   public final String getAbbreviation()
      {
      return abbreviation;
      }

   @Override
   public final int getGrammarId()
      {
      return grammarId;
      }

   @Override
   public final String getName()
      {
      return name;
      }

   @Override
   public final String getPhonetics()
      {
      // Builds a single string. The Java literal \\style yields one backslash, followed by a
      // phoneme element tagged with language ENU, whose ph attribute holds the spelling and whose
      // content is the name. For TEXAS the result is \style=ROAD <phoneme alphabet="x-L&H"
      // language="ENU" ph="'tEk.s$s">Texas</phoneme>. Spelling and name are inserted without
      // escaping, so neither may contain a double quote.
      return "\\style=ROAD <phoneme alphabet=\"x-L&H\" language=\"ENU\" ph=\"" + phoneticSpelling + "\">" + name + "</phoneme>";
      }
   }
