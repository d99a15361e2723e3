package com.selnenia.diagnostic.obj;

import com.selnenia.diagnostic.engine.DiagnosticEngine;
import com.selnenia.util.diff.LCSDiff;
import com.selnenia.util.diff.ObjectDifferences;

import java.io.Serializable;
import java.text.Collator;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A module class represents the data for one single diagnostic
 * module.  Each module has the following data members:
 * 
 * <ul>
 * <li> name - contains a short name for the module
 * <li> vendorName - name of the vendor
 * <li> vendorID - vendor ID 
 * <li> vendorHelp - does module use vendor help.
 * <li> description - a text description of the module
 * <li> supported_platforms - the platforms on which a module will run
 * <li> enabled - is module enabled or not
 * <li> tests - a list of test contained in this module
 * </ul>
 *
 * @see Test
 */
public class Module implements Serializable, Comparable, IXMLStreamable {
	/** The text shown when the module's name is not set. */
	private static String NONAMEDEFINED_STRING = "";

	/** The text shown when no vendor id is set for the module. */
	private static String NOVENDORIDDEFINED_STRING = "";

	/** The text shown when no description is set for the module. */
	private static String NODESCRIPTIONDEFINED_STRING = "";

	public static final String XMLTAG = "Module";

	public static final String XMLNAME = "name";

	public static final String XMLDESCRIPTION = "description";

	public static final String XMLVENDORNAME = "vendorname";

	public static final String XMLVENDORID = "vendorid";

	public static final String XMLCOMPONENTGROUP = "componentgroup";

	/*
	 * Module data members.
	 */
	public Vector m_devices = null;

	/**
	 * Both vectors are created by the no-arg constructor, which Module(String) also calls first,
	 * so they start non-null.
	 */
	public Vector m_tests = null;

	/**
	 * The name of the module as a string 
	 */
	private String m_name = NONAMEDEFINED_STRING;

	/**
	 * m_vendorid is the text name of the vendor id.
	 */
	private String m_vendorid = NOVENDORIDDEFINED_STRING;

	/**
	 * m_description is a text description of the module.
	 */
	private String m_description = NODESCRIPTIONDEFINED_STRING;

	/**
	 * m_uses_vendorhelp is a boolean indicating whether or not this module
	 * uses vendor help.
	 */
	private boolean m_uses_vendorhelp = true;

	/**
	 * m_enabled indicates whether or not the modules tests are to be run in the
	 * diagnostic engine.
	 */
	private boolean m_enabled = true;

	/**
	 * m_vendorname is the name of the vendor for this module.
	 */
	private String m_vendorname = null;

	/**
	 * m_supported_platforms is a list of platforms on which a module will run.
	 */
	private Vector m_supported_platforms = null;

	/**
	 * m_hasinteractivetest indicates whether or not this module has any
	 * interactive tests.
	 */
	private boolean m_hasinteractivetest = false;

	/**
	 * m_componentgroup set the pos in the componentgroup tree for a component
	 */
	private ComponentGroup m_componentgroup = null;

	private Hashtable m_attributes = null;

	private String m_mnemonic = null;

	/**
	 * 
	 * @see java.lang.Object#finalize()
	 */
	protected void finalize() throws Throwable {
		this.m_attributes = null;
		this.m_devices = null;
		this.m_tests = null;
		this.m_supported_platforms = null;
	}

	public void addAttribute(String name, String value) {
		// Hashtable throws NullPointerException for a null name or a null value.
		this.m_attributes.put(name, value);
	}

	public String getAttribute(String name) {
		return (String) this.m_attributes.get(name);
	}

	/**
	 * Compare two module objects.
	 * 
	 * 
	 * @return Value of comparison of the two objects.
	 * @exception ClassCastException
	 */
	public int compareTo(Object object) {
		if (object instanceof Module) {
			Collator collator = Collator.getInstance(DiagnosticEngine
					.getLocale());
			// Compares raw names with the locale collator. Unlike Device, underscores are not
			// turned into spaces here.
			int result = collator.compare(this.m_name, ((Module) object)
					.getName());
			return result;
		} else
			throw (new ClassCastException(
					"Object could not be compared to Module"));
	}

	/**
	 * Remove Test test from the Vector of tests contained within this module.
	 * 
	 * 
	 */
	public void removeTest(Test theTest) {
		// Removes the first element equal to theTest and leaves the list unchanged when it is
		// absent.
		this.m_tests.removeElement(theTest);

	}

	public boolean isInteractive() {
		return this.m_hasinteractivetest;
	}

	public void setInteractive(boolean interactive) {
		this.m_hasinteractivetest = interactive;
	}

	/**
	 * 
	 * Checks the tests in this module's list and returns true if any of
	 * them has at least one device.
	 * 
	 * @return boolean boolean indicating whether or not the m_tests vector
	 *         includes devices
	 */
	public boolean hasDevices() {
		// Only looks at the devices of this module's tests. Devices added through addDevice are
		// not consulted, and a null device array from a test counts as none.
		Device[] devs = null;
		for (int i = 0; i < m_tests.size(); i++) {
			devs = ((Test) m_tests.elementAt(i)).getDevices();
			if (devs != null && devs.length > 0)
				return true;
		}
		return false;
	}

