package com.selnenia.diagnostic.obj;

import com.selnenia.diagnostic.engine.DiagnosticEngine;

import java.io.Serializable;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The <code>ResultEvent</code> class provides details for a Result object
 * which might require more information to describe the Result in detail,
 * as an event code and an event string.
 *
 * @see Result
 *
 */
public class ResultEvent implements Serializable, IXMLStreamable, Cloneable {

    /** Construct a default empty ResultEvent objet. */
	
    public ResultEvent () {
        // Uses empty strings, not null, so objects built through the constructors always have
        // values for toXML to write.
        this("", "");
    }

    /** Construct a ResultEvent objet using the specified eventString and
     *  an empty event code.
     */
   public ResultEvent (String eventString) {
       this("", eventString);
   }

    /** Construct a ResultEvent objet using the specified eventCode and
     *  eventString.
     */
		
   public ResultEvent (String eventCode, String eventString) {
       m_eventCode = eventCode;
       m_eventString = eventString;
   }

  public void setEventCode(String eventCode){
      m_eventCode = eventCode;
  }
	
  public String getEventCode(){
      return m_eventCode;
  }
    
    /** Set the eventString to the specified value. */
    
  public void setEventString (String eventString) {
      m_eventString = eventString;
  }
    
    /** Get the eventString object.
     *  @return the eventsString
     */
    
  public String getEventString () {
      return m_eventString;
  }
    
    /** Create and return a clone of this ResultEvent object. */
    
  public Object clone () {
      // Builds a new event with the same code and string. Strings are immutable, so sharing them
      // is enough.
      return new ResultEvent (m_eventCode, m_eventString);
  }
    
    /** Create and return an XML ResultEvent element.
     *  @return an XML ResultEvent element
     */
    
  public Element toXML (Document doc, boolean recurse) {
      // The recurse flag is not used. Returns null if createElement throws DOMException. If
      // setAttribute throws, the element is returned with only some of its attributes.
      Element returnElement = null;
		
      try {
          returnElement = doc.createElement (XMLTAG);
          returnElement.setAttribute(XMLEVENTCODE, m_eventCode);
          returnElement.setAttribute(XMLEVENTSTRING, m_eventString);
      } catch (DOMException dome) {
          DiagnosticEngine.getLog().println("DOMException in ResultEvent.toXML() " + dome + dome.getMessage(), 95);
      }
		
      return returnElement;
 	}

  private String  m_eventCode       = null;
  private String  m_eventString     = null;
   
  public static final String XMLTAG              =  "ResultEvent";
  public static final String XMLEVENTCODE        = "eventcode";  
  public static final String XMLEVENTSTRING      =  "eventstring";
}
