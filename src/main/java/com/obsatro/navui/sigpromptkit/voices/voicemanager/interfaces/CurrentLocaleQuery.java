/*
 * Query interface returning the current locale and country as plain strings.
 */
package com.obsatro.navui.sigpromptkit.voices.voicemanager.interfaces;

public interface CurrentLocaleQuery {

    String getCurrentLocale();

    String getCurrentCountry();

}
