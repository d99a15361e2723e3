/*
 * Shared state and behaviour for diagnostic sessions. The locale, user log, test timing and pass
 * settings, staged results, user name, unique ID and listeners live here, while running tests,
 * results, history, scheduling, system contexts and mutex control are left abstract. Each getter
 * and setter first calls the subclass's validateMutexController, which can reject the call with
 * InvalidSessionException before any field is read or written. broadcastAdvancedSettings copies
 * the timing and pass settings onto Test objects, so a setter change reaches tests only at the
 * next broadcast. writeResultToLog and writeResultsToLog append finished results to the user log
 * as XML and write it out.
 */
package com.selnenia.diagnostic.session;

import com.selnenia.diagnostic.engine.DiagnosticEngine;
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

import java.io.Serializable;
import java.util.Locale;
import java.util.Vector;

public abstract class BaseDiagnosticSession implements IDiagnosticSession, Serializable
{
	/** defaults for advanced settings */
	public static int NUMBEROFPASSES_DEFAULT = -1;
	/**
	 * These defaults are not final, and the instance fields below copy them once at construction,
	 * so changing one affects only sessions created afterwards.
	 */
	public static long TIMEDURATIONMAX_DEFAULT = -1;
	public static long TIMEDURATIONMIN_DEFAULT = -1;
	public static boolean QUICKTEST_DEFAULT = false;
	public static boolean RUNSIMULTANEOUS_DEFAULT = false;
	public static boolean HALTONERROR_DEFAULT = false;
	
	/** The locale to use for this session */
	protected Locale m_locale = null;
	
	/** The user log file for this session */
	protected IUserLog m_user_log = null;
	
	/** advanced user settings for this session */
	protected boolean m_userdefinedtimes = true;
	/**
	 * Filled from the static defaults when the session is built; the user-defined-times flag above
	 * is the only setting with its own literal default, true.
	 */
	protected boolean m_halt_on_error = HALTONERROR_DEFAULT;
	protected boolean m_run_simultaneously = RUNSIMULTANEOUS_DEFAULT;
	protected boolean m_quicktest = QUICKTEST_DEFAULT;
	protected long m_min_duration_in_seconds = TIMEDURATIONMIN_DEFAULT;
	protected long m_duration_in_seconds = TIMEDURATIONMAX_DEFAULT;
	protected int m_number_of_passes = NUMBEROFPASSES_DEFAULT;
	
	/** currently staged results that have not been run or returned yet */
	protected Result[] m_currentResults = null;
	
	/** NEW DE */
	protected Boolean m_newEngineInstance = null;
	
	/** username info for sessions */
	protected String m_username = null;
	
	/** identifier compared by equals */
	protected int m_uniqueID = -1;

	/** registered session event listeners */
	protected Vector m_eventlisteners = null;
	
	/**
	 * encodeFilename
	 * @param filename
	 * @return
	 */
	protected String encodeFilename(String filename)
	{ 
		// Inserts "-" and this object's hashCode before the last dot: with hash 1234, "report.xml"
		// gives "report-1234.xml" and "a.b.txt" gives "a.b-1234.txt". A name with no dot makes
		// lastIndexOf return -1, and substring then throws StringIndexOutOfBoundsException.
		String newfilename = filename.substring(0, filename.lastIndexOf("."));
		newfilename += "-"+hashCode(); 
		newfilename += filename.substring(filename.lastIndexOf(".")); 
		return( newfilename );
	}
	
	/** broadcastAdvancedSettings */
	protected void broadcastAdvancedSettings(Test[] tests)
	{
		// Copies all seven settings onto each test in array order; a null array or a null element
		// throws NullPointerException. Tests keep the values copied here until the next broadcast,
		// so a later setter call does not reach them.
		for(int i = 0; i < tests.length; i++) 
		{
			tests[i].setUserDefinedTimes(this.m_userdefinedtimes);
			tests[i].setNumberOfPasses(this.m_number_of_passes);
			tests[i].setTimeDurationMax(this.m_duration_in_seconds);
			tests[i].setTimeDurationMin(this.m_min_duration_in_seconds);
			tests[i].setRunSimultaneously(this.m_run_simultaneously);
			tests[i].setQuickTest(this.m_quicktest);
			tests[i].setHaltOnError(this.m_halt_on_error);
		}
	}
	
