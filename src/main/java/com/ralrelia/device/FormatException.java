package com.ralrelia.device;

import java.io.IOException;

/**
 * Exception thrown when the formatted SeriCode is not correct
 */
public class FormatException extends IOException {

    /**
     * Holds the parser that rejected the code, so a handler can tell which format failed.
     */
    final SeriCodeParser parser;

    public FormatException(SeriCodeParser parser, String detailMessage) {
        super(detailMessage);
        this.parser = parser;
    }
}
