/*
 * Client-side diagnostic session that routes every engine operation through a shared remote mutex
 * controller rather than calling the engine directly. Single calls take a QUERY mutex from the
 * controller, make one call on it and release it again. Testing calls instead obtain a DIAGNOSE
 * mutex on first use and keep it in m_mutex, and later result reads and queue runs reuse it until
 * doneTesting or reclaimMutex clears it. The engine-facing methods first call
 * validateMutexController, so once cleanup has nulled the controller they fail with
 * InvalidSessionException. Most of them wrap a RemoteException in DiagnosticMutexException, but
 * two status queries log it and return a fallback value.
 */
package com.selnenia.diagnostic.session;

import com.selnenia.diagnostic.engine.DiagnosticEngine;
import com.selnenia.diagnostic.engine.DiagnosticEngineEventListener;
import com.selnenia.diagnostic.engine.TestCollection;
import com.selnenia.diagnostic.engine.log.ILog;
import com.selnenia.diagnostic.engine.log.xml.XMLFileLog;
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

import java.io.File;
import java.rmi.RemoteException;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Holds the per-session state inherited from BaseDiagnosticSession (locale, run settings, user
 * log, session listeners) and adds the controller and held-mutex references that decide which
 * engine calls are allowed.
 */
public class RemoteDiagnosticSession extends BaseDiagnosticSession {
	
	
	/**
	 * Reference to shared DiagnosticMutexController
	 */
	protected IRemoteDiagnosticMutexController		m_mutexController	= null;
	/**
	 * Local copy of the testing (DIAGNOSE) mutex held; QUERY is used for single engine calls
	 */
	protected IRemoteDiagnosticMutex				m_mutex				= null;
	
    
	/**
	 * Delegates with en_US; the main constructor keeps that locale only if "en" is among
	 * VALID_LOCALES and otherwise falls back to Locale.ENGLISH.
	 */
	public RemoteDiagnosticSession(boolean appendLog) throws RemoteException {
		this(new Locale("en", "US"),appendLog);
	}
	
