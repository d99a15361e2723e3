/*
 * Holds the engine's configuration as a Vector of Module objects, each owning Tests that in turn
 * list the Devices they run on, and answers queries by walking these three levels. Device and
 * component-group queries de-duplicate through a Hashtable keyed by identifier or path and then
 * sort, because Hashtable enumeration order is unspecified; test queries collect into a Vector and
 * sort, which needs the element types to be Comparable. exclude and trimTest prune the tree in
 * place, diff compares it with another collection through LCSDiff, and toXML and
 * writeConfiguration serialize it. Every public instance method declared here is synchronized on
 * the collection, so two such calls never interleave on one collection.
 */
package com.selnenia.diagnostic.engine;

import com.selnenia.diagnostic.engine.configloader.BaseConfigLoader;
import com.selnenia.diagnostic.engine.configloader.xml.XMLConfigLoader;
import com.selnenia.diagnostic.obj.ComponentGroup;
import com.selnenia.diagnostic.obj.Device;
import com.selnenia.diagnostic.obj.IXMLStreamable;
import com.selnenia.diagnostic.obj.Module;
import com.selnenia.diagnostic.obj.Test;
import com.selnenia.diagnostic.obj.TestCollectionDifferences;
import com.selnenia.diagnostic.vendor.IDiagnosticVendor;
import com.selnenia.util.diff.LCSDiff;
import com.selnenia.util.xml.XMLPrettyPrinter;
import com.selnenia.util.xml.XMLStringBuffer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class TestCollection extends Vector implements IXMLStreamable
	{
	public static final String	TESTCOLLECTION_XMLTAG = "TestCollection";
	
	/**
	 * Runs when the garbage collector reclaims the collection; after the superclass finalizer it
	 * only writes a trace line to the engine log.
	 */
	protected void finalize() throws Throwable
		{
		super.finalize();
		DiagnosticEngine.getLog().println("protected void TestCollection.finalize()", 97);
		}

	/**
	 * Finds the owning module with indexOf, which compares by Module.equals; if the test's parent
	 * module is not in this collection, indexOf gives -1 and elementAt throws
	 * ArrayIndexOutOfBoundsException. Only the module's list changes here; the test's devices keep
	 * it.
	 */
	synchronized public void trimTest(Test in_Test){
		Module removeFrom = (Module)elementAt(indexOf(in_Test.getParentModule()));
		removeFrom.removeTest(in_Test);
	}

	/**
	 * Vendor IDs match case-insensitively, so a module with ID "ABC" is picked for a vendor
	 * reporting "abc". Tests from all matching modules are merged and sorted, and no match gives
	 * an empty array, not null.
	 */
	synchronized public Test[] getTestsByVendor(IDiagnosticVendor in_iDgVendor){
		DiagnosticEngine.getLog().println("public Test[] TestCollection.getTestsByVendor(idiagnosticvendor<=" + in_iDgVendor + ">)", 97);
		Test []targetTests = null;
		String targetVendorID = in_iDgVendor.getVendorID();
		Vector retval = new Vector();
		
		for (int i = 0; i < size(); ++i){
			Module mCurrent=(Module)(elementAt(i));
			if (mCurrent.getVendorID().equalsIgnoreCase(targetVendorID)){
				Test []tArray = mCurrent.getTests();
				
				for (int j=0; j<tArray.length; ++j)
					retval.addElement(tArray[j]);
			}
		}
		
		targetTests = new Test[retval.size()];
		retval.copyInto(targetTests);
		Arrays.sort(targetTests);
		return targetTests;
	}
	
	/**
	 * Appends without checking for an equal module already present.
	 */
	synchronized public void addModule(Module in_Module){
		addElement(in_Module);
	}
		
	/**
	 * Removes from this collection every test equal to one in in_Collection, both from its module
	 * and from each device that lists it, then drops modules left without tests. Modules are
	 * paired by equals, so they need not be the same objects.
	 */
	synchronized public void exclude(TestCollection in_Collection){
		DiagnosticEngine.getLog().println("public void TestCollection.exclude(testcollection<=" + in_Collection + ">)", 97);
		Module curModule = null;
		Module innerModule = null;
		
		for (int i=0; i<in_Collection.size(); ++i){
			curModule = (Module)in_Collection.elementAt(i);
			
			for (int j=0; j<size(); ++j){
				innerModule = (Module)elementAt(j);
				if (curModule.equals(innerModule)){
					Test []outerTests = curModule.getTests();
					// innerTests is fetched once before the removals below, so m walks that array
					// rather than a list re-read after each removal.
					Test []innerTests = innerModule.getTests();
					
					for (int k=0; k<outerTests.length; ++k)
						for (int m=0; m<innerTests.length; ++m)
							if (outerTests[k].equals(innerTests[m])){
								innerModule.removeTest(innerTests[m]);
								Device []removeFromDevices = innerTests[m].getDevices();
								for (int n=0; n<removeFromDevices.length; ++n)
									removeFromDevices[n].removeTest(innerTests[m]);
							}
				}
				
				// This check runs for every module of this collection on each outer pass, matched
				// or not, so any module that is already empty is removed too. remove(j--) steps
				// back so the loop's ++j lands on the element that shifted into slot j: with
				// modules [A,B,C] and B empty, j goes from 1 to 0 and back to 1, now pointing at
				// C.
				if (innerModule.getTests().length == 0)
					remove(j--);
			}
		}
	}

	/**
	 * With showDeviceInfo false the returned element is an empty TestCollection tag; modules are
	 * serialized, with the same flag, only when it is true. A DOMException is logged and the
	 * element built so far is returned, which is null if createElement itself failed.
	 */
	synchronized public Element toXML(Document doc, boolean showDeviceInfo){
		DiagnosticEngine.getLog().println("public Element TestCollection.toXML()", 97);
		Element returnElem = null;
		
		try {
			returnElem = doc.createElement(TESTCOLLECTION_XMLTAG);
			
			if (showDeviceInfo){
				for (int i=0; i<size(); ++i)
					returnElem.appendChild(((Module)elementAt(i)).toXML(doc,showDeviceInfo));
				}
		} catch (DOMException e){
			DiagnosticEngine.getLog().println("DOMException in TestCollection.toXML() " + e + e.getMessage(), 95);
			}
		
		return returnElem;
	}

	/**
	 * Works in two passes into one TestCollectionDifferences: LCSDiff first handles the module
	 * arrays, with lcs giving the modules common to both and diff filling result from the two
	 * arrays. Then each common module is matched by equals to its counterpart in the updated
	 * collection, and Module.diff adds its own differences to the same result.
	 */
	synchronized public TestCollectionDifferences diff( TestCollection updatedTestCollection )
		{
		DiagnosticEngine.getLog().println("public ObjectDifferences TestCollection.diff(testcollection)", 97);
		
		Module[] 				originalModules = null;
		Module[] 				updatedModules = null;
		TestCollectionDifferences	result = null;
		
		originalModules = new Module[size()];
		copyInto(originalModules);
		
		updatedModules = new Module[updatedTestCollection.size()];
		updatedTestCollection.copyInto(updatedModules);

		Object[] moduleCommonObjects = LCSDiff.lcs(originalModules, updatedModules);
		
		result = new TestCollectionDifferences();
		LCSDiff.diff(originalModules, updatedModules, moduleCommonObjects, result);
		
		for (int i=0; i<moduleCommonObjects.length; ++i)
			for (int j=0; j<updatedModules.length; ++j)
				if (moduleCommonObjects[i].equals(updatedModules[j]))
					{
					((Module)moduleCommonObjects[i]).diff( updatedModules[j], result );
					}
				
		// Callers get null rather than an empty object when nothing was added or subtracted, so
		// they must test for null.
		if (result.getAddedObjects().isEmpty() && result.getSubtractedObjects().isEmpty())
			return null;
		
		return result;
		}
	
	/**
	 * Collects each distinct device across all modules and tests, keyed by getIdentifier, so the
	 * first device seen with an identifier is kept and later ones with the same identifier are
	 * dropped. A null identifier would make Hashtable.get throw NullPointerException.
	 */
	synchronized public Device[] getAllDevices(){
		DiagnosticEngine.getLog().println("public Device[] TestCollection.getAllDevices()", 97);
		Module[] 		moduleArray = null;
		Module			module = null;
		Test[] 			testArray = null;
		Test			test = null;
		Hashtable 		result = null;
		Device[] 		deviceArray = null;
		Device[] 		testDeviceArray = null;
		Device 			device = null;
		int 			deviceCount = 0;
		
		moduleArray = new Module[size()];
		copyInto(moduleArray);
		result = new Hashtable();
		
		for (int i=0; i<moduleArray.length; ++i)
			{
			module = moduleArray[i];
			
			testArray = module.getTests();
			for (int j=0; j<testArray.length; ++j)
				{
				test = testArray[j];
				
				testDeviceArray = test.getDevices();
				for (int k=0; k<testDeviceArray.length; ++k)
					{
					device = testDeviceArray[k];
					
					if (result.get(device.getIdentifier()) == null)
						{
						result.put(device.getIdentifier(),device);
						}
					}
				}
			}
		
		deviceArray = new Device[result.size()];
		
		deviceCount = 0;
		
		Enumeration e = result.elements();
		while (e.hasMoreElements())
			{
			deviceArray[deviceCount] = (Device)e.nextElement();
			++deviceCount;
			}
		
		Arrays.sort(deviceArray);
		return deviceArray;
		}
	
	/**
	 * Returns the test list held by the first device equal to aDevice, found by walking modules,
	 * tests and devices in order, instead of gathering tests from the collection; returns null
	 * when no test lists such a device.
	 */
	synchronized public Test[] getTestsByDevice( Device aDevice )
		{
		DiagnosticEngine.getLog().println("public Test[] TestCollection.getTestsByDevice()", 97);
		Module[] 		moduleArray = null;
		Test[] 			testArray = null;
		Device[] 		deviceArray = null;
		
		moduleArray = new Module[size()];
		copyInto(moduleArray);
			
		for (int i=0; i<moduleArray.length; ++i)
			{
			testArray = moduleArray[i].getTests();
			for (int j=0; j<testArray.length; ++j)
				{
				deviceArray = testArray[j].getDevices();
				for (int k=0; k<deviceArray.length; ++k)						
					{
					if (deviceArray[k].equals(aDevice))
						{
						return(deviceArray[k].getTests());
						}
					}
				}
			}
		return(null);
		}

	/**
	 * Keeps the devices whose group equals aComponentGroup, one per identifier; returns an empty
	 * array, never null, when none match.
	 */
	synchronized public Device[] getDevicesByComponentGroup( ComponentGroup aComponentGroup)
		{
		DiagnosticEngine.getLog().println("public Device[] TestCollection.getDevicesByComponentGroup(componentgroup<=" + aComponentGroup + ">)", 97);

		Module[] 				moduleArray = null;
		Hashtable 				result = null;
		Test[] 					testArray = null;
		Device[] 				deviceArray = null;
		Device[] 				returnDeviceArray = null;
		Enumeration 			e = null;
		int 					count = 0;

		result = new Hashtable();
		moduleArray = new Module[size()];
		copyInto(moduleArray);
			
		for (int i=0; i<moduleArray.length; ++i)
			{
			testArray = moduleArray[i].getTests();
			for (int j=0; j<testArray.length; ++j)
				{
				deviceArray = testArray[j].getDevices();
				for (int k=0; k<deviceArray.length; ++k)
					if ( (deviceArray[k].getComponentGroup().equals(aComponentGroup)) && (result.get(deviceArray[k].getIdentifier())==null))
						result.put(deviceArray[k].getIdentifier(),deviceArray[k]);
				}
			}
			
		returnDeviceArray = new Device[result.size()];
		count = 0;
		
		e = result.elements();
		while (e.hasMoreElements())
			{
			returnDeviceArray[count] = (Device)e.nextElement();
			++count;
			}
		
		Arrays.sort(returnDeviceArray);
		return returnDeviceArray;
		}
	
	/**
	 * A test is classed by its first device's group only: a test whose first device is in group X
	 * and whose second is in Y is returned for X but not for Y, and a test with no devices is
	 * never returned.
	 */
	synchronized public Test[] getTestsByComponentGroup( ComponentGroup aComponentGroup )
		{
		DiagnosticEngine.getLog().println("public Test[] TestCollection.getTestsByComponentGroup(componentgroup<=" + aComponentGroup + ">)", 97);

		Module[] 				moduleArray = null;
		Test[] 					testArray = null;
		Device[] 				deviceArray = null;
		Test[] 					returnTestArray = null;
		Vector 					result = null;
		
		result = new Vector();
		moduleArray = new Module[size()];
		copyInto(moduleArray);
			
		for (int i=0; i<moduleArray.length; ++i)
			{
			testArray = moduleArray[i].getTests();
			for (int j=0; j<testArray.length; ++j)
				{
				deviceArray = testArray[j].getDevices();
				
				if (deviceArray.length != 0)
					if (deviceArray[0].getComponentGroup().equals(aComponentGroup))
						result.addElement(testArray[j]);
				}
			}
			
		returnTestArray = new Test[result.size()];
		result.copyInto(returnTestArray);
		Arrays.sort(returnTestArray);
		return returnTestArray;
		}
	
	/**
	 * Groups are keyed by path when they have one and by identifier otherwise, so two groups with
	 * the same path count once, whichever was met first. Groups without a path that share an
	 * identifier also collapse to one.
	 */
	synchronized public ComponentGroup[] getAllComponentGroups()
		{
		DiagnosticEngine.getLog().println("public String[] TestCollection.getAllComponentGroups()", 97);
		Module[] 				moduleArray = null;
		Test[] 					testArray = null;
		Device[]				deviceArray = null;
		ComponentGroup[] 			returnArray = null;
		Hashtable 				result = null; 

		moduleArray = new Module[size()];
		copyInto(moduleArray);
		result = new Hashtable();
		
		for (int i=0; i<moduleArray.length; ++i)
			{
			testArray = moduleArray[i].getTests();
			for (int j=0; j<testArray.length; ++j)
				{
				deviceArray = testArray[j].getDevices();
				for (int k=0; k<deviceArray.length; ++k)
					{
					if (deviceArray[k].getComponentGroup().getPath() != null)
						{
						if (result.get(deviceArray[k].getComponentGroup().getPath()) == null)
							result.put(deviceArray[k].getComponentGroup().getPath(),deviceArray[k].getComponentGroup());
						}
					else
						{
						if (result.get(deviceArray[k].getComponentGroup().getIdentifier()) == null)
							result.put(deviceArray[k].getComponentGroup().getIdentifier(),deviceArray[k].getComponentGroup());
						}
					}
				}
			}
			
		returnArray = new ComponentGroup[result.size()];
		
		int count = 0;
		Enumeration e = result.elements();
		while (e.hasMoreElements())
			{
			returnArray[count] = (ComponentGroup)e.nextElement();
			++count;
			}
		
		Arrays.sort(returnArray);
		return returnArray;
		}
	
	/**
	 * Each setup failure (encoding, file opening, parser configuration) is logged and makes the
	 * method return without printing the document. The document is built with showDeviceInfo true,
	 * so every module is included.
	 */
	synchronized public void writeConfiguration(File in_File) {
		XMLPrettyPrinter xmlpp = null;
		
		try {
			xmlpp = new XMLPrettyPrinter(in_File);
		}
		catch(UnsupportedEncodingException e){
			DiagnosticEngine.getLog().println(e + e.getMessage(), 97);
			return;
			}
		catch(FileNotFoundException e){
			DiagnosticEngine.getLog().println(e + e.getMessage(), 97);
			return;
			}
		
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

		DocumentBuilder db = null;
		try {
			db = dbf.newDocumentBuilder();
			}
		catch(ParserConfigurationException pce) {
			DiagnosticEngine.getLog().println(pce.toString() + pce.getMessage(), 95);
			return;
			}
		Document doc = db.newDocument();
		doc.appendChild(toXML(doc, true));
		xmlpp.printNode(doc);
		} 

	/**
	 * Flattens every module's tests into one sorted array; unlike the device queries, it does not
	 * de-duplicate.
	 */
	synchronized public Test[] getAllTests(){
		DiagnosticEngine.getLog().println("public Test[] TestCollection.getAllTests()", 97);
		
		Vector 						result		= null;
		Module[]					moduleArray = null;
		Test[] 						testArray	= null;
		
		result = new Vector();
		moduleArray = new Module[size()];
		copyInto(moduleArray);
		
		for (int i=0; i<moduleArray.length; ++i){
			testArray =	moduleArray[i].getTests();
			
			for (int j=0; j<testArray.length; ++j)
				result.addElement(testArray[j]);	
		}
			
		testArray = new Test[result.size()];
		result.copyInto(testArray);
		Arrays.sort(testArray);
		return testArray;
	}
	
	/**
	 * Modules are selected through the contains method of each module's group, called with
	 * in_Group. Unlike the other queries, this result is not sorted, so modules keep their
	 * collection order.
	 */
	synchronized public Module[] getModulesByComponentGroup( ComponentGroup in_Group )
		{
		DiagnosticEngine.getLog().println("public Module[] TestCollection.getModulesByComponentGroup(componentgroup<=" + in_Group + ">)", 97);

		Vector 					result			= null;
		Module[] 				returnArray		= null;
		Module[] 				moduleArray		= null;

		result = new Vector();
		moduleArray = new Module[size()];
		copyInto(moduleArray);
		
		for (int i=0; i<moduleArray.length; ++i)
			{
			
			if (moduleArray[i].getComponentGroup().contains(in_Group))
				result.addElement(moduleArray[i]);
			}
			
		returnArray = new Module[result.size()];
		result.copyInto(returnArray);
		return returnArray;
		}
	
	/**
	 * Console check driven by args[0], compared case-insensitively: getAllComponentGroups lists
	 * each group with its tests and devices, getAllDevices lists each device with its tests, and
	 * diff compares the running configuration with one that XMLConfigLoader loads from the file
	 * named in args[1]. DiagnosticEngine.getInstance is obtained first, and shutdown is called at
	 * the end whatever the choice.
	 */
	public static void unitTest(String []args){
		if (args.length > 0){
			System.out.println("TestCollection.unitTest(): Initializing DiagnosticEngine...");
			IDiagnosticEngine diagEngine = DiagnosticEngine.getInstance();
						
			if (args[0].equalsIgnoreCase("getAllComponentGroups")){
				System.out.println("TestCollection.unitTest(): Beginning testing of TestCollection.getAllComponentGroups()");
				
				ComponentGroup []allCGs = diagEngine.getTestCollection().getAllComponentGroups();
				for (int i = 0; i < allCGs.length; ++i){
					System.out.print(allCGs[i].getIdentifier());
					if(allCGs[i].getPath()!=null)System.out.println("\t"+allCGs[i].getPath());
					else System.out.println("");
					
					Test []testsByCG = diagEngine.getTestCollection().getTestsByComponentGroup(allCGs[i]);
					for (int j = 0; j < testsByCG.length; ++j)	System.out.println("\t" + testsByCG[j].getParentModule().getName() + "_" +  testsByCG[j].getName()  );
					
					System.out.print("\n");
					Device []devicesByCG = diagEngine.getTestCollection().getDevicesByComponentGroup(allCGs[i]);
					for (int j = 0; j < devicesByCG.length; ++j){
						System.out.print("\t" + devicesByCG[j].getName());	
						System.out.print("\t" + devicesByCG[j].getHWLocator());	
						System.out.println("\t" + devicesByCG[j].getOSLocator());	
					}
					
					System.out.print("\n");
				}
				
				System.out.print("\n");
			} else if (args[0].equalsIgnoreCase("getAllDevices")){
				System.out.println("TestCollection.unitTest(): Beginning testing of TestCollection.getAllDevices()");
				
				Device []allDevs = diagEngine.getTestCollection().getAllDevices();
				for (int i = 0; i < allDevs.length; ++i){
					System.out.println(allDevs[i].getName() + "_" + allDevs[i].getDeviceIndex());
					
					Test []testsByDev = diagEngine.getTestCollection().getTestsByDevice(allDevs[i]);
					for (int j = 0; j < testsByDev.length; ++j)
						System.out.println("\t" + testsByDev[j].getParentModule().getName() + "_" +  testsByDev[j].getName()  );
					
					System.out.print("\n");
				}
				
				System.out.print("\n");
			} else if (args[0].equalsIgnoreCase("diff")){
				if (args.length > 1){
					
					System.out.println("TestCollection.unitTest(): Beginning testing of TestCollection.diff()");
					String fileName = args[1];
					System.out.println("TestCollection.unitTest(): Loading system configuration from <" + fileName + ">");
					TestCollectionDifferences testCollDiffs = null;
					
					BaseConfigLoader configLoader = new XMLConfigLoader(fileName);
					TestCollection currentConfiguration = diagEngine.getTestCollection();
					testCollDiffs = currentConfiguration.diff(configLoader.getTestCollection());				
					
					if (testCollDiffs != null){
						System.out.println("TestCollection.unitTest(): System difference detected!");
						XMLStringBuffer xmlBuff = new XMLStringBuffer();
						DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
						DocumentBuilder db = null;
						
						try {
							db = dbf.newDocumentBuilder();
						}
						catch(ParserConfigurationException pce) {
							System.out.println("TestCollection.unitTest(): " + pce + pce.getMessage());
							// A parser setup failure ends the JVM with status 1, since the
							// differences cannot be printed without a document.
							System.exit(1);
						}
						
						Document doc = db.newDocument();
						System.out.println(xmlBuff.toString(testCollDiffs.toXML(doc, true)));						
						
					} else
						System.out.println("TestCollection.unitTest(): No difference detected!");
				} else
					System.out.println("Usage: TestCollection.unitTest( diff, [configfilename] )");
			}
			
			System.out.println("TestCollection.unitTest(): Done!");
			diagEngine.shutdown();
			diagEngine = null;
		}
		else
			System.out.println("Usage: TestCollection.unitTest( [methodName] )");
	}
	
}
