package com.selnenia.diagnostic.engine.log.text;

import com.selnenia.diagnostic.engine.log.ILog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * <p>The engine's debug log (LOGFILE, LOGLEVEL): appends each message whose
 *    level is at or below the configured level to a text file.</p>
 */
public class TextFileLog implements ILog
{
	private File m_file = null;
	private int m_level = -1;

	public TextFileLog(File file, int level)
	{
		m_file = file;
		m_level = level;

		File folder = file.getAbsoluteFile().getParentFile();
		if (folder != null)
			folder.mkdirs();
	}

	public void println(String message, int level)
	{
		print(message + System.lineSeparator(), level);
	}

	public synchronized void print(String message, int level)
	{
		if (level > m_level)
			return;

		try (FileWriter writer = new FileWriter(m_file, true))
		{
			writer.write(message);
		}
		catch (IOException e)
		{
			System.err.println("TextFileLog.print(): " + e);
		}
	}
}
