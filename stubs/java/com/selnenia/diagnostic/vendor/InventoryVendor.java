/*
 * Stand-in for the native device-diagnostic vendors. Each diagnosticvendor
 * entry of the context file that names this class is one vendor: it takes its
 * component group, tests and devices, by its vendor id, from an inventory file
 * named by the system property ddiag.inventory (default stubs/inventory.properties).
 * A test runs on a device in its own thread, pass after pass; it fails on the
 * devices the inventory marks faulty.
 */
package com.selnenia.diagnostic.vendor;

import com.selnenia.diagnostic.engine.DiagnosticEngine;
import com.selnenia.diagnostic.engine.EventStringHandler;
import com.selnenia.diagnostic.engine.TestCollection;
import com.selnenia.diagnostic.obj.ComponentGroup;
import com.selnenia.diagnostic.obj.Device;
import com.selnenia.diagnostic.obj.InvalidDeviceException;
import com.selnenia.diagnostic.obj.InvalidTestException;
import com.selnenia.diagnostic.obj.Module;
import com.selnenia.diagnostic.obj.Result;
import com.selnenia.diagnostic.obj.ResultEvent;
import com.selnenia.diagnostic.obj.Test;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

public class InventoryVendor extends DiagnosticVendor {

    private static final long PASS_MILLIS = 10;

    private Module m_module = null;
    private List m_faulty = null;
    private Hashtable m_runs = new Hashtable();

    public InventoryVendor() {
        // the queue holds the runs of the queued tests on their devices
        m_testQueue = new Vector();
    }

    public void run() {
        m_isready = true;
    }

    public synchronized void getSupportedComponentGroups(TestCollection testcollection, Locale locale)
            throws GenericVendorException {
        Properties inventory = new Properties();
        String file = System.getProperty("ddiag.inventory", "stubs/inventory.properties");
        try (FileInputStream in = new FileInputStream(file)) {
            inventory.load(in);
        } catch (IOException e) {
            throw new GenericVendorException(e);
        }
        m_faulty = Arrays.asList(inventory.getProperty("faulty", "").trim().split("\\s*,\\s*"));

        m_module = new Module(m_name);
        m_module.setVendorID(m_vendorid);
        m_module.setVendorName(m_name);
        ComponentGroup group = new ComponentGroup(inventory.getProperty(m_vendorid + ".group", m_name));
        group.setName(group.getIdentifier());
        m_module.setComponentGroup(group);

        for (String spec : inventory.getProperty(m_vendorid + ".tests", "").trim().split("\\s*,\\s*")) {
            String[] fields = spec.split("/");
            if (fields.length < 3)
                continue;
            Test test = new Test(fields[0]);
            test.setTestIndex(Integer.parseInt(fields[1]));
            test.setMnemonic(fields[2]);
            m_module.addTest(test);
        }

        String[] identifiers = inventory.getProperty(m_vendorid + ".devices", "").trim().split("\\s*,\\s*");
        for (int i = 0; i < identifiers.length; i++) {
            if (identifiers[i].length() == 0)
                continue;
            Device device = new Device(identifiers[i]);
            device.setIdentifier(identifiers[i]);
            device.setDeviceIndex(i);
            device.setHWLocator(m_name + " " + i);
            device.setComponentGroup(group);
            m_module.addDevice(device);
            Test[] tests = m_module.getTests();
            for (int j = 0; j < tests.length; j++)
                tests[j].addDevice(device);
        }

        testcollection.addModule(m_module);
    }

    // tests and devices arrive as copies: match them to our own with equals
    private Test findTest(Test test) throws InvalidTestException {
        Test[] tests = m_module.getTests();
        for (int i = 0; i < tests.length; i++)
            if (tests[i].equals(test))
                return tests[i];
        throw new InvalidTestException("Vendor " + m_name + " has no test " + (test == null ? null : test.getMnemonic()));
    }

    private Device findDevice(Test test, Device device) throws InvalidDeviceException {
        Device[] devices = test.getDevices();
        for (int i = 0; i < devices.length; i++)
            if (devices[i].equals(device))
                return devices[i];
        throw new InvalidDeviceException("Test " + test.getMnemonic() + " has no device "
                + (device == null ? null : device.getIdentifier()));
    }

    private static String key(Test test, Device device) {
        return test.getTestIndex() + "/" + test.getMnemonic() + "/" + device.getIdentifier();
    }

