package com.obsatro.navui.stockcontrolport;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obsatro.navui.controlport.NavInputField$InputAction;
import com.obsatro.navui.util.Log;

/**
 * Provides helper functions for communication with NAV4 keyboard.
 *
 */
public class Nav4KeyboardHelper {
    /** Private ime option prefix. */
    public static final String PRIVATE_IME_OPTION_PREFIX = "com.obsatro.pndkeyboard.";

    /** Private option for add button. */
    public static final String PRIVATE_IME_OPTION_ACTION_ADD = PRIVATE_IME_OPTION_PREFIX
            + "action=add";

    /** Private option for show all button. */
    public static final String PRIVATE_IME_OPTION_ACTION_SHOW_ALL = PRIVATE_IME_OPTION_PREFIX
            + "action=show_all";

    /** Private option for house number input. */
    public static final String PRIVATE_IME_OPTION_EDIT_HOUSE_NUMBER = PRIVATE_IME_OPTION_PREFIX
            + "inputMode=symbol";

    /** Private option for coordinate. */
    public static final String PRIVATE_IME_OPTION_EDIT_COORDINATE = PRIVATE_IME_OPTION_PREFIX
            + "inputType=coordinate";

    /** Private option for keyboard hiding. */
    public static final String PRIVATE_IME_HIDE_KEYBOARD = PRIVATE_IME_OPTION_PREFIX
            + "addHideKeyboardButton";

    /** Private option for save button. */
    public static final String PRIVATE_IME_OPTION_ACTION_SAVE = PRIVATE_IME_OPTION_PREFIX
            + "action=save";

    /** Private option for rename button. */
    public static final String PRIVATE_IME_OPTION_ACTION_RENAME = PRIVATE_IME_OPTION_PREFIX
            + "action=rename";

    /** Private option for report button. */
    public static final String PRIVATE_IME_OPTION_ACTION_REPORT = PRIVATE_IME_OPTION_PREFIX
            + "action=report";

    /** Broadcast message action for enter key state change. */
    public static final String PRIVATE_BROADCAST_INPUT_ENTER_KEY_STATE_CHANGE =
            "com.obsatro.pndkeyboard.action.ENTER_KEY_STATE_CHANGE";

    /**
     * Gets the private IME option that represents the requested private option.
     * @param action Requested action.
     * @return Private option string.
     */
    public static final String getPrivateImeOptionForAction(final NavInputField$InputAction action) {
        // Same as the two-argument form, without the hide-keyboard option.
        return getPrivateImeOptionForAction(action, false);
    }

    /**
     * Gets the private IME option that represents the requested private option,
     * optionally concatenated with the hide keyboard option.
     * @param action Requested action.
     * @param nav4HideKeyboard True to add the hide keyboard option.
     * @return Private option string.
     */
    public static final String getPrivateImeOptionForAction(final NavInputField$InputAction action,
            final boolean nav4HideKeyboard) {
        // An action with no case below leaves this empty, so the result is either "" or the hide
        // option alone.
        String privateOption = "";
        switch (action) { // deliberately no default!
        case ADD:
            privateOption = PRIVATE_IME_OPTION_ACTION_ADD;
            break;

        case SHOW_ALL:
            privateOption = PRIVATE_IME_OPTION_ACTION_SHOW_ALL;
            break;

        case HOUSE_NUMBER:
            privateOption = PRIVATE_IME_OPTION_EDIT_HOUSE_NUMBER;
            break;

        case COORDINATE:
            privateOption = PRIVATE_IME_OPTION_EDIT_COORDINATE;
            break;

        case SAVE:
            privateOption = PRIVATE_IME_OPTION_ACTION_SAVE;
            break;

        case RENAME:
            privateOption = PRIVATE_IME_OPTION_ACTION_RENAME;
            break;

        case REPORT:
            privateOption = PRIVATE_IME_OPTION_ACTION_REPORT;
            break;
        }
        if (nav4HideKeyboard) {
            // The "|" separator goes only between two options. SAVE with hide gives
            // "com.obsatro.pndkeyboard.action=save|com.obsatro.pndkeyboard.addHideKeyboardButton".
            // Hide alone has no leading bar.
            if (!privateOption.isEmpty()) {
                privateOption += "|";
            }
            privateOption += PRIVATE_IME_HIDE_KEYBOARD;
        }
        return privateOption;
    }

    /**
     * Sets the enter key enabled state for the specified field.
     * @param field The field.
     * @param enabled The enabled state to send.
     */
    public static final void setEnterKeyEnabled(final View field, boolean enabled) {
        // The view's id is sent as the field id, so views without an id all send View.NO_ID.
        setEnterKeyEnabled(field.getContext(), field.getId(), enabled);
    }

    /**
     * Sets the enter key enabled state for the specified field.
     * @param context The context used to send the broadcast.
     * @param fieldId The id of the field.
     * @param enabled The enabled state to send.
     */
    public static final void setEnterKeyEnabled(final Context context, final int fieldId,
            final boolean enabled) {
        if (Log.debugEnabled) {
            Log.d("Nav4KeyboardHelper", "Sending enter key enabled state " + enabled
                    + " for field " + fieldId);
        }
        // Carries fieldId and enabled. clearEnterKeyState uses the same action and fieldId key,
        // with "clear" in place of "enabled".
        final Intent intent = new Intent(PRIVATE_BROADCAST_INPUT_ENTER_KEY_STATE_CHANGE);
        intent.putExtra("fieldId", fieldId);
        intent.putExtra("enabled", enabled);
        // An explicit component limits delivery to this one receiver in the keyboard package.
        intent.setComponent(
                new ComponentName("com.obsatro.pnd.nav4keyboard",
                "com.obsatro.pnd.nav4keyboard.receiver.EnterKeyStateReceiver"));
        context.sendBroadcast(intent);
    }

    /**
     * Clears the enter key enabled state for the specified field.
     * @param field The field.
     */
    public static final void clearEnterKeyState(final View field) {
        clearEnterKeyState(field.getContext(), field.getId());
    }

    /**
     * Clears the enter key enabled state for the specified field.
     * @param context The context used to send the broadcast.
     * @param fieldId The id of the field.
     */
    public static final void clearEnterKeyState(final Context context, final int fieldId) {
        final Intent intent = new Intent(PRIVATE_BROADCAST_INPUT_ENTER_KEY_STATE_CHANGE);
        intent.putExtra("fieldId", fieldId);
        // No "enabled" extra is sent here. The "clear" flag is what tells this message apart from
        // setEnterKeyEnabled.
        intent.putExtra("clear", true);
        intent.setComponent(
                new ComponentName("com.obsatro.pnd.nav4keyboard",
                "com.obsatro.pnd.nav4keyboard.receiver.EnterKeyStateReceiver"));
        context.sendBroadcast(intent);
    }
}
