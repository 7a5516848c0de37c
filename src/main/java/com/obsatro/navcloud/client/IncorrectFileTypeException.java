package com.obsatro.navcloud.client;

/**
 * The file is not of a type the server accepts.
 */
public class IncorrectFileTypeException extends FileValidationException {
    private static final long serialVersionUID = 1L;

    public IncorrectFileTypeException(final String fileName) {
        super(String.format("File %s is not of a supported type", fileName));
    }
}
