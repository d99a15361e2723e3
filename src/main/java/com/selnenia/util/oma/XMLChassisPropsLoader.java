package com.selnenia.util.oma;

import com.selnenia.diagnostic.engine.DiagnosticEngine;

import java.io.IOException;
import java.io.StringReader;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * SAX handler that fills a ChassisProps from four elements. Element names are matched by qualified
 * name, ignoring case. Any other element is ignored.
 */
public class XMLChassisPropsLoader extends DefaultHandler {

	//elements
	private	static final String	SYSTEMCLASS		= "systemclass";
	private	static final String	CHASSISMODEL	= "chassmodel";
	private	static final String	MACHINEID		= "machineid";
	private	static final String	SYSTEMIDEXT		= "systemidext";

	private static XMLChassisPropsLoader m_this = null; //this should be part of DiagnosticEngine
	private ChassisProps m_chassisProps = null;
	private StringBuffer m_buffer = null;


	private XMLChassisPropsLoader()
	{
	}

	/**
	 * A single shared instance is created on first use. Parse state lives in its fields, so it
	 * handles one parse at a time.
	 */
	public static XMLChassisPropsLoader getInstance()
	{
		if ( m_this == null )
		{
			m_this = new XMLChassisPropsLoader();
		}
		return m_this;
	}

	public ChassisProps parseXMLString(String xmlstring)
	{
		DiagnosticEngine.getLog().println("XMLChassisPropsLoader.parseXMLString(String xmlstring<="+xmlstring+">"
				, 97);
		// Each call gets a new ChassisProps, so a result returned earlier is not changed. It is
		// returned even when parsing fails, holding only the values set before the error.
		m_chassisProps = new ChassisProps();

		try
		{
			// This needs the Xerces SAX parser on the classpath; otherwise createXMLReader throws
			// a SAXException, which is logged below.
			XMLReader parser = XMLReaderFactory.createXMLReader("org.apache.xerces.parsers.SAXParser");
			//do not resolve external entities
			parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			ContentHandler	cHandler = this;

			parser.setContentHandler(cHandler);
			InputSource inputSource = new InputSource(new StringReader(xmlstring));
			parser.parse(inputSource);
		}
		catch (SAXParseException spe)
		{
			DiagnosticEngine.getLog().println( spe + ", line " + spe.getLineNumber()
					+ ", uri " + spe.getSystemId() + spe.getMessage() , 95);
		}
		catch (SAXException se)
		{
			DiagnosticEngine.getLog().println( se + se.getMessage() , 95);
		}
		catch (IOException ioe)
		{
			DiagnosticEngine.getLog().println(ioe + ioe.getMessage() , 95);
		}
		catch (NumberFormatException nfe)
		{
			// endElement throws this when a numeric element's text is not an integer, e.g. "4x".
			// It passes out through the parser and ends the parse.
			DiagnosticEngine.getLog().println(nfe + nfe.getMessage() , 95);
		}

		return m_chassisProps;
	}


	public void startElement(String namespaceURI, String sName, // simple name (localName)
			String qName, // qualified name
			Attributes attrs) throws SAXException
	{

		if ( qName.equalsIgnoreCase(SYSTEMCLASS ) )
		{
			m_buffer = new StringBuffer();
		}
		else if ( qName.equalsIgnoreCase(CHASSISMODEL ) )
		{
			m_buffer = new StringBuffer();
		}
		else if ( qName.equalsIgnoreCase(MACHINEID ) )
		{
			m_buffer = new StringBuffer();
		}
		else if ( qName.equalsIgnoreCase(SYSTEMIDEXT ) )
		{
			m_buffer = new StringBuffer();
		}
	}

	public void endElement(String namespaceURI, String sName, // simple name (localName)
			String qName  // qualified name
	) throws SAXException
	{

		//chassis property
		if ( qName.equalsIgnoreCase(SYSTEMCLASS ) )
		{
			// The text is trimmed, so whitespace around the number is accepted: "\n  4 \n" gives
			// 4.
			m_chassisProps.setSystemClass( Integer.valueOf(m_buffer.toString().trim()).intValue() );
		}
		else if ( qName.equalsIgnoreCase(CHASSISMODEL ) )
		{
			m_chassisProps.setChassisModel( m_buffer.toString().trim() );
		}
		else if ( qName.equalsIgnoreCase(MACHINEID ) )
		{
			m_chassisProps.setMachineID( Integer.valueOf(m_buffer.toString().trim()).intValue() );
		}
		else if ( qName.equalsIgnoreCase(SYSTEMIDEXT ) )
		{
			m_chassisProps.setSystemIDExt( Integer.valueOf(m_buffer.toString().trim()).intValue() );
		}
	}

	//buffer SB if entered
	public void characters(char[] buf, int offset, int len) throws SAXException
	{
		// The buffer stays null until a known element starts, so text before it is dropped. SAX
		// may deliver one element's text in several calls, hence appending.
		if ( m_buffer != null )
		{
			//add this to the buffer
			m_buffer.append( buf, offset, len);
		}
	}

}
