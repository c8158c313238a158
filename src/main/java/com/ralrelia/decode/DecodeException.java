package com.ralrelia.decode;

/**
 * Used to indicate that a Exception will be throw if the decode fails for some reason
 * 
 */
public class DecodeException extends Exception {

    /**
     * The message is fixed, so callers learn only that decoding failed, not why.
     */
    public DecodeException() {
        super("编码异常!");
    }
}
