/*
 * Drives the diagnostic engine inside this JVM through IDiagnosticSession. The tests cover device
 * and test enumeration, system contexts, help text, the debug log, the history and system
 * difference logs, the XML printer's encoding, and the schedule. Each test gets a fresh run folder
 * from freshRun and a new session. Engine files such as diagengine.log, history.xml, config.xml,
 * sysdiff.xml and schedule.xml are read back from that folder. Tests that change what the engine
 * sees set the ddiag.inventory or oma.chassis system property and call restart, so a new engine
 * reads them; stop clears both properties again.
 */
package com.selnenia;

import static com.selnenia.TestSupport.complete;
import static com.selnenia.TestSupport.freshRun;
import static com.selnenia.TestSupport.read;
import static com.selnenia.TestSupport.test;
import static com.selnenia.TestSupport.write;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.selnenia.diagnostic.engine.DiagnosticEngine;
import com.selnenia.diagnostic.engine.TestCollection;
import com.selnenia.diagnostic.engine.log.ILog;
import com.selnenia.diagnostic.obj.ComponentGroup;
import com.selnenia.diagnostic.obj.Device;
import com.selnenia.diagnostic.obj.Result;
import com.selnenia.diagnostic.obj.Test;
import com.selnenia.diagnostic.obj.TestCollectionDifferences;
import com.selnenia.diagnostic.obj.scheduler.IScheduler;
import com.selnenia.diagnostic.obj.scheduler.ScheduledObject;
import com.selnenia.diagnostic.obj.systemcontext.HardwarePlatform;
import com.selnenia.diagnostic.obj.systemcontext.OperatingSystem;
import com.selnenia.diagnostic.obj.systemcontext.SystemContextCollection;
import com.selnenia.diagnostic.session.DiagnosticSession;
import com.selnenia.diagnostic.session.IDiagnosticSession;
import com.selnenia.util.xml.XMLPrettyPrinter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Before;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** The engine in this process, started through a session, as a library user starts it. */
public class EngineTest
{
	/**
	 * The run folder from freshRun, where every engine file a test inspects is read.
	 */
	private File m_run = null;
	/**
	 * Replaced by restart, so each test must reach the session through this field rather than keep
	 * an earlier reference.
	 */
	private IDiagnosticSession m_session = null;

	@Before
	public void start() throws Exception
	{
		m_run = freshRun();
		m_session = new DiagnosticSession(true);
	}

	@After
	public void stop() throws Exception
	{
		m_session.shutdown();
		// System properties are JVM-wide, so a leftover value here would give later tests in the
		// same JVM a different inventory or chassis.
		System.clearProperty("ddiag.inventory");
		System.clearProperty("oma.chassis");
	}

	/**
	 * Shuts the current engine down before starting a new session, so the next engine start reads
	 * the changed properties and the files the previous run left.
	 */
	private void restart() throws Exception
	{
		m_session.shutdown();
		m_session = new DiagnosticSession(true);
	}

	/**
	 * Keeps the order of the tests, so assertArrayEquals checks the collection's order as well as
	 * its members.
	 */
	private static String[] mnemonics(Test[] tests)
	{
		return Arrays.stream(tests).map(Test::getMnemonic).toArray(String[]::new);
	}

	@org.junit.Test
	public void enumeratesDevicesTestsAndComponentGroups() throws Exception
	{
		TestCollection collection = m_session.getTestCollection();

		Device[] devices = collection.getAllDevices();
		// The collection returns devices and component groups sorted by name. The fixed indices
		// below depend on this order.
		assertArrayEquals(new String[] {"DIMM A1", "DIMM A2", "DISK 0", "DISK 1", "NIC 1", "NIC 2"},
				Arrays.stream(devices).map(Device::getName).toArray());
		ComponentGroup[] groups = collection.getAllComponentGroups();
		assertArrayEquals(new String[] {"Disks", "Memory", "Network"},
				Arrays.stream(groups).map(ComponentGroup::getIdentifier).toArray());
		// groups[1] is "Memory" and devices[3] is "DISK 1", by the order asserted just above.
		assertArrayEquals(new String[] {"memtest"}, mnemonics(collection.getTestsByComponentGroup(groups[1])));
		assertArrayEquals(new String[] {"disktest"}, mnemonics(collection.getTestsByDevice(devices[3])));
		// groups[2] is "Network", whose devices are NIC 1 and NIC 2.
		assertEquals(2, collection.getDevicesByComponentGroup(groups[2]).length);
		assertEquals("1.0", m_session.getVersion());
	}

