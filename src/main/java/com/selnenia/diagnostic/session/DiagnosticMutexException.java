package com.selnenia.diagnostic.session;

import com.selnenia.util.NestableException;

/**
 * <p>
 * <b><i>Job:</b></i><br>
 * Exception thrown to indicate that the diagnostic mutex is unavailable.
 * </p>
 */
public class DiagnosticMutexException extends NestableException {



    /**
     * Constructs a new exception with no arguments.
     */
    public DiagnosticMutexException () {
        // Used when there is no detail to report.
        super();
    }



    /**
     * Constructs a new exception with the specified exception message.
     */
    public DiagnosticMutexException (String msg) {
        // The controller uses this form when DIAGNOSE is refused or when no session is testing.
        super(msg);
    }



    /**
     * Constructs a new exception with specified exception.
     */
    public DiagnosticMutexException (Exception e) {
        // Wraps a cause. The controller passes an InvalidSessionException here when a session call
        // fails.
        super(e);
    }



    /**
     * Constructs a new exception with specified message and exception.
     */
    public DiagnosticMutexException (String msg, Exception e) {
        super(msg, e);
    }
}
