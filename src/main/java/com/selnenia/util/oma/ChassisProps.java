package com.selnenia.util.oma;

/**
 * Object to hold info about CHASSIS
 * 
 */
public class ChassisProps {


	/**
	 * chassis system class
	 * reserved
	 */
	public static final int		CHASS_SYSCLASS_RESERVED	 		= 0;
	public static final int		CHASS_SYSCLASS_OTHER	 		= 1;
	/**
	 * chassis system class
	 * unknown
	 */
	public static final int		CHASS_SYSCLASS_UNKNOWN	 		= 2;
	/**
	 * chassis system class
	 * Workstation
	 */
	public static final int		CHASS_SYSCLASS_WORKSTATION		= 3;
	/**
	 * chassis system class
	 * Server
	 */
	public static final int		CHASS_SYSCLASS_SERVER			= 4;
	/**
	 * chassis system class
	 * Desktop
	 */
	public static final int		CHASS_SYSCLASS_DESKTOP			= 5;
	/**
	 * chassis system class
	 * Laptop
	 */
	public static final int		CHASS_SYSCLASS_PORTABLE			= 6;
	/**
	 * chassis system class
	 * NETPC
	 */
	public static final int		CHASS_SYSCLASS_NETPC			= 7;
	
	/**
	 * chassis system class
	 * Storage Appliance
	 */
	public static final int		CHASS_SYSCLASS_STORAGE			= 8;
	
	//Extended Machine ID is returned in machine ID
	public static final int	CHASS_MACHINEID_EXT			= 0xFE;

	/**
	 * Property
	 */
	private int m_systemClass = -1;
	/**
	 * -1 in the int fields and null here mean the value has not been set. No setter checks its
	 * argument against the constants above.
	 */
	private String m_chassisModel = null;
	private int m_machineID = -1;

	/**
	 * extended system ID, used when the machine id is CHASS_MACHINEID_EXT
	 */
	private int m_systemIDExt = -1;
	
	/**
	 * get SystemClass
	 */
	public int getSystemClass()
	{
		// This is -1 if never set. Otherwise it returns the value as given, which may lie outside
		// the CHASS_SYSCLASS_* range.
		return m_systemClass;
	}

	/**
	 * set System Class
	 */
	public void setSystemClass(int systemClass)
	{
		m_systemClass = systemClass;
	}
	
	/**
	 * get ChassisModel
	 */
	public String getChassisModel()
	{
		return m_chassisModel;
	}

	/**
	 * set ChassisModel
	 */
	public void setChassisModel(String ChassisModel )
	{
		m_chassisModel = ChassisModel;
	}


	/**
	 * get machine id
	 * return -1 if not yet set
	 */
	public int getMachineID()
	{
		return m_machineID;
	}

	/**
	 * set machine id
	 */
	public void setMachineID(int machineID)
	{
		// When this is CHASS_MACHINEID_EXT (0xFE, 254 decimal), the actual ID is held in the
		// extended system ID instead.
		m_machineID = machineID;
	}

	/**
	 * Get Extended System ID (if any)
	 */
	public int getSystemIDExt()
	{
		return m_systemIDExt;
	}
	
	/**
	 * Set extended System ID
	 */
	public void setSystemIDExt(int systemIDExt )
	{
		m_systemIDExt = systemIDExt;
	}
	
	/**
	 * Print all chassis properties
	 */
	public String toString()
	{
		// Each field gives one "Name: value" line ending in a newline. Unset fields print as -1 or
		// null.
		StringBuffer sb = new StringBuffer();

		sb.append("SystemClass: " + m_systemClass +"\n");
		sb.append("ChassisModel: " + m_chassisModel +"\n");
		sb.append("MachineID: " + m_machineID +"\n");
		sb.append("SystemIDExt: " + m_systemIDExt +"\n");
		return sb.toString();
	}

}
