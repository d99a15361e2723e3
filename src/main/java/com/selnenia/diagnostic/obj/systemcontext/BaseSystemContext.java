/*
 * Abstract base for system contexts that gives subclasses a protected excluded-test collection
 * field, null until set, while each subclass implements both accessors.
 */
package com.selnenia.diagnostic.obj.systemcontext;

import com.selnenia.diagnostic.engine.TestCollection;

import java.io.Serializable;

public abstract class BaseSystemContext implements ISystemContext, Serializable {

	/** collection of tests excluded for this context */
	protected TestCollection m_excludedtestcollection = null;
	
	public abstract void setExcludedTestCollection( TestCollection testcollection );
	
	public abstract TestCollection getExcludedTestCollection();
}
