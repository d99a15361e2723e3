/*
 * One test runs a RemoteDiagnosticSession, which records its registry port in registry.properties.
 * It twice runs the launcher script from WORK for a scheduled entry: once with the engine idle,
 * when the entry runs through this engine's scheduler, and once while this session is testing,
 * when the run is refused and logs a mutex failure. A second remote session then checks that only
 * doneTesting frees the testing mutex. The engine is shut down in finally whatever fails.
 */
package com.selnenia;

import static com.selnenia.TestSupport.WORK;
import static com.selnenia.TestSupport.freshRun;
import static com.selnenia.TestSupport.read;
import static com.selnenia.TestSupport.test;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.selnenia.diagnostic.engine.TestCollection;
import com.selnenia.diagnostic.obj.scheduler.ScheduledObject;
import com.selnenia.diagnostic.session.DiagnosticMutexException;
import com.selnenia.diagnostic.session.RemoteDiagnosticSession;

import java.io.File;
import java.util.Date;

import org.junit.Test;

/**
 * This process's RemoteDiagnosticSession creates the registry; the scheduled-run launcher,
 * a second process, finds it and runs its schedule entry through this process's engine.
 */
public class RemoteTest
{
	/**
	 * Adds a one-time entry for the first device's tests at now plus offset, truncated to whole
	 * seconds, and returns its Date.toString text for the launcher's argument. Different offsets
	 * keep the two entries at distinct runtimes.
	 */
	private static String schedule(RemoteDiagnosticSession session, long offset) throws Exception
	{
		TestCollection collection = session.getTestCollection();
		Date when = new Date(System.currentTimeMillis() / 1000 * 1000 + offset);
		ScheduledObject entry = new ScheduledObject();
		entry.addScheduledObjects(collection.getTestsByDevice(collection.getAllDevices()[0]));
		entry.setScheduledRuntime(when);
		session.getScheduler().addScheduledObject(entry);
		return when.toString();
	}

	private static void launch(String when) throws Exception
	{
		TestSupport.launch(WORK, "bin/diagschedule.sh", when);
	}

	@Test
	public void secondProcessWorksThroughThisEngine() throws Exception
	{
		File run = freshRun();
		RemoteDiagnosticSession session = new RemoteDiagnosticSession(true);
		assertTrue(read(new File(run, "registry.properties")).contains("registryPort="));
		try
		{
			try
			{
				// With no session testing, asking for the active testing session's results throws
				// DiagnosticMutexException.
				session.getActiveTestingSessionResults();
				fail("results of a testing session while none was testing");
			}
			catch (DiagnosticMutexException expected)
			{
			}
			launch(schedule(session, 3600000L));

			// The launched process ran the entry and wrote its results to this run folder's
			// history.
			assertTrue(read(new File(run, "cmdlog.txt")).contains("msgid=5734"));
			assertTrue(read(new File(run, "history.xml")).contains("identifier=\"DIMM_A2\""));
			// the entry was run in this engine's scheduler, and this engine still serves
			assertTrue(session.getScheduler().scheduledObjectsRun());
			assertFalse(session.isTestingMutexPossessed());

			// while this session tests, the scheduled run is refused
			session.setNumberOfPasses(999);
			com.selnenia.diagnostic.obj.Test nictest = test(session.getTestCollection().getAllTests(), "nictest");
			session.runDevicesOnTest(nictest);
			launch(schedule(session, 7200000L));
			assertTrue(read(new File(run, "cmdlog.txt")).contains("msgid=5737"));
			// The refused run writes exactly one user log, holding a MutexFailure_0 result.
			File[] refused = run.listFiles((dir, name) -> name.startsWith("userlog-"));
			assertEquals(1, refused.length);
			assertTrue(read(refused[0]).contains("eventcode=\"MutexFailure_0\""));
			// the refused run did not free this session's testing mutex; this session's doneTesting does
			RemoteDiagnosticSession other = new RemoteDiagnosticSession(true);
			try
			{
				other.runDevicesOnTest(nictest);
				fail("a second testing session was accepted");
			}
			catch (DiagnosticMutexException expected)
			{
			}
			// Aborting ends the tests, but only doneTesting releases the mutex; after it the other
			// session's run is accepted and returns true.
			session.abortAllTests();
			session.doneTesting();
			assertTrue(other.runDevicesOnTest(nictest));
			// The other session's long run is aborted before the finally shuts the engine down.
			other.abortAllTests();
		}
		finally
		{
			session.shutdown();
		}
	}
}
