package com.selnenia.diagnostic.obj;

import com.selnenia.diagnostic.engine.DiagnosticEngine;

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
 * A device that tests run against. Its dependent tests are kept in insertion order, which
 * getIndexOfTest reports as the execution order.
 */
public class Device implements Serializable, Comparable, IXMLStreamable
{
	public static final String XMLTAG 		   = "Device";
	public static final String XMLNAME         = "name";
	public static final String XMLDESCRIPTION  = "description";
	public static final String XMLHWLOCATOR    = "hwlocator";
	public static final String XMLOSLOCATOR    = "oslocator";
	public static final String XMLINDEX 	   = "index";
	public static final String XMLIDENTIFIER   = "identifier";
	
	private String m_identifier 			= "";
	private String m_name 					= "";
	private String m_description 			= "";
	private String m_os_locator 			= "";
	private String m_hw_locator 			= "";
	private int m_device_index 				= -1;
	private Vector m_parenttests 			= null;
	private Hashtable m_attributes 			= null;
	private ComponentGroup m_componentgroup = null; 

	protected void finalize() throws Throwable{
		m_parenttests 	= null;
		m_attributes 	= null;
	}
	   public int compareTo(Object object)
	   {
	      if (object instanceof Device)
	      {
	         Collator collator = Collator.getInstance(DiagnosticEngine.getLocale());
	         // Underscores become spaces before comparing, matching the display form that
	         // getName() returns for the other device.
	         int result = collator.compare(m_name.replace('_',' '), ((Device)object).getName());
	         return result;
	      }
	      else
	    	  throw (new ClassCastException("Object could not be compared to Device"));
	   }
   
   public String toString()
   {
      StringBuffer buffer = new StringBuffer(this.getClass().getName() + "\n");
      buffer.append("Name: "+this.getName()+"\n");
      buffer.append("HWLocator: "+this.getHWLocator()+"\n");
      buffer.append("OSLocator: "+this.getOSLocator()+"\n");
      buffer.append("Decription: "+this.getDescription()+"\n");
      buffer.append("Index: "+this.getDeviceIndex()+"\n");

      // Relies on m_attributes being non-null, which the constructor ensures.
      Enumeration enumeration = this.m_attributes.keys();
      String key = null;
      String value = null;
      while(enumeration.hasMoreElements())
      {
         key   = (String)enumeration.nextElement();
         value = (String)this.m_attributes.get(key);
         buffer.append("Name: "+key+", Value="+value+"\n");
      }

      return buffer.toString();
   }
   
   public String get(String key) 
   { 
      // Returns null for an unknown key.
      return (String)this.m_attributes.get(key);
   }

   public void put(String key, String value) 
   { 
      // Hashtable rejects a null key or a null value with NullPointerException.
      this.m_attributes.put(key, value);
   }

   public Test getParentTest() 
   { 
	  // The first test added counts as the parent. Vector.elementAt throws
	  // ArrayIndexOutOfBoundsException when no test has been added.
	  return (Test)this.m_parenttests.elementAt(0);
   }

   public Test[] getTests() 
   { 
	   /* Make new test array to pass back to caller */
       Test[] tests = new Test[m_parenttests.size()];   	   
       // Copying first means sorting reorders only the returned array. m_parenttests keeps the
       // insertion order that getIndexOfTest relies on, and the copy is sorted by Test's natural
       // ordering.
       m_parenttests.copyInto(tests);     
       Arrays.sort(tests);
      return tests;
   }
   
   /**
    * Get the index of a test for this device.  This
    * is used to determine the "execution order" of the
    * tests for this device.
    * 
    * @param test the test to check index of
    * @return index of the test
    */
   public int getIndexOfTest(Test test){
	   // Matches by Test.equals and returns -1 when the test is not registered for this device.
	   return this.m_parenttests.indexOf(test);
   }//getIndexOfTest

   
   
   public void addTest(Test test) { this.m_parenttests.addElement(test); }
   
   /**
    * Default constructor uses a default no-name string.
    * @see #Device(String)
    */
   public Device() 
   {
      this("");
   }


   /**
    * 
    * @param name name of the device
    */
   public Device(String name) 
   { 
	  // Both collections are created here, and the no-arg constructor delegates to this one, so
	  // every Device has them non-null.
	  m_parenttests = new Vector();
      this.m_name    = name; 
      this.m_attributes = new Hashtable();
   }