	@org.junit.Test
	public void currentContextsExcludeTheirTests() throws Exception
	{
		// the stand-in chassis is machine 0xDC: the Linux context and that platform are current
		SystemContextCollection current = m_session.getCurrentSystemContext();
		// Three contexts are supported and two are current: index 0 is the operating system and
		// index 1 the hardware platform. Only three mnemonics follow, so nicreg is excluded while
		// these contexts are current.
		assertEquals(3, m_session.getSupportedSystemContext().size());
		assertEquals(2, current.size());
		assertEquals(OperatingSystem.LINUX_REDHAT_32, ((OperatingSystem) current.get(0)).getOS());
		assertEquals(0xDC, ((HardwarePlatform) current.get(1)).getMachineID());
		assertArrayEquals(new String[] {"disktest", "memtest", "nictest"}, mnemonics(m_session.getTestCollection().getAllTests()));

		// another server: the default platform is current, and the 0xDC platform's test is back
		File chassis = new File(m_run, "chassis.xml");
		// A chassis file with another machine id, found through oma.chassis. The engine reads it
		// only at start, hence the restart.
		write(chassis, "<systemclass>4</systemclass><machineid>99</machineid>");
		System.setProperty("oma.chassis", chassis.getPath());
		restart();
		// With no specific platform matching, the default context is current, and nicreg appears
		// again after the other three.
		assertTrue(m_session.getCurrentSystemContext().containsDefault());
		assertArrayEquals(new String[] {"disktest", "memtest", "nictest", "nicreg"},
				mnemonics(m_session.getTestCollection().getAllTests()));
	}

	@org.junit.Test
	public void helpByComponentGroup() throws Exception
	{
		// Index 1 is the Memory group, by the name order the first test asserts.
		ComponentGroup memory = m_session.getTestCollection().getAllComponentGroups()[1];

		assertTrue(m_session.getHelpByComponentGroup(memory).contains("memory modules"));
		// A group that has no help text yields an empty string rather than an exception.
		assertEquals("", m_session.getHelpByComponentGroup(new ComponentGroup("System!Power")));
	}

	@org.junit.Test
	public void debugLogKeepsMessagesAtOrBelowItsLevel() throws Exception
	{
		// By the levels in ILog, 97 is trace and 98 is timeout. The file keeps the first and drops
		// the second, so the configured LOGLEVEL lets 97 through and stops 98.
		DiagnosticEngine.getLog().println("trace at 97", 97);
		DiagnosticEngine.getLog().println("timeout at 98", 98);
		String log = read(new File(m_run, "diagengine.log"));
		assertTrue(log.contains("trace at 97"));
		assertFalse(log.contains("timeout at 98"));

		// another log interface takes the engine's messages
		StringBuilder messages = new StringBuilder();
		// DiagnosticEngine.getLog() is shared by every class, so the original interface is
		// restored in finally; otherwise later tests would log into this StringBuilder.
		ILog original = m_session.getLogInterface();
		ILog recording = new ILog()
		{
			public void println(String message, int level) { messages.append(message).append('\n'); }
			public void print(String message, int level) { messages.append(message); }
		};
		m_session.setLogInterface(recording);
		try
		{
			assertSame(recording, m_session.getLogInterface());
			// getVersion writes a message naming DiagnosticEngine.getVersion(), which shows the
			// engine writes through the replaced interface.
			m_session.getVersion();
			assertTrue(messages.toString().contains("DiagnosticEngine.getVersion()"));
		}
		finally
		{
			m_session.setLogInterface(original);
		}
	}

	/**
	 * Runs disktest on all its devices and waits through complete until every result is done.
	 * doneTesting then releases the testing hold, so the next session or run can test.
	 */
	private Result[] runDiskTest() throws Exception
	{
		Test disktest = test(m_session.getTestCollection().getAllTests(), "disktest");
		m_session.runDevicesOnTest(disktest);
		Result[] results = complete(m_session, disktest);
		m_session.doneTesting();
		return results;
	}

