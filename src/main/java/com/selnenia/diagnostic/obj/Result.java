package com.selnenia.diagnostic.obj;

import com.selnenia.diagnostic.engine.DiagnosticEngine;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The <code>Result</code> class provides a transient record of the
 * activity and outcome from a test.
 *
 * @see Test
 */

public class Result implements Serializable, Comparable, IXMLStreamable, Cloneable
{

   /**
    * Returns a copy with its own Date, attribute table and event list, so changing the clone's
    * time or collections does not touch this result. The device, the test, the attribute values
    * and the ResultEvent objects are shared, not copied.
    */
   public Object clone()
   {
      Result rs = new Result();

      rs.m_resulttype = m_resulttype;
      rs.m_percent_complete = m_percent_complete;
      rs.m_current_pass = m_current_pass;
      rs.m_total_passes = m_total_passes;
      rs.m_completed_passes = m_completed_passes;
      rs.m_current_time = (Date)m_current_time.clone();
      rs.m_complete = m_complete;
      rs.m_attributes = (Hashtable)m_attributes.clone();
      m_types = (Hashtable)m_types.clone();
      rs.m_device = m_device;
      rs.m_test = m_test;
      // This cast holds because the constructor always creates m_events as a Vector.
      rs.m_events = (Collection)((Vector)m_events).clone();

      return rs;
   }

   /**
    * Returns every field to its construction value except the timestamp, which keeps its current
    * Date.
    */
   public void clearAll() {
     m_resulttype = -1;
     m_percent_complete = 0;
     m_current_pass = -1;
     m_total_passes = -1;
     m_completed_passes = -1;
     m_complete = false;
     m_attributes.clear();
     m_device = null;
     m_test = null;
     m_events.clear();
   }

   /**
    * Finalize the <code>Result</code> object.
    *
    */

   protected void finalize() throws Throwable
   {
      m_current_time = null;
      m_attributes = null;
   }

   /**
    * Compare this <code>Result</code> object to <code>obj</code> by date.
    *
    * @param      obj        Object to compare to.
    * @exception  ClassCastException Object is not a <code>Result</code> object.
    * @return     int where result < 0 means this is earlier than obj, 0 means
    *                                this is the same date as obj, and > 0
    *                                means this is later than obj
    */

   public int compareTo(Object obj)
   {
      // Orders results by timestamp alone. A null or a non-Result argument always throws
      // ClassCastException.
      if( obj instanceof Result )
         return m_current_time.compareTo(((Result)obj).getDate());
      else
         throw new ClassCastException("Object could not be compared to Result");
   }

   public Hashtable getAttributes() {
      return m_attributes;
   }

   public Device getDevice() {
      return m_device;
   }

   public void setDevice(Device device) {
      m_device = device;
   }

   public Test getTest() {
      return m_test;
   }

   public void setTest(Test test) {
      m_test = test;
   }

   /** Return an int which represents an object of the appropriate type */

   public static int getTypeValue(String type) {
      // Only the names put in the static block are known. Any other name gives null here, and
      // intValue() then throws NullPointerException.
      Integer ret = (Integer)m_types.get(type);
      return ret.intValue();
   }

   /**
    * Return the attribute value for the given key, or null if the key was
    * not found.
    *
    * @param      key        Name of the desired attribute.
    *
    */
   public String get(String key) {
      return (String)m_attributes.get(key);
   }


   /**
    * Add a new key for the given result.
    *
    * @param      key        Name of the attribute.
    * @param      value      Value of the attribute.
    *
    */
   public void put(String key, String value) {
      m_attributes.put(key, value);
   }


   /**
    * Constructs a result with the given percentage.
    *
    * @param      percent_complete   Percent of completion this result reports.
    *
    */

   public Result(int percent_complete)
   {
      this();
      m_percent_complete = percent_complete;
   }

   /**
    * Constructs an empty result object.
    */

   public Result()
   {
      // Field initializers leave these null, so every constructor must pass through here.
      // Result(int) does so via this().
      m_attributes = new Hashtable();
      m_events     = new Vector();
   }

   /** Return true if this result represents a complete test run. */

   public boolean isComplete() {
      return m_complete;
   }

   /** Set the complete flag for this result, which signifies that it is the
       final result of a test run. */

   public void setComplete(boolean complete) {
      m_complete = complete;
   }

