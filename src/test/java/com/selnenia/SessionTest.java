/*
 * Tests testing through local DiagnosticSessions. Covers queued and all-device runs, results and
 * progress, abort, halt on error, the testing mutex between sessions, the inactivity timeout and
 * shutdown. Each test gets a fresh run folder and a session from a BaseDiagApp subclass, as a
 * program obtains it. stop ignores InvalidSessionException because some tests end the engine
 * themselves. main is also run as a separate program by everyVendorRunsWhenAnotherReportsFalse,
 * with a context file that names FalseReportingVendor for every vendor.
 */
package com.selnenia;

import static com.selnenia.TestSupport.complete;
import static com.selnenia.TestSupport.device;
import static com.selnenia.TestSupport.freshRun;
import static com.selnenia.TestSupport.newFolder;
import static com.selnenia.TestSupport.read;
import static com.selnenia.TestSupport.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.selnenia.diagnostic.engine.TestCollection;
import com.selnenia.diagnostic.obj.Device;
import com.selnenia.diagnostic.obj.InvalidTestException;
import com.selnenia.diagnostic.obj.Result;
import com.selnenia.diagnostic.obj.Test;
import com.selnenia.diagnostic.session.DiagnosticMutexException;
import com.selnenia.diagnostic.session.DiagnosticSession;
import com.selnenia.diagnostic.session.IDiagnosticSession;
import com.selnenia.diagnostic.session.InvalidSessionException;
import com.selnenia.diagnostic.ui.BaseDiagApp;
import com.selnenia.diagnostic.vendor.InventoryVendor;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;

/** Testing through local sessions, one tester at a time, and the engine's lifetime. */
public class SessionTest
{
	private File m_run = null;
	private DiagnosticSession m_session = null;
	/**
	 * Taken once at start, from the session the test uses.
	 */
	private TestCollection m_collection = null;

	/** a program built on BaseDiagApp */
	static class DiagApp extends BaseDiagApp
	{
	}

	/** a vendor that starts its tests and still reports false, as when some of them could not start */
	public static class FalseReportingVendor extends InventoryVendor
	{
		public synchronized boolean runQueue(Locale locale)
		{
			// The queued tests still start; only the reported outcome is false.
			super.runQueue(locale);
			return false;
		}

		public synchronized boolean runDevicesOnTests(Test[] tests, Locale locale) throws InvalidTestException
		{
			super.runDevicesOnTests(tests, locale);
			return false;
		}
	}

	/** Runs every test, queued on each device, then on all devices with two passes, and prints the passes. */
	public static void main(String[] args) throws Exception
	{
		// Queues every test on each of its devices and runs the queue, then reruns all tests on
		// all devices with two passes. It prints both return values and each result's total
		// passes.
		IDiagnosticSession session = new DiagnosticSession(true);
		Test[] tests = session.getTestCollection().getAllTests();
		for (Test test : tests)
			for (Device device : test.getDevices())
				session.queueTestOnDevice(test, device);
		System.out.println("runQueue " + session.runQueue());
		// Waits until every queued result is complete, so the second run does not meet tests still
		// running.
		complete(session, tests);
		// Applies to the runDevicesOnTests call that follows, so each result reports 2 total
		// passes.
		session.setNumberOfPasses(2);
		System.out.println("runDevicesOnTests " + session.runDevicesOnTests(tests));
		for (Result result : complete(session, tests))
			System.out.println(result.getDevice().getIdentifier() + " passes " + result.getTotalPasses());
		session.shutdown();
		// Ends the process even if threads the engine started are still alive.
		System.exit(0);
	}

	@Before
	public void start() throws Exception
	{
		m_run = freshRun();
		// Obtained through BaseDiagApp, as a program built on it gets its session.
		m_session = (DiagnosticSession) new DiagApp().getDiagnosticSession();
		m_collection = m_session.getTestCollection();
	}

	@After
	public void stop() throws Exception
	{
		try
		{
			m_session.shutdown();
		}
		catch (InvalidSessionException e)
		{
			// the test shut the engine down itself
		}
	}