    /**
     * Returns the identifer string.
     *
     * @return Return the device identifier string.
     */
    public String getIdentifier()
    {
    	return this.m_identifier;
    }//getIdentifier
    
    
    /**
     * Sets the device identifier string for this device.
     *
     * @param identifer The device identifier.
     */
    public void setIdentifier(String identifer)
    {
    	this.m_identifier = identifer;
    }//setIdentifier
    
    
    
   /**
    * 
    * @return operating system (OS) WMI property name 
    */
   public String getOSLocator() 
   { 
      return this.m_os_locator; 
   }

   /**
    * 
    * @param osLocator The OS WMI property name
    */
   public void setOSLocator(String osLocator) 
   { 
      this.m_os_locator = osLocator; 
   }

   /**
    * 
    * @return hardware (HW) WMI property name
    */
   public String getHWLocator() 
   { 
      return this.m_hw_locator; 
   }

   /**
    * 
    * @param hwLocator The HW WMI property name
    */
   public void setHWLocator(String hwLocator) 
   { 
      this.m_hw_locator = hwLocator;    
   }

   /**
    * 
    * @return name of the device, with underscores shown as spaces
    */
   public String getName() 
   { 
      return m_name.replace('_',' ');
   }

   /**
    * 
    * @return description of the Device
    */
   public String getDescription() 
   { 
      return this.m_description;
   }

   /**
    * 
    * @param description Description of the device
    */
   public void setDescription(String description) 
   { 
      this.m_description = description; 
   }


   /**
    * 
    * @return the index of this device.  
    */
   public int getDeviceIndex() 
   { 
      return this.m_device_index;
   }


   /**
    * 
    * @param index the index of this device
    */
   public void setDeviceIndex(int index)
   {
      this.m_device_index = index;
   }
   
   
   
   
   /**
    * Writes the name in display form, with underscores shown as spaces. The index is written as
    * its decimal text, so an unset index appears as "-1".
    */
   public Element toXML(Document doc, boolean returnTestTree)
   {
         Element deviceElement = null;
         try{
            deviceElement = doc.createElement(Device.XMLTAG);
            deviceElement.setAttribute(Device.XMLNAME,getName());
            deviceElement.setAttribute(Device.XMLDESCRIPTION,getDescription());
            deviceElement.setAttribute(Device.XMLHWLOCATOR,getHWLocator());
            deviceElement.setAttribute(Device.XMLOSLOCATOR,getOSLocator());
            deviceElement.setAttribute(Device.XMLINDEX,Integer.toString(getDeviceIndex()));
            deviceElement.setAttribute(Device.XMLIDENTIFIER, getIdentifier());
       }//try
       catch(DOMException domException)
       {
          // On a DOMException the error is logged and the element built so far is returned, or
          // null if createElement itself failed.
          DiagnosticEngine.getLog().println("DOMException in Device.toXML() "+domException+domException.getMessage(),95);
       }//catch
       return deviceElement;      
   }//toXML()
   
   
  	/**
  	 * Equals method for a Device.
  	 * 
  	 * @param object Object to test for equality with device.
  	 * @return True if Device is equal to Object, False otherwise. 
  	 */
     public boolean equals(Object object)
     {
        if (object instanceof Device)
        {
        	Device dev=(Device)object;
        	// Equality depends only on the identifier, ignoring case. Name, locators and index
        	// play no part.
        	if (dev.getIdentifier().equalsIgnoreCase(this.getIdentifier())){
        		return true;
        	}else{
        		return false;
        	}//if
        }
        return false;
     }//equals()   

     
     
     /**
      * Get the location in the component group tree where this
      * Device belongs.  The identifier of this componentgroup
      * can be used to get the corresponding ComponentGroup from
      * a Model tree.
      * 
      * @return the component group for this device
      */
     public ComponentGroup getComponentGroup(){
    	 return this.m_componentgroup;
     }//getComponentGroup

    
     /**
      * Set the location in the component group tree where this
      * Device belongs.  The identifier of this componentgroup
      * can be used to get the corresponding ComponentGroup from
      * a Model tree.
      *  
      * @param cg the component group for this device
      */
     public void setComponentGroup(ComponentGroup cg){
    	 this.m_componentgroup=cg;
     }//setComponentGroup
     
     
     /**
      * Remove a test from the set of "parent tests" 
      * which depend on this device.
      * 
      * @param theTest test to remove as a dependant test for this device 
      */
     public void removeTest(Test theTest){
    	 // Removes only the first matching occurrence and does nothing when the test is absent.
    	 this.m_parenttests.remove(theTest);
     }
}
