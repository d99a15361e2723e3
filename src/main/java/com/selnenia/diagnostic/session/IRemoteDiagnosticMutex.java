/*
 * Lists the engine operations a remote client can call over RMI; RemoteDiagnosticMutex implements
 * each one by forwarding to an IDiagnosticMutex. Because the interface extends java.rmi.Remote,
 * every method declares RemoteException. Arguments and return values such as Test, Result or
 * TestCollection must be serializable or remote objects for a call to succeed. Operations whose
 * output can depend on language take the Locale as an explicit argument.
 */
package com.selnenia.diagnostic.session;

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

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Locale;

/**
 * <p>
 * <b><i>Job:</b></i><BR>
 * Remote interface to the diagnostic mutex, offering a subset of the engine operations.
 * </p>
 */
public interface IRemoteDiagnosticMutex extends Remote
{
    public void setTimeout(long msec) throws RemoteException;;
    public long getTimeout() throws RemoteException;
    /**
     * TimeoutException is declared alongside RemoteException, so a timeout from the engine reaches
     * the client as a checked exception of its own.
     */
    public void ping() throws RemoteException, TimeoutException;
    public void shutdown() throws RemoteException;
    public String getHelpByComponentGroup(ComponentGroup componentGroup, Locale locale) throws RemoteException;
    public void logMessage(String msg) throws RemoteException;
    public boolean abortAllTests() throws RemoteException;

    public ILog getLogInterface() throws RemoteException;
    public void setLogInterface(ILog log_i) throws RemoteException;

    public String getVersion() throws RemoteException;

    /**
     * Under RMI, a listener that is not an exported remote object is sent as a serialized copy, so
     * callbacks go to that copy in the server process, not to the client's object.
     */
    public void addDiagnosticEngineEventListener(DiagnosticEngineEventListener l) throws RemoteException;
    public void removeAllDiagnosticEngineEventListeners() throws RemoteException;

    public TestCollection getTestCollection() throws RemoteException;

    public IScheduler getScheduler() throws RemoteException;

    public SystemContextCollection getCurrentSystemContext() throws RemoteException;
    public SystemContextCollection getSupportedSystemContext() throws RemoteException;

    public void queueTestOnDevice(Test testObj, Device deviceObj) throws InvalidTestException, InvalidDeviceException, RemoteException;
    /**
     * The caller supplies the locale on each run or result call; nothing in this interface stores
     * one between calls.
     */
    public boolean runQueue(Locale locale) throws RemoteException;
    public Result getResult(Test testObj, Device deviceObj, Locale locale) throws InvalidTestException, InvalidDeviceException, RemoteException;

    public boolean runDevicesOnTest(Test testObj, Locale locale) throws InvalidTestException, RemoteException;
    public boolean runDevicesOnTests(Test[] testObjs, Locale locale) throws InvalidTestException, RemoteException;

    public Result[] getResults(Test testObj, Locale locale) throws InvalidTestException, RemoteException;
    public Result[] getResults(Test[] testObjs, Locale locale) throws InvalidTestException, RemoteException;

    public boolean writeSystemConfiguration() throws RemoteException;
    public void writeResultToHistory(Result result) throws RemoteException;
    public void writeResultsToHistory(Result[] results) throws RemoteException;
    public boolean hasSystemDifference() throws RemoteException;
    public TestCollectionDifferences getSystemDifferences() throws RemoteException;

    /**
     * These overloads match getResult and getResults: a single Result for one test on one device,
     * and arrays for one test or several.
     */
    public Result buildMutexFailureResult(Test test, Device device) throws RemoteException;
    public Result[] buildMutexFailureResult(Test test) throws RemoteException;
    public Result[] buildMutexFailureResult(Test[] testArray) throws RemoteException;
}