	/**
	 * Sets up the locale, the shared and per-session defaults, the unique id and the user log,
	 * then registers with the controller; a RemoteException from init escapes the constructor.
	 */
	public RemoteDiagnosticSession(Locale lc, boolean appendLog) throws RemoteException {
		DiagnosticEngine.getLog().println("RemoteDiagnosticSession.RemoteDiagnosticSession()"+" returning<="+this+">", 97);
		//-- validate the provided Locale. If not found, then use ENGLISH...not 'EN'
		String locstr = DiagnosticEngine.getResourceBundle().getString("VALID_LOCALES");
		// VALID_LOCALES is read as a comma-separated list, and each token is treated as a language
		// code only, so any country part of the requested locale is ignored while matching.
		StringTokenizer st = new StringTokenizer(locstr, ",");
		boolean match = false;
		
		// The loop has no break, so every token is examined; a duplicate match just sets the flag
		// again. For a list "en,de", fr_FR finds no match and becomes Locale.ENGLISH, while de_AT
		// matches "de" and is kept with its country.
		while(st.hasMoreTokens()) {
			Locale templc = new Locale(st.nextToken(),"", "");  //use Language only
			if(templc.getLanguage().equals(lc.getLanguage()))
				match = true;
		}
		if(match)
			this.m_locale = lc;
		else
			this.m_locale = Locale.ENGLISH;
		//load default settings
		if(BaseDiagnosticSession.NUMBEROFPASSES_DEFAULT==-1) {
			// The static defaults are shared by all sessions in this JVM and are parsed from the
			// resource bundle only while NUMBEROFPASSES_DEFAULT still holds -1, so later sessions
			// reuse the loaded values. new Integer throws NumberFormatException on a non-numeric
			// entry, and new Boolean yields true only for "true" in any case, false for anything
			// else.
			BaseDiagnosticSession.NUMBEROFPASSES_DEFAULT = new Integer(DiagnosticEngine.getResourceBundle().getString("NUMBEROFPASSES_DEFAULT")).intValue();
			BaseDiagnosticSession.TIMEDURATIONMAX_DEFAULT = new Integer(DiagnosticEngine.getResourceBundle().getString("TIMEDURATIONMAX_DEFAULT")).intValue();
			BaseDiagnosticSession.TIMEDURATIONMIN_DEFAULT = new Integer(DiagnosticEngine.getResourceBundle().getString("TIMEDURATIONMIN_DEFAULT")).intValue();
			BaseDiagnosticSession.QUICKTEST_DEFAULT = new Boolean(DiagnosticEngine.getResourceBundle().getString("QUICKTEST_DEFAULT")).booleanValue();
			BaseDiagnosticSession.HALTONERROR_DEFAULT = new Boolean(DiagnosticEngine.getResourceBundle().getString("HALTONERROR_DEFAULT")).booleanValue();
			BaseDiagnosticSession.RUNSIMULTANEOUS_DEFAULT = new Boolean(DiagnosticEngine.getResourceBundle().getString("RUNSIMULTANEOUS_DEFAULT")).booleanValue();
		}
		// Each session copies the shared defaults into its own primitive fields, so later changes
		// to one session's settings leave the statics and other sessions untouched.
		super.m_min_duration_in_seconds = super.TIMEDURATIONMIN_DEFAULT;
		super.m_duration_in_seconds = super.TIMEDURATIONMAX_DEFAULT;
		super.m_number_of_passes = super.NUMBEROFPASSES_DEFAULT;
		super.m_quicktest = super.QUICKTEST_DEFAULT;
		super.m_halt_on_error = super.HALTONERROR_DEFAULT;
		super.m_run_simultaneously = super.RUNSIMULTANEOUS_DEFAULT;
		m_eventlisteners = new Vector<>();
		// The int identity hash is XORed with the process id narrowed to int, which drops the
		// pid's upper 32 bits.
		m_uniqueID = this.hashCode() ^ (int) ProcessHandle.current().pid(); // unique across the processes sharing a controller
		// The log path comes from the USER_LOGFILE bundle entry passed through encodeFilename, and
		// appendLog is handed unchanged to XMLFileLog.
		File userlogfile = new File(encodeFilename(DiagnosticEngine.getResourceBundle().getString("USER_LOGFILE")));
		m_user_log = new XMLFileLog(userlogfile,appendLog);
		m_currentResults=null;
		// Starts as true and is only replaced when isNewDiagnosticEngineInstance gets an answer
		// from the controller.
		m_newEngineInstance = new Boolean(true);
		// Called last so the controller receives a session whose fields are already set.
		init();
	}
	
	/**
	 * Obtains the shared controller instance, passing this session; any RemoteException reaches
	 * the constructor's caller.
	 */
	protected void init() throws RemoteException {
		m_mutexController = RemoteDiagnosticMutexController.getInstance(this);
	}
	
	/**
	 * Nulling m_mutexController is what makes validateMutexController reject every later guarded
	 * call; no mutex is released with the controller here, only local references are dropped.
	 */
	protected void cleanup() {
		m_mutexController = null;
		m_mutex = null;
		m_user_log = null;
		m_currentResults = null;
	}

    /**
     * Runs cleanup when the object is finalized, which only clears local references.
     */
    protected void finalize() throws Throwable {
    	cleanup();
    }

	/**
	 * Asks the controller whether this session created the engine and caches the answer; if the
	 * remote call fails, the last cached value is returned, initially true.
	 */
	public boolean isNewDiagnosticEngineInstance() throws InvalidSessionException {
		DiagnosticEngine.getLog().println("RemoteDiagnosticSession.isNewDiagnosticEngineInstance()", 97);
		
		this.validateMutexController();
		try {
			m_newEngineInstance=new Boolean(m_mutexController.isEngineInstantiator(this));
		}catch(RemoteException e) {
			DiagnosticEngine.getLog().println("RemoteDiagnosticSession.isNewDiagnosticEngineInstance(): "+e.getMessage(), 95);
		}
		
		DiagnosticEngine.getLog().println("RemoteDiagnosticSession.isNewDiagnosticEngineInstance(): "+m_newEngineInstance, 97);
		return m_newEngineInstance.booleanValue();
	}