	@org.junit.Test
	public void historyContinuesAcrossEngineRuns() throws Exception
	{
		// a test name with a markup character
		File inventory = new File(m_run, "inventory.properties");
		// The "&" in the test name has to be escaped in history.xml. If the second engine could
		// not parse the file, the history would start anew and hold 2 results instead of 4.
		write(inventory, read(new File(TestSupport.PROJECT, "stubs/inventory.properties")).replace("Disk Self Test", "Disk Read & Verify Test"));
		System.setProperty("ddiag.inventory", inventory.getPath());
		restart();
		m_session.writeResultsToHistory(runDiskTest());
		restart();
		m_session.writeResultsToHistory(runDiskTest());

		String history = read(new File(m_run, "history.xml"));
		// Two runs times two disk devices (DISK 0 and DISK 1) give 4 Result elements; split yields
		// one part more than the number of matches.
		assertEquals(4, history.split("<Result ").length - 1);
	}

	@org.junit.Test
	public void printerDeclaresTheEncodingItWrites() throws Exception
	{
		// A non-ASCII attribute printed as ISO-8859-1 parses back intact only if the printer's XML
		// declaration names that encoding, because the parser decodes by the declaration.
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element device = document.createElement("Device");
		device.setAttribute("name", "Mémoire");
		document.appendChild(device);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new XMLPrettyPrinter(bytes, "ISO-8859-1").printNode(document);

		Document read = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(bytes.toByteArray()));
		assertEquals("Mémoire", read.getDocumentElement().getAttribute("name"));
	}

	@org.junit.Test
	public void historyDropsItsOldestEntriesPastItsMaximum() throws Exception
	{
		// The history log reads its file when the engine creates it, so the oversized file is
		// written between shutdown and the new session.
		m_session.shutdown();
		StringBuilder old = new StringBuilder("<DiagnosticLog>");
		// Each entry is about 73 characters, so 20000 of them make roughly 1.4 MB. That is over
		// the 1 MB maximum (MAX_HISTORY_LOGFILE_SIZE_MB=1, that is 1024 KB, or 1048576 bytes).
		for (int i = 0; i < 20000; i++)
			old.append("<Device identifier=\"old-").append(i).append("\" description=\"an earlier result\"></Device>\n");
		write(new File(m_run, "history.xml"), old.append("</DiagnosticLog>").toString());
		m_session = new DiagnosticSession(true);

		// On write, entries are removed from the front until the excess is gone, so old-0 goes
		// while old-19999 and the new DISK_1 result remain.
		m_session.writeResultsToHistory(runDiskTest());
		File history = new File(m_run, "history.xml");
		String text = read(history);
		assertTrue(history.length() <= 1024 * 1024);
		assertFalse(text.contains("\"old-0\""));
		assertTrue(text.contains("\"old-19999\"") && text.contains("identifier=\"DISK_1\""));
	}

	@org.junit.Test
	public void changedDevicesAreSystemDifferences() throws Exception
	{
		// A fresh run folder starts with no difference between the saved and current
		// configuration.
		assertFalse(m_session.hasSystemDifference());

		// the next start finds DIMM_B1 in place of DIMM_A2
		File inventory = new File(m_run, "inventory.properties");
		// Changes vendor 1001's device list, so the next start sees DIMM_B1 in place of DIMM_A2.
		write(inventory, read(new File(TestSupport.PROJECT, "stubs/inventory.properties"))
				.replace("1001.devices=DIMM_A1, DIMM_A2", "1001.devices=DIMM_A1, DIMM_B1"));
		System.setProperty("ddiag.inventory", inventory.getPath());
		restart();

		assertTrue(m_session.hasSystemDifference());
		// Compared with the configuration saved by the first start: B1 is added and A2 is
		// subtracted.
		TestCollectionDifferences differences = m_session.getSystemDifferences();
		assertEquals("DIMM_B1", differences.getAddedDevices()[0].getIdentifier());
		assertEquals("DIMM_A2", differences.getSubtractedDevices()[0].getIdentifier());

		// Saving records the current configuration, with B1 present and A2 absent, and appends the
		// differences to sysdiff.xml. Afterwards no difference remains.
		assertTrue(m_session.writeSystemConfiguration());
		String config = read(new File(m_run, "config.xml"));
		assertTrue(config.contains("\"DIMM_B1\"") && !config.contains("\"DIMM_A2\""));
		String sysdiff = read(new File(m_run, "sysdiff.xml"));
		// (?s) lets "." cross line breaks; the pattern requires the Added section with B1 to come
		// before the Subtracted section with A2.
		assertTrue(sysdiff, sysdiff.matches("(?s).*<Added>\\s*<Device [^>]*\"DIMM_B1\".*<Subtracted>\\s*<Device [^>]*\"DIMM_A2\".*"));
		assertFalse(m_session.hasSystemDifference());

		// a config log that can't be opened: the next differences still reach the sysdiff log
		write(inventory, read(inventory).replace("DIMM_B1", "DIMM_B2"));
		restart();
		File configLog = new File(m_run, "config.xml");
		// A folder in place of config.xml cannot be opened as a file. writeSystemConfiguration
		// still reports true and still writes the new difference (B2) to sysdiff.xml.
		assertTrue(configLog.delete() && configLog.mkdir());
		assertTrue(m_session.writeSystemConfiguration());
		assertTrue(read(new File(m_run, "sysdiff.xml")).contains("\"DIMM_B2\""));
	}

	@org.junit.Test
	public void scheduleIsRecordedAndLoadedAtTheNextStart() throws Exception
	{
		TestCollection collection = m_session.getTestCollection();
		// One hour ahead, truncated to whole seconds. Date.toString keeps only seconds, so the
		// runtime read back equals this Date and getScheduledObject(when) finds the entry.
		Date when = new Date(System.currentTimeMillis() / 1000 * 1000 + 3600000L);
		ScheduledObject entry = new ScheduledObject();
		// devices[0] is DIMM A1, whose test is memtest.
		entry.addScheduledObjects(collection.getTestsByDevice(collection.getAllDevices()[0]));
		entry.setScheduledRuntime(when);
		entry.setFrequency(ScheduledObject.WEEKLY_RECURRANCE);
		IScheduler scheduler = m_session.getScheduler();
		scheduler.addScheduledObject(entry);
		scheduler.writeSchedule();
		assertTrue(scheduler.setSchedule());

		File task = new File(m_run, "DiagScheduledTask.task");
		String recorded = read(task);
		// The task file records the entry's frequency and, as its argument, the runtime in quoted
		// Date.toString form.
		assertTrue(recorded, recorded.contains("frequency=1\n") && recorded.contains("argument=\"" + when + "\""));

		// the next start, in a JVM whose default locale is not English
		Locale original = Locale.getDefault();
		// Date.toString always uses English day and month names. Loading the schedule under a
		// German default locale checks that the date is read back regardless of locale.
		Locale.setDefault(Locale.GERMAN);
		try
		{
			restart();
		}
		finally
		{
			// The default locale is JVM-wide, so it is restored even if the restart fails.
			Locale.setDefault(original);
		}
		scheduler = m_session.getScheduler();
		ScheduledObject loaded = scheduler.getScheduledObject(when);
		assertEquals(ScheduledObject.WEEKLY_RECURRANCE, loaded.getFrequency());
		// The entry's copy keeps the weekly frequency as well.
		assertEquals(ScheduledObject.WEEKLY_RECURRANCE, loaded.getCopyOf().getFrequency());
		// its test routes to its vendor and runs on its devices
		Test memtest = (Test) loaded.getScheduledObjects().get(0);
		// The loaded test must equal one of the collection's own tests, so it routes to its
		// vendor.
		assertTrue(new HashSet<Test>(Arrays.asList(m_session.getTestCollection().getAllTests())).contains(memtest));
		m_session.runDevicesOnTests(new Test[] {memtest});
		// memtest runs on DIMM_A1 and DIMM_A2, giving two results.
		assertEquals(2, complete(m_session, memtest).length);
		m_session.doneTesting();

		// Removing all schedules also deletes the recorded task file.
		scheduler.removeAllSchedules();
		assertFalse(task.exists());
		assertEquals(0, scheduler.getScheduledObjects().length);

		// a schedule file that can't be opened is left as it is
		File scheduleFile = new File(m_run, "schedule.xml");
		// A folder in place of schedule.xml cannot be written; writeSchedule must leave it as a
		// folder.
		assertTrue(scheduleFile.delete() && scheduleFile.mkdir());
		scheduler.writeSchedule();
		assertTrue(scheduleFile.isDirectory());
	}
}
