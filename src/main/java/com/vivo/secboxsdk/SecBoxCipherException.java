package com.vivo.secboxsdk;

/** A failure of the security box's encoding, with its error code. */
public class SecBoxCipherException extends RuntimeException {
    private final int errorCode;

    public SecBoxCipherException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