	public int getIndexOfTest(Test test) {
		return this.m_tests.indexOf(test);
	}

	/**
	 * Gets the enabled status
	 * 
	 */
	public boolean getEnabled() {
		return this.m_enabled;
	}

	/**
	 * Sets the enabled status
	 * 
	 * @param enabled
	 */
	public void setEnabled(boolean enabled) {
		this.m_enabled = enabled;
	}

	/**
	 * get a vector of the supported platforms.
	 * 
	 * @return Vector of the supported platforms.
	 */
	public Vector getSupportedPlatforms() {
		return this.m_supported_platforms;
	}

	/**
	 * Sets a vector of the supported platforms.
	 * 
	 * @param platforms
	 *            Vector of the supported platforms.
	 */
	public void setSupportedPlatforms(Vector platforms) {
		this.m_supported_platforms = platforms;
	}

	/**
	 * getVendorHelp gets whether or not this module uses vendor help.
	 * 
	 * @return boolean - this modules vendorhelp status.
	 */
	public boolean getVendorHelp() {
		return this.m_uses_vendorhelp;
	}

	/**
	 * setVendorHelp sets the vendor help flag
	 * 
	 * @param usesVendorHelp boolean indicating whether or not this module uses
	 * the vendor help
	 */
	public void setVendorHelp(boolean usesVendorHelp) {
		this.m_uses_vendorhelp = usesVendorHelp;
	}

	/**
	 * getVendorName gets the vendor name of the module
	 * 
	 * @return String - the vendor name
	 */
	public String getVendorName() {
		return this.m_vendorname;
	}

	/**
	 * setVendorName sets the vendor name of the module
	 * 
	 * @param vendorName
	 */
	public void setVendorName(String vendorName) {
		this.m_vendorname = vendorName;
	}

	/**
	 * getVendorID gets the vendor ID of the module.
	 * 
	 * @return String - the vendors ID
	 */
	public String getVendorID() {
		return this.m_vendorid;
	}

	/**
	 * setVendorID sets the vendor ID of the module
	 * 
	 * @param vendorID
	 *            The vendor ID
	 */
	public void setVendorID(String vendorID) {
		this.m_vendorid = vendorID;
	}

	/**
	 * This string method is used for debugging purposes only. Displays the
	 * module in a read-able format.
	 * 
	 * @return String The module as a string.
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer(this.getClass().getName() + "\n");
		buffer.append("Name: " + this.m_name + "\n");
		buffer.append("Vendor Name: " + this.m_vendorname + "\n");
		buffer.append("Vendor ID: " + this.m_vendorid + "\n");
		buffer.append("Uses Vendor Help: " + this.m_uses_vendorhelp + "\n");
		buffer.append("Description: " + this.m_description + "\n");
		buffer.append("Supported Platforms: " + this.m_supported_platforms
				+ "\n");
		buffer.append("Enabled: " + this.m_enabled + "\n");
		buffer.append("Tests:\n" + this.m_tests);

		return buffer.toString();
	}

	/**
	 * Default constructor creates empty device, test and attribute lists.
	 * 
	 */
	public Module() {
		this.m_devices= new Vector();
		this.m_tests = new Vector();
		this.m_attributes = new Hashtable();
	}

	/**
	 * Constructor which sets the name of the module.
	 * 
	 * @param name The name of the module
	 */
	public Module(String name) {
		this();
		this.m_name = name;
	}

	/**
	 * getName gets the name of the module.
	 * 
	 * @return String the local string representation of the name of the module.
	 */
	public String getName() {
		return (this.m_name);
	}

	/**
	 * setDescription sets the description of a module.
	 * 
	 * @param description
	 *            The description of the module.
	 */
	public void setDescription(String description) {
		this.m_description = description;
	}

	public void addTest(Test test) {
		if (test != null) {
			// The parent link is set before the test enters the list. A null test is ignored, and
			// adding the same test twice stores it twice.
			test.setParentModule(this);
			this.m_tests.addElement(test);
		}
	}

	public void addTests(Test[] tests) {
		if (tests != null) {
			Test test = null;
			for (int i = 0; i < tests.length; i++) {
				test = tests[i];
				// Unlike addTest, a null element in the array throws NullPointerException here.
				test.setParentModule(this);
				this.m_tests.addElement(tests[i]);
			}
		}
	}

	public Test[] getTests() {
		// Copying before sorting keeps m_tests in insertion order, which getIndexOfTest reports.
		// The returned array follows Test's natural ordering.
		Test[] tests = new Test[m_tests.size()];
		m_tests.copyInto(tests);
		Arrays.sort(tests);
		return tests;
	}

