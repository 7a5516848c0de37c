package com.obsatro.navui.utilkit.validator;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The {@link PasswordValidator} is a validator subclass representing
 * an email/login password
 * @see Validator
 */
class PasswordValidator implements Validator {
    /**
     * Accepts printable ASCII only. Space and every punctuation mark are allowed; tabs and
     * accented or other non-ASCII letters give INVALID_CHARACTERS.
     */
    private static final Pattern passwordPattern = Pattern.compile(
            "^[A-Za-z0-9 !\"#$%&'()*+,./:;<=>?@\\[\\]^_`{|}\\\\~-]+$"
    );

    @Override
    public List<ValidationIssue> validate(CharSequence value) {
        final List<ValidationIssue> issues = new ArrayList<>();

        // TextUtils.isEmpty handles if value is null too
        if (TextUtils.isEmpty(value)) {
            issues.add(ValidationIssue.INVALID_LENGTH);
        } else {
            // Length and characters are checked independently, so one value can report both
            // issues. Both bounds are inclusive: 5 characters fails, while 6 and 32 pass.
            if (value.length() < 6 || value.length() > 32) {
                issues.add(ValidationIssue.INVALID_LENGTH);
            }
            if (! passwordPattern.matcher(value).matches() ) {
                issues.add(ValidationIssue.INVALID_CHARACTERS);
            }
        }

        return issues;
    }
}