   /**
    * Returns the time stamp for this result.
    *
    * @return     Date and time string for this result.
    *
    */
   public String getTimeStamp()
    {
      String locale =  Locale.getDefault().toString();
      String TimeStamp = null;
      
      DiagnosticEngine.getLog().println("Result.getTimeStamp() current Locale= " + locale, 97);
      DiagnosticEngine.getLog().println("Time  " + m_current_time, 97);
   
      // Matching is on the whole Locale.toString() text, so only these exact forms, such as
      // "ja_JP" or "de", get the two special patterns. A locale with another country or a variant,
      // for example "fr_CA", uses the default pattern.
      if ( (locale.equals(Locale.JAPANESE.toString())) || (locale.equals(Locale.JAPAN.toString())) || (locale.equals(Locale.SIMPLIFIED_CHINESE.toString())) || 
            (locale.equals(Locale.CHINESE.toString())) || (locale.equals(Locale.TRADITIONAL_CHINESE.toString())) )
      {
         // The three patterns differ only in where the year sits. "kk" is the 1-24 hour field, so
         // a time in the first hour after midnight prints hour 24.
         DateFormat dateformatter =  new SimpleDateFormat("EEE yyyy MMM dd kk:mm:ss zzz");
         TimeStamp = dateformatter.format(m_current_time);
      }
      else if  ( (locale.equals(Locale.FRENCH.toString())) || (locale.equals(Locale.FRANCE.toString())) || (locale.equals(Locale.GERMAN.toString())) || 
            (locale.equals(Locale.GERMANY.toString())) || (locale.equals("es_ES")) )
      {
         DateFormat dateformatter =  new SimpleDateFormat("EEE dd MMM yyyy kk:mm:ss zzz");
         TimeStamp = dateformatter.format(m_current_time);
      }
      else
      {
	         DateFormat dateformatter =  new SimpleDateFormat("EEE MMM dd kk:mm:ss yyyy zzz");
         TimeStamp = dateformatter.format(m_current_time);  
      }
      
      DiagnosticEngine.getLog().println("Original TimeStamp " + TimeStamp, 97);
 
      // if the german or french or japanese/chinese  or other locale has a 24 hour clock it will return 24:00:00 instead of 00:00:00 so need to replace it.
      int index24 = TimeStamp.indexOf(" 24:");
      DiagnosticEngine.getLog().println("Index of _24: found " + index24, 97);
      // Only the first " 24:" is changed. The leading space keeps the match off the minutes and
      // seconds, and because the weekday comes first the match is never at index 0.
      if (index24 > 0)
      {
         // Keeps the text up to and including the space, skips the two digits and inserts "00".
         // For example, " 24:05:09" becomes " 00:05:09".
         String subFirst = TimeStamp.substring(0, index24+1);
         String subLast = TimeStamp.substring(index24+3);
         TimeStamp = subFirst+"00"+subLast;

         DiagnosticEngine.getLog().println("TimeStamp SubString First " + subFirst, 97);
         DiagnosticEngine.getLog().println("TimeStamp SubString Last " + subLast, 97);
         DiagnosticEngine.getLog().println("New TimeStamp " + TimeStamp, 97);
      }

      return TimeStamp;
   }

   /**
    * Sets the time stamp for this result.
    *
    * @param      date       Date and time for this result.
    *
    */

   public void setTimeStamp( Date date ) {
      // The Date is stored as given. A null date makes getTimeStamp and compareTo throw
      // NullPointerException.
      m_current_time = date;
   }

   /**
    * Returns the result return string. Not implemented.
    *
    * @return     Return string for this result.
    *
    */
   public String getReturnString() {
      return null;
   }

   /** Return the result type for this result object. */

   public int getResultType() {
      return( m_resulttype );
   }

   /** Set the result type for this result. */

   public void setResultType(int type) {
      m_resulttype = type;
   }

   /**
    * Returns the exact percentage of completion for this result.
    *
    * @return     The exact percentage of completion for this result.
    *
    */
   public int getPercentComplete() {
      return( m_percent_complete );
   }

   /**
    * Set the percentage completion for this result. This may be an approximation,
    * such as when interpreting Module results.
    *
    * @param      percent       Percentage completion for this result.
    *
    */
   public void setPercentComplete(int percent) {
         m_percent_complete = percent;
   }

   /** Set the current pass of the test being run. */

   public void setCurrentPass(int pass) {
         m_current_pass = pass;
   }

   /**
    * Returns the current pass of the test being run.
    *
    * @return     Current pass.
    *
    */
   public int getCurrentPass() {
      return( m_current_pass );
   }


   /** Set the total passes value in this result. */

   public void setTotalPasses(int tpasses) {
      m_total_passes = tpasses;
   }

   /**
    * Returns the total number of passes requested for the test being run.
    *
    * @return     Total number of passes.
    *
    */
   public int getTotalPasses() {
      return( m_total_passes );
   }

   /** Set the completed passes value in this result. */

   public void setCompletedPasses(int cpasses) {
      m_completed_passes = cpasses;
   }