    // settings (passes, halt on error) come from the test as the caller sent it
    private TestRun queue(Test settings, Device device) throws InvalidTestException, InvalidDeviceException {
        Test test = findTest(settings);
        Device own = findDevice(test, device);
        TestRun run = new TestRun(test, own, settings.getNumberOfPasses(), settings.getHaltOnError());
        TestRun old = (TestRun) m_runs.put(key(test, own), run);
        if (old != null)
            old.m_aborted = true;
        return run;
    }

    public synchronized void queueTestOnDevice(Test test, Device device)
            throws InvalidTestException, InvalidDeviceException {
        m_testQueue.addElement(queue(test, device));
    }

    public synchronized boolean runQueue(Locale locale) {
        for (int i = 0; i < m_testQueue.size(); i++)
            ((TestRun) m_testQueue.elementAt(i)).start(locale);
        m_testQueue.removeAllElements();
        return true;
    }

    public synchronized boolean runDevicesOnTests(Test[] tests, Locale locale) throws InvalidTestException {
        for (int i = 0; i < tests.length; i++) {
            Device[] devices = findTest(tests[i]).getDevices();
            for (int j = 0; j < devices.length; j++) {
                try {
                    queue(tests[i], devices[j]).start(locale);
                } catch (InvalidDeviceException e) {
                    throw new InvalidTestException(e.getMessage());
                }
            }
        }
        return true;
    }

    public synchronized Result getResult(Test test, Device device, Locale locale)
            throws InvalidTestException, InvalidDeviceException {
        Test own = findTest(test);
        TestRun run = (TestRun) m_runs.get(key(own, findDevice(own, device)));
        if (run == null)
            throw new InvalidTestException("Test " + own.getMnemonic() + " was not run on " + device.getIdentifier());
        return run.snapshot();
    }

    public synchronized Result[] getResults(Test test, Locale locale) throws InvalidTestException {
        Device[] devices = findTest(test).getDevices();
        Result[] results = new Result[devices.length];
        for (int i = 0; i < devices.length; i++) {
            try {
                results[i] = getResult(test, devices[i], locale);
            } catch (InvalidDeviceException e) {
                throw new InvalidTestException(e.getMessage());
            }
        }
        return results;
    }

    public synchronized boolean abortAllTests() {
        for (Object run : m_runs.values())
            ((TestRun) run).m_aborted = true;
        return true;
    }

    public void shutdown() {
        abortAllTests();
        m_isready = false;
    }

    private class TestRun implements Runnable {
        private final Result m_result = new Result(0);
        private final int m_passes;
        private final boolean m_halt;
        private volatile boolean m_aborted = false;
        private Locale m_locale = null;

        TestRun(Test test, Device device, int passes, boolean halt) {
            m_passes = passes > 0 ? passes : 1;
            m_halt = halt;
            m_result.setTest(test);
            m_result.setDevice(device);
            m_result.setResultType(Result.IN_PROGRESS);
            m_result.setTotalPasses(m_passes);
            m_result.setCompletedPasses(0);
        }

        void start(Locale locale) {
            m_locale = locale;
            new Thread(this, "InventoryVendor " + m_name).start();
        }

        Result snapshot() {
            synchronized (m_result) {
                return (Result) m_result.clone();
            }
        }

        public void run() {
            Device device = m_result.getDevice();
            boolean faulty = m_faulty.contains(device.getIdentifier());
            int completed = 0;
            boolean failed = false;

            while (completed < m_passes && !m_aborted && !(failed && m_halt)) {
                synchronized (m_result) {
                    m_result.setCurrentPass(completed + 1);
                }
                try {
                    Thread.sleep(PASS_MILLIS);
                } catch (InterruptedException e) {
                    m_aborted = true;
                }
                if (m_aborted)
                    break;
                failed = failed || faulty;
                completed++;
                synchronized (m_result) {
                    m_result.setCompletedPasses(completed);
                    m_result.setPercentComplete(completed * 100 / m_passes);
                }
            }

            String code = m_aborted ? "TestAborted_0" : failed ? "TestFailed_0" : "TestPassed_0";
            String text = new EventStringHandler(m_locale).getEventStringWithParameter(code, device.getName());
            synchronized (m_result) {
                m_result.setResultType(m_aborted ? Result.ABORTED : failed ? Result.FAILED : Result.SUCCEEDED);
                m_result.addResultEvent(new ResultEvent(code, text == null ? code : text));
                m_result.setTimeStamp(new Date());
                m_result.setComplete(true);
            }
            DiagnosticEngine.getLog().println("InventoryVendor: " + m_result.getTest().getMnemonic() + " on "
                    + device.getIdentifier() + " ended " + code, 97);
        }
    }
}
