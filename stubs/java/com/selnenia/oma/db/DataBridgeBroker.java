/*
 * Stand-in for the OpenManage data bridge broker, the bridge to the server's
 * hardware instrumentation. Its one bridge, "hipda", answers the command
 * omacmd=getchassisprop1 with the chassis properties (systemclass, chassmodel,
 * machineid, systemidext) read from a chassis file, named by the system
 * property oma.chassis (default stubs/chassis.xml).
 */
package com.selnenia.oma.db;

import com.selnenia.oma.common.InitializationException;
import com.selnenia.oma.common.InvalidRequestException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class DataBridgeBroker
{
	private static DataBridgeBroker m_this = null;

	public static synchronized DataBridgeBroker getInstance()
	{
		if (m_this == null)
			m_this = new DataBridgeBroker();
		return m_this;
	}

	public DataBridge getDataBridge(String name) throws InitializationException
	{
		if (!"hipda".equals(name))
			throw new InitializationException("No data bridge named " + name);
		return new DataBridge();
	}

	public static class DataBridge
	{
		public String sendCmd(String[] args) throws InvalidRequestException
		{
			if (args.length == 0 || !"omacmd=getchassisprop1".equals(args[0]))
				throw new InvalidRequestException("Unsupported command " + (args.length == 0 ? "" : args[0]));

			String chassis = System.getProperty("oma.chassis", "stubs/chassis.xml");
			try
			{
				return new String(Files.readAllBytes(Paths.get(chassis)), "UTF-8");
			}
			catch (IOException e)
			{
				throw new InvalidRequestException("Cannot read chassis file " + chassis + ": " + e);
			}
		}
	}
}
