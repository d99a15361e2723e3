/*
 * Stand-in for the OpenManage framework's command-log utility. The real one
 * writes to the OpenManage command log; this one appends one line per call to
 * a text file, named by the system property oma.cmdlog (default run/cmdlog.txt).
 */
package com.selnenia.oma.common;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

public class OMACSUtil
{
	public void appendToCmdLog(int msgId, String cmdSrc, String agentName, String params, int level)
	{
		File log = new File(System.getProperty("oma.cmdlog", "run/cmdlog.txt"));
		log.getAbsoluteFile().getParentFile().mkdirs();

		try (FileWriter writer = new FileWriter(log, true))
		{
			writer.write(new Date() + " msgid=" + msgId + " source=" + cmdSrc + " agent=" + agentName
					+ " level=" + level + " params=" + params + System.lineSeparator());
		}
		catch (IOException e)
		{
			System.err.println("OMACSUtil.appendToCmdLog(): " + e);
		}
	}
}