	private Test test(String mnemonic)
	{
		return TestSupport.test(m_collection.getAllTests(), mnemonic);
	}

	/**
	 * Reads the session's user log, named userlog-<hashCode>.xml in the run folder. Read errors
	 * become AssertionError, so it can sit inside assertions without checked exceptions.
	 */
	private String userLog(IDiagnosticSession session)
	{
		try
		{
			return read(new File(m_run, "userlog-" + session.hashCode() + ".xml"));
		}
		catch (Exception e)
		{
			throw new AssertionError(e);
		}
	}

	@org.junit.Test
	public void runsTestsQueuedOrOnAllDevices() throws Exception
	{
		Device disk = device(m_collection.getAllDevices(), "DISK_1");
		Test disktest = test("disktest");
		m_session.queueTestOnDevice(disktest, disk);
		m_session.runQueue();
		Result result = m_session.getResult(disktest, disk);
		// Polls every 20 ms until the result is complete, asking the session for the result again
		// each time.
		while (!result.isComplete())
		{
			Thread.sleep(20);
			result = m_session.getResult(disktest, disk);
		}
		// DISK_1 is faulty
		assertEquals(Result.FAILED, result.getResultType());
		// Writes the finished result into this session's user log.
		m_session.writeResultToLog(result);
		assertTrue(userLog(m_session).contains("eventcode=\"TestFailed_0\""));

		// Releases the testing hold before the next run in this test.
		m_session.doneTesting();

		m_session.runDevicesOnTest(test("memtest"));
		Result[] results = complete(m_session, test("memtest"));
		assertEquals(Result.SUCCEEDED, results[0].getResultType());
		assertEquals(Result.SUCCEEDED, results[1].getResultType());
	}

	@org.junit.Test
	public void everyVendorRunsWhenAnotherReportsFalse() throws Exception
	{
		// main above, in a folder whose own context file names FalseReportingVendor for every vendor
		File folder = newFolder();
		// Removes the folder's src, so the only context file there is the changed one below.
		Files.delete(new File(folder, "src").toPath());
		File context = new File(folder, "src/main/resources/diagcontext.xml");
		context.getParentFile().mkdirs();
		write(context, read(new File(TestSupport.PROJECT, "src/main/resources/diagcontext.xml"))
				.replace(InventoryVendor.class.getName(), FalseReportingVendor.class.getName()));
		String output = TestSupport.run(folder, SessionTest.class.getName());

		assertTrue(output, output.contains("runQueue false\n") && output.contains("runDevicesOnTests false\n"));
		// Six devices, each printing " passes 2". split with -1 keeps a trailing empty part, so 6
		// matches give 7 parts whether or not the output ends with a match.
		assertEquals(output, 6, output.split(" passes 2\n", -1).length - 1);
	}

	@org.junit.Test
	public void resultsProgressAndAbort() throws Exception
	{
		// 999 passes keep the run going while its progress is checked.
		m_session.setNumberOfPasses(999);
		Test nictest = test("nictest");
		m_session.runDevicesOnTests(new Test[] {nictest});
		Result result = m_session.getResults(nictest)[0];
		// Waits for at least 2 completed passes, so the current pass is at least 2 and the run is
		// still below 100 percent.
		while (result.getCompletedPasses() < 2)
		{
			Thread.sleep(20);
			result = m_session.getResults(nictest)[0];
		}
		assertEquals(999, result.getTotalPasses());
		assertTrue(result.getCurrentPass() >= 2 && result.getPercentComplete() < 100 && !result.isComplete());

		assertTrue(m_session.abortAllTests());
		// complete waits until each aborted result is complete; each stopped before all 999
		// passes.
		for (Result aborted : complete(m_session, nictest))
		{
			assertEquals(Result.ABORTED, aborted.getResultType());
			assertTrue(aborted.getCompletedPasses() < 999);
		}
	}