	/**
	 * Gate used by the engine-facing methods; a null controller means cleanup has run.
	 */
	public void validateMutexController() throws InvalidSessionException {
		if(m_mutexController==null)
			throw new InvalidSessionException("DiagnosticEngine has been shutdown");
	}
	
	/**
	 * Only forgets the local DIAGNOSE reference without telling the controller. Afterwards
	 * runQueue, getResult and getResults throw "Testing mutex has been lost", while
	 * queueTestOnDevice and the runDevicesOnTest methods request a fresh DIAGNOSE mutex.
	 */
	public void reclaimMutex() {
		m_mutex = null;
	}
	
	/**
	 * Clears the controller and other references so later calls on this session throw
	 * InvalidSessionException.
	 */
	public void engineShutdown() {
		this.cleanup();
	}
	/**
	 * Releases DIAGNOSE through the controller first; m_mutex is cleared only when that release
	 * returns normally, so a RemoteException leaves the local reference in place.
	 */
	public void doneTesting() throws DiagnosticMutexException, InvalidSessionException {
		this.validateMutexController();
		try {
			m_mutexController.releaseMutex(this, IDiagnosticMutexController.DIAGNOSE);
		}catch(RemoteException e) {
			throw new DiagnosticMutexException(e);
		}
		m_mutex=null;
	}

	/**
	 * Asks the controller directly, with no mutex acquired, for the results of whichever session
	 * is currently testing.
	 */
	public Result[] getActiveTestingSessionResults() throws DiagnosticMutexException, InvalidSessionException {
		this.validateMutexController();
		Result[] results=null;
		try {
			results = m_mutexController.getActiveTestingSessionResults(this);
		}catch(RemoteException e) {
			throw new DiagnosticMutexException(e);
		}
		DiagnosticEngine.getLog().println("RemoteDiagnosticSession.getActiveTestingSessionResults() returning Result[] results<="+results+">", 97);
		return results;
	}
	
	/**
	 * A RemoteException is logged and swallowed, so false means either that no one holds the
	 * testing mutex or that the controller could not be reached.
	 */
	public boolean isTestingMutexPossessed() throws InvalidSessionException {
		this.validateMutexController();
		boolean result = false;
		
		try {
			result=m_mutexController.isTestingMutexPossessed();
		}catch(RemoteException e) {
			DiagnosticEngine.getLog().println("RemoteDiagnosticSession.isTestingMutexPossessed(): "+e.getMessage(), 95);
		}
		return result;
	}
	
	/**
	 * Unlike the status check above, a remote failure here is rethrown as
	 * DiagnosticMutexException.
	 */
	public boolean hasOverridePriveleges() throws DiagnosticMutexException, InvalidSessionException {
		this.validateMutexController();
		boolean result = false;
		try {
			result = m_mutexController.hasOverridePriveleges(this);
		} catch(RemoteException e) {
			throw new DiagnosticMutexException(e);
		}
		return result;
	}

	/**
	 * Sets the timeout for this particular session.
	 * @param ms timeout to set
	 * @throws DiagnosticMutexException
	 * @throws InvalidSessionException
	 */
	public void setTimeout(long ms) throws DiagnosticMutexException, InvalidSessionException {
		// The pattern used by the single-call methods: take the QUERY mutex, make one call on it,
		// then release QUERY; the release call is reached only after the mutex call returns
		// normally.
		this.validateMutexController();
		try {
			m_mutexController.getMutex(this, IDiagnosticMutexController.QUERY).setTimeout(ms);
			m_mutexController.releaseMutex(this, IDiagnosticMutexController.QUERY);
		}catch(RemoteException e) {
			throw new DiagnosticMutexException(e);
		}
	}

