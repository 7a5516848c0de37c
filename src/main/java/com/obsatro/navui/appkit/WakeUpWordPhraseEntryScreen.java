package com.obsatro.navui.appkit;

/**
 * The custom wake-up word phrase entry screen.
 */
public interface WakeUpWordPhraseEntryScreen extends AppScreen {
}
