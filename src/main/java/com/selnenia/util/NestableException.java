package com.selnenia.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * <p/>
 * <dl>
 * <dt><b>Description: </b></dt>
 * <dd>This class allows exceptions to be nested in other exceptions.</dd>
 * </dl>
 */
public class NestableException extends Exception {
    /**
     * Kept only here and not passed to the superclass, so getCause returns null.
     */
    private Throwable nestedException;
    /**
     * Trace of the nested exception, captured at construction. It is null when nothing is nested.
     */
    private String stackTrace;

    /**
     * Creates a new NestableException instance.
     */
    public NestableException() {
        super();
    }

    /**
     * Creates a new NestableException instance.
     *
     * @param s The message.
     */
    public NestableException(String s) {
        super(s);
    }

    /**
     * Creates a new NestableException instance.
     *
     * @param e The nested exception.
     */
    public NestableException(Throwable e) {
        // A null argument throws NullPointerException when its trace is rendered.
        this.nestedException = e;

        stackTrace = generateStackTraceString(e);
    }

    /**
     * Creates a new NestableException instance.
     *
     * @param h The message.
     * @param e The nested exception.
     */
    public NestableException(String h, Throwable e) {
        this(h);

        this.nestedException = e;

        stackTrace = generateStackTraceString(e);
    }

    /**
     * Renders the stack trace of the given throwable as a string.
     *
     * @param e The throwable.
     * @return The stack trace text.
     */
    public static String generateStackTraceString(Throwable e) {
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));

        return sw.toString();
    }

    /**
     * Gets the nested exception.
     *
     * @return The nested exception.
     */
    public Throwable getNestedException() {
        return nestedException;
    }

    /**
     * Gets the stack traces of the nested exceptions, innermost first.
     *
     * @return The stack trace text, or null if there is no nested exception.
     */
    public String getStackTraceString() {
        if (nestedException == null) {
            return null;
        }

        StringBuffer traceString = new StringBuffer();

        // A nested NestableException adds its own chain first, so traces read innermost first.
        if (nestedException instanceof NestableException) {
            traceString.append(((NestableException) nestedException).
                    getStackTraceString());
        }

        traceString.append(stackTrace);

        return traceString.toString();
    }

    /**
     * Gets the message, followed by the nested exception's message if there is one.
     *
     * @return The combined message.
     */
    public String getMessage() {
        String message = super.getMessage();
        if (getNestedException() == null) {
            return message;
        }

        StringBuffer buf = new StringBuffer();
        // A nested exception without a message adds the text "null". Example: "load failed" with
        // nested "disk full" gives "load failed: disk full".
        String nested = getNestedException().getMessage();

        if (message != null) {
            buf.append(message).append(": ").append(nested);
        }
        else {
            buf.append(nested);
        }

        return buf.toString();
    }

    public String toString() {
        // super.toString already includes getMessage and so the nested message. The nested
        // exception's toString is then appended with no separator.
        StringBuffer retval = new StringBuffer(super.toString());

        if (getNestedException() != null) {
            retval.append(getNestedException());
        }

        return retval.toString();
    }
}