	/**
	 * Gets the timeout for this particular session.
	 * @return session timeout
	 * @throws DiagnosticMutexException
	 * @throws InvalidSessionException
	 */
	public long getTimeout() throws DiagnosticMutexException, InvalidSessionException {
		this.validateMutexController();
		long timeout=-1;
		try {
			// The value is read from the mutex before QUERY is released; on a RemoteException the
			// method throws, so the -1 initial value is never returned.
			timeout = m_mutexController.getMutex(this, IDiagnosticMutexController.QUERY).getTimeout();
			m_mutexController.releaseMutex(this, IDiagnosticMutexController.QUERY);
		} catch(RemoteException e) {
			throw new DiagnosticMutexException(e);
		}
		return timeout;
	}

	public void ping() throws TimeoutException, DiagnosticMutexException, InvalidSessionException {
		this.validateMutexController();
		try {
			// A TimeoutException raised by the mutex's ping passes through unwrapped; only
			// RemoteException is converted.
			m_mutexController.getMutex(this, IDiagnosticMutexController.QUERY).ping();
			m_mutexController.releaseMutex(this, IDiagnosticMutexController.QUERY);
		} catch(RemoteException e) {
			throw new DiagnosticMutexException(e);
		}
	}
	
	/**
	 * Shuts down the diagnostic engine.
	 * @throws DiagnosticMutexException
	 * @throws InvalidSessionException
	 */
	public void shutdown() throws DiagnosticMutexException, InvalidSessionException {
		this.validateMutexController();
		try {
			// The controller reference is kept here; engineShutdown is what clears the session's
			// own references.
			m_mutexController.getMutex(this, IDiagnosticMutexController.QUERY).shutdown();
			//the engine mutex is not released after shutdown
		} catch(RemoteException e) {
			throw new DiagnosticMutexException(e);
		}
	}
	
	/**
	 * gets help from the engine based on the component group. The engine should provide the language
	 * localized (based on the session) data.
	 * @param cgroup
	 * @return String help
	 * @throws DiagnosticMutexException
	 * @throws InvalidSessionException
	 */
	public String getHelpByComponentGroup(ComponentGroup cgroup) throws DiagnosticMutexException, InvalidSessionException {
		this.validateMutexController();
		String help=null;
		try {
			// Passes the session's validated locale so the engine can return localized text.
			help = m_mutexController.getMutex(this, IDiagnosticMutexController.QUERY).getHelpByComponentGroup(cgroup,this.m_locale);
			m_mutexController.releaseMutex(this, IDiagnosticMutexController.QUERY);
		} catch(RemoteException e) {
			throw new DiagnosticMutexException(e);
		}
		return help;
	}

	public void logMessage(String message) throws DiagnosticMutexException, InvalidSessionException {
		this.validateMutexController();
		try {
			// Forwards the message to the engine through a QUERY mutex rather than to the
			// session's user log.
			m_mutexController.getMutex(this, IDiagnosticMutexController.QUERY).logMessage(message);
			m_mutexController.releaseMutex(this, IDiagnosticMutexController.QUERY);
		} catch(RemoteException e) {
			throw new DiagnosticMutexException(e);
		}

	}
	
	public boolean abortAllTests() throws DiagnosticMutexException, InvalidSessionException {
		this.validateMutexController();
		boolean result=false;
		try {
			// Aborting goes through a QUERY mutex, so it does not require this session to hold
			// DIAGNOSE.
			result = m_mutexController.getMutex(this, IDiagnosticMutexController.QUERY).abortAllTests();
			m_mutexController.releaseMutex(this, IDiagnosticMutexController.QUERY);
		} catch(RemoteException e) {
			throw new DiagnosticMutexException(e);
		}
		return result;
	}
	
	
	public ILog getLogInterface() throws DiagnosticMutexException, InvalidSessionException {
		this.validateMutexController();
		ILog log=null;
		try {
			// Returns the engine's log interface, which is separate from this session's
			// m_user_log.
			log = m_mutexController.getMutex(this, IDiagnosticMutexController.QUERY).getLogInterface();
			m_mutexController.releaseMutex(this, IDiagnosticMutexController.QUERY);
		} catch(RemoteException e) {
			throw new DiagnosticMutexException(e);
		}
		return log;
	}
	