	@org.junit.Test
	public void haltOnErrorStopsAtTheFirstFailedPass() throws Exception
	{
		// With 20 passes and halt on error, faulty DISK_1 fails on its first pass and stops there,
		// while the other disk completes all 20.
		m_session.setNumberOfPasses(20);
		m_session.setHaltOnError(true);
		Test disktest = test("disktest");
		m_session.runDevicesOnTest(disktest);

		for (Result result : complete(m_session, disktest))
		{
			boolean faulty = result.getDevice().getIdentifier().equals("DISK_1");
			assertEquals(faulty ? Result.FAILED : Result.SUCCEEDED, result.getResultType());
			assertEquals(faulty ? 1 : 20, result.getCompletedPasses());
		}
	}

	@org.junit.Test
	public void oneSessionTestsAtATime() throws Exception
	{
		DiagnosticSession second = new DiagnosticSession(true);
		DiagnosticSession other = new DiagnosticSession(true);
		// Three user names for the override checks below: two spellings of admin, and a guest.
		m_session.setUserName("admin");
		second.setUserName("ADMIN");
		other.setUserName("guest");
		try
		{
			second.getActiveTestingSessionResults();
			fail("results of a testing session while none was testing");
		}
		catch (DiagnosticMutexException e)
		{
		}

		m_session.setNumberOfPasses(999);
		Test nictest = test("nictest");
		m_session.runDevicesOnTest(nictest);
		// a query by the tester keeps its hold on the engine
		m_session.getVersion();
		try
		{
			second.runDevicesOnTest(test("disktest"));
			fail("a second session tested while the first one was testing");
		}
		catch (DiagnosticMutexException e)
		{
		}
		// A session that is not testing may still query the test collection.
		assertEquals(6, second.getTestCollection().getAllDevices().length);
		// True for second, although the mutex is held by m_session: it reports that some session
		// holds the engine.
		assertTrue(second.isTestingMutexPossessed());
		// Of the three, only second ("ADMIN", not the tester) reports override privileges; the
		// tester ("admin") and "guest" do not.
		assertTrue(second.hasOverridePriveleges());
		assertFalse(other.hasOverridePriveleges());
		assertFalse(m_session.hasOverridePriveleges());

		// Publishes the tester's nictest results, which the other session then reads as the active
		// testing session's results.
		m_session.setCurrentResults(m_session.getResults(nictest));
		assertEquals(2, second.getActiveTestingSessionResults().length);
		// A refused request gets one complete result per disktest device (2). It is also written
		// to second's user log as MutexFailure_0.
		Result[] refused = second.buildMutexFailureResult(test("disktest"));
		assertEquals(2, refused.length);
		assertTrue(refused[0].isComplete());
		assertTrue(userLog(second).contains("eventcode=\"MutexFailure_0\""));

		m_session.abortAllTests();
		m_session.doneTesting();
		second.runDevicesOnTest(test("disktest"));
		assertEquals(2, complete(second, test("disktest")).length);
	}

	@org.junit.Test
	public void inactivityPastTheTimeoutShutsTheEngineDown() throws Exception
	{
		m_session.ping();
		// The short timeout is read back unchanged. The loop below then keeps querying for at
		// least 15 seconds (150 times 100 ms) until the engine ends.
		m_session.setTimeout(1);
		assertEquals(1, m_session.getTimeout());

		for (int i = 0; i < 150; i++)
		{
			try
			{
				m_session.getVersion();
				Thread.sleep(100);
			}
			catch (InvalidSessionException e)
			{
				// After the timeout shutdown, the engine's properties file holds the history
				// maximum of 1 MB.
				assertTrue(read(new File(m_run, "diagengine.properties")).contains("MAX_HISTORY_LOGFILE_SIZE_MB=1"));
				return;
			}
		}
		fail("the engine did not time out");
	}

	@org.junit.Test
	public void shutdownEndsEverySession() throws Exception
	{
		DiagnosticSession second = new DiagnosticSession(true);
		// Shutting down through one session ends the shared engine, so every session's next call
		// throws InvalidSessionException.
		m_session.shutdown();

		for (IDiagnosticSession session : new IDiagnosticSession[] {m_session, second})
		{
			try
			{
				session.getTestCollection();
				fail("a session outlived the engine");
			}
			catch (InvalidSessionException e)
			{
			}
		}
	}
}
