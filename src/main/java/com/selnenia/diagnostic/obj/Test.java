package com.selnenia.diagnostic.obj;

import com.selnenia.diagnostic.engine.DiagnosticEngine;
import com.selnenia.diagnostic.session.BaseDiagnosticSession;
import com.selnenia.util.diff.LCSDiff;
import com.selnenia.util.diff.ObjectDifferences;

import java.io.Serializable;
import java.text.Collator;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The <code>Test</code> class holds a definition for a Test.
 *
 * Tests contain a list of devices which are the applicable devices for the Test.
 *
 * Tests also contain a list of metadata attributes stored as key/value pairs.
 *
 */

public class Test implements Serializable, Comparable, IXMLStreamable {

   // ************************************
   // Public XML Tag Names for this object
   // ************************************
   public static final String XMLTAG              = "Test";
   public static final String XMLATTRIBUTETAG     = "TestAttribute";
   public static final String XMLNAME             = "name";
   public static final String XMLINTERACTIVE      = "isinteractive";
   public static final String XMLINDEX            = "index";
   public static final String XMLVENDORID         = "vendorid";
   public static final String XMLVENDORNAME       = "vendorname";
   public static final String XMLMNEMONIC         = "mnemonic";
   public static final String XMLCOMPONENTGROUP   = "componentgroup";   
   public static final String XMLATTRIBUTEKEY     = "key";
   public static final String XMLATTRIBUTEVALUE   = "value";
   public static final int ALERT_WARNING         = 0;

   /**
     * Finalize the <code>Test</code> object and release its references.
     *
     */

    protected void finalize() throws Throwable
    {
      m_attributes = null;
      m_parentmodule = null;
      m_devices = null;
    }

   /**
    * Only Device instances can match. Anything else, including null, gives false.
    */
   public boolean contains(Object item) {
      if( item instanceof Device )
         return m_devices.contains(item);
      else
         return false;
   }

    /**
     * Orders tests by name using the collator for the engine's locale. This order is independent
     * of equals, which uses index and mnemonic, so two tests can compare as 0 yet be unequal, or
     * be equal yet compare non-zero.
     */
    public int compareTo(Object obj)
    {
        if( obj instanceof Test )
        {
            Collator collator = Collator.getInstance(DiagnosticEngine.getLocale());
            return collator.compare(m_name, ((Test)obj).getName());
        }
        else
            throw new ClassCastException("Object could not be compared to Test");
    }


   public boolean getHaltOnError () {
      return m_halt_on_error;
   }

   public void setHaltOnError(boolean b) {
      m_halt_on_error = b;
   }


   public int getNumberOfPasses() {
        return m_number_of_passes;
    }

    public void setNumberOfPasses(int passes)
    {
        m_number_of_passes = passes;
    }

   public long getTimeDurationMax() {
      return( m_max_duration_in_seconds );
   }

   public void setTimeDurationMax(long max) {
      m_max_duration_in_seconds = max;
   }

   public void setUserDefinedTimes(boolean bool) {
      m_userdefinedtimes = bool;
   }
    public boolean getUserDefinedTimes() {
      return m_userdefinedtimes;
    }
   /**
    * Gets the min amount of seconds within which this test must run.
    *
    * @return     the min amount of seconds within which this test must run
    *
    */

   public long getTimeDurationMin() {
      return( m_min_duration_in_seconds );
   }

   /**
    * Sets the min amount of seconds within which this test must run.
    *
    * @param      min   Min amount of seconds within which this test must run.
    *
    */

   public void setTimeDurationMin(long min) {
      m_min_duration_in_seconds = min;
   }

   /**
    * Gets the index of the given device in this test's list of devices.
    *
    * @param      device     The device to check.
    *
    * @return     index of the device in the list
    *
    */

   public int getIndexOfDevice(Device device) {
      // Gives the position in insertion order, which can differ from the sorted order getDevices
      // returns.
      return( m_devices.indexOf(device) );
   }

   /**
    * Adds the specified device to the vector of devices for this test.
    *
    * @param      device     The device to add.
    *
    */

   public void addDevice(Device device) {
      if( device != null ) {
         // The link is two-way, because the device is told about this test as well. Nothing stops
         // the same device from being added twice. A null device is ignored.
         device.addTest(this);
         m_devices.addElement(device);
      }
   }

   /**
    * Adds the given devices to the vector of devices for this test.
    *
    * @param      devices    The array of devices to be added
    *
    */

   public void addDevices(Device[] devices) {
      // Unlike addDevice, a null entry inside the array throws NullPointerException, and the
      // entries before it stay added.
      if( devices != null ) {
         for( int i = 0; i < devices.length; i++ ) {
            devices[i].addTest(this);
            m_devices.addElement(devices[i]);
         }
      }
   }

   /** Return the module which owns this test. */