	/** broadcastAdvancedSettings */
	protected void broadcastAdvancedSettings(Test in_test)
	{
			// Sets the same seven values as the array overload, so a new setting has to be added
			// to both overloads.
			in_test.setUserDefinedTimes(this.m_userdefinedtimes);
			in_test.setNumberOfPasses(this.m_number_of_passes);
			in_test.setTimeDurationMax(this.m_duration_in_seconds);
			in_test.setTimeDurationMin(this.m_min_duration_in_seconds);
			in_test.setRunSimultaneously(this.m_run_simultaneously);
			in_test.setQuickTest(this.m_quicktest);
			in_test.setHaltOnError(this.m_halt_on_error);
	}
	
	
	/**
	 * equals
	 * @param o
	 * @return
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object o) {
		// Equality rests only on m_uniqueID. Any two BaseDiagnosticSession instances with the same
		// ID are equal, even of different subclasses, including two left at the default -1. Null
		// fails instanceof and gives false.
		if(o instanceof BaseDiagnosticSession)
		{ 
			if(((BaseDiagnosticSession)o).m_uniqueID == this.m_uniqueID)
			{
				return true;
			}
		} 
		return false;
	}
	
	/**
	 * progressComplete
	 * 
	 * Does nothing by default.
	 */
	public void progressComplete()
	{
	}
	
	/**
	 * addDiagnosticSessionEventListener
	 * 
	 * @see com.selnenia.diagnostic.session.IDiagnosticSession#addDiagnosticSessionEventListener(com.selnenia.diagnostic.session.DiagnosticSessionEventListener)
	 * 
	 */
	public void addDiagnosticSessionEventListener(DiagnosticSessionEventListener listener)
	{
		// m_eventlisteners starts null, so a subclass must assign a Vector before the first call
		// or this throws NullPointerException. contains uses equals, so a listener already present
		// is not added again.
		if(!this.m_eventlisteners.contains(listener))
		{
			this.m_eventlisteners.addElement(listener);
		}
	}
	
	/**
	 * writeResultToLog
	 * 
	 * @see com.selnenia.diagnostic.session.IDiagnosticSession#writeResultToLog(com.selnenia.diagnostic.obj.Result)
	 */
	public synchronized void writeResultToLog(Result result) {
		// Null and unfinished results are skipped without notice. A complete one is converted with
		// toXML(document, false) against the user log's own Document, appended, and the log is
		// written at once; m_user_log must be set or this throws NullPointerException.
		if(result != null)
		{
			if(result.isComplete())
			{
				m_user_log.appendResults( result.toXML(m_user_log.getDocument(), false));			
				m_user_log.writeLog();
			}
		}		
	} 
	
	/** writeResultsToLog */
	public synchronized void writeResultsToLog(Result[] results) {
		DiagnosticEngine.getLog().println("BaseDiagnosticSession.writeResultsToHistory()", 97);
		// All or nothing: the method writes only if every entry is non-null and complete, so three
		// results with one unfinished write none. An empty array passes, since a count of 0 equals
		// its length of 0, and writes nothing.
		int count = 0;
		for(int i = 0; i < results.length; i++)
		{
			// The nested ifs count an entry only if it is non-null and complete; checking for null
			// first keeps isComplete from being called on a null entry.
			if(results[i] != null)
				if(results[i].isComplete())
					count++;		
		}
		if(count == results.length)
		{ 
			DiagnosticEngine.getLog().println( "BaseDiagnosticSession.writeResultsToHistory().results.lenght= "+results.length, 97);
			for(int i = 0; i < results.length; i++)
			{
				// writeLog runs after each append, so the log is written once per result rather
				// than once per batch.
				m_user_log.appendResults(results[i].toXML(m_user_log.getDocument(), false));
				m_user_log.writeLog();
			}
		}
	}
	
	/**
	 * getLocale
	 * @throws InvalidSessionException
	 * @see com.selnenia.diagnostic.session.IDiagnosticSession#getLocale()
	 */
	public Locale getLocale() throws InvalidSessionException
	{
		//this will throw an exception if called invalidly
		validateMutexController();
		// Returns the stored locale, which starts null; this class declares no setter for it, so a
		// subclass must assign m_locale.
		return m_locale;
	}
	
	/**
	 * getUserLog
	 * @throws InvalidSessionException
	 * @see com.selnenia.diagnostic.session.IDiagnosticSession#getUserLog()
	 */
	public IUserLog getUserLog() throws InvalidSessionException
	{
		validateMutexController();
		// Returns the same IUserLog that writeResultToLog and writeResultsToLog append to.
		return m_user_log;
	}
	
	
	/**
	 * getNumberOfPasses
	 * @return
	 */
	public int getNumberOfPasses() throws InvalidSessionException
	{
		DiagnosticEngine.getLog().println("BaseDiagnosticSession.getNumberOfPasses()", 97);
		// The trace line is printed before validation, so a rejected call still appears in the log
		// but never reads or changes the field. Every other logged accessor below keeps the same
		// order.
		validateMutexController();
		return m_number_of_passes;
	}
	
