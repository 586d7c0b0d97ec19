package com.evmebex.apng;

/**
 * The file is not a PNG/APNG, or uses a PNG feature the decoder does not read (interlacing, 16-bit
 * samples).
 */
public class FormatNotSupportException extends Exception {

    public FormatNotSupportException(String message) {
        super(message);
    }
}
