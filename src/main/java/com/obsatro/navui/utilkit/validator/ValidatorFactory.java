package com.obsatro.navui.utilkit.validator;

/**
 * The factory class which creates a {@link Validator}, depending on user needs
 * @see Validator
 */
public class ValidatorFactory {
    // Private: this class is more like an utility class. So we don't need to instantiate it
    private ValidatorFactory() { }

    /**
     * Creates an instance of the {@link EmailValidator}
     * @return An instance of {@link EmailValidator} - which is a subclass of Validator
     */
    public static Validator createEmailValidator() {
        // Returns a new instance on every call. The validator keeps no state beyond its static
        // compiled pattern.
        return new EmailValidator();
    }

    /**
     * Creates an instance of the {@link PasswordValidator}
     * @return An instance of {@link PasswordValidator} - which is a subclass of Validator
     */
    public static Validator createPasswordValidator() {
        // The concrete validator classes are package-private, so code outside this package can
        // only obtain them through these methods.
        return new PasswordValidator();
    }
}
