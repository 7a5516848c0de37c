package com.obsatro.navui.input.intent;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.action.Action;
import com.obsatro.navui.input.ActionHandler;
import com.obsatro.navui.input.errhandler.InputDataErrorDialogHandler;
import com.obsatro.navui.input.errhandler.InputDataErrorHandler;
import com.obsatro.navui.input.parser.InputParser;
import com.obsatro.navui.input.parser.ParseFailureException;
import com.obsatro.navui.input.parser.data.ParseResult;
import com.obsatro.navui.input.parser.intent.NotificationIntentParser;

import java.util.Collections;
import java.util.List;

/**
 * Handles the intents that open the application: the first parser that accepts an intent turns
 * it into an action of the app kit, which is dispatched at once or, for an asynchronous result,
 * from the main thread's queue. An action the app kit doesn't know goes to the error dialogs.
 */
public class IntentActionHandler implements ActionHandler<Intent> {

    private final AppContext appContext;

    private final List<InputParser<Intent>> parsers;

    private final InputDataErrorHandler errorHandler;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public IntentActionHandler(final AppContext appContext) {
        this.appContext = appContext;
        this.parsers = Collections.<InputParser<Intent>>singletonList(new NotificationIntentParser(appContext));
        this.errorHandler = new InputDataErrorDialogHandler(appContext);
    }

    @Override
    public void handle(final Intent intent) {
        if (intent == null) {
            return;
        }
        for (final InputParser<Intent> parser : parsers) {
            if (parser.accept(intent)) {
                final ParseResult result = parser.parse(intent);
                if (result.isAsynchronous()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            dispatch(result);
                        }
                    });
                } else {
                    dispatch(result);
                }
                return;
            }
        }
    }

    final void dispatch(final ParseResult result) {
        final Action action = appContext.newAction(result.getAction());
        if (action == null) {
            errorHandler.handle(new ParseFailureException("No action for " + result.getAction()));
        } else {
            action.dispatchAction();
        }
    }
}
