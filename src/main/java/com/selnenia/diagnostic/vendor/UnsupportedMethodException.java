package com.selnenia.diagnostic.vendor;

/**
 * Checked and carries no message. Its type alone signals that the operation is not offered.
 */
public class UnsupportedMethodException extends Exception {

    /**
     * Constructor for the UnsupportedMethodException object
     */
    public UnsupportedMethodException() {
        super();
    }

}
