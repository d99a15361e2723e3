/*
 * Starts the programs as separate JVMs through the TestSupport helpers. run waits and returns
 * output, start returns the Process, finish feeds standard input, and launch runs a script. Each
 * test uses its own folder from newFolder, and each program writes its engine files under that
 * folder's run subfolder. The programs covered are TestServer, DiagnosticEngine.main, the
 * UnitTestHarness over several classes, EventStringHandler, OmahaZip, and the scheduled-run
 * launcher named in a recorded task file.
 */
package com.selnenia;

import static com.selnenia.TestSupport.finish;
import static com.selnenia.TestSupport.launch;
import static com.selnenia.TestSupport.newFolder;
import static com.selnenia.TestSupport.read;
import static com.selnenia.TestSupport.run;
import static com.selnenia.TestSupport.start;
import static com.selnenia.TestSupport.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.selnenia.diagnostic.engine.EventStringHandler;
import com.selnenia.util.zip.OmahaZip;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;
import java.util.zip.ZipFile;

import org.junit.Test;

/** The programs, started as the README starts them, each in a folder of its own. */
public class ProgramsTest
{
	/**
	 * Main class that takes the class to test, and that class's arguments, as its own arguments.
	 */
	private static final String HARNESS = "com.selnenia.util.test.UnitTestHarness";

	@Test
	public void testServerStartsTheEngineAndExits() throws Exception
	{
		File folder = newFolder();
		String output = run(folder, "com.selnenia.diagnostic.engine.TestServer");

		assertTrue(output, output.contains("Initializing DiagnosticEngine...\nDone!"));
		// The debug log shows the engine's run method was entered before the server exited.
		assertTrue(read(new File(folder, "run/diagengine.log")).contains("public void DiagnosticEngine.run()"));
		String config = read(new File(folder, "run/config.xml"));
		assertTrue(config, config.contains("identifier=\"DISK_1\"") && config.contains("mnemonic=\"nictest\""));

		// chassis data with an empty number
		File chassis = new File(folder, "chassis.xml");
		// The systemidext element is present but empty; the engine must still start and print
		// Done!.
		write(chassis, "<systemclass>4</systemclass><machineid>220</machineid><systemidext></systemidext>");
		assertTrue(run(folder, "-Doma.chassis=" + chassis, "com.selnenia.diagnostic.engine.TestServer").contains("Done!"));
	}

	@Test
	public void engineMainPrintsTheSummary() throws Exception
	{
		// the engine of DiagnosticEngine.main keeps running: read its summary, then end it
		Process engine = start(newFolder(), "com.selnenia.diagnostic.engine.DiagnosticEngine");
		// Destroys the engine after 60 seconds if the summary never ends. As a daemon thread it
		// does not keep the test JVM alive.
		Thread guard = new Thread(() -> { try { Thread.sleep(60000); } catch (InterruptedException e) { } engine.destroy(); });
		guard.setDaemon(true);
		guard.start();
		StringBuilder summary = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(engine.getInputStream()));
		// Collects lines up to the first one starting with "{" or the end of output; that line is
		// not added to the summary.
		for (String line = reader.readLine(); line != null && !line.startsWith("{"); line = reader.readLine())
			summary.append(line).append('\n');
		// DiagnosticEngine.main keeps running after its summary, so the process must be ended
		// here.
		engine.destroy();

