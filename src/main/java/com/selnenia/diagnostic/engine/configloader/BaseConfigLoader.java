/*
 * Base config loader that creates an empty TestCollection when constructed and returns that same
 * instance on every call.
 */
package com.selnenia.diagnostic.engine.configloader;

import com.selnenia.diagnostic.engine.TestCollection;

public class BaseConfigLoader implements IConfigLoader
{
	protected TestCollection m_testcollection = null;

	public BaseConfigLoader()
	{
		m_testcollection = new TestCollection();
	}

	public TestCollection getTestCollection()
	{
		return m_testcollection;
	}
}