   public Module getParentModule() {
      return m_parentmodule;
   }

   /**
    * Set the module that owns this test.
    *
    */

   public void setParentModule(Module module) {
      m_parentmodule = module;
   }

   /**
    * Return true if this test has Vendor Help information.
    *
    */

   public boolean usesVendorHelp()
   {
     // Requires the parent module to be set, or a NullPointerException is thrown. getVendorID and
     // toXML have the same requirement.
     return m_parentmodule.getVendorHelp();
   }

    public String toString() {
        StringBuffer buffer = new StringBuffer();
        String attname;
        String attvalue;

        buffer.append(getClass().getName() + "\n");
        buffer.append("Name: " + m_name + "\n");
        buffer.append("Device Specific: " + m_device_specific + "\n");
        buffer.append("Multiple Instances: " + m_multiple_instances + "\n");
        buffer.append("Interactive: " + m_interactive + "\n");
        buffer.append("Requires Media: " + m_requires_media + "\n");
        buffer.append("Requires Plug: " + m_requires_plug + "\n");

        // Attributes appear in Hashtable enumeration order, which is unspecified.
        Enumeration keys = m_attributes.keys();
        while (keys.hasMoreElements()) {
            attname = (String)keys.nextElement();
            attvalue = (String)m_attributes.get(attname);
            buffer.append("Name: " + attname + ", Value=" + attvalue + "\n");
        }

        return buffer.toString();
    }

   /**
    * Add a attribute to the list of attributes for this object.
    *
    * @param      key    The key to add.
    * @param      value    The value of the key.
    */

   public void addAttribute( String key, String value ) {
      m_attributes.put(key, value);
   }

   public String getAttribute( String key ) {
      return (String) m_attributes.get(key);
   }

   public Test(String s)
   {
     // Field initializers run first and are then overwritten here. Attributes and devices exist
     // only from this point, so every constructor must reach this one.
     m_name = s;
     m_attributes            = new Hashtable();
     m_devices               = new Vector();
   }

   public String getVendorID()
   {
      return m_parentmodule.getVendorID();
   }

    public String getName() {
        return m_name;
    }

   public Device[] getDevices()
   {
      // Returns a sorted copy, so callers can reorder it without affecting this test. Sorting
      // relies on the devices' natural ordering.
      Device[] devices = new Device[m_devices.size()];
      m_devices.copyInto(devices);
      Arrays.sort(devices);
      return( devices );
   }

    public Test ()
    {
      this("");
    }

   public void setDeviceSpecific( boolean value ) {
      m_device_specific = value;
   }

   public void setMultipleInstances(boolean value ) {
      m_multiple_instances = value;
   }

   public void setInteractive( boolean value ) {
      m_interactive = value;
   }

   public boolean getDeviceSpecific() {
      return m_device_specific;
   }

   public boolean getMultipleInstances() {
      return m_multiple_instances;
   }

   public boolean getInteractive()
   {
      return m_interactive;
   }

    public boolean getRunSimultaneously()
    {
        return m_runsimultaneously;
    }

    public void setRunSimultaneously(boolean bool)
    {
        m_runsimultaneously = bool;
    }

    public boolean getQuickTest()
    {
        return m_quicktest;
    }

    public void setQuickTest(boolean bool)
    {
        m_quicktest = bool;
    }

    public Element toXML(Document doc, boolean recurse) {

      Element   test_element = null;
      Object    curdev;

      try {
         test_element = doc.createElement(XMLTAG);
         test_element.setAttribute(XMLNAME, m_name);
         test_element.setAttribute(XMLINTERACTIVE, (new Boolean(m_interactive)).toString());
         test_element.setAttribute(XMLINDEX, (new Integer(m_testindex)).toString());
         test_element.setAttribute(XMLVENDORID, m_parentmodule.getVendorID());
         test_element.setAttribute(XMLVENDORNAME, m_parentmodule.getVendorName());
         
         // Use the component group's identifier when it has no path
         if (m_parentmodule.getComponentGroup().getPath() == null) {
         	test_element.setAttribute(XMLCOMPONENTGROUP, m_parentmodule.getComponentGroup().getIdentifier());
         }
         else
         	test_element.setAttribute(XMLCOMPONENTGROUP, m_parentmodule.getComponentGroup().getPath());
         
         // Writes the raw field, not getMnemonic(), so the placeholder text never appears in the
         // XML.
         test_element.setAttribute(XMLMNEMONIC, m_mnemonic);          

         if( ! m_attributes.isEmpty() ) {
            Element newel = null;
            String key = null;
            Enumeration keys = m_attributes.keys();
            while( keys.hasMoreElements() ) {
               key = (String)keys.nextElement();
               newel = doc.createElement(XMLATTRIBUTETAG);
               newel.setAttribute(XMLATTRIBUTEKEY, key);
               newel.setAttribute(XMLATTRIBUTEVALUE,(String)m_attributes.get(key));
               test_element.appendChild(newel);
            }
         }

         // Devices are nested only when recurse is true. Result.toXML passes false.
         if( recurse ) {
            for( int d = 0; d < m_devices.size(); d++ ) {
               curdev = m_devices.elementAt(d);
               test_element.appendChild(((Device)curdev).toXML(doc, recurse));
            }
         }

      } catch(DOMException dome) {
         DiagnosticEngine.getLog().println("DOMException in Test.toXML() " + dome + dome.getMessage(), 95);
      }

      return test_element;
   }

