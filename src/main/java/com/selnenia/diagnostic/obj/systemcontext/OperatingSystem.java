/*
 * Names an operating system by an int code and carries an excluded test collection through
 * BaseSystemContext. The no-argument constructor leaves the code at -1, outside the constants 0 to
 * 8.
 */
package com.selnenia.diagnostic.obj.systemcontext;

import com.selnenia.diagnostic.engine.TestCollection;

public class OperatingSystem extends BaseSystemContext {

	// Operating system constants
		public static final int WINDOWS_NT 									= 0;

		public static final int WINDOWS_NT_SBS 								= 1;

		public static final int WINDOWS_NT_TSE 								= 2;

		public static final int WINDOWS_2000_SERVER 						= 3;

		public static final int WINDOWS_2000_ADVANCEDSERVER 				= 4;

		public static final int WINDOWS_2003_SERVER 						= 5;

		public static final int WINDOWS_WHISTLER_64_ADVANCEDSERVER      	= 6;

		public static final int LINUX_REDHAT_32 							= 7;

		public static final int LINUX_REDHAT_64							    = 8;

	// class data
		private int m_os = -1;
		
		
	// constructor
		public OperatingSystem(){
			
		}
		
		public OperatingSystem( int os ) {
			// Stored as given, with no check against the OS constants.
			this.m_os = os;
		}

	// class methods
		public int getOS() {
			return m_os;
		}

		public void setOS(int os) {
			// Any int is accepted here as well, so -1 or a value above 8 can be set.
			m_os = os;
		}
		
		public TestCollection getExcludedTestCollection() {
			return this.m_excludedtestcollection;
		}
		
		public void setExcludedTestCollection( TestCollection excludedtestcollection ) {
			// Keeps the caller's reference, as HardwarePlatform does.
			this.m_excludedtestcollection = excludedtestcollection;
		}				
}