	/**
	 * This routine sets an xml element for the module, and optionally
	 * its tests.
	 * 
	 * @param doc The XML document to be populated.
	 * @param returnTestTree whether the tests are appended as child elements
	 * @return Element The xml element of the module
	 */
	public Element toXML(Document doc, boolean returnTestTree) {
		Element moduleElement = null;
		try {
			moduleElement = doc.createElement(Module.XMLTAG);
			moduleElement.setAttribute(Module.XMLNAME, getName());
			moduleElement.setAttribute(Module.XMLDESCRIPTION,
					this.m_description);
			moduleElement.setAttribute(Module.XMLVENDORNAME, getVendorName());
			moduleElement.setAttribute(Module.XMLVENDORID, getVendorID());
			// A component group must be set before this call. Its path is written when present,
			// otherwise its bare identifier.
			if (m_componentgroup.getPath() == null){
				moduleElement.setAttribute(Module.XMLCOMPONENTGROUP, m_componentgroup.getIdentifier());
			}else{
				moduleElement.setAttribute(Module.XMLCOMPONENTGROUP, m_componentgroup.getPath());
			}//if
			if (returnTestTree == true) {

				// Child elements follow insertion order, not the sorted order returned by
				// getTests().
				for (int i = 0; i < this.m_tests.size(); i++) {
					moduleElement.appendChild(((Test) m_tests.elementAt(i))
							.toXML(doc, returnTestTree));
				}//for				
			}//if
		}//try
		catch (DOMException domException) {
			// On a DOMException the error is logged and the element built so far is returned, or
			// null if createElement itself failed.
			DiagnosticEngine.getLog().println(
					"DOMException in Module.toXML() " + domException
							+ domException.getMessage(),
					95);
		}//catch
		return moduleElement;
	}//toXML()

	/**
	 * Equals method for a module.
	 * 
	 * @param object The object to test for equality with the destination Module
	 * @return boolean True if the Objects are equal, False otherwise.
	 */
	public boolean equals(Object object) {
		if (object instanceof Module) {
			Module module = (Module) object;
			// Modules are equal when both vendor ID and vendor name match, ignoring case. The
			// module name is not compared.
			if (module.getVendorID().equalsIgnoreCase(this.getVendorID())
					&& module.getVendorName().equalsIgnoreCase(
							this.getVendorName())) {
				return true;
			}//if
			else
				return false;
		}//if
		return false;
	}//equals

	/**
	 * Compares this module's sorted tests with those of the given module. The longest common
	 * subsequence gives the tests present in both, e.g. A,C for A,B,C against A,C,D. Each common
	 * test is then diffed against its equal in the other module, into the same differences object.
	 */
	public ObjectDifferences diff(Module module, ObjectDifferences differences) {
		Test[] destTests = this.getTests();
		Test[] sourceTests = module.getTests();
		Object[] lcsobjects = LCSDiff.lcs(destTests, sourceTests);
		LCSDiff.diff(destTests, sourceTests, lcsobjects, differences);
		for (int i = 0; i < lcsobjects.length; i++) {
			for (int j = 0; j < sourceTests.length; j++) {
				if (lcsobjects[i].equals(sourceTests[j])) {
					((Test) lcsobjects[i]).diff(sourceTests[j], differences);

				}//if
			}//for
		}//for
		// Returns null when nothing was added or subtracted. Otherwise it returns the same
		// differences object that was passed in.
		if (differences.getAddedObjects().isEmpty()
				&& differences.getSubtractedObjects().isEmpty())
			return null;
		else
			return differences;
	}//diff

	/**
	 * Adds a device to this module, ignoring null.
	 * 
	 * @param device
	 */
	public void addDevice(Device device) {
		if (device != null) {
			this.m_devices.addElement(device);
		}//if
	}//addDevice

	/**
	 * Adds all the given devices to this module.
	 * 
	 * @param devices
	 */
	public void addDevices(Device[] devices) {
		if (devices != null) {
			for (int i = 0; i < devices.length; i++) {
				// Unlike addDevice, null entries in the array are stored as they are.
				this.m_devices.addElement(devices[i]);
			}//for
		}//if
	}//addDevices

	public Device[] getDevices() {

		// Returns a copy in insertion order, unsorted unlike getTests(), so changes to the array
		// do not reach m_devices.
		Device[] devices = new Device[m_devices.size()];
		this.m_devices.copyInto(devices);
		
		return devices;
	}//getDevices()

	public ComponentGroup getComponentGroup() {
		return this.m_componentgroup;
	}//getComponentGroup

	public void setComponentGroup(ComponentGroup componentGroup) {
		this.m_componentgroup = componentGroup;
	}//setComponentGroup

	 /**
	 * getMnemonic gets the mnemonic of the module.
	 * 
	 * @return String the mnemonic, or "&lt;EMPTY_MNEMONIC&gt;" if none is set.
	 */
	public String getMnemonic() {
		// A placeholder is returned while no mnemonic is set, and setMnemonic(null) brings the
		// placeholder back.
		if (m_mnemonic==null) return "<EMPTY_MNEMONIC>";
		return (this.m_mnemonic);
	}

	public void setMnemonic(String mnemonic){
		this.m_mnemonic = mnemonic;
	}
}//class()