	public void setLogInterface(ILog log) throws DiagnosticMutexException, InvalidSessionException {
		this.validateMutexController();
		try {
			// Replaces the log interface on the engine side through a QUERY mutex.
			m_mutexController.getMutex(this, IDiagnosticMutexController.QUERY).setLogInterface(log);
			m_mutexController.releaseMutex(this, IDiagnosticMutexController.QUERY);
		} catch(RemoteException e) {
			throw new DiagnosticMutexException(e);
		}
	}

	
	public String getVersion() throws DiagnosticMutexException, InvalidSessionException {
		this.validateMutexController();
		String version=null;
		try {
			// The version string comes from the engine through the mutex, not from this session.
			version = m_mutexController.getMutex(this, IDiagnosticMutexController.QUERY).getVersion();
			m_mutexController.releaseMutex(this, IDiagnosticMutexController.QUERY);
		} catch (RemoteException e) {
			throw new DiagnosticMutexException(e);
		}
		return version;
	}

	
	public void addDiagnosticEngineEventListener(DiagnosticEngineEventListener listener) throws DiagnosticMutexException, InvalidSessionException {
		this.validateMutexController();
		try {
			// Registers the listener with the engine through the mutex; it is not added to this
			// session's m_eventlisteners, which getResult and getResults notify.
			m_mutexController.getMutex(this, IDiagnosticMutexController.QUERY).addDiagnosticEngineEventListener(listener);
			m_mutexController.releaseMutex(this, IDiagnosticMutexController.QUERY);
		} catch (RemoteException e) {
			throw new DiagnosticMutexException(e);
		}
	}
	
	public void removeAllDiagnosticEngineEventListeners() throws DiagnosticMutexException, InvalidSessionException {
		this.validateMutexController();
		try {
			// Clears engine-side listeners only; this session's m_eventlisteners are not affected.
			m_mutexController.getMutex(this, IDiagnosticMutexController.QUERY).removeAllDiagnosticEngineEventListeners();
			m_mutexController.releaseMutex(this, IDiagnosticMutexController.QUERY);
		} catch (RemoteException e) {
			throw new DiagnosticMutexException(e);
		}
	}
	
	
	public TestCollection getTestCollection() throws DiagnosticMutexException, InvalidSessionException {
		this.validateMutexController();
		TestCollection testcollection = null;
		try {
			// Fetches the engine's test collection under a QUERY mutex.
			testcollection = m_mutexController.getMutex(this, IDiagnosticMutexController.QUERY).getTestCollection();
			m_mutexController.releaseMutex(this, IDiagnosticMutexController.QUERY);
		} catch (RemoteException e) {
			throw new DiagnosticMutexException(e);
		}
		return testcollection;
	}


	public IScheduler getScheduler() throws DiagnosticMutexException,InvalidSessionException {
		this.validateMutexController();
		IScheduler scheduler = null;
		try {
			// Fetches the engine's scheduler under a QUERY mutex.
			scheduler = m_mutexController.getMutex(this, IDiagnosticMutexController.QUERY).getScheduler();
			m_mutexController.releaseMutex(this, IDiagnosticMutexController.QUERY);
		} catch (RemoteException e) {
			throw new DiagnosticMutexException(e);
		}
		return scheduler;
	}

	public SystemContextCollection getCurrentSystemContext() throws DiagnosticMutexException, InvalidSessionException {
		this.validateMutexController();
		SystemContextCollection sccsystem=null;
		try {
			// Asks the engine for the system context it currently sees.
			sccsystem=m_mutexController.getMutex(this, IDiagnosticMutexController.QUERY).getCurrentSystemContext();
			m_mutexController.releaseMutex(this, IDiagnosticMutexController.QUERY);
		}catch(RemoteException e) {
			throw new DiagnosticMutexException(e);
		}
		return sccsystem;
	}

	public SystemContextCollection getSupportedSystemContext() throws DiagnosticMutexException, InvalidSessionException {
		this.validateMutexController();
		SystemContextCollection sccsystem=null;
		try {
			// Asks the engine for the system context it supports, which hasSystemDifference and
			// getSystemDifferences can compare against.
			sccsystem=m_mutexController.getMutex(this, IDiagnosticMutexController.QUERY).getSupportedSystemContext();
			m_mutexController.releaseMutex(this, IDiagnosticMutexController.QUERY);
		}catch(RemoteException e) {
			throw new DiagnosticMutexException(e);
		}
		return sccsystem;
	}

