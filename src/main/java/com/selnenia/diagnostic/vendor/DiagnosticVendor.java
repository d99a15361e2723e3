/*
 * Abstract base for diagnostic vendors that owns a worker thread running the subclass's run
 * method, plus name and vendor-ID properties. The constructor builds the thread around this object
 * and start launches it. A subclass must therefore be fully constructed before start is called.
 * start can succeed only once, because Thread.start throws IllegalThreadStateException on a second
 * call. All test queueing, running, result and abort behaviour is left abstract, and subclasses
 * also inherit the ready flag and two Vector queue fields.
 */
package com.selnenia.diagnostic.vendor;

import com.selnenia.diagnostic.engine.DiagnosticEngine;
import com.selnenia.diagnostic.engine.TestCollection;
import com.selnenia.diagnostic.obj.Device;
import com.selnenia.diagnostic.obj.InvalidDeviceException;
import com.selnenia.diagnostic.obj.InvalidTestException;
import com.selnenia.diagnostic.obj.Result;
import com.selnenia.diagnostic.obj.Test;

import java.util.Locale;
import java.util.Vector;

public abstract class DiagnosticVendor implements IDiagnosticVendor {

    protected static final String LOADWARNING = "_LOADWARNING";
    protected static final String DEPENDENCIES = "_DEPENDENCIES";
    protected static final String INDEPENDENT = "_INDEPENDENT";
    protected static final String MNEMONIC = "_MNEMONIC";

    protected String m_name = null;
    protected String m_vendorid = null;

    protected Thread m_thread = null;
    /**
     * isReady returns this flag; nothing in this class sets it, so it reads false until a subclass
     * changes it.
     */
    protected boolean m_isready = false;

    // Queues of tests and devices to run
    protected Vector m_testQueue = null;
    protected Vector m_deviceQueue = null;

    public boolean isReady() {
        return m_isready;
    }

    /**
     * Constructor. Sets up the thread that will be used to run the
     * diagnostic tests. The thread is created here but not started until start() is called.
     */
    public DiagnosticVendor() {

        DiagnosticEngine.getLog().println("public DiagnosticVendor.DiagnosticVendor()", 97);

        // The thread is bound to this object but not started, so run is not invoked until start.
        // Each instance gets its own single thread.
        m_thread = new Thread(this);

    }

    public void start() {
        DiagnosticEngine.getLog().println("public void DiagnosticVendor.start()", 97);
        m_thread.start();
    }


    /**
     * Is called as the object is garbage collected. Offers the object an opportunity to clean up after itself.
     */
    protected void finalize() throws Throwable {

        // The parent's finalizer runs before the log line is written.
        super.finalize();

        DiagnosticEngine.getLog().println("protected void DiagnosticVendor.finalize()", 97);

    }

    public String toString() {
        // The output is the runtime class name, then the name and the vendor ID, each on its own
        // line. A missing value prints as null, for example "Name: null".
        StringBuffer stringbuffer = new StringBuffer(getClass().getName() + "\n");
        stringbuffer.append("Name: " + m_name + "\n");
        stringbuffer.append("Vendor ID: " + m_vendorid + "\n");

        return stringbuffer.toString();
    }

    public String getName() {
        return m_name;
    }

    public void setName(String new_name) {
        m_name = new_name;
    }

    public String getVendorID() {
        return m_vendorid;
    }

    public void setVendorID(String vendorid) {
        m_vendorid = vendorid;
    }

    public abstract Result[] getResults(Test test, Locale locale)
            throws InvalidTestException, UnsupportedMethodException, GenericVendorException;

    public abstract boolean runDevicesOnTests(Test[] tests, Locale locale)
            throws InvalidTestException, UnsupportedMethodException, GenericVendorException;

    public abstract Result getResult(Test test, Device device, Locale locale)
            throws InvalidTestException, InvalidDeviceException, UnsupportedMethodException, GenericVendorException;

    public abstract boolean runQueue(Locale locale)
            throws UnsupportedMethodException, GenericVendorException;

    public abstract void queueTestOnDevice(Test test, Device device) throws InvalidTestException,
            InvalidDeviceException, UnsupportedMethodException, GenericVendorException ;

    public abstract void getSupportedComponentGroups(TestCollection testcollection, Locale locale)
            throws UnsupportedMethodException, GenericVendorException;


    public abstract boolean abortAllTests() throws UnsupportedMethodException, GenericVendorException;

    public abstract void shutdown();

    /**
     * Body of the worker thread created in the constructor; after start it runs on that thread,
     * not on the caller's.
     */
    public abstract void run();

}
