/*
 * Contract for a runnable diagnostic vendor. It is started and shut down, named, and asked for its
 * supported component groups. It drives tests either by queueing test-device pairs and running the
 * queue, or by running whole tests directly, and it reports results per test and device or per
 * test. UnsupportedMethodException is checked, so callers must handle it.
 */
package com.selnenia.diagnostic.vendor;

import com.selnenia.diagnostic.engine.TestCollection;
import com.selnenia.diagnostic.obj.Device;
import com.selnenia.diagnostic.obj.InvalidDeviceException;
import com.selnenia.diagnostic.obj.InvalidTestException;
import com.selnenia.diagnostic.obj.Result;
import com.selnenia.diagnostic.obj.Test;

import java.util.Locale;

public interface IDiagnosticVendor extends Runnable {

    void shutdown();

    void start();

    public boolean isReady();

    public String getName();

    public void setName(String name);

    public String getVendorID();

    public void setVendorID(String id);

    public boolean abortAllTests() throws
            UnsupportedMethodException, GenericVendorException;
    
    public void getSupportedComponentGroups(TestCollection testcollection, Locale locale) throws
            UnsupportedMethodException, GenericVendorException;

    /**
     * Queueing and running are split into two calls, and only runQueue receives a locale.
     */
    public void queueTestOnDevice(Test test, Device device) throws InvalidTestException, InvalidDeviceException,
        UnsupportedMethodException, GenericVendorException ;

    public boolean runQueue(Locale locale) throws
            UnsupportedMethodException, GenericVendorException;

    public Result getResult(Test test, Device device, Locale locale) throws
            InvalidTestException, InvalidDeviceException, UnsupportedMethodException, GenericVendorException;

    /**
     * Unlike queueTestOnDevice, this takes whole tests with no device argument. getResults
     * likewise returns all results for one test.
     */
    public boolean runDevicesOnTests(Test test[], Locale locale) throws
            InvalidTestException, UnsupportedMethodException, GenericVendorException;

    public Result[] getResults(Test test, Locale locale) throws
            InvalidTestException, UnsupportedMethodException, GenericVendorException;

}
