package com.selnenia.diagnostic.engine.log;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * <p>An XML log of results: the history log, the system difference log and
 *    each session's user log.</p>
 */
public interface IUserLog
{
	public void appendResults(Element results);

	public Document getDocument();

	public void writeLog();

	public long getMaxFileSizeKB();
}