   /**
    * Returns the number of completed passes for the test being run.
    *
    * @return     Number of completed passes.
    *
    */
   public int getCompletedPasses() {
      return( m_completed_passes );
   }

   /**
    * Returns the <code>Date</code> object for this result.
    *
    * @return     <code>Date</code> object for this result.
    *
    */
   public Date getDate() {
      return( m_current_time );
   }

   /** Add an event that describes this result in more detail. */

   public void addResultEvent(ResultEvent event) {
      m_events.add(event);
   }

   /**
    * Builds a fragment nested as device element, then parent module element, then the Test element
    * followed by the Result element, and returns the device element. The device, the test and the
    * test's parent module must all be set, or a NullPointerException escapes, since only
    * DOMException is caught.
    */
   public Element toXML(Document doc, boolean recurse) {

     Element return_element = null;
     Node testmodule_element = null;
     Element result_element;

     try {
       return_element   = getDevice().toXML(doc, false);
       testmodule_element = getTest().getParentModule().toXML(doc, false);

       result_element = doc.createElement(XMLTAG);
       result_element.setAttribute(XMLTIMESTAMP, getTimeStamp());
       result_element.setAttribute(XMLTYPE, (new Integer(m_resulttype)).toString());
       result_element.setAttribute(XMLCOMPLETEDPASSES, (new Integer(m_completed_passes)).toString());
       result_element.setAttribute(XMLTOTALPASSES, (new Integer(m_total_passes)).toString());
       result_element.setAttribute(XMLPERCENTCOMPLETE, (new Integer(m_percent_complete)).toString());
       result_element.setAttribute(XMLISCOMPLETE, (new Boolean(m_complete)).toString());

       if( ! m_attributes.isEmpty() ) {
          Enumeration keys = m_attributes.keys();
          while( keys.hasMoreElements() ) {
             String key = (String)keys.nextElement();
             // Each attribute becomes its own ResultAttribute element whose XML attribute name is
             // the key itself, so keys must be legal XML names. An illegal key raises
             // DOMException, which is logged, and the device element is then returned without the
             // module appended. The order follows Hashtable enumeration, which is unspecified.
             Element newel = doc.createElement(XMLATTRIBUTETAG);

             newel.setAttribute(key, (String)m_attributes.get(key));
             result_element.appendChild(newel);
          }
       }

       if( ! m_events.isEmpty() ) {        
           // Add the XML ResultEvents to the Result element.
          ResultEvent re = null;
          for (Iterator itr = m_events.iterator(); itr.hasNext();) {
              re = (ResultEvent) itr.next();
              result_element.appendChild(re.toXML(doc, false));
          }
       }

       // The Test element is written without its devices (recurse false) and goes before the
       // Result element under the module.
       testmodule_element.appendChild(getTest().toXML(doc, false));
       testmodule_element.appendChild(result_element);

       return_element.appendChild(testmodule_element);

      } catch (DOMException dome) {
         DiagnosticEngine.getLog().println("DOMException in Result.toXML() " + dome + dome.getMessage(), 95);
     }

     // Stays null if the device's own toXML call throws DOMException.
     return return_element;
   }

   private int       m_resulttype       = -1;
   private int       m_percent_complete = 0;
   private int       m_current_pass     = -1;
   private int       m_total_passes     = -1;
   private int       m_completed_passes     = -1;
   /**
    * Every new result carries its creation time until setTimeStamp replaces it.
    */
   private Date      m_current_time     = new Date();
   private boolean   m_complete         = false;
   private Hashtable m_attributes       = null;
   private Device    m_device           = null;
   private Test      m_test             = null;
   private Collection m_events           = null;
   
   private static Hashtable m_types = null;

   static {
      m_types = new Hashtable();
       // These values must match the int constants below, since getTypeValue reads them from this
       // table.
       m_types.put("IN_PROGRESS", new Integer(100));
       m_types.put("FAILED", new Integer(0));
       m_types.put("ABORTED", new Integer(1));
       m_types.put("SUCCEEDED", new Integer(2));
    }

   public static final int IN_PROGRESS = 100;
   public static final int FAILED = 0;
   public static final int ABORTED = 1;
   public static final int SUCCEEDED = 2;


   public static final String XMLTAG         = "Result";
   public static final String XMLATTRIBUTETAG    = "ResultAttribute";
   public static final String XMLTIMESTAMP       = "timestamp";
   public static final String XMLTYPE            = "type";
   public static final String XMLCOMPLETEDPASSES = "completedpasses";
   public static final String XMLTOTALPASSES     = "totalpasses";
   public static final String XMLPERCENTCOMPLETE = "percentcomplete";
   public static final String XMLISCOMPLETE      = "iscomplete";
}
