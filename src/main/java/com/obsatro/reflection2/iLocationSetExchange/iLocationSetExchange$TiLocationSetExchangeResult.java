package com.obsatro.reflection2.iLocationSetExchange;

/**
 * Result codes travel as one uint8 and neither proxy checks them, so a receiver may see values
 * outside this list.
 */
public final class iLocationSetExchange$TiLocationSetExchangeResult {
    /**
     * All locations were saved.
     */
    public static final short /* uint8 */ EiLocationSetExchangeResultSuccess = 0x00;

    /**
     * Some of the locations could not be saved.
     */
    public static final short /* uint8 */ EiLocationSetExchangeResultPartialSuccess = 0x01;

    /**
     * A problem occurred while processing.
     */
    public static final short /* uint8 */ EiLocationSetExchangeResultProcessingProblem = 0x02;

    /**
     * Some of the parameters in the calling function were not valid.
     */
    public static final short /* uint8 */ EiLocationSetExchangeResultBadParameters = 0x03;

    /**
     * The number of locations is not supported by the format.
     */
    public static final short /* uint8 */ EiLocationSetExchangeResultUnsupportedAmountOfLocations = 0x04;

    /**
     * The file format was not recognised.
     */
    public static final short /* uint8 */ EiLocationSetExchangeResultInvalidFileFormat = 0x05;
}
