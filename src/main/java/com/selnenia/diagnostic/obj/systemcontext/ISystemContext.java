/*
 * Contract for a system context: each one carries a TestCollection of excluded tests that can be
 * set and read back.
 */
package com.selnenia.diagnostic.obj.systemcontext;

import com.selnenia.diagnostic.engine.TestCollection;

public interface ISystemContext {
	
	/** setExcludedTestCollection */
	public abstract void setExcludedTestCollection( TestCollection testcollection );
	
	/** getExcludedTestCollection */
	public abstract TestCollection getExcludedTestCollection();

}