	/**
	 * setNumberOfPasses
	 * @param number_of_passes
	 */
	public void setNumberOfPasses(int number_of_passes) throws InvalidSessionException
	{
		DiagnosticEngine.getLog().println("BaseDiagnosticSession.setNumberOfPasses(int number_of_passes<="+number_of_passes+">)", 97);
		validateMutexController();
		// Any int is stored, including the default -1, and it reaches tests only at the next
		// broadcastAdvancedSettings.
		m_number_of_passes = number_of_passes;
	}

	/**
	 * getHaltOnError
	 * @return
	 */
	public boolean getHaltOnError() throws InvalidSessionException
	{
		DiagnosticEngine.getLog().println("BaseDiagnosticSession.getHaltOnError()", 97);
		validateMutexController();
		return m_halt_on_error;
	}
	
	/**
	 * setHaltOnError
	 * @param halt_on_error
	 */
	public void setHaltOnError(boolean halt_on_error) throws InvalidSessionException
	{
		DiagnosticEngine.getLog().println("BaseDiagnosticSession.setHaltOnError(boolean halt_on_error<="+halt_on_error+">)", 97);
		validateMutexController();
		m_halt_on_error = halt_on_error;
	}
	
	/**
	 * getTimeDurationMin
	 * @return
	 */
	public long getTimeDurationMin() throws InvalidSessionException
	{
		DiagnosticEngine.getLog().println("BaseDiagnosticSession.getTimeDurationMin()", 97);
		validateMutexController();
		return m_min_duration_in_seconds;
	}
	
	/**
	 * setTimeDurationMin
	 * @param duration_in_seconds
	 */
	public void setTimeDurationMin(long duration_in_seconds) throws InvalidSessionException
	{
		DiagnosticEngine.getLog().println("BaseDiagnosticSession.setTimeDurationMin(long duration_in_seconds<="+duration_in_seconds+">)", 97);
		validateMutexController();
		// Not compared with the maximum in m_duration_in_seconds, so a minimum above the maximum
		// is stored as given.
		m_min_duration_in_seconds = duration_in_seconds;
	}
	
	/**
	 * setUserDefinedTimes
	 * @param userdefined_times
	 */
	public void setUserDefinedTimes(boolean userdefined_times) throws InvalidSessionException
	{
		DiagnosticEngine.getLog().println("BaseDiagnosticSession.setUserDefinedTimes(boolean userdefinedtimes<="+userdefined_times+">)", 97);
		validateMutexController();
		m_userdefinedtimes = userdefined_times;
	}
	/**
	 * getUserDefinedTimes
	 * @return
	 */
	public boolean getUserDefinedTimes() throws InvalidSessionException
	{
		DiagnosticEngine.getLog().println("BaseDiagnosticSession.getUserDefinedTimes()", 97);
		validateMutexController();
		return m_userdefinedtimes;
	}
	
	/**
	 * getTimeDurationMax
	 * @return
	 */
	public long getTimeDurationMax() throws InvalidSessionException
	{
		DiagnosticEngine.getLog().println("BaseDiagnosticSession.getTimeDurationMax()", 97);
		validateMutexController();
		return m_duration_in_seconds;
	}
	
	/**
	 * setTimeDurationMax
	 * @param duration_in_seconds
	 */
	public void setTimeDurationMax(long duration_in_seconds) throws InvalidSessionException
	{
		DiagnosticEngine.getLog().println("BaseDiagnosticSession.setTimeDurationMax(long duration_in_seconds<="+duration_in_seconds+">)", 97);
		validateMutexController();
		// Pairs with setTimeDurationMin; neither setter checks the other's value or rejects
		// negative numbers.
		m_duration_in_seconds = duration_in_seconds;
	}
	
	/**
	 * getQuickTest
	 * @return
	 */
	public boolean getQuickTest() throws InvalidSessionException
	{
		DiagnosticEngine.getLog().println("BaseDiagnosticSession.getQuickTest()", 97);
		validateMutexController();
		return m_quicktest;
	}
	
	/**
	 * setQuickTest
	 * @param quicktest
	 */
	public void setQuickTest(boolean quicktest) throws InvalidSessionException
	{
		DiagnosticEngine.getLog().println("BaseDiagnosticSession.setQuickTest(boolean quicktest<="+quicktest+">)", 97);
		validateMutexController();
		this.m_quicktest = quicktest;
	}
	
