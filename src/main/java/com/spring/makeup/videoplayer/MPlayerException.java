package com.spring.makeup.videoplayer;

/**
 * A video could not be set up or played (no source, unreadable source, released player).
 */
public class MPlayerException extends Exception {
    public MPlayerException(String message) {
        super(message);
    }

    public MPlayerException(String message, Throwable cause) {
        super(message, cause);
    }
}
