package com.obsatro.navui.utilkit.validator;

import java.util.List;

/**
 * The interface {@link Validator} represents validator used to
 * check forms and its corresponding fields
 */
public interface Validator {
    /**
     * Performs the validation of data of the given Validator subclass
     * @param value Value to be validated
     * @return A list of {@link Validator.ValidationIssue}. An empty list means everything is ok.
     * Otherwise a non-empty list will be returned.
     */
    List<ValidationIssue> validate(CharSequence value);

    /**
     * List of validation issues - since more than one can be applied to each time
     */
    enum ValidationIssue {
        /**
         * Issues are not exclusive. PasswordValidator can return this and INVALID_LENGTH together
         * for one value.
         */
        INVALID_CHARACTERS,
        /**
         * Both validators also report this for null or empty input.
         */
        INVALID_LENGTH
    }
}
