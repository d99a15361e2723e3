/*
 * Unchecked exception for vendor failures that carries its own message text, a numeric type and a
 * criticality flag. getMessage and toString both add a fixed label in front. The message is kept
 * apart from the one held by RuntimeException.
 */
package com.selnenia.diagnostic.vendor;

public class GenericVendorException extends RuntimeException {
    private String m_message = null;
    private boolean m_critical = false;
    /**
     * -1 matches none of the type constants below. It remains when the Exception or the
     * no-argument constructor is used.
     */
    private int m_type = -1;

    // Types of Generic Vendor Exceptions
    public static final int INVALID_ARGS = 0;
    public static final int MEMORY = 1;
    public static final int RESULT_NA = 2;
    public static final int TEST_IN_PROGRESS = 3;
    public static final int OTHER = 4;

    // Flags for Handling Exceptions
    public static final boolean CRITICAL_EXCEPTION = true;
    public static final boolean NON_CRITICAL_EXCEPTION = false;

    /**
     * Constructor for the GenericVendorException object
     *
     * @param exception
     */
    public GenericVendorException(Exception exception) {
        super();
        // The text is the wrapped exception's toString and then its message, each followed by a
        // newline. The type stays -1 and critical stays false. A null argument throws
        // NullPointerException here.
        m_message = exception.toString() + "\n" + exception.getMessage() + "\n";
    }

    /**
     * Constructor for the GenericVendorException object
     *
     * @param message
     * @param type
     * @param critical
     */
    public GenericVendorException(String message, int type, boolean critical) {
        m_message = message;
        m_type = type;
        m_critical = critical;
    }

    public GenericVendorException() {
        super();
    }

    public String toString() {
        // Throwable.toString appends getMessage, which is overridden here, so the label appears
        // twice: the label, the class name, a colon, the label again, then the message.
        return "GenericVendorException:\n" + super.toString();
    }

    public String getMessage() {
        return "GenericVendorException:\n" + m_message;
    }

    public void setMessage(String message) {
        m_message = message;
    }

    public int getType() {
        return m_type;
    }

    public void setType(int type) {
        m_type = type;
    }

    public boolean isCritical() {
        return m_critical;
    }

}