	/**
	 * getRunSimultaneously
	 * @return
	 */
	public boolean getRunSimultaneously() throws InvalidSessionException
	{
		DiagnosticEngine.getLog().println("BaseDiagnosticSession.getRunSimultaneously()", 97);
		validateMutexController();
		return m_run_simultaneously;
	}
	
	/**
	 * setRunSimultaneously
	 * @param run_simultaneously
	 */
	public void setRunSimultaneously(boolean run_simultaneously) throws InvalidSessionException
	{
		DiagnosticEngine.getLog().println("BaseDiagnosticSession.setRunSimultaneously(boolean runsimultaneously<="+run_simultaneously+">)", 97);
		validateMutexController();
		m_run_simultaneously = run_simultaneously;
	}
	
	/**
	 * getCurrentResults
	 * @return
	 */
	public Result[] getCurrentResults() throws InvalidSessionException
	{
		DiagnosticEngine.getLog().println("BaseDiagnosticSession<="+this+">.getCurrentResults() returning Result[] results<="+this.m_currentResults+">", 97);
		validateMutexController();
		// Returns the stored array itself, not a copy, so changes made by the caller alter the
		// session's staged results; the field starts null.
		return m_currentResults;
	}
	
	/**
	 * setCurrentResults
	 * @param results
	 */
	public void setCurrentResults(Result[] results) throws InvalidSessionException
	{
		DiagnosticEngine.getLog().println("BaseDiagnosticSession<="+this+">.setCurrentResults(Result[] results<="+results+">)", 97);
		validateMutexController();
		// Keeps the caller's array reference, and passing null clears the staged results.
		this.m_currentResults = results;
	}
	
	/**
	 * isNewDiagnosticEngineInstance
	 * 
	 */
	public boolean isNewDiagnosticEngineInstance() throws InvalidSessionException                                             
	{
		DiagnosticEngine.getLog().println("BaseDiagnosticSession.isNewDiagnosticEngineInstance()", 97);
		validateMutexController();
		// Three states: null means never set and reads as false, so only a stored Boolean whose
		// value is true gives true.
		if ( this.m_newEngineInstance == null ) 
		{
			DiagnosticEngine.getLog().println("BaseDiagnosticSession.isNewDiagnosticEngineInstance(): m_newEngineInstance == null", 97);
			return( false );	
		}
		else 
		{
			DiagnosticEngine.getLog().println("BaseDiagnosticSession.isNewDiagnosticEngineInstance(): " + m_newEngineInstance, 97);
			return( this.m_newEngineInstance.booleanValue() );
		}
	}				
	
	/**
	 * getUserName
	 * @return
	 */
	public String getUserName() throws InvalidSessionException
	{
		validateMutexController();
		return m_username;
	}
	
	/**
	 * setUserName
	 * @param username
	 */
	public void setUserName(String username) throws InvalidSessionException
	{
		validateMutexController();
		// No check is made on the name, and null is stored as given.
		this.m_username = username;
	}
	
	/** buildMutexFailureResult batch */
	public abstract Result[] buildMutexFailureResult(Test[] tests) throws DiagnosticMutexException, InvalidSessionException;
	
	/** buildMutexFailureResult batch */
	public abstract Result[] buildMutexFailureResult(Test test) throws DiagnosticMutexException, InvalidSessionException;
	
	/**
	 * buildMutexFailureResult
	 * @param test
	 * @param device
	 * @return
	 */
	public abstract Result buildMutexFailureResult(Test test, Device device) throws DiagnosticMutexException, InvalidSessionException;
	
	/**
	 * Subclasses supply the history writers, unlike the log writers above, and these may fail with
	 * DiagnosticMutexException as well as InvalidSessionException.
	 */
	public abstract void writeResultsToHistory(Result[] results) throws DiagnosticMutexException, InvalidSessionException;
	
	public abstract void writeResultToHistory(Result result) throws DiagnosticMutexException, InvalidSessionException;
	
	public abstract boolean writeSystemConfiguration() throws DiagnosticMutexException, InvalidSessionException;
	
	public abstract TestCollectionDifferences getSystemDifferences() throws DiagnosticMutexException, InvalidSessionException;
	
	public abstract boolean hasSystemDifference() throws DiagnosticMutexException, InvalidSessionException;
	
	/** getResults */
	public abstract Result[] getResults(Test[] tests) throws InvalidTestException, DiagnosticMutexException, InvalidSessionException;

	/** getResults */
	public abstract Result[] getResults(Test test) throws InvalidTestException, DiagnosticMutexException, InvalidSessionException;
	
