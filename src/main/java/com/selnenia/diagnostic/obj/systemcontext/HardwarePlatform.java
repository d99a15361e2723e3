/*
 * Describes one hardware platform by product class, system ID extension, machine ID, model number
 * and a default flag, each stored and returned as given. It also keeps the excluded test
 * collection held in BaseSystemContext. The four int fields start at -1, below the product class
 * constants, which begin at 0, and stay there until a setter runs.
 * SystemContextCollection.containsDefault reads the default flag to decide whether a collection
 * holds a default platform.
 */
package com.selnenia.diagnostic.obj.systemcontext;

import com.selnenia.diagnostic.engine.TestCollection;

public class HardwarePlatform extends BaseSystemContext {
	
	/** System product class constants */
	public static final int SYSPRDCLS_UNKNOWN 					= 0;
	public static final int SYSPRDCLS_DELL_GENERIC 				= 1;
	public static final int SYSPRDCLS_POWEREDGE 				= 2;
	public static final int SYSPRDCLS_PRECISION 				= 3;
	public static final int SYSPRDCLS_DIMENSION 				= 4;
	public static final int SYSPRDCLS_OPTIPLEX 					= 5;
	public static final int SYSPRDCLS_LATITUDE 					= 6;
	public static final int SYSPRDCLS_WEBPC 					= 7;
	public static final int SYSPRDCLS_NETPC 					= 8;
	public static final int SYSPRDCLS_POWERVAULT 				= 9;
	public static final int SYSPRDCLS_POWERAPP 					= 10;
	public static final int SYSPRDCLS_INSPIRON					= 11;
	
	// XML parsing constants
		public static final String DEFAULT_STRING = "DEFAULT";
		
	/** System product class */
	private int m_sysPrdCls  = -1;
	
	/** System ID Extension */
	private int m_sysIDExt   = -1;
	
	/** Machine ID */
	private int m_machineID  = -1;
	
	/** Model Number of the System */
	private int	m_modelNumber = -1; 
	
	/** Is this the default platform ? */
	private boolean m_isDefault = false;
	
	/** constructor */
	public HardwarePlatform() {
	}
	
	/** getSystemProductClass */
	public int getSystemProductClass() {
		return this.m_sysPrdCls;
	}
	
	/** setSystemProductClass */
	public void setSystemProductClass( int system_product_class ) {
		// No range check: values outside the SYSPRDCLS constants are stored unchanged.
		this.m_sysPrdCls = system_product_class;
	}
	
	/** getSystemIDExtension */
	public int getSystemIDExtension() {
		return this.m_sysIDExt;
	}
	
	/** setSystemIDExtension */
	public void setSystemIDExtension( int system_id_extension ) {
		this.m_sysIDExt = system_id_extension;
	}
	
	/** getMachineID */
	public int getMachineID() {
		return this.m_machineID;
	}
	
	/** setMachineID */
	public void setMachineID( int machine_id ) {
		this.m_machineID = machine_id;
	}

	/** getModelNumber */
	public int getModelNumber() {
		return this.m_modelNumber;
	}
	
	/** setModelNumber */
	public void setModelNumber(int modelnumber)
	{
		this.m_modelNumber = modelnumber;
	}
	
	/** setIsDefault */
	public void setIsDefault( boolean isDefault ) {
		// Nothing stops several platforms in one collection from all being marked default;
		// containsDefault stops at the first one it finds.
		this.m_isDefault = isDefault;
	}
	
	/** isDefault */
	public boolean isDefault() {
		return this.m_isDefault;
	}
	
	/** getExcludedTestCollection */
	public TestCollection getExcludedTestCollection() {
		return this.m_excludedtestcollection;
	}
	
	/** setExcludedTestCollection */
	public void setExcludedTestCollection( TestCollection testcollection ) {
		// Stores the caller's collection reference, so later changes the caller makes to that
		// collection are seen here.
		this.m_excludedtestcollection = testcollection;
	}
}