		String text = summary.toString();
		assertTrue(text, text.contains("Name: Memory\nVendor ID: 1001"));
		assertTrue(text, text.contains("Name: NIC Loopback Test"));
		assertTrue(text, text.contains("Help Systems:"));
	}

	@Test
	public void harnessRunsTheUnitTestsOfAClass() throws Exception
	{
		File folder = newFolder();

		// readAllBytes returns only when the process closes its output, so waitFor then gives the
		// exit code: 1 for an unknown class.
		Process unknown = start(folder, HARNESS, "com.selnenia.NoSuchClass");
		String output = new String(unknown.getInputStream().readAllBytes(), "UTF-8");
		assertTrue(output, output.contains("Cannot find class com.selnenia.NoSuchClass") && unknown.waitFor() == 1);

		// The second argument picks one of DiagnosticEngine's unit tests by its signature.
		output = run(folder, HARNESS, "com.selnenia.diagnostic.engine.DiagnosticEngine", "getResult(Test,Device)");
		assertTrue(output, output.contains("Progress on nictest-0: 100\nDiagnosticEngine.unitTest: Testing complete!"));

		// a saved configuration with DIMM_B1 in place of DIMM_A2: DIMM_A2 is added, DIMM_B1 subtracted
		String config = read(new File(folder, "run/config.xml"));
		File saved = new File(folder, "saved.xml");
		// The saved copy has B1 in place of A2, and a hwlocator holding an escaped "&". Against
		// it, the current system has A2 added and B1 subtracted.
		write(saved, config.replace("hwlocator=\"Memory 1\" identifier=\"DIMM_A2\"", "hwlocator=\"Memory &amp; Cache 1\" identifier=\"DIMM_B1\""));
		output = run(folder, HARNESS, "com.selnenia.diagnostic.engine.TestCollection", "diff", saved.getPath());
		assertTrue(output, output.contains("System difference detected!"));
		assertTrue(output, output.matches("(?s).*<Added>\\s*<Device [^>]*identifier=\"DIMM_A2\".*"));
		// The escaped entity is read from the saved file and printed escaped again.
		assertTrue(output, output.contains("hwlocator=\"Memory &amp; Cache 1\" identifier=\"DIMM_B1\""));
	}

	@Test
	public void harnessDiagnosticSessionsShareTheEngine() throws Exception
	{
		// The DiagnosticSession harness runs two sessions against one engine. Session1 then shuts
		// the engine down.
		String output = run(newFolder(), HARNESS, "com.selnenia.diagnostic.session.DiagnosticSession");

		assertTrue(output, output.contains("Session2.getTestCollection() Memory 0"));
		assertTrue(output, output.contains("Session1 Progress on memtest-0: 100"));
		assertTrue(output, output.contains("Session2 Progress on memtest-0: 100"));
		// session1 shut the engine down: session2 is no longer valid
		assertTrue(output, output.contains("InvalidSessionException: DiagnosticEngine has been shutdown"));
	}

	@Test
	public void eventStringsByCode() throws Exception
	{
		// Two codes are sent on standard input, followed by an empty line. The known code prints
		// its text with the parameter substituted; the unknown one prints "Not found!".
		String output = finish(start(newFolder(), HARNESS, "com.selnenia.diagnostic.engine.EventStringHandler",
				"getEventStringWithParameter"), "TestFailed_0\nNoSuchCode\n\n");
		assertTrue(output, output.contains("The test found a fault on TestParam."));
		assertTrue(output, output.contains("Not found!"));

		EventStringHandler handler = new EventStringHandler(Locale.ENGLISH);
		assertEquals("The test passed on ${PARAM}.", handler.getEventString("TestPassed_0"));
		// The text before ${PARAM} is returned, with the placeholder and everything after it
		// removed.
		assertEquals("The test passed on ", handler.getEventStringWithoutParameter("TestPassed_0"));
		// a string without ${PARAM} takes no parameter
		assertNull(handler.getEventStringWithParameter("MutexFailure_0", "x"));
		assertNull(handler.getEventString("NoSuchCode"));
	}

	@Test
	public void omahaZipArchivesTheFilesGiven() throws Exception
	{
		File folder = newFolder();
		write(new File(folder, "a.txt"), "first");
		write(new File(folder, "b.txt"), "second");
		// The harness zips the named files into OmahaZip.zip in the folder it runs in.
		run(folder, HARNESS, "com.selnenia.util.zip.OmahaZip", "a.txt", "b.txt");

		try (ZipFile zip = new ZipFile(new File(folder, "OmahaZip.zip")))
		{
			assertEquals(2, zip.size());
			// ZipEntry.getSize is the uncompressed size; "second" is 6 bytes.
			assertEquals(6, zip.getEntry("b.txt").getSize());
		}

		// The archive's folder does not exist, so createZipFile must throw IOException rather than
		// return.
		OmahaZip nowhere = new OmahaZip(new File(folder, "no/such/folder.zip").getPath());
		nowhere.addFile(new File(folder, "a.txt").getPath());
		try
		{
			nowhere.createZipFile();
			fail("an archive that could not be created was reported as created");
		}
		catch (IOException expected)
		{
		}
	}

	@Test
	public void scheduledRunRunsTheEntryAndEnds() throws Exception
	{
		File folder = newFolder();
		// One day ahead, truncated to whole seconds so the Date.toString text names this exact
		// runtime.
		String when = new Date(System.currentTimeMillis() / 1000 * 1000 + 86400000L).toString();
		// the date is in English whatever the locale
		String output = run(folder, "-Duser.language=de", HARNESS, "com.selnenia.diagnostic.obj.scheduler.BaseScheduler", when);
		assertTrue(output, output.contains("BaseScheduler.unitTest(): true"));

		// the task the task-scheduler stand-in recorded, run as the scheduler would run it
		File taskFile = new File(folder, "run/DiagScheduledTask.task");
		// The task file is in properties form: argument holds the quoted date, and batchpath with
		// batchfile give the launcher script.
		Properties task = new Properties();
		try (FileInputStream in = new FileInputStream(taskFile))
		{
			task.load(in);
		}
		assertEquals("\"" + when + "\"", task.getProperty("argument"));
		String launcher = task.getProperty("batchpath") + "/" + task.getProperty("batchfile");
		launch(folder, launcher, when);

		String commands = read(new File(folder, "run/cmdlog.txt"));
		assertTrue(commands, commands.contains("msgid=5733") && commands.contains("msgid=5734"));
		assertTrue(read(new File(folder, "run/history.xml")).contains("identifier=\"DIMM_A2\""));
		// The scheduled run wrote exactly one user log, and it holds the memtest results.
		File[] userlogs = new File(folder, "run").listFiles((dir, name) -> name.startsWith("userlog-"));
		assertEquals(1, userlogs.length);
		assertTrue(read(userlogs[0]).contains("mnemonic=\"memtest\""));
		// a one-time entry is marked run and leaves the schedule, and its task is removed
		assertFalse(read(new File(folder, "run/schedule.xml")).contains("ScheduledObject"));
		assertFalse(taskFile.exists());

		// started again for that date, with no entry left, or with the registry's port held by another
		// program: the run fails and ends
		launch(folder, launcher, when);
		try (ServerSocket other = new ServerSocket(0))
		{
			// Accepting and at once closing every connection means the launcher reaches a port
			// that answers but is not the registry, rather than hanging on a full backlog.
			Thread closer = new Thread(() -> { try { while (true) other.accept().close(); } catch (IOException e) { } });
			closer.setDaemon(true);
			closer.start();
			// Points the launcher's registry lookup at the other program's port.
			write(new File(folder, "run/registry.properties"), "registryPort=" + other.getLocalPort());
			launch(folder, launcher, when);
		}
		// Each of the two failed runs logs msgid=5737; two occurrences split the log into three
		// parts.
		assertEquals(3, read(new File(folder, "run/cmdlog.txt")).split("msgid=5737").length);
	}
}
