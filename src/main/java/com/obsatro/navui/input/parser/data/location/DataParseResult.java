package com.obsatro.navui.input.parser.data.location;

import android.net.Uri;

import com.obsatro.navui.input.parser.data.ParseResult;
import com.obsatro.navui.input.parser.data.ParsedData;

/**
 * The result of parsing input that leads to an action only: it carries no parsed data.
 */
public class DataParseResult implements ParseResult {

    private Uri action;

    private boolean asynchronous;

    /**
     * @param action The URI of the action to dispatch.
     * @return This result.
     */
    public DataParseResult setAction(final String action) {
        this.action = Uri.parse(action);
        return this;
    }

    /**
     * @param asynchronous true if the action is dispatched once the application is ready.
     * @return This result.
     */
    public DataParseResult setAsynchronous(final boolean asynchronous) {
        this.asynchronous = asynchronous;
        return this;
    }

    @Override
    public boolean isAsynchronous() {
        return asynchronous;
    }

    @Override
    public Uri getAction() {
        return action;
    }

    @Override
    public ParsedData getParsedData() {
        return null;
    }
}
