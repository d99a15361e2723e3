package com.selnenia.diagnostic.session;

import com.selnenia.util.NestableException;

/**
 * Exception thrown to indicate there have been an error in the session interface.
 */
public class InvalidSessionException extends NestableException
{
    /**
     * Constructs a new exception with no arguments.
     */
    public InvalidSessionException()
    {
        // Used when there is no detail to report.
        super();
    }

    /**
     * Constructs a new exception with the specified exception message.
     */
    public InvalidSessionException(String msg)
    {
        super(msg);
    }

    /**
     * Constructs a new exception with specified exception.
     */
    public InvalidSessionException(Exception e)
    {
        // Wraps a cause. The controller in turn wraps this exception inside
        // DiagnosticMutexException.
        super(e);
    }

    /**
     * Constructs a new exception with specified message and exception.
     */
    public InvalidSessionException(String msg, Exception e)
    {
        super(msg, e);
    }
}