	/**
	 * This method is used to queue up a test to also be run. This method may be called multiple times
	 * to queue up multiple tests and devices. This queue is processed when runQueue() is invoked.
	 * @param test
	 * @param device
	 * @throws DiagnosticMutexException
	 */
	public void queueTestOnDevice(Test test, Device device) throws InvalidTestException,InvalidDeviceException,DiagnosticMutexException, InvalidSessionException {
		// The DIAGNOSE mutex is requested only when none is held, then kept for later queueing,
		// runQueue and result reads. Advanced settings are broadcast before each test is queued so
		// the engine runs it with this session's settings.
		this.validateMutexController();
		try {
			if(this.m_mutex==null)
				m_mutex = m_mutexController.getMutex(this, IDiagnosticMutexController.DIAGNOSE);
			//BroadCast advanced settings for the test
			this.broadcastAdvancedSettings(test);
			m_mutex.queueTestOnDevice(test, device);
		}catch(RemoteException e) {
			throw new DiagnosticMutexException(e);
		}
	}
	/**
	 * This method is used to process all the tests held in the queue. It may be called multiple times
	 * to process the queue.
	 * @return the result reported by the testing mutex
	 * @throws DiagnosticMutexException
	 */
	public boolean runQueue() throws DiagnosticMutexException, InvalidSessionException {
		// The user log document is reset before the mutex check, so even a call that throws
		// "Testing mutex has been lost" leaves the log reset.
		this.validateMutexController();
		((XMLFileLog)this.m_user_log).resetDocument();
		if(this.m_mutex==null)
			throw new DiagnosticMutexException("Testing mutex has been lost");
		boolean result = false;
		try {
			// Runs against the held DIAGNOSE mutex with the session locale; the mutex is kept
			// afterwards for result reads.
			result = m_mutex.runQueue(m_locale);
		} catch (RemoteException e) {
			throw new DiagnosticMutexException(e);
		}
		return result;
	}

	/**
	 * Reads one result through the held DIAGNOSE mutex. Each call that returns a complete result
	 * notifies every session listener, so polling again after completion notifies them again.
	 */
	public Result getResult(Test test,Device device) throws InvalidTestException,InvalidDeviceException,DiagnosticMutexException, InvalidSessionException{
		this.validateMutexController();
		if(this.m_mutex==null)
			throw new DiagnosticMutexException("Testing mutex has been lost");
			
		Result result = null;
		try {
			result = m_mutex.getResult(test,device,m_locale);
		} catch (RemoteException e) {
			throw new DiagnosticMutexException(e);
		}
		
		if(result.isComplete()) {
			for (int i = 0; i < m_eventlisteners.size(); i++) 
				((DiagnosticSessionEventListener) m_eventlisteners.elementAt(i)).progressComplete();
		}
		
		return result;
	}

	/**
	 * Acquires DIAGNOSE if needed, broadcasts settings, then resets the user log before starting
	 * the run, so each run starts from an empty user log document.
	 */
	public boolean runDevicesOnTest(Test test) throws InvalidTestException,DiagnosticMutexException, InvalidSessionException {
		this.validateMutexController();
		boolean result = false;
		try {
			if(this.m_mutex==null)
				m_mutex = m_mutexController.getMutex(this, IDiagnosticMutexController.DIAGNOSE);
			//BroadCast advanced settings for the test
			this.broadcastAdvancedSettings(test);
			((XMLFileLog)this.m_user_log).resetDocument();
			result = m_mutex.runDevicesOnTest(test,m_locale);
		} catch (RemoteException e) {
			throw new DiagnosticMutexException(e);
		}
		return result;
	}