	/** runDevicesOnTests */
	public abstract boolean runDevicesOnTests(Test[] tests) throws InvalidTestException, DiagnosticMutexException, InvalidSessionException;
	
	/** runDevicesOnTest */
	public abstract boolean runDevicesOnTest(Test test) throws InvalidTestException, DiagnosticMutexException, InvalidSessionException;

	/** get result */
	public abstract Result getResult(Test test, Device device) throws InvalidTestException, InvalidDeviceException, DiagnosticMutexException, InvalidSessionException;

	/** runQueue */
	public abstract boolean runQueue() throws DiagnosticMutexException, InvalidSessionException;

	/** add to queue */
	public abstract void queueTestOnDevice(Test test, Device device) throws InvalidTestException, InvalidDeviceException, DiagnosticMutexException, InvalidSessionException;
	
	/** 
	 * getSupportedSystemContext 
	 */
	public abstract SystemContextCollection getSupportedSystemContext() throws DiagnosticMutexException, InvalidSessionException;
	
	/** 
	 * getCurrentSystemContext
	 * @return
	 * @throws DiagnosticMutexException
	 */
	public abstract SystemContextCollection getCurrentSystemContext() throws DiagnosticMutexException, InvalidSessionException;
	
	/**
	 * getScheduler
	 * @return
	 * @throws DiagnosticMutexException
	 */
	public abstract IScheduler getScheduler() throws DiagnosticMutexException, InvalidSessionException;

	/**
	 * getTestCollection
	 * @return
	 * @throws DiagnosticMutexException
	 */
	public abstract TestCollection getTestCollection() throws DiagnosticMutexException, InvalidSessionException;
	
	/**
	 * Like most abstract engine methods here, this declares both DiagnosticMutexException and
	 * InvalidSessionException, so callers must handle a mutex failure as well as a rejected
	 * session.
	 */
	public abstract void removeAllDiagnosticEngineEventListeners() throws DiagnosticMutexException, InvalidSessionException;
	
	/**
	 * addDiagnosticEngineEventListener
	 */
	public abstract void addDiagnosticEngineEventListener(DiagnosticEngineEventListener listener) throws DiagnosticMutexException, InvalidSessionException;
	
	/**
	 * getVersion
	 */
	public abstract String getVersion() throws DiagnosticMutexException, InvalidSessionException;
	
	/**
	 * setLogInterface
	 */
	public abstract void setLogInterface(ILog log) throws DiagnosticMutexException, InvalidSessionException;
	
	/**
	 * getLogInterface
	 */
	public abstract ILog getLogInterface() throws DiagnosticMutexException, InvalidSessionException;
	
	/**
	 * abortAllTests
	 * @return
	 */
	public abstract boolean abortAllTests() throws DiagnosticMutexException, InvalidSessionException;
	
	
	/**
	 * logMessage
	 * @param message 
	 */
	public abstract void logMessage(String message) throws DiagnosticMutexException, InvalidSessionException;
	
	/**
	 * getHelpByComponentGroup
	 * @param group
	 * @return
	 */
	public abstract String getHelpByComponentGroup(ComponentGroup group) throws DiagnosticMutexException, InvalidSessionException;

	/**
	 * shutdown
	 * @throws DiagnosticMutexException
	 */
	public abstract void shutdown() throws DiagnosticMutexException, InvalidSessionException;

	/**
	 * ping
	 */
	public abstract void ping() throws TimeoutException, DiagnosticMutexException, InvalidSessionException;
	
	/**
	 * getTimeout
	 * @return
	 */
	public abstract long getTimeout() throws DiagnosticMutexException, InvalidSessionException;
	
	/**
	 * setTimeout
	 * @param timeout
	 */
	public abstract void setTimeout(long timeout) throws DiagnosticMutexException, InvalidSessionException;
	
	/**
	 * doneTesting
	 *
	 */
	public abstract void doneTesting() throws DiagnosticMutexException, InvalidSessionException;
	
	/**
	 * hasOverridePriveleges
	 * @return
	 */
	public abstract boolean hasOverridePriveleges() throws DiagnosticMutexException, InvalidSessionException;

	/** isTestingMutexPossessed */
	public abstract boolean isTestingMutexPossessed() throws InvalidSessionException;
	
	/**
	 * getActiveTestingSessionResults
	 * @return
	 */
	public abstract Result[] getActiveTestingSessionResults() throws DiagnosticMutexException, InvalidSessionException;
	
	/** reclaimMutex */
	public abstract void reclaimMutex();
	
	/** validateMutexController */
	public abstract void validateMutexController() throws InvalidSessionException;
	/** engineShutdown */
	public abstract void engineShutdown();
}
