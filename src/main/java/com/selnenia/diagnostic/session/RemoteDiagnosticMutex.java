/*
 * Exports the diagnostic engine as an RMI object: each method forwards its arguments unchanged to
 * one IDiagnosticMutex and returns that call's result, with no checks, locking or exception
 * translation of its own. Extending UnicastRemoteObject makes the constructor export the instance,
 * which is why both constructors declare RemoteException. The no-argument constructor takes its
 * delegate from DiagnosticEngine.getInstance, the same call DiagnosticMutexController uses for its
 * mutex. Building this wrapper does not go through getMutex, so it neither sets nor checks the
 * controller's DIAGNOSE ownership flag.
 */
package com.selnenia.diagnostic.session;

import com.selnenia.diagnostic.engine.DiagnosticEngine;
import com.selnenia.diagnostic.engine.DiagnosticEngineEventListener;
import com.selnenia.diagnostic.engine.TestCollection;
import com.selnenia.diagnostic.engine.log.ILog;
import com.selnenia.diagnostic.obj.ComponentGroup;
import com.selnenia.diagnostic.obj.Device;
import com.selnenia.diagnostic.obj.InvalidDeviceException;
import com.selnenia.diagnostic.obj.InvalidTestException;
import com.selnenia.diagnostic.obj.Result;
import com.selnenia.diagnostic.obj.Test;
import com.selnenia.diagnostic.obj.TestCollectionDifferences;
import com.selnenia.diagnostic.obj.TimeoutException;
import com.selnenia.diagnostic.obj.scheduler.IScheduler;
import com.selnenia.diagnostic.obj.systemcontext.SystemContextCollection;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Locale;

/**
 * <p>
 * <b><i>Job:</b></i><BR>
 * Wraps access to the diagnostic engine.  Its methods delegate to the wrapped mutex, <BR>
 * but are all decorated with RemoteException throws clauses.
 * </p>
 */

public class RemoteDiagnosticMutex extends UnicastRemoteObject implements IRemoteDiagnosticMutex
{
    /**
     * This field is set once by a constructor and never reassigned in this class. Every method
     * calls through it without a null check, so a null delegate surfaces as a NullPointerException
     * on the first forwarded call.
     */
    protected IDiagnosticMutex m_mutex = null;

    public RemoteDiagnosticMutex() throws RemoteException
    {
        m_mutex = DiagnosticEngine.getInstance();
    }

    /**
     * Accepts any IDiagnosticMutex, for example the one DiagnosticMutexController.getMutex
     * returns, instead of looking up the engine itself.
     */
    public RemoteDiagnosticMutex(IDiagnosticMutex mutex) throws RemoteException
    {
        m_mutex = mutex;
    }

    public void setTimeout(long msec) throws RemoteException
    {
        m_mutex.setTimeout(msec);
    };

    public long getTimeout() throws RemoteException
    {
        return m_mutex.getTimeout();
    }

    /**
     * A TimeoutException from the engine is rethrown unchanged and reaches the remote caller as a
     * declared checked exception.
     */
    public void ping() throws TimeoutException, RemoteException
    {
        m_mutex.ping();
    }

    /**
     * The engine is asked to shut down, but this wrapper keeps its reference and nothing here
     * unexports it, so later calls still go to the same delegate.
     */
    public void shutdown() throws RemoteException
    {
        m_mutex.shutdown();
    }

    public String getHelpByComponentGroup(ComponentGroup componentGroup, Locale locale) throws RemoteException
    {
        return m_mutex.getHelpByComponentGroup(componentGroup, locale);
    }

    public void logMessage(String msg) throws RemoteException
    {
        m_mutex.logMessage(msg);
    }

    public boolean abortAllTests() throws RemoteException
    {
        return m_mutex.abortAllTests();
    }

    public ILog getLogInterface() throws RemoteException
    {
        return m_mutex.getLogInterface();
    }

    public void setLogInterface(ILog log_i) throws RemoteException
    {
        m_mutex.setLogInterface(log_i);
    }

    public String getVersion() throws RemoteException
    {
        return m_mutex.getVersion();
    }

    /**
     * The engine receives the listener exactly as it arrived here; for a remote caller, that is
     * the unmarshalled form of the argument.
     */
    public void addDiagnosticEngineEventListener(DiagnosticEngineEventListener l) throws RemoteException
    {
        m_mutex.addDiagnosticEngineEventListener(l);
    }

    public void removeAllDiagnosticEngineEventListeners() throws RemoteException
    {
        m_mutex.removeAllDiagnosticEngineEventListeners();
    }

    public TestCollection getTestCollection() throws RemoteException
    {
        return m_mutex.getTestCollection();
    }

    public IScheduler getScheduler() throws RemoteException
    {
        return m_mutex.getScheduler();
    }

    public SystemContextCollection getCurrentSystemContext() throws RemoteException
    {
        return m_mutex.getCurrentSystemContext();
    }

    public SystemContextCollection getSupportedSystemContext() throws RemoteException
    {
        return m_mutex.getSupportedSystemContext();
    }

    public void queueTestOnDevice(Test testObj, Device deviceObj) throws InvalidTestException, InvalidDeviceException, RemoteException
    {
        m_mutex.queueTestOnDevice(testObj, deviceObj);
    }

    /**
     * The caller's locale is passed through as is, including null, because this class keeps no
     * locale of its own.
     */
    public boolean runQueue(Locale locale) throws RemoteException
    {
        return m_mutex.runQueue(locale);
    }

    public Result getResult(Test testObj, Device deviceObj, Locale locale) throws InvalidTestException, InvalidDeviceException, RemoteException
    {
        return m_mutex.getResult(testObj, deviceObj, locale);
    }

    public boolean runDevicesOnTest(Test testObj, Locale locale) throws InvalidTestException, RemoteException
    {
        return m_mutex.runDevicesOnTest(testObj, locale);
    }

    public boolean runDevicesOnTests(Test[] testObjs, Locale locale) throws InvalidTestException, RemoteException
    {
        return m_mutex.runDevicesOnTests(testObjs, locale);
    }

    public Result[] getResults(Test testObj, Locale locale) throws InvalidTestException, RemoteException
    {
        return m_mutex.getResults(testObj, locale);
    }

    public Result[] getResults(Test[] testObjs, Locale locale) throws InvalidTestException, RemoteException
    {
        return m_mutex.getResults(testObjs, locale);
    }

    public boolean hasSystemDifference() throws RemoteException
    {
        return m_mutex.hasSystemDifference();
    }

    public boolean writeSystemConfiguration() throws RemoteException
    {
        return m_mutex.writeSystemConfiguration();
    }

    public void writeResultToHistory(Result result) throws RemoteException
    {
        m_mutex.writeResultToHistory(result);
    }

    public void writeResultsToHistory(Result[] results) throws RemoteException
    {
        m_mutex.writeResultsToHistory(results);
    }

    public TestCollectionDifferences getSystemDifferences() throws RemoteException
    {
        return m_mutex.getSystemDifferences();
    }

    /**
     * Overload choice is made at compile time against IDiagnosticMutex, so each of the three forms
     * forwards to the engine overload with the same parameter types.
     */
    public Result buildMutexFailureResult(Test test, Device device) throws RemoteException
    {
        return m_mutex.buildMutexFailureResult(test, device);
    }

    public Result[] buildMutexFailureResult(Test test) throws RemoteException
    {
        return m_mutex.buildMutexFailureResult(test);
    }

    public Result[] buildMutexFailureResult(Test[] testArray) throws RemoteException
    {
        return m_mutex.buildMutexFailureResult(testArray);
    }
}