	/**
	 * Same sequence as runDevicesOnTest, with settings broadcast for every test in the array
	 * before the run.
	 */
	public boolean runDevicesOnTests(Test[] tests) throws InvalidTestException,DiagnosticMutexException, InvalidSessionException {
		this.validateMutexController();
		boolean result = false;
		
		try {
			if(this.m_mutex==null)
				m_mutex = m_mutexController.getMutex(this, IDiagnosticMutexController.DIAGNOSE);
			//BroadCast advanced settings for the tests
			this.broadcastAdvancedSettings(tests);
			((XMLFileLog)this.m_user_log).resetDocument();
			result = m_mutex.runDevicesOnTests(tests,m_locale);
										
		} catch (RemoteException e) {
			throw new DiagnosticMutexException(e);
		}
		return result;
	}
	
	/**
	 * Listeners are notified only when every returned result is complete. With 3 results of which
	 * 2 are complete, count is 2 and nothing is sent; an empty array gives count 0 equal to length
	 * 0, so listeners are notified.
	 */
	public Result[] getResults(Test test) throws InvalidTestException,DiagnosticMutexException, InvalidSessionException {
		this.validateMutexController();
		if(this.m_mutex==null)
			throw new DiagnosticMutexException("Testing mutex has been lost");
			
		Result[] result = null;
		try {
			result = m_mutex.getResults(test,m_locale);
		} catch (RemoteException e) {
			throw new DiagnosticMutexException(e);
		}
		int count=0;
		for(int i=0; i<result.length;i++) {
			if(result[i].isComplete()) {
				count++;
			}
		}
		//notify listeners once every result is complete
		if(count==result.length){
			for (int i = 0; i < m_eventlisteners.size(); i++) 
				((DiagnosticSessionEventListener) m_eventlisteners.elementAt(i)).progressComplete();
		}
		return result;
		
		
	}

	/**
	 * Same completeness rule across the results for all given tests; for example 4 of 4 complete
	 * notifies, 3 of 4 does not.
	 */
	public Result[] getResults(Test[] tests) throws InvalidTestException,DiagnosticMutexException, InvalidSessionException {
		this.validateMutexController();
		if(this.m_mutex==null)
			throw new DiagnosticMutexException("Testing mutex has been lost");
			
		Result[] temp = null;
		try {
			temp = m_mutex.getResults(tests,m_locale);
		} catch (RemoteException e) {
			throw new DiagnosticMutexException(e);
		}
		
		int count=0;
		for(int i=0; i<temp.length;i++) {
			if(temp[i].isComplete()) {
				count++;
			}
		}
		//notify listeners once every result is complete
		if(count==temp.length) {
			for (int i = 0; i < m_eventlisteners.size(); i++) 
				((DiagnosticSessionEventListener) m_eventlisteners.elementAt(i)).progressComplete();
		}
		
		return temp;
	}

	
	/**
	 * Asks the engine whether the current system differs from its known configuration, under a
	 * QUERY mutex.
	 */
	public boolean hasSystemDifference() throws DiagnosticMutexException,InvalidSessionException {
		this.validateMutexController();
		boolean result=false;
		try {
			result=m_mutexController.getMutex(this, IDiagnosticMutexController.QUERY).hasSystemDifference();
			m_mutexController.releaseMutex(this, IDiagnosticMutexController.QUERY);
		}catch(RemoteException e) {
			throw new DiagnosticMutexException(e);
		}
		return result;
	}
	
	/**
	 * Returns the detailed differences as a TestCollectionDifferences object from the engine.
	 */
	public TestCollectionDifferences getSystemDifferences() throws DiagnosticMutexException,InvalidSessionException {
		this.validateMutexController();
		TestCollectionDifferences results = null;
		try {
			results = m_mutexController.getMutex(this, IDiagnosticMutexController.QUERY).getSystemDifferences();
			m_mutexController.releaseMutex(this, IDiagnosticMutexController.QUERY);
		}catch(RemoteException e) {
			throw new DiagnosticMutexException(e);
		}
		return results;
	}
	/**
	 * Asks the engine to write the system configuration; the returned boolean is the engine's
	 * answer.
	 */
	public boolean writeSystemConfiguration() throws DiagnosticMutexException,InvalidSessionException {
		this.validateMutexController();
		boolean result=false;
		
		try {
			result = m_mutexController.getMutex(this, IDiagnosticMutexController.QUERY).writeSystemConfiguration();
			m_mutexController.releaseMutex(this, IDiagnosticMutexController.QUERY);
		} catch (RemoteException e) {
			throw new DiagnosticMutexException(e);
		}
		return result;
		
	}


