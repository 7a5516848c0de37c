package com.obsatro.navui.utilkit.validator;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The {@link EmailValidator} is a validator subclass representing
 * an e-mail address
 * @see Validator
 */
class EmailValidator implements Validator {
    private static final Pattern emailPattern = Pattern.compile(
            "^[A-Za-z0-9#$%'*+/=?^_`{|}~-]+(?:\\.[A-Za-z0-9#$%'*+/=?^_`{|}~-]+)*@[A-Za-z0-9_+*-]+(?:\\.[A-Za-z0-9_+*-]+)+$"
    );

    @Override
    public List<ValidationIssue> validate(final CharSequence value) {
        final List<ValidationIssue> issues = new ArrayList<>();

        // TextUtils.isEmpty handles if value is null
        if (TextUtils.isEmpty(value)) {
            issues.add(ValidationIssue.INVALID_LENGTH);
        } else if (! emailPattern.matcher(value).matches()) {
            // This check only runs for non-empty input, so an address never gets more than one
            // issue.
            issues.add(ValidationIssue.INVALID_CHARACTERS);
        }

        return issues;
    }
}
