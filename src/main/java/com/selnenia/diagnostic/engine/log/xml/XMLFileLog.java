package com.selnenia.diagnostic.engine.log.xml;

import com.selnenia.diagnostic.engine.DiagnosticEngine;
import com.selnenia.diagnostic.engine.log.IUserLog;
import com.selnenia.util.xml.XMLPrettyPrinter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * <p>An XML log of results, written whole to its file by XMLPrettyPrinter.</p>
 *
 * <p>The history and system difference logs are bounded: past their maximum
 *    size they drop their oldest entries when written. Both, like a session's
 *    user log that is not new, continue the entries already in their file.</p>
 */
public class XMLFileLog implements IUserLog, Serializable
{
	public static final String XMLTAG = "DiagnosticLog";

	private File m_file = null;
	private long m_maxSizeKB = -1;

	// a session, with its user log, is sent by value over RMI
	private transient Document m_document = null;

	/**
	 * @param file - the log file, whose entries are continued
	 * @param maxSizeMB - the largest size of the file in MB
	 */
	public XMLFileLog(File file, long maxSizeMB)
	{
		m_file = file;
		m_maxSizeKB = maxSizeMB * 1024;
		m_document = load();
	}

	/**
	 * @param file - the log file
	 * @param newLog - true starts an empty log, false continues the file's entries
	 */
	public XMLFileLog(File file, boolean newLog)
	{
		m_file = file;
		m_document = newLog ? null : load();
	}

	public synchronized void resetDocument()
	{
		m_document = null;
	}

	public synchronized Document getDocument()
	{
		if (m_document == null)
		{
			try
			{
				m_document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
				m_document.appendChild(m_document.createElement(XMLTAG));
			}
			catch (Exception e)
			{
				DiagnosticEngine.getLog().println("XMLFileLog.getDocument(): " + e, 95);
			}
		}
		return m_document;
	}

	public synchronized void appendResults(Element results)
	{
		getDocument().getDocumentElement().appendChild(results);
	}

	public long getMaxFileSizeKB()
	{
		return m_maxSizeKB;
	}

	public synchronized void writeLog()
	{
		Element root = getDocument().getDocumentElement();
		byte[] content = print(getDocument(), 0);

		if (m_maxSizeKB >= 0 && content.length > m_maxSizeKB * 1024)
		{
			// drop the oldest entries, keeping the newest one
			long excess = content.length - m_maxSizeKB * 1024;
			while (excess > 0 && root.getChildNodes().getLength() > 1)
			{
				excess -= print(root.getFirstChild(), 1).length;
				root.removeChild(root.getFirstChild());
			}
			content = print(getDocument(), 0);
		}

		File folder = m_file.getAbsoluteFile().getParentFile();
		if (folder != null)
			folder.mkdirs();

		try (FileOutputStream out = new FileOutputStream(m_file))
		{
			out.write(content);
		}
		catch (IOException e)
		{
			DiagnosticEngine.getLog().println("XMLFileLog.writeLog(): " + e, 95);
		}
	}

	private byte[] print(Node node, int level)
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try
		{
			new XMLPrettyPrinter(bytes).printNode(node, level);
		}
		catch (IOException e)
		{
			DiagnosticEngine.getLog().println("XMLFileLog.print(): " + e, 95);
		}
		return bytes.toByteArray();
	}

	// reads the entries already in the file, or null when there are none
	private Document load()
	{
		if (!m_file.exists())
			return null;

		try
		{
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(m_file);
			Element root = doc.getDocumentElement();
			for (Node child = root.getFirstChild(); child != null; )
			{
				Node next = child.getNextSibling();
				if (child.getNodeType() != Node.ELEMENT_NODE)
					root.removeChild(child);
				child = next;
			}
			return doc;
		}
		catch (Exception e)
		{
			DiagnosticEngine.getLog().println("XMLFileLog.load(): " + m_file + " starts anew: " + e, 96);
			return null;
		}
	}
}
