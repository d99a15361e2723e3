/*
 * Declares what a client session exposes: its own run settings, its current results, and engine
 * operations that mirror IRemoteDiagnosticMutex. The session is itself an engine listener and a
 * session listener, so DiagnosticMutexController can register it on the engine in getMutex and
 * getInstance. The controller also keeps sessions in its active list and looks them up with
 * contains and indexOf, so equals decides whether two references count as one session. Settings
 * methods declare only InvalidSessionException, while engine operations add
 * DiagnosticMutexException.
 */
package com.selnenia.diagnostic.session;

import com.selnenia.diagnostic.engine.DiagnosticEngineEventListener;
import com.selnenia.diagnostic.engine.TestCollection;
import com.selnenia.diagnostic.engine.log.ILog;
import com.selnenia.diagnostic.engine.log.IUserLog;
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

import java.util.Locale;

/**
 * <p>
 * <b><i>Job:</b></i><BR>
 * Defines the interface through which a session gives access to the functionality of the <code>DiagnosticEngine</code>.
 * </p>
 *
 */

public interface IDiagnosticSession extends DiagnosticEngineEventListener, DiagnosticSessionEventListener {

    /**
     * DiagnosticMutexController.getActiveTestingSessionResults calls this on the testing owner
     * with the requesting session, so any session that reads the owner's results is also added as
     * a listener on the owner.
     */
    public void addDiagnosticSessionEventListener(DiagnosticSessionEventListener l);

    /**
     * The controller's hasOverridePriveleges compares this value with the owner's, ignoring case:
     * if the owner reports "Admin" and a different session reports "admin", the answer is true,
     * while the owning session itself always gets false.
     */
    public String getUserName() throws InvalidSessionException;

    public void setUserName(String userName) throws InvalidSessionException;

    public void validateMutexController() throws InvalidSessionException;

    public void reclaimMutex();

    public void writeResultToLog(Result result);

    public void writeResultsToLog(Result[] results);

    public Locale getLocale() throws InvalidSessionException;

    public IUserLog getUserLog() throws InvalidSessionException;

    public int getNumberOfPasses() throws InvalidSessionException;
    public void setNumberOfPasses(int numPasses) throws InvalidSessionException;

    public boolean getHaltOnError() throws InvalidSessionException;
    public void setHaltOnError(boolean haltOnError) throws InvalidSessionException;

    public long getTimeDurationMin() throws InvalidSessionException;
    public void setTimeDurationMin(long timeDurationMin) throws InvalidSessionException;

    public void setUserDefinedTimes(boolean userDefinedTimes) throws InvalidSessionException;
    public boolean getUserDefinedTimes() throws InvalidSessionException;

    public long getTimeDurationMax() throws InvalidSessionException;
    public void setTimeDurationMax(long timeDurationMax) throws InvalidSessionException;

    public boolean getQuickTest() throws InvalidSessionException;
    public void setQuickTest(boolean quickTest) throws InvalidSessionException;

    public boolean getRunSimultaneously() throws InvalidSessionException;
    public void setRunSimultaneously(boolean runSimultaneously) throws InvalidSessionException;

    /**
     * The controller reads the testing owner's results through this method; an
     * InvalidSessionException thrown here reaches the controller's caller wrapped in a
     * DiagnosticMutexException.
     */
    public Result[] getCurrentResults() throws InvalidSessionException;
    public void setCurrentResults(Result[] resultArray) throws InvalidSessionException;

    public boolean isNewDiagnosticEngineInstance() throws InvalidSessionException;

    /**
     * Session-side forms of the controller methods with the same names; the controller versions
     * take the asking session as an argument, these take none.
     */
    public Result[] getActiveTestingSessionResults() throws DiagnosticMutexException, InvalidSessionException;
    public boolean isTestingMutexPossessed() throws InvalidSessionException;;
    public boolean hasOverridePriveleges() throws DiagnosticMutexException, InvalidSessionException;;

