/*
 * Drives the wake-up-word entry screen. Each text edit is scored, the screen's quality indicators
 * follow the score, and the action key opens a confirmation dialog whose buttons decide whether
 * the phrase is saved and the screen closed. afterTextChanged writes the shared phrase and score
 * fields that the Hear It button, the action handler and the three dialog listeners later read, so
 * it must run before those are used. Text to speech is fetched lazily from the prompt kit, both at
 * construction and on each Hear It press.
 */
package com.obsatro.navui.sigappkit;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.CustomWuwTipsScreen;
import com.obsatro.navui.controlport.NavInputFieldActionListener;
import com.obsatro.navui.controlport.NavTextWatcher;
import com.obsatro.navui.library.R;
import com.obsatro.navui.promptkit.AudioPolicy$AudioSourceTypes;
import com.obsatro.navui.promptkit.PromptContext;
import com.obsatro.navui.promptkit.TextToSpeech;
import com.obsatro.navui.speechkit.v2.speechappkit.wuw.WuwDetails;
import com.obsatro.navui.speechkit.v2.speechappkit.wuw.WuwManager;
import com.obsatro.navui.speechkit.v2.speechappkit.wuw.WuwScore;
import com.obsatro.navui.systemport.SystemNotificationManager;
import com.obsatro.navui.systemport.SystemNotificationManager$SystemNotificationDialog$OnClickListener;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.viewkit.NavWuwInputView$NavWuwInputListener;

/**
 * Handles interactions with the UI controls on the wake up word entry screen.
 */
public class WuwInputController implements NavInputFieldActionListener, NavTextWatcher, NavWuwInputView$NavWuwInputListener {

    /**
     * Supplies the default and current wake-up phrases, scores phrases and stores a custom phrase.
     */
    final WuwManager wuwManager;
    final SigWakeUpWordPhraseEntryScreen entryScreen;

    /**
     * Trimmed text from the last afterTextChanged call; it stays null until the first edit.
     */
    String phrase;

    /**
     * Last score sent to the screen; it is null before the first edit, so the first edit always
     * updates the indicators.
     */
    WuwScore score;

    private PromptContext promptContext;
    private TextToSpeech textToSpeech;
    private final AppContext appContext;
    private final Context context;
    /**
     * Details of the last evaluated phrase; they are not refreshed when the text matches the
     * default phrase.
     */
    private WuwDetails details;


    /**
     * Initialize.
     *
     * Instantiates the WuwInputController.
     *
     * @param appContext The AppContext.
     * @param context to retrieve resources and strings.
     * @param entryScreen custom wake up phrase entry screen.
     */
    public WuwInputController(final AppContext appContext, final Context context, final SigWakeUpWordPhraseEntryScreen entryScreen) {
        this.appContext = appContext;
        this.context = context;
        this.wuwManager = this.appContext.getSpeechAppKit().getWuwManager();
        this.entryScreen = entryScreen;
        this.details = new WuwDetails();
        initTextToSpeech();
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int arg1, final int arg2, final int arg3) {
        // unused method
    }

    @Override
    public void onTextChanged(final CharSequence s, final int arg1, final int arg2, final int arg3) {
        // unused method
    }

    @Override
    public void afterTextChanged(final Editable s) {

        // Because of the trim, "  hey  " and "hey" score the same and compare equal in
        // onInputFieldAction.
        phrase = s.toString().trim();

        WuwScore newScore;

        // The default phrase, in any letter case, is rated GOOD without asking the manager to
        // evaluate it.
        if (phrase.equalsIgnoreCase(wuwManager.getDefaultWuwPhrase())) {
            newScore = WuwScore.GOOD;
            if (Log.verboseEnabled) {
            }
        } else {

            details = wuwManager.evaluatePhrase(phrase);
            newScore = details.score;

            if (Log.verboseEnabled) {
                final StringBuilder builder = new StringBuilder("Score: ");
                builder.append(newScore);
                builder.append(" Orthography:");
                builder.append(details.phrase);
                builder.append(" Transcription:");
                builder.append(details.message);
                builder.append(" Syllables: ");
                builder.append(details.rank);
            }

            // phrases shorter than four characters are always rated as bad
            if (newScore != WuwScore.BAD && phrase.length() < 4) {
                // A three-character phrase such as "abc" ends up BAD here even when the manager
                // rated it GOOD or WEAK, while a length of four or more keeps the manager's score.
                newScore = WuwScore.BAD;
            }

        }

        // The screen is called only when the rating actually changes, so typing that keeps the
        // same rating does not redraw the indicators.
        if (score == null || !score.equals(newScore)) {
            score = newScore;
            entryScreen.updateWuwQualityIndicators(score);
        }
    }

