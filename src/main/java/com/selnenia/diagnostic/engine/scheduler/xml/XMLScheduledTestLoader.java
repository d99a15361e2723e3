package com.selnenia.diagnostic.engine.scheduler.xml;

import com.selnenia.diagnostic.engine.DiagnosticEngine;
import com.selnenia.diagnostic.engine.scheduler.IScheduleLoader;
import com.selnenia.diagnostic.obj.ComponentGroup;
import com.selnenia.diagnostic.obj.Device;
import com.selnenia.diagnostic.obj.Module;
import com.selnenia.diagnostic.obj.Test;
import com.selnenia.diagnostic.obj.scheduler.ScheduledObject;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * <p>Reads the schedule file that <code>BaseScheduler.writeSchedule()</code> writes.
 *    Each Test gets a parent Module with its vendor id, vendor name and
 *    component group, and its Devices.</p>
 */
public class XMLScheduledTestLoader extends DefaultHandler implements IScheduleLoader
{
	/**
	 * Holds only entries not yet run; entries are sorted into this list or m_alreadyRun when their
	 * ScheduledObject element closes.
	 */
	private Vector m_scheduled = new Vector();
	private Vector m_alreadyRun = new Vector();

	private ScheduledObject m_currentobject = null;
	private Test m_currenttest = null;

	/**
	 * Parses the whole file here. Any failure, whether a bad date, an unparseable number or a
	 * missing file, is logged at level 95. The lists then keep only the entries whose elements
	 * closed before the failure.
	 */
	public XMLScheduledTestLoader(String path)
	{
		DiagnosticEngine.getLog().println("public XMLScheduledTestLoader.XMLScheduledTestLoader(String path<=" + path + ">)", 97);

		try
		{
			// Names the Xerces parser class, so creating the reader fails when Xerces is not on
			// the classpath, and the lists stay empty.
			XMLReader reader = XMLReaderFactory.createXMLReader("org.apache.xerces.parsers.SAXParser");
			reader.setContentHandler(this);
			// A "file:" system id built from the absolute path, so a relative path is resolved
			// against the working folder.
			reader.parse("file:" + new File(path).getAbsolutePath());
		}
		catch (Exception e)
		{
			DiagnosticEngine.getLog().println("XMLScheduledTestLoader: " + e + e.getMessage(), 95);
		}
	}

	public ScheduledObject[] getScheduledObjects()
	{
		ScheduledObject[] objects = new ScheduledObject[m_scheduled.size()];
		m_scheduled.copyInto(objects);
		return objects;
	}

	public ScheduledObject[] getAlreadyRunScheduledObjects()
	{
		ScheduledObject[] objects = new ScheduledObject[m_alreadyRun.size()];
		m_alreadyRun.copyInto(objects);
		return objects;
	}

	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException
	{
		if (qName.equals(ScheduledObject.XMLTAG))
		{
			m_currentobject = new ScheduledObject();
			try
			{
				// the time is written by Date.toString(), parsed as BaseScheduler.main parses its argument
				m_currentobject.setScheduledRuntime(new SimpleDateFormat("EEE MMM dd kk:mm:ss zzz yyyy",
						Locale.ENGLISH).parse(atts.getValue(ScheduledObject.XMLTIME)));
			}
			catch (ParseException e)
			{
				throw new SAXException(e);
			}
			// A missing attribute parses as false, so the entry counts as not yet run.
			m_currentobject.setExecutionComplete(Boolean.parseBoolean(atts.getValue(ScheduledObject.XMLHASRUN)));
			m_currentobject.setFrequency(Integer.parseInt(atts.getValue(ScheduledObject.XMLFREQUENCY)));
		}
		else if (qName.equals(Test.XMLTAG))
		{
			// Each Test element gets a Module of its own, holding the vendor id, name and group
			// read from that Test element.
			Module module = new Module(atts.getValue(Test.XMLVENDORNAME));
			module.setVendorID(atts.getValue(Test.XMLVENDORID));
			module.setVendorName(atts.getValue(Test.XMLVENDORNAME));
			module.setComponentGroup(new ComponentGroup(atts.getValue(Test.XMLCOMPONENTGROUP)));

			m_currenttest = new Test(atts.getValue(Test.XMLNAME));
			m_currenttest.setInteractive(Boolean.parseBoolean(atts.getValue(Test.XMLINTERACTIVE)));
			m_currenttest.setTestIndex(Integer.parseInt(atts.getValue(Test.XMLINDEX)));
			m_currenttest.setMnemonic(atts.getValue(Test.XMLMNEMONIC));
			module.addTest(m_currenttest);
			// A Test element must sit inside a ScheduledObject element; otherwise m_currentobject
			// is null here.
			m_currentobject.addScheduledObject(m_currenttest);
		}
		else if (qName.equals(Test.XMLATTRIBUTETAG))
		{
			// Attribute and Device elements apply to the most recent Test element read.
			m_currenttest.addAttribute(atts.getValue(Test.XMLATTRIBUTEKEY), atts.getValue(Test.XMLATTRIBUTEVALUE));
		}
		else if (qName.equals(Device.XMLTAG))
		{
			Device device = new Device(atts.getValue(Device.XMLNAME));
			device.setDescription(atts.getValue(Device.XMLDESCRIPTION));
			device.setHWLocator(atts.getValue(Device.XMLHWLOCATOR));
			device.setOSLocator(atts.getValue(Device.XMLOSLOCATOR));
			device.setDeviceIndex(Integer.parseInt(atts.getValue(Device.XMLINDEX)));
			device.setIdentifier(atts.getValue(Device.XMLIDENTIFIER));
			// The Device has no group attribute of its own; it takes the group of its Test's
			// parent Module.
			device.setComponentGroup(m_currenttest.getParentModule().getComponentGroup());
			m_currenttest.addDevice(device);
		}
	}

	public void endElement(String namespaceURI, String localName, String qName) throws SAXException
	{
		if (qName.equals(ScheduledObject.XMLTAG))
		{
			(m_currentobject.hasExecutionCompleted() ? m_alreadyRun : m_scheduled).addElement(m_currentobject);
			m_currentobject = null;
		}
	}
}