   /**
    * Test the equality of two tests by test index and mnemonic.
    *
    * @return     True if both object have the same value.
    */
   public boolean equals( Object obj )
   {
    // Equal means the same index plus a collator-equal mnemonic. Because getMnemonic substitutes a
    // placeholder, two tests with null mnemonics and the same index are equal.
    if( obj instanceof Test )
    {
        Test test = (Test)obj;

        Collator collator = Collator.getInstance(DiagnosticEngine.getLocale());
        if (test.getTestIndex()==this.m_testindex && collator.compare(test.getMnemonic(), getMnemonic()) == 0)
            return true;
        else
            return false;

    }
         	 
    return false;
   }

   /**
    * Equal tests share the test index, which serves as the hash code.
    */
   public int hashCode()
   {
    // This agrees with equals, because equal tests always share m_testindex. Every test that was
    // never given an index hashes to -1.
    return m_testindex;
   }
    public int getTestIndex()
    {
        return m_testindex;
    }
    
    public void setTestIndex(int testindex)
    {
        m_testindex = testindex;
    }

   public ObjectDifferences diff(Test target, ObjectDifferences diffs) {
      // Both device lists are sorted first, so the diff compares natural-order sequences, not
      // insertion order.
      Device[] srcdevs = getDevices();
      Device[] targetdevs = target.getDevices();
      Object lcs[] = LCSDiff.lcs(srcdevs, targetdevs);
      LCSDiff.diff(srcdevs, targetdevs, lcs, diffs);
      // Checks the whole diffs object, so entries it held before the call also count. Returns null
      // when no device was added or removed, otherwise the same diffs instance.
      if( diffs.getAddedObjects().isEmpty() && diffs.getSubtractedObjects().isEmpty() )
         return null;
      else
         return diffs;
   }

   public boolean hasAlert() {
      return m_hasAlert;
   }

   public void setAlert(boolean b) {
      m_hasAlert = b;
   }

   public String getAlertText() {
      return m_alertText;
   }

   public void setAlertText(String s) {
      m_alertText = s;
   }

   public int getAlertLevel() {
      return m_alertLevel;
   }

   public void setAlertLevel(int alertlevel) {
      m_alertLevel = alertlevel;
   }
   
   public String getMnemonic() {
       if(m_mnemonic==null)
           return "<EMPTY_MNEMONIC>";
       else
           return m_mnemonic;
   }

   public void setMnemonic(String mnemonic) {
       m_mnemonic = mnemonic;
    }

   public boolean isIndependent() {
     return m_runindependently;
   }

   public void setIndependent(boolean independent) {
      m_runindependently = independent;
   }

   private String    m_name               = "";
   private boolean                   m_requires_media     = false;
   private boolean                   m_requires_plug      = false;
   /**
    * These defaults come from BaseDiagnosticSession and are read each time a Test is created.
    */
   private boolean                   m_quicktest          = BaseDiagnosticSession.QUICKTEST_DEFAULT;
   private boolean                   m_runsimultaneously  = BaseDiagnosticSession.RUNSIMULTANEOUS_DEFAULT;
   private boolean                   m_halt_on_error      = BaseDiagnosticSession.HALTONERROR_DEFAULT;
   private Hashtable        m_attributes         = null;
   private Module            m_parentmodule       = null;
   private Vector        m_devices            = null;
   private boolean       m_userdefinedtimes   = false;
   private long          m_max_duration_in_seconds  = BaseDiagnosticSession.TIMEDURATIONMAX_DEFAULT;
   private long          m_min_duration_in_seconds  = BaseDiagnosticSession.TIMEDURATIONMIN_DEFAULT;
   private int           m_number_of_passes   = BaseDiagnosticSession.NUMBEROFPASSES_DEFAULT;
   private int           m_testindex             = -1;

   private boolean   m_device_specific    = false;
   private boolean   m_multiple_instances = false;
   private boolean   m_interactive        = false;

   private boolean   m_hasAlert = false;
   private String  m_alertText = null;
   private int     m_alertLevel = -1;
   private String  m_mnemonic  = null;
   private boolean m_runindependently = false;
}
