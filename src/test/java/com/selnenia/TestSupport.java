package com.selnenia;

import static org.junit.Assert.assertTrue;

import com.selnenia.diagnostic.obj.Device;
import com.selnenia.diagnostic.obj.Result;
import com.selnenia.diagnostic.obj.Test;
import com.selnenia.diagnostic.session.IDiagnosticSession;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Folders laid out like the project root, where the engine starts as the README starts it,
 * and the programs run there as child processes.
 */
public final class TestSupport
{
	/**
	 * The basedir property gives the project root; when it is not set, the parent of the working
	 * folder is used.
	 */
	public static final File PROJECT = new File(System.getProperty("basedir", "..")).getAbsoluteFile();

	/** the tests' own working folder (surefire's workingDirectory) */
	public static final File WORK = new File("").getAbsoluteFile();

	private TestSupport()
	{
	}

	/** Links src, stubs, bin and target of the project into the folder and empties its run/. */
	public static File workFolder(File folder) throws IOException
	{
		// These links let relative paths used at run time resolve as they would from the project
		// root, for example stubs/inventory.properties and run/cmdlog.txt.
		for (String name : new String[] {"src", "stubs", "bin", "target"})
		{
			Path link = folder.toPath().resolve(name);
			// NOFOLLOW_LINKS makes an existing link count even when its target is missing, so
			// calling this again on the same folder does not fail on createSymbolicLink.
			if (!Files.exists(link, LinkOption.NOFOLLOW_LINKS))
				Files.createSymbolicLink(link, PROJECT.toPath().resolve(name));
		}
		File run = new File(folder, "run");
		run.mkdirs();
		// Only entries directly in run/ are deleted; a subfolder that is not empty stays, and the
		// failed delete is ignored.
		for (File file : run.listFiles())
			file.delete();
		return folder;
	}

	/** An empty run/ for an engine started in this process. */
	public static File freshRun() throws IOException
	{
		return new File(workFolder(WORK), "run");
	}

	public static File newFolder() throws IOException
	{
		// Each child gets its own folder under target, and so its own run/.
		return workFolder(Files.createTempDirectory(new File(PROJECT, "target").toPath(), "child").toFile());
	}

	/** Starts a Java program in the folder, as the README's start commands do. */
	public static Process start(File folder, String... arguments) throws IOException
	{
		// The child runs on the same JVM and class path as the tests, so it sees the stubs and
		// test classes, with native libraries from target/native.
		List<String> command = new ArrayList<String>(Arrays.asList(
				new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-Djava.library.path=" + new File(PROJECT, "target/native"),
				"-cp", System.getProperty("java.class.path")));
		command.addAll(Arrays.asList(arguments));
		return new ProcessBuilder(command).directory(folder).redirectErrorStream(true).start();
	}

	/** Runs a process to its end, with the given standard input, and returns its output. */
	public static String finish(Process process, String input) throws Exception
	{
		// Closing standard input right after writing gives the child end-of-input, even when the
		// input is empty.
		process.getOutputStream().write(input.getBytes(StandardCharsets.UTF_8));
		process.getOutputStream().close();
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// The output is drained on its own thread, so a child that writes more than the pipe holds
		// is not blocked before waitFor returns.
		Thread reader = new Thread(() -> copy(process.getInputStream(), output));
		reader.start();
		boolean ended = process.waitFor(120, TimeUnit.SECONDS);
		if (!ended)
			process.destroyForcibly();
		// This waits at most 5 s for the rest of the output, so the text may be cut short.
		reader.join(5000);
		String text = output.toString("UTF-8");
		// Ending is checked before exitValue, which throws for a process that is still running.
		assertTrue("did not end by itself:\n" + text, ended);
		assertTrue("exit " + process.exitValue() + ":\n" + text, process.exitValue() == 0);
		return text;
	}

	public static String run(File folder, String... arguments) throws Exception
	{
		return finish(start(folder, arguments), "");
	}

	/** Runs the scheduled-run launcher in the folder for the date, as the task scheduler does. */
	public static String launch(File folder, String launcher, String when) throws Exception
	{
		return finish(new ProcessBuilder("sh", launcher, when).directory(folder).redirectErrorStream(true).start(), "");
	}

	private static void copy(InputStream in, ByteArrayOutputStream out)
	{
		try
		{
			// A read error silently ends the copy, and finish returns what was read so far.
			in.transferTo(out);
		}
		catch (IOException e)
		{
		}
	}

	/** Polls the session until every result of the tests is complete. */
	public static Result[] complete(IDiagnosticSession session, Test... tests) throws Exception
	{
		// 600 polls × 100 ms gives about 60 s before the test fails.
		for (int i = 0; i < 600; i++)
		{
			Result[] results = session.getResults(tests);
			if (Arrays.stream(results).allMatch(Result::isComplete))
				return results;
			Thread.sleep(100);
		}
		throw new AssertionError("the tests did not complete");
	}

	public static Device device(Device[] devices, String identifier)
	{
		// get() throws NoSuchElementException when nothing matches; with duplicates, the first
		// match is returned.
		return Arrays.stream(devices).filter(d -> d.getIdentifier().equals(identifier)).findFirst().get();
	}

	public static Test test(Test[] tests, String mnemonic)
	{
		return Arrays.stream(tests).filter(t -> t.getMnemonic().equals(mnemonic)).findFirst().get();
	}

	public static String read(File file) throws IOException
	{
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	public static void write(File file, String text) throws IOException
	{
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}
}