	/**
	 * Writes a single result to the engine's history under a QUERY mutex.
	 */
	public void writeResultToHistory(Result result) throws DiagnosticMutexException,
			InvalidSessionException {
		DiagnosticEngine.getLog().println("RemoteDiagnosticSession.writeResultstoHistory", 97);
		this.validateMutexController();
		try {
			m_mutexController.getMutex(this, IDiagnosticMutexController.QUERY).
				writeResultToHistory(result);
			m_mutexController.releaseMutex(this, IDiagnosticMutexController.QUERY);
		}catch(RemoteException e) {
			throw new DiagnosticMutexException(e);
		}
	}

	/**
	 * Array variant of writeResultToHistory; the whole array is passed in one remote call.
	 */
	public void writeResultsToHistory(Result[] results) throws DiagnosticMutexException,
			InvalidSessionException {
		this.validateMutexController();
		try {
			m_mutexController.getMutex(this, IDiagnosticMutexController.QUERY).
				writeResultsToHistory(results);
			m_mutexController.releaseMutex(this, IDiagnosticMutexController.QUERY);
		}catch(RemoteException e) {
			throw new DiagnosticMutexException(e);
		}
	}

	/**
	 * The engine builds the failure result, then the session appends its XML to the user log and
	 * writes the file before QUERY is released.
	 */
	public Result buildMutexFailureResult(Test test, Device device) throws DiagnosticMutexException,
		InvalidSessionException {
		this.validateMutexController();
		Result result = null;
		try {
			result = m_mutexController.getMutex(this, IDiagnosticMutexController.QUERY).
						buildMutexFailureResult(test,device);
			this.m_user_log.appendResults(result.toXML(this.m_user_log.getDocument(),false));
			this.m_user_log.writeLog();
			m_mutexController.releaseMutex(this, IDiagnosticMutexController.QUERY);
		}catch(RemoteException e) {
			throw new DiagnosticMutexException(e);
		}
		return result;
	}
		
		
			
	/**
	 * Each result is appended and the log written inside the loop, so the file is rewritten once
	 * per result; an empty array writes nothing and still releases QUERY.
	 */
	public Result[] buildMutexFailureResult(Test test) throws DiagnosticMutexException,
		InvalidSessionException {
		this.validateMutexController();
		Result[] results = null;
		try {
			results =  m_mutexController.getMutex(this, IDiagnosticMutexController.QUERY).
				buildMutexFailureResult(test);
			for(int i=0; i<results.length; i++) {
				this.m_user_log.appendResults(results[i].toXML(this.m_user_log.getDocument(),false));
				this.m_user_log.writeLog();
			}
			m_mutexController.releaseMutex(this, IDiagnosticMutexController.QUERY);
		}catch(RemoteException e) {
			throw new DiagnosticMutexException(e);
		}
		return results;
	}
		

	/**
	 * Same as the single-test variant, but for results built across all the given tests, with each
	 * appended and written in turn.
	 */
	public Result[] buildMutexFailureResult(Test[] tests) throws DiagnosticMutexException
		, InvalidSessionException {
		this.validateMutexController();
		Result[] results = null;
		try {
			results = m_mutexController.getMutex(this, IDiagnosticMutexController.QUERY).
				buildMutexFailureResult(tests);
			for(int i=0; i<results.length; i++) {
				this.m_user_log.appendResults(results[i].toXML(this.m_user_log.getDocument(),false));
				this.m_user_log.writeLog();
			}
			m_mutexController.releaseMutex(this, IDiagnosticMutexController.QUERY);
		}catch(RemoteException e) {
			throw new DiagnosticMutexException(e);
		}
		return results;
	}
	

}
