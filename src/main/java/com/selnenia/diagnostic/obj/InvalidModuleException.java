package com.selnenia.diagnostic.obj;

/**
 * InvalidModuleException is thrown if an operation using a module is invalid.
 * 
 */

public class InvalidModuleException extends java.lang.Exception {

    /**
     * InvalidModuleException constructor.  Passes the string on to the Exception constructor.
     * 
     * @param what The error message. 
     */
    public InvalidModuleException(String what) {
        // Being a checked exception, it must be caught or declared by every caller of a method
        // that throws it.
        super(what);
    }
}