    public void doneTesting() throws DiagnosticMutexException, InvalidSessionException;;
    public void setTimeout(long msec) throws DiagnosticMutexException, InvalidSessionException;;
    public long getTimeout() throws DiagnosticMutexException, InvalidSessionException;
    public void ping() throws TimeoutException, DiagnosticMutexException, InvalidSessionException;
    public void shutdown() throws DiagnosticMutexException, InvalidSessionException;
    /**
     * Unlike IRemoteDiagnosticMutex, the help, run and result methods here take no Locale
     * argument; the session exposes one through getLocale instead.
     */
    public String getHelpByComponentGroup(ComponentGroup componentGroup) throws DiagnosticMutexException, InvalidSessionException;
    public void logMessage(String msg) throws DiagnosticMutexException, InvalidSessionException;
    public boolean abortAllTests() throws DiagnosticMutexException, InvalidSessionException;

    public ILog getLogInterface() throws DiagnosticMutexException, InvalidSessionException;
    public void setLogInterface(ILog log_i) throws DiagnosticMutexException, InvalidSessionException;

    public String getVersion() throws DiagnosticMutexException, InvalidSessionException;

    /**
     * The controller already registers a session on the engine in getMutex and getInstance; this
     * method lets further listeners be added.
     */
    public void addDiagnosticEngineEventListener(DiagnosticEngineEventListener l) throws DiagnosticMutexException, InvalidSessionException;
    public void removeAllDiagnosticEngineEventListeners() throws DiagnosticMutexException, InvalidSessionException;

    public TestCollection getTestCollection() throws DiagnosticMutexException, InvalidSessionException;

    public IScheduler getScheduler() throws DiagnosticMutexException, InvalidSessionException;

    public SystemContextCollection getCurrentSystemContext() throws DiagnosticMutexException, InvalidSessionException;;
    public SystemContextCollection getSupportedSystemContext() throws DiagnosticMutexException, InvalidSessionException;

    public void queueTestOnDevice(Test testObj, Device deviceObj) throws InvalidTestException, InvalidDeviceException, DiagnosticMutexException, InvalidSessionException;
    public boolean runQueue() throws DiagnosticMutexException, InvalidSessionException;
    public Result getResult(Test testObj, Device deviceObj) throws InvalidTestException, InvalidDeviceException, DiagnosticMutexException, InvalidSessionException;

    public boolean runDevicesOnTest(Test testObj) throws InvalidTestException, DiagnosticMutexException, InvalidSessionException;
    public boolean runDevicesOnTests(Test[] testObjs) throws InvalidTestException, DiagnosticMutexException, InvalidSessionException;

    public Result[] getResults(Test testObj) throws InvalidTestException, DiagnosticMutexException, InvalidSessionException;
    public Result[] getResults(Test[] testObjs) throws InvalidTestException, DiagnosticMutexException, InvalidSessionException;

    public boolean hasSystemDifference() throws DiagnosticMutexException, InvalidSessionException;
    public TestCollectionDifferences getSystemDifferences() throws DiagnosticMutexException, InvalidSessionException;

    public boolean writeSystemConfiguration() throws DiagnosticMutexException, InvalidSessionException;
    public void writeResultToHistory(Result result) throws DiagnosticMutexException, InvalidSessionException;
    public void writeResultsToHistory(Result[] results) throws DiagnosticMutexException, InvalidSessionException;

    /**
     * The three overloads follow the shapes of getResult and getResults: one Result for a test on
     * one device, and an array for one test or for several tests.
     */
    public Result buildMutexFailureResult(Test test, Device device) throws DiagnosticMutexException, InvalidSessionException;
    public Result[] buildMutexFailureResult(Test test) throws DiagnosticMutexException, InvalidSessionException;
    public Result[] buildMutexFailureResult(Test[] testArray) throws DiagnosticMutexException, InvalidSessionException;
}
