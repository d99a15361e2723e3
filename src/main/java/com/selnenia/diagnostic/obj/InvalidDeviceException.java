package com.selnenia.diagnostic.obj;

/**
 * InvalidDeviceException is thrown if an operation using a 
 * device object is invalid.
 */

public class InvalidDeviceException extends java.lang.Exception {

    /**
     * The message is passed unchanged to Exception and returned by getMessage().
     */
    public InvalidDeviceException(String what) {
        super(what);
    }   
}
