package com.selnenia.diagnostic.engine.log;

import java.io.Serializable;

/**
 * <p>The debug log every class writes through <code>DiagnosticEngine.getLog()</code>.
 *    A message carries a level (95 errors, 96 warnings, 97 trace, 98 timeout);
 *    the log keeps the messages at or below its own level.
 *    Handed across RMI by the remote mutex, so it is Serializable.</p>
 */
public interface ILog extends Serializable
{
	public void println(String message, int level);

	public void print(String message, int level);
}
