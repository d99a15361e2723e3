/*
 * Declares the engine's public operations: a timeout setting and a ping that can throw
 * TimeoutException, shutdown and shutdown-listener registration, logging, and access to the test
 * collection, scheduler and system contexts. Tests are queued per device or run per test or array
 * of tests, and results are fetched the same ways, each call taking a Locale; invalid tests or
 * devices are reported through InvalidTestException and InvalidDeviceException. The remaining
 * calls report system differences, write the configuration and record results to history.
 */
package com.selnenia.diagnostic.engine;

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

import java.util.Locale;

/**
 * Extends Runnable, so an implementation must supply run() and can be handed to a Thread.
 */
public interface IDiagnosticEngine extends Runnable
	{
	public void setTimeout( long in_TimeoutInMS );
	
	public long getTimeout();
	
	public void ping() throws TimeoutException;
	
	public void shutdown();
	
	public String getHelpByComponentGroup( ComponentGroup componentGroup, Locale locale );

	public void logMessage(String msg);
	
	public boolean abortAllTests();
	
	public ILog getLogInterface();

	
	public void setLogInterface(ILog log);
	
	public String getVersion();
	
	/**
	 * Listeners are added one at a time but removed only all together; no single-removal method is
	 * declared.
	 */
	public void addDiagnosticEngineEventListener(DiagnosticEngineEventListener listener);
	
	public void removeAllDiagnosticEngineEventListeners();
	
	public TestCollection getTestCollection();
	
	public IScheduler getScheduler();
	
	public SystemContextCollection getCurrentSystemContext();
	
	public SystemContextCollection getSupportedSystemContext();
	
	public void queueTestOnDevice(Test test, Device device) throws InvalidTestException, InvalidDeviceException;
	
	public boolean runQueue(Locale locale);
	
	public Result getResult( Test test, Device device, Locale locale) throws InvalidTestException, InvalidDeviceException;
	
	public boolean runDevicesOnTest( Test test, Locale locale) throws InvalidTestException;
	
	public boolean runDevicesOnTests( Test[] test, Locale locale) throws InvalidTestException;
	
	public Result[] getResults( Test test, Locale locale) throws InvalidTestException;
	
	public Result[] getResults( Test []tests, Locale locale) throws InvalidTestException;
	
	/**
	 * hasSystemDifference gives a yes/no answer and getSystemDifferences the detail;
	 * TestCollection.diff, which returns null when nothing was added or subtracted, produces this
	 * same result type.
	 */
	public boolean hasSystemDifference();
	
	public TestCollectionDifferences getSystemDifferences();
	
	/**
	 * Overloads cover one test on one device, one test, or an array of tests; only the device form
	 * returns a single Result.
	 */
	public Result buildMutexFailureResult(Test test, Device device);
	
	public Result[] buildMutexFailureResult(Test test);
	
	public Result[] buildMutexFailureResult(Test []tests);
	
	public boolean writeSystemConfiguration();	
	
	public void writeResultToHistory(Result r);

	public void writeResultsToHistory(Result []results);
	
	}
