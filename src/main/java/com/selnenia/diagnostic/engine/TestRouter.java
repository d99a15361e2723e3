package com.selnenia.diagnostic.engine;

import com.selnenia.diagnostic.obj.Device;
import com.selnenia.diagnostic.obj.InvalidDeviceException;
import com.selnenia.diagnostic.obj.Module;
import com.selnenia.diagnostic.obj.Test;
import com.selnenia.diagnostic.vendor.IDiagnosticVendor;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

/**
 * <p>Description: The test router is an object that allows the engine, once
 *  	           it has been constructed, to route messages to the appropriate
 *                 diagnostic vendor. Vendors are registered by their vendor ID.
 *                 Then, when a module, test or device is known, one of the
 *                 "getVendor()" methods can be used to find the vendor that
 *                 handles it.</p>
 *
 * <p>Base Object: java.lang.Object</p>
 *
 */

public class TestRouter
{
	/**
	 * Vendors keyed by vendor ID. Hashtable rejects null keys and values, and a second vendor with
	 * the same ID replaces the first.
	 */
	private Hashtable m_registered_vendors = null;


	protected void finalize() throws Throwable
	{
		super.finalize();
		DiagnosticEngine.getLog().println("protected void TestRouter.finalize()", 97);

		m_registered_vendors = null;

	} // end finalize()



	public IDiagnosticVendor[] getAllVendors()
	{
		DiagnosticEngine.getLog().println("public IDiagnosticVendor[] TestRouter.getAllVendors()", 97);
		// Array order follows the table's enumeration, not the order of registration.
		IDiagnosticVendor[] vendors = new IDiagnosticVendor[m_registered_vendors.size()];

		Enumeration iter = m_registered_vendors.elements();
		int counter = 0;
		while (iter.hasMoreElements())
		{
			vendors[counter] = (IDiagnosticVendor)iter.nextElement();
			counter = counter + 1;
		}

		return vendors;

	} // end getAllVendors()



	public String toString()
	{
		DiagnosticEngine.getLog().println("public String TestRouter.toString()", 97);
		// Output is the class name, then one line per registered vendor.
		StringBuffer buffer = new StringBuffer(getClass().getName() + "\n");

		Enumeration iter = m_registered_vendors.elements();
		IDiagnosticVendor vendor;
		vendor = null;
		while (iter.hasMoreElements())
		{
			vendor = (IDiagnosticVendor)iter.nextElement();

         buffer.append(vendor.toString() + "\n");
		}

		return buffer.toString();

	} // end toString()



   /**
    * <p>Constructor.</p>
    */
	public TestRouter()
	{
		DiagnosticEngine.getLog().println("public TestRouter.TestRouter()", 97);

		m_registered_vendors = new Hashtable();

	} // end TestRouter()



   /**
    * <p>Registers a diagnostic vendor with the engine.</p>
    *
	 * @param vendor - The vendor to be registered.
    */
	public void registerVendor(IDiagnosticVendor vendor)
	{
		// A null vendor fails here with a NullPointerException, before anything is started.
		DiagnosticEngine.getLog().println("public void TestRouter.registerVendor(IDiagnosticVendor vendor<="+vendor.toString()+">)", 97);

		// Start the vendor.
		vendor.start();

		DiagnosticEngine.getLog().println("DiagnosticVendor: " + vendor + " thread started!", 97);

		// Added only after start() returns, so a vendor whose start() throws is never routed to. A
		// duplicate ID drops the earlier vendor from the table without stopping it here.
		m_registered_vendors.put(vendor.getVendorID(), vendor);

	} // end registerVendor()



	/**
	  * <p>Registers a list of vendors.</p>
	  *
	  * @param idiagnosticvendors - The list of vendors to be registered.
	  */
	public void registerVendors(List idiagnosticvendors)
	{
		DiagnosticEngine.getLog().println("public void TestRouter.registerVendors(List idiagnosticvendors<="+idiagnosticvendors.toString()+">)", 97);
		IDiagnosticVendor vendor;
		vendor = null;
		// Registered in list order; if one fails, those before it stay registered and the rest are
		// skipped.
		for (int i = 0; i < idiagnosticvendors.size(); i++)
		{
			vendor = (IDiagnosticVendor)idiagnosticvendors.get(i);
			registerVendor(vendor);
		}

	} // end registerVendors()



   /**
    * <p>Accepts a module and returns the vendor for that module</p>
    *
    * @param module - The module that needs to be executed. This such a module
    *                 should contain complete information regarding its parent
    *                 and children. This way, once a vendor has been found
    *                 for this module (using the vendorid) it can further be
    *                 extracted from this module.
    *
    * @return - IDiagnosticVendor object that can run this module.
    *
    */
	public IDiagnosticVendor getVendor(Module module)
	{
		DiagnosticEngine.getLog().println("public IDiagnosticVendor TestRouter.getVendor(Module module<="+module+">)", 97);
		// Returns null when no vendor is registered under the module's vendor ID.
		return (IDiagnosticVendor)m_registered_vendors.get(module.getVendorID());

	} // end getVendor()



   /**
    * <p>Accepts a test and returns the vendor for that test</p>
    *
    * @param test - The test that needs to be executed. This such a test
    *               should contain complete information regarding its parent
    *               and children. This way, once a vendor has been found
    *               for this test (using the vendorid) it can further be
    *               extracted from this test.
    *
    * @return - IDiagnosticVendor object that can run this test.
    *
    */
	public IDiagnosticVendor getVendor(Test test)
	{
		DiagnosticEngine.getLog().println("public IDiagnosticVendor TestRouter.getVendor(Test test<="+test+">)", 97);

		// Returns null when no vendor is registered under the test's vendor ID.
		return (IDiagnosticVendor)m_registered_vendors.get(test.getVendorID());

	} // end getVendor()



   /**
    * <p>Accepts a device and returns the vendor for that device</p>
    *
    * @param device - The device whose vendor is needed.
    *
    *               This method will grab the top test of the device test tree
    *               and look up the registered vendor of that top test.
    *
    * @return - IDiagnosticVendor object that will identify the vendor
    *           associated with this device.
    *
    * @throws InvalidDeviceException - if the device has no tests.
    */
	public IDiagnosticVendor getVendor(Device device)
		throws InvalidDeviceException
	{
		Test tests[] = device.getTests();
		// A null array and an empty array are both rejected, since there is no top test to take
		// the vendor ID from.
		if (tests == null || tests.length < 1)
		{
			InvalidDeviceException e;
			e = new InvalidDeviceException("The device has no tests associated with it. Because of this, no vendor can be found.");
			DiagnosticEngine.getLog().println(e + e.getMessage(), 95);
			throw e;
		}

		// Only the top test's vendor ID is used; the vendor IDs of later tests are not checked.
		// Null if that ID is not registered.
		return (IDiagnosticVendor)m_registered_vendors.get(tests[0].getVendorID());

	} // end getVendor()

}