    @Override
    public void onTipsButtonClicked() {
        // The tips screen is addressed by its simple class name as the intent action, with
        // CLEAR_TOP set.
        final Intent intent = new Intent(CustomWuwTipsScreen.class.getSimpleName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        appContext.getSystemPort().startScreen(intent);
    }

    @Override
    public void onHearItButtonClicked() {
        // This is retried here because the prompt kit may not have been ready at construction; if
        // it is still not ready, textToSpeech stays null and nothing is spoken.
        initTextToSpeech();
        // Any mix of upper and lower case in the word matched by the pattern is rewritten to one
        // fixed mixed-case spelling before it is spoken.
        String text = phrase.replaceAll("[Tt][Oo][Mm][Tt][Oo][Mm]", "TomTom");
        if (textToSpeech != null) {
            if (text.length() != 1) {
                textToSpeech.playPrompt(text, AudioPolicy$AudioSourceTypes.VOLUME_CONTROL_FEEDBACK);
            } else {
                // A one-character phrase such as A is spoken as "A" in double quotes; text of any
                // other length is passed through unchanged.
                text = "\"" + text + "\"";
                textToSpeech.playPrompt(text, AudioPolicy$AudioSourceTypes.VOLUME_CONTROL_FEEDBACK);
            }
        }
    }
    
    private void initTextToSpeech() {
        if (promptContext == null) {
            promptContext = appContext.getPromptKit();
        }
        // The speech implementation is fetched at most once, and only after the prompt kit reports
        // ready.
        if (promptContext != null && promptContext.isReady() && this.textToSpeech == null) {
            this.textToSpeech = promptContext.getPromptImplementation(TextToSpeech.class);
        }
    }

    /**
     * Yes button: a GOOD or WEAK phrase is stored as the custom wake-up word and the screen
     * closes; with a BAD phrase, Yes only dismisses the dialog and leaves the user on the entry
     * screen.
     */
    private final SystemNotificationManager$SystemNotificationDialog$OnClickListener positiveListener = new SystemNotificationManager$SystemNotificationDialog$OnClickListener() {
        @Override
        public void onClick(final SystemNotificationManager.SystemNotificationDialog dialog, final int whichButton) {

            if (score.equals(WuwScore.GOOD) || score.equals(WuwScore.WEAK)) {
                wuwManager.useCustomWuw(phrase);
                entryScreen.finish();
            }

            dialog.cancel();
        }
    };

    /**
     * No button: the screen closes only when the phrase is BAD; for GOOD or WEAK it just dismisses
     * the dialog so the user can keep editing.
     */
    private final SystemNotificationManager$SystemNotificationDialog$OnClickListener negativeListener = new SystemNotificationManager$SystemNotificationDialog$OnClickListener() {
        @Override
        public void onClick(final SystemNotificationManager.SystemNotificationDialog dialog, final int whichButton) {
            if (score.equals(WuwScore.BAD)) {
                entryScreen.finish();
            }

            dialog.cancel();
        }
    };

    /**
     * OK on the unchanged-phrase dialog always closes the screen.
     */
    private final SystemNotificationManager$SystemNotificationDialog$OnClickListener okListener = new SystemNotificationManager$SystemNotificationDialog$OnClickListener() {
        @Override
        public void onClick(final SystemNotificationManager.SystemNotificationDialog dialog, final int whichButton) {
            dialog.cancel();
            entryScreen.finish();
        }
    };

    @Override
    public void onInputFieldAction(final CharSequence s) {

        // check if the phrase is unchanged or custom phrases are not supported
        if (getWuwPhrase().equals(phrase) || !wuwManager.isCustomWuwSupported()) {

            // display 'no changes' notification dialog
            final String material_text = context.getString(R.string.navui_wake_up_word_not_changed, getWuwPhrase());

            // The dialog cannot be cancelled, is not critical, and has OK as its only button; the
            // current phrase, not the typed one, fills the message. The equals check above is
            // case-sensitive, so a change in letter case alone leads to the confirmation dialog
            // instead.
            appContext.getSystemPort().getNotificationMgr().getDialogBuilder().setCancelable(false).setCritical(false)
                    .setNegativeButton(R.string.navui_button_ok, okListener)
                    .setMessage(material_text).show();
        } else {

            // Every rating other than GOOD, including WEAK, shows the confirmation as critical.
            final boolean critical = score != WuwScore.GOOD;
            String title;
            // Any score other than GOOD or WEAK gets the BAD title; the score is the one stored by
            // afterTextChanged.
            switch (score) {
            case GOOD:
                title = context.getString(R.string.navui_wake_up_word_confirmation_title_good);
                break;
            case WEAK:
                title = context.getString(R.string.navui_wake_up_word_confirmation_title_weak);
                break;
            case BAD:
                title = context.getString(R.string.navui_wake_up_word_confirmation_title_bad);
                break;
            default:
                title = context.getString(R.string.navui_wake_up_word_confirmation_title_bad);
            }

            // display notification dialog for the supporting phrase
            String phrasePieces = null;
            switch (score) {
            case GOOD:
                phrasePieces = context.getString(R.string.navui_wake_up_word_confirmation_label_good, phrase);
                break;
            case WEAK:
                phrasePieces = context.getString(R.string.navui_wake_up_word_confirmation_label_weak, phrase);
                break;
            case BAD:
                // Only the BAD message also receives the current wake-up phrase, as its second
                // format argument.
                phrasePieces = context.getString(R.string.navui_wake_up_word_confirmation_label_bad, phrase, getWuwPhrase());
                break;
            default:
                phrasePieces = context.getString(R.string.navui_wake_up_word_confirmation_label_bad, phrase, getWuwPhrase());
            }

            // The dialog cannot be cancelled, so it closes only through Yes or No, whose listeners
            // read the score at click time.
            appContext.getSystemPort().getNotificationMgr().getDialogBuilder().setCancelable(false).setCritical(critical)
                    .setNegativeButton(R.string.navui_no, negativeListener)
                    .setPositiveButton(R.string.navui_yes, positiveListener)
                    .setTitle(title).setMessage(phrasePieces).show();

        }
    }

    /**
     * Generic method to get the WUW phrase from the manager.
     * 
     * @return String representation of the current wake up phrase.
     */
    protected final String getWuwPhrase() {
        // The phrase is read from the manager on every call, so it reflects a phrase stored by
        // useCustomWuw.
        return wuwManager.getWuwPhrase();
    }

}
