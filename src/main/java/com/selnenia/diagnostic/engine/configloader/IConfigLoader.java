/*
 * Contract for a loader that supplies a TestCollection to its callers.
 */
package com.selnenia.diagnostic.engine.configloader;

import com.selnenia.diagnostic.engine.TestCollection;

public interface IConfigLoader
{
	public TestCollection getTestCollection();

}
