package com.selnenia.diagnostic.obj;

/**
 * InvalidTestException is thrown if an operation using a test 
 * object is invalid.
 */

public class InvalidTestException extends java.lang.Exception {

    /**
     * InvalidTestException constructor.  Passes the string on to the Exception constructor.
     * @param what The error message.
     */
    public InvalidTestException(String what) {
        // Being checked, it must be caught or declared wherever it can be thrown.
        super(what);
    }
}
